/*
 * Renders a grid of labels and fields on Android. The constructor creates the `GridFieldView`,
 * hides its note view and paints it with the theme background. `build()` then stacks an optional
 * title above a horizontal row. That row holds a row-label column and a weighted container of
 * field columns, and each column is filled top to bottom with an optional column name and then one
 * cell per row. `initVisual()` must run before `build()`, because `build()` adds everything into
 * `_fieldComponent` as a `ViewGroup`. Column panels come from `createColumnPanel()`, whose
 * `onMeasure` scales a bounded width by the panel's weight and then fits every
 * `FittedLinearLayout` child to the measured width.
 */
package com.peldarex.android.visual.fields;

import android.content.Context;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.GridFieldView;

import fw.action.IFieldLabel;
import fw.action.visual.Color;
import fw.action.visual.Margins;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.theme.SystemTheme;
import fw.visual.IField;
import fw.visual.fields.AbstractField;
import fw.visual.fields.GridField_Generic;

public class GridField extends GridField_Generic {

    public GridField(FieldSO fieldSO, IFieldListener fieldListener, IFieldLabel fieldLabel) {
        super(fieldSO, fieldListener, fieldLabel);
        
        // Runs in the constructor so that `_fieldComponent` already exists when `build()` casts it
        // to `ViewGroup` and appends the grid container.
        initVisual();
    }

    private void initVisual() {
        _fieldComponent = new GridFieldView(ContextObserver.getCurrentContext(), fieldSO);

        GridFieldView component = (GridFieldView) _fieldComponent;
        // The grid view never shows a note indicator, since the note view is set to GONE rather
        // than left enabled.
        component.getNoteView().setVisibility(View.GONE);

        // The theme's "general" background colour is looked up with white as the fallback, so the
        // grid gets a background even when the theme defines none.
        Integer backgroundColor = AndroidUtil.getColor(ThemeController.getCurrTheme().getBackgroundColor("general", Color.WHITE));
        component.setBackgroundColor(backgroundColor);

    }

