package fw.util;

import fw.action.IFieldDefinition;

/**
 * Provides an access to field definitions.
 * 
 */
public interface IFieldDefinitionProvider {

	/**
	 * Lookup is by the field's local id.
	 */
	public IFieldDefinition getFieldDefinition(int localID);

}
