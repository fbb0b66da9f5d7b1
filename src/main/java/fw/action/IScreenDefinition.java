/*
 * Describes a screen: its IDs, name, relation type, order, hidden flag, and field definitions.
 */
package fw.action;

public interface IScreenDefinition {

	/**
	 * Relation type codes returned by getType.
	 */
	public static final int ONE_TO_ONE    = 0;
    public static final int MANY_TO_ONE   = 1;
    public static final int MANY_FIELD    = 2;

	public int getID();

	public String getBackendID();

	public String getName();

	public int getType();

	public int getSortOrder();

	public boolean isHidden();

	public IFieldDefinition[] getFieldDefinitions();

	public IFieldDefinition getFieldDefinition(int fieldID);

	public IFieldDefinition getFieldDefinition(String fieldBackendID);
}
