/*
 * Collects helpers that turn small ordinals into status, surface, update-state and connectivity
 * names and back, plus a c() method that returns a one-element array holding a new b8.a_2.
 * Ordinals start at 1, and 0 has no name in any helper. Some helpers throw on an unknown value
 * while others return the string "null".
 */
package app.core;

public final class StatusNames implements q7.l_2 {
    @Override
    public q7.h_2[] c() {
        return new q7.h_2[]{new b8.a_2()};
    }

    public static int[] _values() {
        return r.g_2.c(15);
    }

    /**
     * Ordinals 1 to 3 give connected, not_connected and maybe; anything else throws
     * NullPointerException from throw null.
     */
    public static String connectionStatusName(int ordinal) {
        if (ordinal == 1) {
            return "connected";
        }
        if (ordinal == 2) {
            return "not_connected";
        }
        if (ordinal != 3) {
            throw null;
        }
        return "maybe";
    }

    /**
     * Covers ordinals 1 through 15 in order. For example, 12 gives "studio" and 15 gives
     * "unknown", while 0 or 16 throws NullPointerException.
     */
    public static String surfaceName(int ordinal) {
        if (ordinal == 1) {
            return "web";
        }
        if (ordinal == 2) {
            return "sign_in";
        }
        if (ordinal == 3) {
            return "for_you";
        }
        if (ordinal == 4) {
            return "shop";
        }
        if (ordinal == 5) {
            return "notification_opt_in";
        }
        if (ordinal == 6) {
            return "notification_proposal";
        }
        if (ordinal == 7) {
            return "cart";
        }
        if (ordinal == 8) {
            return "menu";
        }
        if (ordinal == 9) {
            return "poll";
        }
        if (ordinal == 10) {
            return "highlight";
        }
        if (ordinal == 11) {
            return "forum";
        }
        if (ordinal == 12) {
            return "studio";
        }
        if (ordinal == 13) {
            return "callatro";
        }
        if (ordinal == 14) {
            return "app";
        }
        if (ordinal != 15) {
            throw null;
        }
        return "unknown";
    }

    public static String updateStateName(int ordinal) {
        return ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "null" : "REMOVING" : "ADDING" : "NONE";
    }

    public static String connectivityName(int ordinal) {
        return ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "null" : "MAYBE" : "NOT_CONNECTED" : "CONNECTED";
    }

    /**
     * Works as the inverse of connectivityName. A null name throws NullPointerException with a
     * message, and any name other than the three constants throws IllegalArgumentException.
     * Matching is case-sensitive, so "connected" is rejected.
     */
    public static int connectivityFromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("CONNECTED")) {
            return 1;
        }
        if (name.equals("NOT_CONNECTED")) {
            return 2;
        }
        if (name.equals("MAYBE")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.datadog.android.rum.model.ErrorEvent.Status.".concat(name));
    }
}
