/*
 * Writes one server search as an XML document nested as Group, then Application, then Search, with
 * the group and application names as name attributes. Inside Search it writes a Criteria element
 * for each search item, for the user list, for excluding the mobile user and for the record
 * numbers, followed by an Action element and Attribute elements. createXML is the entry point and
 * calls the protected print helpers in document order. Every helper writes through the single
 * FWXMLWriter built over the supplied PrintWriter, and that writer is closed at the end. Each
 * helper takes an indent depth and passes depth plus one to its children.
 */
package fw.XML;

import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchRecordNumSO;
import fw.object.structure.SearchesSO;
import fw.object.structure.ServerSearchesSO;
import fw.util.IFieldDefinitionProvider;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ServerQueryXML
{
	protected PrintWriter printWriter;	
	protected ServerSearchesSO serverSearch;
	protected IFieldDefinitionProvider fieldDefinitionProvider;
	/**
	 * Created in the constructor over printWriter; every element, attribute and text value is
	 * written through this object.
	 */
	protected FWXMLWriter xmlWriter;

	public ServerQueryXML(PrintWriter printWriter, ServerSearchesSO serverSearch, IFieldDefinitionProvider fieldDefinitionProvider)
	{
		this.printWriter = printWriter;
		this.serverSearch = serverSearch;
		this.fieldDefinitionProvider = fieldDefinitionProvider;
		this.xmlWriter = new FWXMLWriter(printWriter);
	}
	
	public void createXML() throws Exception
	{
		xmlWriter.printHeader();
		// The DTD link is written only when the search supplies a DTD URL; otherwise the header
		// goes straight to Group.
		if (serverSearch.getDtdUrl() != null)
		{
			xmlWriter.printDTDLink(serverSearch.getDtdUrl());
		}
		xmlWriter.printStartElement("Group", true);
		xmlWriter.printAttribute("name", serverSearch.getGroupName(), true);
		xmlWriter.printNewLine();
		
		xmlWriter.printIndent(1);
		xmlWriter.printStartElement("Application", true);
		xmlWriter.printAttribute("name", serverSearch.getApplicationName(), true);
		xmlWriter.printNewLine();

		printSearchElemnt(2);
		
		xmlWriter.printIndent(1);
		xmlWriter.printEndElement("Application");		
				
		// Group has no printIndent call, so its end tag starts at depth zero, matching its start
		// tag.
		xmlWriter.printEndElement("Group");
		
		// close the writer
		xmlWriter.close();
	}

	/**
	 * Children are written in a fixed order. Field criteria come first, then the user criterion
	 * (only when there are users) and the mobile-user exclusion (always). The record-number
	 * criterion follows when there are any numbers, then the "query" action, then the mobile_user
	 * and include_duplicate_ids attributes, and finally one Attribute per property.
	 */
	protected void printSearchElemnt(int indent) throws IOException
	{
		xmlWriter.printIndent(indent);
		xmlWriter.printStartElement("Search", false);
		xmlWriter.printNewLine();

		int itemsCount = serverSearch.getSearchItemCount();
		for (int i = 0; i < itemsCount; i++)
		{
			// Operator i is paired with search item i, so the search must report an operator for
			// every item index.
			printFieldCriterion(indent + 1, serverSearch.getSearchItemAt(i), serverSearch.getOperatorAt(i));
		}

		if (serverSearch.getUsersCount() > 0)
		{
			printUserCriterion(indent + 1, serverSearch.getUsers());
		}

		// Written unconditionally, with the mobile user as its only value.
		printExcludeUserCriterion(indent + 1, serverSearch.getMobileUser());

		int numbersCount = serverSearch.getRecordNumberCount();
		Vector numberValues = new Vector();
		for (int i = 0; i < numbersCount; i++)
		{
			SearchRecordNumSO recNumSO = serverSearch.getRecordNumberAt(i);

			String value;
			// A null end, or an end equal to the start ignoring case, gives a single number. Start
			// "100" with end null gives "100", and with end "100" also "100". Start "100" with end
			// "150" gives "100-150".
			if ((recNumSO.getEndValueStr() == null) || recNumSO.getEndValueStr().equalsIgnoreCase(recNumSO.getStartValueStr()))
			{
				value = recNumSO.getStartValueStr();
			}
			else
			{
				value = recNumSO.getStartValueStr() + "-" + recNumSO.getEndValueStr();
			}

			numberValues.addElement(value);
		}

		if (numberValues.size() > 0)
		{
			printRecordNumberCriterion(indent + 1, numberValues);
		}

		printActionElement(indent + 1, "query");
		printAttributeElement(indent + 1, "mobile_user", serverSearch.getMobileUser());
		printAttributeElement(indent + 1, "include_duplicate_ids", String.valueOf(serverSearch.isIncludeDuplicateRecordIDs()));

		Properties properties = serverSearch.getProperties();
		if (properties != null)
		{
			// propertyNames also returns keys from the Properties defaults. Its order comes from
			// the underlying hash table, not from insertion, so the Attribute elements may appear
			// in any order.
			Enumeration<?> names = properties.propertyNames();
			while (names.hasMoreElements())
			{
				String name = (String) names.nextElement();
				String value = properties.getProperty(name);
				printAttributeElement(indent + 1, name, value);
			}
		}

		xmlWriter.printIndent(indent);
		xmlWriter.printEndElement("Search");		
	}

	private void printExcludeUserCriterion(int indent, String mobileUser) throws IOException
	{
		Vector values = new Vector();
		values.addElement(mobileUser);
		// Field ID -1 makes printFieldIDElement write "-1" instead of looking up a field
		// definition. The connector is always "and".
		printCriterion(indent, "and", "not_equal", -1, "Mobile_User", values, null);
	}

	protected void printUserCriterion(int indent, List users) throws IOException
	{
		printCriterion(indent, "and", "any_of", -1, "Mobile_User", users, null);
	}		

	protected void printRecordNumberCriterion(int indent, Vector numbers) throws IOException
	{
		printCriterion(indent, "and", "any_of", -1, "Record_Number", numbers, null);
	}

	protected void printFieldCriterion(int indent, SearchItemSO searchItemSO, int operator) throws IOException
	{
		// Unknown operator codes map to null, which makes printCriterion leave out the operator
		// attribute.
		String strOperator = getOperator(operator);
		printCriterion(
			indent,
			strOperator,
			getComparisonName(searchItemSO.getComparison()),
			searchItemSO.getFieldID(),
			"Field",
			searchItemSO.getValues(),
			searchItemSO.getValueAttributes());
	}

	/**
	 * Writes Comparison, Field_ID and Type, then one Value per entry in values. valueAttributes is
	 * a parallel list: value i uses entry i as its attribute map, and values beyond that list's
	 * length get no attributes. A null values list writes no Value elements. Values are cast to
	 * String and attribute entries to Map.
	 */
	protected void printCriterion(int indent, String operator, String comparison, int fieldID, String type, List values, List valueAttributes)
		throws IOException
	{
		xmlWriter.printIndent(indent);

		// The flag is true exactly when an operator attribute follows, matching the attribute call
		// below.
		xmlWriter.printStartElement("Criteria", (operator != null));
		if (operator!=null)
		{
			xmlWriter.printAttribute("operator", operator, true);
		}
		xmlWriter.printNewLine();
		
		int childIndent = indent + 1;
		printComparisonElement(childIndent, comparison);
		printFieldIDElement(childIndent, fieldID);
		printTypeElement(childIndent, type);

		if (values != null)
		{
			int valueCount = values.size();
			for (int i = 0; i < valueCount; i++)
			{
				Map attr = null;
				if (valueAttributes != null && i < valueAttributes.size())
				{
					attr = (Map) valueAttributes.get(i);
				}
				printValueElement(childIndent, (String) values.get(i), attr);
			}
		}

		xmlWriter.printIndent(indent);
		xmlWriter.printEndElement("Criteria");
	}

	protected void printComparisonElement(int indent, String comparison) throws IOException
	{
		xmlWriter.printIndent(indent);
		xmlWriter.printStartElement("Comparison", false);
		xmlWriter.printData(comparison);
		xmlWriter.printEndElement("Comparison");
	}

	protected void printFieldIDElement(int indent, int fieldID) throws IOException
	{
		xmlWriter.printIndent(indent);
		xmlWriter.printStartElement("Field_ID", false);

		// -1 marks the user and record-number criteria. Any other ID must resolve to a field
		// definition, whose backend ID is written instead of the numeric ID.
		if(fieldID != -1)
		{
			xmlWriter.printData(fieldDefinitionProvider.getFieldDefinition(fieldID).getBackendID());
		}
		else
		{
			xmlWriter.printData(String.valueOf(fieldID));
		}

		xmlWriter.printEndElement("Field_ID");
	}

	protected void printTypeElement(int indent, String type) throws IOException
	{
		xmlWriter.printIndent(indent);
		xmlWriter.printStartElement("Type", false);
		xmlWriter.printData(type);
		xmlWriter.printEndElement("Type");
	}

	protected void printValueElement(int indent, String value, Map attrMap) throws IOException
	{
		xmlWriter.printIndent(indent);
		// A null or empty map writes a plain start tag with no attributes.
		if (attrMap != null && attrMap.size() > 0)
		{
			xmlWriter.printStartElement("Value", true);
			//write attributes
			Iterator it = attrMap.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				// The last argument is true only for the final map entry, just as the
				// single-attribute calls pass true.
				xmlWriter.printAttribute((String) entry.getKey(), (String) entry.getValue(), !it.hasNext());
			}
		}
		else
		{				
			xmlWriter.printStartElement("Value", false);
		}

		xmlWriter.printData(value);
		xmlWriter.printEndElement("Value");
	}

	protected void printActionElement(int indent, String value) throws IOException
	{
		xmlWriter.printIndent(indent);
		xmlWriter.printStartElement("Action", false);
		xmlWriter.printData(value);
		xmlWriter.printEndElement("Action");
	}

	protected void printAttributeElement(int indent, String name, String value) throws IOException
	{
		xmlWriter.printIndent(indent);
		// The name goes in an attribute and the value becomes the element text.
		xmlWriter.printStartElement("Attribute", true);
		xmlWriter.printAttribute("name", name, true);
		xmlWriter.printData(value);
		xmlWriter.printEndElement("Attribute");
	}

	/**
	 * Translates a SearchItemSO comparison constant into its XML keyword. An unknown constant
	 * yields an empty string, which is still written as the Comparison text.
	 */
	protected String getComparisonName(int comparison)
	{
		String s;

		switch (comparison)
		{
			case SearchItemSO.TEXT_EQUAL :
				s = "text_equal";
				break;
			case SearchItemSO.TEXT_LIKE :
				s = "text_like";
				break;
			case SearchItemSO.TEXT_NOT_EQUAL :
				s = "text_not_equal";
				break;
			case SearchItemSO.DATE_ON :
				s = "date_on";
				break;
			case SearchItemSO.DATE_BETWEEN :
				s = "date_between";
				break;
			case SearchItemSO.DATE_BEFORE :
				s = "date_before";
				break;
			case SearchItemSO.DATE_AFTER :
				s = "date_after";
				break;
			case SearchItemSO.LIST_EQUAL :
				s = "list_equal";
				break;
			case SearchItemSO.LIST_ANY_OF :
				s = "list_any_of";
				break;
			case SearchItemSO.LIST_NOT_EQUAL :
				s = "list_not_equal";
				break;
			case SearchItemSO.NUMBER_EQUAL :
				s = "number_equal";
				break;
			case SearchItemSO.NUMBER_LESS_THAN :
				s = "number_less_than";
				break;
			case SearchItemSO.NUMBER_NOT_EQUAL :
				s = "number_not_equal";
				break;
			case SearchItemSO.NUMBER_GREATER_THAN :
				s = "number_greater_than";
				break;
			case SearchItemSO.EXISTS :
				s = "exists";
				break;
			case SearchItemSO.DOES_NOT_EXIST :
				s = "does_not_exist";
				break;
			default :
				s = "";
				break;

		}

		return s;
	}

	/**
	 * Only the AND and OR constants map to text; anything else returns null.
	 */
	protected String getOperator(int operator)
	{
		String s;
		switch (operator)
		{
			case SearchesSO.OPERATOR_AND :
				s = "and";
				break;
			case SearchesSO.OPERATOR_OR :
				s = "or";
				break;
			default :
				s = null;
				break;
		}
		return s;
	}
}
