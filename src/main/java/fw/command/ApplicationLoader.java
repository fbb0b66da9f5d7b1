/*
 * Builds an in-memory application tree from the data layer: an application header, its screens,
 * their fields and the screens nested under one-to-one screens and many fields, and converts
 * between stored value objects and tree nodes in both directions. A full load runs
 * loadApplication, then loadApplicationHeader, then loadScreens, which calls loadFields once per
 * screen. Partial reloads go through loadNode to loadScreen or loadField, and then to
 * loadChildren, which recurses through loadChildScreens, loadFields and loadManyField. All loads
 * share the four DAOs held by the instance and attach the current screen or field observer to
 * every node they create. Many fields found by loadFields are collected in a map that the caller
 * then uses to attach or load their child screens.
 */
package fw.command;

import fw.connection.AConnection;
import fw.data.dao.AApplicationsDAO;
import fw.data.dao.AFieldResourcesDAO;
import fw.data.dao.AFieldsDAO;
import fw.data.dao.AScreensDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ApplicationsVO;
import fw.data.vo.FieldResourcesVO;
import fw.data.vo.FieldsVO;
import fw.data.vo.ScreensVO;
import fw.exception.ItemNotFoundException;
import fw.object.attribute.AttributeFactory;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.GridAttribute;
import fw.object.attribute.ScreenSOPropertyAttribute;
import fw.object.container.ApplicationVersion;
import fw.object.container.LanguageContainer;
import fw.object.event.Observer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.NodeType;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.services.ItemType;
import fw.util.AppControls;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An instance keeps its DAOs and observers between calls, so one loader can load many nodes with
 * the same observers.
 */
public class ApplicationLoader
{  
 
  /**
   * Only setConnection stores a value here; the constructors hand their connection straight to the
   * DAOs, so getConnection returns null until setConnection is called.
   */
  protected AConnection connection;
  /**
   * Each field loaded by loadFields or loadField has this observer attached at load time, so it
   * must be set before loading.
   */
  protected Observer fieldObserver;
  /**
   * Each screen attached to the tree by a load method has this observer attached at load time, so
   * it must be set before loading.
   */
  protected Observer screenObserver;
  protected AApplicationsDAO appDAO;
  protected AFieldsDAO fieldDAO;
  protected AScreensDAO screensDAO;
  protected AFieldResourcesDAO fieldResourcesDAO;

  
  /**
   * Looks each DAO up by name through the static factory method without passing a connection;
   * setConnection can bind one to all four later.
   */
  public ApplicationLoader()
  {
    super();
    // The casts throw ClassCastException if the factory returns an object of another type for a
    // name.
    appDAO = (AApplicationsDAO) DAOFactory.getDAO( "ApplicationsDAO" );
    fieldDAO = (AFieldsDAO) DAOFactory.getDAO( "FieldsDAO" );
    screensDAO = (AScreensDAO) DAOFactory.getDAO( "ScreensDAO" );
    fieldResourcesDAO = (AFieldResourcesDAO) DAOFactory.getDAO( "FieldResourcesDAO" );
  }
  
  /**
   * Same as the two-argument constructor, using the shared factory instance.
   */
  public ApplicationLoader( AConnection connection )
  {
    this( DAOFactory.getInstance(), connection );
  }
  
  /**
   * Each of the four DAOs is fetched by name and bound to the given connection, which is not kept
   * in the connection field.
   */
  public ApplicationLoader( DAOFactory daoFactoryInstance, AConnection connection )
  {
    super();
    appDAO = ( AApplicationsDAO ) daoFactoryInstance
        .getDAOImpl( "ApplicationsDAO", connection );
    fieldDAO = ( AFieldsDAO ) daoFactoryInstance.getDAOImpl( "FieldsDAO", connection );
    screensDAO = ( AScreensDAO ) daoFactoryInstance.getDAOImpl( "ScreensDAO",
                                                                connection );
    fieldResourcesDAO =(AFieldResourcesDAO) daoFactoryInstance.getDAOImpl("FieldResourcesDAO", connection);
  } 
  
  public void setConnection(AConnection connection) 
  {
    this.connection = connection;
    // A null connection is stored but not passed on, so the DAOs keep whatever connection they
    // already had.
    if (connection != null) 
    {
      appDAO.setConnection(connection);
      fieldDAO.setConnection(connection);
      screensDAO.setConnection(connection);
      fieldResourcesDAO.setConnection(connection);
    }
  }
  
  public AConnection getConnection() 
  {
    return connection;
  }
  
  public void setScreenObserver( Observer observer )
  {
    this.screenObserver = observer;
  }
  
  public Observer getScreenObserver()
  {
    return screenObserver;
  }

  public void setFieldObserver( Observer observer )
  {
    fieldObserver = observer;
  }
  
  public Observer getFieldObserver()
  {
    return fieldObserver;
  }  



  /**
   * Loads screens and fields in the application's default language, without soft-deleted items or
   * field resources.
   */
  public boolean loadApplication( ApplicationSO appSO ) throws Exception
  {
    return loadApplication( appSO, -1, true, true, false, false );
  }

  /**
   * A language of -1 selects the application's default language.
   */
  public boolean loadApplication( ApplicationSO appSO, int language ) throws Exception
  {
    return loadApplication( appSO, language, true, true, false, false );
  }  


  /**
   * The header load either returns true or throws ItemNotFoundException, so in practice this
   * returns true or propagates that exception; the flags choose how deep the tree is filled.
   */
  public boolean loadApplication( ApplicationSO appSO, int language, boolean loadScreens,
                                  boolean loadFields, boolean loadSoftDeleted, boolean loadResources ) throws Exception
  {
    boolean result = false;
    
    Logger.finest( "*** Loading Application Header..." );
    if ( loadApplicationHeader( appSO ) )
    {
      // Old children and the node cache are dropped first, so reloading the same node does not
      // duplicate its screens.
      if ( appSO.getChildrenCount() > 0 )
      {
        appSO.removeAllChildren();
        appSO.clearNodeCache();
      }
      // For example, language -1 with default language 3 makes 3 current; the current language
      // must be set before loadScreens, because loadFields reads it to query and label fields.
      appSO.setCurrentLanguage( language == -1 ? appSO.getDefaultLanguage() : language );
      // Reset here and set again by loadFields when it meets a GPS field, so the flag follows the
      // fields of this load.
      appSO.setIsGPSApp( false );
      appSO.setChildrenLoaded( false );
      Logger.finest( "*** Loading Screens..." );
      if ( loadScreens )
      {
        loadScreens( appSO, loadFields, loadSoftDeleted, loadResources );
      }
      Logger.finest( "*** Clearing Caches..." );
      // Indexes are cached only after the whole tree is built, and the modified state is cleared
      // so the freshly loaded tree does not look edited.
      appSO.cacheIndexes();
      appSO.clearModified();
      result = true;
    }
    
    return result;
  }


