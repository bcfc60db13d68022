/*
 * Value holder that computes its value once, in the constructor, from a factory, key and options,
 * and then returns it from get. Equality and hash use the factory, the key's string form and the
 * options, not the computed value, so holders built from keys with equal toString are equal.
 */
package app.provider;

import app.binding.FactoryImpl;
import app.core.Options;
import app.factory.Factory;

import java.util.Objects;

public final class ProvidedValue implements ValueProvider {
    public final Factory factory;
    public final String keyString;
    public final Options options;
    public final Object value;

    public ProvidedValue(Factory factory, Object key, Options options) {
        this.factory = factory;
        // A null key throws NullPointerException here.
        this.keyString = key.toString();
        this.options = options;
        this.value = ((FactoryImpl) factory).create(key, key, options).resolve(true);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ProvidedValue.class != obj.getClass()) {
            return false;
        }
        ProvidedValue providedValue = (ProvidedValue) obj;
        return Objects.equals(this.factory, providedValue.factory) && this.keyString.equals(providedValue.keyString) && Objects.equals(this.options, providedValue.options);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.factory, this.keyString, this.options);
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
