// Stand-in for Play Core's in-app review (not the real library): called when a task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {

    void onComplete(Task<ResultT> task);
}