  /**
   * Fetches the application row by its id, copies it into the node and returns true; a missing row
   * throws instead of returning false.
   */
  protected boolean loadApplicationHeader( ApplicationSO appSO ) throws Exception
  {    
    ApplicationsVO appVO = getAppVO( appSO.getApplicationID() );
    if ( appVO == null )
    {
      // 5: application node type
      throw new ItemNotFoundException( appSO.getApplicationID(), ItemType.TYPE_APPLICATION, "ApplicationLoader class" );
    }
    updateSOFromVO( appVO, appSO );
    return true;
  }


  /**
   * Works in two passes because a child screen may come before its parent in the list: the first
   * pass attaches top-level screens (parent id -1), indexes each kept screen by id and loads its
   * fields, which fills manyFieldMap; the second pass hangs each remaining screen under a many
   * field from manyFieldMap or under a screen from screenMap.
   */
  protected void loadScreens( ApplicationSO appSO, boolean loadFields, boolean loadSoftDeleted, boolean loadResources ) throws Exception
  {
    List screens = screensDAO.getSOsByApplicationID( appSO.getApplicationID() );
    // Null and empty results both mean an application without screens, which still counts as
    // loaded.
    if ( screens == null || screens.size() == 0 )
    {
      appSO.setChildrenLoaded( true );
    }
    else
    {
      ArrayList childScreenSOs = new ArrayList(); 
      HashMap screenMap = new HashMap();
      HashMap manyFieldMap = new HashMap();
      Logger.finest( "*** Loading 1:1 and X:1 Screens..." );
      for ( int i = 0; i < screens.size(); i++ )
      {
        ScreenSO screenSO = (ScreenSO) screens.get( i );
        // Skipped soft-deleted screens are not put in screenMap, so their child screens later find
        // no parent and are logged.
        if ( !screenSO.isSoftDeleted() || loadSoftDeleted )
        {
          if ( screenSO.getParentId() == -1 )
          {
            appSO.addChild( screenSO );
            screenSO.attach(getScreenObserver());
          }
          else
          {
            childScreenSOs.add( screenSO );
          }
          screenMap.put( new Integer( screenSO.getId() ), screenSO );
          if ( loadFields )
          {
            // Fields must be loaded in this pass so that manyFieldMap holds every many field
            // before the second pass looks up parents.
            loadFields( screenSO, appSO, manyFieldMap, loadSoftDeleted, loadResources );
          }
          // Resets the modified state after the screen's fields were attached.
          screenSO.clearModified();
        }
      }
      
      Logger.finest( "*** Loading X:1 Field's Screens..." );
      for ( int i = 0; i < childScreenSOs.size(); i++ )
      {
        ScreenSO screenSO = (ScreenSO) childScreenSOs.get( i );
        Integer parentID = new Integer( screenSO.getParentId() );
        TreeNodeSO parentSO;
        // Many-field screens hang under a field and others under a screen, so the two kinds are
        // looked up in different maps.
        if ( screenSO.isManyFieldType() )
        {
          parentSO = (TreeNodeSO) manyFieldMap.get( parentID );
          if ( parentSO != null )
          {
            // A many field holds its screen as its only loaded child, so it is marked loaded once
            // that screen is found.
            parentSO.setChildrenLoaded( true );
          }
        }
        else
        {
          parentSO = (TreeNodeSO) screenMap.get( parentID );
        }
        if ( parentSO == null )
        {
          // Without field loading manyFieldMap stays empty, so a missing many-field parent is
          // expected then and only missing screen parents are logged.
          if ( loadFields || !screenSO.isManyFieldType() )
          {
            Logger.error("ApplicationLoader: unable to find parent " + 
                ( screenSO.isManyFieldType() ? "field" : "screen" ) +
                " with id [" + parentID + 
                "] for screen [" + screenSO.getId() + "]" );
          }
        }
        else
        {
          // A screen whose parent is missing is left out of the tree but stays in screenMap.
          parentSO.addChild( screenSO );
          screenSO.attach(getScreenObserver());
        }
      }
      
      appSO.setChildrenLoaded( true );
    }
  }
  
