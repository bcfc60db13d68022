package util.sort;

/**
 * No stack is walked on creation, so a logged instance shows no frames of where it was thrown.
 */
public final class StacklessException extends RuntimeException {
    // skips capturing the stack trace
    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }
}
