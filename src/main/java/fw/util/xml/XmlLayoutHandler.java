/*
 * Restores saved layout state from XML and writes that state back out as XML. During SAX parsing,
 * startElement resolves each layout, sublayout, view and list element to the matching object
 * inside the given ApplicationState and pushes it on containerStack; a property element sets its
 * name and value on the object at the top, and endElement pops. Objects are only looked up, never
 * created, so the file can only fill in properties of state the ApplicationState already holds.
 * The static toXml walks the same hierarchy in reverse: application properties, then layouts with
 * their sublayouts and views, then the main list and the many-list states.
 */
package fw.util.xml;

import fw.object.container.ApplicationState;
import fw.object.container.LayoutState;
import fw.object.container.ListState;
import fw.object.container.PropertiesContainer;
import fw.object.container.SubLayoutState;
import fw.object.container.ViewState;
import fw.object.structure.ApplicationSO;
import fw.util.Logger;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Manipulador SAX que carrega o estado de layout e visão da aplicação a partir do XML
 * e gera o XML desse estado: Layout, SubLayout, ViewState e ListState
 */
public class XmlLayoutHandler implements ContentHandler {

	/**
	 * Element and attribute names shared by the parser and the writer, so a change here alters
	 * both the saved format and what can be read back.
	 */
	private static final String APPLICATION = "application";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String LIST = "list";
	private static final String LAYOUT = "layout";
	private static final String SUBLAYOUT = "sublayout";
	private static final String VIEW = "view";
	private static final String PROPERTY = "property";
	private static final String INDEX = "index";
	private static final String VALUE = "value";
	private static final String TYPE = "type";

	private static final String TYPE_MANY_LIST_PANEL = "manylist";
	private static final String TYPE_LIST_PANEL = "list";
	/**
	 * The parser reads this declared encoding when decoding the saved file.
	 */
	private static final String HEADER = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
	private static final String SCREEN = "screen";

	/**
	 * Pushed when an element's target cannot be found, so each pop still matches a push; because
	 * it is not a PropertiesContainer, the properties nested under it are dropped.
	 */
	private static final Object EMPTY_OBJ = new Object();

	/**
	 * The top of the stack is the innermost open container.
	 */
	private Stack containerStack = new Stack();
	private ApplicationState appState;

	public XmlLayoutHandler(ApplicationState appState) {
		this.appState = appState;
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(Locator)
	 */
	public void setDocumentLocator(Locator arg0) {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	public void startPrefixMapping(String arg0, String arg1) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String arg0) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
		// The application element resets the stack with appState at the bottom; endElement never
		// pops it.
		if(qName.equals(APPLICATION)) {
			containerStack.removeAllElements();
			containerStack.push(appState);
		} else if(qName.equals(LAYOUT)) {
			LayoutState layout = findLayout(attributes);
			if(layout != null) containerStack.push(layout);
			else containerStack.push(EMPTY_OBJ);
		} else if (qName.equals(SUBLAYOUT)) {
			SubLayoutState subLayout = findSubLayout(attributes);
			if(subLayout != null) containerStack.push(subLayout);
			else containerStack.push(EMPTY_OBJ);
		} else if (qName.equals(VIEW)) {
			PropertiesContainer panel = findPanel(attributes);
			if(panel != null) containerStack.push(panel);
			else containerStack.push(EMPTY_OBJ);
		} else if (qName.equals(LIST)) {
			ListState list = findList(attributes);
			if(list != null) containerStack.push(list);
			else containerStack.push(EMPTY_OBJ);
		} else if (qName.equals(PROPERTY)) {
			String name = attributes.getValue(NAME);
			String value = attributes.getValue(VALUE);
			Object last = containerStack.peek();
			// Only a resolved container takes the value; properties under a placeholder are
			// ignored.
			if(last instanceof PropertiesContainer) {
				((PropertiesContainer) last).setProperty(name, value);
			}
		}
	}
	
	/*
	 * Recuperar o layout indicado por os parâmetros
	 */
	private LayoutState findLayout(Attributes attributes) {
		// Looks the layout up by its id attribute, not by its position in the file; a missing or
		// non-numeric id returns null, which leads to a placeholder.
		LayoutState state = null;
		String strId = attributes.getValue(ID);
		int id;
		try {
			id = Integer.parseInt(strId);
		} catch (Exception ex) {
			return state;
		}
		state = appState.getLayoutState(id);
		return state;
	}
	
	/**
	 * Resolves only when the element sits directly inside a resolved LayoutState; index is
	 * positional, e.g. index="1" gives getSubLayoutState(1).
	 */
	private SubLayoutState findSubLayout(Attributes attributes) {
		SubLayoutState state = null;
		if(!containerStack.isEmpty()) {
			Object last = containerStack.peek();
			if(last instanceof LayoutState) {
				String value = attributes.getValue(INDEX);
				int index;
				try {
					index = Integer.parseInt(value);
				} catch (Exception ex) {
					return state;
				}
				state = ((LayoutState) last).getSubLayoutState(index);
			}
		}
		return state;
	}
	