 /**
  * Queries the fields of a screen, or the column fields of a grid field, in the current language
  * and attaches them; any other node returns false and is left untouched. Fields with a parent
  * field id are kept back and attached to their grid in a second pass, many fields go into the
  * caller's manyFieldMap, and grid labels are set last. Returns true otherwise.
  */
 protected boolean loadFields( TreeNodeSO parentSO, ApplicationSO appSO, HashMap manyFieldMap, boolean loadSoftDeleted, boolean loadResources )
            throws Exception
 {
  boolean result = true;
  // Only the DAO query is timed; the value is the elapsed milliseconds by the log line below.
  long time = System.currentTimeMillis();
  int defLang = appSO.getDefaultLanguage();
  int currLang = appSO.getCurrentLanguage();
  List fields;
  HashMap gridFields = new HashMap();
  
  // node type 1: screen; node type 2 with sub type 13: display grid field
  if ( parentSO.getNodeType() == NodeType.TYPE_SCREEN )
  {
    fields = fieldDAO.getSOsByScreenID( parentSO.getNodeId(), currLang );
  }
  else if ( parentSO.getNodeType() == NodeType.TYPE_FIELD &&
            parentSO.getNodeSubType() == ApplicationConstants.FIELD_TYPE_GRID )
  {
    fields = fieldDAO.getSOsByParentFieldID( parentSO.getNodeId(), currLang );
    // The grid itself is registered so that children whose parent field id equals its id can be
    // attached to it.
    gridFields.put( new Integer( parentSO.getNodeId() ), parentSO );
  }
  else
  {
    return false;
  }
  
  ArrayList gridFieldChildren = new ArrayList();
  
  time = System.currentTimeMillis() - time;
  Logger.finest( "*** ApplicationLoader.loadFields(): getSOsByScreenID for '" + parentSO.getNodeName() + "' [" + parentSO.getNodeBackendID() + "] = "
      + time + "ms" );
  for ( int i = 0; i < fields.size(); i++ )
  {
    FieldSO fieldSO = (FieldSO) fields.get( i );
    if ( !fieldSO.isSoftDeleted() || loadSoftDeleted )
    {
      // Default and current language are applied before clearModified, so switching languages is
      // not recorded as an edit.
      fieldSO.defaultLanguageChanged( defLang );
      fieldSO.languageChanged( currLang );
      fieldSO.clearModified();
      fieldSO.attach(getFieldObserver());
      // Both -1 and 0 mean the field has no parent field and belongs directly to the node being
      // loaded.
      if ( fieldSO.getParentFieldId() != -1 && fieldSO.getParentFieldId() != 0 )
      {
        gridFieldChildren.add( fieldSO );
      }
      else
      {
        parentSO.addChild( fieldSO );
      }
      // 9: many field, 12: GPS field, 13: display grid field
      switch ( fieldSO.getTypeId() )
      {
        case ApplicationConstants.FIELD_TYPE_MANY:
          // Collected for the caller, which attaches or loads the screens that hang under many
          // fields.
          manyFieldMap.put( new Integer( fieldSO.getId() ), fieldSO );
          break;
        case ApplicationConstants.FIELD_TYPE_GPS:
          appSO.setIsGPSApp( true );
          break;
        case ApplicationConstants.FIELD_TYPE_GRID:
          // Grids found in this batch become possible parents for the column fields held back
          // above.
          gridFields.put( new Integer( fieldSO.getId() ), fieldSO );
          break;
      }
      if ( loadResources )
        loadFieldResources(fieldSO);
      // When the application caches nodes, the just-loaded field is evicted from that cache.
      if ( appSO.isNodeCacheEnabled() )
      {
        appSO.removeFromCache( fieldSO );
      }
    }
  }
  // Done after the first loop because a grid field may come later in the list than its column
  // fields.
  for ( int i = 0; i < gridFieldChildren.size(); i++ )
  {
    FieldSO fieldSO = (FieldSO) gridFieldChildren.get( i );
    FieldSO gridField = (FieldSO) gridFields.get( new Integer( fieldSO.getParentFieldId() ) );
    if ( gridField == null )
    {
      // A column field whose grid is not in this batch is logged and left out of the tree.
      Logger.error("ApplicationLoader: unable to find parent grid field " +
          " with id [" + fieldSO.getParentFieldId() + 
          "] for field [" + fieldSO.getId() + "]" );
    }
    else
    {
      gridField.addChild( fieldSO );
    }
  }
  
  // Labels are set only after every column field is attached, since a field's column comes from
  // its position among the grid's children.
  Iterator it = gridFields.values().iterator();
  while ( it.hasNext() )
  {
    FieldSO gridField = (FieldSO) it.next();
    initDisplayFieldLabels(currLang, gridField);
  }
  
  parentSO.setChildrenLoaded( true );
  return result;
 }
 
 
  /**
   * For a grid with column names shown and more than one column, walks the grid's children in
   * order and pairs each with a column index that wraps. With 3 columns and 5 children the indexes
   * are 0, 1, 2, 0, 1, so a child labelled "Qty" under column "Week 1" gets display label "Qty
   * (Week 1)". If either text is empty, the display label is not touched.
   */
  private void initDisplayFieldLabels(int langID, FieldSO gridField) 
  {
    if ( gridField.getBuildProperties() instanceof GridAttribute )
    {
      GridAttribute attr = 
        (GridAttribute)gridField.getBuildProperties();
      int columns = attr.getColumnCount();
      if (attr.isDisplayColumnNames() && columns > 1)
      {
        int col = 0;
        Iterator it = gridField.children();
        while (it.hasNext()) 
        {
          FieldSO field = (FieldSO)it.next();
          String colName = attr.getColumnName(langID, col);
          String currentFieldLabel = field.getLabel( langID );
          if (!isEmpty(colName) && !isEmpty(currentFieldLabel))
          {
            field.setDisplayLabel(currentFieldLabel + " (" + colName + ")");
          }
          col++;
          if (col >= columns)
            col = 0;
        }
      }
    }
  }
 
  /**
   * Null and whitespace-only strings both count as empty.
   */
  private boolean isEmpty(String string)
  {
    return string == null || string.trim().length() == 0;
  }

