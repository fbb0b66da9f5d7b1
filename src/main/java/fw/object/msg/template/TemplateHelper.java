/*
 * Loads a template from a ".properties" resource under the fw/object/msg/template/ resource path
 * and fills its MessageFormat placeholders with the given values. fillTempate calls getTemplate,
 * which builds the resource path and calls getResourceAsString; that method reads the raw bytes
 * through getResource and decodes them. The static templateHelperClass field is set on first need
 * and is shared by getTemplate and getResource to find the default class loader.
 */
package fw.object.msg.template;

import fw.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

public class TemplateHelper {
	/**
	 * Filled in the first time a default class loader is needed, then reused.
	 */
	static Class templateHelperClass;
	
		/**
		 * Fills the template loaded from the "templateName.properties" resource with the 
		 * values stored in the Object[].
		 * @param templateName - The name of the template - name.properties
		 * @param params - Object[] containing the values to be inserted according to the rules of MessageFormat class
		 * @return
		 */
		public static String fillTempate(String templateName, Object[] params){
			return fillTempate(templateName, params, null);
		}
		
		/**
		 * Fills the template loaded through the given class loader; null means the loader of this class.
		 * @param templateName
		 * @param params
		 * @param classLoader
		 * @return
		 */
		public static String fillTempate(String templateName, Object[] params, ClassLoader classLoader){
			String tempate = getTemplate(templateName, classLoader);
			String s;
	    	// A missing or unreadable template gives an empty string, not null.
	    	if (tempate == null)
	    		s = "";
	    	else{
	    		// Nulls are replaced in the caller's own array, since MessageFormat would print
	    		// them as "null".
	    		if(params != null)
	    			for(int i=0; i< params.length; i++)
	    				if (params[i] == null)
	    					params[i] = "";
	    		s = MessageFormat.format(tempate, params);
	    	}
	    	return s;
		}

	static Class loadClass(String className)
	{
		// The checked ClassNotFoundException becomes an unchecked error, so callers need no try
		// block.
		try{return Class.forName(className);}
		catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
	}

	   
		public static String getTemplate(String templateName){
			Class c;
			if ( templateHelperClass == null ) {
				c = loadClass("fw.object.msg.template.TemplateHelper");
				templateHelperClass = c;
			}
			else{
				c = templateHelperClass;
			}
			
			return  getTemplate(templateName, c.getClassLoader());
			
		}
	
		public static String getTemplate(String templateName, ClassLoader classLoader){
    	   // For example, templateName "welcome" resolves to
    	   // "fw/object/msg/template/welcome.properties".
    	   String templatePackagePath = "fw/object/msg/template/" + templateName + ".properties";
           return getResourceAsString(templatePackagePath, classLoader);    	   
       }
	
	   
		public static String getResourceAsString(String name, ClassLoader classLoader){
           byte[] bytes = getResource(name, classLoader);
           String s;
           if (bytes == null)
        	   s = null;
           else
			try {
				s = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform default charset if UTF-8 is reported as unsupported.
				s = new String(bytes);
			}

           return s;
       }

       public static byte[] getResource(String name, ClassLoader classLoader){
           byte[] resource = null;

           
           try
           {
               // A null loader means the loader of this class, as in fillTempate(name, params).
               if (classLoader == null){
            	   Class c;
       			   if ( templateHelperClass == null ) {
       					c = loadClass("fw.object.msg.template.TemplateHelper");
       					templateHelperClass = c;
       					
       			   }
       			   else{
       					c = templateHelperClass;
       			   }
                   classLoader = c.getClassLoader();
               }
               InputStream is = classLoader.getResourceAsStream(name);
               if (is != null)
               {
                   ByteArrayOutputStream out = new ByteArrayOutputStream();
                   byte[] buffer = new byte[500];
                   // Reads in 500-byte chunks until read returns -1 at end of stream.
                   for (;;)
                   {
                       int len = is.read(buffer);
                       if (len <= 0 ) break;
                       out.write(buffer, 0, len);
                   }
                   resource = out.toByteArray();
                   is.close();
                   out.close();
               }
           }catch (Exception ex){
               // Any failure is logged and null is returned.
               Logger.error(ex);
           }

           return resource;
       }
}
