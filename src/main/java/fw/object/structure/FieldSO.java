/*
 * Holds one field of a screen tree: its ids, type, list link, hidden flag, a build-properties
 * attribute from AttributeFactory, button image bytes, and per-language label, tip and URL in
 * MLSObject entries keyed by language id. Text getters resolve through the current language's
 * entry, then the default language's entry, then the single-language label, tip and url fields.
 * languageChanged and defaultLanguageChanged set the two language ids and pass them on to the
 * attribute when it is an IMultiLangAttribute. Most setters report whether the value changed
 * through setModified. copyValues deep-copies the attribute, language entries, image bytes and,
 * for grid fields, child fields.
 */
package fw.object.structure;

import fw.object.attribute.AttributeFactory;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.IMultiLangAttribute;
import fw.object.attribute.ListAttribute;
import fw.object.container.LanguageContainer;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * 
 * <b>Description:</b>
 * Structure object for a field.
 *
 */
public class FieldSO extends TreeNodeSO {

	private static final long serialVersionUID = 1L;
	
	private int id;
	private int screenId;
	/**
	 * A value of -1 means the field has no list of its own, and getEffectiveListId then resolves
	 * one through a parent field.
	 */
	private int listId;
    private int typeId;
	private String displayLabel;

	// Single Language 
	private String label;
	private String tip;
	private String url;
	
	private Object actionProperties;
	private boolean hidden;
	private String backendId;
	/**
	 * Keys are Integer language ids and values are MLSObject entries; at most one entry per
	 * language.
	 */
	private HashMap mlsMap =
		new HashMap();

	private GenericAttribute buildProperties;
	/**
	 * Read by getNodeParentID only when the parent type is a field; -1 until set.
	 */
	private int parentFieldId = -1;

	// Image data for a button field
	private byte[] buttonImageData;
	private byte[] buttonDisabledImageData;
	
	/**
	 * init sets this to -1, while defaultLangId stays 0 until defaultLanguageChanged is called.
	 */
	private int curLangId;
    private int defaultLangId;
	
	/**
	 * Per-language label, URL and tip; as an inner class each instance is bound to one owning
	 * FieldSO.
	 */
	public class MLSObject implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;
		final private FieldSO owner = FieldSO.this;
		private int langId;
		private String label;
		private String url;
		private String tip;
		
		MLSObject(int id, String label, String url, String tip) {
			this.langId = id;
			this.label = label;
			this.url = url;
			this.tip = tip;
		}
		
