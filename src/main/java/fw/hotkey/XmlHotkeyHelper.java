/*
 * Loads a named keymap from an XML file in the application's keymaps directory and turns it into a
 * HotkeyContainer, using a SAX parser whose content, entity, DTD and error callbacks all go to one
 * XmlHotkeyHandler. Callers get the single shared instance through getInstance and then call
 * readKeymap. readKeymap locates the file through _getXmlFile, parses it and records any failure
 * text in parseError. getLastParseError then reports that text, so it should be read right after
 * the readKeymap call it belongs to.
 */
package fw.hotkey;

import fw.object.database.HotkeyContainer;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserFactory;

/**
 * Manages XML keymap files.
 */

public class XmlHotkeyHelper {


    //--------------------------------------------------------------------------
    //----------------------------------------------------------[ Class Members ]-
    //--------------------------------------------------------------------------

    private static final String XML_DIR = "keymaps";
    private static final String PREFIX = "";
    private static final String EXT = ".xml";


    //--------------------------------------------------------------------------
    //------------------------------------------------------[ Singleton Stuff ]-
    //--------------------------------------------------------------------------

    // singleton instance
    private static XmlHotkeyHelper instance = null;

    // constructor (is private for singleton access)
    private XmlHotkeyHelper() {
    }

    // singleton accessor
    public static XmlHotkeyHelper getInstance() {
        // Created on the first call, and every later call returns the same object, so parseError
        // is shared by all callers.
        if (instance == null) {
            instance = new XmlHotkeyHelper();
        }
        return instance;
    }


    //--------------------------------------------------------------------------
    //---------------------------------------------------------[ Data Members ]-
    //--------------------------------------------------------------------------

    // parse error from reading last file
    private String parseError = null;


    //--------------------------------------------------------------------------
    //--------------------------------------------------------------[ Methods ]-
    //--------------------------------------------------------------------------

    // sax driver class
    public static final String SAX_DRIVER = "com.jclark.xml.sax.Driver";

    // read keymap info
    public HotkeyContainer readKeymap(String name) {
        File f = _getXmlFile(name);
        InputSource source;
        // Stays null unless parsing reaches the handler's getContainer call, so any exception
        // below, including a missing file, makes readKeymap return null.
        HotkeyContainer c = null;
        try {
            source = new InputSource(new FileInputStream(f));
            // Cleared only once the input stream has opened.
            parseError = null;
            //parse keymap file..
            XmlHotkeyHandler handler =
                    new XmlHotkeyHandler();
            // A new parser is built on each call from the SAX_DRIVER class name; if that class
            // cannot be loaded or instantiated, the matching catch below logs it and stores its
            // text.
            Parser parser = ParserFactory.makeParser(SAX_DRIVER);
            // The handler fills all four roles, so it sees the document content as well as the
            // parser's errors, which is how wasParseError can report them afterwards.
            parser.setEntityResolver(handler);
            parser.setDTDHandler(handler);
            parser.setDocumentHandler(handler);
            parser.setErrorHandler(handler);
            parser.parse(source);
            // The container is returned even when the handler flagged errors; in that case
            // parseError holds only a generic message and the details are in the log.
            c = handler.getContainer();
            if (handler.wasParseError()) {
                parseError = "Error in keymap xml - see log for details.";
            }
        } catch (ClassNotFoundException cnfe) {
            Logger.error(cnfe);
            parseError = cnfe.toString();
        } catch (IllegalAccessException iae) {
            Logger.error(iae);
            parseError = iae.toString();
        } catch (SAXException sxe) {
            Logger.error(sxe);
            parseError = sxe.toString();
        } catch (InstantiationException ie) {
            Logger.error(ie);
            parseError = ie.toString();
        } catch (FileNotFoundException e) {
            // This catch must stay ahead of the IOException catch because FileNotFoundException is
            // its subclass; here the missing map name is only logged and parseError is not
            // assigned.
            Logger.error("Could not find hotkey map file: " + name);
        } catch (IOException io) {
            Logger.error(io);
            parseError = io.toString();
        }
        return c;
    }

    // get file object
    private File _getXmlFile(String mapName) {
        // The base directory string is joined directly to the keymaps name, so it must end with a
        // path separator: "/app/" gives "/app/keymaps".
        File xmlDir = new File(Retriever.instance().getAppBaseDirectory() + XML_DIR);
        // For map name "default" the file name is PREFIX + "default" + ".xml".
        String name = PREFIX + mapName + EXT;
        return new File(xmlDir, name);
    }


    /**
     * Returns null after a clean parse, and otherwise the message set by the most recent
     * readKeymap.
     */
    public String getLastParseError() {
        return parseError;
    }

} // END CLASS DEFINITION XmlHotkeyHelper
