/*
 * Writes XML as text directly to a wrapped Writer and keeps no record of open elements, so
 * well-formed output depends on the caller's call order. A start element opened with hasAttributes
 * true stays open until a printAttribute call with lastAttribute true writes the closing '>'; data
 * and the end element follow. Text sent through printData or printAttribute is optionally trimmed,
 * skipped when null or the word "null" in any case, and escaped by XMLWriterUtil; printXMLData
 * writes raw markup unescaped. Each end element is followed by the platform line separator.
 */
package fw.XML;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * This class takes a Writer instance in it's constructor and provides methods
 * to write XML output data.
 * 
 * Attributes MUST printed right after printStartElement method. Element Data
 * MUST be printed right after attribute printing or end element printing. Not
 * following this order will result in malformed XML.
 * 
 */
public class FWXMLWriter {

    /**
     * Platform line separator used after the header and end elements; printNewLine writes "\n"
     * instead, so line endings can be mixed on systems where they differ.
     */
    private String NEW_LINE = System.getProperty("line.separator");
    private Writer _writer;

    public FWXMLWriter(Writer writer) {
        _writer = writer;
    }

    public void printHeader() throws IOException {
        _writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + NEW_LINE);
    }

    public void printHeader(String systemElement) throws IOException {
        _writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + NEW_LINE);
        _writer.write(systemElement + NEW_LINE);
    }

    public void printDTDLink(String dtdLink) throws IOException {
        // The root name in the DOCTYPE is always "Group", whatever element the caller writes as
        // root.
        _writer.write("<!DOCTYPE Group SYSTEM \"");
        _writer.write(dtdLink);
        _writer.write("\">" + NEW_LINE);
    }

    public void printStartElement(String element, boolean hasAttributes)
            throws IOException {
        _writer.write("<");
        _writer.write(element);
        // Leaves the tag open with a trailing space, e.g. "<Value ", so the next call must be an
        // attribute; data written here would fall inside the tag.
        if (hasAttributes) {
            _writer.write(" ");
        } else {
            // close start element
            _writer.write(">");
        }
    }

    public void printSimpleElement(String element, String elementData)
            throws IOException {
        // For example, ("Note", " hi ") writes "<Note>hi</Note>" and a line separator, because
        // printData trims.
        printStartElement(element, false);
        printData(elementData);
        printEndElement(element);
    }

    public void printSimpleElement(String element, String attrName,
            String attrValue, String elementData) throws IOException {
        printStartElement(element, true);
        printAttribute(attrName, attrValue, true);
        printData(elementData);
        printEndElement(element);
    }

    public void printSimpleElement(String element, String attrName,
            String attrValue, String elementData, boolean trim)
            throws IOException {
        printStartElement(element, true);
        printAttribute(attrName, attrValue, true);
        // Passing trim false keeps leading and trailing whitespace, which the other overloads
        // strip.
        printData(elementData, trim);
        printEndElement(element);
    }

    public void printAttribute(String attrName, String attrValue,
            boolean lastAttribute) throws IOException {
        _writer.write(attrName);
        _writer.write("=\"");
        printText(attrValue, true);
        // The last attribute closes both the quoted value and the start tag; otherwise a space is
        // written before the next attribute.
        if (lastAttribute) {
            _writer.write("\">");
        } else {
            _writer.write("\" ");
        }
    }

    public void printAttribute(String attrName, int attrValue,
            boolean lastAttribute) throws IOException {
        _writer.write(attrName);
        _writer.write("=\"");
        _writer.write(Integer.toString(attrValue));
        if (lastAttribute) {
            _writer.write("\">");
        } else {
            _writer.write("\" ");
        }
    }

    public void printAttribute(String attrName, long attrValue,
            boolean lastAttribute) throws IOException {
        _writer.write(attrName);
        _writer.write("=\"");
        _writer.write(Long.toString(attrValue));
        if (lastAttribute) {
            _writer.write("\">");
        } else {
            _writer.write("\" ");
        }
    }

    public void printAttribute(String attrName, Date attrValue,
            String dateFormat, boolean lastAttribute) throws IOException {
        _writer.write(attrName);
        _writer.write("=\"");
        // A null date writes an empty value, e.g. created_by="", rather than omitting the
        // attribute.
        if (attrValue != null) {
            _writer.write(XMLWriterUtil.convertTimestampToString(attrValue,
                    dateFormat));
        }
        if (lastAttribute) {
            _writer.write("\">");
        } else {
            _writer.write("\" ");
        }
    }

    public void printData(String data) throws IOException {
        printText(data, true);// trim = true;
    }

    public void printData(String data, boolean trim) throws IOException {
        printText(data, trim);
    }

    public void printEndElement(String element) throws IOException {
        _writer.write("</");
        _writer.write(element);
        _writer.write(">" + NEW_LINE);
    }

    public void printIndent(int noIndents) throws IOException {
        for (int i = 0; i < noIndents; i++) {
            _writer.write("\t");
        }
    }

    public void printNewLine() throws IOException {
        _writer.write("\n");
    }

    private void printText(String s, boolean trim) throws IOException {
        // A value of null, "null" or "NULL" writes nothing, so an element with such data comes out
        // empty, e.g. "<Text></Text>".
        if (s != null && !s.equalsIgnoreCase("null")) {
            String str = trim ? s.trim() : s;
            XMLWriterUtil.printCharsForXML(_writer, str);
        }
    }

    public void printXMLData(String xml) throws IOException {
        // Written as is, so the caller must supply well-formed, already escaped markup.
        if (xml != null && !xml.equalsIgnoreCase("null")) {
            // do not verify data
            _writer.write(xml);
        }
    }

    /**
     * The wrapped writer is closed as well, so this FWXMLWriter cannot be used again afterwards.
     */
    public void close() throws IOException {
        _writer.flush();
        _writer.close();
    }

    public void flush() throws IOException {
        _writer.flush();
    }
}
