/*
 * Wraps a reflective Method and a fixed receiver so that i(type) calls that method on the receiver
 * with the requested class as its only argument. The result is cast to T, and any failure,
 * including InvocationTargetException, is rethrown unchecked.
 */
package util2;

import java.lang.reflect.Method;

public final class InstanceMethodInvoker extends android.support.v4.media.a_2 {

  public final Method method;
  public final Object receiver;

  public InstanceMethodInvoker(Method method, Object receiver) {
    this.method = method;
    this.receiver = receiver;
  }

  @SuppressWarnings("unchecked") // Method.invoke() may return an incompatible value.
  @Override
  public final <T> T i(Class<T> type) {
    try {
      android.support.v4.media.a_2.d(type);
      return (T) this.method.invoke(receiver, type);
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
