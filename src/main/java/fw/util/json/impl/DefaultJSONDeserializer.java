/*
 * Turns JSON text into Java objects by reflection, choosing a conversion from the requested target
 * type. deserialize parses the text as a JSONArray for array and Collection targets and as a
 * JSONObject otherwise, then hands it to deserializeArray, deserializeCollection or
 * deserializeObject. deserializeObject either defers to a deserializer registered through JSON or
 * builds an instance with its no-argument constructor and fills the fields it finds by key through
 * findField and deserializeField, which recurse back into the array, collection, map, object and
 * scalar converters by field type. Scalars end in deserializeValue, which walks a fixed chain of
 * types and uses stringToValue for Object targets. Class objects for the compared types are looked
 * up by name on first use and kept in static fields shared by every instance.
 */
package fw.util.json.impl;

import fw.util.Logger;
import fw.util.json.IJSONDeserializer;
import fw.util.json.JSON;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Default JSON Deserializer for deserializing Java Object literals in valid JSON
 * strings into equivalent Java objects.
 * 
 */
public class DefaultJSONDeserializer implements IJSONDeserializer {

    /**
     * Lazily filled cache of Class objects shared by every instance: each method checks its entry,
     * calls Class.forName on a miss and stores the result, so a null entry only means the class
     * has not been looked up yet.
     */
    static Class collectionClassRef;
    static Class numberClassRef;
    static Class characterClassRef;
    static Class javaObjectClassRef;
    static Class stringClassRef;
    static Class integerClassRef;
    static Class doubleClassRef;
    static Class floatClassRef;
    static Class longClassRef;
    static Class shortClassRef;
    static Class bigIntegerClassRef;
    static Class booleanClassRef;
    static Class dateClassRef;
    static Class byteArrayClassRef;
    /**
     * The Map interface is used in field type tests, while HashMap is only used as the target type
     * for JSON objects found inside a collection.
     */
    static Class mapClassRef;
    static Class hashMapClassRef;

