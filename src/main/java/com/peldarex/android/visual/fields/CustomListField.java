/*
 * Shows a list-choice field on Android and lets the user pick entries from a list dialog. build
 * creates a ListFieldView and a ListDialog, and everything else uses both, so build must run
 * first. Tapping the value area starts selection through button_clicked, and tapping the note view
 * opens note editing. The base class fills the dialog through the menu_* callbacks, which also
 * fill allItems (offered entries) and currentItems (checked entries), and menu_show then opens the
 * dialog. Picks come back through onItemSelected and onItemUnselected, and populateValueField
 * joins the labels of the selected items into the displayed text.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.ListAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.util.ApplicationConstants;
import fw.visual.dialog.IListSearchDialog;
import fw.visual.fields.CustomListField_Generic;
import fw.visual.fields.IListFieldDisplay;
import fw.visual.table.Column;

import java.util.ArrayList;
import java.util.List;

public class CustomListField extends CustomListField_Generic
{
  /**
   * Created in build from the field's label and list attribute. The menu_* callbacks fill it,
   * menu_show displays it, and this field is its selection listener.
   */
  private ListDialog listDialog;
  /**
   * Entries offered by menu_addMenuItem, each kept once by equals; selectListItem indexes into
   * this list.
   */
  private List<ListItemSO> allItems = new ArrayList<>();
  /**
   * Entries marked checked by menu_addCheckboxItem, each kept once by equals; removeListItem
   * indexes into this list, not into allItems.
   */
  private List<ListItemSO> currentItems = new ArrayList<>();
  /**
   * Null until build creates it as a ListFieldView, which is why later methods cast it back to
   * that type.
   */
  private FittedLinearLayout _fieldComponent;

  public CustomListField(FieldSO fieldSO, IFieldListener listener, IFieldLabel fieldLabel)
  {
    super(fieldSO, listener, fieldLabel);
  }

  @Override
  public void build()
  {
    Typeface tf = AndroidUtil.getFont(getThemeValueFieldFont());
    int size = AndroidUtil.getFontSize(getThemeValueFieldFont());
    int style = AndroidUtil.getFontStyle(getThemeValueFieldFont());
    Integer color = AndroidUtil.getColor(getThemeValueFieldColor());

    _fieldComponent = new ListFieldView(ContextObserver.getCurrentContext(), fieldSO);

    ((ListFieldView)_fieldComponent).getValueFieldComponent().setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        // Takes focus away from whichever view holds it before button_clicked starts the
        // selection.
        View currentFocusedView = AndroidComponentFocusAdapter.getCurrentFocusedView();

        if (currentFocusedView != null)
        {
          currentFocusedView.clearFocus();
        }

        button_clicked();
      }

    });

    // Registers each child view of the field with the base class.
    for (Object component : ((ListFieldView)_fieldComponent).getVisualComponents())
    {
      addVisualComponent(component);
    }

    ((ListFieldView)_fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        editNote();
      }
    });

    ((ListFieldView)_fieldComponent).setTypeFace(tf, style);
    ((ListFieldView)_fieldComponent).setFontSize(size);
    if (color != null)
    {
      ((ListFieldView)_fieldComponent).setColor(color);
    }

    // Registering this field as the dialog's selection listener lets the dialog report the user's
    // picks back to this field.
    this.listDialog = new ListDialog(fieldSO.getLabel(), (ListAttribute)fieldSO.getBuildProperties());
    this.listDialog.setSelectionListener(this);
  }

  @Override
  public Object getValueFieldComponent()
  {
    return (ListFieldView)_fieldComponent;
  }

  @Override
  public Object getFieldComponent()
  {
    return _fieldComponent;
  }


  /**
   * The index is a position in currentItems; an index outside its range makes List.get throw
   * IndexOutOfBoundsException.
   */
  public void removeListItem(int index)
  {
    ListItemSO item = currentItems.get(index);
    removeItem(item);
  }

  /**
   * The index is a position in allItems, and the ListItemSO itself, not an object from the data
   * model, is passed to itemSelected.
   */
  public void selectListItem(int index)
  {
    ListItemSO so = allItems.get(index);
    itemSelected(so);
  }

  /**
   * Builds the search table from three columns: a 20-wide Boolean selection column with
   * SELECTION_COLUMN_ID, then a value column 200 wide and a description column 400 wide. For the
   * last two, the string key is their numeric key ID written as text.
   */
  @Override
  protected IListSearchDialog buildListSearchDialog(ListAttribute attrib)
  {
    Context ctx = ContextObserver.getCurrentContext();
    List<Column> hdr = new ArrayList<>();
    Column col = new Column("X", Boolean.class);
    col.setKeyID(Column.SELECTION_COLUMN_ID);
    col.setSize(20);
    hdr.add(col);
    col = new Column(ctx.getString(R.string.dlg_hint_value), String.class);
    col.setKeyID(AndroidConstants.LIST_VALUE_COLUMN_ID);
    col.setKey(String.valueOf(col.getKeyID()));
    col.setSize(200);
    hdr.add(col);
    col = new Column(ctx.getString(R.string.dlg_hint_desc), String.class);
    col.setKeyID(AndroidConstants.LIST_DESC_COLUMN_ID);
    col.setKey(String.valueOf(col.getKeyID()));
    col.setSize(400);
    hdr.add(col);
    ListSearchDataProvider provider = new ListSearchDataProvider();

    return new ListSearchDialog(fieldSO.getLabel(), attrib, provider, hdr);
  }

  /**
   * Clears both lists and the dialog together, so the dialog keeps no entries that the lists have
   * dropped.
   */
  @Override
  protected void menu_clearAll()
  {
    this.allItems.clear();
    this.currentItems.clear();
    this.listDialog.clearAll();
  }

  @Override
  protected void menu_addCheckboxItem(Object item)
  {
    // The duplicate check only protects currentItems; addSelectedItem is still called on the
    // dialog for a repeated item.
    ListItemSO li = dataModelObjectToListItemSO(item);
    if (!this.currentItems.contains(li)) {
      this.currentItems.add(li);
    }
    this.listDialog.addSelectedItem(li);
  }

  @Override
  protected void menu_addMenuItem(Object item)
  {
    // The duplicate check only protects allItems; addItem is still called on the dialog for a
    // repeated entry.
    ListItemSO li = dataModelObjectToListItemSO(item);
    if (!this.allItems.contains(li)) {
      this.allItems.add(li);
    }
    this.listDialog.addItem(li);
  }

  /**
   * Separators and the two error callbacks below have no effect on this field.
   */
  @Override
  protected void menu_addSeparator()
  {
  }

  @Override
  protected void menu_setHeader(Object item)
  {
    // The header item becomes the root of the dialog.
    this.listDialog.setRoot(dataModelObjectToListItemSO(item));
  }

  @Override
  protected void menu_show()
  {
    this.listDialog.show();
  }

  @Override
  protected void errorNoItems()
  {
  }

  @Override
  protected void errorSelectParent(String parent)
  {
  }

  /**
   * Joins the labels with _valueSeparator between them but not before the first. For example, "A",
   * "B" and "C" with separator ", " give "A, B, C"; no selection gives an empty text.
   */
  @Override
  protected void populateValueField()
  {
    StringBuilder sb = new StringBuilder();
    for (Object item : this._selectedListItems) {
      if (sb.length() == 0) {
        sb.append(getItemLabel(item));
      } else {
        sb.append(this._valueSeparator).append(getItemLabel(item));
      }
    }
    setFieldText(sb.toString());
  }

  @Override
  public void setFieldText(final String txt)
  {
    // The text can be set from any thread. It goes through the activity's UI thread when a current
    // context exists, and otherwise is posted to the view's queue.
    Activity a = (Activity)ContextObserver.getCurrentContext();
    Runnable r = new Runnable()
    {
      public void run()
      {
        ((ListFieldView)_fieldComponent).setValue(txt);
      }
    };
    if (a != null) {
      a.runOnUiThread(r);
    } else {
      this._fieldComponent.post(r);
    }
  }

  @Override
  public String getFieldText()
  {
    return (String)((ListFieldView)_fieldComponent).getValue();
  }

  @Override
  public int getMinimumFieldComponentWidth()
  {
    return 30;
  }

  /**
   * The field is enabled only when it is editable and not locked. The note view depends only on
   * lock and note state, not on editability.
   */
  public void updateState()
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((ListFieldView)_fieldComponent).setEnabled(isEditable() && !isLocked());
        if (((ListFieldView)_fieldComponent).getNoteView() != null)
        {
          ((ListFieldView)_fieldComponent).getNoteView().setEnabled(!isLocked() && isNoteEnabled());
        }
      }
    });
  }

  public void setFocus()
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((ListFieldView)_fieldComponent).setFocus();
      }
    });
  }

  /**
   * Only the icon name "note", in any letter case, marks the field as having a note; null or any
   * other name clears the mark.
   */
  @Override
  protected void setNoteButtonIcon(final String icon)
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((AbstractFieldView)_fieldComponent).setHasNote(icon != null && icon.equalsIgnoreCase("note"));
      }
    });
  }

  @Override
  protected void setNoteButtonEnabled(final boolean enabled)
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((AbstractFieldView)_fieldComponent).getNoteView().setEnabled(enabled);
      }
    });
  }

  /**
   * Reapplies the theme font, size and color on the UI thread, and keeps the current color when
   * the theme gives none. It ends with updateState, which posts a second runnable.
   */
  @Override
  protected void _applyTheme()
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((ListFieldView)_fieldComponent).setTypeFace(AndroidUtil.getFont(getThemeValueFieldFont()), AndroidUtil.getFontStyle(getThemeValueFieldFont()));
        ((ListFieldView)_fieldComponent).setFontSize((int)AndroidUtil.getFontSize(getThemeValueFieldFont()));
        Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
        if (color != null) {
          ((ListFieldView)_fieldComponent).setColor(color);
        }
        updateState();
      }
    });
  }

  /**
   * Resizes the view and reports the full maxWidth as the width used.
   */
  public int fitToWidth(int maxWidth)
  {
    _fieldComponent.fitToWidth(maxWidth);
    return maxWidth;
  }

  /**
   * Marks the view for redraw, then recalculates the field's sizes.
   */
  public void revalidate()
  {
    _fieldComponent.invalidate();
    calculateSizes();
  }

  /**
   * In nested navigation only the first item counts. It is looked up in dataModel by id and name
   * and ignored when not found; null or empty arrays do nothing. Other navigation types use the
   * base behaviour.
   */
  @Override
  public void onItemSelected(IListFieldDisplay source, ListItemSO[] items)
  {
    if (_attribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED) {
      if ((items != null) && (items.length > 0))
      {
        ListItemSO listItem = items[0];
        Object item = find(this.dataModel, listItem.getId(), listItem.getName());
        if (item != null) {
          itemSelected(item);
        }
      }
    } else {
      super.onItemSelected(source, items);
    }
  }

  /**
   * In nested navigation, unselecting the item that is the current header (the same instance) goes
   * back one level through backUp. Any other item that is found is removed from the selection.
   */
  @Override
  public void onItemUnselected(IListFieldDisplay source, ListItemSO[] items)
  {
    if (_attribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED)
    {
      if ((items != null) && (items.length > 0))
      {
        ListItemSO listItem = items[0];
        Object item = find(this.dataModel, listItem.getId(), listItem.getName());
        if (item != null)
        {
          if (this.currentHeader == item) {
            backUp();
          } else {
            removeItem(item);
          }
        }
      }
    } else {
      super.onItemUnselected(source, items);
    }
  }
}
