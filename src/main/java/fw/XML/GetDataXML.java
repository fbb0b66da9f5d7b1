/*
 * Streams the records held in a RecordContainer out as one XML document: a Group element wraps an
 * Application element, which holds one Record per record with its One_To_One fields, its
 * Many_To_One headers and their instances, its GPS features and its index values. It can be driven
 * in two ways: createXML writes the whole document in one call and then closes both the writer and
 * the connection, or startXML, then printRecord once per record, then endXML. Field types, backend
 * IDs, user names, list items and instance IDs are all looked up through DBUtil, FieldsUtil and a
 * many-to-one header DAO that share one connection. State carried between calls includes the
 * cached user name of the previous record and a map of external instance IDs, which is cleared at
 * the start of each record.
 */
package fw.XML;

import fw.connection.AConnection;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ListDataLanguagesVO;
import fw.data.vo.ListDataVO;
import fw.data.vo.ListsVO;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.object.container.FieldChangesContainer;
import fw.object.container.RecordContainer;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordIndexSO;
import fw.object.structure.RecordSO;
import fw.util.AppControls;
import fw.util.ApplicationConstants;
import fw.util.DBUtil;
import fw.util.FieldsUtil;
import fw.util.Logger;
import fw.util.XMLUtil;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class writes the record data using the XML format
 * defined in fw900data.dtd.
 */

public class GetDataXML {
  
  /**
   * List vaues will be joined with this separator
   */
  private static final String LIST_DATA_SEPARATOR = "||";


  /**
   * Kinds of output element that getFieldDataType picks for a field and that both printData
   * overloads switch on; GPS has no element of its own in printData, because GPS features are
   * written separately by printGPSFields.
   */
  private static final int DATA_FIELD_TYPE_TEXT = 1;
  private static final int DATA_FIELD_TYPE_DATE = 2;
  private static final int DATA_FIELD_TYPE_NUMERIC = 3;
  private static final int DATA_FIELD_TYPE_LIST = 4;
  private static final int DATA_FIELD_TYPE_FILE = 5;
  private static final int DATA_FIELD_TYPE_GPS = 6;
  
  /**
   * The id printed on an index is its slot (0-2) plus the start value for its group, so the second
   * numeric index (slot 1) is written with id 5 and the third date index (slot 2) with id 9.
   */
  private static final int FIELD_INDEX_TEXT_START = 1; //text index field number is 1-3
  private static final int FIELD_INDEX_NUMBER_START = 4; //numeric index field number is 4-6
  private static final int FIELD_INDEX_DATE_START = 7; //date index field number is 7-9

  
  String _errorMsg;
  /**
   * Every element, attribute and data value goes through this wrapper around _writer.
   */
  FWXMLWriter _xmlWriter;

  /**
   * Closed by both createXML and endXML, so a GetDataXML object can write only one document.
   */
  Writer _writer;
  
  /**
   * Shared by every database lookup in this class and by the header DAO; createXML closes it, but
   * endXML leaves it open.
   */
  AConnection _fwConnection;
 
  /**
   * Used for user names, screen types and backend IDs, list data and application controls; endXML
   * calls clear on it once the document is finished.
   */
  DBUtil _dbUtil;
  FieldsUtil _fieldUtil;
  RecordContainer _recContainer;
  AManyToOneHeaderDataDAO _manyToOneHeaderDataDAO;
  
  /**
   * Together with prevUserID and userName, this lets printRecord skip the user name lookup when
   * consecutive records share a user ID.
   */
  boolean changeUser = true;
  int prevUserID = 0;
  String userName = "";
  String authorName = "";

  /**
   * Passed as the format argument for every date attribute; nothing in this class assigns it, so
   * it stays null.
   */
  String _dateFormat = null;
  /**
   * When true, printRecord writes a One_To_One_Changed_Screens element before the fields of each
   * record.
   */
  boolean printChangedSreens = false;
  /**
   * While false, any field, screen or GPS feature whose type is the soft deleted type is left out
   * of the output; it starts false and this class does not change it.
   */
  boolean includeSoftDeleted = false;


  //Keep track of external IDs already resolved for instance IDs
  HashMap instanceIdsMap = new HashMap();
  

  /**
 * Constructor. Applicaition name and all the records informatio are read
 * from recContainer
 * @param writer Where the XML data is written
 * @param recContainer The records to be streamed written to XML
 * @param printChangedSreens if <code>true</code> prints all changed screen ids
                as One_to_One_Changed_Screens element for each record
 * @param fwConnection Database connection
 * @throws SQLException Thrown if the data access setup fails
 */
  public GetDataXML(Writer writer, RecordContainer recContainer,
                    boolean printChangedSreens, AConnection fwConnection) throws SQLException {
    
    _writer = writer;

    _fwConnection = fwConnection;
    
    // All output must go through this wrapper rather than straight to _writer, so that what it
    // writes stays in the right order with the rest.
    _xmlWriter = new FWXMLWriter(_writer);

    _dbUtil = new DBUtil();
    _fieldUtil = new FieldsUtil();

    _recContainer = recContainer;

    // The DAO is fetched from the factory by name and bound to the same connection, so
    // getExternalInstanceID can read header rows during printing.
    _manyToOneHeaderDataDAO = (AManyToOneHeaderDataDAO)DAOFactory.getDAO("ManyToOneHeaderDataDAO");
    
    _manyToOneHeaderDataDAO.setConnection(_fwConnection);
    


    // Only this flag comes from the caller; includeSoftDeleted and _dateFormat keep their field
    // defaults.
    this.printChangedSreens = printChangedSreens;

  }
  

  
  /**
   * Constructor. Applicaition name and all the records informatio are read
   * from recContainer
   * @param writer Where the XML data is written
   * @param recContainer The records to be streamed written to XML
   * @param fwConnection Database connection
   * @throws SQLException Thrown if the data access setup fails
   */
  public GetDataXML(Writer writer, RecordContainer recContainer, AConnection fwConnection) throws SQLException {
    // Same as the full constructor, with the changed screens element turned off.
    this(writer, recContainer, false, fwConnection);
  }
  
  
  /**
   * Writes the complete document in one call: prolog, DTD link, Group and Application, every
   * record from the container, the closing tags, and then closes the writer and the connection.
   * After this call the object can't write again.
   */
  public void createXML(String dtd) throws IOException {
    boolean validLanguage = false;
    String dtdLocation;
    
    // A null argument selects the default DTD, which is the configured DTD folder followed by
    // fw900data.dtd; any other value is used exactly as given.
    if(dtd == null) {
      dtdLocation = FWXMLValues.getDtdLocation() + "fw900data.dtd";
    }
    else {
      dtdLocation = dtd;
    }
    _xmlWriter.printHeader();
    _xmlWriter.printDTDLink(dtdLocation);
    // A start element opened with true stays open for attributes, and the attribute call that
    // passes true as its last argument is the one that finishes the tag; the calls below rely on
    // this order.
    _xmlWriter.printStartElement("Group", true);
    _xmlWriter.printAttribute("name", _recContainer.getGroupName(), true);
    _xmlWriter.printNewLine();
    

    // A language ID of 0 means no language, so the name attribute becomes the last attribute and
    // the language attribute is not written.
    if (_recContainer.getLanguageID() != 0)
      validLanguage = true;


    //Application name attribute
    _xmlWriter.printIndent(1);
    _xmlWriter.printStartElement("Application", true);
    _xmlWriter.printAttribute("name", 
                              _recContainer.getApplicationName(), 
                              !validLanguage);
    
    //Language is set to true only if langugageID is set and
    //accompanied with application name
    if (validLanguage) {
      _xmlWriter.printAttribute("language", 
                                _recContainer.getLanguage(), 
                                true);
    }
    _xmlWriter.printNewLine();

    //Print all records
    printRecords();

    //End Application + Group
    _xmlWriter.printIndent(1);
    _xmlWriter.printEndElement("Application");
    _xmlWriter.printEndElement("Group");
    // The writer is closed before the connection, so a failure while closing the connection can't
    // lose document output.
    _writer.close();
    
    if (_fwConnection != null)
      {
	// A failure to close the connection is only logged, so a document that was written in full is
	// not reported as failed.
	try {
	  _fwConnection.closeConnection();
	}
	catch (Exception e)
	  {
	    Logger.error(e);
	  }
      }

  }


