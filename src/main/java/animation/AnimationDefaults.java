/*
 * Holds a shared sentinel object and a helper that scales a view down and sets it GONE once the
 * scale animation ends.
 */
package animation;

/**
 * Shared defaults. UNINITIALIZED marks a lazy value that has not been computed yet.
 */
public final class AnimationDefaults {
    /**
     * Compared by identity, since no other object is ever equal to it, so a field holding it is
     * known to be uncomputed even when the computed value may be null.
     */
    public static final Object UNINITIALIZED = new Object();

    private AnimationDefaults() {
    }

    /**
     * Shrinks the view to the given scale and then hides it, as the like heart's pop out. alpha and
     * the mask are not used.
     */
    public static void startAnimation(android.view.View view, float scaleX, float scaleY, float alpha, int mask) {
        view.animate().scaleX(scaleX).scaleY(scaleY).withEndAction(() -> view.setVisibility(android.view.View.GONE)).start();
    }
}
