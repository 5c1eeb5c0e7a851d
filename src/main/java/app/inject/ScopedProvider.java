/*
 * Caches the first result of a wrapped ScopeProvider. After that, get returns the same object and
 * never calls the delegate again. of builds the wrapper with the UNINITIALIZED sentinel in value,
 * and the first get replaces it with the delegate's result under the object's lock.
 */
package app.inject;

import javax.inject.Provider;

public final class ScopedProvider<T> implements Provider<T> {
    /**
     * A sentinel separate from null, so a null result from the delegate is cached like any other
     * value.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object value;
    public volatile ScopeProvider<T> delegate;

    public static Provider of(ScopeProvider scopeProvider) {
        if (((Object) scopeProvider instanceof ScopedProvider)) {
            return scopeProvider;
        }
        ScopedProvider result = new ScopedProvider();
        result.value = UNINITIALIZED;
        result.delegate = scopeProvider;
        return result;
    }

    @Override
    public T get() {
        // Reading the volatile value once lets calls after initialization return without taking
        // the lock.
        Object result = this.value;
        // Double-checked locking: the delegate is asked once, then released.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.value;
                // Checked again under the lock, because another thread may have stored a result
                // since the first read.
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    Object currentValue = this.value;
                    // If the delegate's get called back into this method on the same thread, the
                    // inner call has already stored a value. A different object is rejected; the
                    // same object is accepted.
                    if (!(currentValue == UNINITIALIZED || currentValue == result)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentValue + " & " + result + ". This is "
                                + "likely due to a circular dependency.");
                    }
                    this.value = result;
                    // Dropping the delegate lets it be collected; it is not needed again, because
                    // value no longer equals the sentinel.
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }
}
