/*
 * Runs a piece of work as an AsyncTask and shows a ProgressDialog that follows the progress the
 * work reports through the IProgressMonitor methods. Each setter stores its value on the task and
 * calls updateUI. That publishes the task itself as progress, so onProgressUpdate on the UI thread
 * copies the title, task name, maximum and value into the dialog, and rebuilds the dialog when the
 * indeterminate mode has changed. There are three nested task kinds: one runs the work on the
 * worker thread, one posts it to the main looper while the worker thread waits for done, and one
 * hands a result to a callback. Each task pushes itself on a shared static stack when it is built
 * and removes itself when it finishes or is cancelled, so instance() can reach the newest running
 * monitor.
 */
package com.peldarex.android.visual;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import com.peldarex.android.util.IExecutorCallback;
import com.peldarex.android.util.IRunnableWithProgressResult;

import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.util.Logger;

import java.util.Stack;

public abstract class ProgressMonitor<Params, Result> extends AsyncTask<Params, ProgressMonitor<Params, Result>, Result> implements IProgressMonitor
{
	/**
	 * Runs the work on the AsyncTask worker thread and passes the task itself in as the monitor.
	 */
	static class DefaultProgressMonitorTask extends ProgressMonitor<IRunnableWithProgress, Void>
	{
		public DefaultProgressMonitorTask(Context context, boolean indeterminate, boolean cancellable)
		{
			super(context, indeterminate, cancellable);
			// The stack makes instance() return the most recently created monitor that has not
			// finished. onPostExecute or onCancelled removes it again.
			instanceStack.push(this);
		}			

