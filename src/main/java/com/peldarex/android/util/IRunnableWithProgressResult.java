/*
 * Task that reports progress through a monitor and returns a typed result.
 */
package com.peldarex.android.util;

import fw.controller.IProgressMonitor;

public interface IRunnableWithProgressResult<T> {
    public T run(final IProgressMonitor notifier);
}