  /**
   * Copies header values onto an existing node without touching its children.
   */
  public static void updateSOFromVO( ApplicationsVO appVO, ApplicationSO appSO )
  {
    appSO.setApplicationID( appVO.getApplicationID() );
    appSO.setGroupId( appVO.getGroupID() );
    appSO.setActive( appVO.isActive() );
    appSO.setApplicationName( appVO.getName() );
    appSO.setDefaultLanguage( appVO.getDefaultLang() );
    
    // The language list is replaced, not merged; the name array must be at least as long as the id
    // array or an ArrayIndexOutOfBoundsException is thrown.
    appSO.removeAllLanguages();
    if ( appVO.getMlsLangId() != null )
    {
      int langSize = appVO.getMlsLangId().length;
      for ( int x = 0; x < langSize; x++ )
      {
        appSO.addLanguage( new LanguageContainer( appVO.getMlsLangId()[ x ], appVO.getMlsLangName()[ x ] ) );
      }
    }    
    AppControls appControls = (AppControls)appVO.getApplicationControls();
    // Without controls, permissions, indexes and display settings keep the values the node already
    // had.
    if ( appControls != null )
    {
      appSO.setPermNew( appControls.isPermNew() );
      appSO.setPermDelete( appControls.isPermDelete() );
      appSO.setPermExportData( appControls.isPermExport() );
      appSO.setPermImage( appControls.isPermImage() );
      appSO.setPermGPS( appControls.isPermGPS() );
      appSO.setPermCalendaring( appControls.isPermCalendaring() );
      appSO.setPermDevice( appControls.isPermDevice() );
      appSO.setPermMassUpdate(appControls.isPermMassUpdate());
      appSO.setPreviewSize( appControls.getPreviewSize() );
      appSO.setRecordName( appControls.getRecordName() );
      appSO.setRecordNamePlural( appControls.getRecordNamePlural() );
      appSO.setDefaultTheme( appControls.getDefaultTheme() );
      appSO.setLinearFieldDisplay( appControls.isLinearFieldDisplay() );
      appSO.setTextIndexes( appControls.getTextIndexes() );
      appSO.setNumericIndexes( appControls.getNumericIndexes() );
      appSO.setDateIndexes( appControls.getDateIndexes() );
      appSO.setHotkeyContainer(appControls.getHotkeyContainer());
      appSO.setAllowModifyTheme(appControls.isAllowDefaultThemeChange());
      appSO.setDisplayMessagingIcon(appControls.isDisplayMessagingIcon());
      appSO.setOverrideListPanelColumns(appControls.isOverrideListPanelColumns());
      appSO.setOverrideListPanelColumnsFieldIDs(appControls.getOverrideListPanelColumnsFieldIDs());
      appSO.setOverrideAndroidActionBar(appControls.isOverrideAndroidActionBar());
      appSO.setDefaultAndroidActionBarButtonIDs(appControls.getDefaultAndroidActionBarButtonIDs());
    }
    appSO.setUpdated( appVO.getUpdated() );    
    // A null version leaves the node's previous version in place.
    if ( appVO.getVersion() != null )
      appSO.setVersion( new ApplicationVersion( appVO.getVersion() ));
    appSO.setDescription( appVO.getDescription() );
  }

  /**
   * Builds a new screen node; properties of another type, or null, are replaced by an attribute
   * built from an empty string, whose tip, label weight and row-colour values are then used.
   */
  public static ScreenSO getSOFromVO( ScreensVO screenVO )
  {
    ScreenSOPropertyAttribute screenSOPropertyAttribute = null;
    if ( screenVO.getProperties() instanceof ScreenSOPropertyAttribute )
    {
      screenSOPropertyAttribute = (ScreenSOPropertyAttribute)screenVO.getProperties();
    }
    else
    {
      screenSOPropertyAttribute = new ScreenSOPropertyAttribute("");      
    }
    
    ScreenSO screenSO = new ScreenSO( screenVO.getId(), screenVO.getApplicationId(), screenVO.getScreenTypeId(),
            screenVO.getName(), screenVO.getParentId(), screenVO.getSortOrder(), screenVO.isHiddenFlag() );
    
    screenSO.setTip( screenSOPropertyAttribute.getTip() );    
    screenSO.setBackendID( screenVO.getBackendId() );
    screenSO.setLabelWeight( screenSOPropertyAttribute.getLabelWeight() );
    screenSO.setAlternateRowColor(screenSOPropertyAttribute.isAlternateRowColor());
    screenSO.clearModified();
    screenSO.setUpdated( screenVO.getTimestampUpdated() );
    
    return screenSO;
  }

  /**
   * Refreshes an existing screen node in place, in contrast to getSOFromVO, which creates one.
   */
  public static void updateSOFromVO( ScreensVO screenVO, ScreenSO screenSO )
  {
    
    ScreenSOPropertyAttribute screenSOPropertyAttribute = null;
    if ( screenVO.getProperties() instanceof ScreenSOPropertyAttribute )
    {
      screenSOPropertyAttribute = (ScreenSOPropertyAttribute)screenVO.getProperties();
    }
    else
    {
      screenSOPropertyAttribute = new ScreenSOPropertyAttribute("");
    }
    
    screenSO.setId( screenVO.getId() );
    screenSO.setAppId( screenVO.getApplicationId() );
    // 101: soft-deleted type; the real type is kept in the properties
    if ( screenVO.getScreenTypeId() == ApplicationConstants.SCREEN_TYPE_SOFT_DELETED )
    {
      screenSO.setTypeId( screenSOPropertyAttribute.getTypeID() );      
      screenSO.setSoftDeleted( true );
    }
    else
    {
      screenSO.setTypeId( screenVO.getScreenTypeId() );
      screenSO.setSoftDeleted( false );
    }
    screenSO.setName( screenVO.getName() );
    screenSO.setParentId( screenVO.getParentId() );
    screenSO.setSortOrder(screenVO.getSortOrder() );
    screenSO.setHidden(screenVO.isHiddenFlag() );
    screenSO.setTip( screenSOPropertyAttribute.getTip() );
    screenSO.setBackendID( screenVO.getBackendId() );
    screenSO.setLabelWeight(screenSOPropertyAttribute.getLabelWeight() );
    screenSO.setAlternateRowColor( screenSOPropertyAttribute.isAlternateRowColor() );
    screenSO.setUpdated( screenVO.getTimestampUpdated() );
    // Cleared last so the setters above do not leave the node flagged modified.
    screenSO.clearModified();
  }

