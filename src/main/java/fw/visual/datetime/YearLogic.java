/*
 * State of one year slot: its year, whether it is selected, and whether it reacts to clicks, with
 * the visible component supplied by subclasses. A new slot starts enabled and unselected.
 */
package fw.visual.datetime;

import java.awt.Component;

public abstract class YearLogic
{
    private boolean selected;
    private int year;
    private boolean enabled;

    public YearLogic(int year)
    {
        this.year = year;
        this.enabled = true;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    protected abstract Component getComponent();
}
