/*
 * Minimal task-running contract: submit runnables with execute, then stop the service with
 * shutdown.
 */
package fw.util.concurrent;

public interface IExecutorService {

	void execute(Runnable runnable);

	void shutdown();

}
