/*
 * Declares what a search filter criterion carries: an operator that joins it to other criteria, a
 * comparison type, its values and string attributes per value. ACriterion implements these
 * methods.
 */
package fw.action.search;

import java.util.Vector;

/**
 * Define all informations, that are necessary to define a criterion in a search filter.
 */
public interface ISearchCriterion
{
	public final static int OPERATOR_NONE  	=  -1;
	public final static int OPERATOR_AND	=   0;
	public final static int OPERATOR_OR   	=   1;
	/**
	 * Comparison codes reuse the operator numbers. EQUAL is 0 and NOT_EQUAL is 1, then EXISTS is
	 * 2, DOES_NOT_EXIST 3, LIKE 4 and ANY_OF 5.
	 */
	public final static int EQUAL			= OPERATOR_AND;
	public final static int NOT_EQUAL		= OPERATOR_OR;
	public final static int EXISTS		= OPERATOR_OR + 1;
	public final static int DOES_NOT_EXIST		= OPERATOR_OR + 2;
	public final static int LIKE 			= OPERATOR_OR + 3;
	public final static int ANY_OF 			= OPERATOR_OR + 4;
	/**
	 * These are attribute names for setValueAttribute and getValueAttribute.
	 */
	public final static String ATTR_LIST 	= "list";
	public final static String ATTR_TYPE 	= "type";
	public final static String ATTR_FORMAT 	= "format";

	public void setOperator( int operator);
	public void setComparison( int comparison);
	public void setValues( Vector values);
	public int getOperator();
	public int getComparison();
	public Vector getValues();
	public void setValueAttribute( int valueIndex, String key, String value);
	public String getValueAttribute( int valueIndex, String key);

}
