package ui;

/** Null and equality checks that the compiled Kotlin code calls. */
public class i {
    /** Throws when a parameter that must not be null is null. */
    public static void f(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /** Throws when an expression that must not be null is null. */
    public static void e(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    /** Throws when a value that must not be null is null. */
    public static void c(Object value) {
        if (value == null) throw new NullPointerException();
    }

    /** Throws for a late-initialized property read before it was set. */
    public static void l(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Whether two values are equal, nulls included. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The text followed by the value. */
    public static String k(String text, Object value) {
        return text + value;
    }

    /** Compares two ints. */
    public static int h(int first, int second) {
        return Integer.compare(first, second);
    }
}
