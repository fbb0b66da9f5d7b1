package fw.action;

/**
 * This interface encapsulates data managed with a Sketch field.
 */
public interface ISketchField extends IField, ISketchFieldDO {
	
}
