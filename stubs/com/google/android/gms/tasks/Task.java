// Stand-in for Google's sign-in service, which is not rebuilt here: the finished result of a call, or its failure.
package com.google.android.gms.tasks;

public class Task<T> {

    private final T mResult;
    private final Exception mException;

    public Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    /** The result, or the failure thrown as the given type; a failure of another type is wrapped. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (mException == null) {
            return mResult;
        }
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        }
        // The library throws RuntimeExecutionException here instead.
        throw new IllegalStateException(mException);
    }
}