  /**
   * Writes the same opening as createXML but no records, and closes nothing. Callers follow it
   * with printRecord for each record (flush may be used in between) and end with endXML.
   */
  public void startXML(String dtd) throws IOException 
  {
    boolean validLanguage = false;
    String dtdLocation;
    
    if(dtd == null) {
      dtdLocation = FWXMLValues.getDtdLocation() + "fw900data.dtd";
    }
    else {
      dtdLocation = dtd;
    }
    _xmlWriter.printHeader();
    _xmlWriter.printDTDLink(dtdLocation);
    _xmlWriter.printStartElement("Group", true);
    _xmlWriter.printAttribute("name", _recContainer.getGroupName(), true);
    _xmlWriter.printNewLine();
    

    if (_recContainer.getLanguageID() != 0)
      validLanguage = true;


    //Application name attribute
    _xmlWriter.printIndent(1);
    _xmlWriter.printStartElement("Application", true);
    _xmlWriter.printAttribute("name", _recContainer.getApplicationName(), !validLanguage);
    
    //Language is set to true only if langugageID is set and
    //accompanied with application name
    if (validLanguage) {
      _xmlWriter.printAttribute("language", _recContainer.getLanguage(), true);
    }
    _xmlWriter.printNewLine();

  }



  /**
   * Closes the Application and Group elements and the writer, and clears the DBUtil. Unlike
   * createXML it does not close the connection, which stays owned by the caller.
   */
  public void endXML() throws IOException 
  {
    _xmlWriter.printIndent(1);
    _xmlWriter.printEndElement("Application");
    _xmlWriter.printEndElement("Group");
    _writer.close();
    _dbUtil.clear();
  }



  /**
   * Writes every record in the container with the container's language ID; a null list writes no
   * Record element at all.
   */
  private void printRecords() throws IOException {
        List records = _recContainer.getRecords();

  if (records != null) 
  {      
      // Print each record in the list to xml
      Iterator recordIt = records.iterator();
      while (recordIt.hasNext()) {
        RecordSO recordSO = (RecordSO)recordIt.next();
        
        printRecord(recordSO, _recContainer.getLanguageID());
      }
    }
  }


  /**
   * Stream one record XML data
   * @param recordSO Record to be streamed
   * @param languageID Translation language
   * @throws IOException Thrown when exception occurs in writing the record
   * XML data
   */
  public void printRecord(RecordSO recordSO, int languageID) throws IOException
  {
    // External instance IDs are only cached within one record, so the map is emptied before this
    // record's instances register theirs.
    instanceIdsMap.clear();

      // The user name is looked up only when the user ID differs from the previous record's, so
      // consecutive records of the same user reuse it. Because prevUserID starts at 0, a first
      // record with user ID 0 keeps the empty user name. The author name is looked up for every
      // record.
      if(recordSO.getUserID() == prevUserID)
        changeUser=false;

      if(changeUser)
      {
        userName = _dbUtil.getUserName(recordSO.getUserID(), _fwConnection);
      }
      authorName = _dbUtil.getUserName(recordSO.getAuthorID(), _fwConnection);
      // Reset after every lookup, so the check at the end of this method always stores this
      // record's user ID as prevUserID for the next call.
      changeUser=true;

    //Start Record
    _xmlWriter.printIndent(2);
    _xmlWriter.printStartElement("Record", true);
    // The attributes are written in a fixed order, with timestamp_updated last because it is the
    // one that finishes the Record start tag.
    _xmlWriter.printAttribute("id", 
          recordSO.getExternalRecordID(),
          false);
    _xmlWriter.printAttribute("mobile_user", 
          userName,
          false); 
   

    String status = recordSO.getStatus();
    // A record that has no status is written as WIP.
    if (status == null) {
      status = "WIP";
    }
    
    _xmlWriter.printAttribute("status", 
        status,
          false); 
    _xmlWriter.printAttribute("created_by", 
          authorName,
          false);
          _xmlWriter.printAttribute("sync_schedule_date",
                                                           recordSO.getSyncScheduleDate(),
                                                               _dateFormat,
                                                               false);
    _xmlWriter.printAttribute("timestamp_updated", 
          recordSO.getTimestampUpdated(),
          _dateFormat,
          true); 
    _xmlWriter.printNewLine();

    //Write changed screens to XML. By default this is not included
    if (printChangedSreens) {
      printOneToOneChangedScreens(recordSO.getRecordChanges());
    }

    //One_To_One Fields
    HashMap gpsFieldMap = mapGPSFields(recordSO);
    // Many-to-one headers are written after the one-to-one fields and before the indexes; within
    // them, an instance printed earlier registers its external ID, which lets later headers that
    // name it as parent resolve it without a database lookup.
    printOneToOnes(recordSO.getOneToOneSOs(), gpsFieldMap, languageID);
    
    //Many_To_One Header and Instances
    printManyToOnes(recordSO.getManyToOneSOs(), gpsFieldMap, languageID);

    //Record indexes
    printRecordIndexes(recordSO.getRecordIndexSO(), recordSO.getApplicationID(), languageID);


    //End Record
    _xmlWriter.printIndent(2);
    _xmlWriter.printEndElement("Record");


    if(changeUser)
        prevUserID = recordSO.getUserID();
  }




  /**
   * Wraps all one-to-one fields of a record in a single One_To_One_Fields element. Each field's
   * type is read from the database to decide whether it is soft deleted and which data element to
   * write; GPS features of the record come after the ordinary fields inside the same wrapper.
   */
  private void printOneToOnes(Collection oneToOnes, HashMap gpsFieldMap, int languageID) 
  throws IOException {
    Iterator oneToOnIt = oneToOnes.iterator();

    _xmlWriter.printIndent(3);
    _xmlWriter.printStartElement("One_To_One_Fields", false);
    _xmlWriter.printNewLine();

    while(oneToOnIt.hasNext()) {
      OneToOneSO oneToOneSO = (OneToOneSO)oneToOnIt.next();
      
      // One lookup per field: the type both filters soft deleted fields and chooses the data
      // element through getFieldDataType.
      int fieldTypeID = _fieldUtil.getFieldType(oneToOneSO.getFieldID(), _fwConnection);
      //Type 101 marks a soft deleted field
      if( fieldTypeID != ApplicationConstants.FIELD_TYPE_SOFT_DELETED 
	  || ( fieldTypeID == ApplicationConstants.FIELD_TYPE_SOFT_DELETED
	       &&  includeSoftDeleted ) )
      {
	_xmlWriter.printIndent(4);

	_xmlWriter.printStartElement("One_To_One_Field", true);

	// client_updated is optional, so the id attribute finishes the start tag only when no client
	// update time is present.
	boolean hasClientUpdateTime = (oneToOneSO.getClientUpdateTime() != null);
	
	_xmlWriter.printAttribute("id",
				  _fieldUtil.getFieldBackendIDByID(oneToOneSO.getFieldID(), _fwConnection),
				  !hasClientUpdateTime);
	if (hasClientUpdateTime) {
	  _xmlWriter.printAttribute("client_updated", oneToOneSO.getClientUpdateTime(),
				    _dateFormat, true);
	}
	
	// A soft deleted field that is included anyway maps to Text, because its type falls into the
	// default case of getFieldDataType.
	int dataFieldType = getFieldDataType(fieldTypeID);
	printData(dataFieldType, oneToOneSO, languageID, 5);

	// The data and the note are written at indent 5, one level deeper than the field element.
	printNote(oneToOneSO, 5);

	_xmlWriter.printIndent(4);
	_xmlWriter.printEndElement("One_To_One_Field");
      }
    }

    //GPS features of One_To_One fields are mapped under instance ID 0
    Vector gpsFields = (Vector)gpsFieldMap.get(new Long(0l));
    printGPSFields(gpsFields, "One_To_One_Field", 4);

    _xmlWriter.printIndent(3);
    _xmlWriter.printEndElement("One_To_One_Fields");

  }