    @Override
    public void build() {
        Context context = ContextObserver.getCurrentContext();
        LinearLayout pnlContainer = new LinearLayout(context);
        LinearLayout.LayoutParams pnlContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pnlContainer.setLayoutParams(pnlContainerLayoutParams);
        pnlContainer.setOrientation(LinearLayout.VERTICAL);

        // The gaps are applied as padding on each cell rather than as layout margins, so they grow
        // the cell's own measured size.
        int hgap = gridAttribute.getHGap();
        int vgap = gridAttribute.getVGap();

        //Title and panels
        if (gridAttribute.isDisplayTitle() && fieldLabel != null){
            //Assign font & color to the title
            fieldLabel.setFont(SystemTheme.font_labelGrid);
            fieldLabel.setForeground(SystemTheme.color_labelGrid);

            // Maps the title's alignment code to Android gravity through `getTextAlignment()`.
            setTextAlignment(fieldLabel, gridAttribute.getTitleAlign());

            View lblGrid = (View) fieldLabel.getLabelComponent();

            // Only bottom padding is set, which places one vertical gap between the title and the
            // grid body.
            lblGrid.setPadding(0, 0, 0, vgap);

            LinearLayout.LayoutParams lblGridLayoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pnlContainer.addView(lblGrid, lblGridLayoutP);
        }

        // The default orientation is horizontal, so the row-label column sits to the left of the
        // field columns.
        LinearLayout pnlLabelFields = new LinearLayout(context);
        LinearLayout.LayoutParams pnlLabelFieldLayoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pnlContainer.addView(pnlLabelFields, pnlLabelFieldLayoutP);

            LinearLayout pnlRowLabelsContainer = new LinearLayout(context);
            LinearLayout.LayoutParams pnlRowLabelsContainerLayoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pnlLabelFields.addView(pnlRowLabelsContainer, pnlRowLabelsContainerLayoutP);

            LinearLayout pnlFieldsContainer = new LinearLayout(context);
            // A weight of 1 lets the field-column container take all the width left after the
            // wrap-content row-label column.
            LinearLayout.LayoutParams pnlFieldsContainerLayoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            pnlLabelFields.addView(pnlFieldsContainer, pnlFieldsContainerLayoutP);

            //Assign the column panels for fields and for row names
            int numContainers = columns + 1;
            // Index 0 holds the row labels and index n (n ≥ 1) holds field column n-1. For
            // example, 3 columns give 4 panels.
            Object columnPanel[] = new Object[numContainers];

            Object cellComponent;
            LinearLayout.LayoutParams layoutPanelP;
            int col, r;
            IField field;
            IFieldLabel fLabel;

            //Get the weights
            double weights[] = getColumnWeights();
            // The weight sum is the total of the column weights, so each column's share is its
            // weight divided by the total. For example, weights 1 and 2 give a sum of 3, and the
            // second column gets 2/3 of the width.
            float layoutWeightSum = 0;
            for (double weight : weights) {
                layoutWeightSum = (float) (layoutWeightSum + weight);
            }
            //The sum of all column weights
            pnlFieldsContainer.setWeightSum(layoutWeightSum);
            //Populate the grid in each column
            for (col = 0; col < numContainers; col++) {
                //Put rows labels in column 1
                if (col == 0) {
                    //Create the controls for row labels
                    if (columnPanel[col] == null) {
                        // The row-label panel has weight 0, so its `onMeasure` never rescales its
                        // width.
                        columnPanel[col] = createColumnPanel(0.0);
                        pnlRowLabelsContainer.addView((View) columnPanel[col]);
                    }

                    for (r = 0; r < rows; r++) {
                        fLabel = getFieldLabelAt(r);
                        // With row-label alignment on, a missing label becomes a blank label and
                        // is stored back. This keeps the label column at one entry per row, in
                        // step with the field cells.
                        if (fLabel == null && gridAttribute.isAlignRowLabel()) {
                            fLabel = createEmptyLabel();
                            setFieldLabelAt(r, fLabel);
                        }
                        if (fLabel != null) {
                            fLabel.setFont(getThemeLabelFont(r));
                            fLabel.setForeground(getThemeLabelColor(r));

                            cellComponent = fLabel.getLabelComponent();
                            layoutPanelP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The padding is in pixels. The first label gets vgap plus 40 on top,
                            // and the others get 20 on top. Every label except the last gets vgap
                            // at the bottom, and the last gets none.
                            if ( r == 0 ) {
                                ((View)cellComponent).setPadding(0, vgap + 40, 0, vgap );
                            } else {
                                ((View)cellComponent).setPadding(0, 20, 0, r == rows - 1 ? 0 : vgap );
                            }
                            // Label margins are scaled by display density and added on top of the
                            // padding set just above. The int cast truncates, so a margin of 3 at
                            // density 1.5 adds 4 px.
                            Margins margins = fLabel.getMargins();
                            if ( margins != null ) {
                                float density = context.getResources().getDisplayMetrics().density;
                                int left = (int) (margins.left * density);
                                int top = (int) (margins.top * density);
                                int right = (int) (margins.right * density);
                                int bottom = (int) (margins.bottom * density);
                                ((View)cellComponent).setPadding(((View)cellComponent).getPaddingLeft() + left, ((View)cellComponent).getPaddingTop() + top, ((View)cellComponent).getPaddingRight() + right, ((View)cellComponent).getPaddingBottom() + bottom);
                            }
                            ((ViewGroup) columnPanel[col]).addView((View) cellComponent, layoutPanelP);
                        }
                    }
                }
                //Create fields in column 2+
                if (col > 0) {
                    if (columnPanel[col] == null) {
                        // Uses `weights[col - 1]` because panel index 0 is the row-label column.
                        // Field column k therefore takes its weight from `weights[k]`.
                        columnPanel[col] = createColumnPanel(weights[col - 1]);
                        pnlFieldsContainer.addView((View) columnPanel[col]);
                    }
                    //Set each individual field panel
                    for (r = 0; r < rows; r++) {
                        //Set field label
                        if (r == 0 && gridAttribute.isDisplayColumnNames()) {
                            // The column name is added only during the row 0 pass and before that
                            // row's field, so it heads its column.
                            layoutPanelP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            fLabel = getColumnLabel(col - 1);
                            if (fLabel != null) {
                                setTextAlignment(fLabel, gridAttribute.getColumnNamesAlign());
                                cellComponent = fLabel.getLabelComponent();
                            } else {
                                // With no column label, a blank label is used so that the first
                                // field in each column still starts below a header.
                                cellComponent = createEmptyLabel();
                            }

                            ((View) cellComponent).setPadding(0, 0, col == columns ? 0 : hgap, vgap);
                            ((ViewGroup) columnPanel[col]).addView((View) cellComponent, layoutPanelP);
                        }
                        // Set field component
                        field = getFieldAt(r, col - 1);
                        // A null field adds nothing, so that column ends up with fewer children
                        // than the others.
                        if (field != null) {
                            layoutPanelP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The rightmost column gets no right gap and the last row gets no
                            // bottom gap. This keeps spacing only between cells, never at the
                            // outer edges.
                            cellComponent = field.getFieldComponent();
                            ((View)cellComponent).setPadding(0, 0, col == columns ? 0 : hgap, r == rows - 1 ? 0 : vgap);
                            // Only `AbstractField` instances supply field margins, so other
                            // `IField` implementations keep just the gap padding.
                            if ( field instanceof AbstractField ) {
                                AbstractField af = (AbstractField) field;
                                Margins margins = af.getFieldMargins();
                                if ( margins != null ) {
                                    float density = context.getResources().getDisplayMetrics().density;
                                    int left = (int) (margins.left * density);
                                    int top = (int) (margins.top * density);
                                    int right = (int) (margins.right * density);
                                    int bottom = (int) (margins.bottom * density);
                                    ((View)cellComponent).setPadding(((View)cellComponent).getPaddingLeft() + left, ((View)cellComponent).getPaddingTop() + top, ((View)cellComponent).getPaddingRight() + right, ((View)cellComponent).getPaddingBottom() + bottom);
                                }
                            }
                            ((ViewGroup) columnPanel[col]).addView((View) cellComponent, layoutPanelP);
                        }
                    }
                }
            }

        ((ViewGroup)_fieldComponent).addView(pnlContainer);
    }

