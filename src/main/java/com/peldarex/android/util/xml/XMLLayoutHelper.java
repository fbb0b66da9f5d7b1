package com.peldarex.android.util.xml;

import fw.util.xml.XmlLayoutHelper;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Android form of XmlLayoutHelper, registered as its instance when made. Android's
 * XMLReaderFactory has no default parser, so the reader comes from SAXParserFactory.
 */
public class XMLLayoutHelper extends XmlLayoutHelper {

	public XMLLayoutHelper() {
		setInstance(this);
	}

	@Override
	protected void parse(InputSource source, ContentHandler handler) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// Do not read external entities where the parser lets us turn them off.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ex) {
		}
		reader.setContentHandler(handler);
		reader.parse(source);
	}
}
