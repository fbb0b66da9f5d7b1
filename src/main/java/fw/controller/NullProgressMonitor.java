/*
 * IProgressMonitor that displays nothing: task and subtask names go to Logger.info, setValue and
 * getValue keep one number, isCancelled is always false, and the other calls do nothing. MONITOR
 * is a shared instance.
 */
package fw.controller;

import fw.util.Logger;

/**
 * Dummy progress meter
 */

public class NullProgressMonitor implements IProgressMonitor {
    public static final NullProgressMonitor MONITOR = new NullProgressMonitor();

    /**
     * Changed only by setValue; worked leaves it alone.
     */
    int curr;
    @Override
    public void setMaximumValue(int value) {
    }

    @Override
    public void setMinimumValue(int value) {
    }

    @Override
    public void setValue(int value) {
        curr = value;
    }

    @Override
    public int getValue() {
        return curr;
    }

    @Override
    public void done() {
    }

    @Override
    public void setTaskName(String task) {
       Logger.info(task);
    }

    @Override
    public void setTitle(String title) {
    }


    @Override
    public void setSubTaskName(String subTask) {
        Logger.info(subTask);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void worked(int step) {
    }

    @Override
    public void setIntermediate(boolean state) {
    }

    @Override
    public void setVisible(boolean value) {
    }
}