  /**
   * Writes one Many_To_One_Fields element per header that is not a soft deleted screen, carrying
   * the screen's backend ID and the parent instance ID converted to its external ID, followed by
   * the header's instances. Skipping a screen also skips all of its instances and their GPS
   * features.
   */
  private void printManyToOnes(List manyToOnes, 
                HashMap gpsFieldMap, 
      int languageID) throws IOException {
  Iterator manyToOnIt = manyToOnes.iterator();
  
  while(manyToOnIt.hasNext()) {
    ManyToOneSO manyToOneSO = (ManyToOneSO)manyToOnIt.next();
    
    // The screen type is read per header, so the same screen found in several headers is looked up
    // again each time.
    int screenType = _dbUtil.getScreenType(manyToOneSO.getScreenID(), _fwConnection);
    //Type 101 marks a soft deleted screen
    if( screenType != ApplicationConstants.SCREEN_TYPE_SOFT_DELETED
	|| ( screenType == ApplicationConstants.SCREEN_TYPE_SOFT_DELETED
	     &&  includeSoftDeleted ) )
      {	
	_xmlWriter.printIndent(3);
	
	//Start Many2One Header 
	_xmlWriter.printStartElement("Many_To_One_Fields", true);
	
	_xmlWriter.printAttribute("screen_ID",
				  _dbUtil.getScreenBackendIDByID(manyToOneSO.getScreenID(), _fwConnection),
				  false);

	// The parent is resolved from the instances already printed in this record first, then from
	// the database, and otherwise falls back to the internal ID itself.
	long extParentInstanceID = getExternalInstanceID(manyToOneSO.getRecordID(), manyToOneSO.getUserID(), manyToOneSO.getParentInstanceID());
	
	_xmlWriter.printAttribute("parent_instance_ID", extParentInstanceID, true);
	
	_xmlWriter.printNewLine();
	
	//Instances of Many2One								
	printInstances(manyToOneSO.getManyToOneSOs(), gpsFieldMap, languageID);
	
	_xmlWriter.printIndent(3);
	_xmlWriter.printEndElement("Many_To_One_Fields");
      }
  }
  }

  
  
  /**
   * Writes each instance of a header as an Instance element holding its fields and then its GPS
   * features; each instance also records its external ID so that later parent lookups in the same
   * record can find it.
   */
  private void printInstances(List instances,
               HashMap gpsFieldMap, 
      int languageID) throws IOException {
  Iterator manyToOnIt = instances.iterator();

  while(manyToOnIt.hasNext()) {
    ManyToOneSO manyToOneSO = (ManyToOneSO)manyToOnIt.next();
    
    _xmlWriter.printIndent(4);
    
    _xmlWriter.printStartElement("Instance", true);
    
    
    _xmlWriter.printAttribute("id",
                              manyToOneSO.getExternalHeaderID(),
			      false);

    //Save external ID to map for fast access
    putExternalInstanceID(manyToOneSO.getID(), manyToOneSO.getExternalHeaderID());

    // Changed instances get a status attribute after order, which then finishes the tag; unchanged
    // instances end with the order attribute.
    if(manyToOneSO.getChangeState() != ApplicationConstants.STATE_UNCHANGED) {
      _xmlWriter.printAttribute("order",
                                manyToOneSO.getSortOrder(),
                                false);
      
      _xmlWriter.printAttribute("status",
                                ApplicationConstants.getChangeStateString(manyToOneSO.getChangeState()),
                                true);
    }
    else {
      _xmlWriter.printAttribute("order",
                                manyToOneSO.getSortOrder(), 
                                true);
    }
    _xmlWriter.printNewLine();
    
	  
    //One_To_One fields inside Many_To_One fields	  
    printManyData(manyToOneSO.getOneToOneSOs(), languageID);
    
    //Get gps features for this Many_To_One Header
    Vector gpsFileds = (Vector)gpsFieldMap.get(new Long(manyToOneSO.getID()));
    printGPSFields(gpsFileds, "Many_To_One_Field", 5);
    
    _xmlWriter.printIndent(4);
    _xmlWriter.printEndElement("Instance");
  }
  
  }

  
 /**
  * Writes the fields of one instance with the same filtering and data rules as printOneToOnes, but
  * as Many_To_One_Field elements one indent level deeper; it writes no GPS features, since
  * printInstances handles those.
  */
 private void printManyData(Collection manyOneToOnes, 
                           int languageID) throws IOException {
   Iterator oneToOnIt = manyOneToOnes.iterator();
  
   while(oneToOnIt.hasNext()) {
     OneToOneSO oneToOneSO = (OneToOneSO)oneToOnIt.next();
     
     int fieldTypeID = _fieldUtil.getFieldType(oneToOneSO.getFieldID(), _fwConnection);
     
     if( fieldTypeID != ApplicationConstants.FIELD_TYPE_SOFT_DELETED 
	 || ( fieldTypeID == ApplicationConstants.FIELD_TYPE_SOFT_DELETED
	      &&  includeSoftDeleted ) )
       {
	 _xmlWriter.printIndent(5);

	 _xmlWriter.printStartElement("Many_To_One_Field", true);
	 
	 // As for one-to-one fields, id finishes the tag only when there is no client update time.
	 boolean hasClientUpdateTime = (oneToOneSO.getClientUpdateTime() != null);

	 _xmlWriter.printAttribute("id", 
				   _fieldUtil.getFieldBackendIDByID(oneToOneSO.getFieldID(), _fwConnection),
				   !hasClientUpdateTime);
	 
	 if (hasClientUpdateTime) {
	   _xmlWriter.printAttribute("client_updated",
				     oneToOneSO.getClientUpdateTime(),
				     _dateFormat,
				     true);
	 }

	 int dataFieldType = getFieldDataType(fieldTypeID);

	 // Data and note go at indent 6, one level inside the field element.
	 printData(dataFieldType, oneToOneSO, languageID, 6);

	 printNote(oneToOneSO, 6);
	 
	 _xmlWriter.printIndent(5);
	 _xmlWriter.printEndElement("Many_To_One_Field");
       }
   }
 }

  
  
