package fw.action.visual;

import fw.action.IList;
import fw.action.IListItem;
import fw.controller.IFieldListener;
import fw.object.attribute.ListAttribute;
import fw.object.structure.FieldSO;
import fw.visual.fields.CustomListField_Generic;

import java.util.Vector;

/**
 * List field wrapper: each setting is stored in listAttributes, then pushed straight into a
 * CustomListField_Generic, or applied by rebuilding any other field.
 */
public abstract class ListFieldComponent_Generic extends AbstractFieldComponent implements IListFieldComponent
{
  /**
   * The type of data model.
   */
  protected IListDataModel dataModel;

  /**
   * The data for the build of the component.
   */
  protected ListAttribute listAttributes = (ListAttribute)fieldAttributes;

  /**
   * Constructor.
   *
   * @param fieldSO the structure
   */
  public ListFieldComponent_Generic(FieldSO fieldSO)
  {
    // Field initializers such as listAttributes run only after this call returns, so
    // fieldAttributes is read once the superclass constructor has set it.
    super(fieldSO);
  }

  /**
   * Constructor that also sets the listener of the user interface component.
   *
   * @param fieldSO  the structure
   * @param listener the event listener
   */
  public ListFieldComponent_Generic(FieldSO fieldSO, IFieldListener listener)
  {
    super(fieldSO, listener);
  }

  /**
   * Used for radio buttons and check boxes list field components. Not used for these kind of fields.
   *
   * @param b setting
   */
  public void setButtonVisible(boolean b)
  {
  }

  /**
   * The item that is set as the root of the list.
   *
   * @return the list object
   */
  public Object getRootElement()
  {
    Object out = null;

    if (field instanceof CustomListField_Generic)
    {
      out = ((CustomListField_Generic)field).getHeader();
    }

    return out;
  }

  /**
   * Set the item that will be at the root of the list.
   *
   * @param listItem the item
   */
  public void setRootElement(Object listItem)
  {
    if (field instanceof CustomListField_Generic)
    {
      ((CustomListField_Generic)field).setHeader(listItem);
    }
  }

  /**
   * Display level.
   *
   * @return the level
   */
  public int getLevel()
  {
    return listAttributes.getLevel();
  }

  /**
   * Set the display level for the component.
   *
   * @param level the level
   */
  public void setLevel(int level)
  {
    // An unchanged level returns early, so no rebuild happens.
    if (level != getLevel())
    {
      // The attribute is updated first, so it holds the new level whether the field is updated in
      // place or rebuilt.
      listAttributes.setLevel(level);

      if (field instanceof CustomListField_Generic)
      {
        ((CustomListField_Generic)field).setLevel(level);
      }
      else
      {
        rebuild();
      }
    }
  }

  /**
   * Navigation type, tells the functional view of the list.
   *
   * @return the navigation type
   */
  public int getNavigationType()
  {
    return listAttributes.getNavigationType();
  }

  /**
   * Set the functional type of navigation for the field component.
   *
   * @param navigationType the value of the type
   */
  public void setNavigationType(int navigationType)
  {
    if (navigationType != getNavigationType())
    {
      listAttributes.setNavigationType(navigationType);
      if (field instanceof CustomListField_Generic)
      {
        ((CustomListField_Generic)field).setNavigationType(navigationType);
      }
      else
      {
        rebuild();
      }
    }
  }

  /**
   * Get the selected items in the tree.
   *
   * @return the selected items, an empty array if there are none
   */
  public Object[] getSelectedItems()
  {
    // The native value must be a Vector or null; any other type throws ClassCastException.
    Vector items = (Vector)getNativeValue();

    Object[] objItems;

    // A null or empty selection gives a zero-length array, never null.
    if (items == null || items.size() == 0)
    {
      objItems = new Object[0];
    }
    else
    {
      objItems = new Object[items.size()];

      for (int i = 0; i < objItems.length; i++)
      {
        objItems[i] = items.elementAt(i);
      }
    }

    return objItems;
  }

  /**
   * Set the selected items in the list.
   *
   * @param items the list of objects
   * @return always true
   */
  public boolean setSelectedItems(Object[] items)
  {
    Vector out = new Vector();

    // A null array skips the loop, so an empty Vector is set and the selection is cleared.
    for (int i = 0; items != null && i < items.length; i++)
    {
      out.addElement(items[i]);
    }

    setNativeValue(out);

    return true;
  }

  /**
   * Set the selection type for the tree. The options are single
   * selection or multi-selection.
   *
   * @param selectionType the value
   */
  public void setSelectionType(int selectionType)
  {
    if (selectionType != getSelectionType())
    {
      listAttributes.setSelectionType(selectionType);
      if (field instanceof CustomListField_Generic)
      {
        // Selection type 1 turns on multi-selection.
        ((CustomListField_Generic)field).setMultiSelection(selectionType == IFieldComponent.SELECT_MULTI);
      }
      else
      {
        rebuild();
      }
    }
  }

  /**
   * Selection type.
   *
   * @return the selection type
   */
  public int getSelectionType()
  {
    return listAttributes.getSelectionType();
  }

