/*
 * Android data panel built on the framework's DataPanel_Generic. Its visible part is a
 * DataPanelFragment that getPanel creates on first use and that is swapped when a fragment reports
 * a replacement. The toolbars, form panels and many-list panels the generic logic asks for are
 * built here as Android widgets. Screen changes go to one optional IScreenChangeListener.
 * _ensureFieldVisible posts a task that searches the fragment's view tree for the screen's
 * ScrollView and scrolls it to the field's container.
 */
package com.peldarex.android.visual;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.peldarex.android.fragment.DataPanelFragment;
import com.peldarex.android.fragment.IDataPanelFragmentChangeListener;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.PagedScreenView;
import com.peldarex.android.visual.widget.field.AbstractFieldView;

import fw.controller.DataPanelController_Common;
import fw.controller.IManyPanelListener;
import fw.object.container.OneToOneInstance;
import fw.object.container.ViewState;
import fw.object.structure.ScreenSO;
import fw.visual.DataPanel_Generic;
import fw.visual.IDataPanelToolbar;
import fw.visual.IField;
import fw.visual.IManyPanel;
import fw.visual.IManyToOneFormToolbar;
import fw.visual.IViewComponent;
import fw.visual.fields.FieldsContainer;

import java.util.List;

public class DataPanel extends DataPanel_Generic implements IDataPanelFragmentChangeListener 
{	
	private ManyListToolbarLogic manyListToolbar;
	/**
	 * Current fragment; getPanel creates it on demand and onFragmentChanged replaces it.
	 */
	private DataPanelFragment mFragment;
	private IScreenChangeListener screenListener;
	/**
	 * Kept here because getPanel builds the fragment from this controller.
	 */
	private DataPanelController_Common dpController;
	
	protected DataPanel (DataPanelController_Common dpController,ScreenSO currentScreenSO,List screens,boolean hasCloseButton, ViewState viewState)
	{		
		// The same controller fills three of the generic constructor's arguments. This overload
		// passes no current instance.
		super (null,dpController,currentScreenSO,screens,dpController,dpController,hasCloseButton, viewState);				
		this.dpController=dpController;
	}
	
	public DataPanel (DataPanelController_Common dpController,ScreenSO currentScreen,OneToOneInstance currentInstance,List screens,boolean hasCloseButton, ViewState viewState)
	{	
		// Like the protected constructor, but it also hands the initial one-to-one instance to the
		// generic panel.
		super (null,dpController,currentScreen,screens,currentInstance,dpController,dpController,hasCloseButton, viewState);				
		this.dpController=dpController;
	}
	
	protected void _initVisual(Object parentPanel){}
	
	protected IDataPanelToolbar createManyToOneListToolbar(DataPanel_Generic container,List screens,ScreenSO currentScreen)
    {
		if (manyListToolBar == null)
		{
			manyListToolbar = new ManyListToolbarLogic(container);
		}
		return manyListToolbar;
    }
	
    protected IManyToOneFormToolbar createManyToOneFormToolbar(DataPanel_Generic container)
    {
    	// Builds a new form toolbar on each call, using whatever context is current at that
    	// moment.
    	ManyFormToolbar toolbar = new ManyFormToolbar(ContextObserver.getCurrentContext());
    	toolbar.setDataPanel(container);
    	return toolbar;
    }
    
	public FormPanel createFormPanel(FieldsContainer fieldContainer, ScreenSO screenSO, int initialWidth)
	{
        // The first two FormPanel arguments are null, and the new form shares this panel's view
        // state.
        return new FormPanel(null, null, screenSO, fieldContainer, initialWidth, viewState);
	}
	
	protected IManyPanel createManyListPanel(IManyPanelListener listener)
	{
		return new ManyListPanel(getCurrentScreen(), listener, this);
	}
	
	public Object getPanelForScreen(ScreenSO screen, boolean formMode)
	{
		return super.getPanelForScreen(screen, formMode);
	}
	
	@Override
	public void screenChanged(ScreenSO so, boolean formMode)
	{
		// With no listener registered, the change is dropped. Only one listener is kept, and
		// setScreenChangeListener replaces it.
		if (screenListener != null)
		{
			screenListener.onScreenChanged(so, formMode);
		}
	}
	
	public void setScreenChangeListener(IScreenChangeListener listener)
	{
		screenListener = listener;
	}

	protected void _action_nextScreen()
	{
	}
	
