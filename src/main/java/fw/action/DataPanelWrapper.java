/*
 * Adapts a data panel controller to the IDataPanel interface, so screen switching, field lookup,
 * instance rows, selection, scrolling, sorting and sizing are all passed to the controller or to
 * the panel it holds. Instance wrappers are built on demand and kept per ManyToOneInstance in a
 * hashtable until clear() runs. getCurrentInstance also remembers the last wrapper it returned. On
 * many-field screens, wrappers are linked to the parent panel's many-field data object, which is
 * found through the parent field definition. Methods that change the screen or the current
 * instance first try to accept any open instance edit, and stop if that fails.
 */
package fw.action;

import fw.controller.DataPanelController_Common;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;
import fw.util.MainContainer;
import fw.visual.util.MultiSplitPanelComponentAdjuster;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DataPanelWrapper implements IDataPanel
{
   /**
    * Shared empty arrays, so getFields and getInstances return an empty array rather than null
    * when there is nothing to expose.
    */
   protected static IField[] EMPTY_FIELDS = new IField[0];
   protected static IInstance[] EMPTY_INSTANCES = new IInstance[0];
   
   /**
    * Wrapper last returned by getCurrentInstance; it is set back to null when the controller's
    * instance is not a ManyToOneInstance.
    */
   protected IInstance currInstanceWrapper = null;
   
   /**
    * Maps each ManyToOneInstance to its wrapper, so repeated calls hand back the same wrapper
    * objects; createInstanceWrapper adds entries and only clear() removes them.
    */
   protected Hashtable 	 		manyToOneInstancesCache = new Hashtable();

   protected DataPanelController_Common dataPanelController;
   
   public DataPanelWrapper(DataPanelController_Common dataPanelController)
   {
      this.dataPanelController = dataPanelController;
   }

   @Override
   public IScreenDefinition getActiveScreen()
   {
      ScreenSO currScreenSO = dataPanelController.getCurrentScreen();
      
      // Returns null when the controller has no current screen; otherwise the definition is looked
      // up by the screen's ID.
      return (currScreenSO == null) ? null : ApplicationWrapper.getCurrentInstance().getScreenDefinition(currScreenSO.getId());
   }

   @Override
   public boolean setActiveScreen(int screenID)
   {
      boolean result = false;
      
      ScreenDefinition screenDef = (ScreenDefinition)ApplicationWrapper.getCurrentInstance().getScreenDefinition(screenID);
      // An unknown screen ID returns false and leaves any editing state untouched.
      if (screenDef != null)
      {
         // An open instance edit must be accepted and closed before switching; if acceptance fails
         // the screen stays as it is. After a successful accept, a locked frame is unlocked unless
         // this panel is a popup.
         if (isInstanceEditing())
            if (!acceptInstanceEditing(true))
               return result;
            else if (MainContainer.getInstance().getFrame().isLocked()
               && !isPopup())
               MainContainer.getInstance().getFrame().setLocked(false);
         result = dataPanelController.setCurrentScreen(screenDef.getScreenSO());
      }
      
      return result;
   }

   @Override
   public IField[] getFields()
   {
      IField[] fields;
      
      // Fields are exposed only in form mode; outside it the result is always empty.
      if (dataPanelController.getPanelFormMode())
      {
         List fieldObj = dataPanelController.getDataPanel().getDataPanel().getFields();
         if (fieldObj != null)
         {
            // One wrapper per visual field, in the same order as the panel's field list.
            fields = new IField[fieldObj.size()];
            if (fieldObj != null)
               for (int i = 0; (fieldObj != null) && (i < fieldObj.size()); i++)
               {
                  fw.visual.IField field = (fw.visual.IField)fieldObj.get(i);
                  fields[i] = field.getWrapper();
               }
         }
         else
            fields = EMPTY_FIELDS;
      }
      else
         fields = EMPTY_FIELDS;

      return fields;
   }

   @Override
   public boolean isLocked()
   {
      return dataPanelController.getDataPanel().isLocked();
   }

   @Override
   public void setEditable(boolean state)
   {
      // The panel's state is set first; then, in form mode, each field is forced to the same state
      // so field editability follows the panel.
      dataPanelController.getDataPanel().setEditable(state);
      if (dataPanelController.getPanelFormMode())
      {
         IField[] fields = getFields();
         for (int i = 0; (fields != null) && (i < fields.length); i++)
            fields[i].forceEditable(state);
      }
   }

   @Override
   public void setLocked(boolean value)
   {
      dataPanelController.getDataPanel().setLocked(value);
   }

   @Override
   public boolean isEditable()
   {
      return dataPanelController.getDataPanel().isEditable();
   }

   @Override
   public boolean isFormMode()
   {
      return dataPanelController.getPanelFormMode();
   }

   @Override
   public IInstance getCurrentInstance()
   {
      IInstance instance = null;

      // Without a current record the result is null, and the remembered wrapper is left as it was.
      IRecord currentRecord = Framework.getInstance().getCurrentRecord();
      if (currentRecord != null)
      {
         OneToOneInstance inst = dataPanelController.getInstance();
         if (!(inst instanceof ManyToOneInstance))
            currInstanceWrapper = null;
         else
         {
            ManyToOneInstance manyToOneInst = (ManyToOneInstance)inst;
            // The remembered wrapper is reused while it wraps an equal instance; selecting a
            // different row makes equals false, so a new wrapper is built and also stored in the
            // cache.
            if (
               (currInstanceWrapper == null)
               || ((currInstanceWrapper != null) 
               && !manyToOneInst.equals(
                  ((InstanceWrapper)currInstanceWrapper).getManyToOneInstance()
               ))
            )
               currInstanceWrapper = createInstanceWrapper(currentRecord, manyToOneInst, getActiveScreen());
            instance = currInstanceWrapper;
         }
      }

      return instance;
   }

   @Override
   public IInstance[] getInstances()
   {
      return getInstances(true);
   }

   public IInstance[] getInstances(boolean loadIfNeeded)
   {
      IInstance[] instances;
      
      IRecord currentRecord = Framework.getInstance().getCurrentRecord();
      // getInstances() passes true here, letting the controller load instances when it needs to.
      Vector manyToOneInstances = dataPanelController.getCurrentInstances(loadIfNeeded);

      if ((currentRecord == null) || (manyToOneInstances == null) || (manyToOneInstances.size() == 0))
         instances = EMPTY_INSTANCES;
      else
      {
         instances = new IInstance[manyToOneInstances.size()];
         for (int i = 0; i < manyToOneInstances.size(); i++)
         {
            ManyToOneInstance inst = (ManyToOneInstance)manyToOneInstances.elementAt(i);
            // Cached wrappers are looked up by instance, which keeps wrapper identity stable
            // across calls; missing ones are created and cached.
            IInstance instWrapper = (IInstance)manyToOneInstancesCache.get(inst);
            if (instWrapper == null)
               instWrapper = createInstanceWrapper(currentRecord, inst, getActiveScreen());
            instances[i] = instWrapper;
         }
      }

      return instances;
   }

   /**
    * Needs a non-null screen definition, since its type is read at once. On a many-field screen it
    * tries to tie the wrapper to the parent many-field data object; when there is no such object,
    * or the screen is of another type, a plain wrapper is built.
    */
   private IInstance createInstanceWrapper(IRecord currentRecord, ManyToOneInstance manyToOneInst, IScreenDefinition screenDef)
   {
      IInstance wrapper = null;

      // screen type 2: many-field screen
      if (screenDef.getType() == IScreenDefinition.MANY_FIELD)
      {
         IManyFieldDataObject parentDO = getParentManyFieldDataObject();
         if (parentDO != null)
            wrapper = ApplicationWrapper.getCurrentInstance()
               .createManyFieldInstanceWrapper(currentRecord, manyToOneInst, parentDO,
               ((ManyFieldWrapper_Generic)parentDO).getParentInstanceID());
      }
      
      if (wrapper == null)
         wrapper = ApplicationWrapper.getCurrentInstance()
            .createInstanceWrapper(currentRecord, manyToOneInst);
         
      // The wrapper is stored under its instance and replaces any earlier entry for an equal key.
      manyToOneInstancesCache.put(manyToOneInst, wrapper);
   
      return wrapper;
   }

   protected IManyFieldDataObject getParentManyFieldDataObject()
   {
      IManyFieldDataObject manyFieldDO = null;
      // The lookup goes parent field definition, then the data panel of that field's screen, then
      // the field with the same ID there, kept only if it is an IManyFieldDataObject. Any missing
      // link gives null.
      FieldDefinition parentFieldDef = getParentFieldDefinition();
      // field type 9: many-field
      if ((parentFieldDef != null) && (parentFieldDef.getType() == IFieldDefinition.MANY))
      {
         int parentScreenID = parentFieldDef.getScreenDefinition().getID();
         IDataPanel parentDataPanel = Framework.getInstance().findDataPanel(parentScreenID);
         if (parentDataPanel != null)
         {
            IDataObject dataObject = parentDataPanel.getField(parentFieldDef.getID());
            if (dataObject instanceof IManyFieldDataObject)
               manyFieldDO = (IManyFieldDataObject)dataObject;
         }
      }

      return manyFieldDO;
   }

   public DataPanelController_Common getDataPanelController()
   {
      return dataPanelController;
   }

   @Override
   public IField getField(int fieldID)
   {
      IField[] fields = getFields();
      // Linear search over getFields, where the first matching ID wins. Outside form mode
      // getFields is empty, so the result is null.
      for (int i = 0; i < fields.length; i++)
         if ((fields[i] != null) && (fields[i].getID() == fieldID))
         {
            return fields[i];
         }

      return null;
   }

   public FieldDefinition getParentFieldDefinition()
   {
      FieldDefinition parentField = null;

      ScreenSO screen = dataPanelController.getCurrentScreen();
      // screen type 2: many-field screen, whose parent is the owning field
      if ((screen != null) && (screen.getTypeId() == IScreenDefinition.MANY_FIELD))
      {
         // The parent of a many-field screen is a FieldSO, whose ID gives the field definition.
         FieldSO fieldSO = (FieldSO)screen.getParent();
         if (fieldSO != null)
            parentField = (FieldDefinition)
               ApplicationWrapper.getCurrentInstance().getFieldDefinition(fieldSO.getId());
      }
      return parentField;
   }
   
   public void updateInstance(ManyToOneInstance manyToOneInst)
   {
      dataPanelController.getDataPanel().getDataPanel().updateInstance(manyToOneInst);
   }

   public void instanceDeleted(int instanceID)
   {
      // Added and deleted instances are passed to the panel only outside form mode.
      if (!dataPanelController.getPanelFormMode())
         dataPanelController.getDataPanel().getDataPanel().instanceDeleted(instanceID);
   }

   public void instanceAdded(ManyToOneInstance instance)
   {
      if (!dataPanelController.getPanelFormMode())
         dataPanelController.getDataPanel().getDataPanel().instanceAdded(instance);
   }
   
   @Override
   public boolean isPopup()
   {
      return dataPanelController.getDataPanel().getDataPanel().isPopup();
   }

   @Override
   public long[] getInstanceIDs()
   {
      long[] intIDs;
   
      // IDs are sorted ascending by insertion: each one goes before the first stored ID that is
      // larger, and duplicates are kept. For example, 5, 2, 9, 2 becomes [5], then [2,5], then
      // [2,5,9], then [2,2,5,9].
      Vector manyToOneInstances = dataPanelController.getCurrentInstances();
      Vector ids = new Vector();
      int i;
      for (i = 0; i < manyToOneInstances.size(); i++)
      {
         ManyToOneInstance instance = (ManyToOneInstance)manyToOneInstances.elementAt(i);
         long instanceID = instance.getInstanceId();
         boolean added = false;
         for (int j = 0; j < ids.size() && !added; j++)
         {
            Long id = (Long)ids.elementAt(j);
            if (id.longValue() > instanceID)
            {
                ids.insertElementAt(new Long(instanceID), j);
                added = true;
            }
         }
         if (!added)
            ids.addElement(new Long(instanceID));
      }

      intIDs = new long[ids.size()];
      for (i = 0; i < ids.size(); i++)
         intIDs[i] = ((Long)ids.elementAt(i)).longValue();

      return intIDs;
   }

   @Override
   public int getType()
   {
      return TYPE_DATA;
   }

   @Override
   public boolean isInstanceEditing()
   {
      // A non-zero current instance ID from the controller means an instance is open for editing.
      return dataPanelController.getCurrentInstanceID() != 0;
   }

   @Override
   public boolean acceptInstanceEditing()
   {
      return acceptInstanceEditing(true);
   }

   @Override
   public boolean acceptInstanceEditing(boolean close)
   {
      // Returns false when nothing is being edited; otherwise it presses the panel's accept, and
      // close decides whether the editor closes.
      return isInstanceEditing() ? dataPanelController.getDataPanel().getDataPanel().acceptManyButtonPressed(close) : false;
   }

   @Override
   public boolean cancelInstanceEditing()
   {
      boolean result;
      
      if (isInstanceEditing())
      {
         dataPanelController.getDataPanel().getDataPanel().cancelManyButtonPressed();
         result = true;
      }
      else
         result = false;
         
      return result;
   }

   @Override
   public boolean setCurrentInstance(IInstance instance)
   {
      boolean result = false;

      // Goes on only if no edit is open or the open one is accepted without closing. A null
      // instance then counts as success, and an instance from another screen returns false.
      if (!isInstanceEditing() || acceptInstanceEditing(false))
      {
         if (instance != null)
         {
            if (dataPanelController.getCurrentScreen().getId() == instance.getScreenID())
            {
               ManyToOneInstance instObj = ((InstanceWrapper)instance).getManyToOneInstance();
               dataPanelController.instanceSelected(instObj, true);
               // True only if the selection left an instance open for editing.
               result = isInstanceEditing();
            }
         }
         else
            result = true;
      }

      return result;
   }
   
   @Override
   public IInstance getSelectedInstance()
   {
      IInstance instance;

      // Selection is reported only on screens that are not one-to-one; otherwise the result is
      // null.
      if (isManyFieldScreen())
      {
         ManyToOneInstance instSelected = dataPanelController.getDataPanel().getDataPanel().getSelectedInstance();
   
         instance = findInstanceWrapper(instSelected);
      }
      else
         instance = null;

      return instance;
   }

   public IInstance findInstanceWrapper(ManyToOneInstance instObj)
   {
      if (instObj != null)
      {
         IInstance[] instances = getInstances();
         for (int i = 0; i < instances.length; i++)
         {
            InstanceWrapper wrapper = (InstanceWrapper)instances[i];
            // Matches by object identity or by equal instance ID, returning the first match in
            // getInstances order. That call may load instances and create wrappers.
            if (wrapper.getManyToOneInstance() == instObj
               || wrapper.getID() == instObj.getInstanceId())
                  return wrapper;
         }
            
         return null;
      }
      else
         return null;
   }
   
   @Override
   public Vector getAllSelectedInstances()
   {
      Vector vector;

      // Returns null on one-to-one screens; on other screens, selected instances that have no
      // wrapper are skipped.
      if (isManyFieldScreen())
      {
         List instsSelected = dataPanelController.getDataPanel().getDataPanel().getSelectedInstances();
   
         vector = new Vector();
         if (instsSelected != null)
            for (int i = 0; (instsSelected != null) && (i < instsSelected.size()); i++)
            {
               ManyToOneInstance instObj = (ManyToOneInstance)instsSelected.get(i);
               IInstance wr = findInstanceWrapper(instObj);
               if (wr != null)
                  vector.addElement(wr);
            }
      }
      else
         vector = null;

      return vector;
   }

   @Override
   public void setSelectedInstance(IInstance instance)
   {
      ManyToOneInstance instObj = ((InstanceWrapper)instance).getManyToOneInstance();

      dataPanelController.getDataPanel().getDataPanel().setSelectedInstance(instObj);
   }

   @Override
   public void setSelectedInstances(Vector instances)
   {
      // Each wrapper is unwrapped to its instance; a null vector sends an empty selection to the
      // panel.
      Vector instancesObj = new Vector();
      for (int i = 0; (instances != null) && (i < instances.size()); i++)
      {
         InstanceWrapper wr = (InstanceWrapper)instances.elementAt(i);
         instancesObj.addElement(wr.getManyToOneInstance());
      }
      
      dataPanelController.getDataPanel().getDataPanel().setSelectedInstances(instancesObj);
   }
   
   @Override
   public boolean isMassUpdateMode()
   {
      return dataPanelController.isMassUpdateMode();
   }

   public boolean isManyFieldScreen()
   {
      // screen type 0: single (non-many) screen
      return (getActiveScreen().getType() != IScreenDefinition.ONE_TO_ONE);
   }

   @Override
   public Object getPanelComponent()
   {
      return dataPanelController.getDataPanel().getDataPanel().getPanel().getComponent();
   }
   
   @Override
   public void setComponentEnabled(int componentID, boolean enabled)
   {
      dataPanelController.getDataPanel().getDataPanel().setComponentEnabled(componentID, enabled);
   }
   
   @Override
   public void setComponentVisible(int componentID, boolean visible)
   {
      dataPanelController.getDataPanel().getDataPanel().setComponentVisible(componentID, visible);
   }
   
   @Override
   public Object getComponent(int componentID)
   {
      return dataPanelController.getDataPanel().getDataPanel().getComponent(componentID);
   }
   
   @Override
   public int getVerticalScrollValue()
   {
      return dataPanelController.getDataPanel().getDataPanel().getVerticalScrollValue();
   }
   
   @Override
   public int setVerticalScrollValue(int position)
   {
      // Returns the position read back from the panel after setting it, not the requested value.
      dataPanelController.getDataPanel().getDataPanel().setVerticalScrollValue(position);
      return dataPanelController.getDataPanel().getDataPanel().getVerticalScrollValue();
   }
   
   @Override
   public int getHorizontalScrollValue()
   {
      return dataPanelController.getDataPanel().getDataPanel().getHorizontalScrollValue();
   }
   
   @Override
   public int setHorizontalScrollValue(int position)
   {
      dataPanelController.getDataPanel().getDataPanel().setHorizontalScrollValue(position);
      return dataPanelController.getDataPanel().getDataPanel().getHorizontalScrollValue();
   }

   @Override
   public void scrollToField(int fieldID)
   {
      // Only in form mode; the first field with the ID is scrolled into view, and nothing happens
      // if none matches.
      if (dataPanelController.getPanelFormMode())
      {
         List fieldObj = dataPanelController.getDataPanel().getDataPanel().getFields();
         
         fw.visual.IField field = null;
         if (fieldObj != null)
            for (int i = 0; (field == null) && (fieldObj != null) && (i < fieldObj.size()); i++)
            {
               fw.visual.IField currentField = (fw.visual.IField)fieldObj.get(i);
               if (currentField.getID() == fieldID)
                  field = currentField;
            }
         
         if (field != null)
            dataPanelController.getDataPanel().getDataPanel().ensureFieldVisible(field);
      }
   }

   @Override
   public Vector getSorting()
   {
      // The panel's sorting is copied into a new Vector, so changes to the result do not reach the
      // panel; non-many screens get an empty Vector.
      return dataPanelController.isManyScreen() ? new Vector(dataPanelController.getDataPanel().getDataPanel().getSorting()) : new Vector();
   }
   
   @Override
   public void setSorting(Vector sorting)
   {
      if (dataPanelController.isManyScreen())
         dataPanelController.getDataPanel().getDataPanel().setSorting(sorting);
   }

   @Override
   public void updateFieldData()
   {
      dataPanelController.getDataPanel().collectFormData();
   }

   @Override
   public IField getField(String fieldBackendID)
   {
      // The backend ID is turned into the internal field ID before the lookup.
      int fieldID = ApplicationWrapper.getCurrentInstance()
         .getInternalFieldID(fieldBackendID);
      return this.getField(fieldID);
   }

   @Override
   public void scrollToField(String fieldBackendID)
   {
      int fieldID = ApplicationWrapper.getCurrentInstance()
         .getInternalFieldID(fieldBackendID);
      scrollToField(fieldID);
   }
   
   @Override
   public boolean setActiveScreen(String screenBackendID)
   {
      int screenID = ApplicationWrapper.getCurrentInstance()
         .getInternalScreenID(screenBackendID);
      return setActiveScreen(screenID);
   }

   @Override
   public boolean setActiveScreen(String screenBackendID, IInstance instance)
   {
      boolean result = false;
      
      int screenID = ApplicationWrapper.getCurrentInstance()
         .getInternalScreenID(screenBackendID);
      if (instance != null)
      {
         if (!isInstanceEditing() || acceptInstanceEditing(false))
         {
            // The screen is switched only if the instance belongs to another screen, and the
            // target must exist and be that instance's screen, otherwise the result is false.
            if (dataPanelController.getCurrentScreen().getId() != instance.getScreenID())
            {
               ScreenDefinition screenDef = (ScreenDefinition)ApplicationWrapper.getCurrentInstance().getScreenDefinition(screenID);
               if ((screenDef == null) || ((screenDef != null) && (screenDef.getID() != instance.getScreenID())))
                  return result;
   
               dataPanelController.setCurrentScreen(screenDef.getScreenSO(), true);
            }
            ManyToOneInstance instObj = ((InstanceWrapper)instance).getManyToOneInstance();
            dataPanelController.instanceSelected(instObj, true);
            result = isInstanceEditing();
         }
      }
      else
         result = setActiveScreen(screenBackendID);
         
      return result;
   }
   
   @Override
   public boolean collectFieldData(boolean callEvents)
   {
      boolean result = false;
      if (dataPanelController != null)
      {
         // With callEvents, the controller's updateFormData result is returned; without it, data
         // is only collected and the result is true.
         if (callEvents)
            result = dataPanelController.updateFormData();
         else
         {
            dataPanelController.collectFormData();
            result = true;
         }
      }
      
      return result;
   }

   public void clear()
   {
      // Emptying the cache makes the next getInstances call build fresh wrappers.
      if (manyToOneInstancesCache != null)
         manyToOneInstancesCache.clear();
   }

   @Override
   public void setHeight(double percentage)
   {
      // Nothing happens when there is no controller or panel; otherwise the panel component's
      // height is adjusted to the given percentage.
      if ((dataPanelController != null) && (dataPanelController.getDataPanel() != null))
         MultiSplitPanelComponentAdjuster.adjustHeight(dataPanelController.getDataPanel().getComponent(), percentage);
   }

   @Override
   public void setWidth(double percentage)
   {
      if ((dataPanelController != null) && (dataPanelController.getDataPanel() != null))
         MultiSplitPanelComponentAdjuster.adjustWidth(dataPanelController.getDataPanel().getComponent(), percentage);
   }
}
