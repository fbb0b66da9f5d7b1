/*
 * Parses a short XML response with a SAX1 handler and keeps three results: the name attribute of
 * the Action element, the text of Status, and an ErrorObject filled from the Code, Description and
 * stacktrace elements inside an Error element. The static parse methods create a new handler per
 * call, load the named driver, run the parse and return the handler for callers to query. Any
 * failure is reported through the same getters: the ErrorObject gets code -1 and the exception
 * message.
 */
package fw.XML;

import fw.object.container.ErrorObject;
import fw.util.Logger;

import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserFactory;

public class InfoParser extends HandlerBase {

	public static final String SAX_DRIVER = "com.jclark.xml.sax.Driver";
	private String action, status;
	private ErrorObject errorObject;
	private StringBuffer data = new StringBuffer();

	public ErrorObject getErrorObject() {
		return errorObject;
	}

	public String getAction() {
		return action;
	}

	public String getStatus() {
		return status;
	}

	public void startElement(String name, AttributeList attributes) throws SAXException {
		if (name.equalsIgnoreCase(FWXMLValues.ACTION)) {
			action = attributes.getValue("name");
		} else if (name.equalsIgnoreCase(FWXMLValues.ERROR)) {
			errorObject = new ErrorObject();
		}
		// Each start tag restarts the buffer, and endElement sets it to null, so text between a
		// child's end tag and the next start tag is discarded.
		data = new StringBuffer();
	}

	public void endElement(String name) throws SAXException {
		if (data != null) {
			if (name.equalsIgnoreCase(FWXMLValues.STATUS)) {
				status = data.toString();
			} else if (name.equalsIgnoreCase(FWXMLValues.CODE)) {
				// A Code, Description or stacktrace element seen before any Error element is
				// ignored, because no ErrorObject exists yet.
				if (errorObject != null) {
					errorObject.setErrorCode(getInt(data));
				}
			} else if (name.equalsIgnoreCase(FWXMLValues.DESCRIPTION)) {
				if (errorObject != null) {
					errorObject.setErrorDescription(data.toString());
				}
			} else if (name.equalsIgnoreCase(FWXMLValues.STACKTRACE)) {
				if (errorObject != null) {
					errorObject.setStackTrace(data.toString());
				}
			}
			data = null;
		}
	}

	private int getInt(StringBuffer sb) {
		int result = 0;

		try {
			// Non-numeric or empty text, such as "E12" or " 5" with a space, yields 0, which
			// matches no sign of failure.
			result = Integer.valueOf(sb.toString()).intValue();
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
		// Every external entity, including a referenced DTD, resolves to empty input, so no DTD is
		// fetched or read during parsing.
		return new InputSource(new StringReader(""));
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (data != null && ch != null) {
			data.append(ch, start, length);
		}
	}

	public static InfoParser parse(String text) {
		StringReader sr = new StringReader(text);
		try {
			InputSource is = new InputSource(sr);
			return parse(is);
		} finally {
			// The reader is closed after parsing, whether parse returned normally or threw.
			sr.close();
		}
	}

	public static InfoParser parse(InputStream is) {
		return parse(new InputSource(is));
	}

	public static InfoParser parse(InputSource is) {
		InfoParser infoParser = new InfoParser();
		try {
			Parser saxParser = ParserFactory.makeParser(SAX_DRIVER);
			saxParser.setEntityResolver(infoParser);
			saxParser.setDTDHandler(infoParser);
			saxParser.setDocumentHandler(infoParser);
			saxParser.setErrorHandler(infoParser);
			saxParser.parse(is);
		} catch (Exception e) {
			// Replaces any ErrorObject collected before the failure, so the -1 code and the
			// exception message win over partially parsed error data.
			infoParser.errorObject = new ErrorObject();
			infoParser.errorObject.setErrorCode(-1);
			infoParser.errorObject.setErrorDescription(e.getMessage());
			Logger.error(e);
		}
		return infoParser;
	}
}
