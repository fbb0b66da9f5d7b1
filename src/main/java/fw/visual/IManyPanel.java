/*
 * Declares a panel that shows many-to-one instances and lets a caller select, add, edit and delete
 * them. Data comes in through setManyInstances, and later changes arrive through instanceAdded,
 * instanceDeleted and updateInstance. Selection is exposed as a single instance, by index and as a
 * list. The panel also carries sort order, reset and update of view state, and default values for
 * same and next fields.
 */
package fw.visual;

import fw.object.container.ManyToOneInstance;
import fw.object.structure.FieldSO;
import fw.visual.table.IInstanceSelectionListener;
import fw.visual.table.IManyListView;

import java.util.Collection;
import java.util.List;

public interface IManyPanel extends IDataPanel, ILockable, IEditable {

	public IManyListView getView();

	public Object getPanel();

	/**
	 * set the many instances
	 * 
	 * @param manyInstances
	 */
	public void setManyInstances(List manyInstances);

	/**
	 * get collection of manyInstances
	 */
	public Collection getManyInstances();

	public void setInstanceSelectionListener(
			IInstanceSelectionListener listener);

	public void instanceAdded(ManyToOneInstance info);

	/**
	 * Deletion is reported by a long id, while additions and updates pass the whole
	 * ManyToOneInstance.
	 */
	public void instanceDeleted(long id);

	public void setDeleteButtonListener(
			GenericManyToolbarButtonActionAdapter delete);

	public void setEditButtonListener(GenericManyToolbarButtonActionAdapter edit);

	public void editSelectedInstance();

	public void deleteSelectedInstance();

	public ManyToOneInstance getSelectedInstance();

	public void setSelectedInstance(ManyToOneInstance info);

	public int getSelectedInstanceIndex();

	public void selectInstance(int index);

	/**
	 * set selected data from another collection
	 */
	public void setSelectedInstances(Collection c);

	/**
	 * get selected data
	 */
	public List getSelectedInstances();

	public void clear();

	public List getSorting();

	public void setSorting(List sorting);

	public boolean hasData();

	public void updateStateObject();

	public void resetState();

	public void setFocus();

	/**
	 * @param one
	 */
	public Object getDefaultSameValue(FieldSO one);

	/**
	 * @param one
	 */
	int getDefaultNextValue(FieldSO one);

	/**
	 * refresh many instances
	 */
	void refresh();

	void updateInstance(ManyToOneInstance m, boolean isEdit);
}