  /**
   * Writes the Indexes element only when the record has an index object; without one, the record
   * simply has no Indexes element.
   */
  private void printRecordIndexes(RecordIndexSO so, int applicationID, int language) throws IOException {
    
    if(so != null) {
      _xmlWriter.printIndent(3);
      _xmlWriter.printStartElement("Indexes", true);
      _xmlWriter.printAttribute("client_updated", so.getClientUpdateTime(), _dateFormat, true);
      _xmlWriter.printNewLine();
      
      printEachIndex(so, applicationID, language);

      // 03 is an octal literal equal to 3, the same indent as the opening tag.
      _xmlWriter.printIndent(03);
      _xmlWriter.printEndElement("Indexes");
    }
    
  }
  
  
  
  
  /**
   * Writes up to three text, three numeric and three date index values, each as an Index element
   * whose id comes from the group start value plus the slot. Field IDs come from the application
   * controls, so nothing is written when those are missing. Each non-null value array must hold at
   * least three elements, and a null slot is skipped.
   */
  private void printEachIndex(RecordIndexSO so, int applicationID, int language) throws IOException {
    
    String[] text = so.getText();
    Double[] numeric = so.getNumeric();
    Date[] date = so.getDate();
    int[][] indexes = getIndexedFields(applicationID);
    
    // Text values are only written when the application controls exist, because the field ID is
    // needed to tell list indexes from plain text ones.
    if(text != null ) {
      if( indexes != null) {	
  //Get data for all 3 text indexes
        for(int i = 0; i < 3; ++i) {
    if(text[i] != null) {
      
	      //Check if this index is list
	      if(_fieldUtil.getFieldType(indexes[0][i], _fwConnection) 
	  == ApplicationConstants.FIELD_TYPE_LIST) {
    
    
    _xmlWriter.printIndent(4);
    _xmlWriter.printStartElement("Index", true);
    // Slot i gives id i + 1, so text index ids run from 1 to 3.
    _xmlWriter.printAttribute("id", (i + FIELD_INDEX_TEXT_START), true);
    _xmlWriter.printNewLine();
    _xmlWriter.printIndent(5);
    _xmlWriter.printStartElement("List_Data", false);
    _xmlWriter.printNewLine();
    // The list items are written at indent 6, one level inside List_Data.
    printCompleteListData(text[i], indexes[0][i], language, 5);
    _xmlWriter.printIndent(5);
    _xmlWriter.printEndElement("List_Data");
    _xmlWriter.printIndent(4);
    _xmlWriter.printEndElement("Index");
	      }
	      else {
    
    //Start Index -element
    _xmlWriter.printIndent(4);
    _xmlWriter.printStartElement("Index", true);
    _xmlWriter.printAttribute("id", (i + FIELD_INDEX_TEXT_START), true);

    // The field ID is passed along but only the list case uses it, so a plain text index ignores
    // it.
    printData(DATA_FIELD_TYPE_TEXT,indexes[0][i], text[i], language, 5);

    //Index -element ends
    _xmlWriter.printIndent(4);
    _xmlWriter.printEndElement("Index");
	      }
    }
  }
      }
    }
    
    
    //Add Numeric Index
    if(indexes != null) {
      if(numeric != null) {
        for(int i = 0; i < 3; ++i) {
          if(numeric[i] != null) {
    
    //Start Index -element
    _xmlWriter.printIndent(4);
    _xmlWriter.printStartElement("Index", true);
    _xmlWriter.printAttribute("id", (i + FIELD_INDEX_NUMBER_START), true);  
    
    // Concatenating with an empty string gives the Double's own text form, so a stored 12 is
    // written as 12.0.
    printData(DATA_FIELD_TYPE_NUMERIC,indexes[1][i],(numeric[i] + ""), language, 5);
    
    //Index -element ends
    _xmlWriter.printIndent(4);
    _xmlWriter.printEndElement("Index");      
  }
        }
      }
    }
    
    //Add Date Index
    if(indexes != null) {
      if(date != null) {
  for(int i = 0; i < 3; ++i) {
    if(date[i] != null) {
      
      //Start Index -element
      _xmlWriter.printIndent(4);
      _xmlWriter.printStartElement("Index", true);
      _xmlWriter.printAttribute("id", (i + FIELD_INDEX_DATE_START), true);  
      
      // The date goes through Date.toString, not the timestamp format that printData uses for date
      // fields, so the text of an index date differs from that of a field date.
      printData(DATA_FIELD_TYPE_DATE,indexes[2][i],(date[i] + ""), language, 5);
      
      //Index -element ends
      _xmlWriter.printIndent(4);
      _xmlWriter.printEndElement("Index");      
    }
  }
      }
    }
  }

  /**
   * Get application indexed fields
   * @param applicationID
   * @return Integer array of [3][3]. 
   * First dimension : 0 Text, 1 = Numeric, 2 = Date
   * Second dimension: 0 = Index1, 1 = Index2, 2 = Index3
   * Null, if indexes do not exist
   */
  private int[][] getIndexedFields(int applicationID) {
    
    int[][] indexedFields = null;
    // A null result from the application controls makes this method return null, which the caller
    // treats as having no indexed fields.
    AppControls appControls = _dbUtil.getApplicationControls(applicationID, _fwConnection);
    
    if(appControls != null) {
      // The loop limit is indexedFields.length, which is 3, so i runs over the three slots of
      // every group.
      indexedFields = new int[3][3];
      //Text, numeric and date indexes
      for(int i = 0; i < indexedFields.length; ++ i) {
        indexedFields[0][i] = appControls.getTextIndex(i);
        indexedFields[1][i] = appControls.getNumericIndex(i);
        indexedFields[2][i] = appControls.getDateIndex(i);
      }
    }
    
    return indexedFields;
  }