  /**
   * Builds a new field node with no label argument; labels, URLs and tips come in through the
   * language loop below.
   */
  public static FieldSO getSOFromVO( FieldsVO fieldVO )
  {
    FieldSO fieldSO = new FieldSO( fieldVO.getFieldID(), 
                                   fieldVO.getScreenID(), 
                                   fieldVO.getFieldTypeID(), 
                                   null,
                                   fieldVO.getBackendId(),
                                   fieldVO.getSortOrder(),
                                   ( GenericAttribute ) fieldVO.getBuildProperties(),
                                   fieldVO.getListId(),
                                   fieldVO.isHiddenFlag());
    // A soft-deleted row stores a placeholder type, so the real type is derived from the build
    // properties.
    if ( fieldVO.getFieldTypeID() == ApplicationConstants.FIELD_TYPE_SOFT_DELETED )
    {
      fieldSO.setTypeId( AttributeFactory.getFieldType( fieldVO.getBuildProperties() ) );
      fieldSO.setSoftDeleted( true );
    }
    // Existing languages are cleared so the node holds only the languages of this row.
    fieldSO.clearLanguages();
    
    if ( fieldVO.getMlsLabel() != null )
    {
      // The label array sets the count; id, URL and tip arrays are read at the same index and must
      // be at least as long, or an ArrayIndexOutOfBoundsException is thrown.
      for ( int i = 0; i < fieldVO.getMlsLabel().length; i++ )
      {
        fieldSO.addLanguage( fieldVO.getMlsLangId()[ i ], fieldVO.getMlsLabel()[ i ], fieldVO.getMlsUrl()[ i ], fieldVO.getMlsTip()[ i ]);
      }
    }
    fieldSO.setUpdated( fieldVO.getUpdated() );
    fieldSO.clearModified();
    return fieldSO;
  }

  /**
   * Refreshes an existing field node in place, including its parent field id, which the creating
   * variant does not set.
   */
  public static void updateSOFromVO( FieldsVO fieldVO, FieldSO fieldSO )
  {
    fieldSO.setId( fieldVO.getFieldID() );
    fieldSO.setScreenId( fieldVO.getScreenID() );
    if ( fieldVO.getFieldTypeID() == ApplicationConstants.FIELD_TYPE_SOFT_DELETED )
    {
      fieldSO.setTypeId( AttributeFactory.getFieldType( fieldVO.getBuildProperties() ) );
      fieldSO.setSoftDeleted( true );
    }
    else
    {
      fieldSO.setTypeId( fieldVO.getFieldTypeID() );
      fieldSO.setSoftDeleted( false );
    }
    fieldSO.setBackendId( fieldVO.getBackendId() );
    fieldSO.setSortOrder( fieldVO.getSortOrder() );    
    // Build properties are rebuilt by the attribute factory from the stored type id and raw
    // properties.
    fieldSO.setBuildProperties( AttributeFactory.getAttribute( fieldVO.getFieldTypeID(), fieldVO.getBuildProperties() ) );    
    fieldSO.setListId( fieldVO.getListId() );
    fieldSO.setHidden( fieldVO.isHiddenFlag() );    
    fieldSO.clearLanguages();
    if ( fieldVO.getMlsLabel() != null )
    {
      for ( int i = 0; i < fieldVO.getMlsLabel().length; i++ )
      {
        fieldSO.addLanguage( fieldVO.getMlsLangId()[ i ], fieldVO.getMlsLabel()[ i ], fieldVO.getMlsUrl()[ i ], fieldVO.getMlsTip()[ i ] );
      }      
    }
    fieldSO.setParentFieldId( fieldVO.getParentFieldId() );
    fieldSO.setUpdated( fieldVO.getUpdated() );
    fieldSO.clearModified();
  }


  /**
   * Reloads any node in place according to its node type; a node of another type is left alone and
   * false is returned.
   */
  public boolean loadNode( TreeNodeSO treeNodeSO, int languageID, boolean loadSoftDeleted, boolean loadResources ) throws Exception
  {
    boolean result = false;
    // node types: 1 screen, 2 field, 5 application
    switch ( treeNodeSO.getNodeType() )
    {
      case NodeType.TYPE_SCREEN:
        result = loadScreen( (ScreenSO) treeNodeSO, languageID, loadSoftDeleted, loadResources );
        break;
      case NodeType.TYPE_FIELD:
        result = loadField( (FieldSO) treeNodeSO, languageID, loadSoftDeleted, loadResources );
        break;
      case NodeType.TYPE_APPLICATION:
        result = loadApplication( (ApplicationSO) treeNodeSO, languageID, true, true, loadSoftDeleted, loadResources );
        break;
    }
    return result;
  }

  /**
   * Uses the enclosing application when the node is in a tree; otherwise, given an id other than
   * -1, builds a detached application holding only its header. With no ancestor and id -1 it
   * returns null.
   */
  protected ApplicationSO findApplicationSO( TreeNodeSO treeNodeSO, int appID ) throws Exception
  {
    ApplicationSO appSO = (ApplicationSO) treeNodeSO.findAncestor( NodeType.TYPE_APPLICATION );
    if ( appSO == null && appID != -1 )
    {
      appSO = new ApplicationSO();
      appSO.setApplicationID( appID );
      // load only the application header
      loadApplication( appSO, -1, false, false, false, false );
    }
    return appSO;
  }


  /**
   * Resolves the application from the tree or from the screen's application id, then reloads the
   * screen; no application found means ItemNotFoundException.
   */
  public boolean loadScreen( ScreenSO screenSO, int languageID, boolean loadSoftDeleted, boolean loadResources ) throws Exception
  {
    ApplicationSO appSO = findApplicationSO( screenSO, screenSO.getAppId() );
    if ( appSO == null )
    {
      throw new ItemNotFoundException( screenSO.getAppId(), ItemType.TYPE_APPLICATION, "ApplicationLoader class" );
    }
    return loadScreen( screenSO, appSO, languageID, loadSoftDeleted, loadResources );
  }

  public boolean loadScreen( ScreenSO screenSO, ApplicationSO appSO, int languageID, boolean loadSoftDeleted, boolean loadResources )
      throws Exception
  {
    ScreensVO screenVO = getScreenVO( screenSO.getId() );
    // A missing, inactive, or soft-deleted row when soft-deleted items are not wanted all count as
    // not found.
    if ( screenVO == null || !screenVO.isActive() || ( screenVO.isSoftDeleted() && !loadSoftDeleted ))
    {
      throw new ItemNotFoundException( screenSO.getId(), ItemType.TYPE_SCREEN, "ApplicationLoader class" );
    }
    updateSOFromVO( screenVO, screenSO );
    screenSO.attach(getScreenObserver());
    // Language -1 falls back to the application's current language.
    return loadChildren( screenSO, appSO, languageID == -1 ? appSO.getCurrentLanguage() : languageID, loadSoftDeleted, loadResources );
  }

