/*
 * A Gson UnsafeAllocator whose newInstance always throws UnsupportedOperationException naming the
 * requested type, so it never creates an instance.
 */
package util2;

public final class UnsafeAllocatorUnavailable extends com.google.gson.internal.UnsafeAllocator {

  @Override
  public final <T> T newInstance(Class<T> rawType) {
    throw new UnsupportedOperationException(
        "Cannot allocate "
            + rawType
            + ". Usage of JDK sun.misc.Unsafe is enabled, but it could not be used."
            + " Make sure your runtime is configured correctly.");
  }
}
