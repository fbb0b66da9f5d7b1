package fw.util;

/**
 * An abstract callback function that encapsulates an asynchronous request for a value. Extend this
 * class to provide a value asynchronously.
 * 
 */
public abstract class AsyncCallback {
    /**
     * Executes when this callback result is returned.
     * 
     * @param result the return object of this callback.
     */
    public abstract void onResult(Object result);

    /**
     * Executes when there's some sort of error.
     * 
     * @param error the error thrown or returned from this callback.
     */
    public void onError(Throwable error){
    }

    /**
     * Executes when this callback result is canceled.
     * 
     * @return always false, unless this method is overridden.
     */
    public boolean isCanceled() {
        // No cancel flag is stored here, so only an override can report cancellation.
        return false;
    }
}
