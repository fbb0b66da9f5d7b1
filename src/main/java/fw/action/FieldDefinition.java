/*
 * FieldDefinition wraps one FieldSO together with the screen definition and application wrapper it
 * belongs to, and answers most field questions by reading that FieldSO. Labels and tips can be
 * language-specific: they are looked up through MainContainer's language and application
 * controllers, with the FieldSO's own text used whenever the lookup fails or finds nothing. Child
 * fields and parent field ids are resolved through the application wrapper or the owning screen.
 */
package fw.action;

import fw.object.attribute.GenericAttribute;
import fw.object.attribute.ListAttribute;
import fw.object.container.LanguageContainer;
import fw.object.structure.FieldSO;
import fw.object.structure.TreeNodeSO;
import fw.util.Logger;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class FieldDefinition implements IFieldDefinition {
	
	/**
	 * Stays null until getChildFields is first called, then keeps whatever the wrapper returned,
	 * so later changes in the wrapper are not picked up.
	 */
	protected Vector childFields = null;
	protected FieldSO fieldSO;
	protected IScreenDefinition screenDef;
	protected ApplicationWrapper_Generic appWrapper;
	
	public FieldDefinition(FieldSO fieldSO, IScreenDefinition screenDef, ApplicationWrapper_Generic appWrapper) {
		this.fieldSO = fieldSO;
		this.screenDef = screenDef;
		this.appWrapper = appWrapper;
	}
	
	
	public int getID() {
		return fieldSO.getId();
	}
	public String getBackendID() {
		return fieldSO.getBackendId();
	}
	public String getName() {
		
		String label = null;
			// Any exception here, such as no current application language, is swallowed and leaves
			// label null, so the plain label below is used.
			try {
				label = fieldSO.getLabel(MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage().getId());
			}
			catch (Exception e) {
				//no multi-language one found! use normal
			}
		
		if (label==null)
			label = fieldSO.getLabel();
		
		return label;
	}
	public IScreenDefinition getScreenDefinition() {
		return screenDef;
	}
	public int getType() {
		return fieldSO.getTypeId();
	}

	public FieldSO getFieldSO() {
		return fieldSO;
	}
	
	

	public String getTip() {
		return fieldSO.getTip(); 
	}
	/**
	 * An unknown language name is logged and answered with the default tip. When the language
	 * matches the current one, the tip comes straight from this FieldSO. Otherwise a
	 * language-specific FieldSO is fetched by field id, falling back to the default tip when none
	 * exists.
	 */
	public String getTip(String language) {
		LanguageContainer lang = MainContainer.getInstance().getLanguageController().findLanguageByName(language);
		String tip = null;
		if (lang==null) {
			Logger.error(new Exception("Unable to find language with name '" + language + "'"));
			tip = fieldSO.getTip();
		} else {
			try {
				LanguageContainer currLang = MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage();
				if (currLang!=null && lang.getId() == currLang.getId()) //no need to fetch additional languages
					return fieldSO.getTip();
			} catch (Exception ex) {
				Logger.error(ex);
			}
			
			// Exceptions while reading the current language are only logged, so control still
			// reaches this lookup.
			FieldSO mlFieldSO = MainContainer.getInstance().getApplicationController().getFieldSOByLang(fieldSO.getId(), lang.getId());
			tip = mlFieldSO == null ? fieldSO.getTip() : mlFieldSO.getTip();
		}
		
		return tip;
	}
	/**
	 * Resolves the language the same way getTip(String) does, but returns labels instead of tips.
	 */
	public String getName(String language) {
		LanguageContainer lang = MainContainer.getInstance().getLanguageController().findLanguageByName(language);
		String label = null;
		if (lang==null) {
			Logger.error(new Exception("Unable to find language with name '" + language + "'"));
			label = fieldSO.getLabel();
		} else {
			// language selected, get language specific labels
			try {
				LanguageContainer currLang = MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage();
				if (currLang!=null && lang.getId() == currLang.getId()) //no need to fetch additional languages
					return fieldSO.getLabel();
			} catch (Exception ex) {
				Logger.error(ex);
			}
			FieldSO mlFieldSO = MainContainer.getInstance().getApplicationController().getFieldSOByLang(fieldSO.getId(), lang.getId());
			label = mlFieldSO == null ? fieldSO.getLabel() : mlFieldSO.getLabel();
		}
		
		return label;
	}
	public boolean isMandatory() {
		return fieldSO.getBuildProperties().isMandatory();
	}
	
	public Vector getChildFields() {
		if (childFields==null)
			childFields = appWrapper.getChildFields(this);
		return childFields;
	}
	
	/**
	 * Returns -1 unless the build properties are a ListAttribute.
	 */
	public int getParentListFieldID() {
		int parentFieldID = -1;
		GenericAttribute properties = fieldSO.getBuildProperties();
		if(properties instanceof ListAttribute) {
			ListAttribute myList = (ListAttribute)properties;
			parentFieldID = myList.getParentId();
		}
		
		return parentFieldID;
	}
	
	public ApplicationWrapper_Generic getApplicationWrapper() {
		return appWrapper;
	}
	
	public int getParentGridFieldID() {
		return this.fieldSO.getParentFieldId();
	}
	
	public GenericAttribute getBuildProperties() {
		return fieldSO.getBuildProperties();
	}
	
	/**
	 * Only GRID fields produce children; any other type returns an empty array.
	 */
	public IFieldDefinition[] getChildren() {
		ArrayList children = new ArrayList();
		if (fieldSO.getTypeId() == IFieldDefinition.GRID) {
			// The cast requires the wrapper to return a ScreenDefinition, otherwise a
			// ClassCastException is thrown.
			ScreenDefinition parentScreen = (ScreenDefinition)appWrapper.getScreenDefinition(fieldSO.getScreenId());
			Iterator it = fieldSO.children();
			while (it.hasNext()) {
				TreeNodeSO next = (TreeNodeSO)it.next();
				// Child nodes that are not FieldSO instances are skipped.
				if (next instanceof FieldSO) {
					FieldSO childSO = (FieldSO)next;
					children.add(parentScreen.getFieldDefinition(childSO.getId()));
				}
			}
		}
		
		return (IFieldDefinition[])children.toArray(new IFieldDefinition[0]);	
	}
	
	public boolean isHidden() {
		return fieldSO.isHidden();
	}
	
	/**
	 * Calls getName(), so the label shown follows the current application language.
	 */
	public String toString() {
		return "Field [id=" + getID() + ",name=" + getName() + ",type="+getType()+ "]";
	}
	
	public int getListID() {
		return this.fieldSO.getListId();
	}
	
	public int getSortOrder() {
		return this.fieldSO.getSortOrder();
	}


	public String getParentGridFieldBackendID() {
		IFieldDefinition fieldDefinition = null;
		int fieldID = getParentGridFieldID();
		// Ids of zero or below mean no parent grid, so the method returns null without a lookup.
		if (fieldID > 0)
			fieldDefinition = appWrapper.getFieldDefinition(fieldID);
		return fieldDefinition != null ? fieldDefinition.getBackendID() : null;
	}

	public String getParentListFieldBackendID() {
		IFieldDefinition fieldDefinition = null;
		// For a field that is not a list, getParentListFieldID gives -1, so this check fails and
		// the method returns null.
		int fieldID = getParentListFieldID();
		if (fieldID > 0)
			fieldDefinition = appWrapper.getFieldDefinition(fieldID);
		return fieldDefinition != null ? fieldDefinition.getBackendID() : null;
	}
}
