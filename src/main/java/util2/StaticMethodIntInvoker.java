/*
 * Wraps a static Method and a fixed int so that i(type) calls it with a null receiver and the
 * arguments type and that int, which is boxed for the call. The result is cast to T, and failures
 * rethrow unchecked.
 */
package util2;

import java.lang.reflect.Method;

public final class StaticMethodIntInvoker extends android.support.v4.media.a_2 {

  public final Method method;
  public final int argument;

  public StaticMethodIntInvoker(int argument, Method method) {
    this.method = method;
    this.argument = argument;
  }

  @SuppressWarnings("unchecked") // Method.invoke() may return an incompatible value.
  @Override
  public final <T> T i(Class<T> type) {
    try {
      android.support.v4.media.a_2.d(type);
      return (T) method.invoke(null, type, argument);
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
