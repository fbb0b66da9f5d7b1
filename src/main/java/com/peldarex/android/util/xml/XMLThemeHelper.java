package com.peldarex.android.util.xml;

import fw.util.xml.XmlThemeHelper;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Android form of XmlThemeHelper, registered as its instance when made. Android's
 * XMLReaderFactory has no default parser, so the reader comes from SAXParserFactory.
 */
public class XMLThemeHelper extends XmlThemeHelper {

	public XMLThemeHelper() {
		setInstance(this);
	}

	@Override
	protected void parse(InputSource is, ContentHandler handler) throws Exception {
		XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// Do not read external entities where the parser lets us turn them off.
		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ex) {
		}
		parser.setContentHandler(handler);
		parser.parse(is);
	}
}
