/*
 * Declares a progress dialog: callers set title, task and subtask text, and the bar minimum,
 * maximum and value, show or dispose it, and poll isCancelled.
 */
package fw.visual;

import java.awt.event.WindowListener;

public interface IProgressDialog {
	public void addWindowListener( WindowListener windowListener);

    public void setIntermediate( boolean intermediate);

    public void dispose();

    public void setVisible( boolean visible);

    public void setProgressBarValue( int value);

    public void setTitle( String title);

    public void setTask( String string);

    public void setProgressBarMax( int max);

    public void setProgressBarMin( int min);

    public void setSubTask( String string);

    public boolean isCancelled();

    public void show();
}
