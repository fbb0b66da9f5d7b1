package fw.action;

/**
 * This interface encapsulates data managed with a Signature field.
 */
public interface ISignatureField extends IField, ISignatureFieldDO {
	
}
