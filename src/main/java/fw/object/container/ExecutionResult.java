package fw.object.container;

/**
 * Outcome of running an event: whether any event code ran, and its result.
 */
public class ExecutionResult
{
	private boolean executed;
	private boolean result;

	public ExecutionResult(boolean executed, boolean result)
	{
		this.executed = executed;
		this.result = result;
	}

	public boolean isExecuted()
	{
		return executed;
	}

	public boolean getResult()
	{
		return result;
	}
}
