package animation;

/**
 * Shared defaults. UNINITIALIZED marks a lazy value that has not been computed yet.
 */
public final class AnimationDefaults {
    public static final Object UNINITIALIZED = new Object();

    private AnimationDefaults() {
    }
}
