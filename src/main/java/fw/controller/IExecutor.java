/*
 * Runs an IRunnableWithProgress, with flags for async and watched execution.
 */
package fw.controller;

public interface IExecutor {
	
	void execute(IRunnableWithProgress runnable, boolean async, boolean watch) throws Exception;

}
