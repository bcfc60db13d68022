/*
 * Supplier that creates a new MediaSource.Factory on each get() by calling the stored class's
 * public no-argument constructor through reflection.
 */
package app.callbacks;

import com.google.android.exoplayer2.source.MediaSource;

public final class ConstructorProvider implements com.google.common.base.Supplier {

    public final Class factoryClass;

    public ConstructorProvider(Class cls) {
        this.factoryClass = cls;
    }

    @Override
    public final Object get() {
        Class cls = this.factoryClass;
        try {
            return (MediaSource.Factory) cls.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            // A missing or non-public no-argument constructor, a failing constructor, or a class
            // that is not a MediaSource.Factory is rethrown unchecked as IllegalStateException
            // wrapping the cause.
            throw new IllegalStateException(e);
        }
    }
}
