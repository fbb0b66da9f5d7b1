package fw.util.xml;

import fw.object.container.ApplicationState;
import fw.object.structure.ApplicationSO;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Vector;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 
 * Auxiliar para manipular arquivos XML.
 *
 */

public class XmlLayoutHelper {
	
	// Extensão do arquivo
	private static final String EXT = ".xml";
	// Nomeclatura dos arquivos XML dos estados
	private static final String PREFIX = "fwapp";
	// Nomeclatura do diretório
	private static final String XML_DIR = "xml";
	
	// Instância única para esta Classe
	private static XmlLayoutHelper _instance;
	
	/**
	 * Protected Constructor because the method getInstance() should be used to retrieve a instance of this class.
	 * Use a protected access level to thw framework developer can customize this class.
	 */
	protected XmlLayoutHelper() {
	}

	/**
	 * Metodo utilizado para obter uma unica instancia de uma classe.
	 * 
	 * @return _instance
	 * 		Retorna a instancia da classe
	 */
	public static XmlLayoutHelper getInstance() {
		// The lock is this class's Class object, resolved by name once and cached in
		// xmlLayoutHelperClass. setInstance lets a subclass supply the instance.
		if (_instance == null) {
			Class lockClass;
			if ((lockClass = xmlLayoutHelperClass) == null) {
				lockClass = xmlLayoutHelperClass
						= loadClass("fw.util.xml.XmlLayoutHelper");
			}
			synchronized (lockClass) {
				if (_instance == null)
					setInstance(new XmlLayoutHelper());
			}
		}
		return _instance;
	}

	static Class xmlLayoutHelperClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into the error that failed class loading would raise.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
	
	/**
	 * Método para configurar a instancia da classe
	 * 
	 * @param	helperInstance
	 * 				Instancia da classe  
	 */
	protected static void setInstance(XmlLayoutHelper helperInstance) {
		_instance = helperInstance;
	}

	
	
	/*
	 * Obter conteúdo do arquivo XML e transformar em ApplicationState
	 */
	public ApplicationState loadLayoutsState(ApplicationSO app, Vector layoutSOs) throws Exception {
		// Read errors are logged, not thrown. The caller gets the constructed state plus whatever
		// was applied before the failure.
		ApplicationState appState = new ApplicationState(app, layoutSOs);
		try {
			fillLayoutsState(app, appState);
		} catch (Exception e) {
			Logger.error(e);
		}
		return appState;
	}
	
	/*
	 * Armazenar o conteúdo do estado no arquivo XML.
	 * Preencher o arquivo XML com o estado.
	 */
	public void saveLayoutsState(ApplicationSO app, ApplicationState appState)
		throws Exception {			
		File xmlFile = getXmlFile(app);
		// Replaces the whole file on every save.
		FileWriter writer = new FileWriter(xmlFile);
		writer.write(XmlLayoutHandler.toXml(app, appState));
		writer.close();
	}
	
	/*
	 * Preencher o estado atual com o dado contido no arquiv XML
	 */
	private void fillLayoutsState(ApplicationSO app, ApplicationState appState)
		throws Exception {
		File xmlFile = getXmlFile(app);
		// With no file yet, the state stays as constructed.
		if(xmlFile.exists()) {
			InputSource source = new InputSource(new FileInputStream(xmlFile));
			XmlLayoutHandler handler = new XmlLayoutHandler(appState);
			parse(source, handler);
		}
	}
	
	/**
	 * Fazer a análise do arquivo XML usando SAX2
	 * 
	 * @param	source
	 * 				Usado para ler um documento
	 * 
	 * @param	handler
	 * 				Configurar o SaxParser para um dado manipulador 
	 */
	protected void parse(InputSource source, ContentHandler handler) throws Exception {
	    XMLReader reader = XMLReaderFactory.createXMLReader();
	    // Desativar entidades externas, quando o parser permitir
	    try {
	        // A reader that refuses a feature throws SAXException and is used with its own
	        // defaults. If the first feature is refused, the second is not tried.
	        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (SAXException ex) {
	    }
	    reader.setContentHandler(handler);
	    reader.parse(source);
	}
	
	/*
	 * Retornar o arquivo XML do estado da aplicação. Cria o diretório
	 * caso não exista
	 */
	private File getXmlFile(ApplicationSO app) throws Exception {
		// The directory name is appended without a separator, so getAppDataDirectory has to end
		// with one. mkdir creates only the last level, and its result is ignored.
		File xmlDir = new File(Retriever.instance().getAppDataDirectory() + XML_DIR);
		if(!xmlDir.exists()) {
			xmlDir.mkdir();
		}
		// One file per application, e.g. ID 7 gives "fwapp7.xml".
		String name = PREFIX + app.getApplicationID() + EXT;
		return new File(xmlDir, name);
	}
}