    /**
     * No tip is shown for a grid. The override does nothing.
     */
    @Override
    public void showTip() {
    }

    @Override
    public Object getFieldComponent() {
        return _fieldComponent;
    }

    @Override
    public void revalidate() {
        // Revalidation only recalculates sizes. It does not invalidate the view.
        calculateSizes();
    }

    /**
     * Creates a new LinearLayout panel
     *
     * @param colWeight the weight relative to the other linear layout children
     *
     * @return the new created column panel
     */
    protected Object createColumnPanel( double colWeight ) {
        // Anonymous subclass that overrides measurement so that a weighted column can size itself
        // inside an AT_MOST constraint.
        LinearLayout columnPanel = new LinearLayout( ContextObserver.getCurrentContext() ) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                float weight = 0;
                // The weight is read from the panel's own `LayoutParams`, which is 0 when it is
                // missing or not a `LinearLayout` type.
                if ( lp != null && lp instanceof LinearLayout.LayoutParams ) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                    weight = llp.weight;
                }

                int width = View.MeasureSpec.getSize(widthSpec);
                int widthMode = View.MeasureSpec.getMode(widthSpec);
                // Only an AT_MOST width with a positive weight is rescaled, and the result is
                // forced to EXACTLY. For example, AT_MOST 600 with weight 0.5 becomes EXACTLY 300.
                // The weight is used as given, not divided by the weight sum.
                if (widthMode == View.MeasureSpec.AT_MOST) {
                    if ( weight > 0 ) {
                        width = (int) (width * weight);
                        widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY );
                    }
                }
                // Once the panel is measured, its final width is pushed to each
                // `FittedLinearLayout` child. Fitted cells therefore shrink or grow with the
                // column on every measure pass.
                super.onMeasure(widthSpec, heightSpec);
                width = getMeasuredWidth();

                for ( int i = 0; i < getChildCount(); i++ ) {
                    View child = getChildAt(i);
                    if ( child instanceof FittedLinearLayout ) {
                        FittedLinearLayout fitChild = (FittedLinearLayout) child;
                        fitChild.fitToWidth( width );
                    }
                }
            }
        };
        // Width wraps content and is adjusted by the weight, while height matches the parent so
        // that all columns span the full row height.
        LinearLayout.LayoutParams layoutPanelP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, (float) colWeight);
        columnPanel.setOrientation( LinearLayout.VERTICAL );
        columnPanel.setGravity( Gravity.TOP );
        columnPanel.setLayoutParams(layoutPanelP);
        return columnPanel;
    }

    /**
     * Convert fw text align to Android gravity
     *
     * @param textAlign value
     * @return alignment value
     */
    private int getTextAlignment(int textAlign) {
        // Code 1 maps to `CENTER_HORIZONTAL` and code 2 maps to `RIGHT`. Any other value,
        // including 0 or an unknown number, falls back to `LEFT`.
        int alignment = Gravity.LEFT;
        switch (textAlign) {
            case 1:
                alignment = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                alignment = Gravity.RIGHT;
                break;
        }
        return alignment;
    }

    @Override
    protected IFieldLabel createEmptyLabel() {
        // A blank label of a single space that carries the field's tip and URL. It is used to fill
        // empty row-label and column-name positions.
        return new FieldLabel(" ", fieldSO.getTip(), fieldSO.getURL(), false, false, false, Layout.Alignment.ALIGN_NORMAL);
    }

    @Override
    protected void setTextAlignment(IFieldLabel fieldLabel, int titleAlign) {
        // Casts to `FieldLabel`, so passing any other `IFieldLabel` implementation throws
        // `ClassCastException`.
        int alignment = getTextAlignment(titleAlign);
        ((FieldLabel) fieldLabel).setHorizontalGravity(alignment);
    }

    @Override
    protected Object[] newContainer(int rowSize) {
        // No row container is built, because `build()` lays out the grid column by column.
        return null;
    }

    @Override
    protected Object createRowPanel() {
        // Returns null for the same reason: cells are added per column, not per row panel.
        return null;
    }

}
