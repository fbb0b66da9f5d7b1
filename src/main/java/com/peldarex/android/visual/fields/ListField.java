/*
 * Shows a list-selection field on Android. `build()` creates a `ListFieldView`, applies the theme
 * font, colour and background, and wires the value area to clear focus and open the list and the
 * note view to `editNote()`. Two lists map UI positions back to `ListItemSO` objects. `allItems`
 * is emptied in `showMenu()` and refilled through `filterListItems()` for `selectListItem()`, and
 * `currentItems` is rebuilt by `populateValueField()` for `removeListItem()`. State, theme, focus
 * and note changes are posted to the view's thread, so `build()` must run before any of them
 * because each one dereferences `_fieldComponent`.
 */
package com.peldarex.android.visual.fields;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.peldarex.android.R;
import com.peldarex.android.util.AndroidConstants;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.dialog.ListDialog;
import com.peldarex.android.visual.dialog.ListSearchDataProvider;
import com.peldarex.android.visual.dialog.ListSearchDialog;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.ListFieldView;

import fw.action.Framework;
import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.ListAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.visual.dialog.IListSearchDialog;
import fw.visual.fields.IListFieldDisplay;
import fw.visual.fields.ListField_Generic;
import fw.visual.table.Column;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ListField extends ListField_Generic {

    /**
     * The value returned by `getDisplayItemCount()`.
     */
    private static final int DISPLAY_ITEM_COUNT = 30;

    /**
     * selectListItem indexes allItems, the items given to the open list, and removeListItem
     * indexes currentItems, the selected items. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    private List<ListItemSO> allItems = new ArrayList<>();
    private List<ListItemSO> currentItems = new ArrayList<>();

    /**
     * Held as `FittedLinearLayout` so that `fitToWidth()` can delegate directly. It is null until
     * `build()` assigns a `ListFieldView`.
     */
    private FittedLinearLayout _fieldComponent;

    public ListField(FieldSO fieldSO, IFieldListener fieldListener, IFieldLabel fieldLabel) {
        super(fieldSO, fieldListener, fieldLabel);
    }

    @Override
    public void build() {
        Typeface fontFace = AndroidUtil.getFont(getThemeValueFieldFont());
        int textSize = AndroidUtil.getFontSize(getThemeValueFieldFont());
        int fontStyle = AndroidUtil.getFontStyle(getThemeValueFieldFont());
        Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
        Integer bgColor = AndroidUtil.getColor(getThemeValueFieldBackgroundColor());

        _fieldComponent = new ListFieldView(ContextObserver.getCurrentContext(), fieldSO);

        ListFieldView lfv = (ListFieldView) _fieldComponent;
        // Clearing the current focus first means an edit in progress elsewhere loses focus before
        // the list is opened.
        lfv.getValueFieldComponent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear focus from the currently focused view before opening the list
                View viewInFocus = AndroidComponentFocusAdapter.getCurrentFocusedView();
                if (viewInFocus != null) {
                    viewInFocus.clearFocus();
                }
                button_clicked();
            }
        });

        // Registers every sub-view of the list view with the base class through
        // `addVisualComponent()`.
        for ( Object component : lfv.getVisualComponents() ) {
            addVisualComponent(component);
        }

        lfv.getNoteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote();
            }
        });
        lfv.setTypeFace(fontFace, fontStyle);
        lfv.setFontSize(textSize);
        if (color != null) {
            lfv.setColor(color.intValue());
        }

        if ( bgColor != null ) {
            // `setBackground` exists from API 16 onward. Clearing the drawable first lets the
            // plain theme colour replace it.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                lfv.setBackground(null);
            }
            lfv.setBackgroundColor(bgColor.intValue());
        }

    }

    public Object getValueFieldComponent() {
        // Returns the same object as `getFieldComponent()`, cast to `ListFieldView`.
        return (ListFieldView) _fieldComponent;
    }

    public Object getFieldComponent() {
        return _fieldComponent;
    }

    public void removeListItem(int listIndex) {
        // The position refers to the order built by the last `populateValueField()` call, which is
        // the order of `_selectedListItems`.
        removeItem(currentItems.get(listIndex));
    }

    public void selectListItem(int listIndex) {
        // The position refers to the order in which `filterListItems()` appended items since the
        // last `showMenu()`.
        itemSelected(allItems.get(listIndex));
    }

    public void goBack() {
        backUp();
    }

    @Override
    public void showMenu() {
        // Cleared before `super.showMenu()`, so only items filtered for this opening are appended,
        // keeping list positions aligned with `allItems`.
        allItems.clear();
        super.showMenu();
    }

    @Override
    protected Collection filterListItems(Collection items) {
        Collection shownItems = super.filterListItems(items);
        // A null filter result adds nothing and is returned unchanged.
        if (shownItems != null) {
            allItems.addAll(shownItems);
        }
        return shownItems;
    }

    protected IListSearchDialog buildListSearchDialog( ListAttribute listAttribute ) {
        Context context = ContextObserver.getCurrentContext();
        List<Column> columns = new ArrayList<Column>();

        // The first column is a Boolean selection column 20 wide, followed by a value column (200)
        // and a description column (400), with headers taken from string resources.
        Column col = new Column("X", Boolean.class);
        col.setKeyID(Column.SELECTION_COLUMN_ID);
        col.setKey(String.valueOf(col.getKeyID()));
        col.setSize(20);
        columns.add(col);

        col = new Column(context.getString(R.string.dlg_hint_value), String.class);
        col.setKeyID(AndroidConstants.LIST_VALUE_COLUMN_ID);
        col.setKey(String.valueOf(col.getKeyID()));
        col.setSize(200);
        columns.add(col);

        col = new Column(context.getString(R.string.dlg_hint_desc), String.class);
        col.setKeyID(AndroidConstants.LIST_DESC_COLUMN_ID);
        col.setSize(400);
        columns.add(col);

        ListSearchDataProvider listDataProvider = new ListSearchDataProvider();
        // Copies the field's backend id onto the passed attribute before building the dialog, so
        // the caller's `ListAttribute` is changed.
        listAttribute.setBackendId(fieldSO.getBackendId());
        return new ListSearchDialog( fieldSO.getLabel(), listAttribute, listDataProvider, columns, true );
    }

    @Override
    protected int getDisplayItemCount() {
        return DISPLAY_ITEM_COUNT;
    }

    @Override
    protected void populateValueField() {
        String listTextValue = "";
        currentItems.clear();
        for (Object obj : _selectedListItems ) {
            ListItemSO nextSO = (ListItemSO) obj;
            currentItems.add(nextSO);
            // The first label is used alone and later labels are joined with `_valueSeparator`, so
            // A and B become "A" + separator + "B". If the first label is an empty string, the
            // next label is placed without a separator.
            if ( listTextValue.equals("") ) {
                listTextValue = getItemLabel(nextSO);
            } else {
                listTextValue = listTextValue + _valueSeparator + getItemLabel(nextSO);
            }
        }
        setFieldText(listTextValue);
    }

    public void setFieldText(final String s) {
        // The current context is cast to `Activity`, so a non-Activity context throws. A null
        // context falls back to posting on the view.
        Activity activity = (Activity) ContextObserver.getCurrentContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ListFieldView lv = (ListFieldView) _fieldComponent;
                lv.setValue(s);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            _fieldComponent.post(runnable);
        }
    }

    public String getFieldText() {
        ListFieldView lv = (ListFieldView)_fieldComponent;
        return (String) lv.getValue();
    }

    @Override
    public void updateState() {
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                // The value area is enabled only when the field is editable and not locked. The
                // note view is enabled when the field is not locked and notes are enabled.
                boolean canEdit = isEditable() && !isLocked();
                ListFieldView lv = (ListFieldView) _fieldComponent;
                lv.setEnabled( canEdit );
                if ( lv.getNoteView() != null ) {
                    lv.getNoteView().setEnabled(!isLocked() && isNoteEnabled() );
                }
            }
        });
    }

    public void setFocus() {
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ListFieldView lv = (ListFieldView) _fieldComponent;
                lv.setFocus();
            }
        });
    }

    protected void setNoteButtonIcon( final String noteImage ) {
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                AbstractFieldView lv = (AbstractFieldView) _fieldComponent;
                // The note flag is set only when the image name equals "note", ignoring case. A
                // null name clears it.
                lv.setHasNote( noteImage != null && noteImage.equalsIgnoreCase("note") );
            }
        });
    }

    @Override
    protected void setNoteButtonEnabled(final boolean value) {
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                AbstractFieldView lv = (AbstractFieldView) _fieldComponent;
                lv.getNoteView().setEnabled(value);
            }
        });
    }

    @Override
    protected void _applyTheme() {
        _fieldComponent.post( new Runnable() {
            @Override
            public void run() {
                ListFieldView lv = (ListFieldView) _fieldComponent;

                lv.setTypeFace( AndroidUtil.getFont(getThemeValueFieldFont()), AndroidUtil.getFontStyle(getThemeValueFieldFont()) );
                lv.setFontSize( AndroidUtil.getFontSize(getThemeValueFieldFont()) );
                Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
                if (color != null) {
                    lv.setColor( color.intValue() );
                }
                // Called from inside the posted runnable, so state refresh is posted again and
                // runs after the theme is applied.
                updateState();
            }
        });
    }

    @Override
    public int fitToWidth(int newWidth) {
        // Always reports the requested width back, whatever width the view actually takes.
        _fieldComponent.fitToWidth( newWidth );
        return newWidth;
    }

    /**
     * Invalidates the field component and recalculates the field sizes
     */
    @Override
    public void revalidate() {
        _fieldComponent.invalidate();
        calculateSizes();
    }

    @Override
    protected void errorNoItems() {
        Context context = _fieldComponent.getContext();
        // The error dialog is shown only when the view still has a context.
        if ( context != null ) {
            Framework.getInstance().showErrorDialog(
                    context.getString(R.string.field_list_no_items),
                    fieldSO.getLabel(),
                    null
            );
        }
    }

    /**
     * No message is shown when a parent selection is required.
     */
    @Override
    protected void errorSelectParent(String parentLabel) {

    }

    @Override
    public int getMinimumFieldComponentWidth() {
        return 30;
    }

    @Override
    protected IListFieldDisplay createMenu() {
        // The build properties are cast to `ListAttribute`, so this field must be built with list
        // attributes.
        return new ListDialog( fieldSO.getLabel(), (ListAttribute) fieldSO.getBuildProperties() );
    }
}
