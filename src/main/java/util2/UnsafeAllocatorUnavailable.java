package util2;

public final class UnsafeAllocatorUnavailable extends android.support.v4.media.a_2 {

  /**
   * Every allocation request fails; the message names the requested type.
   */
  @Override
  public final <T> T i(Class<T> rawType) {
    throw new UnsupportedOperationException(
        "Cannot allocate "
            + rawType
            + ". Usage of JDK sun.misc.Unsafe is enabled, but it could not be used."
            + " Make sure your runtime is configured correctly.");
  }
}
