/*
 * Keeps the file panel settings in an XML file under the application data directory and serves
 * them from a single shared instance. On construction it creates the directory, a DTD and a
 * default XML file if they are missing. It then parses the XML into a DOM document and caches
 * three flags and the list of file types. Setters and the add and delete methods change both the
 * cached values and the DOM in memory. Only save() writes the DOM back to disk.
 */
package fw.util.xml.filepanel;

import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class FilePanelSettings
{
	/**
	 * Created eagerly when the class loads, so the files are set up and read on first use of the
	 * class.
	 */
	private static FilePanelSettings filePanelSettings = new FilePanelSettings();

	private Document document;

	/**
	 * The directory name is appended to the data directory with no separator in between. The data
	 * directory string therefore has to end with a separator.
	 */
	private final String DIRECTORY = Retriever.instance().getAppDataDirectory() + "FilePanel";

	private final String DTD_FILE = "FilePanel.dtd";
	private final String XML_FILE = "FilePanel.xml";

	private final String DTD_PATH = DIRECTORY + File.separator + DTD_FILE;
	private final String XML_PATH = DIRECTORY + File.separator + XML_FILE;

	private boolean isImageIntoPeldaRex;
	private boolean isSaveNoPrompt;
	/**
	 * 0 stands for the type attribute value always and 1 for never, as cacheFileStructure and
	 * setSaveNoPromptType map them.
	 */
	private int saveType;

	private Vector fileTypeVector;
	/**
	 * Maps each cached FileType to the FileType element holding its values, so edits and deletions
	 * can find the DOM node to change.
	 */
	private Hashtable fileType2Element;

	private final String FILE_PANEL_NODE_NAME = "FilePanel";

	private final String IS_IMAGE_INTO_PELDAREX_NODE_NAME = "IsImageIntoPeldaRex";

	private final String IS_SAVE_NO_PROMPT_NODE_NAME = "IsSaveNoPrompt";
	private final String IS_SAVE_NO_PROMPT_ATT_TYPE_NAME = "type";
	private final String IS_SAVE_NO_PROMPT_ATT_TYPE_ALWAYS = "always";
	private final String IS_SAVE_NO_PROMPT_ATT_TYPE_NEVER = "never";

	private final String FILE_TYPES_NODE_NAME = "FileTypes";
	private final String FILE_TYPE_NODE_NAME = "FileType";
	private final String NAME_NODE_NAME = "Name";
	private final String EXTENSION_NODE_NAME = "Extension";
	private final String APPLICATION_NODE_NAME = "Application";

	private FilePanelSettings()
	{
		isImageIntoPeldaRex = false;
		isSaveNoPrompt = false;
		saveType = 0;

		fileTypeVector = new Vector();
		fileType2Element = new Hashtable();

		// init runs after the defaults above are set, so those defaults stay in place for any
		// value the file does not turn on.
		init();
	}

	public static FilePanelSettings getInstance()
	{
		return filePanelSettings;
	}

	/**
	 * Order matters: the directory must exist before the files are written into it, and the XML
	 * file must exist before cacheFileStructure parses it.
	 */
	private void init()
	{
		createDirectory();
		createDTDFile();
		createFile();
		cacheFileStructure();
	}

	private void createDirectory()
	{
		File directory = new File(DIRECTORY);
		if(!directory.exists())
		{
			directory.mkdir();
		}
	}

	private void createDTDFile()
	{
		File file = new File(DTD_PATH);
		if(!file.exists())
		{
			// An existing DTD is never rewritten, even if the element constants change.
			createDTDFileContent(file);
		}
	}

	private void createDTDFileContent(File file)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			PrintStream printStream = new PrintStream(fos);

			printStream.println("<!ELEMENT " + FILE_PANEL_NODE_NAME + " (" + IS_IMAGE_INTO_PELDAREX_NODE_NAME + ", " + IS_SAVE_NO_PROMPT_NODE_NAME + ", " + FILE_TYPES_NODE_NAME + ")>");
			printStream.println("<!ELEMENT " + IS_IMAGE_INTO_PELDAREX_NODE_NAME + " (#PCDATA)>");

			printStream.println("<!ELEMENT " + IS_SAVE_NO_PROMPT_NODE_NAME + " (#PCDATA)>");
			// Declares the type attribute as either always or never, with always as its default.
			printStream.println("<!ATTLIST " + IS_SAVE_NO_PROMPT_NODE_NAME + " " + IS_SAVE_NO_PROMPT_ATT_TYPE_NAME + " (" + IS_SAVE_NO_PROMPT_ATT_TYPE_ALWAYS + "|" + IS_SAVE_NO_PROMPT_ATT_TYPE_NEVER + ") \"" + IS_SAVE_NO_PROMPT_ATT_TYPE_ALWAYS + "\">");

			printStream.println("<!ELEMENT " + FILE_TYPES_NODE_NAME + " (" + FILE_TYPE_NODE_NAME + "*)>");

			printStream.println("<!ELEMENT " + FILE_TYPE_NODE_NAME + " (" + NAME_NODE_NAME + ", " + EXTENSION_NODE_NAME + ", " + APPLICATION_NODE_NAME + ")>");
			printStream.println("<!ELEMENT " + NAME_NODE_NAME + " (#PCDATA)>");
			printStream.println("<!ELEMENT " + EXTENSION_NODE_NAME + " (#PCDATA)>");
			printStream.println("<!ELEMENT " + APPLICATION_NODE_NAME + " (#PCDATA)>");

			printStream.close();
		}
		catch(Exception exception)
		{
			Logger.error(exception.getMessage());
		}
	}

	private void createFile()
	{
		File file = new File(XML_PATH);
		if(!file.exists())
		{
			// The default document is built in memory and written out here; cacheFileStructure
			// then parses it again from disk.
			createFileContent();
		}
	}

	/**
	 * Builds the default file: IsImageIntoPeldaRex true, IsSaveNoPrompt false with type always,
	 * and an empty FileTypes list.
	 */
	private void createFileContent()
	{
		try
		{
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// The builder is set to validate, but the document here is built in code rather than
			// parsed, so the setting has no part in what gets written.
			documentBuilderFactory.setValidating(true);

			DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();

			document = builder.newDocument();

			Element filePanelElement = document.createElement(FILE_PANEL_NODE_NAME);
			document.appendChild(filePanelElement);

			Element isImageIntoPeldaRexElement = document.createElement(IS_IMAGE_INTO_PELDAREX_NODE_NAME);
			Text isImageIntoPeldaRexText = document.createTextNode("true");
			isImageIntoPeldaRexElement.appendChild(isImageIntoPeldaRexText);

			filePanelElement.appendChild(isImageIntoPeldaRexElement);

			Element isSaveNoPromptElement = document.createElement(IS_SAVE_NO_PROMPT_NODE_NAME);
			Text isSaveNoPromptText = document.createTextNode("false");
			isSaveNoPromptElement.appendChild(isSaveNoPromptText);
			isSaveNoPromptElement.setAttribute(IS_SAVE_NO_PROMPT_ATT_TYPE_NAME, IS_SAVE_NO_PROMPT_ATT_TYPE_ALWAYS);

			filePanelElement.appendChild(isSaveNoPromptElement);

			Element fileTypesElement = document.createElement(FILE_TYPES_NODE_NAME);
			filePanelElement.appendChild(fileTypesElement);

			// write adds a DOCTYPE that points to the DTD, so the later validating parse can find
			// its definitions.
			write();
		}
		catch(Exception exception)
		{
			Logger.error(exception.getMessage());
		}
	}

	private void cacheFileStructure()
	{
		// Both collections are emptied first, so calling this again through clear() does not leave
		// duplicate file types.
		fileTypeVector.clear();
		fileType2Element.clear();

		try
		{
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setValidating(true);
			DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
			// The parse replaces any document that createFileContent built, so the cached state
			// always comes from the file on disk.
			document = builder.parse(new File(XML_PATH));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();

			Logger.error(exception.getMessage());
		}

		if(document != null)
		{
			NodeList isImageIntoPeldaRexNodeList = document.getElementsByTagName(IS_IMAGE_INTO_PELDAREX_NODE_NAME);
			Node isImageIntoPeldaRexNode = isImageIntoPeldaRexNodeList.item(0);
			// Only the first matching element is read, and its value comes from that element's
			// first child text node.
			String isImageIntoPeldaRexValue = isImageIntoPeldaRexNode.getFirstChild().getNodeValue();
			if(isImageIntoPeldaRexValue != null && isImageIntoPeldaRexValue.equals("true"))
			{
				// The flag is only ever set to true here; any other text leaves its current value.
				isImageIntoPeldaRex = true;
			}

			NodeList isSaveNoPromptNodeList = document.getElementsByTagName(IS_SAVE_NO_PROMPT_NODE_NAME);
			Node isSaveNoPromptNode = isSaveNoPromptNodeList.item(0);
			String isSaveNoPromptValue = isSaveNoPromptNode.getFirstChild().getNodeValue();
			if(isSaveNoPromptValue != null && isSaveNoPromptValue.equals("true"))
			{
				isSaveNoPrompt = true;
			}

			NamedNodeMap atts = isSaveNoPromptNode.getAttributes();

			Node isSaveNoPromptTypeNode = atts.getNamedItem(IS_SAVE_NO_PROMPT_ATT_TYPE_NAME);
			// The value of the type attribute is read from the attribute node's first child text
			// node.
			String isSaveNoPromptTypeValue = isSaveNoPromptTypeNode.getFirstChild().getNodeValue();
			if(isSaveNoPromptTypeValue != null)
			{
				if(isSaveNoPromptTypeValue.equals(IS_SAVE_NO_PROMPT_ATT_TYPE_ALWAYS))
				{
					saveType = 0;
				}
				else if(isSaveNoPromptTypeValue.equals(IS_SAVE_NO_PROMPT_ATT_TYPE_NEVER))
				{
					// A value that is neither always nor never leaves saveType as it was.
					saveType = 1;
				}
			}

			NodeList fileTypeNodeList = document.getElementsByTagName(FILE_TYPE_NODE_NAME);
			for(int i = 0; i < fileTypeNodeList.getLength(); i++)
			{
				Element fileTypeElement = (Element)fileTypeNodeList.item(i);

				NodeList nameNodeList = fileTypeElement.getElementsByTagName(NAME_NODE_NAME);
				NodeList extensionNodeList = fileTypeElement.getElementsByTagName(EXTENSION_NODE_NAME);
				NodeList applicationNodeList = fileTypeElement.getElementsByTagName(APPLICATION_NODE_NAME);

				Node nameNode = nameNodeList.item(0);
				Node extensionNode = extensionNodeList.item(0);
				Node applicationNode = applicationNodeList.item(0);

				// Each FileType element must have Name, Extension and Application children, each
				// with text, as the DTD requires.
				String name = nameNode.getFirstChild().getNodeValue();
				String extension = extensionNode.getFirstChild().getNodeValue();
				String application = applicationNode.getFirstChild().getNodeValue();

				FileType fileType = new FileType(name, extension, application);
				fileTypeVector.add(fileType);
				// The same FileType object is put in both collections, so changes to it show in
				// the list and in the map key.
				fileType2Element.put(fileType, fileTypeElement);
			}
		}
	}

	public boolean isImageIntoPeldaRex()
	{
		return isImageIntoPeldaRex;
	}

	public boolean isSaveNoPrompt()
	{
		return isSaveNoPrompt;
	}

	public int getSaveNoPromptType()
	{
		return saveType;
	}

	public void setIsImageIntoPeldaRex(boolean isImageIntoPeldaRex)
	{
		this.isImageIntoPeldaRex = isImageIntoPeldaRex;

		Node isImageIntoPeldaRexNode = document.getElementsByTagName(IS_IMAGE_INTO_PELDAREX_NODE_NAME).item(0);

		// Only the DOM in memory changes; the file on disk is updated when save() is called.
		isImageIntoPeldaRexNode.getFirstChild().setNodeValue(new Boolean(this.isImageIntoPeldaRex).toString());
	}

	public void setIsSaveNoPrompt(boolean isSaveNoPrompt)
	{
		this.isSaveNoPrompt = isSaveNoPrompt;

		Node isSaveNoPromptNode = document.getElementsByTagName(IS_SAVE_NO_PROMPT_NODE_NAME).item(0);

		isSaveNoPromptNode.getFirstChild().setNodeValue(new Boolean(this.isSaveNoPrompt).toString());
	}

	public void setSaveNoPromptType(int saveType)
	{
		this.saveType = saveType;

		Node isSaveNoPromptNode = document.getElementsByTagName(IS_SAVE_NO_PROMPT_NODE_NAME).item(0);
		Node isSaveNoPromptTypeNode = isSaveNoPromptNode.getAttributes().getNamedItem(IS_SAVE_NO_PROMPT_ATT_TYPE_NAME);
		// The field keeps the exact number given, but the DOM stores never only for 1 and always
		// for any other value. For example, 5 is written as always, yet getSaveNoPromptType
		// returns 5.
		switch(saveType)
		{
			case 1:
				isSaveNoPromptTypeNode.getFirstChild().setNodeValue(IS_SAVE_NO_PROMPT_ATT_TYPE_NEVER);
				break;
			default:
				isSaveNoPromptTypeNode.getFirstChild().setNodeValue(IS_SAVE_NO_PROMPT_ATT_TYPE_ALWAYS);
				break;
		}
	}

	public Vector getFileTypes()
	{
		// Returns the live cached vector, so callers see later additions and deletions.
		return this.fileTypeVector;
	}

	/**
	 * Acts as an upsert keyed by extension, compared without regard to case. A file type with a
	 * null or empty extension is ignored.
	 */
	public void addFileType(FileType fileType)
	{
		FileType foundFileType = null;

		String extension = fileType.getExtension();

		if(extension != null && extension.length() != 0)
		{
			Enumeration enumeration = fileType2Element.keys();
			while(enumeration.hasMoreElements())
			{
				FileType currentFileType = (FileType)enumeration.nextElement();
				if(currentFileType.getExtension().equalsIgnoreCase(extension))
				{
					foundFileType = currentFileType;
					break;
				}
			}

			// With a match, the existing element's three text nodes are overwritten and no new
			// element is added.
			if(foundFileType != null)
			{
				Element foundFileTypeElement = (Element)fileType2Element.get(foundFileType);

				NodeList nameNodeList = foundFileTypeElement.getElementsByTagName(NAME_NODE_NAME);
				NodeList extensionNodeList = foundFileTypeElement.getElementsByTagName(EXTENSION_NODE_NAME);
				NodeList applicationNodeList = foundFileTypeElement.getElementsByTagName(APPLICATION_NODE_NAME);

				Node nameNode = nameNodeList.item(0);
				Node extensionNode = extensionNodeList.item(0);
				Node applicationNode = applicationNodeList.item(0);

				nameNode.getFirstChild().setNodeValue(fileType.getName());
				extensionNode.getFirstChild().setNodeValue(fileType.getExtension());
				applicationNode.getFirstChild().setNodeValue(fileType.getApplication());

				fileType2Element.remove(foundFileType);
				// The map key is swapped to the new object while the old element is kept as the
				// value.
				fileType2Element.put(fileType, foundFileTypeElement);

				foundFileType.setName(fileType.getName());
				foundFileType.setExtension(fileType.getExtension());
				// The vector still holds the old object, so it is updated in place with the new
				// values.
				foundFileType.setApplication(fileType.getApplication());
			}
			else
			{
				// Without a match, a new FileType element is built in DTD order (Name, Extension,
				// Application) and appended under FileTypes.
				NodeList fileTypesNodeList = document.getElementsByTagName(FILE_TYPES_NODE_NAME);
				Node fileTypesNode = fileTypesNodeList.item(0);

				Element fileTypeElement = document.createElement(FILE_TYPE_NODE_NAME);

					Element nameElement = document.createElement(NAME_NODE_NAME);
					Text nameText = document.createTextNode(fileType.getName());
					nameElement.appendChild(nameText);
					fileTypeElement.appendChild(nameElement);

					Element extensionElement = document.createElement(EXTENSION_NODE_NAME);
					Text extensionText = document.createTextNode(fileType.getExtension());
					extensionElement.appendChild(extensionText);
					fileTypeElement.appendChild(extensionElement);

					Element applicationElement = document.createElement(APPLICATION_NODE_NAME);
					Text applicationText = document.createTextNode(fileType.getApplication());
					applicationElement.appendChild(applicationText);
					fileTypeElement.appendChild(applicationElement);

				fileTypesNode.appendChild(fileTypeElement);

				fileTypeVector.add(fileType);
				fileType2Element.put(fileType, fileTypeElement);
			}
		}
	}

	/**
	 * Removes the first file type whose extension matches, ignoring case, from the DOM, the vector
	 * and the map. A null or empty extension does nothing.
	 */
	public void deleteFileType(String extension)
	{
		if(extension != null && extension.length() != 0)
		{
			Enumeration enumeration = fileType2Element.keys();
			while(enumeration.hasMoreElements())
			{
				FileType currentFileType = (FileType)enumeration.nextElement();
				if(currentFileType.getExtension().equalsIgnoreCase(extension))
				{
					Element foundFileTypeElement = (Element)fileType2Element.get(currentFileType);

					Node fileTypesNode = document.getElementsByTagName(FILE_TYPES_NODE_NAME).item(0);
					fileTypesNode.removeChild(foundFileTypeElement);

					fileTypeVector.remove(currentFileType);
					fileType2Element.remove(currentFileType);

					// The loop stops here, which ends the enumeration right after the map has been
					// changed.
					break;
				}
			}
		}
	}

	public void save()
	{
		write();
	}

	/**
	 * Writes the whole DOM over the XML file. A failure is logged and not passed on to the caller.
	 */
	private void write()
	{
		try
        {
            TransformerFactory transformFactory = TransformerFactory.newInstance();
            Transformer transformer = transformFactory.newTransformer();
            DOMSource source = new DOMSource(document);

            StreamResult result = new StreamResult(new FileOutputStream(XML_PATH));

            // The DOCTYPE names the DTD file with a relative path, which resolves in the same
            // directory as the XML file.
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, DTD_FILE);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(source, result);
        }
        catch(Exception exception)
        {
			Logger.error(exception.getMessage());
        }
	}

	/**
	 * Runs the startup steps again: missing files are recreated, and the document and caches are
	 * reloaded from disk. Unsaved changes to the DOM are replaced.
	 */
	public void clear()
	{
		init();
	}
}
