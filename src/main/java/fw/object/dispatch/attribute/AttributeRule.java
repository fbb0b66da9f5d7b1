/*
 * Keeps an attribute rule's AttributeValue entries in one list and gives the rule the type
 * Rules.RULE_ATTRIBUTE. addValue skips entries whose text matches one already held, ignoring case.
 * getValues sorts the list in place and returns it, and clone copies the ids, name, description
 * and every value.
 */
package fw.object.dispatch.attribute;

import fw.object.dispatch.Rule;
import fw.object.dispatch.Rules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AttributeRule extends Rule
{
	private List values;

	public AttributeRule(int ruleID, int groupID, String name, String description)
	{
		super(ruleID, groupID, name, description, Rules.RULE_ATTRIBUTE);

		this.values = new ArrayList();
	}

	public void addValue(AttributeValue value)
	{
		boolean contains = false;

		for (int index = 0; index < this.values.size(); index++)
		{
			// Duplicates are judged by text alone, so "red" with any id is dropped while "RED" is
			// held.
			if (value.compareTo(this.values.get(index)) == 0)
				contains = true;
		}

		if (!contains)
			this.values.add(value);
	}

	public void removeValue(AttributeValue value)
	{
		// Removal goes through equals, so the id, the rule id and the case-insensitive text must
		// all match.
		this.values.remove(value);
	}

	public Collection getValues()
	{
		Collections.sort(this.values);

		return (this.values);
	}

	public void removeAllValues()
	{
		this.values.clear();
	}

	public void setValues(Collection values)
	{
		this.values.clear();
		// addAll bypasses the duplicate check that addValue makes.
		this.values.addAll(values);
	}

	public Object clone()
	{
		AttributeRule newRule = new AttributeRule(this.getRuleID(), this.getGroupID(), this.getName(),
				this.getDescription());
		Collection values = this.getValues();

		if (values != null)
		{
			Iterator valuesIterator = values.iterator();

			while (valuesIterator.hasNext())
			{
				AttributeValue value = (AttributeValue)valuesIterator.next();

				newRule.addValue((AttributeValue)value.clone());
			}
		}

		return (newRule);
	}
}