  /**
   * Rebuilds a node's children in order: child screens of a one-to-one screen, then fields, then
   * the screens under any many fields found. The result is true only if every step returned true.
   */
  protected boolean loadChildren( TreeNodeSO parentSO, ApplicationSO appSO, int languageID, boolean loadSoftDeleted, boolean loadResources )
      throws Exception
  {
    // clear existing children before reloading
    parentSO.removeAllChildren();
    parentSO.setChildrenLoaded( false );
    
    HashMap manyFieldMap = new HashMap();
    boolean result = true;
    Iterator it;
    if ( parentSO instanceof ScreenSO )
    {
      // Only screens can have one-to-one child screens; grid fields go straight to loadFields.
      result = loadChildScreens( (ScreenSO) parentSO, appSO, languageID, loadSoftDeleted, loadResources );
    }
    
    // The non-short-circuit &= makes sure fields load even if a child screen load returned false.
    result &= loadFields( parentSO, appSO, manyFieldMap, loadSoftDeleted, loadResources );

    // Each many field found among the fields is loaded fully, which recurses through loadChildren
    // for its screen.
    if ( manyFieldMap.size() > 0 )
    {
      it = manyFieldMap.values().iterator();
      while ( it.hasNext() )
      {
        FieldSO manyFieldSO = (FieldSO) it.next();
        result &= loadManyField( manyFieldSO, appSO, languageID, loadSoftDeleted, loadResources );
      }
    }
    parentSO.setChildrenLoaded( true );
    return result;
  }

  /**
   * Only one-to-one screens have child screens loaded here; each child is built from its row,
   * attached, and filled through loadChildren, so nesting recurses to any depth. Returns true for
   * other screen types.
   */
  protected boolean loadChildScreens( ScreenSO screenSO, ApplicationSO appSO, int languageID, boolean loadSoftDeleted, boolean loadResources )
      throws Exception
  {
    boolean result = true;

    if ( screenSO.isOneToOneType() )
    {      
      // 0: one-to-one screen type
      Vector childScreens = screensDAO.getByApplicationIDParentIDTypeID( appSO.getApplicationID(), screenSO.getId(), ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE );

      for ( int i = 0; i < childScreens.size(); i++ )
      {
        ScreensVO childScreenVO = (ScreensVO) childScreens.get( i );
        ScreenSO childScreenSO = getSOFromVO( childScreenVO );
        childScreenSO.attach(getScreenObserver());
        screenSO.addChild( childScreenSO );
        result &= loadChildren( childScreenSO, appSO, languageID, loadSoftDeleted, loadResources );
        // When the application caches nodes, the new child screen is evicted from that cache.
        if ( appSO.isNodeCacheEnabled() )
        {
          appSO.removeFromCache( childScreenSO );
        }        
      }
    }

    return result;
  }

  
  /**
   * Returns the one-to-one child screens and, when soft-deleted items are wanted, adds
   * soft-deleted screens whose duplicate type is one-to-one to the same vector the DAO returned.
   */
  protected Vector getChildScreens( int applicationID, int screenID, boolean loadSoftDeleted ) throws Exception
  {
    // 0: one-to-one screen type, 101: soft-deleted type
    Vector childScreens = screensDAO.getByApplicationIDParentIDTypeID( applicationID, screenID, ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE );    
    if ( loadSoftDeleted )
    {
      Vector softDeletedScreens = screensDAO.getByApplicationIDParentIDTypeID( applicationID, screenID, ApplicationConstants.SCREEN_TYPE_SOFT_DELETED );
      for (int i = 0; i < softDeletedScreens.size(); i++)
      {
        ScreensVO next = (ScreensVO)softDeletedScreens.get(i);
       
        if (next.getDuplicateTypeID() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE)
          childScreens.add( next );
      }
    }
    return childScreens;
  }
  
  /**
   * Finds the application among the field's ancestors, or else loads a header-only application
   * through the field's screen id.
   */
  public boolean loadField( FieldSO fieldSO, int languageID, boolean loadSoftDeleted, boolean loadFieldResources) throws Exception
  {
    ApplicationSO appSO = (ApplicationSO) fieldSO.findAncestor( NodeType.TYPE_APPLICATION );
    if ( appSO == null )
    {
      appSO = findApplicationByScreenId( fieldSO.getScreenId() );
    }
    return loadField( fieldSO, appSO, languageID, loadSoftDeleted, loadFieldResources );
  }

  /**
   * Reloads a field in place and then, for a many field or a grid, reloads its children; the
   * result is false only when that child load returns false.
   */
  public boolean loadField( FieldSO fieldSO, ApplicationSO appSO, int languageID, boolean loadSoftDeleted, boolean loadFieldResources) throws Exception
  {
    boolean result = true;
    fieldSO.setChildrenLoaded( false );
    FieldsVO fieldVO = getFieldVO( fieldSO.getId(), languageID );

    // Missing, inactive, or soft-deleted rows when soft-deleted items are not wanted all throw
    // ItemNotFoundException.
    if ( fieldVO == null || !fieldVO.isActive() || ( fieldVO.isSoftDeleted() && !loadSoftDeleted ))
    {
      throw new ItemNotFoundException( fieldSO.getId(), ItemType.TYPE_FIELD, "ApplicationLoader class" );
    }

    // The lookup above uses the language as passed, -1 included; only the language applied to the
    // node is resolved here.
    if ( languageID == -1 )
    {
      languageID = appSO.getCurrentLanguage();
    }

    updateSOFromVO( fieldVO, fieldSO );
    fieldSO.attach( getFieldObserver() );

    fieldSO.defaultLanguageChanged( appSO.getDefaultLanguage() );
    fieldSO.languageChanged( languageID );
    fieldSO.clearModified();
    fieldSO.attach(getFieldObserver());

    if (loadFieldResources)
      loadFieldResources( fieldSO);

    // 12: GPS field, 9: many field, 13: display grid field
    if ( fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_GPS )
    {
      // Sets the flag on the application but does not clear it for other field types.
      appSO.setIsGPSApp( true );
    }
    else if ( fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_MANY )
    {
      // Many fields get their screen reloaded, and grids get their column fields reloaded.
      result = loadManyField( fieldSO, appSO, languageID, loadSoftDeleted, loadFieldResources );
    }
    else if ( fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_GRID )
    {
      result = loadGridField( fieldSO, appSO, languageID, loadSoftDeleted, loadFieldResources );
    }
    return result;
  }