  /**
   * Map field type ID to data field type.
   * @param fieldTypeID
   * @return Field type
   */
  private int getFieldDataType(int fieldTypeID) {

    // Checkbox values map to Text, while sketch, file and signature fields map to File; any type
    // not listed, including the soft deleted type, becomes Text.
    int dataFieldTypeID;
    

    switch(fieldTypeID) {
    case ApplicationConstants.FIELD_TYPE_NUMBER :
      dataFieldTypeID = DATA_FIELD_TYPE_NUMERIC;
      break;
    case ApplicationConstants.FIELD_TYPE_TEXT :
      dataFieldTypeID = DATA_FIELD_TYPE_TEXT;
      break;
    case ApplicationConstants.FIELD_TYPE_DATE :
      dataFieldTypeID = DATA_FIELD_TYPE_DATE;
      break;
    case ApplicationConstants.FIELD_TYPE_SKETCH :
      dataFieldTypeID = DATA_FIELD_TYPE_FILE;
      break;
    case ApplicationConstants.FIELD_TYPE_LIST :
      dataFieldTypeID = DATA_FIELD_TYPE_LIST;
      break;
    case ApplicationConstants.FIELD_TYPE_CHECKBOX :
      dataFieldTypeID = DATA_FIELD_TYPE_TEXT;
      break;
    case ApplicationConstants.FIELD_TYPE_FILE :
      dataFieldTypeID = DATA_FIELD_TYPE_FILE;
      break;
    case ApplicationConstants.FIELD_TYPE_GPS :
      dataFieldTypeID = DATA_FIELD_TYPE_GPS;
      break;
    case ApplicationConstants.FIELD_TYPE_SIGNATURE :
      dataFieldTypeID = DATA_FIELD_TYPE_FILE;
      break;
    default:
      dataFieldTypeID = DATA_FIELD_TYPE_TEXT;
      break;
    }
    
    return dataFieldTypeID;

  }
  

  
 /**
  * Print data inside OneToOne-element
  * @param dataFieldTypeID Data field type, one the "data_type" constants in this class
  * @param so containers the data value
  * @param language Language code used to translate items
  * @param indent Indent value
  */
 private void printData(int dataFieldTypeID,
			OneToOneSO so,
			int language,
			int indent)
   throws IOException
 {
   
   // Each case starts with a new line because the field's start tag was left on the current line,
   // and the caller prints the indent before the closing tag. The GPS kind takes the default case
   // and writes only that new line, so a GPS field is an empty field element and its features are
   // written by printGPSFields.
   switch(dataFieldTypeID) {
   case DATA_FIELD_TYPE_NUMERIC :
     _xmlWriter.printNewLine();
     _xmlWriter.printIndent(indent);
     _xmlWriter.printStartElement("Number", false);
     _xmlWriter.printData(so.getDataValue());
     _xmlWriter.printEndElement("Number");
     break;
   case DATA_FIELD_TYPE_TEXT :
     _xmlWriter.printNewLine();
     _xmlWriter.printIndent(indent);
     _xmlWriter.printStartElement("Text", false);
     _xmlWriter.printData(so.getDataValue(), false);
     _xmlWriter.printEndElement("Text");
     break;
   case DATA_FIELD_TYPE_DATE :
     _xmlWriter.printNewLine();
     _xmlWriter.printIndent(indent);
     _xmlWriter.printStartElement("Date", false);
     // A missing date is written as an empty Date element; otherwise it is formatted with
     // XMLUtil's full timestamp format.
     if(so.getDateValue() != null) {
       _xmlWriter.printData(XMLUtil.FULL_TIMESTAMP_FORMAT3.format(so.getDateValue()));
     }
     else {
       _xmlWriter.printData("");
     }
     _xmlWriter.printEndElement("Date");
     break;
   case DATA_FIELD_TYPE_LIST :
     _xmlWriter.printNewLine();
     _xmlWriter.printIndent(indent);
     _xmlWriter.printStartElement("List_Data", false);
     _xmlWriter.printNewLine();
     // The field ID is passed so printCompleteListData can find the field's own list and omit the
     // List name for items from that list.
     printCompleteListData(so.getDataValue(), so.getFieldID(), language, indent);
     _xmlWriter.printIndent(indent);
     _xmlWriter.printEndElement("List_Data");
     break;
   case DATA_FIELD_TYPE_FILE:
     _xmlWriter.printNewLine();
     _xmlWriter.printIndent(indent);
     _xmlWriter.printStartElement("File", false);
     _xmlWriter.printData(so.getDataValue());
     _xmlWriter.printEndElement("File");
     break;
   default:
     //GPS data is handled elsewhere
     _xmlWriter.printNewLine();
     break;
   }
   
 }
 

 /**
  * Prints note set in OneToOne-element
  * @param so OneToOneSO that contains the note
  * @param indent
  */
 private void printNote(OneToOneSO so,
			 int indent)
   throws IOException
 {
   // A null note or one that holds only whitespace writes no Note element; any other note is
   // written untrimmed.
   if((so.getNote() != null) && !so.getNote().trim().equals("")) {
     _xmlWriter.printIndent(indent);
     _xmlWriter.printStartElement("Note", false);
     _xmlWriter.printData(so.getNote());
     _xmlWriter.printEndElement("Note");
   }
 }



 /**
  * Prints item value as data insie element.
  * @param dataFieldTypeID Data field type, one the "data_type" constants in this class
  * @param fieldID ID of the field of the data that is to printed.
  * @param itemValue Value of the item as it is stored in database.
  * @param language Language code used to translate items
  * @param indent Indent value
  */
  private void printData(int dataFieldTypeID,
                         int fieldID,
                         String itemValue,
                         int language,
                         int indent)
    throws IOException
  {
    
    // Used for index values, which arrive as strings. It follows the OneToOneSO overload except
    // that the date text is written as given and the file kind is written as a Text element rather
    // than File.
    switch(dataFieldTypeID) {
    case DATA_FIELD_TYPE_NUMERIC :
      _xmlWriter.printNewLine();
      _xmlWriter.printIndent(indent);
      _xmlWriter.printStartElement("Number", false);
      _xmlWriter.printData(itemValue);
      _xmlWriter.printEndElement("Number");
      break;
    case DATA_FIELD_TYPE_TEXT :
      _xmlWriter.printNewLine();
      _xmlWriter.printIndent(indent);
      _xmlWriter.printStartElement("Text", false);
      _xmlWriter.printData(itemValue, false);
      _xmlWriter.printEndElement("Text");
      break;
    case DATA_FIELD_TYPE_DATE :
      _xmlWriter.printNewLine();
      _xmlWriter.printIndent(indent);
      _xmlWriter.printStartElement("Date", false);
      _xmlWriter.printData(itemValue);
      _xmlWriter.printEndElement("Date");
      break;
    case DATA_FIELD_TYPE_LIST :
      _xmlWriter.printNewLine();
      _xmlWriter.printIndent(indent);
      _xmlWriter.printStartElement("List_Data", false);
      _xmlWriter.printNewLine();
      printCompleteListData(itemValue, fieldID, language, indent);
      _xmlWriter.printIndent(indent);
      _xmlWriter.printEndElement("List_Data");
      break;
    case DATA_FIELD_TYPE_FILE:
      _xmlWriter.printNewLine();
      _xmlWriter.printIndent(indent);
      _xmlWriter.printStartElement("Text", false);
      _xmlWriter.printData(itemValue);
      _xmlWriter.printEndElement("Text");
      break;
    case DATA_FIELD_TYPE_GPS :
      //GPS Data is handled elsewhere -> default case and return
    default:
      _xmlWriter.printNewLine();
      break;
    }
    
  }


  
  
  /**
   * Prints a list data for a list field. The data can be joined from serveral
   * items that are separated by ","
   * @param listIDs
   * @param fieldID
   * @param languageID
   * @param indent
   */
  private void printCompleteListData(String listIDs,
                                     int fieldID, 
                                     int languageID, 
                                     int indent) throws IOException {
    // Expands a stored list value, which is a comma separated string of list item IDs, into a
    // single set of list elements. For a value such as 12,15 both items are fetched, and their
    // backend IDs, texts and attributes are joined with || into one item before printing. A null
    // value writes nothing, so the caller's List_Data element stays empty.
    String idSeparator = ","; //IDs

    int listID = 0;
    ListDataLanguagesVO listDataLanguagesVO = null;
    ListDataVO listDataVO = null;

    if(listIDs != null) {
      Vector listData = new Vector();
      Vector listDataLanguages = new Vector();
      // Element 1 of the result is the field's own list ID; when the lookup returns null it stays
      // 0.
      int[] ids = _fieldUtil.getFieldTypeAndListID(fieldID, _fwConnection);
      if (ids != null)
      	listID = ids[1];



      StringTokenizer tokenizer = new StringTokenizer(listIDs, idSeparator);
      
      while(tokenizer.hasMoreTokens()) {
	// Each token is parsed on its own, so an item ID that has no list data or no translation in
	// the chosen language is dropped from that vector; the two vectors can therefore end up with
	// different sizes.
	int listItemID = XMLUtil.parseInteger(tokenizer.nextToken(), "Getting List Data");

	listDataVO = _dbUtil.getListData(listItemID, _fwConnection);

	listDataLanguagesVO = _dbUtil.getListDataLanguage(listItemID, languageID, _fwConnection);
	if (listDataLanguagesVO != null)
	  listDataLanguages.add(listDataLanguagesVO);
	if (listDataVO != null)
	  listData.add(listDataVO);
		  


      }

      // A single item is used as it is; only two or more items are joined.
      if (listData.size() > 0) {
	if (listData.size() == 1) {
	  listDataVO = (ListDataVO)listData.elementAt(0);
	} else {
	  listDataVO = joinListData(listData);
	}
      }
      
      if (listDataLanguages.size() > 0) {
	if (listDataLanguages.size() == 1) {
	  listDataLanguagesVO = (ListDataLanguagesVO)listDataLanguages.elementAt(0);
	} else {
	  listDataLanguagesVO = joinListDataLanguages(listDataLanguages);
	}
      }


      // Called with nulls when no token matched, in which case only empty Backend_ID, Value and
      // Description elements are written.
      printListData(listDataVO, listDataLanguagesVO, listID, indent);
      
    }

  }



