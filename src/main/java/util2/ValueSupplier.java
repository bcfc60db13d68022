/*
 * A generic supplier with one no-argument get method returning T.
 */
package util2;

public interface ValueSupplier<T> {
  T get();
}