  /**
   * The data model used by the list.
   *
   * @return returns the appropriate data model
   */
  public IListDataModel getDataModel()
  {
    return dataModel;
  }

  /**
   * Set the data model for the list.
   *
   * @param model interface implementing the ListField model
   */
  public void setDataModel(IListDataModel model)
  {
    // The model is kept here even when the field cannot take it, so rebuild() can restore it.
    this.dataModel = model;

    if (field instanceof CustomListField_Generic)
    {
      ((CustomListField_Generic)field).setDataModel(model);
    }
  }

  /**
   * Get the model's IList object.
   *
   * @return the IList object
   */
  public IList getList()
  {
    IList out = null;

    // Null unless the model is a ListFieldDataModel.
    if (dataModel instanceof ListFieldDataModel)
    {
      out = ((ListFieldDataModel)dataModel).getList();
    }

    return out;
  }

  /**
   * Set the context list of the list field component.
   *
   * @param list the list to build the tree from
   */
  public void setList(IList list)
  {
    // Does nothing unless the field is a CustomListField_Generic.
    if (field instanceof CustomListField_Generic)
    {
      // Take the data model from the field.
      dataModel = ((CustomListField_Generic)field).getDataModel();

      // The field's existing model is reused with the new list, and the field's items are cleared.
      // Otherwise a new model is created around the list.
      if (dataModel instanceof ListFieldDataModel)
      {
        ((ListFieldDataModel)dataModel).setList(list);

        ((CustomListField_Generic)field).clearItems();
      }
      else
      {
        setDataModel(new ListFieldDataModel(list));
      }
    }
  }

  /**
   * Get the item that was set as the root of the list.
   *
   * @return the list item object
   */
  public IListItem getRootListItemElement()
  {
    Object root = getRootElement();

    // A root that is not an IListItem, including null, gives null.
    if (root instanceof IListItem)
    {
      root = (IListItem)root;
    }
    else
    {
      root = null;
    }

    return (IListItem)root;
  }

  /**
   * Set the item that will be at the root of the list.
   *
   * @param listItem the item
   */
  public void setRootListItemElement(IListItem listItem)
  {
    setRootElement(listItem);
  }

  /**
   * Get the selected list items in the tree.
   *
   * @return the selected list items, an empty array if there are none
   */
  public IListItem[] getSelectedListItems()
  {
    Vector items = (Vector)getNativeValue();

    IListItem[] objItems;

    if (items == null || items.size() == 0)
    {
      objItems = new IListItem[0];
    }
    else
    {
      Vector listItems = new Vector();

      // Elements that are not IListItem are dropped, so the result can be shorter than the
      // selection.
      for (int i = 0; i < items.size(); i++)
      {
        Object next = items.elementAt(i);
        if (next instanceof IListItem)
        {
          listItems.addElement(next);
        }
      }

      objItems = new IListItem[listItems.size()];

      for (int i = 0; i < listItems.size(); i++)
      {
        objItems[i] = (IListItem)listItems.elementAt(i);
      }
    }

    return objItems;
  }

  /**
   * Set the selected items in the tree.
   *
   * @param items the list of objects
   * @return true if the items could be set
   */
  public boolean setSelectedListItems(IListItem[] items)
  {
    // An IListItem[] is accepted as Object[] through array covariance.
    return setSelectedItems(items);
  }

  /**
   * Rebuild the field component, keeping the data model and the root element.
   */
  public void rebuild()
  {
    // Model and root are captured before super.rebuild() and applied again after it, so the new
    // field keeps them. Reversing the order would lose them.
    IListDataModel model = getDataModel();
    Object rootElement = getRootElement();

    super.rebuild();

    setDataModel(model);
    setRootElement(rootElement);
  }

  /**
   * Set the separator string used by the field to separate objects.
   *
   * @param separator the object separator string
   */
  public void setSeparator(String separator)
  {
    // Stored without a change check, and the field is updated in place rather than rebuilt.
    listAttributes.setSeparator(separator);

    if (field instanceof CustomListField_Generic)
    {
      ((CustomListField_Generic)field).setSeparator(separator);
    }
  }

  /**
   * Get the separator string used.
   *
   * @return the separator
   */
  public String getSeparator()
  {
    return listAttributes.getSeparator();
  }

  /**
   * Get the maximum number of character that is displayed in a String representation of the element.
   *
   * @return the limit, 0 if the field does not support it
   * @see #setMaxItemCharLength(int)
   */
  public int getMaxItemCharLength()
  {
    // 0 is returned when the field is not a CustomListField_Generic.
    int out = 0;

    if (field instanceof CustomListField_Generic)
    {
      out = ((CustomListField_Generic)field).getMaxItemCharLength();
    }

    return out;
  }

  /**
   * Set the maximum number of character that is displayed in a String representation of the element.
   *
   * @param chars the limit
   * @see #getMaxItemCharLength()
   */
  public void setMaxItemCharLength(int chars)
  {
    // Ignored for fields that are not a CustomListField_Generic.
    if (field instanceof CustomListField_Generic)
    {
      ((CustomListField_Generic)field).setMaxItemCharLength(chars);
    }
  }
}
