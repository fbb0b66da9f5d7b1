/*
 * SAX content handler that fills an FwTheme from a theme XML document, plus a static writer for
 * the same format. While parsing, startElement records the current component or property name and
 * starts a fresh text buffer, characters appends text to that buffer, and endElement stores the
 * text as either a theme-level property or a component property. toXml writes the theme element
 * with its name and master attributes, then the theme-level properties, then each component with
 * its own properties, in the layout the handler reads back.
 */
package fw.util.xml;

import fw.XML.FWXMLWriter;
import fw.theme.FwTheme;
import fw.theme.ITheme;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * XML Document Handler.
 *
 */
public class XmlThemeHandler implements ContentHandler
{
	private static final String THEME     = "theme";
	private static final String MASTER    = "master";

	private static final String COMPONENT = "component";

	private static final String PROPERTY  = "property";
	private static final String NAME      = "name";
	private static final String VALUE     = "value"; 

	/**
	 * Text of the element being parsed; it is non-null only from a start tag until the next end
	 * tag, so text outside that window is dropped.
	 */
	private StringBuffer buffer;

	/**
	 * Name of the enclosing component element, or null while at theme level; it decides where a
	 * property's value is stored.
	 */
	private String currentComponent;

	private String currentProperty;

	private FwTheme theme;

	/**
	 * Set from whether the last component element had a name attribute; properties are stored
	 * under a component only while this is true.
	 */
	private boolean validComponent = false;

	public XmlThemeHandler(FwTheme theme) {
		super();
		this.theme = theme;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String name,
		Attributes attributes) throws SAXException
	{
		if (name.equals(THEME))
		{
			// Get the theme name.
			String themeName = attributes.getValue(NAME);
			String master = attributes.getValue(MASTER);
			if (themeName != null) {
				theme.setName(themeName);
			}
			// The master value is passed on even when the attribute is absent, so a null reaches
			// setDefaultThemeName.
			theme.setDefaultThemeName(master);
			
			// Properties that follow directly under the theme element are then treated as
			// theme-level properties.
			currentComponent = null;
		}
		else if (name.equals(COMPONENT)) {
			currentComponent = attributes.getValue(NAME);
			
			// If there is no name for this component, it is invalid
			validComponent = (currentComponent != null);
			
			// Check for a master component.
			if (validComponent)
			{
				String master = attributes.getValue(MASTER);
				
				// Add the new component to my theme.
				if (master != null && master.length()>0) {
					theme.addComponent(currentComponent, master);
				}
				else {
					theme.addComponent(currentComponent);
				}
			}
		}
		else if (name.equals(PROPERTY))
		{
			if (currentComponent != null && !validComponent) {
				currentProperty = null;
			}
			else {
				currentProperty = attributes.getValue(NAME);
			}
		}
		// Every start tag replaces the buffer, so a property's value is only the text after its
		// own start tag.
		buffer = new StringBuffer();
	}

	public void endElement(String uri, String localName, String name)
		throws SAXException
	{
		if(name.equals(COMPONENT))
		{
			currentComponent = null;
		}
		else if (name.equals(PROPERTY))
		{
			if (currentProperty != null)
			{
				if (buffer != null)
				{
					// A property with no enclosing component belongs to the theme itself.
					if (currentComponent == null) {
						theme.setProperty(currentProperty, buffer.toString());
					}
					else if (validComponent)
					{
						theme.setComponentProperty(
							currentProperty,
							currentComponent,
							buffer.toString());
					}
				}
			}
		}
		// Dropping the buffer stops whitespace between elements from being appended to anything.
		buffer = null;
	}

	public void characters(char[] charArray, int start, int length)
		throws SAXException
	{
		if (this.buffer != null)
		{
			this.buffer.append(charArray, start, length);
		}
	}

	
	/**
	 * Writes the theme through FWXMLWriter as a theme element holding indent-1 property elements
	 * and component elements. Each component holds indent-2 properties and ends with a closing
	 * component tag.
	 */
	public static void toXml(PrintWriter writer, ITheme theme) throws IOException {
		FWXMLWriter xml = new FWXMLWriter(writer);

		xml.printHeader();		
		
		// Print the Master Theme and name.
		xml.printStartElement(THEME, true);
		
		String masterTheme = null;
		if (theme.getDefaultTheme() != null) {
			masterTheme = theme.getDefaultTheme().getName();
		}
		
		// The last argument is true only when no master attribute follows, so the name ends the
		// tag when there is no master.
		xml.printAttribute(NAME, theme.getName(), (masterTheme==null));
		
		// Set the master, if any.
		if (masterTheme != null) {
			xml.printAttribute(MASTER, masterTheme, true);
		}

		xml.printNewLine();
		
		// Print the remaining properties, if any.
		Iterator propNames = theme.propertyNames();
		while (propNames.hasNext()) {
			String key = (String)propNames.next();
			String value = theme.getProperty(key);

			printProperty(xml, 1, key, value);
		}

		// Print the components, if any.
		Iterator components = theme.components();
		while (components.hasNext()) {
			String component = (String)components.next();
			String master = theme.getMasterComponent(component);

			// Start the component tag.
			xml.printIndent(1);
			xml.printStartElement(COMPONENT, true);
			
			boolean hasMaster = (master!=null);			
			xml.printAttribute(NAME, component, !hasMaster);
			
			if (hasMaster) {
				xml.printAttribute(MASTER, master, true);
			}
			
			xml.printNewLine();
		
			// Print the remaining component properties, if any.
			Iterator componentPropNames = theme.componentPropertyNames(component);
			// A null iterator is treated the same as a component with no properties.
			while (componentPropNames != null && componentPropNames.hasNext()) {
				String key = (String)componentPropNames.next();
				String value = theme.getComponentProperty(key, component);

				printProperty(xml, 2, key, value);
			}
			
			// Close the component tag.
			xml.printIndent(1);
			xml.printEndElement(COMPONENT);
		}
		
		xml.printEndElement(THEME);
	}

	/**
	 * Emits one property element at the given indent, with the key as its name attribute and the
	 * value as its text, e.g. indent 2 for a component property.
	 */
	private static void printProperty(FWXMLWriter xml, int indent, String key, String value) throws IOException {
		xml.printIndent(indent);
		xml.printStartElement(PROPERTY, true);
		xml.printAttribute(NAME, key, true);
		xml.printData(value);
		xml.printEndElement(PROPERTY);		
	}

	/**
	Methods Not Implemented
	*/

	public void endDocument() throws SAXException { }
	public void endPrefixMapping(String prefix) throws SAXException { }
	public void ignorableWhitespace(char[] ch, int start, int length)
		throws SAXException { }
	public void processingInstruction(String target, String data)
		throws SAXException { }
	public void setDocumentLocator(Locator locator) { }
	public void skippedEntity(String entityName) throws SAXException { }
	public void startDocument() throws SAXException { }
	public void startPrefixMapping(String prefix, String uri)
		throws SAXException { }
}
