package com.peldarex.android.util;

import android.content.Context;

import fw.controller.IExecutor;
import fw.controller.IRunnableWithProgress;

/**
 * Android variant of IExecutor whose execute methods take the Context for the progress indicator.
 * The generic overload returns a result through IExecutorCallback; the other reports nothing back.
 */
public interface IAndroidExecutor extends IExecutor {

    /***
     * For Android
     * Executes a non-interactive long running task in with an progress indicator in another thread
     * <p/>
     * Tasks are intended to be performed asynchronously so that intensive work will not hang the application, and both
     * the client and the executor will be notified when task has completed.
     *
     * @param context         context
     * @param operation       the operation
     * @param cursor          if true a "busy" cursor will be shown
     * @param completeHandler operation to perform when the long running task completes or is cancelled
     */
    <T> void execute(Context context, IRunnableWithProgressResult<T> operation, boolean cursor, IExecutorCallback<T> completeHandler);

    /***
     * For Android
     * Executes a non-interactive long running task in with an progress indicator in another thread
     *
     * @param context   context
     * @param operation the operation
     * @param cursor    if true a "busy" cursor will be shown
     */
    void execute(Context context, IRunnableWithProgress operation, boolean cursor);
}