		@Override
		protected Void doInBackground(IRunnableWithProgress... params)
		{
			try
			{
				// Only the first runnable is run. Its progress calls go through updateUI and
				// publishProgress, so they never touch the dialog from this thread.
				params[0].run(this);		
			}
			catch (Throwable e)
			{
				Logger.error(e);
				// After a failure, done() sets the flag and fills the bar to the maximum before
				// onPostExecute dismisses the dialog.
				done();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(ProgressMonitor<IRunnableWithProgress, Void>... values)
		{
			// values[0] is the monitor passed to publishProgress, which is this task in every
			// updateUI call shown.
			updateUIInternal(values[0]);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			dismissDialog();
			instanceStack.remove(this);
		}

		@Override
		protected void onCancelled()
		{
			dismissDialog();
			instanceStack.remove(this);
		}
	}

	/**
	 * Runs the work on the main thread through a Handler. Meanwhile the worker thread only waits,
	 * so the dialog and the stack entry last until the work calls done().
	 */
	static class LoopingProgressMonitorTask extends ProgressMonitor<IRunnableWithProgress, Void>
	{
		private Handler uiHandler;

		public LoopingProgressMonitorTask(Context context, boolean indeterminate, boolean cancellable)
		{
			super(context, indeterminate, cancellable);
			uiHandler = new Handler(context.getMainLooper());
			instanceStack.push(this);
		}

		@Override
		protected void onProgressUpdate(ProgressMonitor<IRunnableWithProgress, Void>... values)
		{
			updateUIInternal(this);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			dismissDialog();
			instanceStack.remove(this);
		}

		@Override
		protected void onCancelled()
		{
			dismissDialog();
			instanceStack.remove(this);
		}

		@Override
		protected Void doInBackground(final IRunnableWithProgress... params)
		{
			// Because done() sits in the finally block, the wait loop below ends even when the
			// work throws.
			uiHandler.post(new Runnable()
			{
				public void run()
				{
					try
					{
						params[0].run(LoopingProgressMonitorTask.this);
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					finally
					{
						done();
					}
				}
			});

			// Polls every 500 ms. Interrupts are swallowed, so the loop ends only once done() has
			// run.
			while (!isDone())
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{}
			}

			return null;
		}
	}

	/**
	 * Runs work that returns a value and reports the outcome to an optional callback once the
	 * dialog is gone.
	 */
	static class CallbackProgressMonitorTask<R extends IRunnableWithProgressResult<T>, T> extends ProgressMonitor<R, T>
	{
		private IExecutorCallback<T> callback;

		public CallbackProgressMonitorTask(Context context, IExecutorCallback<T> callback, boolean indeterminate, boolean cancellable)
		{
			super(context, indeterminate, cancellable);
			this.callback = callback;
			instanceStack.push(this);
		}			
		
		@Override
		protected T doInBackground(R... params)
		{
			T result = null;
			
			try
			{
				result = params[0].run(this);		
			}
			catch (Exception e)
			{
				Logger.error(e);
				// When an exception is thrown, result stays null, so a callback that is not
				// cancelled receives onFinished(null).
				done();
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(ProgressMonitor<R, T>... values)
		{
			updateUIInternal(this);
		}

		@Override
		protected void onPostExecute(T result)
		{
			dismissDialog();
			instanceStack.remove(this);
			
			if (callback != null)
			{
				// A cancelled task reports onCancelled and never onFinished.
				if(isCancelled())
				{
					callback.onCancelled();
				}
				else
				{
					callback.onFinished(result);
				}
			}				
		}

		@Override
		protected void onCancelled()
		{
			dismissDialog();
			instanceStack.remove(this);

			if (callback != null)
			{
				callback.onCancelled();
			}
		}
	}

	/**
	 * Maximum used by the first dialog, and by any dialog whose maximum was never set to a
	 * positive value.
	 */
	private static final int DEFAULT_MAX = 100;
	private Context context;
	/**
	 * Set only by done() and never reset. The looping task reads it to stop waiting.
	 */
	private boolean done;
	private ProgressDialog dialog;
	private int maxValue;
	private int progressValue;
	private boolean cancellable;
	private String taskName;
	private String title;
	private boolean indeterminate;
	/**
	 * Mode of the dialog currently shown. updateUIInternal compares it with indeterminate to
	 * decide whether the dialog must be rebuilt.
	 */
	private boolean wasIndeterminate;
	/**
	 * Static and shared by every monitor. Task constructors push onto it, and onPostExecute or
	 * onCancelled remove that task again.
	 */
	private static Stack<IProgressMonitor> instanceStack = new Stack<IProgressMonitor>();	

	public ProgressMonitor(Context context, boolean cancellable)
	{
		this(context, true, cancellable);
	}

	public ProgressMonitor(Context context, boolean indeterminate, boolean cancellable)
	{
		this.context = context;
		this.indeterminate = indeterminate;
		this.cancellable = cancellable;
		this.wasIndeterminate = indeterminate;
	}
	
	public void setMaximumValue(int value)
	{
		maxValue = value;
		updateUI(this);
	}
	
	/**
	 * Returns the newest monitor still on the stack, or null when the stack is empty because peek
	 * throws and the catch swallows it.
	 */
	public static IProgressMonitor instance()
	{
		IProgressMonitor monitor = null;
		
		try
		{
			monitor = instanceStack.peek();
		}
		catch (Exception e)
		{
			// ignore any exceptions related to reference to a null or empty stack
		}
		
		return monitor;
	}

	public void setMinimumValue(int value)
	{
	}

	public void setValue(int value)
	{
		this.progressValue = value;		
		updateUI(this);
	}
	
	public int getValue()
	{
		return this.progressValue;
	}

	/**
	 * Marks the work finished and jumps the bar to the maximum. setValue already publishes an
	 * update, so one more follows.
	 */
	public void done()
	{
		this.done = true;
		this.setValue(getMaximumValue());
		updateUI(this);
	}

	public void setTaskName(String task)
	{
		this.taskName = task;
		updateUI(this);
	}

	public void setSubTaskName(String subTask)
	{
	}

	public void setTitle(String title)
	{
		this.title = title;
		updateUI(this);
	}

	/**
	 * Adds the step but never goes past the maximum. For example, value 90, max 100 and step 15
	 * gives 105, which is over 100, so the value becomes 100. A negative step is applied as is.
	 */
	public void worked(int step)
	{
		if (getValue() + step <= getMaximumValue())
		{
			setValue(getValue() + step);
		}
		else
		{
			setValue(getMaximumValue());
		}
	}

	/**
	 * Changes the indeterminate mode. The next updateUIInternal then dismisses the dialog and
	 * builds a new one in the other style.
	 */
	public void setIntermediate(boolean state)
	{
		this.indeterminate = state;
		updateUI(this);
	}

	@Override
	public void setVisible(boolean value)
	{
	}
	
	public boolean isDone()
	{
		return this.done;
	}

	public int getMaximumValue()
	{
		return maxValue;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getTaskName()
	{
		return taskName;
	}

	public boolean isIndeterminate()
	{
		return indeterminate;
	}

	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before doInBackground. The first dialog always gets the title
		// "Progress", an empty message and DEFAULT_MAX.
		dialog = newProgressDialog(context, "Progress", "", indeterminate, cancellable, DEFAULT_MAX);
		dialog.show();
	}

	/**
	 * Builds a themed dialog. Cancelling it calls cancel(true), which interrupts the worker thread
	 * and leads to onCancelled instead of onPostExecute. Only determinate dialogs get the title,
	 * the horizontal bar, 0 progress and the given maximum.
	 */
	private ProgressDialog newProgressDialog(Context context, String title, String message, boolean indeterminate, boolean cancelable, int maxValue)
	{
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, com.peldarex.android.R.style.AlertDialogTheme);
		ProgressDialog dialog = new ProgressDialog(contextWrapper);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancellable);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				cancel(true);
			}
		});