  /**
   * Writes the children of one List_Data element: an optional List name, then Backend_ID, Value
   * and Description, which are written even when empty, and then up to ten non-blank attributes
   * numbered 1 to 10.
   */
  private void printListData(ListDataVO listDataVO,
			     ListDataLanguagesVO listDataLanguagesVO,
			     int fieldListID,
			     int indent) throws IOException {


    // The list name is written only when the item belongs to another list than the field's; for
    // example, an item from list 9 in a field bound to list 7 writes List with list 9's name.
    if (listDataVO != null && 
        listDataVO.getListsId() !=  fieldListID) {
      _xmlWriter.printIndent(indent+1);
      _xmlWriter.printStartElement("List", false);
      
      ListsVO listVO = _dbUtil.getListVO(listDataVO.getListsId(), _fwConnection);
      String listName = null;
      if (listVO != null)
	listName = listVO.getName();
      
      // When list 9 has no name, or no row, the element holds [9] instead.
      if (listName == null || listName.length() == 0) {
	listName = "[" + listDataVO.getListsId() + "]";
      }
      _xmlWriter.printData(listName);
      _xmlWriter.printEndElement("List");
    }

    //Back end ID
	_xmlWriter.printIndent(indent+1);
	_xmlWriter.printStartElement("Backend_ID", false);
	_xmlWriter.printData(listDataVO == null ? "": listDataVO.getBackendId());
	_xmlWriter.printEndElement("Backend_ID");

    //Value
	_xmlWriter.printIndent(indent+1);
	_xmlWriter.printStartElement("Value", false);
	_xmlWriter.printData(listDataLanguagesVO == null ? "": listDataLanguagesVO.getValue());
	_xmlWriter.printEndElement("Value");

    //Description
	_xmlWriter.printIndent(indent+1);
	_xmlWriter.printStartElement("Description", false);
	_xmlWriter.printData(listDataLanguagesVO == null ? "": listDataLanguagesVO.getDescription());
	_xmlWriter.printEndElement("Description");
	

	// Attributes come only from the language row, and are written only when both the item and its
	// translation exist.
	if (listDataVO != null && listDataLanguagesVO != null) {

    //Attribute 1
	  if(listDataLanguagesVO.getAttr0() != null &&
	     !listDataLanguagesVO.getAttr0().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 1, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr0());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 2
	  if(listDataLanguagesVO.getAttr1() != null &&
	     !listDataLanguagesVO.getAttr1().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 2, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr1());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 3
	  if(listDataLanguagesVO.getAttr2() != null &&
	     !listDataLanguagesVO.getAttr2().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 3, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr2());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 4
	  if(listDataLanguagesVO.getAttr3() != null &&
	     !listDataLanguagesVO.getAttr3().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 4, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr3());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 5
	  if(listDataLanguagesVO.getAttr4() != null &&
	     !listDataLanguagesVO.getAttr4().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 5, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr4());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 6
	  if(listDataLanguagesVO.getAttr5() != null &&
	     !listDataLanguagesVO.getAttr5().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 6, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr5());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 7
	  if(listDataLanguagesVO.getAttr6() != null &&
	     !listDataLanguagesVO.getAttr6().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 7, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr6());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 8
	  if(listDataLanguagesVO.getAttr7() != null &&
	     !listDataLanguagesVO.getAttr7().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 8, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr7());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 9
	  if(listDataLanguagesVO.getAttr8() != null &&
	     !listDataLanguagesVO.getAttr8().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 9, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr8());
	    _xmlWriter.printEndElement("Attribute");
	  }

    //Attribute 10
	  if(listDataLanguagesVO.getAttr9() != null &&
	     !listDataLanguagesVO.getAttr9().trim().equals("")) {
	    _xmlWriter.printIndent(indent+1);
	    _xmlWriter.printStartElement("Attribute", true);
	    _xmlWriter.printAttribute("number", 10, true);
	    _xmlWriter.printData(listDataLanguagesVO.getAttr9());
	    _xmlWriter.printEndElement("Attribute");
	  }
	}


  }//End of printListData



  /**
   * Builds one item that stands for several: the backend IDs are joined in order, so items A and B
   * give A||B, and the list ID and item ID come from the first item. Only called with two or more
   * items.
   */
  private ListDataVO joinListData(Vector listData) {

    StringBuffer backendId = new StringBuffer();

    boolean addSeparator = false;
    for (int i=0;i < listData.size(); i++) {
      ListDataVO item = (ListDataVO)listData.elementAt(i);

      if (addSeparator) {
	backendId.append(LIST_DATA_SEPARATOR);
      }
      
      backendId.append(item.getBackendId());
      addSeparator = true;
    }
    
    int listID = 0;
    int listDataID = 0;

    if (listData != null && listData.size() > 0) {
      ListDataVO data = (ListDataVO)listData.get(0);
      listID = data.getListsId();
      listDataID = data.getListDataId();
    }


    return new ListDataVO(listDataID, listID, backendId.toString(), 0, 0);

  }



  /**
   * Joins several translated items column by column with ||. A separator is added before every
   * item after the first even when that item's value is null, so the positions stay aligned:
   * values Red, null and Blue give Red||||Blue.
   */
  private ListDataLanguagesVO joinListDataLanguages(Vector listDataLanguages) {
    StringBuffer backendId = new StringBuffer();
    StringBuffer value = new StringBuffer();
    StringBuffer description = new StringBuffer();

    StringBuffer attr0 = new StringBuffer();
    StringBuffer attr1 = new StringBuffer();
    StringBuffer attr2 = new StringBuffer();
    StringBuffer attr3 = new StringBuffer();
    StringBuffer attr4 = new StringBuffer();
    StringBuffer attr5 = new StringBuffer();
    StringBuffer attr6 = new StringBuffer();
    StringBuffer attr7 = new StringBuffer();
    StringBuffer attr8 = new StringBuffer();
    StringBuffer attr9 = new StringBuffer();

    boolean addSeparator = false;
    for (int i=0;i < listDataLanguages.size(); i++) {
      ListDataLanguagesVO item = (ListDataLanguagesVO)listDataLanguages.elementAt(i);

      if (addSeparator) {
	backendId.append(LIST_DATA_SEPARATOR);
	value.append(LIST_DATA_SEPARATOR);
	description.append(LIST_DATA_SEPARATOR);
	attr0.append(LIST_DATA_SEPARATOR);
	attr1.append(LIST_DATA_SEPARATOR);
	attr2.append(LIST_DATA_SEPARATOR);
	attr3.append(LIST_DATA_SEPARATOR);
	attr4.append(LIST_DATA_SEPARATOR);
	attr5.append(LIST_DATA_SEPARATOR);
	attr6.append(LIST_DATA_SEPARATOR);
	attr7.append(LIST_DATA_SEPARATOR);
	attr8.append(LIST_DATA_SEPARATOR);
	attr9.append(LIST_DATA_SEPARATOR);
      }

      
      if (item.getValue() != null)
	value.append(item.getValue());

      if (item.getDescription() != null)
	description.append(item.getDescription());


      //Atributes are not treated if they are only separators. If they 
      //contain only separators, then the length of the data must exceed 
      //the number of separators (used as joiners)
      
      if (item.getAttr0() != null) {
	// Attributes are trimmed before joining, so an attribute that holds only whitespace adds
	// nothing but its separators.
	attr0.append(item.getAttr0().trim());
      }

      if (item.getAttr1() != null) {
	attr1.append(item.getAttr1().trim());
      }

      if (item.getAttr2() != null) {
	attr2.append(item.getAttr2().trim());
      }

      if (item.getAttr3() != null) {
	attr3.append(item.getAttr3().trim());
      }

      if (item.getAttr4() != null) {
	attr4.append(item.getAttr4().trim());
      }

      if (item.getAttr5() != null) {
	attr5.append(item.getAttr5().trim());
      }

      if (item.getAttr6() != null) {
	attr6.append(item.getAttr6().trim());
      }

      if (item.getAttr7() != null) {
	attr7.append(item.getAttr7().trim());
      }

      if (item.getAttr8() != null) {
	attr8.append(item.getAttr8().trim());
      }

      if (item.getAttr9() != null) {
	attr9.append(item.getAttr9().trim());
      }
      
      addSeparator = true;
    }


    int languageID = 0;
    int listDataID = 0;

    if (listDataLanguages != null && listDataLanguages.size() > 0) {
      ListDataLanguagesVO data = (ListDataLanguagesVO)listDataLanguages.get(0);
      languageID = data.getLanguageId();
      listDataID = data.getListDataId();
    }


    // Value and description are always kept, even when they hold only separators; the attributes
    // are set below only if they carry real content.
    ListDataLanguagesVO joined = new ListDataLanguagesVO(listDataID, 
                                   languageID, 
                         value.toString(),
                         description.toString(),
                                                         null,
                                                         null,
                                                         null,
                         true);

    // Length of the separators alone: three items give two separators, 4 characters, so an
    // attribute of |||| stays unset while ||x|| (5 characters) is set.
    int length = (listDataLanguages.size()-1) * LIST_DATA_SEPARATOR.length();

    String attr = attr0.toString();
    if (attr.length() > length)
      joined.setAttr0(attr);

    attr = attr1.toString();
    if (attr.length() > length)
      joined.setAttr1(attr);

    attr = attr2.toString();
    if (attr.length() > length)
      joined.setAttr2(attr);

    attr = attr3.toString();
    if (attr.length() > length)
      joined.setAttr3(attr);

    attr = attr4.toString();
    if (attr.length() > length)
      joined.setAttr4(attr);

    attr = attr5.toString();
    if (attr.length() > length)
      joined.setAttr5(attr);

    attr = attr6.toString();
    if (attr.length() > length)
      joined.setAttr6(attr);

    attr = attr7.toString();
    if (attr.length() > length)
      joined.setAttr7(attr);

    attr = attr8.toString();
    if (attr.length() > length)
      joined.setAttr8(attr);
    
    attr = attr9.toString();
    if (attr.length() > length)
      joined.setAttr9(attr);
    
    return joined;

  }
  
  /**
   * Prints a GPS feature with its attributes
   * @param gpsFeatureSO
   * @param indent
   */
  private void printGPSFeature(GPSFeatureSO gpsFeatureSO, int indent)
    throws IOException
  {
    // Writes a GPS element holding one GPS_Feature, whose type attribute is POINT, LINE or
    // POLYGON, followed by one attribute block per point at the next indent. Any other type is
    // written as INVALID.
    _xmlWriter.printIndent(indent);
    
    _xmlWriter.printStartElement("GPS", false);
    _xmlWriter.printNewLine();
    
    // indent is a local copy, so raising and lowering it here only affects the nesting written by
    // this method.
    ++indent;
    _xmlWriter.printIndent(indent);
    _xmlWriter.printStartElement("GPS_Feature", true);

    String strType = "INVALID";
    
    switch(gpsFeatureSO.getType()) {
    case(ApplicationConstants.GPS_FEATURE_TYPE_POINT): {strType = "POINT";break;}
    case(ApplicationConstants.GPS_FEATURE_TYPE_LINE): {strType = "LINE";break;}
    case(ApplicationConstants.GPS_FEATURE_TYPE_POLY): {strType = "POLYGON";break;}
    default:break;
    }

    _xmlWriter.printAttribute("type", strType, true);
    _xmlWriter.printNewLine();
    
    int size = gpsFeatureSO.size();
    for (int j=0 ; j<size ; j++)
    {
      GPSFeatureAttributeSO attributes = gpsFeatureSO.getFeature(j);
      printGPSFeatureAttributes(attributes, indent+1);
    }
    
    //end gps feature
    _xmlWriter.printIndent(indent);
    _xmlWriter.printEndElement("GPS_Feature");
    
    //end gps
    --indent;
    _xmlWriter.printIndent(indent);
    _xmlWriter.printEndElement("GPS");
  }
  
  /**
   * Writes one point of a feature as GPS_Feature_Attributes with fixed child elements in a set
   * order, followed by its numbered free attributes. Numbers are written through String.valueOf,
   * and a missing UTC time gives an empty UTC_Time element.
   */
  private void printGPSFeatureAttributes(GPSFeatureAttributeSO gpsAttributes, int indent) 
  throws IOException {
    
    //start gps feature attributes
    _xmlWriter.printIndent(indent);
    _xmlWriter.printStartElement("GPS_Feature_Attributes", false);
    _xmlWriter.printNewLine();

    ++indent;
    
    printDataElement("Sequence",  	String.valueOf(gpsAttributes.getSequence()), indent);

    printDataElement("Latitude",  	String.valueOf(gpsAttributes.getLatitude()), indent);
    
    printDataElement("Longitude", 	String.valueOf(gpsAttributes.getLongitude()), indent);
    
    printDataElement("Altitude",  	String.valueOf(gpsAttributes.getAltitude()), indent);
    
    printDataElement("UTM_Zone",  	gpsAttributes.getUtmZone(), indent);
    
    printDataElement("UTM_Northing",  	String.valueOf(gpsAttributes.getNorthing()), indent);
    
    printDataElement("UTM_Easting",  	String.valueOf(gpsAttributes.getEasting()), indent);
    
    Date utcTime = gpsAttributes.getUtcTime();
    String strUtcTime;
    if (utcTime == null) {
      strUtcTime = "";
    }
    else {
      strUtcTime = XMLUtil.convertTimestampToString(utcTime, null);

    }
    
    printDataElement("UTC_Time",  	strUtcTime, indent);
    
    printDataElement("From_GPS_Device",	String.valueOf(gpsAttributes.getFromGPSDevice()), indent);

    //Print attributes up to the last one that is set
    int lastNotNullIndex = -1;
    for(int i = 0; i < 10; i++) {
      String attr = gpsAttributes.getAttr(i);
      
      if(attr != null) {
        lastNotNullIndex = i;
      }
    }
    
    for(int i = 0; i <= lastNotNullIndex; i++) {
      printGPSAttribute(gpsAttributes.getAttr(i), i, indent);
    }
    
    //end gps feature attributes
    --indent;
    _xmlWriter.printIndent(indent);
    _xmlWriter.printEndElement("GPS_Feature_Attributes");
  }
  
  /**
   * Writes a start tag, the data and the end tag on one indented line.
   */
  private void printDataElement(String tag, String data, int indent) 
  throws IOException {
    _xmlWriter.printIndent(indent);
    _xmlWriter.printStartElement(tag, false);
    _xmlWriter.printData(data);
    _xmlWriter.printEndElement(tag);
  }
  /**
   * The tag name carries the zero based position, so the first attribute becomes Attribute0,
   * unlike list attributes, which are numbered from 1.
   */
  private void printGPSAttribute(String data, int seq, int indent) 
  throws IOException {
    _xmlWriter.printIndent(indent);
    _xmlWriter.printStartElement("Attribute" + seq, false);
    _xmlWriter.printData(data);
    _xmlWriter.printEndElement("Attribute" + seq);
    
  }

  
  /**
   * Groups the record's GPS features by their many-to-one header ID, keeping their original order
   * within each group; one-to-one features are read back under 0. The loop runs to
   * getGPSFeatureSize, so the list must hold at least that many features.
   */
  private HashMap mapGPSFields(RecordSO recordSO) {
    HashMap gpsFields = new HashMap();
    int size = recordSO.getGPSFeatureSize();
    List gpsFeatures = recordSO.getGPSFeatures();
    Vector features;
    
    for(int i = 0; i < size; ++ i) {
      GPSFeatureSO featureSO = (GPSFeatureSO)gpsFeatures.get(i);
      
      Long instanceID = new Long(featureSO.getMTOHDId());
	features = (Vector)gpsFields.get(instanceID);
	if (features == null) {
	  features = new Vector();
	  features.add(featureSO);
	  gpsFields.put(instanceID, features);
	} 
	else {
	  features.add(featureSO);
	}
    }
    
    return gpsFields;
  }
  
