/*
 * Throws the exceptions that compiled Kotlin null checks rely on. A null parameter or expression
 * value becomes a NullPointerException that names it, and reading an unset lateinit property
 * becomes an IllegalStateException.
 */
package runtime;

/** Null checks that the compiled Kotlin code calls. */
public final class NullChecks {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    /**
     * Never returns normally, because every call throws.
     */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