		if (!indeterminate)
		{
			dialog.setTitle(title);
			// horizontal progress bar style
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);
			dialog.setMax(maxValue);
		}

		return dialog;
	}

	/**
	 * publishProgress queues onProgressUpdate on the UI thread, so the setters can be called from
	 * the worker thread.
	 */
	protected void updateUI(ProgressMonitor<Params, Result> monitor)
	{
		publishProgress(monitor);
	}

	/**
	 * Runs on the UI thread. The maximum is copied only when positive: if it is still 0 and the
	 * value is 40, the dialog keeps max 100 from onPreExecute and shows 40.
	 */
	protected void updateUIInternal(ProgressMonitor<Params, Result> mon)
	{
		if (mon.isCancelled())
		{
			dialog.cancel();
		}
		else
		{
			if(mon.isIndeterminate() != wasIndeterminate)
			{
				// The style cannot simply be switched on the dialog that is showing, so it is
				// replaced. The new one already carries the current title, task name and maximum.
				dialog.dismiss();
				wasIndeterminate = mon.isIndeterminate();
				dialog = newProgressDialog(context, mon.getTitle(), mon.getTaskName(), mon.isIndeterminate(), cancellable, mon.getMaximumValue());
				dialog.setTitle(mon.getTitle());
				dialog.show();
			}
			
			dialog.setTitle(mon.getTitle());
			dialog.setMessage(mon.getTaskName());
			if (mon.getMaximumValue() > 0)
			{
				dialog.setMax(mon.getMaximumValue());
			}
			dialog.setProgress(mon.getValue());			
		}
	}
	
	/**
	 * The check skips a dialog that was never created or is already closed, for example when
	 * cancellation has already closed it.
	 */
	protected void dismissDialog()
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
	
	/**
	 * Shortcut that uses an indeterminate dialog.
	 */
	public static void execute(Context context, IRunnableWithProgress runnable, boolean cancellable)
	{
		ProgressMonitor.execute(context, runnable, true, cancellable);
	}

	/**
	 * Shortcut for work that returns a result, with an indeterminate dialog.
	 */
	public static <T> void execute(Context context, IRunnableWithProgressResult<T> runnable, boolean cancellable, IExecutorCallback<T> callback)
	{
		ProgressMonitor.execute(context, runnable, true, cancellable, callback);
	}
	
	/**
	 * Building the task pushes it on the stack. AsyncTask.execute then runs onPreExecute on the
	 * calling thread, so callers are expected to be on the UI thread.
	 */
	public static void execute(Context context, IRunnableWithProgress runnable, boolean indeterminate, boolean cancellable)
	{
		DefaultProgressMonitorTask task = new DefaultProgressMonitorTask(context, indeterminate, cancellable);
		task.execute(runnable);        
	}

	public static <T> void execute(Context context, IRunnableWithProgressResult<T> runnable, boolean indeterminate, boolean cancellable, IExecutorCallback<T> callback)
	{
		CallbackProgressMonitorTask<IRunnableWithProgressResult<T>, T> task = 
				new CallbackProgressMonitorTask<IRunnableWithProgressResult<T>, T>(context, callback, indeterminate, cancellable);
		task.execute(runnable);        
	}

	/**
	 * Variant for work that must run on the main thread. The dialog stays up until that work has
	 * finished.
	 */
	public static void executeOnUIThread(Context context, IRunnableWithProgress runnable, boolean indeterminate, boolean cancellable)
	{
		LoopingProgressMonitorTask task = new LoopingProgressMonitorTask(context, indeterminate, cancellable);
		task.execute(runnable);
	}
}
