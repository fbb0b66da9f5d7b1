/*
 * Supplies a paged widget with one page view per screen held by a shared data panel controller.
 * The page count and items come straight from the controller's screen list. Building a page first
 * makes that screen current in the controller, then wraps whatever panel the controller's data
 * panel now holds, falling back to an empty layout. Asking for a page view therefore also switches
 * the controller's current screen.
 */
package com.peldarex.android.visual.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peldarex.android.visual.FormPanel;

import fw.controller.DataPanelController_Common;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.visual.DataPanel_Generic;
import fw.visual.DataPanel_Logic;
import fw.visual.table.IManyListView;

import greendroid.widget.PagedAdapter;

import java.util.List;

public class PagedScreenAdapter extends PagedAdapter {
    /**
     * Source of the screen list and of the panel built for each screen; when it is null the
     * adapter reports no pages.
     */
    private DataPanelController_Common dpController;

    public PagedScreenAdapter(DataPanelController_Common dpController) {
        this.dpController = dpController;
    }

    @Override
    public int getCount() {
        return dpController != null ? dpController.getScreens().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        List screens = dpController.getScreens();
        // Positions at or past the end give null instead of throwing; with 3 screens, position 3
        // returns null.
        return screens.size() > position ? screens.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The page id is the screen's own id, the same value getView compares against a recycled
        // view's id.
        return ((ScreenSO)getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // A view is built only for an existing screen whose recycled view is missing or carries
        // another screen's id. Otherwise convertView comes back unchanged and the controller's
        // current screen is left alone.
        if (item != null && (convertView == null || convertView.getId() != ((ScreenSO)item).getId())) {

            ScreenSO screen = (ScreenSO)item;

            // type 0 is a form screen
            dpController.setCurrentScreen(screen, screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE, false, false);

            // GET DATAPANEl AND CORRESPONDING PANEL
            DataPanel_Logic dpLogic = dpController.getDataPanel();
            // Each link of the data panel chain may be null, and a missing link leaves convertView
            // as it came in.
            if (dpLogic != null) {
                DataPanel_Generic dpGeneric = dpLogic.getDataPanel();
                if (dpGeneric != null) {
                    Object currPanel = dpGeneric.getCurrentPanel();
                    if (currPanel != null) {
                        // One-to-one screens render as a form. Other screen types render as a form
                        // only in many-form mode, and otherwise as the list's component.
                        if (screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
                            FormPanel main = (FormPanel) currPanel;
                            convertView = main.createView(parent.getContext());
                        }
                        else {
                            boolean manyFormMode = dpController.getDataPanel().getDataPanel().isManyFormMode();
                            if (manyFormMode) {
                                FormPanel main = (FormPanel) currPanel;
                                convertView = main.createView(parent.getContext());
                            } else {
                                IManyListView lv = (IManyListView)currPanel;
                                convertView =  (View) lv.getComponent();
                            }
                        }
                    }
                }
            }
            // Gives an empty layout when no panel view could be built, so an existing screen never
            // yields null.
            if (convertView == null) {
                convertView = new LinearLayout(parent.getContext());
            }
        }
        return convertView;
    }

    /**
     * Makes attached paged views re-read the count and pages after the controller's screen list
     * changes.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }
}
