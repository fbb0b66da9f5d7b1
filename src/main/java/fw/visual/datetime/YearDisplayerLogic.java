/*
 * Drives a paged year picker with 21 fixed slots. The constructor builds the slots through
 * subclass factories and fills the page that ends at the starting year; onNext and onPrevious
 * refill the slots with the next or previous page, clamped to the low and high bounds. A click on
 * an enabled slot moves the selection and updates the colours. The selected year, the selected
 * slot and the first and last years on the page are shared state that the paging and click methods
 * read and update.
 */
package fw.visual.datetime;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class YearDisplayerLogic
{
    public static final int YEAR_LIST_SIZE = 21;

    private YearLogic currentYear;
    private int yearSelected;
    private int firstYearOnPage;
    private int lastYearOnPage;
    private int lowYear;
    private int highYear;

    private List yearContainers;

    /**
     * newYearLabel and addComponent run inside this constructor, before any subclass field
     * initializers. Example: current 2024 and low 1900 give 2003 > 1900, so the page is
     * 2004..2024, 21 years; with low 2010 the page starts at the bound, 2010..2024.
     */
    public YearDisplayerLogic(int currentYear, int lowYear, int highYear)
    {
        this.yearSelected = currentYear;
        this.lastYearOnPage = currentYear;
        this.lowYear = lowYear;
        this.highYear = highYear;

        int first = lowYear;
        int last = currentYear;
        if (currentYear - YEAR_LIST_SIZE > lowYear)
        {
            first = currentYear - YEAR_LIST_SIZE + 1;
            firstYearOnPage = first;
        }

        // The list must exist before the slots are created, and the slots must exist before any
        // year is displayed.
        yearContainers = new ArrayList();
        createYearContainers();
        displayYears(first, last);
    }

    /**
     * Fills the slots from index 0 with consecutive years and enables each one. It records the
     * slot that holds the selected year as currentYear, so that a later click can deselect it.
     */
    private void displayYears(int first, int last)
    {
        int count = 0;
        for (int i = first; i <= last; i++)
        {
            YearLogic yearLogic = getYearContainerAt(count);
            yearLogic.setYear(i);
            yearLogic.setEnabled(true);

            boolean isCurrentYear = (yearLogic.getYear() == yearSelected) ? true : false;
            if (isCurrentYear)
            {
                yearLogic.setSelected(true);
                currentYear = yearLogic;
            }
            updateColor(yearLogic);
            count++;
        }
    }

    private void createYearContainers()
    {
        for (int i = 0; i < YEAR_LIST_SIZE; i++)
        {
            final YearLogic yearLogic = newYearLabel(i);

            yearLogic.getComponent().addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // Cleared slots are disabled, so clicks on them are ignored.
                    if (yearLogic.isEnabled())
                    {
                        onMouseClick(yearLogic);
                    }
                }

            });

            addComponent(yearLogic.getComponent());
            yearContainers.add(yearLogic);
        }
    }

    private YearLogic getYearContainerAt(int index)
    {
        // An index out of range gives null instead of throwing.
        return (yearContainers.size() > index && index >= 0) ? (YearLogic) yearContainers.get(index) : null;
    }

    /**
     * Blanks every slot to year -1, disabled and unselected; colours are not reset here, and
     * displayYears recolours only the slots it refills.
     */
    protected void clear()
    {
        for (int i = 0; i < yearContainers.size(); i++)
        {
            YearLogic yearLogic = getYearContainerAt(i);
            yearLogic.setYear(-1);
            yearLogic.setEnabled(false);
            yearLogic.setSelected(false);
        }
    }

    public int getSelectedYear()
    {
        return yearSelected;
    }

    public void updateSelectedYearColor()
    {
        for (int i = 0; i < yearContainers.size(); i++)
        {
            YearLogic yearLogic = getYearContainerAt(i);
            if (yearLogic.getYear() == getSelectedYear())
            {
                yearLogic.setSelected(true);
            }
            else
            {
                yearLogic.setSelected(false);
            }
            updateColor(yearLogic);
        }
    }

    /**
     * Clicking the year that is already selected skips the recolouring but still fires
     * onYearSelected.
     */
    private void onMouseClick(YearLogic selectedYear)
    {
        if (selectedYear != null && selectedYear.getYear() != yearSelected)
        {
            selectedYear.setSelected(true);
            yearSelected = selectedYear.getYear();
            updateColor(selectedYear);

            if (currentYear != null)
            {
                currentYear.setSelected(false);
                updateColor(currentYear);
            }
            currentYear = selectedYear;
        }
        onYearSelected(yearSelected);
    }

    protected void onYearSelected(int year)
    {

    }

    /**
     * Selected slots get white text on blue in the selected font; all others get black text on
     * white in the default font.
     */
    private void updateColor(YearLogic yearLogic)
    {
        if (yearLogic != null)
        {
            Color bg = Color.white;
            Color fg = Color.black;
            java.awt.Font font = getDefaultFont();
            if (yearLogic.isSelected())
            {
                bg = Color.blue;
                fg = Color.white;
                font = getSelectedFont();
            }

            yearLogic.getComponent().setBackground(bg);
            yearLogic.getComponent().setForeground(fg);
            yearLogic.getComponent().setFont(font);
        }
    }

    protected void onNext()
    {
        // Example: a page ending at 2024 with high 2100 gives 2025..2045, and with high 2030 it
        // gives 2025..2030. Nothing changes once the last year shown equals the high bound.
        int first = Math.min(highYear, lastYearOnPage + 1);
        int last = Math.min(highYear, first + YEAR_LIST_SIZE - 1);

        // update labels only if needed
        if (lastYearOnPage != highYear)
        {
            clear();
            displayYears(first, last);
            lastYearOnPage = last;
            firstYearOnPage = first;
        }
    }

    protected void onPrevious()
    {
        // Example: a page starting at 2004 with low 1900 gives 1983..2003, and with low 1990 it
        // gives 1990..2003.
        int first = Math.max(lowYear, firstYearOnPage - YEAR_LIST_SIZE);
        int last = Math.max(firstYearOnPage - 1, lowYear);

        if (firstYearOnPage != lowYear)
        {
            clear();
            displayYears(first, last);
            lastYearOnPage = last;
            firstYearOnPage = first;
        }
    }

    protected abstract java.awt.Font getDefaultFont();

    protected abstract java.awt.Font getSelectedFont();

    protected abstract YearLogic newYearLabel(int index);

    protected abstract void addComponent(Component comp);

    protected abstract java.awt.Component newDummySpace();

    protected abstract java.awt.Component getComponent();
}
