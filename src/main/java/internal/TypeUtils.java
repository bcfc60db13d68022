/*
 * Static wrappers that forward each call unchanged to Gson's $Gson$Types, so their results and
 * failures, including on null, are Gson's.
 */
package internal;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Type helpers for reflect.typetoken.TypeToken, backed by Gson's type utilities.
 */
public final class TypeUtils {
    /**
     * Private: the class has no instances.
     */
    private TypeUtils() {
    }

    public static Type normalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> rawTypeOf(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String describe(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
