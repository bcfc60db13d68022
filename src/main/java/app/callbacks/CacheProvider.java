/*
 * Supplier that builds a new k0_2.b_2 on each get() call from the stored source factory and the
 * buffer factory's a field, both fixed at construction.
 */
package app.callbacks;

import k9.j_2;
import app.callbacks.k0_2;
import app.callbacks.m_2;

public final class CacheProvider implements yb.o {

    public final m_2.a_2 bufferFactory;

    public final j_2.a_2 sourceFactory;

    public CacheProvider(m_2.a_2 bufferFactory, j_2.a_2 sourceFactory) {
        this.bufferFactory = bufferFactory;
        this.sourceFactory = sourceFactory;
    }

    @Override
    public final Object get() {
        m_2.a_2 bufferFactory = this.bufferFactory;
        j_2.a_2 sourceFactory = this.sourceFactory;
        return new k0_2.b_2(sourceFactory, bufferFactory.a);
    }
}
