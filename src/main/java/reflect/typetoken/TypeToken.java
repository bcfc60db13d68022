/*
 * Captures a generic type at runtime, either from the type argument of an anonymous subclass or
 * from a given Type. The type is normalized, and its raw class and hash are derived from it.
 * Equality compares the normalized types through TypeUtils, and hashCode returns the hash cached
 * at construction.
 */
package reflect.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import internal.TypeUtils;

public class TypeToken<T> {
    /**
     * Computed once from the normalized type in each constructor.
     */
    public final int hash;

    public final Class<? super T> rawType;
    public final Type type;

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypeToken) && TypeUtils.typesEqual(this.type, ((TypeToken) obj).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.describe(this.type);
    }

    // reads the type argument from the anonymous subclass
    public TypeToken() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        // A plain Class superclass means no type argument exists, e.g. a direct new TypeToken() or
        // a raw anonymous subclass, so the constructor throws.
        if (!(genericSuperclass instanceof Class)) {
            // Only the direct superclass's first type argument is read.
            Type normalized = TypeUtils.normalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
            this.type = normalized;
            this.rawType = (Class<? super T>) TypeUtils.rawTypeOf(normalized);
            this.hash = this.type.hashCode();
            return;
        }
        throw new RuntimeException("Missing type parameter.");
    }

    public TypeToken(Type type2) {
        // rejects null
        type2.getClass();
        this.type = TypeUtils.normalize(type2);
        this.rawType = (Class<? super T>) TypeUtils.rawTypeOf(this.type);
        this.hash = this.type.hashCode();
    }
}
