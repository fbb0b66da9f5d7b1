/*
 * Maps each field type constant from ApplicationConstants to the attribute class that models it,
 * and builds attribute objects from that map. The static block fills the shared attributeClasses
 * map once when the class loads, loading each class by name. createNewAttribute and
 * getAttributeClass look up by field type. getFieldType goes the other way, finding the type whose
 * class the given object is an instance of. getAttribute reuses an object that already is an
 * attribute and otherwise creates a fresh one for the type.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AttributeFactory 
{
	/**
	 * Keys are Integer field types and values are Class objects. It is written only in the static
	 * block and read by the other methods.
	 */
	private static HashMap attributeClasses = new HashMap();

	static Class numberAttributeClass;
	static Class textAttributeClass;
	static Class dateTimeAttributeClass;
	static Class checkboxAttribute71Class;
	static Class separatorAttributeClass;
	static Class deviceAttributeClass;
	static Class sketchAttributeClass;
	static Class signatureAttributeClass;
	static Class listAttributeClass;
	static Class manyFieldAttributeClass;
	static Class fileAttributeClass;
	static Class buttonAttributeClass;
	static Class gpsAttributeClass;
	static Class gridAttributeClass;
	
	/**
	 * Each cached Class field is still null when this runs, so every entry loads its class through
	 * class$ and stores it in the field as well as in the map. A class that cannot be found makes
	 * loading of this factory fail with NoClassDefFoundError.
	 */
	static
	{
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_NUMBER), numberAttributeClass == null ? (numberAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.NumberAttribute")) : numberAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_TEXT), textAttributeClass == null ? (textAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.TextAttribute")) : textAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_DATE), dateTimeAttributeClass == null ? (dateTimeAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.DateTimeAttribute")) : dateTimeAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_CHECKBOX), checkboxAttribute71Class == null ? (checkboxAttribute71Class = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.CheckboxAttribute71")) : checkboxAttribute71Class);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_SEPARATOR), separatorAttributeClass == null ? (separatorAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.SeparatorAttribute")) : separatorAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_DEVICE), deviceAttributeClass == null ? (deviceAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.DeviceAttribute")) : deviceAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_SKETCH), sketchAttributeClass == null ? (sketchAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.SketchAttribute")) : sketchAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_SIGNATURE), signatureAttributeClass == null ? (signatureAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.SignatureAttribute")) : signatureAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_LIST), listAttributeClass == null ? (listAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.ListAttribute")) : listAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_MANY), manyFieldAttributeClass == null ? (manyFieldAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.ManyFieldAttribute")) : manyFieldAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_FILE), fileAttributeClass == null ? (fileAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.FileAttribute")) : fileAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_BUTTON), buttonAttributeClass == null ? (buttonAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.ButtonAttribute")) : buttonAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_GPS), gpsAttributeClass == null ? (gpsAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.GPSAttribute")) : gpsAttributeClass);
		attributeClasses.put(new Integer(ApplicationConstants.FIELD_TYPE_GRID), gridAttributeClass == null ? (gridAttributeClass = fw.object.attribute.AttributeFactory.class$ ("fw.object.attribute.GridAttribute")) : gridAttributeClass);
	}

    /**
     * Wraps the checked ClassNotFoundException of Class.forName in the unchecked
     * NoClassDefFoundError, so it can be called from the static initializer without a throws
     * clause.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }


	public static GenericAttribute createNewAttribute(int fieldType)
	{
		// An unmapped field type yields null here. newInstance then throws, the exception is
		// logged, and null is returned.
		Class attributeClass = (Class)attributeClasses.get(new Integer(fieldType));
		GenericAttribute attribute = null;
		try 
		{
			// Needs an accessible no-argument constructor on the mapped class. Any failure while
			// instantiating is logged rather than thrown.
			attribute = (GenericAttribute)attributeClass.newInstance();
		} 
		catch (Exception e) 
		{
			Logger.error(e);
		}
		return attribute;
	}

	public static GenericAttribute getAttribute(int fieldType, Object buildProperties)
	{
		// An object that already is an attribute is returned as is, not copied, and fieldType is
		// ignored in that case.
		if(buildProperties instanceof GenericAttribute)
		{
			return (GenericAttribute)buildProperties;
		}
		else
		{
			return createNewAttribute(fieldType);
		}
	}

	public static int getFieldType(Object buildProperties)
	{
		// Returns the key of the first mapped class, in HashMap iteration order, of which
		// buildProperties is an instance.
		Iterator it = attributeClasses.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			Class attClass = (Class)entry.getValue();
			if(attClass.isInstance(buildProperties))
			{
				return(((Integer)entry.getKey()).intValue());
			}
		}
		// Fallback for objects matching no mapped class. isInstance(null) is false, so a null
		// argument also ends up as the text type.
		return ApplicationConstants.FIELD_TYPE_TEXT;
	}

	public static Class getAttributeClass(int fieldType)
	{
		// Returns null for a field type that is not in the map.
		return (Class)attributeClasses.get(new Integer(fieldType));
	}

}
