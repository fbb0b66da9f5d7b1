/*
 * Receives a task's result when it finishes, or a cancellation notice.
 */
package com.peldarex.android.util;

public interface IExecutorCallback<T> {
    void onFinished(T result);
    void onCancelled();
}
