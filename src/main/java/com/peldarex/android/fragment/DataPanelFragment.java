/*
 * Shows the screens of one data panel controller either as a swipeable paged view or, for
 * many-to-one and many-field screens in form mode, as a single toolbar-plus-form layout, and can
 * run embedded or as a dialog. The fragment registers itself as the panel's screen change
 * listener. When the controller switches screens it either scrolls the pager or swaps itself for a
 * new fragment built on the same controller. The inner page-change adapter carries swipes the
 * other way into the controller, and uses a shared flag and its own counters so that neither
 * direction re-triggers the other. Screen ID, type, instance ID and form mode are saved so a
 * re-created fragment can look its controller up again.
 */
package com.peldarex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.peldarex.android.R;
import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.visual.DataPanel;
import com.peldarex.android.visual.FormPanel;
import com.peldarex.android.visual.widget.PagedScreenAdapter;
import com.peldarex.android.visual.widget.PagedScreenFlipView;
import com.peldarex.android.visual.widget.PagedScreenIndicator;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.action.visual.Color;
import fw.action.visual.Size;
import fw.controller.DataPanelController_Common;
import fw.controller.WorkspaceControllerCommon;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.DataPanel_Logic;
import fw.visual.ICustomScreenDialog;
import fw.visual.IDataPanelToolbar;
import fw.visual.IManyToOneFormToolbar;
import fw.visual.IViewComponent;

import greendroid.widget.PagedView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression allows the controller-taking constructor. After re-creation the framework
 * uses the empty constructor, so the controller must then be found again in onCreate.
 */
@SuppressLint("ValidFragment")
public class DataPanelFragment extends SherlockDialogFragment implements IViewComponent, DataPanel.IScreenChangeListener, BaseActivity.IBackButtonListener, PagedScreenFlipView.OnViewFlipChangeListener, ICustomScreenDialog {

    /**
     * Tag under which dialog instances are shown, so onScreenChanged can find and remove the
     * previous dialog before showing its replacement.
     */
    private static final String DIALOG_TAG = "DIALOG_FRAGMENT_TAG";
    /**
     * Bundle keys for the four values that identify the controller when the fragment is
     * re-created.
     */
    private static final String SCREEN_ID = "SCREEN_ID";
    private static final String SCREEN_TYPE = "SCREEN_TYPE";
    private static final String INSTANCE_ID = "INSTANCE_ID";
    private static final String FORM_MODE = "FORM_MODE";

    /**
     * -1 and 0 mark "no state yet". They only matter when onCreate has no controller and must look
     * one up with these values.
     */
    private int currentScreenID = -1;
    private int currentScreenType = -1;
    private long currentInstanceID = 0;
    private boolean currentFormMode = true;

    /**
     * Set while the paged view itself is switching the current screen, so that
     * the resulting screen change notification is ignored.
     */
    private boolean screenChangingEvent;

    private IDataPanelFragmentChangeListener listener;
    private Runnable detachListener;
    
    protected DataPanelController_Common dpController;

    /**
     * Empty constructor to re-create the fragment
     */
    public DataPanelFragment() {
        // Only this constructor turns on the options menu; the controller-taking constructor
        // leaves that setting unchanged.
        setHasOptionsMenu(true);
    }

    /**
     * onScreenChanged uses this constructor to build a replacement fragment that shares the same
     * controller. onCreate then copies the controller's current state into the fields.
     */
    public DataPanelFragment(DataPanelController_Common dpController) {
        this.dpController = dpController;
    }

    public void setDataPanelFragmentChangeListener(IDataPanelFragmentChangeListener listener) {
        this.listener = listener;
    }

