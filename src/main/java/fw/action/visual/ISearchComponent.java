package fw.action.visual;

import fw.action.search.Criterion;

import java.awt.Component;
import java.util.Vector;

/**
 * ComponentFactory_Common never creates one; both newSearchField overloads return null.
 */
public interface ISearchComponent extends IFieldComponent {
	/**
	 * Returns the criterion information retrieved from the form.
	 * @return a Criterion object encapsulating information about the criterion
	 */
	public Criterion getCriterion();
	
	/**
	 * This is a raw Vector, so element types are unchecked. It pairs with setNativeValues.
	 */
	public Vector getNativeValues();
	
	/**
	 * Returns the list of string values for a form "criterion".
	 * @return Vector
	 */
	public Vector getStringValues();
	
	/**
	 * Sets the list of values for a form "criterion".
	 * @param values
	 */
	public void setNativeValues(Vector values);
	
	
	/**
	 * Sets the List of string values for a form "criterion".
	 * @param values
	 */
	public void setStringValues(Vector values);
	
	
	/**
	 * Pairs with setComparisonEditable.
	 */
	public boolean isComparisonEditable();
	
	/**
	 * Returns the internal value of the selected comparison operator
	 * @see #getAvailableComparisons()
	 */
	public int getComparison();
	
	/**
	 * Returns the possible comparison operators for the search field.
	 */
	public int[] getAvailableComparisons();
	
	/**
	 * Takes an array of comparison operators.
	 * @param operators
	 */
	public void getAvailableComparisons(int[] operators);
	
	/**
	 * Sets the current comparison operator to the corresponding internal value.
	 * @see #getAvailableComparisons()
	 */
	public void setComparison(int comparison);
	
	public void setComparisonEditable(boolean comparisonEditable);
	
	public void setLabel(String label);
	
	/**
	 * The java.awt.Component types tie this interface to AWT.
	 */
	public Component getLabelComponent();
	
	public void setLabelComponent(Component c);
}