/**
 * Writes each feature of a group inside an element named by fieldTag that carries the backend ID
 * of the feature's field, skipping features on soft deleted fields. A null group writes nothing.
 */
private void printGPSFields(Vector gpsFeatureSOs, String fieldTag, int indent) 
  throws IOException {
  
  if(gpsFeatureSOs != null) {
    Iterator gpsFeatureIt = gpsFeatureSOs.iterator();
    
    while(gpsFeatureIt.hasNext()) {
      
      GPSFeatureSO featureSO = (GPSFeatureSO)gpsFeatureIt.next();

      int fieldTypeID = _fieldUtil.getFieldType(featureSO.getFieldId(), _fwConnection);
      if( fieldTypeID != ApplicationConstants.FIELD_TYPE_SOFT_DELETED 
	  || ( fieldTypeID == ApplicationConstants.FIELD_TYPE_SOFT_DELETED
	       &&  includeSoftDeleted ) )
	{
	  
	  _xmlWriter.printIndent(indent);
	  _xmlWriter.printStartElement(fieldTag, true);
	  _xmlWriter.printAttribute("id", _fieldUtil.getFieldBackendIDByID(featureSO.getFieldId(), _fwConnection), true);
	  _xmlWriter.printNewLine();
	  
	  // The feature goes one level inside the field element.
	  printGPSFeature(featureSO, indent + 1);
	  
	  
	  _xmlWriter.printIndent(indent);
	  _xmlWriter.printEndElement(fieldTag);
	}	
    }
    
  }
    
}
	

  /**
   * Pushes buffered output through the wrapper without closing the writer, for example between
   * printRecord calls.
   */
  public void flush() throws IOException {
    _xmlWriter.flush();
  }




  /**
   * Entries last only until the next printRecord call, which clears the map.
   */
  public void putExternalInstanceID(long instanceID, long extInstanceID) {
    instanceIdsMap.put(new Long(instanceID), new Long(extInstanceID));
  }

  
  /**
   * Resolves an internal instance ID to its external ID: first from this record's map, then from
   * the header row keyed by instance, record and user, and otherwise by using the internal ID
   * itself. For example, instance 42 with no mapped entry and no row is written as 42.
   */
  public long getExternalInstanceID(long recordID, int userID, long instanceID) {
    Long key = new Long(instanceID);

    Long extId = (Long)instanceIdsMap.get(key);

    if (extId == null) {
      try {
	ManyToOneHeaderDataVO vo = (ManyToOneHeaderDataVO)_manyToOneHeaderDataDAO.getByPrimaryKey(new Number[] { new Long(instanceID), new Long(recordID), new Integer(userID)});
	
	if (vo != null) {
	  extId = new Long(vo.getExternalHeaderId());
	}
	
      }	catch (Exception ex) {
	// A failing lookup is only logged and falls through to using the internal ID, so the document
	// is still written.
	Logger.error(ex);
      }
	if (extId == null) {
	  extId = new Long(instanceID);
	}
	// The fallback is cached too, so the same instance is not looked up again for the rest of this
	// record.
	instanceIdsMap.put(key, extId);
    }

    return extId.longValue();
  }