	/**
	 * Same rule one level down: a view resolves only directly inside a resolved SubLayoutState, by
	 * its index attribute.
	 */
	private ViewState findPanel(Attributes attributes) {
		ViewState state = null;
		if(!containerStack.isEmpty()) {
			Object last = containerStack.peek();
			if(last instanceof SubLayoutState) {
				String value = attributes.getValue(INDEX);
				int index;
				try {
					index = Integer.parseInt(value);
				} catch (Exception ex) {
					return state;
				}
				state = ((SubLayoutState) last).getViewState(index);
			}
		}
		return state;
	}
	
	// Recupera o objeto List de acordo com os parametros passados
	private ListState findList(Attributes attributes) {
		// Lists resolve only directly inside the application element: type "list" gives the single
		// list view state, "manylist" uses the screen attribute to pick a many-list state, and a
		// bad screen value is logged and yields null.
		ListState state = null;
		if(! containerStack.isEmpty()) {
			Object last = containerStack.peek();
			if(last instanceof ApplicationState) {
				String type = attributes.getValue(TYPE);
				if(type.equalsIgnoreCase(TYPE_LIST_PANEL)) {
					state = appState.getListViewState();
				} else if(type.equalsIgnoreCase(TYPE_MANY_LIST_PANEL)) {
					String strScreen = attributes.getValue(SCREEN);
					try {
						int screenID = Integer.parseInt(strScreen);
						state = appState.getManyListState(screenID);
					} catch (Exception ex) {
						Logger.error(ex);
					}
				}
			}
		}
		return state;
	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if((!containerStack.isEmpty()) &&
				qName.equals(LAYOUT)
					||
				qName.equals(SUBLAYOUT)
					||
				qName.equals(VIEW)
					||
				qName.equals(LIST)
		) {
			// Pops for the four element kinds that push in startElement; property and application
			// push nothing here.
			containerStack.pop();
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] arg0, int arg1, int arg2) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] arg0, int arg1, int arg2) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public void processingInstruction(String arg0, String arg1) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String arg0) throws SAXException {
	}
	
	/*
	 * Transformar um layoutState em XML gravável.
	 * Layout - Para cada layout é formado uma tag XML com propriedades e conteúdo.
	 */
	public static String toXml(ApplicationSO app, ApplicationState appState) {
		// The element order written here (application properties at one tab, layouts, main list,
		// many lists) is the nesting startElement expects when reading the file back.
		StringBuffer buffer = new StringBuffer();
		buffer.append(HEADER).append("\n");
		// The application name goes through exceptUnallowedChars, while property names and values
		// go through escapeXml.
		buffer.append("<").append(APPLICATION).append(" ").
				append(NAME).append("=\"").append(exceptUnallowedChars(app.getApplicationName())).append("\">\n");
		
		Enumeration propertyNames = appState.propertyNames();
		while(propertyNames.hasMoreElements()) {
			String name = (String) propertyNames.nextElement();
			writePropertyTag(buffer, name, appState.getProperty(name), 1);
		}
		
		/* Criação das tags dos layoutState's */
		Vector layoutStates = appState.getLayoutStates();
		int i;
		// Layouts are written in vector order, but reading matches them by the id attribute, so
		// order does not matter on reload.
		for (i=0; i<layoutStates.size(); i++) {
			LayoutState layout = (LayoutState) layoutStates.elementAt(i);
			writeLayout(buffer, layout);
		}
		
		/* Criação do estado do list */
		ListState listState = appState.getListViewState();
		// The main list is always written with type "list", and its screen attribute comes from
		// getScreenID.
		writeListState(buffer, listState, 0, TYPE_LIST_PANEL);
		
		Vector manyLists = appState.getManyListStates();
		for (i=0; i<manyLists.size(); i++) {
			ListState manyListState = (ListState) manyLists.elementAt(i);
			writeListState(buffer, manyListState, 0, TYPE_MANY_LIST_PANEL);
		}
		
		buffer.append("</").append(APPLICATION).append(">");
		return buffer.toString();
	}

	/*
	 * Escrever o layout no XML nas instâncias de LayoutState
	 */
	private static void writeLayout(StringBuffer buffer, LayoutState layout) {
		buffer.append("\t<").append(LAYOUT).append(" ").append(ID).append("=\"");
		buffer.append(String.valueOf(layout.getLayout().getId()));
		buffer.append("\" ").append(NAME).append("=\"");
		buffer.append(exceptUnallowedChars(layout.getLayout().getName()));
		buffer.append("\">\n");
		
		Enumeration names = layout.propertyNames();
		while(names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String value = layout.getProperty(name);
			writePropertyTag(buffer, name, value, 2);
		}
		
		// Null sublayouts are skipped but the rest keep their own index i, so indexes in the file
		// still match getSubLayoutState on reload.
		for(int i=0; i<layout.getSubLayoutsCount(); i++) {
			SubLayoutState subLayout = layout.getSubLayoutState(i);
			if(subLayout != null) {
				writeSubLayout(buffer, subLayout, i);
			}
		}
		buffer.append("\t</").append(LAYOUT).append(">\n");
	}
	
	/* Escrever o subLayout no XML nas instâncias de SubLayoutState */
	private static void writeSubLayout(StringBuffer buffer, SubLayoutState subLayout, int index) {
		buffer.append("\t\t").append("<").append(SUBLAYOUT).append(" ").append(INDEX).append("=\"");
		buffer.append(String.valueOf(index));
		buffer.append("\">\n");
		
		Enumeration names = subLayout.propertyNames();
		while(names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String value = subLayout.getProperty(name);
			writePropertyTag(buffer, name, value, 4);
		}
		
		for(int i=0; i<subLayout.getViewStatesCount(); i++) {
			ViewState panelState = subLayout.getViewState(i);
			if(subLayout != null) {
				// Views are indented by one tab plus the fixed three; their type attribute comes
				// from panelState.getType().
				writePanel(buffer, panelState, i, 1, panelState.getType());
			}
		}
		buffer.append("\t\t</").append(SUBLAYOUT).append(">\n");
	}
	
	/* Escrever a view no XML nas instâncias de ViewState */
	private static void writePanel(StringBuffer buffer, ViewState panel, int index, int tab, String type) {
		// tab adds leading tabs before the fixed three, and properties get tab + 5, e.g. tab 1
		// puts the view tag at 4 tabs and its properties at 6; the closing tag always uses 3.
		for(int i=0; i<tab; i++) buffer.append("\t");
		buffer.append("\t\t\t").append("<").append(VIEW).append(" ").append(INDEX).append("=\"");
		buffer.append(String.valueOf(index));
		buffer.append("\" ").append(TYPE).append("=\"").append(type).append("\">\n");
		
		Enumeration names = panel.propertyNames();
		while(names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String value = panel.getProperty(name);
			writePropertyTag(buffer, name, value, tab + 5);
		}
		buffer.append("\t\t\t</").append(VIEW).append(">\n");
	}
	
	private static void writeListState(StringBuffer buffer, ListState listState, int tab, String type) {
		// With tab 0 the list tag sits at one tab and its properties at three.
		for(int i=0; i<tab; i++) buffer.append("\t");
		buffer.append("\t").append("<").append(LIST).append(" ");
		buffer.append(SCREEN).append("=\"");
		buffer.append(String.valueOf(listState.getScreenID()));
		buffer.append("\" ").append(TYPE).append("=\"").append(type).append("\">\n");
		
		Enumeration names = listState.propertyNames();
		while(names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String value = listState.getProperty(name);
			writePropertyTag(buffer, name, value, tab + 3);
		}
		buffer.append("\t</").append(LIST).append(">\n");
	}
	
	/* Escrever propriedades no XML nas propriedades do container */
	public static void writePropertyTag(StringBuffer buffer, String name, String value, int tab) {
		for(int i=0; i<tab; i++) buffer.append("\t");
		buffer.append("<").append(PROPERTY).append(" ").append(NAME).append("=\"");
		buffer.append(escapeXml(name));
		buffer.append("\" ").append(VALUE).append("=\"");
		buffer.append(escapeXml(value));
		buffer.append("\" />\n");
	}
	
	/* Escapar os caracteres especiais do XML em valores de atributo */
	private static String escapeXml(String text) {
		// Replaces &, <, > and the double quote; attributes are written in double quotes, so the
		// apostrophe is left as is. For example 5 > 3 "x" becomes 5 &gt; 3 &quot;x&quot;.
		if (text == null) return null;
		StringBuffer escaped = new StringBuffer();
		for (int i=0; i<text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				default: escaped.append(ch);
			}
		}
		return escaped.toString();
	}
	
	/* Tratar conteúdo do XML não permitidos como <, >, ', " e & */
	public static String exceptUnallowedChars(String source) {
		StringBuffer buffer = new StringBuffer();
		// Keeps only ASCII digits, letters and spaces and drops everything else, accented letters
		// included; e.g. "Sales & Co." gives "Sales  Co", and null gives an empty string.
		for (int i=0; ((source != null) && (i<source.length())); i++) {
			char ch = source.charAt(i);
			if(  ((ch >= '0') && (ch <= '9')) ||
					(ch == ' ') ||
					((ch >= 'A') && (ch <= 'Z')) ||
					((ch >= 'a') && (ch <= 'z'))
				) {
					buffer.append(ch);
			}
		}
		return buffer.toString();
	}
}
