// Stand-in for Play Core's in-app review (not the real library): a task that is already complete,
// with its result or the reason it failed.
package com.google.android.play.core.tasks;

public class Task<ResultT> {

    private final ResultT result;
    private final Exception exception;

    public Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Gives null after a failure; Play Core's getResult throws instead.
     */
    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }
}