  /**
   * Looks up the screen to learn its application id, then builds an application node with only its
   * header loaded.
   */
  protected ApplicationSO findApplicationByScreenId( int screenId ) throws Exception
  {
    ApplicationSO appSO = null;
    ScreensVO screenVO = getScreenVO( screenId );
    if ( screenVO == null || !screenVO.isActive() )
    {
      throw new ItemNotFoundException( screenId, ItemType.TYPE_SCREEN, "ApplicationLoader class" );
    }
    appSO = new ApplicationSO();
    appSO.setApplicationID( screenVO.getApplicationId() );
    loadApplicationHeader( appSO );
    return appSO;
  }

  /**
   * Reloads the screen that hangs under a many field, using only the first matching row. A
   * soft-deleted many field looks for soft-deleted screens whose duplicate type is the many-field
   * screen type, and only when soft-deleted items are wanted; otherwise it finds none. Returns
   * false when no screen is found, else the result of loading that screen's children.
   */
  protected boolean loadManyField( FieldSO manyFieldSO, ApplicationSO appSO, int languageID, boolean loadSoftDeleted, boolean loadResources ) throws Exception
  {
    manyFieldSO.removeAllChildren();
    manyFieldSO.setChildrenLoaded( false );
    Vector childScreens = null;
    // 101: soft-deleted type, 2: many field screen type
    if ( manyFieldSO.isSoftDeleted() )
    {
      if (loadSoftDeleted)
      {
        Vector softDeleted = screensDAO.getByApplicationIDParentIDTypeID( appSO.getApplicationID(), manyFieldSO.getId(), ApplicationConstants.SCREEN_TYPE_SOFT_DELETED );
        childScreens = new Vector();
        for (int i = 0; i < softDeleted.size(); i++)
        {
          ScreensVO next = (ScreensVO)softDeleted.get(i);
          if (next.getDuplicateTypeID() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD)
            childScreens.add( next );
        }
      }
    }
    else
    {
      childScreens = screensDAO.getByApplicationIDParentIDTypeID( appSO.getApplicationID(), manyFieldSO.getId(), ApplicationConstants.SCREEN_TYPE_MANY_FIELD );  
    }
    
    boolean loadChildren = false;
    if ( childScreens != null && childScreens.size() != 0 )
    {
      // Any further rows after the first are ignored.
      ScreensVO childScreenVO = (ScreensVO) childScreens.get( 0 );
      ScreenSO childScreenSO = getSOFromVO( childScreenVO );
      childScreenSO.attach(getScreenObserver());
      manyFieldSO.addChild( childScreenSO );
      manyFieldSO.setChildrenLoaded( true );

      if ( appSO.isNodeCacheEnabled() )
      {
        // When the application caches nodes, the many field is evicted because its children
        // changed.
        appSO.removeFromCache( manyFieldSO );
      }
      loadChildren = loadChildren( childScreenSO, appSO, languageID, loadSoftDeleted, loadResources );
    }
    return loadChildren;
  }
  
  /**
   * The children-loaded flag is set from the result, overriding the true that loadChildren sets,
   * so a failed grid load shows as not loaded.
   */
  protected boolean loadGridField( FieldSO gridFieldSO, ApplicationSO appSO, int languageID, 
                                   boolean loadSoftDeleted, boolean loadFieldResources ) throws Exception
  {
    gridFieldSO.removeAllChildren();
    gridFieldSO.setChildrenLoaded( false );
    boolean result = loadChildren( gridFieldSO, appSO, languageID, loadSoftDeleted, loadFieldResources );
    gridFieldSO.setChildrenLoaded( result );
    return result;    
  }  


  protected ApplicationsVO getAppVO( int id ) throws Exception
  {
    // Primary keys are passed as an array of numbers; these tables use a single integer key.
    Number[] key = { new Integer( id ) };
    return (ApplicationsVO) appDAO.getByPrimaryKey( key );
  }
  
  
  protected ScreensVO getScreenVO( int id ) throws Exception
  {
    return (ScreensVO) screensDAO.getByPrimaryKey( new Number[] { new Integer( id ) } );
  }
  
  
  /**
   * Fields are fetched by id and language, so the returned row carries that language's data.
   */
  protected FieldsVO getFieldVO( int id, int langId ) throws Exception
  {
    return fieldDAO.getByPrimaryKey( id, langId );
  }  

  /**
   * Flattens the field's language entries into four parallel arrays of equal size, one index per
   * language.
   */
  public static FieldsVO getVOFromSO( FieldSO fieldSO )
  {
    fieldSO.getDefaultLanguage();
    FieldsVO fieldVO = new FieldsVO( fieldSO.getId(),
        fieldSO.getScreenId(),
        fieldSO.getTypeId(),
        fieldSO.getBackendId(),
        fieldSO.getListId(),
        fieldSO.getBuildProperties(),
        fieldSO.isHidden(),
        fieldSO.getSortOrder(),
        null, null, null, true, fieldSO.getParentFieldId() );
    
    Vector mslObjects = fieldSO.getMlsObjects();
    int size = mslObjects.size();
    int[] mslLang = new int[ size ];
    String[] mslLabel = new String[ size ];
    String[] mslTip = new String[size];
    String[] mslUrl = new String[ size ];
    
    for ( int i = 0; i < size; i++ )
    {
      FieldSO.MLSObject next = (FieldSO.MLSObject)mslObjects.get( i );
      mslLang[ i ] = next.getLangId();
      mslLabel[ i ] = next.getLabel();
      mslTip[ i ] = next.getTip();
      mslUrl[ i ] = next.getUrl();
    }
    
    fieldVO.setMlsLangId( mslLang );
    fieldVO.setMlsLabel( mslLabel );
    fieldVO.setMlsTip( mslTip );
    fieldVO.setMlsUrl( mslUrl ); 
    
    // A soft-deleted field is stored under the placeholder type; getSOFromVO then derives the real
    // type from the build properties.
    if ( fieldSO.isSoftDeleted() )
    {
      fieldVO.setFieldTypeID( ApplicationConstants.FIELD_TYPE_SOFT_DELETED );
    }

    return fieldVO;
  }