    private void fireFragmentChanged(DataPanelFragment fragment) {
        if (listener != null) {
            listener.onFragmentChanged(fragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored values only drive the lookup below. When a controller was passed in, they are
        // overwritten from it.
        if (savedInstanceState != null) {
            currentScreenID = savedInstanceState.getInt(SCREEN_ID);
            currentScreenType = savedInstanceState.getInt(SCREEN_TYPE);
            currentInstanceID = savedInstanceState.getLong(INSTANCE_ID);
            currentFormMode = savedInstanceState.getBoolean(FORM_MODE);
        }

        // Re-created fragment: the controller is found by screen ID, instance ID and form mode. If
        // there is no workspace controller, dpController stays null.
        if (dpController == null) {
            WorkspaceControllerCommon wController = MainContainer
                    .getInstance().getWorkspaceController();

            if (wController != null) {
                dpController = wController.findDataPanelController(currentScreenID, currentInstanceID, currentFormMode);
            }
        } else {
            // Copies the controller's state so that isManyFormMode and onCreateView see the screen
            // that is current now.
            currentScreenID = dpController.getCurrentScreen().getId();
            currentScreenType = dpController.getCurrentScreen().getTypeId();
            currentInstanceID = dpController.getCurrentInstanceID();
            currentFormMode = dpController.getPanelFormMode();
        }

        // Registering here is what routes the controller's screen switches to onScreenChanged.
        if (dpController != null) {
            DataPanel_Logic dpLogic = dpController.getDataPanel();
            if (dpLogic != null) {
                DataPanel dataPanel = (DataPanel)dpLogic.getDataPanel();
                if (dataPanel != null) {
                    dataPanel.setScreenChangeListener(this);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys are written only when a controller exists. Otherwise a restore reads the Bundle
        // defaults, 0 and false, instead of -1 and true.
        if (dpController != null) {
            currentScreenID = dpController.getCurrentScreen().getId();
            currentScreenType = dpController.getCurrentScreen().getTypeId();
            currentInstanceID = dpController.getCurrentInstanceID();
            currentFormMode = dpController.getPanelFormMode();
            outState.putInt(SCREEN_ID, currentScreenID);
            outState.putInt(SCREEN_TYPE, currentScreenType);
            outState.putLong(INSTANCE_ID, currentInstanceID);
            outState.putBoolean(FORM_MODE, currentFormMode);
        }
    }

    /**
     * True only in form mode for a MANY_TO_ONE or MANY_FIELD screen. For example, a MANY_FIELD
     * screen with form mode false gets the paged view.
     */
    protected boolean isManyFormMode() {

        boolean manyMode = false;

        if (currentScreenType == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE && currentFormMode) {
            manyMode = true;
        } else if (currentScreenType == ApplicationConstants.SCREEN_TYPE_MANY_FIELD && currentFormMode) {
            manyMode = true;
        }

        return manyMode;
    }

    @Override
    public Object getComponent() {
        return this.getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;

        // The kind of view follows the type and mode copied in onCreate or onScreenChanged.
        if (isManyFormMode()) {
            view = createManyFormView(inflater);
        } else {
            view = createPagedView(inflater);
        }

        Integer backgroundColor = AndroidUtil.getColor(
                ThemeController.getCurrTheme().getBackgroundColor(
                        "general", Color.WHITE));

        // In a dialog the background drawable is cleared before the theme colour is set. The
        // fragment also becomes the close-button listener, so closeButtonPressed dismisses it.
        if (getShowsDialog()) {
            view.setBackgroundDrawable(null);
            dpController.getDataPanel().getDataPanel().setManyCloseButtonListener(this);
        }
        view.setBackgroundColor(backgroundColor);

        // After the view is displayed on the screen, fire the appropriate event.
        view.post(new Runnable() {

            @Override
            public void run() {
                // Posted so that the display event runs only after the new view is attached and
                // laid out.
                dpController.onScreenDisplay();
            }
        });

        return view;
    }

    /**
     * Creates the paged view that shows the data panel screens one page at a time.
     */
    private View createPagedView(LayoutInflater inflater) {

        // The layout must provide the screenIndicator and screenView IDs that the casts below rely
        // on.
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.paged_screen_view, null, false);
        PagedScreenIndicator indicator = (PagedScreenIndicator)view.findViewById(R.id.screenIndicator);
        PagedScreenView screenView = (PagedScreenView)view.findViewById(R.id.screenView);

        PagedScreenAdapter adapter = new PagedScreenAdapter(dpController);
        screenView.setAdapter(adapter);
        screenView.setIndicator(indicator);
        // Swipes on the pager reach the controller through this adapter. Controller-driven
        // switches come back through onScreenChanged.
        screenView.setOnPageChangeListener(new PagedViewChangeAdapter(dpController));

        // Opens on the current screen's index. For example, with screens [A, B, C] and C current,
        // page is 2 and the pager scrolls there if it sits on 0. With no current screen the page
        // is 0.
        if (dpController != null) {
            ScreenSO screen = dpController.getCurrentScreen();
            int page = 0;
            if (screen != null) {
                page = dpController.getScreens().indexOf(screen);
            }
            if (page != screenView.getCurrentPage()) {
                screenView.smoothScrollToPage(page);
            }
        }

        return view;
    }

    /**
     * Creates a view for ManyToOne form panels. 
     */
    private View createManyFormView(LayoutInflater inflater) {

        Context context = inflater.getContext();
        // Vertical stack: the toolbar on top at its own height, then the form filling the
        // remaining space.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        IDataPanelToolbar toolbar = dpController.getDataPanel().getDataPanel().getCurrentPanelToolbar();
        // Only a many-to-one form toolbar is added; any other toolbar type leaves the layout with
        // the form alone.
        if (toolbar instanceof IManyToOneFormToolbar) {

            // A View may have only one parent, and addView throws IllegalStateException otherwise.
            // The toolbar and form may still sit in an earlier layout, so they are detached first.
            View toolbarView = (View)toolbar;
            // remove parent if any
            if (toolbarView.getParent() != null && toolbarView.getParent() instanceof ViewGroup) {
                ((ViewGroup)toolbarView.getParent()).removeView(toolbarView);
            }

            layout.addView(toolbarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Object currentPanel = dpController.getDataPanel().getDataPanel().getCurrentPanel();
        // The current panel must be a FormPanel here, or this cast throws ClassCastException.
        View formView = ((FormPanel)currentPanel).createView(context);
        // remove parent if any
        if (formView.getParent() != null && formView.getParent() instanceof ViewGroup) {
            ((ViewGroup)formView.getParent()).removeView(formView);
        }
        layout.addView(formView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }

    @Override
    public boolean onBackButtonPressed() {

        // In many-form mode Back cancels the many edit and consumes the press. Otherwise false
        // leaves Back to the activity.
        if (isManyFormMode()) {
            dpController.getDataPanel().getDataPanel().cancelManyButtonPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onScreenChanged(ScreenSO screen, boolean formMode) {

        // Switches started by a swipe are skipped, because the pager is already on the new page.
        if (!screenChangingEvent) {

            PagedView pagedView = findPagedView();

            boolean changeFragment = false;
            // A new fragment is built when the pager exists, the panel is in form mode and the
            // screen is not ONE_TO_ONE, or when there is no pager at all. Otherwise the pager is
            // only scrolled.
            if (formMode && pagedView != null && screen.getTypeId() != ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {

                // change fragments
                changeFragment = true;
            } else if ((formMode && pagedView == null) ||		// change fragments
                    (!formMode && pagedView == null)) {		// change fragments
                changeFragment = true;
            }

            // Refreshed before any replacement is built, so the saved state matches the new
            // screen.
            currentScreenID = dpController.getCurrentScreen().getId();
            currentScreenType = dpController.getCurrentScreen().getTypeId();
            currentInstanceID = dpController.getCurrentInstanceID();
            currentFormMode = dpController.getPanelFormMode();

            //hide keyboard if it's being displayed
            final InputMethodManager imm = (InputMethodManager) ((BaseActivity)getActivity()).getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when some view has focus; its window token is used for
            // the hide call.
            if (((BaseActivity)getActivity()).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((BaseActivity)getActivity())
                        .getWindow().getCurrentFocus().getWindowToken(), 0);
            }

            // process fragment change
            if (changeFragment) {

                FragmentTransaction ft = getFragmentManager().beginTransaction();

                // The replacement keeps the controller and the dialog or embedded mode, and takes
                // over Back handling from this fragment.
                DataPanelFragment mFragment = new DataPanelFragment(dpController);
                mFragment.setShowsDialog(getShowsDialog());
                ((BaseActivity)getActivity()).setBackButtonListener(mFragment);

                // Embedded: the replacement goes into this fragment's container. Dialog: the old
                // tagged dialog is removed and the new one is shown in the same transaction.
                if (!getShowsDialog()) {
                    ft.replace(getId(), mFragment);
                    ft.commit();
                } else {
                    Fragment oldFragment = getFragmentManager().findFragmentByTag(DIALOG_TAG);
                    if (oldFragment != null) {
                        ft.remove(oldFragment);
                    }
                    mFragment.show(ft, DIALOG_TAG);
                }
                // Listeners receive the new fragment, because this one is being replaced.
                fireFragmentChanged(mFragment);
            } else {
                // just change pages

                final PagedView view = findPagedView();
                if (view != null) {
                    int currentPage = view.getCurrentPage();
                    final int newPage = dpController.getScreens().indexOf(dpController.getCurrentScreen());
                    if (currentPage != newPage) {

                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                view.scrollToPage(newPage);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean onViewFlipBefore(int index) {
        // The flip index maps directly into the screen list, and the controller's answer decides
        // the result. onViewFlipAfter always returns true.
        ScreenSO screen = (ScreenSO)dpController.getScreens().get(index);
        return dpController.setCurrentScreen(screen);
    }

    @Override
    public boolean onViewFlipAfter(int index) {
        return true;
    }

    public void show(FragmentManager manager, Size size) {
        // Shown under DIALOG_TAG, which is the tag onScreenChanged looks up when it replaces a
        // dialog.
        show(manager, DIALOG_TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog title is the current screen's name at creation time.
        dialog.setTitle(dpController.getCurrentScreen().getName());

        return dialog;
    }

    @Override
    public boolean closeButtonPressed() {
        ((DataPanel)dpController.getDataPanel().getDataPanel()).setScreenChangeListener(null);
        // The screen change listener is cleared first, so a dismissed fragment receives no further
        // switches. Returning true reports the close as handled.
        dismiss();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (detachListener != null) {
            // The detach callback is posted to the view's queue after super.onDestroyView returns.
            getView().post(detachListener);
        }
    }

    public void setDetachListener(Runnable detachListener) {
        this.detachListener = detachListener;
    }

    @Override
    public DataPanel_Logic getDataPanel() {
        return dpController.getDataPanel();
    }

    private PagedView findPagedView() {
        // Breadth-first search over a FIFO list: the first PagedView in level order wins. Returns
        // null when there is none, as in the many-form layout.
        List<View> views = new ArrayList<View>();
        views.add(getView());

        while(!views.isEmpty()) {
            View current = views.remove(0);
            if (current instanceof PagedView) {
                return (PagedView)current;
            }
            if (current instanceof ViewGroup) {
                int count = ((ViewGroup)current).getChildCount();
                for (int i =0; i < count; i++) {
                    views.add(((ViewGroup)current).getChildAt(i));
                }
            }
        }

        return null;
    }

    /**
     * Non-static, so it can set the outer screenChangingEvent flag that onScreenChanged checks.
     */
    class PagedViewChangeAdapter implements PagedView.OnPagedViewChangeListener {

        /**
         * Shadows the outer field; createPagedView passes the same controller in.
         */
        private DataPanelController_Common dpController;

        /**
         * Set when the controller refuses a switch. The next onPageChanged, caused by scrolling
         * back, is then consumed without touching the controller.
         */
        private boolean blockNextPageChange;

        /**
         * Greater than 0 while onPageChanged is calling the controller, so nested page changes
         * during that call are ignored.
         */
        private int operationCounter;

        public PagedViewChangeAdapter(DataPanelController_Common controller) {
            this.dpController = controller;
        }

        private void startOperation() {
            operationCounter++;
        }

        private void stopOperation() {
            operationCounter--;
        }

        private boolean isOperationInProgress() {
            return operationCounter > 0;
        }

        @Override
        public void onStopTracking(PagedView pagedView) {

        }

        @Override
        public void onStartTracking(PagedView pagedView) {

        }

        @Override
        public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {

            // Example: a swipe from 1 to 2 is refused, so the flag is set and the pager scrolls to
            // 1. The resulting onPageChanged(2, 1) only clears the flag.
            if (!isOperationInProgress()) {
                if (blockNextPageChange) {
                    blockNextPageChange = false;
                } else {
                    try {
                        startOperation();

                        ScreenSO newScreen = (ScreenSO)dpController.getScreens().get(newPage);
                        ScreenSO currentScreen = dpController.getCurrentScreen();
                        if (newScreen != currentScreen) {
                            // Only a ONE_TO_ONE target passes true as the reset flag.
                            boolean resetFlag = newScreen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE;
                            boolean changed = dpController.setCurrentScreen(newScreen, resetFlag, true, true);
                            if (!changed) {
                                // the screen could not be switched, go back to the previous page
                                blockNextPageChange = true;
                                pagedView.smoothScrollToPage(previousPage);
                            }
                        }
                    } finally {
                        // The decrement is in finally, so an exception cannot leave the counter
                        // raised and block every later page change.
                        stopOperation();
                    }
                }
            }
        }

        @Override
        public boolean onBeforePageChanged(PagedView pagedView, int previousPage, int newPage) {
            boolean changed = false;

            // Locked panel: false is returned without asking the controller, and the flag is
            // cleared.
            if (dpController.getDataPanel().isLocked()) {
                Logger.debug("Skipping screen switch because the data panel's locked");
                screenChangingEvent = false;
            } else {
                try {
                    // mark the change as coming from the paged view so that onScreenChanged ignores it
                    screenChangingEvent = true;

                    // The new page index maps directly into the controller's screen list.
                    ScreenSO newScreen = (ScreenSO)dpController.getScreens().get(newPage);
                    boolean resetFlag = newScreen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE;
                    changed = dpController.setCurrentScreen(newScreen, resetFlag);
                } finally {
                    // Cleared in finally, so later switches started by the controller reach
                    // onScreenChanged again, even after an exception.
                    screenChangingEvent = false;
                }
            }

            return changed;
        }

    }
}