	protected void _action_prevScreen()
	{
	}
	
	
	protected void _ensureFieldVisible(IField field){
		if (field.getFieldComponent() instanceof AbstractFieldView) {
			final AbstractFieldView fieldView = (AbstractFieldView) field.getFieldComponent();
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one. Posting defers the search and scroll until the work already queued on
			// that thread has run.
			Handler h = new Handler();
			h.post(new Runnable() {
				public void run() {
					ViewParent viewParent = fieldView.getParent();
					// A field that is not yet attached to a parent is skipped without scrolling.
					if (viewParent != null) {
						Log.d("DataPanel._ensureFieldVisible()", "Field's parent view: "+viewParent);
						ScrollView scrollView = null;
						try {
							// Locate the screen's ScrollView inside the fragment's view hierarchy
							View dataPanelView = ((DataPanelFragment)getPanel()).getView();
							if (dataPanelView != null) {
								ViewGroup dataPanelViewGroup = (ViewGroup) dataPanelView;
								ViewGroup child1;
								// Expected tree: the fragment root has LinearLayout children that
								// hold a PagedScreenView. That view's first child is either a
								// LinearLayout containing the ScrollView or the ScrollView itself.
								// If several ScrollViews match, the last one found wins.
								for (int cnt=0;cnt < dataPanelViewGroup.getChildCount();cnt++) {
									// Every direct child of the root is cast to ViewGroup. A child
									// that is not a group throws, and the catch ends the search
									// while keeping any ScrollView already found.
									child1 = (ViewGroup) dataPanelViewGroup.getChildAt(cnt);
											if (child1 instanceof LinearLayout)	{
												for (int cnt2 = 0; cnt2 < child1.getChildCount(); cnt2++) {
													if (child1.getChildAt(cnt2) instanceof PagedScreenView) {
														View view = ((PagedScreenView) child1.getChildAt(cnt2)).getChildAt(0);
														if (view instanceof LinearLayout) {
															int childCount = ((LinearLayout) view).getChildCount();
															for (int cnt3 = 0; cnt3 < childCount; cnt3++) {
																if (((LinearLayout) view).getChildAt(cnt3) instanceof ScrollView) {
																	scrollView = (ScrollView) ((LinearLayout) view).getChildAt(cnt3);
																}
															}
														} else {
															// A first child that is neither a LinearLayout nor a
															// ScrollView fails this cast and lands in the catch.
															scrollView = (ScrollView) view;
														}
													}
												}
											}
								}
							}
						} catch (Exception e) {
							Log.e("DataPanel._ensureFieldVisible()", "Unable to find ScrollView", e);
						}
						if (scrollView != null) {
							Log.d("DataPanel._ensureFieldVisible()", "Current Y Scroll: "+scrollView.getScrollY()+", scrolling to field @ y position (top="+((View) viewParent).getTop()+", bottom="+((View) viewParent).getBottom()+")");
							// The target y is the parent's getTop, which is measured within that
							// view's own parent, and x stays at 0.
							scrollView.smoothScrollTo(0, ((View) viewParent).getTop());
						}
					}
				}
			});
		} else {
			// Fields whose component is not an AbstractFieldView are only logged. Building the
			// message needs a non-null label and a non-null field structure.
			Log.w("DataPanel._ensureFieldVisible()", "Unable to cast IField to com.peldarex.android.visual.widget.field.AbstractFieldView "
					+ "for field '"+field.getFieldLabel().getLabelText()+"' [" + field.getFieldSO().getBackendId() + "]");
		}
	}
	
	public interface IScreenChangeListener
	{
		public void onScreenChanged(ScreenSO screen, boolean formMode);
	}
	
	@Override
	public IViewComponent getPanel() {
		if (mFragment == null) {
			// The first call creates the fragment from the controller and registers this panel as
			// its change listener, so later replacements reach onFragmentChanged.
			mFragment= new DataPanelFragment(dpController);
			mFragment.setDataPanelFragmentChangeListener(this);
		}
		return mFragment;
	}

	@Override
	public void onFragmentChanged(DataPanelFragment fragment) {
		// A null fragment is ignored. Otherwise the old fragment is unhooked before the new one is
		// adopted, so only the current fragment reports back to this panel.
		if (fragment != null) {
			if (mFragment != null) {
				mFragment.setDataPanelFragmentChangeListener(null);				
			}
			mFragment=fragment;
			mFragment.setDataPanelFragmentChangeListener(this);
		}
	}

}
