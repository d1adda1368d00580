package result;

/**
 * Outcome of a load: either data or the error that stopped it.
 */
public final class Resource<T> {
    public T data;
    public Exception error;
}
