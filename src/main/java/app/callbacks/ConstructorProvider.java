package app.callbacks;

import app.callbacks.w_2;

/**
 * Every get() call builds a fresh instance of the stored class through its public no-argument
 * constructor.
 */
public final class ConstructorProvider implements yb.o {

    public final Class factoryClass;

    public ConstructorProvider(Class cls) {
        this.factoryClass = cls;
    }

    @Override
    public final Object get() {
        Class cls = this.factoryClass;
        try {
            return (w_2.a_2) cls.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
