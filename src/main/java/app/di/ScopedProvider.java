/*
 * Memoizes a provider: the first get() calls the wrapped factory while holding the instance lock,
 * stores the result in value and drops the factory. Later calls return the stored value without
 * locking.
 */
package app.di;

import javax.inject.Provider;

/** Provider that asks its factory for the value only once and then keeps returning that value. */
public final class ScopedProvider implements Provider {
  public static final Object UNINITIALIZED = new Object();

  public volatile Object value = UNINITIALIZED;
  public volatile Provider factory;

  public ScopedProvider(Provider factory) {
    this.factory = factory;
  }

  @Override
  public Object get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          result = factory.get();
          Object currentValue = value;
          // A recursive get() made from inside factory.get() may already have stored a value; the
          // same reference is accepted, and a different one throws.
          if (currentValue != UNINITIALIZED && currentValue != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: ".concat(
                    currentValue + " & " + result + ". This is likely due to a circular dependency."));
          }
          value = result;
          factory = null;
        }
      }
    }
    return result;
  }
}