    /* (non-Javadoc)
     * @see fw.util.json.IJSONDeserializer#deserialize(java.lang.String, java.lang.Class)
     */
    @Override
    public Object deserialize(String json, Class objectClass) throws Exception {
        // Stays null when the text is null or blank, so the caller gets null rather than an
        // exception.
        Object object = null;
        JSONArray jsonArray;
        JSONObject jsonObject;
        
        // Whitespace-only text counts as blank. objectClass is only read inside this check, so a
        // null objectClass goes unnoticed when the text is blank.
        if (json != null && json.trim().length() > 0) {
            // Array targets such as String[] expect a top-level JSON array, and the component
            // type, String in that example, drives each element's conversion.
            if (objectClass.isArray()) {
                jsonArray = new JSONArray(json);
                object = deserializeArray(jsonArray, objectClass.getComponentType());
            } else {
                Class collectionClass;
                
                // Class.forName's checked ClassNotFoundException is rethrown as the unchecked
                // NoClassDefFoundError, so this lookup adds no checked exception beyond the
                // declared Exception.
                if (collectionClassRef != null) {
                    collectionClass = collectionClassRef;
                } else {
                    try {
                        collectionClass = Class.forName("java.util.Collection");
                    } catch (ClassNotFoundException cnfe) {
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                    collectionClassRef = collectionClass;
                }
                
                // Any type assignable to Collection, interface or concrete, such as List or
                // ArrayList, is read from a JSON array; every other type must come as a JSON
                // object.
                if (collectionClass.isAssignableFrom(objectClass)) {
                    jsonArray = new JSONArray(json);
                    object = deserializeCollection(jsonArray, objectClass);
                } else {
                    // The org.json parser throws a JSONException when the text is not an object,
                    // for example the text [1].
                    jsonObject = new JSONObject(json);
                    object = deserializeObject(jsonObject, objectClass);
                }
            }
        }
        return(object);
    }
    
    /**
     * This method deserializes a <code>JSONObject</code> into a complex
     * Java Object.
     * 
     * This method will use the following heuristics:<br><br>
     * 
     * 1) Checks for a registered deserializer for the Java type and uses that,
     *    unless it is of this same class;<br>
     * 2) Otherwise a new instance of the Java type is created and each key of
     *    the JSON object is deserialized into the field of the same name,
     *    searched in the class and its superclasses; unknown keys are logged.<br>
     * 
     * @param jsonObject
     * @param objectClass
     * 
     * @return
     * @throws Exception
     */
    private Object deserializeObject(JSONObject jsonObject,
                                     Class objectClass) throws Exception {
        
        IJSONDeserializer deserializer;
        Object object;
        Iterator keys;
        String key;
        Field field;
        
        // A null result means no deserializer is registered for this class, and the fields are
        // filled by reflection below.
        deserializer = findDeserializer(objectClass);
        // A registered deserializer of this same class is skipped, because calling it would come
        // straight back into this method for the same class and recurse without end. Any other
        // deserializer receives the object serialized back to JSON text.
        if (deserializer != null && !deserializer.getClass().equals(this.getClass())) {
            object = deserializer.deserialize(jsonObject.toString(), objectClass);
        } else {
            // newInstance needs an accessible no-argument constructor. If the class lacks one, or
            // is abstract or an interface, the reflective exception propagates to the caller.
            object = objectClass.newInstance();
            keys = jsonObject.keys();
            // Fields that have no matching key keep whatever value the constructor gave them.
            while (keys != null && keys.hasNext()) {
                key = (String)keys.next();
                // Keys are matched exactly and case-sensitively: the key name matches a field
                // called name declared in this class or in any of its superclasses.
                field = findField(objectClass, key);
                if (field != null) {
                    deserializeField(jsonObject, key, object, field);
                } else {
                    // An unknown key is logged and skipped, so the other keys of the object are
                    // still applied.
                    Logger.warning(
                        new StringBuffer("Unable to find field: ")
                        .append(key).append(" in class: ").append(objectClass)
                        .toString()
                    );
                }
            }
        }

        return(object);
    }

    /**
     * This method deserializes a <code>JSONArray</code> into a Java Array of
     * the supplied type: objectClass.
     * 
     * @param jsonArray
     * @param objectClass
     * 
     * @return
     * @throws Exception
     */
    private Object deserializeArray(JSONArray jsonArray,
                                    Class objectClass) throws Exception {
        
        Object object;
        Object value, arrayValue;
        
        // The array has exactly one slot per JSON element. For a primitive component such as int,
        // the slots start at zero.
        object = Array.newInstance(objectClass, jsonArray.length());
        for (int i=0; i < jsonArray.length(); i++) {            
            value = jsonArray.get(i);
            
            // Object elements are built with the component type as their target. Every other
            // element, JSONObject.NULL included, goes through the scalar converter.
            if (value instanceof JSONObject) {
                arrayValue = deserializeObject((JSONObject)value, objectClass);
            } else {
                // deal with the simple Java types: primitives and their wrappers,
                // Strings, BigInteger, Date
                arrayValue = deserializeValue(value, objectClass);
            }
            
            // A null result, from a JSON null or from a type the scalar converter does not match,
            // leaves the slot at its default. Skipping the set also keeps Array.set from rejecting
            // a null in a primitive array.
            if (arrayValue != null) {
                Array.set(object, i, arrayValue);
            }
        }

        return(object);
    }

    /**
     * This is a specialized method to convert Base64 encoded bytes into
     * a Java Byte Array, <code>byte[ ]</code>.
     * 
     * @param value
     * @return
     * @throws Exception
     */
    private byte[] deserializeByteArray(String value) throws Exception {
        // The text is turned into UTF-8 bytes and then Base64-decoded. For example, AQID yields
        // the three bytes 1, 2 and 3.
        return (Base64.decodeBase64(value.getBytes("UTF-8")));
    }
        
    /**
     * This is a specialized method to convert a <code>JSONArray</code> into
     * an appropriate <code>Collection</code> type based on the Java Collection
     * type passed in.  If a Collection Interface type is passed in then this
     * method will return an ArrayList implementation.
     * 
     * @param jsonArray
     * @param objectClass
     * @return
     * @throws Exception
     */
    private Collection deserializeCollection(JSONArray jsonArray,
                                             Class objectClass) throws Exception {
        Collection collection;
        Object object, value;
        
        // An interface cannot be instantiated, so any interface target gets an ArrayList. A
        // concrete class must have a no-argument constructor.
        if (objectClass.isInterface()) {
            collection = (Collection)new ArrayList();
        } else {
            collection = (Collection)objectClass.newInstance();
        }

        // Elements are appended in JSON order. A JSON null element becomes a null entry.
        for (int i=0; i < jsonArray.length(); i++) {            
            value = jsonArray.get(i);

            if (value instanceof JSONArray) {
                Class collectionClass;

                // This is the same lazy lookup as in deserialize, and both fill the one shared
                // static field.
                if (collectionClassRef != null) {
                    collectionClass = collectionClassRef;
                } else {
                    try {
                        collectionClass = Class.forName("java.util.Collection");
                    } catch (ClassNotFoundException cnfe) {
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                    collectionClassRef = collectionClass;
                }
                
                // When objectClass is a Collection type, as on every call from deserialize, a
                // nested array becomes another collection of that same type. For other targets it
                // becomes an array whose component type is objectClass.
                if (collectionClass.isAssignableFrom(objectClass)) {
                    object = deserializeCollection((JSONArray)value, objectClass);
                } else {
                    object = deserializeArray((JSONArray)value, objectClass);
                }
            } else if (value instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject)value;
                Class hashMapClass;

                if (hashMapClassRef != null) {
                    hashMapClass = hashMapClassRef;
                } else {
                    try {
                        hashMapClass = Class.forName("java.util.HashMap");
                    } catch (ClassNotFoundException cnfe) {
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                    hashMapClassRef = hashMapClass;
                }
            
                // Nested objects get HashMap as their target, so a deserializer registered for
                // HashMap decides the result. Without one, deserializeObject creates a HashMap and
                // matches the keys against the fields HashMap itself declares.
                object = deserializeObject(jsonObj, hashMapClass);
            } else {
                Class javaObjectClass;

                if (javaObjectClassRef != null) {
                    javaObjectClass = javaObjectClassRef;
                } else {
                    try {
                        javaObjectClass = Class.forName("java.lang.Object");
                    } catch (ClassNotFoundException cnfe) {
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                    javaObjectClassRef = javaObjectClass;
                }

                // Scalars use Object as their target. Strings are kept as they are, and other
                // values are re-read by stringToValue, so 7 becomes Integer 7 and true becomes
                // Boolean.TRUE.
                object = deserializeValue(value, javaObjectClass);
            }

            collection.add(object);
        }
        
        return(collection);
    }

    /**
     * This is a specialized method that creates a <code>Map</code> of the
     * Java Map type passed in for a <code>JSONObject</code>, which may be
     * thought of as a Javascript literal {}.  If a Map Interface type is
     * passed in then a HashMap implementation is created.  The non-null
     * values of the JSON object are converted as Strings, but they are
     * not stored in the returned map.
     * 
     * @param jsonObject
     * @param objectClass
     * @return
     * @throws Exception
     */
    private Map deserializeMap(JSONObject jsonObject,
                               Class objectClass) throws Exception {
        Map map;
        Iterator keys;
        String key;
        
        // Map itself is the only type deserializeField sends here. Being an interface, it gets a
        // HashMap.
        if (objectClass.isInterface()) {
            map = (Map)new HashMap();
        } else {
            map = (Map)objectClass.newInstance();
        }

        for (keys = jsonObject.keys(); 
             keys != null && keys.hasNext(); ) {
            key = (String)keys.next();
            // isNull is true for a JSON null, so such keys are skipped before any conversion.
            if (!jsonObject.isNull(key)) {
                Object jsonItem;
                Class stringClass;

                jsonItem = jsonObject.get(key);
                
                if (stringClassRef != null) {
                    stringClass = stringClassRef;
                } else {
                    try {
                        stringClass = Class.forName("java.lang.String");
                    } catch (ClassNotFoundException cnfe) {
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                    stringClassRef = stringClass;
                }

                // The String target falls through every earlier type test in deserializeValue. A
                // nested object or array is therefore rendered as its JSON text.
                deserializeValue(jsonItem, stringClass);
            }
        }
        
        return(map);
    }
    
    /**
     * This method converts a simple JSON value into the Java Object
     * of one of the following types:
     * 
     * <pre>
     *    Integer / int
     *    Double / double
     *    Float / float
     *    Long / long
     *    Short / short
     *    BigInteger
     *    Character / char
     *    Boolean / boolean
     *    Date
     *    String
     *    Object
     * </pre>
     * 
     * @param value
     * @param objectClass
     * @return Java Object literal
     * @throws Exception 
     */
    private Object deserializeValue(Object value, Class objectClass) throws Exception {
        Object object;
          
        object = null;
        // JSONObject.NULL is the parser's marker for a JSON null. It is compared by identity and
        // gives null whatever the target type is.
        if (value != JSONObject.NULL) {
            Class integerClass;
            if (integerClassRef != null) {
                integerClass = integerClassRef;
            } else {
                try {
                    integerClass = Class.forName("java.lang.Integer");
                } catch (ClassNotFoundException cnfe) {
                    throw new NoClassDefFoundError(cnfe.getMessage());
                }
                integerClassRef = integerClass;
            }
            // Each boxed type is tested together with its primitive, because int.class and
            // Integer.class are distinct Class objects and a primitive field reports the primitive
            // one. Integer is final, so this test holds only for Integer and int; Number and
            // Object targets pass on down the chain.
            if (integerClass.isAssignableFrom(objectClass) ||
                int.class.isAssignableFrom(objectClass)) {

                // A value already of the wanted type passes through; anything else is parsed from
                // its text. The string "12" becomes 12, while 12.5 or 3000000000 throw
                // NumberFormatException.
                if (value instanceof Integer) {
                    object = value;
                } else {
                    object = Integer.valueOf(value.toString());
                }
            } else {
                Class doubleClass;

                if (doubleClassRef != null) {
                    doubleClass = doubleClassRef;
                } else {
                    try {
                        doubleClass = Class.forName("java.lang.Double");
                    } catch (ClassNotFoundException cnfe) {
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                    doubleClassRef = doubleClass;
                }
                if (doubleClass.isAssignableFrom(objectClass) ||
                    double.class.isAssignableFrom(objectClass)) {

                    if (value instanceof Double) {
                        Long NaNValue = new Long(0x7ff8000000000000L);
                        
                        if (((Double)value).longValue() == NaNValue.longValue()) {
                            object = new Double(Double.NaN);
                        } else {
                            object = value;
                        }
                    } else {
                        // A value that is not a Double is read from its text. For example, Integer
                        // 3 becomes 3.0.
                        object = Double.valueOf(value.toString());
                    }
                } else {
                    Class floatClass;

                    if (floatClassRef != null) {
                        floatClass = floatClassRef;
                    } else {
                        try {
                            floatClass = Class.forName("java.lang.Float");
                        } catch (ClassNotFoundException cnfe) {
                            throw new NoClassDefFoundError(cnfe.getMessage());
                        }
                        floatClassRef = floatClass;
                    }
                    if (floatClass.isAssignableFrom(objectClass) ||
                        float.class.isAssignableFrom(objectClass)) {
    
                        // Float, Long and Short targets follow the same pattern: a value of the
                        // exact type is kept and any other is parsed from its text, so Integer 5
                        // becomes 5.0f here.
                        if (value instanceof Float) {
                            object = value;
                        } else {
                            object = Float.valueOf(value.toString());
                        }
                    } else {
                        Class longClass;
    
                        if (longClassRef != null) {
                            longClass = longClassRef;
                        } else {
                            try {
                                longClass = Class.forName("java.lang.Long");
                            } catch (ClassNotFoundException cnfe) {
                                throw new NoClassDefFoundError(cnfe.getMessage());
                            }
                            longClassRef = longClass;
                        }
                        if (longClass.isAssignableFrom(objectClass) ||
                            long.class.isAssignableFrom(objectClass)) {
        
                            if (value instanceof Long) {
                                object = value;
                            } else {
                                // For example, Integer 5 becomes Long 5, which is how a number the
                                // parser returns as an Integer can still fill a long field.
                                object = Long.valueOf(value.toString());
                            }
                        } else {
                            Class shortClass;
        
                            if (shortClassRef != null) {
                                shortClass = shortClassRef;
                            } else {
                                try {
                                    shortClass = Class.forName("java.lang.Short");
                                } catch (ClassNotFoundException cnfe) {
                                    throw new NoClassDefFoundError(cnfe.getMessage());
                                }
                                shortClassRef = shortClass;
                            }
                            if (shortClass.isAssignableFrom(objectClass) ||
                                short.class.isAssignableFrom(objectClass)) {
            
                                if (value instanceof Short) {
                                    object = value;
                                } else {
                                    // Short.valueOf throws for text outside -32768 to 32767, such
                                    // as 40000.
                                    object = Short.valueOf(value.toString());
                                }
                            } else {
                                Class bigIntegerClass;
        
                                if (bigIntegerClassRef != null) {
                                    bigIntegerClass = bigIntegerClassRef;
                                } else {
                                    try {
                                        bigIntegerClass = Class.forName("java.math.BigInteger");
                                    } catch (ClassNotFoundException cnfe) {
                                        throw new NoClassDefFoundError(cnfe.getMessage());
                                    }
                                    bigIntegerClassRef = bigIntegerClass;
                                }
                                // BigInteger has no primitive partner, so only the boxed test
                                // applies. The text constructor takes integers of any length, such
                                // as 123456789012345678901234567890, but throws for a fraction
                                // such as 2.5.
                                if (bigIntegerClass.isAssignableFrom(objectClass)) {
            
                                    if (value instanceof BigInteger) {
                                        object = value;
                                    } else {
                                        object = new BigInteger(value.toString());
                                    }
                                } else {
                                    Class characterClass;
        
                                    if (characterClassRef != null) {
                                        characterClass = characterClassRef;
                                    } else {
                                        try {
                                            characterClass = Class.forName("java.lang.Character");
                                        } catch (ClassNotFoundException cnfe) {
                                            throw new NoClassDefFoundError(cnfe.getMessage());
                                        }
                                        characterClassRef = characterClass;
                                    }
                                    if (characterClass.isAssignableFrom(objectClass) ||
                                        char.class.isAssignableFrom(objectClass)) {
                
                                        String valString = value.toString();
                                        // Only the first character is kept, so abc becomes 'a'. An
                                        // empty or whitespace-only string leaves the result null.
                                        if (valString != null && valString.trim().length() != 0) {
                                            object = new Character(valString.charAt(0));
                                        }
                                    } else {
                                        Class booleanClass;
        
                                        if (booleanClassRef != null) {
                                            booleanClass = booleanClassRef;
                                        } else {
                                            try {
                                                booleanClass = Class.forName("java.lang.Boolean");
                                            } catch (ClassNotFoundException cnfe) {
                                                throw new NoClassDefFoundError(cnfe.getMessage());
                                            }
                                            booleanClassRef = booleanClass;
                                        }
                                        if (booleanClass.isAssignableFrom(objectClass) ||
                                            boolean.class.isAssignableFrom(objectClass)) {
                    
                                            // Boolean.valueOf gives true only for the text true,
                                            // in any case. A value such as yes or 1 becomes false.
                                            if (value instanceof Boolean) {
                                                object = value;
                                            } else {
                                                object = Boolean.valueOf(value.toString());
                                            }
                                        } else {
                                            Class dateClass;
        
                                            if (dateClassRef != null) {
                                                dateClass = dateClassRef;
                                            } else {
                                                try {
                                                    dateClass = Class.forName("java.util.Date");
                                                } catch (ClassNotFoundException cnfe) {
                                                    throw new NoClassDefFoundError(cnfe.getMessage());
                                                }
                                                dateClassRef = dateClass;
                                            }
                                            // A Date is read as milliseconds since the epoch, so
                                            // 86400000 is one day after it. A value that is not a
                                            // Long is parsed from its text: an Integer works, but
                                            // a text such as today throws.
                                            if (dateClass.isAssignableFrom(objectClass)) {
                
                                                if (value instanceof Long) {
                                                    object = new Date(((Long)value).longValue());
                                                } else {
                                                    object = new Date(Long.valueOf(value.toString()).longValue());
                                                }
                                            } else {
                                                Class stringClass;
        
                                                if (stringClassRef != null) {
                                                    stringClass = stringClassRef;
                                                } else {
                                                    try {
                                                        stringClass = Class.forName("java.lang.String");
                                                    } catch (ClassNotFoundException cnfe) {
                                                        throw new NoClassDefFoundError(cnfe.getMessage());
                                                    }
                                                    stringClassRef = stringClass;
                                                }
                                                // A String target takes any value's text. Boolean
                                                // true becomes the string true, and a nested
                                                // JSONObject becomes its JSON text.
                                                if (stringClass.isAssignableFrom(objectClass)) {
                        
                                                    if (value instanceof String) {
                                                        object = value;
                                                    } else {
                                                        object = value.toString();
                                                    }
                                                } else {
                                                    Class javaObjectClass;
        
                                                    if (javaObjectClassRef != null) {
                                                        javaObjectClass = javaObjectClassRef;
                                                    } else {
                                                        try {
                                                            javaObjectClass = Class.forName("java.lang.Object");
                                                        } catch (ClassNotFoundException cnfe) {
                                                            throw new NoClassDefFoundError(cnfe.getMessage());
                                                        }
                                                        javaObjectClassRef = javaObjectClass;
                                                    }
                                                    // This holds for Object, for interfaces and for any
                                                    // class not matched above. It fails only for an
                                                    // unlisted primitive such as byte, which leaves the
                                                    // result null.
                                                    if (javaObjectClass.isAssignableFrom(objectClass)) {
                        
                                                        if (value instanceof String) {
                                                            object = value;
                                                        } else {
                                                            // Non-strings are round-tripped through their text,
                                                            // so the result depends on stringToValue rather than
                                                            // on the type the parser gave. For example, Long 5
                                                            // comes back as Integer 5.
                                                            object = stringToValue(value.toString());
                                                            // Text spelled null becomes JSONObject.NULL in
                                                            // stringToValue and is turned back into a real null
                                                            // here.
                                                            if (object == JSONObject.NULL) {
                                                                object = null;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                       }
                    }                                    
                }
            }
        }

        return(object);
    }
    
    /**
     * Deserializes the JSON value stored under the given key into the
     * given field of the object, according to the field's type.
     */
    protected void deserializeField(JSONObject jsonObject, 
                                    String key, 
                                    Object object, 
                                    Field field) throws Exception {
        
        Class fieldClass;
        
        // A null argument makes the whole method a no-op, and the field keeps its value.
        if (jsonObject != null && key != null && object != null && field != null) {
            Object value;
            
            fieldClass = field.getType();

            value = null;
            // org.json's isNull is true both for a JSON null and for a missing key. Either way
            // value stays null, and the field keeps its current value instead of being cleared.
            if (!jsonObject.isNull(key)) {
                Class byteArrayClass;

                if (byteArrayClassRef != null) {
                    byteArrayClass = byteArrayClassRef;
                } else {
                    try {
                        // "[B" is the JVM binary name of byte[], which is the form Class.forName
                        // expects for array types.
                        byteArrayClass = Class.forName("[B");
                    } catch (ClassNotFoundException cnfe) {
                        throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                    byteArrayClassRef = byteArrayClass;
                }
                // The label lets the nested-object branch leave the whole chain early, so the
                // scalar conversion at the end never runs for it.
                fieldValue: {
                // byte[] is tested before the general array case, so it is read from a Base64
                // string rather than from a JSON array of numbers.
                if (byteArrayClass.isAssignableFrom(fieldClass)) {
                    value = deserializeByteArray(jsonObject.getString(key));
                } else if (fieldClass.isArray()) {
                    value = deserializeArray(jsonObject.getJSONArray(key),
                                             fieldClass.getComponentType());
                } else {
                    Class collectionClass;

                    if (collectionClassRef != null) {
                        collectionClass = collectionClassRef;
                    } else {
                        try {
                            collectionClass = Class.forName("java.util.Collection");
                        } catch (ClassNotFoundException cnfe) {
                            throw new NoClassDefFoundError(cnfe.getMessage());
                        }
                        collectionClassRef = collectionClass;
                    }

                    // The test runs from the field type toward Collection. It holds when the field
                    // is declared as Collection or as one of its supertypes, Iterable and Object
                    // included. A field declared as a concrete class such as ArrayList does not
                    // match here.
                    if (fieldClass.isAssignableFrom(collectionClass)) {
                        value = deserializeCollection(jsonObject.getJSONArray(key),
                                                      fieldClass);
                    } else {
                        Class mapClass;

                        if (mapClassRef != null) {
                            mapClass = mapClassRef;
                        } else {
                            try {
                                mapClass = Class.forName("java.util.Map");
                            } catch (ClassNotFoundException cnfe) {
                                throw new NoClassDefFoundError(cnfe.getMessage());
                            }
                            mapClassRef = mapClass;
                        }
                        // Only a field declared as Map reaches this branch, because Object, the
                        // one supertype of Map, was already taken by the Collection test.
                        if (fieldClass.isAssignableFrom(mapClass)) {
                            value = deserializeMap(jsonObject, fieldClass);
                        } else {
                            // Primitive fields skip the type chain and go straight to the scalar
                            // conversion.
                            if (!fieldClass.isPrimitive()) {
                                Class booleanClass;

                                if (booleanClassRef != null) {
                                    booleanClass = booleanClassRef;
                                } else {
                                    try {
                                        booleanClass = Class.forName("java.lang.Boolean");
                                    } catch (ClassNotFoundException cnfe) {
                                        throw new NoClassDefFoundError(cnfe.getMessage());
                                    }
                                    booleanClassRef = booleanClass;
                                }
                                // The nested tests send Boolean, Character, any Number subclass,
                                // String and Date fields on to the scalar conversion. Only a type
                                // that fails all of them is built as a nested object.
                                if (!booleanClass.isAssignableFrom(fieldClass)) {
                                    Class characterClass;
        
                                    if (characterClassRef != null) {
                                        characterClass = characterClassRef;
                                    } else {
                                        try {
                                            characterClass = Class.forName("java.lang.Character");
                                        } catch (ClassNotFoundException cnfe) {
                                            throw new NoClassDefFoundError(cnfe.getMessage());
                                        }
                                        characterClassRef = characterClass;
                                    }
                                    if (!characterClass.isAssignableFrom(fieldClass)) {
                                        Class numberClass;
        
                                        if (numberClassRef != null) {
                                            numberClass = numberClassRef;
                                        } else {
                                            try {
                                                numberClass = Class.forName("java.lang.Number");
                                            } catch (ClassNotFoundException cnfe) {
                                                throw new NoClassDefFoundError(cnfe.getMessage());
                                            }
                                            numberClassRef = numberClass;
                                        }
                                        if (!numberClass.isAssignableFrom(fieldClass)) {
        
                                            Class stringClass;
        
                                            if (stringClassRef != null) {
                                                stringClass = stringClassRef;
                                            } else {
                                                try {
                                                    stringClass = Class.forName("java.lang.String");
                                                } catch (ClassNotFoundException cnfe) {
                                                    throw new NoClassDefFoundError(cnfe.getMessage());
                                                }
                                                stringClassRef = stringClass;
                                            }
                                            if (!stringClass.isAssignableFrom(fieldClass)) {
                                                Class dateClass;
        
                                                if (dateClassRef != null) {
                                                    dateClass = dateClassRef;
                                                } else {
                                                    try {
                                                        dateClass = Class.forName("java.util.Date");
                                                    } catch (ClassNotFoundException cnfe) {
                                                        throw new NoClassDefFoundError(cnfe.getMessage());
                                                    }
                                                    dateClassRef = dateClass;
                                                }
                                                // The value under the key must be a JSON object at
                                                // this point, because getJSONObject throws for
                                                // anything else, such as a string.
                                                if (!dateClass.isAssignableFrom(fieldClass)) {
                                                    // complex object: skip the simple value conversion
                                                    value = deserializeObject(jsonObject.getJSONObject(key),
                                                                              fieldClass);
                                                    break fieldValue;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
        
                            if (!jsonObject.isNull(key)) {
                                value = deserializeValue(jsonObject.get(key),
                                                         fieldClass);
                            }
                        }
                    }
                }
                }
            }

            // A null value, whether from a JSON null or from a blank Character text, leaves the
            // field untouched. For a primitive field this also keeps field.set from rejecting
            // null.
            if (value != null) {
                // setAccessible lets private and protected fields be written through this Field
                // object.
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                // For primitive fields, field.set unboxes the value, so Integer 3 is stored into
                // an int field as 3.
                field.set(object, value);
            }
        }
    }
    
    /**
     * Finds the declared field with the given name in the class or,
     * failing that, in its superclasses.
     */
    protected Field findField(Class objectClass, String name) {
        Field field = null;
        
        if (objectClass != null && name != null) {
            try {
                // getDeclaredField sees fields of every access level, but only those declared in
                // this exact class. That is why a miss walks up the hierarchy.
                field = objectClass.getDeclaredField(name);
            } catch (NoSuchFieldException nsfe) {
                // check for parent
                if (objectClass.getSuperclass() != null) {
                    // The recursion ends at a class whose superclass is null, such as Object or an
                    // interface, and returns null if no class declared the name. A field in a
                    // subclass shadows a field of the same name further up.
                    field = findField(objectClass.getSuperclass(), name);
                }
            }
        }

        return(field);
    }

    /**
     * Returns the deserializer registered for the given class.
     */
    protected IJSONDeserializer findDeserializer(Class objectClass) {
        // Being protected, this can be overridden in a subclass to change which deserializer, if
        // any, deserializeObject defers to.
        return(JSON.getRegisteredDeserializer(objectClass));
    }

    /**
     * Try to convert a string into a number, boolean, or null. If the string
     * can't be converted, return the string. Strings without '.', 'e' or 'E'
     * become an Integer, or a Long if they don't fit; the others become a
     * Double unless it is infinite or NaN.
     * 
     * @param string
     *            A String.
     * @return A simple JSON value.
     */
    public static Object stringToValue(String string) {
        // The empty string is returned before the charAt(0) call below, which would otherwise
        // throw. A null argument is not checked and throws here.
        if (string.equals("")) {
            return string;
        }
        // The keywords match in any case, so TRUE gives Boolean.TRUE and Null gives
        // JSONObject.NULL.
        if (string.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (string.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (string.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }

        /*
         * If it might be a number, try converting it. If a number cannot be
         * produced, then the value will just be a string.
         */
        
        char initial = string.charAt(0);
        // Only text starting with a digit, '.', '-' or '+' is tried as a number. Anything else,
        // such as abc, is returned unchanged.
        if ((initial >= '0' && initial <= '9') || initial == '.' || initial == '-' || initial == '+') {
            try {
                // A '.', 'e' or 'E' anywhere in the text marks a floating-point value, so 1.5e3
                // gives Double 1500.0. A result that is infinite, such as 1e400, falls through and
                // the text is returned as a String.
                if (string.indexOf('.') > -1 || string.indexOf('e') > -1 || string.indexOf('E') > -1) {
                    Double myDouble = Double.valueOf(string);
                    if (!myDouble.isInfinite() && !myDouble.isNaN()) {
                        return myDouble;
                    }
                } else {
                    // Integral text is parsed as a long and narrowed when it fits. 42 gives
                    // Integer 42, while 3000000000 stays a Long because its int value differs from
                    // its long value.
                    Long myLong = new Long(string);
                    if (myLong.longValue() == myLong.intValue()) {
                        return new Integer(myLong.intValue());
                    } else {
                        return myLong;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        // Text that fails to parse, such as - or 12abc, ends here and is returned as the String it
        // was.
        return string;
    }
}
