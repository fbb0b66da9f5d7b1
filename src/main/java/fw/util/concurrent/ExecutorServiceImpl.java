/*
 * Adapts a cached JDK thread pool to IExecutorService: execute hands runnables to the pool and
 * shutdown stops it accepting new tasks.
 */
package fw.util.concurrent;

import java.util.concurrent.Executors;

public class ExecutorServiceImpl implements IExecutorService {
	private java.util.concurrent.ExecutorService executor;

	public ExecutorServiceImpl() {
		executor = Executors.newCachedThreadPool();
	}

	@Override
	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	@Override
	public void shutdown() {
		executor.shutdown();
	}
}
