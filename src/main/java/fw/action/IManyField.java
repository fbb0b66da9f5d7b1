package fw.action;

/**
 * This interface encapsulates data that has the minimum functionality offered to any third party that wants to lookup a many field object
 */
public interface IManyField extends IField, IManyFieldDataObject {

}
