/*
 * Lays out a form screen's fields as Android views. createView builds, once, a ScrollView wrapping
 * a vertical LinearLayout, then hands that layout to the inherited addFieldsToPanel to fill. Each
 * addFieldToPanel call places one field, either as a full-width view (colspan 2) or as a
 * horizontal row of label plus field component. The inner layout refits the panel to its measured
 * width on every measure pass. Scroll and colour methods are no-ops, and setLocked moves the
 * inherited lock onto the UI thread when a context is available.
 */
package com.peldarex.android.visual;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldarex.android.util.ContextObserver;

import fw.action.IFieldLabel;
import fw.action.visual.Color;
import fw.action.visual.Size;
import fw.object.container.ViewState;
import fw.object.structure.ScreenSO;
import fw.visual.FormPanel_Generic;
import fw.visual.IField;
import fw.visual.fields.FieldsContainer;
import fw.visual.fields.GridField_Generic;

public class FormPanel extends FormPanel_Generic {
	/**
	 * The outer ScrollView, null until createView runs; newBackPanel takes its context from it, so
	 * rows can only be built after createView.
	 */
	private View view;
	/**
	 * The vertical LinearLayout inside view that receives one child per field row.
	 */
	private View mainPanel;


	@Override
	public void revalidate(boolean immediateUpdateState) {
		// Before createView there is nothing to redraw, so the call is ignored;
		// immediateUpdateState is not used.
		if (view != null) {
			view.invalidate();
		}
	}
	@Override
	public void ensureFieldVisible(IField field) {
	}

	@Override
	public int getHorizontalScrollValue() {
		return 0;
	}

	@Override
	public int getVerticalScrollValue() {
		return 0;
	}

	@Override
	public void setHorizontalScrollValue(int value) {
	}

	@Override
	public void setVerticalScrollValue(int value) {		
	}
	@Override
	protected void setComponentColor(Object component, Color color) {
	}
	/**
	 * rowCount is ignored; each call returns a fresh horizontal row spanning the parent's width
	 * with weight 1.
	 */
	@Override
	protected LinearLayout newBackPanel(int rowCount) {
		LinearLayout backPanel = new LinearLayout(view.getContext());
		backPanel.setOrientation(LinearLayout.HORIZONTAL);
		backPanel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		return backPanel;
	}

	@Override
	protected void build(Object parentPanel, Object constraints) {
	}
	/**
	 * panel must be a LinearLayout; the result is always rowNo + 1, even when a grid field holds
	 * several rows.
	 */
	@Override
	protected int addFieldToPanel(Object panel, IField field, int rowNo) {
		LinearLayout mainPanel = (LinearLayout)panel;
		if (field.getColspan() == 2) {
			// An initialWidth of zero or less means no width is known yet, so fitting is skipped.
			if (initialWidth > 0) {
				field.fitFieldToWidth(initialWidth, getLabelWeight());
			}

			// Grid rows are coloured by their offset from rowNo, so a grid placed at row 3 passes
			// 3, 4, 5 and so on to setRowColor; null row containers are skipped.
			if (field instanceof GridField_Generic) {
				int rowCount = ((GridField_Generic)field).getRows();
				Object gridRow;
				for (int i = 0; i < rowCount; i++) {
					gridRow = ((GridField_Generic)field).getRowContainerAt(i);
					if (gridRow != null) {
						setRowColor(gridRow, i + rowNo);
					}
				}
			}
			mainPanel.addView((View)field.getFieldComponent());

		} else {

			// Unaligned fields fit to the whole initial width, and their component is stretched
			// with MATCH_PARENT after the label.
			if (!field.isAlignLabel()) {
				if (initialWidth > 0) {
					field.fitFieldToWidth(initialWidth, getLabelWeight());
				}


				LinearLayout backPanel =  newBackPanel(0);

				if (field.getFieldLabel() != null) {					
					LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					View comp = (View) field.getFieldLabel().getLabelComponent();
					// INVISIBLE rather than GONE keeps the hidden label's space, so the field
					// still starts where a label would end.
					if (field.getFieldSO().getBuildProperties().isHideLabel()) {
						comp.setVisibility(View.INVISIBLE);
					}
					backPanel.addView(comp, lp);
				} else {
					// Without a label, an empty TextView with weight 1 stands in its place so the
					// row keeps the same shape.
					TextView comp = new TextView(ContextObserver.getCurrentContext());
					if (field.getFieldSO().getBuildProperties().isHideLabel()) {
						comp.setVisibility(View.INVISIBLE);
					}
					backPanel.addView(comp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				}


				LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);					
				backPanel.addView((View)field.getFieldComponent(), lp);

				// The ViewGroup.LayoutParams copy keeps only width and height, so the row is added
				// match-parent wide and wrap-content tall.
				mainPanel.addView(backPanel, new ViewGroup.LayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)));

			} else {
				// Aligned fields use the shared preferred label and field widths so they line up
				// across rows; their component is WRAP_CONTENT, not stretched.
				LinearLayout backPanel =  newBackPanel(0);

				IFieldLabel label = field.getFieldLabel();
				// Only top-level fields (parent id -1) are resized; child fields keep their own
				// sizes.
				if ( field.getFieldSO().getParentFieldId() == -1 ) { // resize label and field (only parent field)
					if( prefferedLabelWidth > 0 && label != null) {
						field.fitLabelToWidth(prefferedLabelWidth);
					}
					if (prefferedFieldWidth > 0) {
						field.fitFieldToWidth(prefferedFieldWidth, getLabelWeight());
					} 
				}

				if (label != null) {
					LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					View comp = (View) field.getFieldLabel().getLabelComponent();
					if (field.getFieldSO().getBuildProperties().isHideLabel()) {
						comp.setVisibility(View.INVISIBLE);
					}
					backPanel.addView(comp, lp);
				} else {
					TextView comp = new TextView(ContextObserver.getCurrentContext());
					if (field.getFieldSO().getBuildProperties().isHideLabel()) {
						comp.setVisibility(View.INVISIBLE);
					}
					backPanel.addView(comp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f));
				}


				LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				backPanel.addView(((View)field.getFieldComponent()), lp);

				mainPanel.addView(backPanel, new ViewGroup.LayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)));
			}
		}
		return rowNo + 1;
	}


	@Override
	public void updateLabels() {
	}

	@Override
	protected void onBeforeRearrangeFields(boolean forceDoLayout, int width) {
	}

	@Override
	protected void onAfterRearrangeFields(boolean forceDoLayout, int width) {
	}

	@Override
	protected Size getCurrentPanelSize() {
		// Reports 0 by 0 before createView; afterwards the view's laid-out size, which Android
		// also reports as 0 until the first layout pass.
		return (view != null) ? new Size(view.getWidth(), view.getHeight()) : new Size(0,0);
	}
	protected FormPanel(Object parentComposite, Object constraints,
			ScreenSO screenSO, FieldsContainer fieldList, int panelWidth, ViewState viewState) {
		super(parentComposite, constraints, screenSO, fieldList, panelWidth, viewState);
	}

	/**
	 * Builds the view tree only on the first call; later calls return the same ScrollView even if
	 * another context is passed. The view id is the screen id.
	 */
	public View createView(Context context) {
		if (view == null) {			
			view = new ScrollView(context);
			view.setId(getScreenID());
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mainPanel = new LinearLayout(context){
				@Override
				public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The fields are refitted to the width offered by the parent before the normal
					// measure, so they follow any change of available width.
					int width = MeasureSpec.getSize(widthMeasureSpec); 
					fitPanelToWidth(width);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			};
			((LinearLayout)mainPanel).setOrientation(LinearLayout.VERTICAL);
			mainPanel.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			((ScrollView)view).addView(mainPanel);
			// Fields are added only after view is set, since newBackPanel takes its context from
			// view.
			addFieldsToPanel(mainPanel);
			
		}
		return view;
	}


	@Override
	public void setLocked(final boolean isLocked) {
		// The current context must be an Activity when present; the lock is then queued to the UI
		// thread, or run at once if already on it. Without a context it runs on the caller's
		// thread.
		Context context = ContextObserver.getCurrentContext(); 
		if (context != null) {
			((Activity)context).runOnUiThread(new Runnable() {			 
				@Override
				public void run() {
					FormPanel.super.setLocked(isLocked);
				}
			});
		} else {
			super.setLocked(isLocked);
		}
	}
}
