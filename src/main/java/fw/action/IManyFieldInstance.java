/*
 * A screen instance that lives under a many field and links back to its parent field, instance and
 * data object.
 */
package fw.action;

public interface IManyFieldInstance extends IInstance {

    public IFieldDefinition getParentFieldDefinition();

    public long getParentInstanceID();

    public IManyFieldDataObject getParentManyFieldDataObject();
}