		public int getLangId() {
			return langId;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String s) {
			label = s;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String s) {
			url = s;
		}
		public String getTip() {
			return tip;
		}
		public void setTip(String s) {
			tip = s;
		}
		/**
		 * The copy keeps the same owning FieldSO; setMLSObjects rebuilds entries so copies added
		 * to another field get that field as owner.
		 */
		public Object clone() {
			return owner.new MLSObject(langId, label, url, tip);
		}
	}
	
	private MLSObject curMls;
	
	/**
	 * Leaves buildProperties null and the language ids at 0; makeCopy fills the instance through
	 * copyValues.
	 */
	public FieldSO() {
	}

	/**
	 * Each constructor passes a null first argument and the sort order to the superclass, then
	 * funnels into init.
	 */
	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		int sortOrder) {
		super(null, sortOrder);
		init(id, screenId, typeId, label, "", -1, false);
	}

	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		int sortOrder,
		int listId) {
		super(null, sortOrder);
		init(id, screenId, typeId, label, "", listId, false);
	}

	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		int sortOrder,
		int listId,
		boolean isHidden) {
		super(null, sortOrder);
		init(id, screenId, typeId, label, "", listId, isHidden);
	}

	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		int sortOrder,
		GenericAttribute attribute) {
		super(null, sortOrder);
		// Assigned before init so init keeps this attribute instead of creating a default one for
		// the type.
		this.buildProperties = attribute;
		init(id, screenId, typeId, label, "", -1, false);
	}

	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		int sortOrder,
		GenericAttribute attribute,
		int listId) {
		super(null, sortOrder);
		this.buildProperties = attribute;
		init(id, screenId, typeId, label, "", listId, false);
	}

	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		int sortOrder,
		GenericAttribute attribute,
		int listId,
		boolean isHidden) {
		super(null, sortOrder);
		this.buildProperties = attribute;
		init(id, screenId, typeId, label, "", listId, isHidden);
	}

	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		String backendId,
		int sortOrder,
		GenericAttribute attribute,
		int listId,
		boolean isHidden) {
		super(null, sortOrder);
		this.buildProperties = attribute;
		init(id, screenId, typeId, label, backendId, listId, isHidden);
	}	

	public FieldSO(
		int id,
		int screenId,
		int typeId,
		String label,
		String tip,
		String url,
		String backendId,
		int sortOrder,
		GenericAttribute attribute,
		int listId,
		boolean isHidden) {
		super(null, sortOrder);
		this.buildProperties = attribute;
		init(id, screenId, typeId, label, backendId, listId, isHidden);
		// Set after init because init resets tip and url to empty strings.
		this.tip = tip;
		this.url = url;
	}	

	private void init(
		int id,
		int screenId,
		int typeId,
		String label,
		String backendId,
		int listId,
		boolean hidden) {
		
		this.id = id;
		this.screenId = screenId;
		this.typeId = typeId;
		this.label = label;		
		this.backendId = backendId;
		this.tip = "";
		this.url = "";
		this.hidden = hidden;
		
		// Only constructors that supply no attribute reach this, getting the factory default for
		// typeId.
		if (buildProperties == null)
		{
			initializeAttributes(typeId);
		}
		
		this.listId = listId;
		this.actionProperties = null;
		this.curLangId = -1;
	}

	private void initializeAttributes(int typeId) 
	{
		this.buildProperties = AttributeFactory.createNewAttribute(typeId);
	}

	/**
	 * Replaces the attribute with a fresh factory one for the current type, discarding any values
	 * held in the old one.
	 */
	public void resetAttributes()
	{
		initializeAttributes(this.typeId);
	}
	
	public void setId(int id) {
		// Reports to setModified whether the id actually changes.
		this.setModified(this.id != id);
		this.id = id;
	}
	public int getId() {
		return id;
	}

	/**
	 * Replaces any existing entry for the language, then registers the language with a
	 * multi-language attribute.
	 */
	public void addLanguage(int langId, String label, String url, String tip) {
		this.putMlsObject(new MLSObject(langId, label, url, tip));
		if (this.buildProperties instanceof IMultiLangAttribute)
			((IMultiLangAttribute) this.buildProperties).addLanguage(langId);
	}

	
	/**
	 * Returns null when the map is absent or has no entry for the language.
	 */
	private MLSObject getMlsObject(int langID)
	{
		return (this.mlsMap == null) ? null : (MLSObject) this.mlsMap.get(new Integer(langID));
	}
	
	private void putMlsObject(MLSObject mlsObj)
	{
		if (this.mlsMap == null)
			this.mlsMap = new HashMap();
		if (mlsObj != null)
		{
			this.mlsMap.put(new Integer(mlsObj.getLangId()), mlsObj);
		}
	}
	
	private void removeMlsObject(int langID)
	{
		if (this.mlsMap != null)
		{
			this.mlsMap.remove(new Integer(langID));
		}
	}
	
	/**
	 * Only the entries are dropped; languages registered with the attribute are left as they are.
	 */
	public void clearLanguages() {
		mlsMap.clear();
	}
	
	public void setScreenId(int id) {
		this.setModified(this.screenId != id);
		this.screenId = id;
	}

	public int getScreenId() {
		return screenId;
	}

	public void setTypeId(int id) {
		this.setModified(this.typeId != id);
		this.typeId = id;
	}

	public int getTypeId() {
		return typeId;
	}
		
	/**
	 * getLabel(int) already falls back to the single-language label when no entry exists, so this
	 * second fallback only applies when the entry itself holds a null label.
	 */
	public String getLabel()
	{
		String fieldLabel = getLabel(this.curLangId);
		if (fieldLabel == null) fieldLabel = this.label;
		return fieldLabel;
	}
	
	public String getLabel(int langId)
	{
		MLSObject obj = findMlsObj(langId);
		return (obj != null) ? obj.getLabel() : this.label;
	}

	/**
	 * Falls back to the default language's entry, then null. Example: entries for languages 1 and
	 * 3, default 1, request 2 returns the entry for 1.
	 */
	private MLSObject findMlsObj(int langId)
	{
		MLSObject obj = getMlsObject(langId);
		if (obj == null) obj = getMlsObject(defaultLangId);
		return obj;
	}

	/**
	 * Null-safe equality: true when both are null or compareTo returns 0, false when only one is
	 * null.
	 */
	private boolean _compareStr(String str1, String str2)
	{
		boolean retval = true;
		if (str1 == null && str2 == null)
		{
			// both null: equal
		}
		else if (str1 == null && str2 != null)
		{
			retval = false;
		}
		else if (str1 != null && str2 == null)
		{
			retval = false;
		}
		else if (str1.compareTo(str2) != 0)
		{
			retval = false;
		}
		return retval;
	}
	
	public void setLabel(String text, int langId)
	{
		// For the current language the single-language label is kept in step and the change
		// reported.
		if (this.curLangId == langId)
		{
			this.setModified(!_compareStr(text, this.label));		
			this.label = text;
		}
		// With no entry for langId but one for the default language, the default language's entry
		// receives the text.
		MLSObject mlsObj = findMlsObj(langId);
		if (mlsObj != null)
			mlsObj.setLabel(text);
		else
		{
			// With no entry at all the text is stored in no entry; the exception is only built so
			// Logger.error records a stack trace.
			Logger.finest("mlsObj was null, this: " + this);
			Exception ex = new Exception("FieldSO.setLabel(): mlsObj was null, this: " + this);
			Logger.error(ex);
		}
	}
	
	public void setLabel(String text) {
		setLabel(text, this.curLangId);
	}
	
	public void setNodeName(String name) 
	{
		setLabel(name);
	}

	public String getBackendId() {
		return backendId;
	}

	public void setBackendId(String backendId) {
		this.setModified(!_compareStr(backendId, this.backendId));
		this.backendId = backendId;
	}

	public int getListId() {
		return listId;
	}

	/**
	 * Uses its own list id unless it is -1; otherwise buildProperties must be a ListAttribute, and
	 * its parent id is looked up as a field in the ancestor application and resolved recursively.
	 * Example: listId -1, parent id 7, field 7 has listId 4, so the result is 4. Stays -1 when
	 * there is no application ancestor or no such parent field.
	 */
	public int getEffectiveListId() {
		int listId;
		if (this.listId != -1) listId = this.listId;
		else
		{
			listId = -1;
			
			// find the parent list item (5: application node, 2: field node)
			ApplicationSO appSO = (ApplicationSO) findAncestor(TYPE_APPLICATION);
			if (appSO != null) {
				ListAttribute attrib = (ListAttribute) this.buildProperties;
				FieldSO parentFieldSO = (FieldSO) appSO.findNode(attrib.getParentId(), TYPE_FIELD);
				if (parentFieldSO != null) {
					listId = parentFieldSO.getEffectiveListId();
				}
			}
		}
		return listId;
	}
	
	public void setListId(int newListId) {
		this.setModified(this.listId != newListId);
		this.listId = newListId;
	}

	public String getTip()
	{
		String tipString = getTip(this.curLangId);
		if (tipString == null)
		{
			tipString = this.tip;
		}
		return tipString;
	}

	/**
	 * Unlike getLabel(int) this returns null without an entry, which lets getTip() fall back to
	 * the single-language tip.
	 */
	public String getTip(int langId)
	{
		MLSObject obj = findMlsObj(langId);
		return (obj != null) ? obj.getTip() : null;
	}

	public void setTip(String text, int langId)
	{
		if (this.curLangId == langId)
		{
			this.setModified(!_compareStr(text, this.tip));
			this.tip = text;
		}
		MLSObject mlsObj = findMlsObj(langId);
		// Without any entry the single-language tip is overwritten whatever the language.
		if (mlsObj == null)
		{
			tip = text;
		}
		else
		{
			mlsObj.setTip(text);
		}
	}
	
	public void setTip(String text) {
		setTip(text, this.curLangId);
	}

	public void setTip(
		String text,
		String url,
		int languageId) {

		if (this.curLangId == languageId)
		{
			// A change to either the tip or the URL counts as a modification.
			this.setModified(!_compareStr(text, this.tip) ||
				!_compareStr(url, this.url));
			this.tip = text;
			this.url = url;
		}
		MLSObject mlsObj = findMlsObj(languageId);
		if (mlsObj == null)
		{
			tip = text;
			this.url = url;
		}
		else
		{
			mlsObj.setTip(text);
			mlsObj.setUrl(url);
		}
	}

	public String getURL()
	{
		String urlString = getURL(this.curLangId);
		if (urlString == null)
		{
			urlString = this.url;
		}
		return urlString;
	}
	
	public String getURL(int langId)
	{
		MLSObject obj = findMlsObj(langId);
		return (obj != null) ?  obj.getUrl() : null;
	}

	public void setURL(String text, int langId)
	{
		if (this.curLangId == langId)
		{
			this.setModified(!_compareStr(text, this.url));
			this.url = text;
		}
		MLSObject mlsObj = findMlsObj(langId);
		if (mlsObj == null)
		{
			url = text;
		}
		else
		{
			mlsObj.setUrl(text);
		}
	}

	public void setURL(String text)
	{
		setURL(text, this.curLangId);
	}
	
	public GenericAttribute getBuildProperties() {
		return buildProperties;
	}

	public void setBuildProperties(GenericAttribute attribute) {
		// Always reports a modification, even when the same attribute is passed again.
		this.setModified(true);
		this.buildProperties = attribute;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean b) {
		this.setModified(this.hidden != b);
		this.hidden = b;
	}

	/**
	 * Example: label "Name" and backend id "B1" give "Name [B1]"; a null backend id gives "Name
	 * []".
	 */
	public String toString() {
		return getLabel() + " [" + (backendId == null ? "" : backendId) + "]";
	}
	
	/**
	 * Returns the live entries in map order, so edits through them change this field.
	 */
	public Vector getMlsObjects() 
	{
		Vector objects = new Vector();
		for(Iterator it = mlsMap.values().iterator(); it.hasNext();)
		{
			objects.add(it.next());
		}
		return objects;
	}
	
	private Vector cloneMlsObjects()
	{
		Vector objects = new Vector();
		for(Iterator it = mlsMap.values().iterator(); it.hasNext();)
		{
			objects.add(((MLSObject) it.next()).clone());
		}
		return objects;
	}
	/**
	 * Clears first, then adds a new entry owned by this field for each element; a later element
	 * with the same language replaces an earlier one.
	 */
	public void setMLSObjects(Vector mls) 
	{
		int size = mls.size();
		
		this.clearLanguages();
		
		for(int i = 0; i < size; i++)
		{
			MLSObject nextObj = (MLSObject) mls.elementAt(i);
			putMlsObject(new MLSObject(
				nextObj.getLangId(),
				nextObj.getLabel(),
				nextObj.getUrl(),
				nextObj.getTip()));
		}
	}
	
	/**
	 * The copy gets id -1 and a cloned attribute, so buildProperties must be non-null; tip and url
	 * are not passed, so its single-language tip and url start empty.
	 */
	public FieldSO copyField() {
		
		GenericAttribute newAttrib = (GenericAttribute) buildProperties.clone();
		FieldSO newSO = new FieldSO(
			-1,
			screenId,
			typeId,
			label,
			getSortOrder(),
			newAttrib,
			listId,
			isHidden());
		newSO.setMLSObjects(cloneMlsObjects());
		return newSO;
	}

	/**
	 * Uses the ListAttribute's own level unless it is -1, otherwise the parent field's effective
	 * level plus one. Example: a chain whose top has level 2 followed by two fields at -1 gives 3
	 * and then 4. Stays -1 without an application ancestor or parent field.
	 */
	public int getListFieldEffectiveLevel()
	{
		int level;
		ListAttribute attrib = (ListAttribute) this.getBuildProperties();
		if (attrib.getLevel() != -1)
			level = attrib.getLevel();
		else {
			level = -1;

			// find the parent list item (5: application node, 2: field node)
			ApplicationSO appSO = (ApplicationSO) findAncestor(TYPE_APPLICATION);
			if (appSO != null) {
				FieldSO parentListFieldSO =
					(FieldSO) appSO.findNode(
						attrib.getParentId(),
						TYPE_FIELD);
				if (parentListFieldSO != null) {
					level = parentListFieldSO.getListFieldEffectiveLevel()+1;
				}
			}
		}
		return level;
	}
	
	public void languageChanged(int newLangId)
	{
		// Stores the id and the entry found for it, then keeps a multi-language attribute on the
		// same language.
		this.curLangId = newLangId;
		this.curMls = this.findMlsObj(newLangId);
		
		if (this.buildProperties instanceof IMultiLangAttribute)
		{
			((IMultiLangAttribute)this.buildProperties).
                setCurrentLanguage(newLangId);
		}
	}

	public String getMLSLabel(int langId)
	{
		MLSObject obj = findMlsObj(langId);
		return obj != null ? obj.getLabel() : null;
	}

	public String getMLSTip(int langId)
	{
		MLSObject obj = findMlsObj(langId);
		return obj != null ? obj.getTip(): null;
	}

	public String getMLSUrl(int langId)
	{
		MLSObject obj = findMlsObj(langId);
		return obj != null ? obj.getUrl(): null;
	}

	/**
	 * Does nothing when the language already has an entry; a new entry is seeded from the default
	 * language's entry or, failing that, from the single-language values.
	 */
	public void addLanguage(LanguageContainer lc)
	{
		if (!this.mlsMap.containsKey(new Integer(lc.getId())))
		{
            MLSObject defaultMls = getMlsObject(defaultLangId);

            String label = defaultMls == null ? this.label : defaultMls.getLabel();
            String tip = defaultMls == null ? this.tip : defaultMls.getTip();
            String url = defaultMls == null ? this.url : defaultMls.getUrl();
            
            putMlsObject(new MLSObject(lc.getId(), label, url, tip));

            if (this.buildProperties instanceof IMultiLangAttribute)
            {
                ((IMultiLangAttribute)this.buildProperties).addLanguage(lc.getId());
            }
		}
	}

	protected void removeLanguage(int langId)
	{
		this.removeMlsObject(langId);
		if (this.buildProperties instanceof IMultiLangAttribute)
        {
            ((IMultiLangAttribute)this.buildProperties).removeLanguage(langId);
        }
	}

	/**
	 * Order follows HashMap key iteration, so ids are not sorted.
	 */
	public int[] getAllLanguages()
	{
		int langId[] = new int[this.mlsMap.size()];
		int i = 0;
		for(Iterator it = this.mlsMap.keySet().iterator(); it.hasNext();)
		{
			langId[i++] = ((Integer)it.next()).intValue();
		}
		return langId;
	}

	/**
	 * Adds entries for listed languages that are missing, seeded with the single-language values,
	 * and removes entries whose languages are not listed. Example: entries {1, 2}, input [2, 3]
	 * gives entries {2, 3}. Neither step touches the attribute's languages.
	 */
	public void setAllLanguages(int []langId)
	{
		TreeSet existingLangs = new TreeSet();
		existingLangs.addAll(this.mlsMap.keySet());
		for(int x = 0; x < langId.length; x++)
		{
			Integer nextLang = new Integer(langId[x]);
			if (!this.mlsMap.containsKey(nextLang))
			{
				this.putMlsObject(new MLSObject(langId[x],
					this.label,
					this.url,
					this.tip));
			}
			else
			{
				existingLangs.remove(nextLang);
			}
		}
		
		for(Iterator it = existingLangs.iterator(); it.hasNext();)
		{
			this.removeMlsObject(((Integer)it.next()).intValue());
		}
	}
	
	/**
	 * Builds an empty field and fills it through copyValues.
	 */
	public FieldSO makeCopy()
	{
		FieldSO copy = new FieldSO();
		copy.copyValues(this);
		return copy;
	}

	public void defaultLanguageChanged(int langId) {
		this.defaultLangId = langId;
		if (this.buildProperties instanceof IMultiLangAttribute) {
			((IMultiLangAttribute)this.buildProperties).setDefaultLanguage(langId);
		}
	}

	public int getNodeType() {
		return TYPE_FIELD;
	}

	public String getNodeName() {
		return getLabel();
	}

	public String getNodeBackendID() {
		return getBackendId();
	}

	public void setNodeBackendID(String backendID) {
		setBackendId(backendID);
	}

	public int getNodeSubType() {
		return getTypeId();
	}

	public int getCurrentLanguage() {
		return curLangId;
	}

	public int getDefaultLanguage() {
		return defaultLangId;
	}
	
	public int getNodeId() {
		return getId();
	}

	public void setNodeId(int id) {
		this.id = id;
	}

	public TreeNodeSO shallowCopy() {
		return makeCopy();
	}

	/**
	 * A fresh factory attribute for the subtype replaces the old one and its values; it is given
	 * the current and default languages before being set, and a null attribute is stored as is.
	 */
	public void setNodeSubType(int subType) {
		setTypeId(subType);
		
		GenericAttribute attribute = AttributeFactory
			.createNewAttribute(subType);
		
		if (attribute != null && 
		    attribute instanceof IMultiLangAttribute) {
			((IMultiLangAttribute) attribute).
				setCurrentLanguage(getCurrentLanguage());
			((IMultiLangAttribute) attribute).
			setDefaultLanguage(getDefaultLanguage());
		}
		
		setBuildProperties(attribute);
	}

	public void copyValues(TreeNodeSO other) {
		if (this != other) {
			FieldSO otherField = (FieldSO) other;
			
			// Type and language ids are copied before the setters below so setLabel, setTip and
			// setURL work against the other field's current language.
			this.typeId = otherField.typeId;
			this.curLangId = otherField.curLangId;
			this.defaultLangId = otherField.defaultLangId;
			
			super.copyValues(other);
			
			if (otherField.curMls != null)
				this.curMls = (MLSObject) otherField.curMls.clone();
			
			GenericAttribute attrsCopy = null;
			// The instanceof test is false for null, so a field without an attribute yields a copy
			// without one.
			if (otherField.buildProperties instanceof GenericAttribute)
				attrsCopy = (GenericAttribute) otherField.buildProperties.clone();
			
			this.setBuildProperties(attrsCopy);
			
			this.setMLSObjects(otherField.cloneMlsObjects());

			// Runs after the entries are cloned, so the other field's resolved current-language
			// text lands in the cloned entry and in the single-language fields.
			this.setLabel(otherField.getLabel());
			this.setListId(otherField.getListId());
			this.setScreenId(otherField.getScreenId());
			this.setTip(otherField.getTip());
			this.setURL(otherField.getURL());
			this.setParentFieldId(otherField.getParentFieldId());
			this.setHidden(otherField.isHidden());
			
			byte[] imgData = otherField.getButtonImageData();
			// Image bytes are copied into new arrays so the two fields never share them.
			if (imgData != null) {
				byte[] newImgData = new byte[imgData.length];
				
				copyBytes(imgData, newImgData);
				setButtonImageData(newImgData);
			} else
				setButtonImageData(null);
			
			imgData = otherField.getButtonDisabledImageData();
			if (imgData != null) {
				byte[] newImgData = new byte[imgData.length];
				
				copyBytes(imgData, newImgData);
				setButtonDisabledImageData(newImgData);
			} else
				setButtonDisabledImageData(null);
			
			// type 13 fields carry child fields, which are copied too
			if (otherField.typeId == ApplicationConstants.FIELD_TYPE_GRID) {
				// Each child of a grid field is copied recursively into a new FieldSO and attached
				// under this one.
				Iterator childrens = otherField.children();
				while (childrens.hasNext()) {
					FieldSO copyChild = new FieldSO();
					copyChild.copyValues((TreeNodeSO) childrens.next());
					this.addChild(copyChild);
				}
			}
		}
	}

	/**
	 * A screen parent sets screenId, any other type sets parentFieldId; the type is recorded so
	 * getNodeParentID reads the matching id.
	 */
	public void setNodeParentID(int id, int type) {
		// type 1: the parent is a screen, otherwise a field
		if (type == TYPE_SCREEN)
			setScreenId(id);
		else
			setParentFieldId(id);
		
		setParentType(type);
	}

	public int getNodeParentID() {
		return (getParentType() == TYPE_FIELD ? getParentFieldId() 
				: getScreenId());
	}

	public void setParentFieldId(int parentFieldId) {
		this.parentFieldId = parentFieldId;
	}

	public int getParentFieldId() {
		return parentFieldId;
	}
	
	/**
	 * Get screenSO parent which is nearest to this field.
	 * A field can be under another field, get the screen under that field.
	 * 
	 * @return the parent ScreenSO or null if this field is not under a ScreenSO
	 */
	public ScreenSO getParentScreen() {
		// Walks up ancestors until a ScreenSO is found or the root is passed, returning null in
		// that case.
		TreeNodeSO parent = getParent();
		while (parent != null && (!(parent instanceof ScreenSO))) {
			parent = parent.getParent();
		}
		
		parent = parent instanceof ScreenSO ? (ScreenSO) parent : null;
		return (ScreenSO) parent;	
	}
	
	public void setButtonImageData(byte[] buttonImageData) {
		this.buttonImageData = buttonImageData;
	}

	public byte[] getButtonImageData() {
		return buttonImageData;
	}

	public void setButtonDisabledImageData(byte[] buttonDisabledImageData) {
		this.buttonDisabledImageData = buttonDisabledImageData;
	}

	public byte[] getButtonDisabledImageData() {
		return buttonDisabledImageData;
	}

	/**
	 * Copies src.length bytes, so copy must be at least as long; both callers allocate arrays of
	 * equal length.
	 */
	private void copyBytes(byte[] src, byte[] copy) {
		if (src != null && copy != null)
			for (int i = 0; i < src.length; i++)
				copy[i] = src[i];
	}
	
	// field types 5 and 13 are not editable
	public boolean isEditableType() {
		// Separator and grid fields count as not editable; every other type does.
		return (this.typeId != ApplicationConstants.FIELD_TYPE_SEPARATOR &&
			this.typeId != ApplicationConstants.FIELD_TYPE_GRID); 
	}
	
	public void setDisplayLabel(String displayLabel) {
		this.displayLabel = displayLabel;
	}
	
	/**
	 * <b>Description:</b>
	 * Getter for the display label; falls back to the label when none is set.
	 */
	public String getDisplayLabel() {
		return ((displayLabel == null) ? getLabel() : displayLabel);
	}
	
}