/**
 * Writes a One_To_One_Changed_Screens element, even when it has no screens, with one Screen
 * element per changed screen that isn't soft deleted. The order follows iteration over the
 * Hashtable, which has no defined order.
 */
private void printOneToOneChangedScreens(Hashtable recordChanges) throws IOException
  {
    
    _xmlWriter.printIndent(3);
    _xmlWriter.printStartElement("One_To_One_Changed_Screens", false);
    _xmlWriter.printNewLine();

    List screenIDs = getOneToOneChangedScreens(recordChanges);


    for (int i = 0; (screenIDs != null && i < screenIDs.size()); i++) {
      String id = (String)screenIDs.get(i);
     
      // Keys must be numeric strings; Integer.valueOf throws NumberFormatException for any other
      // key, which stops the record.
      String screenBackendID = _dbUtil.getScreenBackendIDByID(Integer.valueOf(id), _fwConnection);

      int screenType = _dbUtil.getScreenType(Integer.valueOf(id), _fwConnection);
      
      if( screenType != ApplicationConstants.SCREEN_TYPE_SOFT_DELETED
	  || ( screenType == ApplicationConstants.SCREEN_TYPE_SOFT_DELETED
	       &&  includeSoftDeleted ) )
	{ 
	  _xmlWriter.printIndent(4);
	  _xmlWriter.printStartElement("Screen", false);
	  _xmlWriter.printData(screenBackendID);
	  _xmlWriter.printEndElement("Screen");
	}
    }
    
    _xmlWriter.printIndent(3);
    _xmlWriter.printEndElement("One_To_One_Changed_Screens");
  }


  
  /**
   * Returns the keys of the entries that stand for a screen whose field changes are not in the
   * unchanged state; a null table gives an empty list.
   */
  private List getOneToOneChangedScreens(Hashtable recordChanges)
  {
    ArrayList screenIDs = new ArrayList();

    if (recordChanges != null) {
      Iterator entries = recordChanges.entrySet().iterator();

      while (entries.hasNext()) {
	Map.Entry entry = (Map.Entry)entries.next();
	Object key = entry.getKey();
	Object value = entry.getValue();

	//Screen is added, if the following are valid:
	// 1.) The key is String that should reperesent screen ID
	// 2.) The value is FieldChangesContainer
	// 3.) The status of the FieldChangesContainer is NOT unchanged
	if (key instanceof String && 
	    value instanceof FieldChangesContainer) {
	  // Only the parent status of the container is checked, not the changes of its individual
	  // fields.
	  if (((FieldChangesContainer)value).getParentStatus() != 
	      RecordSO.CHANGE_STATE_UNCHANGED) {	    
	    screenIDs.add(key);
	  }
	}
      }
    }
    return screenIDs;
  }


}