  /**
   * Packs tip, type, label weight and row colour into the properties attribute, so the real type
   * survives a soft delete: a one-to-one screen (type 0) that is soft-deleted is stored with type
   * 101 and type id 0 in its properties, which updateSOFromVO reads back.
   */
  public static ScreensVO getVOFromSO( ScreenSO screenSO )
  {
    
    ScreenSOPropertyAttribute screenSOPropertyAttribute = new ScreenSOPropertyAttribute( screenSO.getTip() );
    screenSOPropertyAttribute.setTypeID( screenSO.getTypeId() );
    screenSOPropertyAttribute.setLabelWeight( screenSO.getLabelWeight() );
    screenSOPropertyAttribute.setAlternateRowColor( screenSO.isAlternateRowColor() );
    
    ScreensVO vo =  new ScreensVO( screenSO.getId(),
                                   screenSO.getAppId(),
                                   screenSO.getTypeId(), 
                                   screenSO.getName(),
                                   screenSO.getBackendID(),
                                   screenSOPropertyAttribute,
                                   screenSO.getParentId(),
                                   false, 
                                   screenSO.isHidden(),
                                   screenSO.getSortOrder(), 
                                   null, null, null, true );
    if ( screenSO.isSoftDeleted() )
    {
      vo.setScreenTypeId( ApplicationConstants.SCREEN_TYPE_SOFT_DELETED );
    }
    return vo;

  }


  /**
   * Builds a new application row from the node; the language arrays are set only when the node has
   * at least one language.
   */
  public static ApplicationsVO getVOFromSO(ApplicationSO appSO)
  {
    ApplicationsVO appVO = new ApplicationsVO();

    appVO.setApplicationID(appSO.getApplicationID());
    appVO.setGroupID(appSO.getGroupId());
    appVO.setActive(appSO.isActive());
    appVO.setName(appSO.getApplicationName());
    appVO.setDefaultLang(appSO.getDefaultLanguage());

    LanguageContainer[] langs = appSO.getLanguages();
    if (langs != null && langs.length > 0)
    {
      int[] langIDs = new int[langs.length];
      String[] names = new String[langs.length];
      for (int i = 0; i < langs.length; i++)
      {
        langIDs[i] = langs[i].getId();
        names[i] = langs[i].getName();
      }
      appVO.setMlsLangId(langIDs);
      appVO.setMlsLangName(names);
    }

    // Controls are rebuilt from the node's settings, mirroring what updateSOFromVO reads from
    // them.
    appVO.setApplicationControls(getAppControlsFromSO(appSO));
    appVO.setVersion( appSO.getVersionString() );
    appVO.setDescription( appSO.getDescription() );
    return appVO;
  }

  
  /**
   * Creates a fresh controls object from the node's permissions, indexes and display settings.
   */
  public static AppControls getAppControlsFromSO(ApplicationSO appSO)
  {
    AppControls ac = new AppControls(); 
    ac.setPermDelete( appSO.getPermDelete());
    ac.setPermDevice(appSO.getPermDevice());
    ac.setPermExport(appSO.getPermExportData());
    ac.setPermGPS(appSO.getPermGPS());
    ac.setPermCalendaring(appSO.getPermCalendaring());
    ac.setPermImage(appSO.getPermImage());
    ac.setPermNew(appSO.getPermNew());
    ac.setPermMassUpdate(appSO.getPermMassUpdate());
    ac.setPreviewSize(appSO.getPreviewSize());
    ac.setRecordName(appSO.getRecordName());
    ac.setRecordNamePlural(appSO.getRecordNamePlural());
    ac.setTextIndexes(appSO.getTextIndexes());
    ac.setNumericIndexes(appSO.getNumericIndexes());
    ac.setDateIndexes(appSO.getDateIndexes());
    ac.setHotkeyContainer(appSO.getHotkeyContainer());
    ac.setDefaultTheme(appSO.getDefaultTheme());
    ac.setAllowDefaultThemeChange(appSO.isAllowModifyTheme());
    ac.setDisplayMessagingIcon(appSO.isDisplayMessagingIcon());
    ac.setOverrideListPanelColumns(appSO.isOverrideListPanelColumns());
    ac.setOverrideListPanelColumnsFieldIDs(appSO.getOverrideListPanelColumnsFieldIDs());
    ac.setOverrideAndroidActionBar(appSO.isOverrideAndroidActionBar());
    ac.setDefaultAndroidActionBarButtonIDs(appSO.getDefaultAndroidActionBarButtonIDs());
    return ac;
  }
  
  
  /**
   * Creates a new application node and fills only its header; screens are not loaded.
   */
  public static ApplicationSO getSOFromVO( ApplicationsVO appVO )
  {
    ApplicationSO appSO = new ApplicationSO();
    updateSOFromVO( appVO, appSO );
    return appSO;
  }
  
  
  /**
   * Loads the enabled and disabled button images of a field with a positive id; with no resource
   * row both images are set to null, so stale images from an earlier load are dropped. Any
   * exception is logged and not rethrown, so the load continues without resources.
   */
  private void loadFieldResources(FieldSO fieldSO)
  {
    if ( fieldSO != null && fieldSO.getId() > 0 )
    {
      try 
      {
        FieldResourcesVO fieldResourceVO = (FieldResourcesVO) fieldResourcesDAO.getByPrimaryKey( 
            new Number[] { new Integer( fieldSO.getId() ) } );
        if ( fieldResourceVO != null )
        {
          fieldSO.setButtonImageData(fieldResourceVO.getEnabledIcon());
          fieldSO.setButtonDisabledImageData(fieldResourceVO.getDisabledIcon());
        }
        else
        {
          fieldSO.setButtonImageData(null);
          fieldSO.setButtonDisabledImageData(null);          
        }
      } 
      catch (Exception e) 
      {
        Logger.error("Unable to load field resources for field ID: " + fieldSO.getId(), e );
      } 
    }
  }
 
}
