// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks.Task): the outcome of an HMS call. Stand-in
// tasks are created already finished, so listeners are called as soon as they are added.
package com.huawei.hmf.tasks;

public class Task<TResult> {

    private final Exception mException;

    /** A finished task; a null exception means it succeeded. */
    public Task(Exception exception) {
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public Exception getException() {
        return mException;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (listener != null) {
            listener.onComplete(this);
        }
        return this;
    }
}
