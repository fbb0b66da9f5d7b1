package fw.util.xml;

import fw.action.visual.Font;
import fw.theme.FwTheme;
import fw.theme.ITheme;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A helper class that provides utilities for handling the IO operations
 * for XML Objects.
 *
 */
public class XmlThemeHelper 
{
	private static final String EXT = ".xml";
	 
	private static final String XML_DIR = "theme";

	/**
	 * Reference to the instance forthe XMLHelper object that provides the
	 * access to this object's methods.
	 */
	private static XmlThemeHelper _instance = null;

	private Object URL;

	/**
	 * Returns a reference to the XmlThemeHelper object.  If an instance to the
	 * object does not exist, then a new instance is created, and returned.
	 *
	 *@return XmlThemeHelper reference to the instance for the XmlHelper object.
	 */
	public static XmlThemeHelper getInstance() {
		// if an instance of the XmlThemeHelper is not available, then create one.
		if (_instance == null) {		
			// Checks again under the lock, so two threads that both saw null still create only one
			// instance.
			synchronized(XmlThemeHelper.class)
			{		
					// check to see if an instance of the XmlThemeHelper is available.
					if (_instance == null){
					// create a new instance of the XmlThemeHelper.			
					setInstance(new XmlThemeHelper());
				}
			}
		}
		return _instance;
	}

	/**
	 * Sets the shared instance of the XmlThemeHelper.
	 */
	protected static void setInstance(XmlThemeHelper helperInstance)
	{
		// Replaces the shared instance; later getInstance calls return this one.
		_instance = helperInstance;
	}

	/** Loads a theme from a predefined XML file and scoped with the default application font. */
	public FwTheme loadTheme(String themeName, Font generalFont) 
	{
		// Stays null only when no file exists for the name or its path cannot be built. A parse
		// failure returns the theme as far as it was filled.
		FwTheme theme = null;

		try
		{
			File file = getXmlFile(themeName);

	    	if (file.exists())
			{
		    	theme = new FwTheme(themeName, generalFont);
				FileInputStream fis = new FileInputStream(file);
				
				// Create an input source from the FileInputStream.
				InputSource is = new InputSource(fis);

				// Create a XMLThemeHandler.
				XmlThemeHandler handler = new XmlThemeHandler(theme);

				// Parse the input source.
				this.parse(is, handler);

				// Remember to close the FileInputStream.
				fis.close();

				// Subtracts the zone's raw offset, plus one hour when daylight time is in effect
				// now rather than at the file's time. Example: at UTC+1 in summer, 7,200,000 ms
				// are taken off the file time.
				long lastModified = file.lastModified();
				TimeZone timeZone = TimeZone.getDefault();
				int offset = timeZone.getRawOffset();
				if (timeZone.inDaylightTime(new Date()))
				{
					offset += (60 * 60 * 1000);
				}
				theme.setLastModified(new Date(lastModified - offset));
			}
		}
		catch(Exception e)
		{
			Logger.error(e);
		}

		return theme;
	}
	
	/** Loads the theme definitions from a predefined XML file definition. */
	public void loadTheme(FwTheme theme, Font generalFont)
	{
		try
		{
			// Reads into the given theme, which keeps any values the file does not set.
			File file = getXmlFile(theme.getName());

	    	if (file.exists())
			{
				FileInputStream fis = new FileInputStream(file);
				
				// Create an input source from the FileInputStream.
				InputSource is = new InputSource(fis);

				// Create a XMLThemeHandler.
				XmlThemeHandler handler = new XmlThemeHandler(theme);

				// Parse the input source.
				this.parse(is, handler);

				// Remember to close the FileInputStream.
				fis.close();
			}
		}
		catch(Exception ex)
		{
			Logger.error(ex);
		}

		return;
	}	

	/**
	 * Parse the theme XML input.
	 *
	 *@param is InputSource The input source
	 *@param handler The content handler.
	 */
	protected void parse(InputSource is, ContentHandler handler) throws Exception
	{
		// Create an XMLReader to parse the XML file
		XMLReader parser = XMLReaderFactory.createXMLReader();

		// Do not resolve external entities.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// With both kinds of external entity off, the parse reads only the given input.
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// Set the XMLFile as a ContentHandler to XMLReader to do the parsing.
		parser.setContentHandler(handler);

		// parse the XML file containing the theme
		parser.parse(is);
	}

	private File getXmlFile(String themeName) throws Exception
	{
			// The app data path is concatenated directly, so it needs a trailing separator for the
			// theme folder to sit inside it. mkdir creates only that last folder.
			File xmlDir = new File(Retriever.instance().getAppDataDirectory()+XML_DIR);
			if (!xmlDir.exists()) {
				xmlDir.mkdir();
			}
			// Spaces become underscores, so "Dark Blue" maps to Dark_Blue.xml.
			String fileName = themeName.replace(' ', '_')+EXT;
			return new File(xmlDir,fileName);
	}
	
	/** Persists the theme definitions to a predefined XML file definition. */
	public void saveTheme(ITheme theme)
	{
		try
		{			
			File file = getXmlFile(theme.getName());
						
			// FileWriter replaces any existing file of this name.
			FileWriter fileWriter = new FileWriter(file);
			PrintWriter printWriter = new PrintWriter(fileWriter);
			
			//Save the theme to an XML File.
			XmlThemeHandler.toXml(printWriter, theme);

			// Flush the writers.
			printWriter.flush();
			fileWriter.flush();

			// Close the writers.
			printWriter.close();
			fileWriter.close();
		}
		catch(Exception ex)
		{
			Logger.error(ex);
		}

	}

	/** Deletes a theme file definition. */
	public void deleteThemeFile(String themeName)
	{
		try
		{			
			File file = getXmlFile(themeName);
			
			if (file.exists())
			{
				file.delete();
			}
		}
		catch(Exception ex)
		{
			Logger.error(ex);
		}

	}

}
