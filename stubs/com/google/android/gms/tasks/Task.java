// Stand-in for Google Play services (not rebuilt): a finished task, with a result or an exception.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            // An exception of another type throws ClassCastException here, not Google's
            // RuntimeExecutionException.
            throw exceptionType.cast(exception);
        }
        return result;
    }
}
