/*
 * Keeps a GPS map panel in step with the features held in DefaultGPSFeatureList. It turns panel
 * events (mode buttons, map clicks, add, delete, ok, cancel), GPSManager updates while navigating,
 * and search results into calls on the IGPSPanelMain supplied by setPanel. Shared state is the
 * current feature and point, the selection maps, and the points and lines maps of every shape
 * drawn. Mode changes run through setMode, which fixes the view filter, and then _setMode, which
 * shows or hides controls and redraws. Edits change the live feature after makeBackup has copied
 * it; _updateFeature fires the field events and saves, and a refused save or a cancel restores the
 * copy through rollbackBackup.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.action.ApplicationWrapper;
import fw.action.Framework;
import fw.action.GPSFeatureWrapper;
import fw.action.IGPSFeature;
import fw.gps.GPSCapture;
import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.gps.GPSManager;
import fw.gps.GPSPosition;
import fw.gps.GPSVector;
import fw.gps.IGPSManagerListener;
import fw.object.attribute.GPSAttribute;
import fw.object.container.UserData;
import fw.object.container.ViewState;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.NodeType;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.SearchResultItem;
import fw.visual.dialog.ManualGPSDialog;
import fw.visual.gps.GPSPanel;
import fw.visual.gps.IGPSMapPanelComponentListener;
import fw.visual.gps.IGPSPanelComponentListener;
import fw.visual.gps.IGPSPanelDataProvider;
import fw.visual.gps.IGPSPanelMain;
import fw.visual.gps.MapPanelPrefs;
import fw.visual.gps.PanelLine;
import fw.visual.gps.PanelPoint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class GPSPanelController implements
		IGPSPanelComponentListener, IGPSManagerListener, ISearchListener, 
		IGPSPanelDataProvider, IGPSMapPanelComponentListener
{
	/**
	 * Shared formatter for lengths, areas and UTM values in the display strings. The static block
	 * fixes it to exactly three decimals, so a length of 12.5 is shown as 12.500 in a locale that
	 * uses a dot.
	 */
	private static final NumberFormat nf = NumberFormat.getInstance();
	static 
	{
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
	}

	/** # Operations */
	public static final int			OPER_NONE				= 0;
	/**
	 * Values of currentOperation. _updateFeature and _deleteFeature set them for the duration of
	 * the call and reset them in a finally block, so code called back during a save can ask
	 * getCurrentOperation which one is running.
	 */
	public static final int			OPER_UPDATING			= 1;
	public static final int			OPER_DELETING			= 2;
	
	/**
	 * Used until a stored view state or setZoom replaces it, and pushed to the map panel when
	 * setPanel is called.
	 */
	private static final int		DEFAULT_ZOOM		   = 15;
	/** No geometry */
	public static final int			PANEL_MODE_INVALID		= 0;
	/** Geometry with no editing */
	public static final int			PANEL_MODE_VIEW			= 1;
	/** Editing GPS Feature */
	public static final int			PANEL_MODE_EDIT_HAS_SELECTION
															= 2;
	/** Editing GPS Feature - No points selected */
	public static final int			PANEL_MODE_EDIT_NO_SELECTION
															= 3;
	/** Adding GPS Feature */
	public static final int			PANEL_MODE_EDIT_ADDING	= 4;
	/**
	 * Follow-the-device mode, entered only through navigateModeSelected. Unlike the edit modes,
	 * setMode leaves the view filter unchanged for it.
	 */
	public static final int			PANEL_MODE_NAVIGATE		= 5;
	
	/** Default panel mode */
	public static final int			PANEL_MODE_DEFAULT		= PANEL_MODE_VIEW;
	/** Invalid view mode */
	public static final int			VIEW_FILTER_INVALID		= 0;
	/** All features viewed */
	public static final int			VIEW_FILTER_ALL			= 1;
	/** Geometry features for record viewed */
	public static final int			VIEW_FILTER_REC			= 2;
	/** Current feature viewed */
	public static final int			VIEW_FILTER_FEAT		= 3;
	/**
	 * Values of editMode. GPS and TRAIL count as device captures in _isFromDevice. PEN adds a
	 * point for each map click while adding, and MANUAL opens a dialog.
	 */
	public static final int			PANEL_EDIT_TYPE_INVALID	= 0;
	public static final int			PANEL_EDIT_TYPE_GPS		= 1;
	public static final int			PANEL_EDIT_TYPE_PEN		= 2;
	public static final int			PANEL_EDIT_TYPE_MANUAL	= 3;
	public static final int			PANEL_EDIT_TYPE_TRAIL	= 4;
	public static final int			PANEL_EDIT_TYPE_DEFAULT	= PANEL_EDIT_TYPE_GPS;
	
	/**
	 * Option strings for the view combo. viewFilterSelected matches a chosen string against them
	 * by case-insensitive prefix.
	 */
	public static final String ALL = "All";
	public static final String RECORD = "Rec";
	public static final String FEATURE = "Feat";
	
	/**
	 * Selection mode values, stored under the _gps_feature_selection_mode view state key and sent
	 * to the multi-selection component.
	 */
	private static final int SINGLE = 0;
	private static final int MULTIPLE = 1;
	/**
	 * Speed below which course updates leave the compass untouched. It is compared with the value
	 * last received in newSpeed.
	 */
	private static final double NAV_MIN_SPEED = 1.0;
	/**
	 * Separators of the saved selection string built by getSelectedFeature. For example, record 12
	 * with point id 5 and record 30 with point id 9 give "12~5;30~9".
	 */
	protected static final String FEATURE_SEPARATOR = "~";
	protected static final String ALL_FEATURE_SEPARATOR = ";";

	private int currentOperation = OPER_NONE;
	/**
	 * Feature labels keyed by _createLabelCacheKey. Only non-null labels are stored.
	 */
	private Hashtable labelCache;
	/**
	 * Last centre set. It is kept even while no panel exists and is pushed to the panel in
	 * setPanel.
	 */
	private GPSPosition centre;
	/**
	 * Velocity filter setting saved when navigate mode starts. It is restored on each path out of
	 * navigate mode.
	 */
	private boolean oldVelFilter;
	/**
	 * Scales given to the constructors. This class only stores, logs and returns them.
	 */
	private double xscale;
	private double yscale;
	/**
	 * Feature being viewed or edited. Edits change this object in place, and the backup guards
	 * them.
	 */
	private GPSFeatureSO currentFeatureSO;
	private GPSFeatureSO firstSelectedFeatureSO;
	private GPSFeatureSO lastSelectedFeatureSO;
	/**
	 * Copy made by makeBackup. Null means no copy exists. editModeSelected copies only when it is
	 * null, and updateCurrentFeature and cancelButtonClicked set it back to null.
	 */
	private GPSFeatureSO backupFeatureSO;
	/**
	 * Selected point of the current feature. addPoint inserts the next point right after it, and
	 * deleteButtonClicked removes it.
	 */
	private GPSFeatureAttributeSO currentAttribSO; 
	private boolean isPopup;
	/**
	 * Starts true, so reset, _drawFeatures and the display strings do nothing until attach is
	 * called.
	 */
	private boolean detached = true;
	/**
	 * Source identity set by setSource. New features from addPoint take it, and
	 * _isSelectedFeature, findGPSFeature and the Rec view filter compare against it.
	 */
	private long currentRecordId;
	private int currentUserId;
	private long currentMtohdId;
	private int gpsFieldID;
	/**
	 * Mode before the latest real change. The ok and cancel handlers return to it.
	 */
	private int prevMode;
	private int mode;
	/**
	 * True while the current feature has not been added to the current record.
	 * updateCurrentFeature adds it once and _updateFeature clears the flag.
	 */
	private boolean isNewFeature;
	/**
	 * Every point and line handed to the panel, keyed by id. Saved shapes use the database id and
	 * unsaved ones use the hashCode. A line is keyed by the id of its starting point, so each
	 * point owns at most one outgoing line.
	 */
	private HashMap points = new HashMap();
	private HashMap lines = new HashMap();
	/**
	 * Shapes drawn for unsaved points (id 0). updateCurrentFeature removes them from the panel
	 * after a successful save and then redraws the feature.
	 */
	private List newlyAddedPoints = new ArrayList();
	private List newlyAddedLines = new ArrayList();
	/**
	 * Re-entry guards for the add and delete button handlers.
	 */
	private boolean addBeingClicked;
	private boolean delBeingClicked;
	private int editMode;
	private int mapTypeSelected;
	private int selectionMode;
	/**
	 * Feature drawn while navigating. _setMode clears it when another mode is entered and fills it
	 * from currentFeatureSO when navigate mode is entered.
	 */
	private GPSFeatureSO navFeatureSO;
	protected GPSPanel gpsPanel;
	private IGPSPanelMain panelMain;
	/**
	 * Colours keyed by getGPSFeatureKey (record, user, instance and field), unlike the selection
	 * maps.
	 */
	private HashMap gpsFeatureColorMap;
	/**
	 * Controls which features _drawFeatures draws in view mode. The edit modes force
	 * VIEW_FILTER_FEAT.
	 */
	private int viewFilter;
	/**
	 * Latest speed and course from the GPS manager. The speed gates the compass updates.
	 */
	private double navSpeed;
	private double navCourse;
	private int zoom;
	private IGPSFeatureSelectListener featureSelectListener;
	private ViewState viewState;
	private IActivityListener activityListener;
	private GPSManager manager;
	/**
	 * Search state. searchRecords holds the raw results, searchResultMap holds the features found
	 * by record id, and preSearchResultMap keeps the previous map during an append search.
	 */
	private List searchRecords;
	private HashMap searchResultMap;
	private HashMap preSearchResultMap;
	
	/**
	 * Selection keyed by getFeatureKey (record, field, instance). One map holds the selected
	 * features and the other holds at most one selected point for each of those keys.
	 */
	private Map gpsSelectedFeatureAttributeMap = new HashMap();
	private Map gpsSelectedFeatureMap = new HashMap();

	/**
	 * Builds a controller with a given centre and scales, starting in the default view mode.
	 */
	public GPSPanelController(IGPSFeatureSelectListener listener, 
										int fieldID, 
										GPSPosition centre, 
										double xscale, 
										double yscale, 
										boolean isPopup, 
										ViewState viewState)
	{
		_init(listener, fieldID, centre, xscale, yscale, PANEL_MODE_DEFAULT, isPopup, viewState);
	}
	
	/**
	 * Builds a controller with a fixed default centre and scales of 5 and -5. The negative y scale
	 * is stored as given.
	 */
	public GPSPanelController(IGPSFeatureSelectListener listener, int fieldID, boolean isPopup, ViewState viewState)
	{
		_init(listener, fieldID, 
						    new GPSPosition(new GPSLat(43, 41.0, 4), new GPSLong(79, 38.0, 1), null, -1), 
						    5.0, -5.0, //meters 
						    PANEL_MODE_DEFAULT, isPopup, viewState);
	}
	
	/**
	 * Shared setup. It runs before any panel exists, so the calls that touch panelMain here only
	 * record state.
	 */
	private void _init(IGPSFeatureSelectListener listener, 
										int fieldID, 
										GPSPosition centre, 
										double xscale, 
										double yscale, 
										int mode, 
										boolean isPopup, 
										ViewState viewState)
	{
		this.currentRecordId = 0;
		// Needs a logged-in user. The id becomes the owner of features created by addPoint.
		this.currentUserId = UserData.getUser().getUserId();
		this.currentMtohdId = 0;
        this.featureSelectListener = listener;
		this.addBeingClicked = false;
		this.delBeingClicked = false;
		this.centre = centre;
		this.xscale = xscale;
		this.yscale = yscale;
		// The current feature is still null at this point, so setFeatureSO(null) leaves it null
		// and only marks isNewFeature.
		setFeatureSO(null);
        Logger.finest("GPSPanel init: centre: " 
        					  + centre 
        					  + ", xscale: " 
        					  + xscale 
        					  + " m/pix, yscale: " 
        					  + yscale 
        					  + " m/pix");
		this.editMode = PANEL_EDIT_TYPE_DEFAULT;
		this.currentAttribSO = null;
		this.currentFeatureSO = null;
		this.isPopup = isPopup;
		this.labelCache = new Hashtable();
		this.gpsFieldID = fieldID;
		this.navFeatureSO = null;
		this.gpsFeatureColorMap = new HashMap();
		this.zoom = DEFAULT_ZOOM;
		if (!isPopup)
			{
				// Bind view state object to the GPS Panel controller
				setViewStateObject(viewState);
				viewFilter = VIEW_FILTER_ALL;
			}
		else
			{
				// The default mode is view, and setMode switches a FEAT filter to ALL in view
				// mode, so a popup built here also ends with VIEW_FILTER_ALL.
				viewFilter = VIEW_FILTER_FEAT;
			}
		this.navSpeed = 0.0;
		this.navCourse = 0.0;

		setMode(mode);
		
		// Update string values in view mode combo-box
		_updateViewModeStrings();
	}
	
	
	/**
	 * Starts receiving search results and allows the bulk redraws and display strings that the
	 * detached flag blocks.
	 */
	public void attach()
	{
		detached = false;
		MainContainer.getInstance().getApplicationController().getSearchController().addSearchListener(this);
		
		if (panelMain != null)
			{
				panelMain.attach();
			}
	}
	
	/**
	 * Stops search notifications and turns the bulk redraws off again.
	 */
	public void detach()
	{
		detached = true;
		MainContainer.getInstance().getApplicationController().getSearchController().removeSearchListener(this);
		
		if (panelMain != null)
			{
				panelMain.detach();
			}
	}
	
	/**
	 * Set the ViewState object
	 * @see fw.visual.gps.IGPSPanelComponentListener#setViewStateObject(fw.object.container.ViewState)
	 */
	@Override
	public void setViewStateObject(ViewState viewState)
	{
		this.viewState = viewState;

		// Reads back the keys that updateViewState writes. A malformed number in a stored value
		// makes parseDouble or valueOf throw out of this method.
		if (viewState != null)
			{
				String centreLat = viewState.getProperty("_gps_centre_lat");
				String centreLong = viewState.getProperty("_gps_centre_long");
				String zoomLevel = viewState.getProperty("_gps_zoom");

				int mapType = 0;
				if (zoomLevel != null)
					{
						// The zoom is stored as text and may carry decimals, so "15.0" becomes 15.
						zoom = (int)Double.parseDouble(zoomLevel);
						if (panelMain != null)
								{
									panelMain.setZoom(zoom);
								}
					}
				
				if (centreLat != null && centreLong != null)
					{
						// The centre is stored in decimal degrees and converted to radians for
						// GPSLat and GPSLong.
						double lat = Double.valueOf(centreLat).doubleValue();
						double lng = Double.valueOf(centreLong).doubleValue();
						centre = new GPSPosition(new GPSLat(Math.toRadians(lat)), new GPSLong(Math.toRadians(lng)), new Date(), -1);
						setCentre(centre);
					}
				mapType = viewState.getIntProperty("_gps_map_type", 0);
				setMapTypeSelected(mapType);		
				List features  = DefaultGPSFeatureList.getInstance().getAllGPSFeatures();
				// The saved selection is restored only when some feature is loaded.
				// setFeatureSelectionMode only sets the field and does not touch the combo.
				if (features != null && features.size() > 0)
					{
						int featureSelectionMode = viewState.getIntProperty("_gps_feature_selection_mode", 0);
						setFeatureSelectionMode(featureSelectionMode);
						String selectedFeatures = viewState.getProperty("_gps_feature_selected", null);
						setSelectedFeatures(selectedFeatures);
					}
			}
	}
	
	/**
	 * Must be called before any method that uses panelMain without a null check, such as
	 * editModeSelected, viewModeSelected, setSelectionMode or addPoint with three or more points.
	 * It pushes the stored zoom and centre, then reruns setMode so the controls match the current
	 * mode, and then draws.
	 */
	public void setPanel(GPSPanel panel)
	{
		gpsPanel = panel;
		panelMain = panel.getMainPanel();
		if (panelMain != null)
			{
				panelMain.setZoom(zoom);
				
				if (centre != null)
					{
						panelMain.setMapCenter(centre.getLatitude().getDecimalDegrees(), centre.getLongitude().getDecimalDegrees());
					}
				
				setMode(mode);
				_drawFeatures();
				
				_updateViewModeStrings();
			}
	}
	
	public GPSPanel getPanel()
	{		
		return gpsPanel;
	}
	
	/**
	 * Passes the values straight to the one-argument GPSLat and GPSLong constructors, which this
	 * class otherwise feeds radians.
	 */
	public GPSPosition getGPSPoint(double latitude, double longitude)
	{
		return new GPSPosition(new GPSLat(latitude), new GPSLong(longitude), null, -1);
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#editModeSelected()
	 */
	@Override
	public void editModeSelected()
	{
		// Needs a panel. When it leaves navigate mode it turns GPS off, restores the saved
		// velocity filter and stops listening, in the same way as viewModeSelected and
		// backButtonClicked.
		panelMain.setCompassOn(false);
		if (mode == PANEL_MODE_NAVIGATE)
			{
				MainContainer.getInstance().getComponentController().setGPSEnabled(false);
				if (manager != null)
					{
						manager.setVelocityFilterOn(oldVelFilter);
						manager.removeListener(this);
					}
			}
		// Goes through setMode, so the view filter becomes FEAT and the panels are locked unless
		// this is a popup.
		setMode(PANEL_MODE_EDIT_HAS_SELECTION);
		if (currentFeatureSO != null)
			{
				// Centres on the middle of the feature's bounding box. A feature with no points
				// gives null and the centre stays as it was.
				GPSPosition pos = _getFeatureCentre(currentFeatureSO);
				if (pos != null)
					{
						setCentre(pos);
					}
			}
		// A copy is made only when none exists, so a copy left by an earlier unfinished edit is
		// kept as the cancel target.
		if (backupFeatureSO == null)
			{
				makeBackup();
			}
		// Marks the feature as already belonging to the record, so updateCurrentFeature will not
		// add it again.
		isNewFeature = false;
		notifyActivityListener();
	}
	
	@Override
	public void editTypeSelected(int i)
	{
		if (panelMain != null)
		{
			panelMain.setEditTypeSelected(i);
		}
		// The given index is stored unchanged and compared later with the PANEL_EDIT_TYPE_
		// constants.
		editMode = i;
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#updateViewState()
	 */
	@Override
	public void updateViewState()
	{
		// Writes the keys that setViewStateObject reads. The centre is saved in decimal degrees,
		// and getPanel must not be null here.
		if (viewState != null)
		{
			if (panelMain != null)
			{
				PanelPoint centrePoint = panelMain.getMapCenter();
				if (centrePoint != null)
					{
						viewState.setProperty("_gps_centre_lat", String.valueOf(centrePoint.getDecLat()));
						viewState.setProperty("_gps_centre_long", String.valueOf(centrePoint.getDecLon()));
					}
			}
			viewState.setProperty("_gps_zoom", "" + getZoom());
			viewState.setIntProperty("_gps_map_type", getPanel().getPanelType());
			viewState.setIntProperty("_gps_feature_selection_mode", selectionMode);
			viewState.setProperty("_gps_feature_selected", getSelectedFeature());		
		}
	}
	
	/**
	 * Serializes the selection for the view state. Features with no selected point are skipped,
	 * and the result is null when nothing qualifies. The order follows HashMap iteration.
	 */
	private String getSelectedFeature()
	{	
		String allFeaturesStr = null;
		GPSFeatureAttributeSO featureAttributeSO = null;
		
		List selectedFeatures = getSelectedFeatures();
		
		if (selectedFeatures != null)
		{
			for (int i = 0; i < selectedFeatures.size(); i++)
			{
				GPSFeatureSO featureSO = (GPSFeatureSO)selectedFeatures.get(i);
				if (featureSO != null)
				{
					featureAttributeSO = (GPSFeatureAttributeSO)gpsSelectedFeatureAttributeMap.get(getFeatureKey(featureSO));
				}
				if (featureSO != null && featureAttributeSO != null)
				{
					if (allFeaturesStr == null)
						{
							allFeaturesStr = featureSO.getRecordId() + FEATURE_SEPARATOR + featureAttributeSO.getId();
						}
					else 
						{
							allFeaturesStr += ALL_FEATURE_SEPARATOR + featureSO.getRecordId() + FEATURE_SEPARATOR + featureAttributeSO.getId();
						}
				}
			}
		}
		
		return allFeaturesStr;
	}
	
	/**
	 * Parses a string built by getSelectedFeature. Each entry is a record id and a point id, both
	 * parsed as long, and each entry must contain both parts.
	 */
	private void setSelectedFeatures(String selectedFeatures)
	{
		if (selectedFeatures != null)
		{
			_clearSelectedFeatures();
			_clearSelectedFeatureAttributes();
			
			StringTokenizer allFeatureTokenizer = new StringTokenizer(selectedFeatures, ALL_FEATURE_SEPARATOR);
			
			while (allFeatureTokenizer.hasMoreTokens())
			{
				StringTokenizer featureTokenizer = new StringTokenizer(allFeatureTokenizer.nextToken(), FEATURE_SEPARATOR);
				String featureArr[] = new String[featureTokenizer.countTokens()];
				int count = 0;
				while (featureTokenizer.hasMoreTokens())
				{
					featureArr[count] = featureTokenizer.nextToken();
					count++;
				}
				
				if (featureArr != null && featureArr.length > 0)
				{
					// Only the first feature found for the record id is considered. In SINGLE mode
					// each entry clears the earlier ones, so only the last entry stays selected.
					List gpsFeatures = DefaultGPSFeatureList.getInstance().getGPSFeaturesByRecordID(new Long(featureArr[0]));
					
					if (gpsFeatures != null && gpsFeatures.size() > 0)
					{
						GPSFeatureSO featureSO = (GPSFeatureSO)gpsFeatures.get(0);
						
						// Selects and redraws the feature. If no point id matches, the feature
						// stays selected without a selected point.
						_setSelectedFeatures(featureSO);
						
						for (int y = 0; y < featureSO.size(); y++)
						{
							GPSFeatureAttributeSO featureAttributeSO = featureSO.getFeature(y);
							if (featureAttributeSO.getId() == new Long(featureArr[1]).longValue())
							{
								_setSelectedFeatureAttributes(featureAttributeSO);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#getZoom()
	 */
	@Override
	public int getZoom()
	{
		// Prefers the live panel zoom, because the user may have zoomed since the field was set.
		return (panelMain != null ? panelMain.getZoom() : zoom);
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#viewModeSelected()
	 */
	@Override
	public void viewModeSelected()
	{
		// Worked out before the mode changes. Coming from navigate mode, the feature is not saved.
		boolean willRedraw = mode != PANEL_MODE_NAVIGATE;
		panelMain.setCompassOn(false);
		if (mode == PANEL_MODE_NAVIGATE)
			{
				MainContainer.getInstance().getComponentController().setGPSEnabled(false);
				if (manager != null)
					{
						manager.setVelocityFilterOn(oldVelFilter);
						manager.removeListener(this);
					}
			}
		setMode(PANEL_MODE_VIEW);
		// Leaving an edit mode, or pressing view while already in view, saves the current feature
		// through _updateFeature. This fires the field events and rolls back if the save is
		// refused.
		if (currentFeatureSO != null && willRedraw)
			{
				_updateFeature(true);
			}
		notifyActivityListener();
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#navigateModeSelected()
	 */
	@Override
	public void navigateModeSelected()
	{
		boolean result = false;
		
		// An exception from enabling GPS is treated like a false result, and only the error
		// message is shown.
		try {result = MainContainer.getInstance().getComponentController().setGPSEnabled(true);}
		catch (Exception ex) 
			{
				Logger.error(ex);
			}
		
		if (!result)
			{
				MainContainer.getInstance().getComponentController().showErrorMsg("Error initializing GPS.");
			}
		else
			{
				manager = MainContainer.getInstance().getComponentController().getGPSManager();
				panelMain.setCompassOn(true);
				if (manager != null)
					{
						// Set velocity filter off, remembering the previous setting
						oldVelFilter = manager.isVelocityFilterOn();
						// The previous filter setting is kept in oldVelFilter and restored when
						// navigate mode is left.
						manager.setVelocityFilterOn(false);
						// Adds this controller as a listener, so newGPSPosition, newSpeed and
						// newCourse start arriving.
						manager.addListener(this);
					}
			}

		// Uses _setMode directly, so the view filter is left unchanged. The mode is entered even
		// when GPS could not be enabled; in that case no device updates arrive.
		_setMode(PANEL_MODE_NAVIGATE);
		_refreshDisplayStrings();
	}
	
	/**
	 * Update the strings in the view mode combo-box
	 */
	private void _updateViewModeStrings()
	{
		// With a current feature, the main panel offers All, Rec and Feat, and a popup offers only
		// Feat. Without one, the options are All and Rec.
		if (currentFeatureSO != null)
			{
				if (!isPopup)
					{
						if (panelMain != null)
								{
									panelMain.setViewOptionStrings(new String[] { ALL, RECORD, FEATURE });
								}
					}
				else
					{
						if (panelMain != null)
								{
									panelMain.setViewOptionStrings(new String[] { FEATURE });
								}
					}
			}
		else if (panelMain != null)
			{
				panelMain.setViewOptionStrings(new String[] { ALL, RECORD });
			}
	}
	
	/**
	 * Toggle used in multi-select clicks. Clicking a feature's selected point again removes the
	 * feature from the selection, and clicking another of its points makes that point the selected
	 * one. Both cases return true. False means the feature was not selected, and the caller adds
	 * it.
	 */
	public boolean updateCurrentSelectedFeature(GPSFeatureAttributeSO closestSO)
	{
		boolean removed = false;
		String featureKey = getFeatureKey(closestSO.getParent());
		if (gpsSelectedFeatureMap.containsKey(featureKey))
		{
			GPSFeatureAttributeSO featureAttriSO = (GPSFeatureAttributeSO)gpsSelectedFeatureAttributeMap.get(featureKey);
			if (featureAttriSO != null && featureAttriSO.getId() == closestSO.getId())
			{
				_removeSelectedFeatures(featureKey);
				removed = true;
			}
			else
			{
				gpsSelectedFeatureAttributeMap.remove(featureKey);
				gpsSelectedFeatureAttributeMap.put(featureKey, closestSO);
				removed = true;
			}
		}
		return removed;
	}
	
	/**
	 * The point is recorded before the feature because _setSelectedFeatures redraws the parent,
	 * and _drawFeature looks up the selected point at that moment. The other order would draw the
	 * point unhighlighted.
	 */
	public void addSelectedFeature(GPSFeatureAttributeSO closestSO)
	{
		_setSelectedFeatureAttributes(closestSO);
		_setSelectedFeatures(closestSO.getParent());
	}
	
	public void removeSelectedFeature(String featureKey)
	{
		_removeSelectedFeatures(featureKey);
	}
	
	/**
	 * The listener, which must be set, decides. The clicked point's feature and the point become
	 * current only when it returns true.
	 */
	public void setCurrentFeature(GPSFeatureAttributeSO closestSO)
	{
		if (featureSelectListener.gpsFeatureSelected(closestSO.getParent()) == true)
		{
			_setCurrentFeature(closestSO.getParent());
			currentAttribSO = closestSO;
		}
	}
	
	/**
	 * Plain assignment with no redraw. Subclasses may override it to react to a change of the
	 * current feature.
	 */
	protected void _setCurrentFeature(GPSFeatureSO so)
	{
		currentFeatureSO = so;
	}
	
	private void _setSelectedFeatures(GPSFeatureSO so)
	{
		_setSelectedFeatures(so, true);
	}
	
	/**
	 * In MULTIPLE mode the feature is added, and it becomes the first selected only when the map
	 * was empty; it always becomes the last selected. In SINGLE mode it replaces the whole feature
	 * selection. The redraw flag lets recordChanged select without drawing.
	 */
	private void _setSelectedFeatures(GPSFeatureSO so, boolean redrawFeatureAndRefreshDisplay)
	{
		if (so != null)
		{
			if (selectionMode == MULTIPLE)
			{
				if (gpsSelectedFeatureMap.isEmpty()) 
					{
						_setFirstSelectedFeature(so);
						_setLastSelectedFeature(so);
					}
				else 
					{
						_setLastSelectedFeature(so);
					}
				gpsSelectedFeatureMap.put(getFeatureKey(so), so);
			}
			else
			{
				_clearSelectedFeatures();
				gpsSelectedFeatureMap.put(getFeatureKey(so), so);
				_setFirstSelectedFeature(so);
				_setLastSelectedFeature(so);
			}
			
			if (redrawFeatureAndRefreshDisplay)
				{
					_drawFeature(so, false);
					_refreshDisplayStrings();
				}
		}
	}
	
	/**
	 * Removes both the feature and its point from the selection without redrawing. The first and
	 * last selected features are left unchanged.
	 */
	private void _removeSelectedFeatures(String featureKey)
	{
		gpsSelectedFeatureMap.remove(featureKey);
		gpsSelectedFeatureAttributeMap.remove(featureKey);
	}
	
	/**
	 * In SINGLE mode both maps are cleared first, so the point's feature becomes the only
	 * selection. In MULTIPLE mode only that feature's point is replaced. Nothing is redrawn.
	 */
	private void _setSelectedFeatureAttributes(GPSFeatureAttributeSO attribSO)
	{
		if (attribSO != null)
		{
			String key = getFeatureKey(attribSO.getParent());
			if (selectionMode == SINGLE)
			{
				_clearSelectedFeatures();
				_clearSelectedFeatureAttributes();
			}
			gpsSelectedFeatureMap.put(key, attribSO.getParent());
			gpsSelectedFeatureAttributeMap.put(key, attribSO);
		}
	}
	private GPSFeatureAttributeSO _getSelectedFeatureAttributes(String featureKey)
	{
		return (GPSFeatureAttributeSO)gpsSelectedFeatureAttributeMap.get(featureKey);
	}
	
	/**
	 * Also true for the feature that matches the current source's record, user and instance, so
	 * the feature of the current record is drawn as selected even when it is not in the map. The
	 * field id is not compared.
	 */
	private boolean _isSelectedFeature(GPSFeatureSO feature)
	{
		boolean selected = false;
		if (feature != null)
		{
			selected =  gpsSelectedFeatureMap.containsKey(getFeatureKey(feature));
			selected = selected 
					   || (feature.getRecordId() == currentRecordId 
					   && feature.getUserId() == currentUserId 
					   && feature.getMTOHDId() == currentMtohdId);
		}
		return selected;
	}
	
	/**
	 * Returns a new list each time, so callers can keep it as a snapshot while the selection
	 * changes. The order follows HashMap iteration, not the order of selection.
	 */
	public List getSelectedFeatures()
	{
		List selectedFeatures = new ArrayList();
		if (gpsSelectedFeatureMap != null)
		{
			Collection features = gpsSelectedFeatureMap.values();
			if (features != null)
				{
					selectedFeatures.addAll(features);
				}
		}
		return selectedFeatures;
	}
	
	/**
	 * Each element must be a GPSFeatureWrapper, and the list must not be null because its size is
	 * read first. Each feature is selected with its first point; in SINGLE mode only the last one
	 * stays selected.
	 */
	public void setSelectedFeatures(List gpsFeatures)
	{
		_clearSelectedFeatures();
		_clearSelectedFeatureAttributes();
		
		int size = gpsFeatures.size();
		if (gpsFeatures != null && size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				GPSFeatureSO gpsFeatureSO = ((GPSFeatureWrapper)gpsFeatures.get(i)).getFeatureSO();
				_setSelectedFeatures(gpsFeatureSO);
				if (gpsFeatureSO.size() > 0)
				{
					_setSelectedFeatureAttributes(gpsFeatureSO.getFeature(0));
				}
			}
			
			// Set current feature to the last
			if (currentFeatureSO == null)
			{
				GPSFeatureSO lastSelectedFeature = getLastSelectedFeature();
				if (lastSelectedFeature != null && lastSelectedFeature.size() > 0)
				{
					this.setCurrentFeature(lastSelectedFeature.getFeature(0));
				}
			}
			
			notifyActivityListener();
		}
	}
	
	public GPSFeatureSO getFirstSelectedFeature()
	{
		return (firstSelectedFeatureSO != null ? firstSelectedFeatureSO : null);
	}
	
	public void _setFirstSelectedFeature(GPSFeatureSO firstFeatureSO)
	{
		this.firstSelectedFeatureSO = firstFeatureSO;
	}
	
	public GPSFeatureSO getLastSelectedFeature()
	{
		return (lastSelectedFeatureSO != null ? lastSelectedFeatureSO : null);
	}
	
	public void _setLastSelectedFeature(GPSFeatureSO lastFeatureSO)
	{
		this.lastSelectedFeatureSO = lastFeatureSO;
	}
	
	public List getFeatures()
	{
		return DefaultGPSFeatureList.getInstance().getAllGPSFeatures();
	}
	
	public void refresh()
	{
		reset();
	}
	
	/**
	 * Does nothing without a panel or while detached. Otherwise it resets the panel and redraws
	 * according to the view filter.
	 */
	public void reset()
	{
		if (panelMain != null && !detached)
			{
				panelMain.reset();
				_drawFeatures();
				_refreshDisplayStrings();
			}
	}
	
	@Override
	public void setMultiSelectEnabled(boolean featureSelectMode)
	{
		if (featureSelectMode)
			{
				selectionMode = MULTIPLE;
			}
		else
			{
    			selectionMode = SINGLE;
			}
		setSelectionMode(selectionMode);
	}
	
	public void setSelectionMode(int selectionMode)
	{
		panelMain.setComponentValue(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, new Integer(selectionMode));
		setGPSSelectionMode(selectionMode);
	}
	
	public int getSelectionMode()
	{
		return selectionMode;
	}
	
	private void _clearSelectedFeatures()
	{
		gpsSelectedFeatureMap.clear();
	}
	
	private void _clearSelectedFeatureAttributes()
	{
		gpsSelectedFeatureAttributeMap.clear();
	}
	
	/**
	 * Switching to SINGLE collapses the selection to the current feature and point. Every
	 * previously selected feature is then redrawn so the ones dropped lose their highlight. With
	 * three earlier selections, the draw calls get hasMoreFeatures true, true, false, so only the
	 * last one repaints.
	 */
	public void setGPSSelectionMode(int selectionMode)
	{
		panelMain.setComponentValue(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, new Integer(selectionMode));
		this.selectionMode = selectionMode;
		if (selectionMode == SINGLE)
			{
				List previouslySelectedFeatures = getSelectedFeatures();
			    
				_clearSelectedFeatures();
				_clearSelectedFeatureAttributes();
				
				if (currentFeatureSO != null)
					{
						_setSelectedFeatures(currentFeatureSO);
					}
				
				if (currentAttribSO != null)
					{
						_setSelectedFeatureAttributes(currentAttribSO);
					}
				
				// Redraw all the previously selected features
				int i = 0;
				for (i = 0; i < previouslySelectedFeatures.size(); i++)
				{
					_drawFeature((GPSFeatureSO)previouslySelectedFeatures.get(i), (i < previouslySelectedFeatures.size()-1));
				}
			}
		
		notifyActivityListener();
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#setMode(int)
	 */
	@Override
	public void setMode(int mode)
	{
		// Fixes the view filter for the mode before applying it. The edit modes force FEAT, and
		// navigate keeps the filter.
		switch (mode)
		{
			case PANEL_MODE_VIEW:
				// View mode with the FEAT filter is not allowed. The filter becomes ALL and the
				// view and edit combos are reset to their first entry.
				if (viewFilter == VIEW_FILTER_FEAT)
					{
						// Disallowed combination
						viewFilter = VIEW_FILTER_ALL;
						if (panelMain != null)
							{
								panelMain.setComponentValue(IGPSPanelMain.COMPONENT_VIEW_TYPE, new Integer(0));
								panelMain.setComponentValue(IGPSPanelMain.COMPONENT_EDIT_TYPE, new Integer(0));
							}
					}
				_setMode(mode);
				break;
			case PANEL_MODE_EDIT_HAS_SELECTION:
				viewFilter = VIEW_FILTER_FEAT;
				_setMode(mode);
				break;
			case PANEL_MODE_EDIT_NO_SELECTION:
				viewFilter = VIEW_FILTER_FEAT;
				_setMode(mode);
				break;
			case PANEL_MODE_EDIT_ADDING:
				viewFilter = VIEW_FILTER_FEAT;
				_setMode(mode);
				break;
			case PANEL_MODE_NAVIGATE:
				_setMode(mode);
				break;
			// Unknown values fall back to view mode through _setMode directly, so the FEAT check
			// above is skipped.
			default:
				_setMode(PANEL_MODE_VIEW);
				break;
		}
		
		// The polygon checkbox value follows the type of the current feature and is false when
		// there is none.
		if (panelMain != null)
			{
				boolean polygonEnabled = false;
				if (currentFeatureSO != null && currentFeatureSO.getType() == ApplicationConstants.GPS_FEATURE_TYPE_POLY)
					{
						polygonEnabled = true;
					}
			panelMain.setComponentValue(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON, new Boolean(polygonEnabled));
		}
	}
	
	public void setFeatureSO(GPSFeatureSO so)
	{
		// A null argument keeps the current feature and only marks isNewFeature. A feature with
		// points is centred on, which needs a panel because the polygon checkbox is set without a
		// null check. Its first point becomes the selected one.
		isNewFeature = so == null;
		if (so != null)
			{
				if (so.size() > 0)
					{
						GPSPosition centre = getFeatureCentre(so);
						setCentre(centre);

						boolean polygonEnabled = false;
						if (so.getType() == ApplicationConstants.GPS_FEATURE_TYPE_POLY)
							{
								polygonEnabled = true;
							}
						
						panelMain.setComponentValue(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON, new Boolean(polygonEnabled));
					}
			}
		else
			{
				so = getCurrentFeature();
			}
		
		_setCurrentFeature(so);
		currentAttribSO = (so != null && so.size() > 0 ? so.getFeature(0) : null);
	}
	
	public void resetCurrentFeatureSO(GPSFeatureSO newSO)
	{
		// Swaps in a newer object for the same feature and keeps the selected point by using its
		// sequence as an index. For example, if the old point had sequence 3 and the new feature
		// has 5 points, getFeature(3) is selected; if it has 3 points, the selection is cleared.
		// Any other feature clears the current feature and point.
		if (currentFeatureSO != null && currentFeatureSO.isSameAs(newSO))
			{
				currentFeatureSO = newSO;
				
				if (currentAttribSO != null)
					{
						int seq = currentAttribSO.getSequence();							
						if (currentFeatureSO.size() > seq)
								{	
									this.currentAttribSO = currentFeatureSO.getFeature(seq);
								}
						else 
								{
									this.currentAttribSO = null;
								}					
			}	
					
			}
		else
			{
				_setCurrentFeature(null);
				this.currentAttribSO = null;
			}
		
		_refreshDisplayStrings();
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#clickEvent(double, double)
	 */
	@Override
	public void clickEvent(double lat, double lon)
	{
		// While adding with the pen, every click becomes a point. addPoint may insert it after the
		// selected point, so resetAttributeSeq renumbers the feature afterwards.
		if (mode == PANEL_MODE_EDIT_ADDING
			&& editMode == PANEL_EDIT_TYPE_PEN)
		{
			addPoint(lat, lon);
			currentFeatureSO.resetAttributeSeq();
		}
		else
		{
			// Snapshot taken before the selection changes, so features that lose their highlight
			// are redrawn below.
			List selectedFeatures = getSelectedFeatures();
			// Looks for a point at exactly the clicked coordinates. In edit modes only the current
			// feature is searched.
			GPSFeatureAttributeSO closestSO = findClosestPoint(lat, lon, _isEditMode());
			
			// A click on the already selected point changes no selection.
			if (closestSO == null
				|| !closestSO.isSameAs(currentAttribSO))
				{
					// In SINGLE mode, a click on empty map clears the selected point. In view mode
					// it also clears the current feature, while the edit and navigate modes keep
					// it.
					if (closestSO == null && selectionMode == SINGLE)
					{
						currentAttribSO = null;
						if (!_isEditMode() && mode != PANEL_MODE_NAVIGATE)
							{
								_setCurrentFeature(null);
							}
					}
					else
					{
						if (selectionMode == SINGLE)
						{
							currentAttribSO = closestSO;
							_setSelectedFeatureAttributes(closestSO);
						}
						else
						{
							// In MULTIPLE mode the selected point changes here only within the
							// current feature. Points of other features are handled in the block
							// below.
							if (closestSO != null
								&& currentFeatureSO != null 
								&& currentFeatureSO.isSameAs(closestSO.getParent())
								&& (currentAttribSO == null || !currentAttribSO.isSameAs(closestSO)))
							{
								currentAttribSO = closestSO;
								_setSelectedFeatureAttributes(closestSO);
							}
						}
							
						// The click hit a point of a feature other than the current one.
						if (closestSO != null 
							&& (currentFeatureSO == null 
							|| !currentFeatureSO.isSameAs(closestSO.getParent())))
						{
							if (selectionMode != SINGLE)
							{
								if (!updateCurrentSelectedFeature(closestSO))
								{
									// True whenever at least one feature is already selected. The
									// feature is then only added, and it becomes current only when
									// the selection was empty.
									if (gpsSelectedFeatureMap != null
										&& (gpsSelectedFeatureMap == null || gpsSelectedFeatureMap.size() >= 1))
									{
										addSelectedFeature(closestSO);
									}
									else
									{
										setCurrentFeature(closestSO);
										addSelectedFeature(closestSO);
									}
								}
							}
							else if (selectionMode == SINGLE)
							{
								setCurrentFeature(closestSO);
								addSelectedFeature(closestSO);
							}
							
						}
						
						
						// In the manual edit type, a click while editing opens the edit dialog for
						// the clicked point.
						if (mode == PANEL_MODE_EDIT_HAS_SELECTION && editMode == PANEL_EDIT_TYPE_MANUAL)
						{
							_editManualPoint(closestSO);
						}
					}
				}
			int i = 0;
			// Redraws the snapshot. Only the last draw passes hasMoreFeatures false, so the panel
			// repaints once.
			for (i = 0; i < selectedFeatures.size(); i++)
			{
				_drawFeature((GPSFeatureSO)selectedFeatures.get(i), (i < selectedFeatures.size()-1));
			}
		}
		
		// The current feature is drawn last with hasMoreFeatures false, so it ends the batch with
		// a repaint. The display strings show the clicked coordinates when no single feature is
		// shown.
		_drawFeature(currentFeatureSO, false);
		_refreshDisplayStrings(lat, lon);
		notifyActivityListener();
	}
	
	private boolean _isFromDevice()
	{
		return (editMode == PANEL_EDIT_TYPE_GPS || editMode == PANEL_EDIT_TYPE_TRAIL);
	}
	
	/**
	 * Builds a feature for the current source on the first point. A point inserted while another
	 * is selected goes right after it; otherwise it takes the feature's next sequence.
	 */
	public void addPoint(GPSCapture cap)
	{
		boolean fromDevice = _isFromDevice();
		GPSPosition pos = cap.getPos();
		
		// A first point starts a new feature for the current source, marked as not yet in the
		// record.
		if (currentFeatureSO == null)
			{
				currentFeatureSO = new GPSFeatureSO(currentRecordId, currentUserId, gpsFieldID, currentMtohdId);
				isNewFeature = true;
			}
		int seqNum;
		// With no selected point, the feature's next sequence is used. Otherwise the new point
		// follows the selected one, so selecting sequence 2 gives 3.
		if (currentAttribSO == null)
			{
				seqNum = currentFeatureSO.getNextSeq();
			}
		else
			{
				seqNum = currentAttribSO.getSequence() + 1;
			}
		double northing = pos.getUTMNorthing();
		double easting = pos.getUTMEasting();
		// Zone text is the UTM longitude zone followed by the latitude zone.
		String zone = "" + pos.getUTMLongZone() + pos.getUTMLatZone();
		
		// Id 0 marks the point as unsaved. Drawing then keys it by hashCode and records it in
		// newlyAddedPoints.
		GPSFeatureAttributeSO attribSO = new GPSFeatureAttributeSO(0L, 
																   currentFeatureSO, 
																   seqNum,
																   pos.getLatitude().getAngle().getRads(), pos.getLongitude().getAngle().getRads(), pos.getAltitude(), zone, 
																   northing, easting, new Date(), fromDevice, null);
		attribSO.setHDOP(cap.getHdop());
		attribSO.setVDOP(cap.getVdop());
		attribSO.setPDOP(cap.getPdop());
		attribSO.setNumPoints(cap.getNumPoints());
		attribSO.setStdDev(cap.getStddev());
		attribSO.setNumSat(cap.getNumsat());
		attribSO.setCorrectStatus(cap.getCorrectionStatus());
		
		currentFeatureSO.addFeature(attribSO);
		// The point just added becomes the selected one, so the next point goes after it.
		currentAttribSO = attribSO;
		
		// Snapshot taken before the new point takes over the selection, so features losing their
		// highlight are redrawn.
		List selectedFeatures = getSelectedFeatures();
		
		_setSelectedFeatureAttributes(currentAttribSO);
		
		// The type follows the size. One point is a point, two points are a line, and three or
		// more are a polygon only while the complete-polygon checkbox is ticked, otherwise a line.
		// Reading the checkbox needs a panel.
		int size = currentFeatureSO.size();
		if (size == 1)
			{
				currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_POINT);
			}
		else if (size == 2)
			{
				currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_LINE);
			}
		else
			{
				Object value = panelMain.getComponentValue(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON); 
				if (value instanceof Boolean && ((Boolean)value).booleanValue())
					{
						currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_POLY);
					}
				else
					{
						currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_LINE);
					}
			}

		// Redraw previously selected features
		int i = 0;
		if (selectedFeatures != null)
		{
		for (i = 0; i < selectedFeatures.size(); i++)
			{
				// hasMoreFeatures is true for each of these, so the draw of the current feature
				// below does the single repaint.
				_drawFeature((GPSFeatureSO)selectedFeatures.get(i), true);
			}
		}

		// Draw the currently added feature
		_drawFeature(currentFeatureSO, false);
	}
	
	public void addFeature(GPSFeatureSO so)
	{
		DefaultGPSFeatureList.getInstance().addGPSFeature(so);
	}

	/**
	 * Removes the feature from the shared list, then erases its drawn points and lines and its
	 * selection entries.
	 */
	public void removeFeature(GPSFeatureSO so)
	{
		DefaultGPSFeatureList.getInstance().removeGPSFeature(so);
		deleteGPSFeature(so);
		if (currentFeatureSO != null && currentFeatureSO.isSameAs(so))
			{
				setFeatureSO(null);
			}
	}
	
	/**
	 * Empties the shared list and the selection but does not redraw. Shapes already drawn stay
	 * until the next reset.
	 */
	public void clearAllFeatures()
	{
		DefaultGPSFeatureList.getInstance().clear();
		// Update the currently selected features
		_clearSelectedFeatures();
		_clearSelectedFeatureAttributes();
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#getMapPanelComponent()
	 */
	public IGPSPanelMain getMapPanelComponent()
	{
		return panelMain;
	}
	
	public GPSPosition getCentre()
	{
		return centre;
	}
	
	/**
	 * Null is ignored. The centre is kept even while no panel exists.
	 */
	public void setCentre(GPSPosition p)
	{
		if (p != null)
		{
			centre = p;
			if (panelMain != null)
				{
					panelMain.setMapCenter(centre.getLatitude().getDecimalDegrees(), centre.getLongitude().getDecimalDegrees());
				}
		}
	}
	
	/**
	 * Fits the panel to the box. It is ignored without a panel and does not change the stored
	 * centre.
	 */
	public void setCentre(BoundingBox box)
	{		
		if (panelMain != null)
			{
				panelMain.setMapCenter(box.getMinLat(), box.getMinLon(), box.getMaxLat(), box.getMaxLon());
			}
	}
	

	public double getXScale()
	{
		return xscale;
	}
	
	public void setXScale(double s)
	{
		xscale = s;
	}
	
	public void setMapTypeSelected(int i)
	{
		mapTypeSelected = i;
	}
	
	/**
	 * Sets the field only, without touching the combo or collapsing the selection as
	 * setGPSSelectionMode does.
	 */
	public void setFeatureSelectionMode(int i)
	{
		selectionMode = i;
	}
	
	public double getYScale()
	{
		return yscale;
	}
	
	public void setYScale(double s)
	{
		yscale = s;
	}

	public void setScale(double xc, double yc)
	{
		xscale = xc;
		yscale = yc;
	}
	
	/**
	 * A null label is not cached, so the application controller is asked again on every draw until
	 * it returns one.
	 */
	private String _findFeatureLabel(GPSFeatureSO so)
	{
		String label = _getLabelFromCache(so);
		if (label == null)
			{
				label = MainContainer.getInstance().getApplicationController().findGPSFeatureLabel(so);
				if (label != null)
					{
						_putLabelInCache(so, label);
					}
			}
		return label;
	}
	
	private void _drawFeaturePoint(GPSFeatureAttributeSO so, boolean isSelected, 
			boolean isSearched, String color, boolean hasMorePoints)
	{
		// Synchronized on the points map, which holds every drawn point.
		synchronized(points)
		{
			long pointId;
			boolean labelHighlighted = false;
			String label = _findFeatureLabel(so.getParent());

			// The label is highlighted only for the points of the current feature.
			if (so.getParent().isSameAs(currentFeatureSO))
			{
				labelHighlighted = true;
			}

			if (so.getId() == 0)
			{
				pointId = so.hashCode();
			}
			else
			{
				pointId = so.getId();
			}

			// Stored coordinates are in radians and the panel receives degrees.
			PanelPoint point = new PanelPoint(pointId, Math.toDegrees(so.getLatitude()), Math.toDegrees(so.getLongitude()), so.getSequence(), isSelected, isSearched, label, labelHighlighted);
			point.setColor(color);
			// Drawing the same point again replaces its entry because the key is the same.
			points.put(new Long(point.getId()), point);
			if (so.getId() == 0)
			{
				newlyAddedPoints.add(point);
			}

			if (panelMain != null)
			{
				// hasMorePoints is passed through to drawPoint unchanged.
				panelMain.drawPoint(point, hasMorePoints);
			}
		}
	}
	
	private void _drawFeatureLine(GPSFeatureAttributeSO so1, GPSFeatureAttributeSO so2, boolean isSelected, boolean isPoly)
	{
		// A line takes the id of its starting point, saved or hashCode, so
		// deleteGPSFeatureAttribute can find it from that point. It needs a panel because drawLine
		// is called without a null check.
		long lineId;
		if (so1.getId() == 0)
			{
				lineId = so1.hashCode();
			}
		else
			{
				lineId = so1.getId();
			}
		PanelLine line = new PanelLine(lineId, isPoly, Math.toDegrees(so1.getLatitude()), Math.toDegrees(so1.getLongitude()), Math.toDegrees(so2.getLatitude()), Math.toDegrees(so2.getLongitude()), isSelected);
		
		if (so1.getId() == 0)
			{
				newlyAddedLines.add(line);
			}
		
		lines.put(new Long(lineId), line);
		panelMain.drawLine(line);
	}
	
	private void _drawFeature(GPSFeatureSO featureSO, boolean hasMoreFeatures)
	{
		if (featureSO != null)
		{
			// A point is highlighted only when its feature counts as selected and its id equals
			// the selected point's id.
			boolean isSearched = isPartOfSearch(featureSO);
			boolean isPolygon = (featureSO.getType() == ApplicationConstants.GPS_FEATURE_TYPE_POLY);
			boolean isSelected = _isSelectedFeature(featureSO);
	
			int featureSize = featureSO.size();
	
			IGPSFeature.IGPSFeatureColor color = getGPSFeatureColor(featureSO);
	
			// A feature with no points only reports size 0 to the panel.
			if (featureSize == 0 && panelMain != null)
			{
				panelMain.setFeatureSize(featureSize);
			}
			else if (featureSize>0 )
			{
				GPSFeatureAttributeSO selectedAttribute = _getSelectedFeatureAttributes(getFeatureKey(featureSO));
				GPSFeatureAttributeSO firstAttribSO = featureSO.getFeature(0);
				for (int y = 0; y < featureSize; y++)
				{
					GPSFeatureAttributeSO currentAttribute = featureSO.getFeature(y);
					boolean isAttribSelected = false;
					if (isSelected)
					{
						if (selectedAttribute != null && selectedAttribute.getId() == currentAttribute.getId())
							{
								isAttribSelected = true;	
							}
					}
	
					_drawFeaturePoint(currentAttribute, isAttribSelected, isSearched,
									  color != null ? color.getColor() : null,
									  hasMoreFeatures || y < featureSize-1);
	
					// Consecutive points are joined. A polygon also gets a closing line from the
					// last point back to the first; for 4 points that gives 0→1, 1→2, 2→3 and 3→0.
					// A one-point polygon gets no closing line because its first point is its
					// last.
					if (y+1 < featureSize)
					{
						GPSFeatureAttributeSO nextAttribute = featureSO.getFeature(y+1);
						_drawFeatureLine(currentAttribute, nextAttribute, isSelected, isPolygon);
					}
					else if (isPolygon && firstAttribSO != currentAttribute)
					{
						_drawFeatureLine(currentAttribute, firstAttribSO, isSelected, isPolygon);
					}
				}
			}
	
			if (panelMain != null && !hasMoreFeatures)
			{
				panelMain.repaintMapPanel();
			}
		}
	}
	
	private void _drawFeatures()
	{
		if (panelMain != null && !detached)
			{
				// Draws according to the view filter only in view mode. Edit and navigate modes
				// draw just the navigation feature, or the current feature when there is none.
				if (!_isEditMode() && mode != PANEL_MODE_NAVIGATE)
					{
						if (viewFilter == VIEW_FILTER_ALL)
							{
								List gpsFeatures = DefaultGPSFeatureList.getInstance().getAllGPSFeatures();
								int size = gpsFeatures.size();
								GPSFeatureSO f;
								int x;
								for (x = 0; x < size; x++)
									{
										f = (GPSFeatureSO)gpsFeatures.get(x);
										_drawFeature(f, (x < size-1));
									}
							}
						else if (viewFilter == VIEW_FILTER_REC)
							{
								List gpsFeatures = DefaultGPSFeatureList.getInstance().getGPSFeaturesByRecordID(currentRecordId);
								GPSFeatureSO f;
								int size = gpsFeatures.size();
								int x;
								for (x = 0; x < size; x++)
									{
										f = (GPSFeatureSO)gpsFeatures.get(x);
										_drawFeature(f, (x < size-1));
									}
							}
						else if (viewFilter == VIEW_FILTER_FEAT)
							{
								if (currentFeatureSO != null)
									{
										_drawFeature(currentFeatureSO, false);
									}
							}
					}
				else
					{
						if (navFeatureSO == null)
							{
								_drawFeature(currentFeatureSO, false);
							}
						else
							{
								_drawFeature(navFeatureSO, false);
							}
					}
			}
	}
	
	/**
	 * Returns true if the panel is in an edit mode
	 */
	private boolean _isEditMode()
	{
		return (mode == PANEL_MODE_EDIT_ADDING || mode == PANEL_MODE_EDIT_HAS_SELECTION || mode == PANEL_MODE_EDIT_NO_SELECTION);
	}
	
	/**
	 * Updates the editing type combo based on the current editMode setting
	 *
	 */
	private void updateEditTypeCombo()
	{
		// Maps editMode to the combo index: GPS 0, PEN 1, MANUAL 2. Any other value, such as
		// TRAIL, shows 0.
		if (_isEditMode())
			{
				int value = 0;
				if (editMode == PANEL_EDIT_TYPE_GPS)
					{
						value = 0;
					}
				else if (editMode == PANEL_EDIT_TYPE_PEN)
					{
						value = 1;
					}
				else if (editMode == PANEL_EDIT_TYPE_MANUAL)
					{
						value = 2;
					}
				
				panelMain.setComponentValue(IGPSPanelMain.COMPONENT_EDIT_TYPE, new Integer(value));
			}
	}
	
	private void _doPolyLineButtons()
	{
		// Sets the checkbox value to whether a current feature exists.
		panelMain.setComponentValue(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON, new Boolean(currentFeatureSO != null));
	}
	
	protected void _setMode(int mode)
	{
		// prevMode changes only on a real change, so entering adding twice still leaves the mode
		// before adding as the target for ok and cancel. For example, HAS_SELECTION to ADDING
		// gives prevMode HAS_SELECTION.
		if (mode != this.mode)
			{
				prevMode = this.mode;
			}
		
		// Reset navigation geometry off
		if (mode != PANEL_MODE_NAVIGATE)
			{
				// Reset horizontal direction display
				navFeatureSO = null;
				if (panelMain != null)
					{
						panelMain.setDisplayStringOrientation(IGPSPanelMain.DISPLAYSTRING_TOPLEFT);
					}
			}	
		else 
			{
				// Set vertical direction display
				if (panelMain != null)
					{
						panelMain.setDisplayStringOrientation(IGPSPanelMain.DISPLAYSTRING_BOTTOMLEFT);						
					}
			}
		
		this.mode = mode;
		switch (mode)
		{
			case PANEL_MODE_VIEW:
				// Don't unlock panels in popup mode
				if (!isPopup && isPanelsLocked())
					{
						setPanelsLocked(false);
					}
                
                // Reset control visibility/enable
				if (panelMain != null)
					{
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_BACK, false);
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ADD_POINT, false);
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_REMOVE_POINT, false);
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_TYPE, false);
						
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_VIEW_TYPE, true);
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, true);
						panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, currentFeatureSO != null);
						panelMain.setComponentValue(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, new Integer(1));
                        panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_TYPE, false);
						panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_VIEW_TYPE, false);
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ACCEPT_CANCEL, false);
						panelMain.setComponentValue(IGPSPanelMain.COMPONENT_MAP_TYPE, new Integer(mapTypeSelected));
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON, false);
						panelMain.setComponentValue(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, new Integer(selectionMode));
						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, true);
						panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, true);
						panelMain.setEditMode(PANEL_MODE_VIEW);						
					}
				break;
			case PANEL_MODE_EDIT_HAS_SELECTION:

				// Locks the panels unless we are in popup mode
				if (!isPopup && !isPanelsLocked())
					{
						if (panelMain != null)
							panelMain.setInitiator(true);
						setPanelsLocked(true);
					}
                
				if (panelMain != null)
				{
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ADD_POINT, true);
                    panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_REMOVE_POINT, true);
                    panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, !isPopup);
					
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_BACK, true);
					panelMain.setComponentValue(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, new Integer(2));
                    panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_TYPE, true);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_TYPE, true);
					
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_VIEW_TYPE, false);
					panelMain.setComponentValue(IGPSPanelMain.COMPONENT_MAP_TYPE, new Integer(mapTypeSelected));
                    updateEditTypeCombo();
					
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ACCEPT_CANCEL, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON, true);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, false);

					panelMain.setEditMode(PANEL_MODE_EDIT_HAS_SELECTION);
				}
				break;
			case PANEL_MODE_EDIT_NO_SELECTION:
				// Locks the panels unless we are in popup mode
				if (!isPopup && !isPanelsLocked())
				{
					setPanelsLocked(true);
				}
				if (panelMain != null)
				{
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ADD_POINT, true);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_REMOVE_POINT, true);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_TYPE, true);
					panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, false);
					panelMain.setComponentValue(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, new Integer(3));
                    panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_TYPE, true);
                    updateEditTypeCombo();
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ACCEPT_CANCEL, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_VIEW_TYPE, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, false);
					panelMain.setEditMode(PANEL_MODE_EDIT_NO_SELECTION);
				}
				break;
			case PANEL_MODE_EDIT_ADDING:
				// Adding mode changes no locks. It hides the point buttons and shows accept and
				// cancel, which lead to okButtonClicked or cancelButtonClicked.
				_doPolyLineButtons();
                
                if (panelMain != null)
				{
                	panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ADD_POINT, false);
                	panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_REMOVE_POINT, false);
				    panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, false);
                    panelMain.setComponentValue(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, new Integer(2));
                    panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_TYPE, false);
				    
                    panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_VIEW_TYPE, true);
                    panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_VIEW_TYPE, true);
				    panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ACCEPT_CANCEL, true);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, false);
                    panelMain.setEditMode(PANEL_MODE_EDIT_ADDING);
				}
                break;
			case PANEL_MODE_NAVIGATE:
				// Locks the panels unless we are in popup mode
                if (!isPopup)
                {
    				if (panelMain != null)
    					{
    						// The view combo is offered in navigate mode only when the controller
    						// is not bound to a GPS field (id 0 or less).
    						panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, gpsFieldID <= 0);
    						panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, gpsFieldID <= 0);
    					}
    				if (!isPanelsLocked())
    					{
    						setPanelsLocked(true);
    					}
                }
                else
                {
    				if (panelMain != null)
        				{
                            panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, false);
        					panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, false);
        					panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_MAP_CENTER, false);
        				}
                }
                
                // Navigation keeps an explicitly set navigation feature and otherwise follows the
                // current one.
                if (navFeatureSO == null)
                    {
                        navFeatureSO = currentFeatureSO;
                    }
                
                if (panelMain != null)
				{
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ADD_POINT, false);
                    panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_BACK, true);
                    panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_BACK, true);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_REMOVE_POINT, false);
					panelMain.setComponentValue(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, new Integer(5));
                    panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_EDIT_TYPE, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_VIEW_TYPE, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_ACCEPT_CANCEL, false);
					panelMain.setComponentEnabled(IGPSPanelMain.COMPONENT_ZOOM, true);
					panelMain.setComponentValue(IGPSPanelMain.COMPONENT_MAP_TYPE, new Integer(mapTypeSelected));
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON, false);
					panelMain.setComponentVisible(IGPSPanelMain.COMPONENT_MULTI_FEATURE_SELECTION, false);
                    panelMain.setEditMode(PANEL_MODE_NAVIGATE);
				}
                break;
			default:
				break;
		}

		if (panelMain != null)
			{
				// Outside view mode the panel is cleared and only the current feature is drawn.
				// Returning to view from another mode redraws all features, and view to view draws
				// nothing.
				if (mode != PANEL_MODE_VIEW)
					{
						// Outside view mode, clear the drawing pane and redraw
						// the current feature only
						panelMain.clear();
						panelMain.clearDisplayStrings();
						_drawFeature(currentFeatureSO, false);
					}
				else if (prevMode != PANEL_MODE_VIEW)
					{
						// Returning to view mode - redraw all features
						_drawFeatures();
					}
			}
	}
	
	/**
	 * Locks the GPS panel UI.
	 * @param locked True to lock panel
	 */
	protected void setPanelsLocked(boolean locked)
	{
		// Locks the whole main frame, not just the GPS panel.
		MainContainer.getInstance().getFrame().setLocked(locked);
	}
	
	/**
	 * Returns true if the GPS panel UI is locked
	 * @return True if the panel (and main UI) are locked.
	 */
	protected boolean isPanelsLocked()
	{
		return MainContainer.getInstance().getFrame().isLocked();
	}
	
	private boolean _canEditField(int fieldId)
	{
		FieldSO fieldSO = (FieldSO)MainContainer.getInstance().getApplicationController().getCurrentApp().findNode(fieldId, NodeType.TYPE_FIELD);
		GPSAttribute attrib = (GPSAttribute)fieldSO.getBuildProperties();
		// Evaluated as (not PEN and not MANUAL) or pen entry allowed. GPS and trail capture are
		// always allowed, while pen or manual entry on a field without allowPenBasedEntry gives
		// false.
		return (editMode != PANEL_EDIT_TYPE_PEN && editMode != PANEL_EDIT_TYPE_MANUAL || attrib.getAllowPenBasedEntry());
	}
	
	private void _collectGPSPoint()
	{
		// The point is added later from the popup callback. The caller carries on at once.
		MainContainer.getInstance().getComponentController()
			.showGPSCapturePopup(new ComponentController_Common.IGPSCaptureListener()
								 	{
										public void onGPSCapture(GPSCapture cap)
											{
										       addPoint(cap);
											}
									});
	}
	
	private void _collectManualPoint()
	{
		ManualGPSDialog dlg = MainContainer.getInstance().getComponentController()._createManualGPSDialog(null, "Add GPS Point");
		dlg.showDialog();
		// The result is read right after showDialog returns. The map recentres on the new point
		// only for panel types other than GOOGLE_MAP.
		if (dlg.isOk())
			{
				GPSCapture cap = dlg.getCapture();
				GPSPosition pos = cap.getPos();
		        addPoint(cap);
		        
		        if (getPanel().getPanelType() != IGPSPanelMain.GOOGLE_MAP)
		        	{
		        		setCentre(pos);
		        	}
			}
	}
	
	private void _editManualPoint(GPSFeatureAttributeSO so)
	{
		GPSLat lat = new GPSLat(so.getLatitude());
		GPSLong lng = new GPSLong(so.getLongitude());
		// The dialog is prefilled from the stored point. Only latitude and longitude are written
		// back, and the point is then marked as not from a device.
		GPSCapture cap = new GPSCapture(new GPSPosition(lat, lng, so.getUtcTime(), so.getAltitude()), 
										so.getHDOP(),
										so.getPDOP(),
										so.getVDOP(),
										so.getNumSat(),
										so.getStdDev(),
										0,
										so.getCorrectStatus());
		ManualGPSDialog dlg = MainContainer.getInstance().getComponentController()._createManualGPSDialog(cap, "Edit GPS Point");
		dlg.showDialog();
		if (dlg.isOk())
			{
				GPSPosition pos = dlg.getCapture().getPos();
				so.setFromGPSDevice(false);
				so.setLatitude(pos.getLatitude().getAngle().getRads());
				so.setLongitude(pos.getLongitude().getAngle().getRads());
				// Saves at once, and a refused save restores the backup.
				_updateFeature(true);
			}
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#addButtonClicked()
	 */
	@Override
	public void addButtonClicked()
	{
		if (!addBeingClicked)
			{
				addBeingClicked = true;
				
				// Refuses pen and manual entry when the current feature's field does not allow it,
				// without changing mode.
				if (currentFeatureSO != null && !_canEditField(currentFeatureSO.getFieldId()))
					{
						panelMain.errorMsg("Manual entry not permitted for this field.");
					}
				else
					{
						if (editMode == PANEL_EDIT_TYPE_GPS)
							{
								_collectGPSPoint();
							}
						else if (editMode == PANEL_EDIT_TYPE_MANUAL)
							{
								_collectManualPoint();
							}
						else
							{
								// Pen entry switches to adding mode and backs the feature up, so
								// cancel can undo the clicks. GPS and manual entry add a single
								// point directly.
								_setMode(PANEL_MODE_EDIT_ADDING);
								makeBackup();
							}
					}
				
				// Adding always works in SINGLE mode, so the selection is reset to the current
				// feature and point. The field is set directly and the combo is not updated. For
				// GPS capture this runs before the captured point arrives.
				selectionMode = SINGLE;
				_refreshDisplayStrings();
				
				_clearSelectedFeatures();
				_clearSelectedFeatureAttributes();
				
				if (currentFeatureSO != null)
				{
						_setSelectedFeatures(currentFeatureSO);
				}

				if (currentAttribSO != null)
				{
						_setSelectedFeatureAttributes(currentAttribSO);
				}
				
				notifyActivityListener();
				addBeingClicked = false;
			}
	}
	
	protected void makeBackup()
	{
		// makeCopy gives the object that rollbackBackup later applies.
		if (currentFeatureSO != null)
			{
				backupFeatureSO = currentFeatureSO.makeCopy();
			}
	}
	
	protected void rollbackBackup()
	{
		if (currentFeatureSO != null)
			{
				if (backupFeatureSO != null)
					{
						// Applies the backup to the existing feature object instead of swapping
						// the reference, so other holders of currentFeatureSO see the restored
						// state. The selected point is cleared because it may no longer belong to
						// the feature.
						currentFeatureSO.copy(backupFeatureSO);
					}
				currentAttribSO = null;
			}
	}
	
	/**
	 * There is no distance tolerance. It returns the first point, in list order, whose coordinates
	 * converted to degrees equal lat and lon exactly, and null otherwise.
	 */
	private GPSFeatureAttributeSO findClosestPoint(double lat, double lon, boolean checkCurrentOnly)
	{
		List gpsFeatures = DefaultGPSFeatureList.getInstance().getAllGPSFeatures();
		GPSFeatureSO featureSO;
		int x;
		int y;
		for (x = 0; x < gpsFeatures.size(); x++)
			{
				featureSO = (GPSFeatureSO)gpsFeatures.get(x);
				if (!checkCurrentOnly || featureSO.isSameAs(currentFeatureSO))
					{
						for (y = 0; y < featureSO.size(); y++)
							{
								GPSFeatureAttributeSO feature = featureSO.getFeature(y);
								double latitude = Math.toDegrees(feature.getLatitude());
								double longitude = Math.toDegrees(feature.getLongitude());
								if (latitude == lat && longitude == lon)
									{
										return feature;
									}		
							}
					}
			}
		return null;
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#deleteButtonClicked()
	 */
	@Override
	public void deleteButtonClicked()
	{
		if (!delBeingClicked)
			{
				delBeingClicked = true;
				// With a selected point, only that point is deleted. Without one, the whole
				// current feature is deleted, and for a controller bound to a field the frame is
				// also unlocked and the panel reset.
				if (currentAttribSO != null)
					{
						Framework.getInstance().showConfirmDialog(FwResources_Common.getString("client.common.gps.delete_point"),
																  FwResources_Common.getString("client.common.gps.title"),
																  new fw.action.IFramework.IConfirmDialogListener()
																	{
																		public void onClose(boolean yes) { if (yes) onYesButton(); else onNoButton(); }
																		public void onYesButton() 
																		{
																		   	GPSFeatureAttributeSO closestSO;
																			GPSFeatureSO so;
																			so = currentAttribSO.getParent();
																			// The drawn shapes are removed before the point
																			// leaves its feature, because
																			// deleteGPSFeatureAttribute finds the neighbouring
																			// lines by the point's index in its parent.
																			deleteGPSFeatureAttribute(currentAttribSO);
																			so.removeAttribute(currentAttribSO);
																			currentAttribSO = null;
																			// Saves the smaller feature, rolling back if
																			// refused. The first remaining point then becomes
																			// the selected one.
																			_updateFeature(true);
																			
																			// Set the currently selected feature and point attributes
																			currentFeatureSO = so;
																			if (so.size()>0)
																				{
																					closestSO = so.getFeature(0);
																				    currentAttribSO = closestSO;
																					_setSelectedFeatureAttributes(closestSO);
																				}
																			
																			_drawFeature(currentFeatureSO, false);
																		}
																		public void onNoButton() 
																		{
																			// Do nothing
																		}
																	}
																  );
					}
				else if (gpsFieldID <= 0)
					{
						Framework.getInstance().showConfirmDialog(FwResources_Common.getString("client.common.gps.delete_feature"),
																  FwResources_Common.getString("client.common.gps.title"),
																  new fw.action.IFramework.IConfirmDialogListener()
																	{
																		public void onClose(boolean yes) { if (yes) onYesButton(); else onNoButton(); }
																		public void onYesButton() 
																		{
																			_deleteFeature(true);
																		}
																		public void onNoButton() 
																		{
																			// Do nothing
																		}
																	}
																  );
					}
				else
					{
						Framework.getInstance().showConfirmDialog(FwResources_Common.getString("client.common.gps.delete_feature"),
																  FwResources_Common.getString("client.common.gps.title"),
																  new fw.action.IFramework.IConfirmDialogListener()
																	{
																		public void onClose(boolean yes) { if (yes) onYesButton(); else onNoButton(); }
																		public void onYesButton() 
																		{
																			_deleteFeature(true);
																			setPanelsLocked(false);
                                                                            
                                                                            // Refresh panel
                                                                            reset();
																		}
																		public void onNoButton() 
																		{
																			// Do nothing
																		}
																	}
																  );
					}
			
			notifyActivityListener();
			delBeingClicked = false;
		}
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#okButtonClicked()
	 */
	@Override
	public void okButtonClicked()
	{
		// The checkbox value must be a Boolean or null, and null counts as not ticked.
		Boolean completePolygon = (Boolean)panelMain.getComponentValue(IGPSPanelMain.COMPONENT_COMPLETE_POLYGON);
		updateCurrentFeature(completePolygon != null && completePolygon.booleanValue());
		_setMode(prevMode);
		
		notifyActivityListener();
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#completeCBClicked(boolean)
	 */
	@Override
	public void completeCBClicked(boolean newState)
	{
		// Only features with two or more points change type. One point always stays a point.
		if (currentFeatureSO != null && currentFeatureSO.size() > 1)
			{
				if (newState)
					{
						currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_POLY);
					}
				else
					{
						currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_LINE);
					}
				_refreshDisplayStrings();
			}
	}
	
	
	public void updateCurrentFeature(boolean poly)
	{
		Logger.finest("new feature: " + isNewFeature);
		// A feature created here is added to the current record before it is saved.
		if (isNewFeature)
			{
				MainContainer.getInstance().getApplicationController().getCurrentRecord().addGPSFeatureSO(currentFeatureSO);
			}
		if (currentFeatureSO.size() == 1)
			{
				currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_POINT);
			}	
		else
			{
				if (!poly)
					{
						currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_LINE);
					}
				else
					{
						// Complete polygon
						currentFeatureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_POLY);
					}
			}		
		
		// The save itself does not roll back. A refusal rolls back here and tells the data
		// controllers about the restored feature.
		if (!_updateFeature(false))
		{
			rollbackBackup();
			notifyDataControllers(currentFeatureSO);
		}
		else
		{
			// Remove the newly added points and lines, then redraw the current feature
			for (int j = 0; j < newlyAddedPoints.size(); j++)
			{
				PanelPoint point = (PanelPoint)newlyAddedPoints.get(j);
				removePoint(point.getId());
			}
			
			for (int i = 0; i < newlyAddedLines.size(); i++)
			{
				PanelLine line = (PanelLine)newlyAddedLines.get(i);
				removeLine(line.getId());
			}

			// Draw the current feature
			_drawFeature(currentFeatureSO, false);
		}
		
		// The backup is dropped either way, so the next edit starts from a fresh copy.
		backupFeatureSO = null;	
	}
	
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#cancelButtonClicked()
	 */
	@Override
	public void cancelButtonClicked()
	{
		// Restores the feature, drops the backup, tells the data controllers about the restored
		// state and returns to the mode before the last change.
		rollbackBackup();
		backupFeatureSO = null;
		notifyDataControllers(currentFeatureSO);
		_setMode(prevMode);
		
		notifyActivityListener();
	}
	
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#backButtonClicked()
	 */
	@Override
	public void backButtonClicked()
	{			
		notifyActivityListener();
		// Ignored while adding points, which end only through accept or cancel.
		if (mode != PANEL_MODE_EDIT_ADDING)
			{
				if (mode != PANEL_MODE_NAVIGATE)
					{
						// Update this feature and return to view state
						if (currentFeatureSO != null && currentFeatureSO.size() == 0)
							{
								// delete feature
								_deleteFeature(false);
							}
						else
							{
								_updateFeature(true);
							}
					}
				else
					{
						MainContainer.getInstance().getComponentController().setGPSEnabled(false);
						if (manager != null)
							{
								// Restore velocity filter
								manager.setVelocityFilterOn(oldVelFilter);
								manager.removeListener(this);
							}
					}
                
				// Popup owners are told so they can close the panel. Every path here ends in view
				// mode.
				if (isPopup) 
                {
                    featureSelectListener.gpsBackButtonPressed();
                }
                
				_setMode(PANEL_MODE_VIEW);
                
				_refreshDisplayStrings();
                
			}
	}
	
	
	@Override
	public void setViewFilter(int filter)
	{
		// Acts only on a real change. FEAT and REC show fewer features, so the panel is cleared
		// first; ALL just draws over what is there.
		if (viewFilter != filter)
			{
				viewFilter = filter;
				
				if ((viewFilter == VIEW_FILTER_FEAT || viewFilter == VIEW_FILTER_REC) && panelMain != null)
					{	
						panelMain.clear();
					}
				_drawFeatures();
				_refreshDisplayStrings();
			}
	}
	
	@Override
	public void setMapCenter()
	{
		// Set the map center and zoom level based on the current view setting
		// Create a bounding box for the features in view
		int viewType = viewFilter;
		
		Vector vectAttribs = new Vector();
		
		List gpsFeatures = DefaultGPSFeatureList.getInstance().getAllGPSFeatures();
		GPSFeatureSO nextSO;
		int size2;
		int y;
		int size = gpsFeatures.size();
		int x;
		for (x = 0; x < size; x++)
			{
				nextSO = (GPSFeatureSO)gpsFeatures.get(x);
				// Under ALL every point counts. Any other filter, FEAT included, uses the points
				// of features of the current record.
				if (viewType == VIEW_FILTER_ALL || nextSO.getRecordId() == currentRecordId)
					{
						size2 = nextSO.size();
						for (y = 0; y < size2; y++)
							{
								vectAttribs.addElement(nextSO.getFeature(y));
							}
					}
			}
		
		BoundingBox box = getBoundingBox(vectAttribs);
		// Without any points the map stays where it is.
		if (box != null)
			{
				setCentre(box);
			}
		
		notifyActivityListener();
	}
	
	private boolean _deleteFeature(boolean callEvents)
	{
		boolean result = false;
		
		try 
		{
			// The finally block resets currentOperation on every exit, including the early abort.
			currentOperation = OPER_DELETING;
			if (callEvents)
			{
				// The before-event carries null as the new value. A refusal tells the controllers
				// about the unchanged feature and returns false without deleting. After a
				// successful before-event the after-event fires, and only then is the feature
				// deleted through the application controller.
				if (!onFeatureUpdateBefore(null))
				{
						notifyDataControllers(currentFeatureSO);
						return result; // abort
				}
				else
				{
						onFeatureUpdateAfter();
				}
			}
			else
				{
					// Without events the controllers are told of the null value directly.
					notifyDataControllers(null);
				}

			MainContainer.getInstance().getApplicationController().deleteGPSFeature(currentFeatureSO);

			// Erases the deleted feature's points, lines and selection from the panel.
			deleteGPSFeature(currentFeatureSO);
		}
		finally 
		{
			currentOperation = OPER_NONE;
		}
		
		return true;
	}
	
	private boolean _updateFeature(boolean rollbackOnFail)
	{
		boolean result = false;
		
		try 
		{
			currentOperation = OPER_UPDATING;
			// A refusal returns false. When rollbackOnFail is true it first restores the backup
			// and tells the controllers about it.
			if (!onFeatureUpdateBefore(currentFeatureSO))
			{
				if (rollbackOnFail)
					{
						rollbackBackup();
						notifyDataControllers(currentFeatureSO);
					}
				return result; // abort
			}
			else
			{
				// A successful before-event refreshes the backup to the state being saved, so a
				// later cancel returns to it. The after-event then fires before the application
				// controller saves the feature.
				makeBackup();
				onFeatureUpdateAfter();
			}

			MainContainer.getInstance().getApplicationController().updateGPSFeature(currentFeatureSO);
			
			isNewFeature = false;
		}
		finally 
		{
			currentOperation = OPER_NONE;
		}
		
		return true;
	}
	
	public void setActivityListener(IActivityListener listener)
	{	
		activityListener = listener; 
	}
	
	public void notifyActivityListener()
	{
		if (activityListener != null)
			{
				activityListener.updateLastActivityTime();
			}
	}

	protected boolean onFeatureUpdateBefore(Object newValue)
	{
		boolean result = true;
		// Without a current feature it returns true and fires nothing. Otherwise the controllers
		// are told the new value first, and a false result from ON_FIELD_UPDATE_BEFORE vetoes the
		// change.
		if (currentFeatureSO != null)
			{
				this.notifyDataControllers(newValue);
				result = ApplicationWrapper.getCurrentInstance().onFieldEvent("ON_FIELD_UPDATE_BEFORE", currentFeatureSO.getRecordId(), currentFeatureSO.getFieldId(), currentFeatureSO.getMTOHDId(), true);
			}
		return result;
	}
	
	protected boolean onFeatureUpdateAfter()
	{
		return currentFeatureSO == null ? true :
			   ApplicationWrapper.getCurrentInstance().onFieldEvent("ON_FIELD_UPDATE_AFTER", currentFeatureSO.getRecordId(), currentFeatureSO.getFieldId(), currentFeatureSO.getMTOHDId(), false);
	}
	
	protected void notifyDataControllers(Object newValue)
	{
		if (currentFeatureSO != null)
			{
				ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
				
				int fieldID = currentFeatureSO.getFieldId();
				// The field node is looked up by the feature's field id. This controller is passed
				// as the source of the notification.
				FieldSO fieldSO = (FieldSO)appController.getCurrentApp().findNode(fieldID, NodeType.TYPE_FIELD);

				MainContainer.getInstance().getApplicationController().notifyControllers(fieldSO, newValue, null, currentFeatureSO.getMTOHDId(), 0L, this);
			}
	}
	
	private void _refreshDisplayStrings()
	{
		// Zero coordinates mean no click, so the last branch of the overload shows no coordinates.
		_refreshDisplayStrings(0, 0);
	}
	
	private void _refreshDisplayStrings(double lat, double lon)
	{
		if (panelMain != null && !detached)
			{
				// Three layouts. MULTIPLE shows a feature count. SINGLE with a feature shows its
				// details. Otherwise the clicked coordinates are shown, but nothing when either
				// coordinate is exactly 0.
				if (selectionMode != SINGLE && gpsSelectedFeatureMap != null)
				{
					panelMain.clearDisplayStrings();
					panelMain.addDisplayString("Number of features: " + gpsSelectedFeatureMap.size());
				}
				else if (selectionMode == SINGLE && currentFeatureSO != null)
				{
					String prefix = "";
					panelMain.clearDisplayStrings();
					panelMain.addDisplayString(FwResources_Common.getString("client.common.gps.selected_feature"));
					panelMain.addDisplayString(prefix + "Number of points: " + currentFeatureSO.size());
					if (currentFeatureSO.size() > 1 && currentAttribSO != null)
						{
							// Shows the selected point's sequence against the point count, for
							// example 3/5.
							panelMain.addDisplayString(prefix + "Sequence number: " + currentAttribSO.getSequence() + "/" + currentFeatureSO.size());
						}
					if (currentFeatureSO.getType() == ApplicationConstants.GPS_FEATURE_TYPE_LINE)
						{
							panelMain.addDisplayString(prefix + "Length: " + nf.format(currentFeatureSO.getLength(false)) + "m");
						}
					else if (currentFeatureSO.getType() == ApplicationConstants.GPS_FEATURE_TYPE_POLY)
						{
							// Circumference closes the ring through getLength(true). The area
							// comes from getFeatureArea.
							panelMain.addDisplayString(prefix + "Circumference: " + nf.format(currentFeatureSO.getLength(true)) + "m");
							panelMain.addDisplayString(prefix + "Area: " + nf.format(getFeatureArea(currentFeatureSO)) + "m^2");
						}
					if (currentAttribSO != null)
						{
							GPSLat latitude = new GPSLat(currentAttribSO.getLatitude());
							GPSLong longitude = new GPSLong(currentAttribSO.getLongitude());
							GPSPosition pos = new GPSPosition(latitude, longitude, new Date(), currentAttribSO.getAltitude());
							panelMain.addDisplayString("--");
							panelMain.addDisplayString("Selected Point");
							// GOOGLE_MAP panels show decimal degrees. Other panel types use the
							// string form of GPSLat and GPSLong.
							if (getPanel().getPanelType() == IGPSPanelMain.GOOGLE_MAP)
								{
									panelMain.addDisplayString(prefix + "Lat: " + latitude.getDecimalDegrees());
									panelMain.addDisplayString(prefix + "Long: " + longitude.getDecimalDegrees());
								}
							else
								{
									panelMain.addDisplayString(prefix + "Lat: " + latitude);
									panelMain.addDisplayString(prefix + "Long: " + longitude);
								}
							panelMain.addDisplayString(prefix + "Northing: " + nf.format(pos.getUTMNorthing()) + "m");
							panelMain.addDisplayString(prefix + "Easting: " + nf.format(pos.getUTMEasting()) + "m");
						}
				}
				else
				{
					String prefix = "";
					panelMain.clearDisplayStrings();
					if (lat != 0 && lon != 0)
					{
							GPSPosition p = new GPSPosition(new GPSLat(Math.toRadians(lat)), new GPSLong(Math.toRadians(lon)), new Date(), 0);
							if (getPanel().getPanelType() == IGPSPanelMain.GOOGLE_MAP)
								{
									panelMain.addDisplayString(prefix + "Lat: " + p.getLatitude().getDecimalDegrees());
									panelMain.addDisplayString(prefix + "Long: " + p.getLongitude().getDecimalDegrees());
								}
							else
								{
									panelMain.addDisplayString(prefix + "Lat: " + p.getLatitude());
									panelMain.addDisplayString(prefix + "Long: " + p.getLongitude());
								}
							panelMain.addDisplayString(prefix + "Northing: " + nf.format(p.getUTMNorthing()) + "m");
							panelMain.addDisplayString(prefix + "Easting: " + nf.format(p.getUTMEasting()) + "m");
					}
					// Only this branch repaints the map panel.
					panelMain.repaintMapPanel();
				}
			}
	}
	
	public GPSFeatureSO getCurrentFeature()
	{
		return currentFeatureSO;
	}
	
	/**
	 * Returns the first feature in the shared list with that record id, or null when there is
	 * none.
	 */
	public GPSFeatureSO getGPSFeature(long recordId)
	{
		GPSFeatureSO gpsfeatureSO = null;
		boolean  found = false;
		List gpsFeatures = DefaultGPSFeatureList.getInstance().getAllGPSFeatures();
		
		if (gpsFeatures != null)
		{
			for (int i = 0; i < gpsFeatures.size(); i++)
			{
				gpsfeatureSO = (GPSFeatureSO)gpsFeatures.get(i);
				if (gpsfeatureSO != null && gpsfeatureSO.getRecordId() == recordId)
				{
					found = true;
					break;
				}
			}
		}
		if (!found)
		{
			gpsfeatureSO = null;
		}

		return gpsfeatureSO;
	}
		
	public int getCurrentOperation()
	{
		return currentOperation;
	}
	
	public void featureChanged(long recordID, int fieldID, long instanceID, GPSFeatureSO newValue)
	{
		// Go through the current features and add/remove/update for the 
		// record which was just updated
		boolean featureAdded = true;
		// Finds the feature with the same record, field and instance. A null new value removes it,
		// and a different object is handed to addGPSFeature. When it was current, the new object
		// becomes current, its point is cleared, a new backup is taken and the record value cache
		// is updated.
		List gpsFeatures = DefaultGPSFeatureList.getInstance().getGPSFeaturesByRecordID(recordID);
		for (int i=0; i<gpsFeatures.size(); i++)
			{
				GPSFeatureSO featureSO = (GPSFeatureSO) gpsFeatures.get(i);
				if (featureSO.getRecordId() == recordID 
					&& featureSO.getFieldId() == fieldID 
					&& featureSO.getMTOHDId() == instanceID)
					{
						featureAdded = false;
						if (newValue == null)
							{
								removeFeature(featureSO);				
								if (currentFeatureSO != null 
									&& currentFeatureSO.isSameAs(featureSO))
									{
										currentFeatureSO = null;
										currentAttribSO = null;
										backupFeatureSO = null;
									}
							}
						else 
							{
								if (featureSO != newValue)
									{
										DefaultGPSFeatureList.getInstance().addGPSFeature(newValue);
										if (currentFeatureSO != null
											&& currentFeatureSO != newValue					
											&& currentFeatureSO.isSameAs(newValue))
											{
												// Update currently selected feature 
												currentFeatureSO = newValue;
												currentAttribSO = null;
												makeBackup();
												MainContainer.getInstance().getApplicationController().getRecordValuesCache().updateGPSFeature(new RecordHeaderSO(recordID, UserData.getUser().getUserId()), newValue);
											}
									}
							}
						break;
					}					
			}
		
		// No matching feature means the change adds a new one.
		if (featureAdded && newValue != null)
			{
				addFeature(newValue);
			}
	}
	
	private String _createLabelCacheKey(GPSFeatureSO so)
	{
		// For example, record 12, user 3, field 7 and instance 0 give "12_3_7_0".
		return (so == null ? null : "" + so.getRecordId() + "_" 
									  + so.getUserId() + "_" 
									  + so.getFieldId() + "_" 
									  + so.getMTOHDId());
	}
	
	private String _getLabelFromCache(GPSFeatureSO so)
	{
		String key = _createLabelCacheKey(so);
		return (key == null ? null : (String)labelCache.get(key));
	}
	
	private void _putLabelInCache(GPSFeatureSO so, String label)
	{
		if (label != null)
			{
				String key = _createLabelCacheKey(so);
				if (key != null)
					{
						labelCache.put(key, label);
					}
			}
	}
	
	/**
	 * Caches the new label and redraws the feature, so its points show it.
	 */
	public void labelFieldValueChanged(GPSFeatureSO so, String newVal)
	{
		_putLabelInCache(so, newVal);
		_drawFeature(so, false);
	}
	
	/**
	 * Only stores the source. Nothing is redrawn.
	 */
	public void setSource(int fieldID, long recId, int userId, long mtohd_id)
	{
		gpsFieldID = fieldID;  
		currentRecordId = recId;
		currentUserId = userId;
		currentMtohdId = mtohd_id;
	}
	
	public void setGPSManager(GPSManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Integer coordinate pair with squared and plain Euclidean distance. For (0,0) and (3,4),
	 * sqDist gives 25 and dist gives 5.
	 */
	class XYCoord
	{
		private int x;
		private int y;
		public XYCoord(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
		public int getX()
		{
			return x;
		}
		public int getY()
		{
			return y;
		}
		public double sqDist(XYCoord xy)
		{
			double dx = x - xy.getX();
			double dy = y - xy.getY();
			return dx*dx + dy*dy;
		}
		public double dist(XYCoord xy)
		{
			double dx = x - xy.getX();
			double dy = y - xy.getY();
			return Math.sqrt(dx*dx + dy*dy);
		}
	}
	
	/**
	 * Holds two corner positions of a rectangle.
	 */
	class FeatureRect
	{
		private GPSPosition topLeft;
		private GPSPosition bottomRight;
		public FeatureRect(GPSPosition topLeft, GPSPosition bottomRight)
		{
			this.topLeft = topLeft;
			this.bottomRight = bottomRight;
		}
		public GPSPosition getTopLeft()
		{
			return topLeft;
		}
		public GPSPosition getBottomRight()
		{
			return bottomRight;
		}
	}
	
	private static double _getFeatureArea(double[][] coords)
	{
		// Fewer than three points give 0. Otherwise it returns half the absolute sum of cross
		// products of consecutive points.
		int size = coords.length;
		if (size < 3)
			{
				return 0.0;
			}
		else
			{
				double sum = 0.0;
				
				// n, 0
				sum += coords[size-1][0] * coords[0][1];
				sum -= coords[0][1] * coords[size-1][1];
				
				// 0 .. n-1, 1..n
				for (int x = 0; x < size-1; x++)
					{
						sum += coords[x][0] * coords[x+1][1];
						sum -= coords[x+1][0] * coords[x][1];
					}
				return Math.abs(0.5 * sum);
			}
	}
	
	private static double[][] _getFeatureXY(GPSFeatureSO so)
	{
		// Needs at least one point. The first point is the origin and every other point is placed
		// relative to it, with x from the sine and y from the cosine of the vector direction.
		double[][] coord = new double[so.size()][2];
		coord[0][0] = 0;
		coord[0][1] = 0;
		GPSPosition origin = new GPSPosition(new GPSLat(so.getFeature(0).getLatitude()),
											 new GPSLong(so.getFeature(0).getLongitude()), 
											 new Date(), so.getFeature(0).getAltitude());
		int x;
		int size = so.size();
		for (x = 1; x < size; x++)
			{
				GPSFeatureAttributeSO attrib = so.getFeature(x);
				GPSPosition px = new GPSPosition(new GPSLat(attrib.getLatitude()),
												 new GPSLong(attrib.getLongitude()),
												 new Date(), so.getFeature(0).getAltitude());
				GPSVector vector = px.sub(origin);
				coord[x][0] = vector.getMagnitude() * Math.sin(vector.getDirection());
				coord[x][1] = vector.getMagnitude() * Math.cos(vector.getDirection());
			}
		return coord;
	}
	
	/**
	 * Corners in decimal degrees, as filled by getBoundingBox.
	 */
	static class BoundingBox
	{
		private double minLat;
		private double minLon;
		private double maxLat;
		private double maxLon;
		
		public double getMinLat()
		{
			return minLat;
		}
		public void setMinLat(double minLat)
		{
			this.minLat = minLat;
		}
		public double getMinLon()
		{
			return minLon;
		}
		public void setMinLon(double minLon)
		{
			this.minLon = minLon;
		}
		public double getMaxLat()
		{
			return maxLat;
		}
		public void setMaxLat(double maxLat)
		{
			this.maxLat = maxLat;
		}
		public double getMaxLon()
		{
			return maxLon;
		}
		public void setMaxLon(double maxLon)
		{
			this.maxLon = maxLon;
		}
	}
	
	/**
	 * Returns a BoundingBox object represented by a vector of GPSFeatureAttribute
	 * objects.
	 * @param vectAttribs Vector of GPSFeatureAttribute objects to find bounding 
	 * box for.
	 * @return BBox object or null if vectAttribs has zero elements.
	 */
	private static BoundingBox getBoundingBox(Vector vectAttribs)
	{
		int size = vectAttribs.size();
		if (size == 0)
			{
				return null;
			}
		else
			{
				BoundingBox box = new BoundingBox();
				GPSFeatureAttributeSO feat0 = (GPSFeatureAttributeSO)vectAttribs.elementAt(0);
				// Extremes are found in radians and converted to degrees only at the end.
				double minLat = feat0.getLatitude();
				double maxLat = minLat;
				double minLong = feat0.getLongitude();
				double maxLong = minLong;
				int x;
				for (x = 1; x < size; x++)
					{
						GPSFeatureAttributeSO nextSO = (GPSFeatureAttributeSO)vectAttribs.elementAt(x);
						double nextLat = nextSO.getLatitude();
						double nextLong = nextSO.getLongitude();
						
						if (nextLat < minLat)
							{
								minLat = nextLat;
							}
						if (nextLat > maxLat)
							{
								maxLat = nextLat;
							}
						if (nextLong < minLong)
							{
								minLong = nextLong;
							}
						if (nextLong > maxLong)
							{
								maxLong = nextLong;
							}
					}
				box.setMinLat(Math.toDegrees(minLat));
				box.setMinLon(Math.toDegrees(minLong));
				box.setMaxLat(Math.toDegrees(maxLat));
				box.setMaxLon(Math.toDegrees(maxLong));
				
				return box;
			}
	}
		
	private static GPSPosition _getFeatureCentre(GPSFeatureSO so)
	{
		// Null or empty features give null, and setCentre ignores that. One point gives its own
		// position.
		if (so == null || so.size() == 0)
			{
				return null;
			}
		else
			{
				GPSFeatureAttributeSO feat0 = so.getFeature(0);
				if (so.size() == 1)
					{
						return new GPSPosition(new GPSLat(feat0.getLatitude()),
											   new GPSLong(feat0.getLongitude()),
											   new Date(),
											   -1);
					}
				else
					{
						double minLat = feat0.getLatitude();
						double maxLat = minLat;
						double minLong = feat0.getLongitude();
						double maxLong = minLong;
						int x;
						for (x = 1; x < so.size(); x++)
							{
								GPSFeatureAttributeSO nextSO = so.getFeature(x);
								double nextLat = nextSO.getLatitude();
								double nextLong = nextSO.getLongitude();
				
								if (nextLat < minLat)
									{
										minLat = nextLat;
									}
								if (nextLat > maxLat)
									{
										maxLat = nextLat;
									}
								if (nextLong < minLong)
									{
										minLong = nextLong;
									}
								if (nextLong > maxLong)
									{
										maxLong = nextLong;
									}
							}
						// Middle of the extremes, not the average of the points. For latitudes
						// 0.1, 0.2 and 0.6 it gives 0.35, not 0.3.
						GPSLat lat = new GPSLat((maxLat + minLat) / 2.0);
						GPSLong lng = new GPSLong((maxLong + minLong) / 2.0);
						return new GPSPosition(lat, lng, new Date(), -1);
					}
			}
	}
	
	public static double getFeatureArea(GPSFeatureSO so)
	{
		double[][] coords = _getFeatureXY(so);
		return _getFeatureArea(coords);
	}
	
	public static GPSPosition getFeatureCentre(GPSFeatureSO so)
	{
		return _getFeatureCentre(so);
	}

	private void _updatePanelCentre(GPSPosition p)
	{
		// Only navigate mode follows the device.
		if (mode == PANEL_MODE_NAVIGATE)
		{
			setCentre(p);
		}
	}
	
	public void setNavigationFeatureSO(GPSFeatureSO so)
	{
		this.navFeatureSO = so;
	}
	
	/* GPS Listener methods */
	
	/**
	 * @see fw.gps.IGPSManagerListener#newGPSPosition(fw.gps.GPSPosition)
	 */
	@Override
	public void newGPSPosition(GPSPosition pos)
	{
		if (pos != null)
		{
			_updatePanelCentre(pos);
			// Needs a panel. It moves the navigation marker on every fix, while the centre follows
			// only in navigate mode.
			panelMain.setNavLocation(pos.getLatitude().getAngle().getDecimalDegrees(), 
									 pos.getLongitude().getAngle().getDecimalDegrees());
		}
	}
	
	/**
	 * @see fw.gps.IGPSManagerListener#newSpeed(double)
	 */
	@Override
	public void newSpeed(double spd)
	{
		navSpeed = spd;
	}
	
	/**
	 * @see fw.gps.IGPSManagerListener#newCourse(double)
	 */
	@Override
	public void newCourse(double course)
	{
		navCourse = course;
		Logger.finest("navSpeed: " + navSpeed);
		if (navSpeed >= NAV_MIN_SPEED)
			{
				// Course is in degrees, shifted by 90 and converted to radians for the compass. A
				// course of 90 gives 0 and a course of 0 gives -π/2.
				panelMain.setCompassDirection((navCourse - 90) * Math.PI / 180.0);
			}
	}

	/**
	 * @see fw.gps.IGPSManagerListener#newCourse(double, fw.gps.GPSPosition)
	 */
	@Override
	public void newCourse(double course, GPSPosition curPos)
	{
		navCourse = course;
		Logger.finest("navSpeed: " + navSpeed);
		// Points the compass at the first point of the current feature instead of the device
		// heading, and only when moving at least NAV_MIN_SPEED.
		if (navSpeed >= NAV_MIN_SPEED)
			{
				Logger.finest("current position Lat: " + curPos.getLatitude() + " Lng: " + curPos.getLongitude());
				if (getCurrentFeature()!= null && getCurrentFeature().size() > 0)
				{
					GPSFeatureAttributeSO feature = getCurrentFeature().getFeature(0);
					GPSPosition featurePos = new GPSPosition(new GPSLat(feature.getLatitude()), new GPSLong(feature.getLongitude()), null, feature.getAltitude());
					Logger.finest("record position Lat: " + featurePos.getLatitude() + " Lng: " + featurePos.getLongitude());

					// The vector points from the current position to the first point of the
					// current feature, and its direction is passed in radians as in newCourse(double).
					GPSVector vect = featurePos.sub(curPos);
					Logger.finest("direction: " + Math.toDegrees(vect.getDirection()));
					panelMain.setCompassDirection((Math.toDegrees(vect.getDirection()) - 90) * Math.PI / 180.0);
				}
			}
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelComponentListener#viewFilterSelected(String)
	 */
	@Override
	public void viewFilterSelected(String s)
	{
		panelMain.setFilterSelected(s);
		int filter = viewFilter;
		// Matching is by prefix, so "Record" gives REC. An unknown string keeps the filter. The
		// map is then fitted to the points in view.
		if (s.toUpperCase().startsWith(ALL.toUpperCase()))
			{ 
				filter = VIEW_FILTER_ALL;
			}
		else if (s.toUpperCase().startsWith(RECORD.toUpperCase()))
			{
				filter = VIEW_FILTER_REC;
			}
		else if (s.toUpperCase().startsWith(FEATURE.toUpperCase()))
			{
				filter = VIEW_FILTER_FEAT;
			}
		setViewFilter(filter);
		setMapCenter();
	}
	
	public void recordChanged(long recordID)
	{
		// Acts only on a real record change.
		if (currentRecordId != recordID)
		{
			List previouslySelectedFeatures = getSelectedFeatures();
			GPSFeatureSO oldFeature = currentFeatureSO;
			currentRecordId = recordID;
			GPSFeatureSO gpsfeatureSO = getGPSFeature(recordID);
			GPSFeatureAttributeSO so = null;
			if (gpsfeatureSO != null)
				{
					// The record's first feature becomes current and is selected without drawing.
					// The draw happens once below.
					_setCurrentFeature(gpsfeatureSO);
					_setSelectedFeatures(gpsfeatureSO, false);
				}
			else
				{
					if (oldFeature != null)
						{
							// With no feature for the new record, the old current feature is
							// dropped from the selection.
							this.removeSelectedFeature(this.getFeatureKey(oldFeature));
						}
					
					_setCurrentFeature(null);
				}
				currentAttribSO = (gpsfeatureSO != null && gpsfeatureSO.size() > 0 ? gpsfeatureSO.getFeature(0) : so);
                // A null point is ignored here. A new point replaces the earlier selection in
                // SINGLE mode.
                _setSelectedFeatureAttributes(currentAttribSO);
				
				for (int i = 0; i < previouslySelectedFeatures.size(); i++)
				{
					// Under ALL the earlier selections are redrawn to lose their highlight. Under
					// other filters their shapes are erased.
					if (viewFilter == VIEW_FILTER_ALL)
					{
						_drawFeature((GPSFeatureSO)previouslySelectedFeatures.get(i), true);
					}
					else
					{
						 deleteGPSFeature((GPSFeatureSO)previouslySelectedFeatures.get(i));
					}
				}
				
				_drawFeature(currentFeatureSO, false);
				
    			_refreshDisplayStrings();
    			// Centres on the new feature. Without one, setCentre gets null and the map stays
    			// put.
    			setCentre(_getFeatureCentre(currentFeatureSO));
                notifyActivityListener();
		}
	}
	
	public GPSManager getGPSManager()
	{
		return this.manager;
	}
	
	public void setMapPanelPrefs(MapPanelPrefs prefs)
	{
		panelMain.setMapPanelPrefs(prefs);
		panelMain.repaintMapPanel();
	}
	
	public void refreshRecordFeatures(RecordSO recordSO)
	{
		if (recordSO != null)
			{
				long recordID = recordSO.getID();
				List gpsFeatures = DefaultGPSFeatureList.getInstance().getGPSFeaturesByRecordID(recordID);
				boolean needsRefresh = false;
				// Walks backwards because entries are removed by index while iterating.
				for (int i=gpsFeatures.size()-1; i>=0; i--)
					{
						GPSFeatureSO nextFeature = (GPSFeatureSO)gpsFeatures.get(i);
						boolean current = false;
						if (currentFeatureSO != null)
							{
								current = currentFeatureSO.isSameAs(nextFeature);
							}
						if (nextFeature.getRecordId() == recordID)
							{
								GPSFeatureSO sameNewFeature = recordSO.getGPSFeatureSO(nextFeature.getRecordId(),
        																			   nextFeature.getUserId(),
        																			   nextFeature.getFieldId(),
        																			   nextFeature.getMTOHDId());
								// A feature the record no longer has is removed, and a redraw
								// follows only if it was current. A replaced object is swapped in
								// and always causes a redraw.
								if (sameNewFeature == null)
									{
										gpsFeatures.remove(i);
										DefaultGPSFeatureList.getInstance().removeGPSFeature(nextFeature);
										if (current)
											{
												currentFeatureSO = null;
												currentAttribSO = null;
												needsRefresh = true;
											}
									}
								else if (nextFeature != sameNewFeature)
									{
										gpsFeatures.set(i, sameNewFeature);
										DefaultGPSFeatureList.getInstance().addGPSFeature(sameNewFeature);
										if (current)
											{
												currentFeatureSO = sameNewFeature;
												currentAttribSO = null;
											}
										needsRefresh = true;
									}
							}
					}
				if (needsRefresh)
					{
						reset();
					}
			}
	}
	
	/**
	 * @see ISearchListener#onSearchComplete(List, boolean)
	 */
	@Override
	public void onSearchComplete(List results, boolean isAppendSearch)
	{
		// Stores the results, rebuilds the search highlight map and then redraws, in that order.
		setSearchRecords(results, isAppendSearch);
		updateSearchGPSFeature(isAppendSearch);
		reset();
	}
	
	/**
	 * @see ISearchListener#onSearchCanceled()
	 */
	@Override
	public void onSearchCanceled()
	{

	}

	
	
	/**
	 * @see ISearchListener#onSearchError()
	 */
	@Override
	public void onSearchError()
	{

	}
	
	private boolean isPartOfSearch(GPSFeatureSO gpsfeatureSO)
	{
		boolean partOfSearch = false;
		if (gpsfeatureSO != null)
			{
				// Matches by record id, so every feature of a found record is highlighted.
				Long recordID = new Long(gpsfeatureSO.getRecordId());
				if (searchResultMap != null && searchResultMap.containsKey(recordID))
				{
					partOfSearch = true;
				}
				else
				{
					partOfSearch = false;
				}
			}
		return partOfSearch;
	}

	@Override
	public Collection getPoints()
	{
		return new ArrayList(points.values());
	}

	@Override
	public Collection getLines()
	{
		List newLines = new ArrayList();
		newLines.addAll(lines.values()); 
		return newLines;
	}

	public boolean gpsFeatureSelected(GPSFeatureSO so)
	{
		boolean flag = false;
		// Accepts only features of the current record, which become current and selected with
		// their first point.
		if (so != null && so.getRecordId() == currentRecordId )
		{
			_setCurrentFeature(so);
			currentAttribSO = (so.size() > 0 ? so.getFeature(0) : null);
			_setSelectedFeatureAttributes(currentAttribSO);
			_setSelectedFeatures(so);
			notifyActivityListener();
			flag = true;
		}
		return flag;
	}

	/**
	 * Looks for the feature matching the current record, GPS field and instance, and makes it
	 * current with its first point selected. Nothing changes if none matches.
	 */
	public void findGPSFeature()
	{
		GPSFeatureSO so = null;
		if (getFeatures() != null)
		{
			List allGPSFeatures = getFeatures();
			for (int i = 0; i < allGPSFeatures.size(); i++)
			{
				GPSFeatureSO gpsFeature = (GPSFeatureSO)allGPSFeatures.get(i);
				if (gpsFeature.getRecordId() == currentRecordId && gpsFeature.getFieldId() == this.gpsFieldID && gpsFeature.getMTOHDId() == currentMtohdId)
				{
					so = gpsFeature;
					break;
				}
			}
		}

		if (so != null)
		{
			_setCurrentFeature(so);
			_setSelectedFeatures(so);
			if (so.size() > 0)
			{
				currentAttribSO = so.getFeature(0);
				_setSelectedFeatureAttributes(currentAttribSO);
			}
			_refreshDisplayStrings();
			notifyActivityListener();
		}
	}

	public boolean isPopup()
	{
		return isPopup;
	}

	/**
	 * @see fw.visual.gps.IGPSPanelDataProvider#setMapType(int)
	 */
	@Override
	public void setMapType(int type)
	{
		// Switches the panel type, tells the panel, reapplies the edit mode and redraws
		// everything, because the new map type starts without shapes.
		setMapTypeSelected(type);
		getPanel().setPanelType(type);
		panelMain.onPanelTypeChanged();
		panelMain.setEditMode(mode);
		_drawFeatures();
		_refreshDisplayStrings();
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelDataProvider#addPoint(double, double)
	 */
	@Override
	public void addPoint(double lat, double lng)
	{
		// Takes degrees from the map and builds a capture with -1 for the quality values.
		GPSLat gpsLat = new GPSLat(Math.toRadians(lat));
		GPSLong gpsLong = new GPSLong(Math.toRadians(lng));
		GPSPosition newPos = new GPSPosition(gpsLat, gpsLong, new Date(), 0.0D);
		GPSCapture cap = new GPSCapture(newPos, -1, -1, -1, -1, 0.0D, 0, 0);
		addPoint(cap);
		_refreshDisplayStrings(lat, lng);
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelDataProvider#clickPoint(double, double)
	 */
	@Override
	public void clickPoint(double lat, double lng)
	{
		clickEvent(lat, lng);
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelDataProvider#retrieveGPSData()
	 */
	@Override
	public void retrieveGPSData()
	{
		_drawFeatures();
		_refreshDisplayStrings();
	}
	
	/**
	 * @see fw.visual.gps.IGPSPanelDataProvider#setMapCenter(fw.gps.GPSPosition)
	 */
	@Override
	public void setMapCenter(GPSPosition position)
	{
		// Only stores the centre. It does not move the panel.
		centre = position;
	}

	@Override
	public void clearSearch()
	{
		// Clears both highlight maps and the stored last results, then redraws without highlights.
		if (MainContainer.getInstance().getApplicationController().getSearchController() != null)
		{
			MainContainer.getInstance().getApplicationController().getSearchController().clearLastSearchResults();
		}
		
		if (preSearchResultMap != null)
		{
			preSearchResultMap.clear();
		}
		
		if (searchResultMap != null)
		{
			searchResultMap.clear();
		}
		
		reset();
	}
	
	private boolean checkSearchGPSFeature(GPSFeatureSO gpsfeatureSO)
	{
		boolean flag = false;
		// True when any search result has the feature's record id. It is false when there are no
		// results.
		if (searchRecords != null)
		{
			for (int x = 0; x<searchRecords.size(); x++)
			{
				SearchResultItem srcItem = (SearchResultItem)searchRecords.get(x);

				if (srcItem.getRecordID() == gpsfeatureSO.getRecordId())
				{
					return true;
				}
				
			}
		}
		else 
		{
			return flag;
		}
		return flag;
	}
	
	public void setSearchRecords(List records, boolean isAppendSearch) 
	{
		// Null results are ignored. For an append search the previous map is kept as
		// preSearchResultMap. The current map is set to null so updateSearchGPSFeature rebuilds
		// it.
		if (records != null)
		{
			searchRecords = records;
			
			if (isAppendSearch && searchResultMap != null)
			{
				preSearchResultMap = new HashMap();
				preSearchResultMap = searchResultMap;
			}
			searchResultMap = null;
			
		}
	}
	
	/**
	 * For each feature, it stays highlighted if its record is in the new results or, during an
	 * append, was in the previous map; otherwise it is removed. With record 12 found before and
	 * record 30 found by an appended search, both stay highlighted.
	 */
	public void updateSearchGPSFeature(boolean isAppendSearch)
	{
		boolean flag = false;
		List gpsFeatures = DefaultGPSFeatureList.getInstance().getAllGPSFeatures();
		
		if (gpsFeatures != null)
		{
			for (int i = 0; i < gpsFeatures.size(); i++)
			{
				GPSFeatureSO gpsfeatureSO = (GPSFeatureSO)gpsFeatures.get(i);
				if (gpsfeatureSO != null)
				{
					flag = checkSearchGPSFeature(gpsfeatureSO);
				}
	
				if (!flag && isAppendSearch && preSearchResultMap != null)
				{
					for (int x = 0; x < preSearchResultMap.size(); x++)
					{
						GPSFeatureSO preGPSfeatureSO = (GPSFeatureSO)preSearchResultMap.get(new Long(gpsfeatureSO.getRecordId()));
						if (preGPSfeatureSO != null && preGPSfeatureSO.getRecordId() == gpsfeatureSO.getRecordId())
						{
							flag = true;
							break;
						}
					}
				}
	
				if (flag)
				{
					if (searchResultMap == null)
					{
						searchResultMap = new HashMap();
						searchResultMap.put(new Long(gpsfeatureSO.getRecordId()), gpsfeatureSO);
					}
					else
					{
						searchResultMap.put(new Long(gpsfeatureSO.getRecordId()), gpsfeatureSO);
					}
				}
				else
				{
					if (searchResultMap != null)
					{
						searchResultMap.remove(new Long(gpsfeatureSO.getRecordId()));
					}	
				}
			}
		}
	}
	
	public int getGPSFieldID()
	{
		return gpsFieldID;
	}
	
	/**
	 * A null colour removes the entry, so the feature falls back to the panel's default.
	 */
	public void setGPSFeatureColor(GPSFeatureSO featureSO, IGPSFeature.IGPSFeatureColor color)
	{
		if (featureSO != null)
		{
			String key = this.getGPSFeatureKey(featureSO);
			if (color == null)
				{
					this.gpsFeatureColorMap.remove(key);
				}
			else
				{
					this.gpsFeatureColorMap.put(key, color);
				}
		}
	}
	public IGPSFeature.IGPSFeatureColor getGPSFeatureColor(GPSFeatureSO featureSO)
	{
		IGPSFeature.IGPSFeatureColor color = null;
		if (featureSO != null)
		{
			color = (IGPSFeature.IGPSFeatureColor)this.gpsFeatureColorMap.get(getGPSFeatureKey(featureSO));
		}
		return color;
	}

	private String getGPSFeatureKey(GPSFeatureSO featureSO)
	{
		// Includes the user id, unlike getFeatureKey. For example, record 12, user 3, instance 0
		// and field 7 give "12-3-0-7".
		return "" + featureSO.getRecordId() + "-" + featureSO.getUserId() + "-" + featureSO.getMTOHDId() + "-" + featureSO.getFieldId();
	}

	public void setZoom(int zoom)
	{
		// The zoom is also kept for when a panel is attached later.
		if (panelMain != null)
		{
			panelMain.setZoom(zoom);
		}
		
		this.zoom = zoom;
		
	}
	
	/**
	 * Erases the feature's selection and each point with its lines from the panel. The feature
	 * object and the shared list are not changed.
	 */
	private void deleteGPSFeature(GPSFeatureSO feature)
	{
		if (feature != null)
		{
			this.removeSelectedFeature(getFeatureKey(feature));
			for (int i = 0; i < feature.size(); i++)
			{
				GPSFeatureAttributeSO featureAttribute = feature.getFeature(i);
				deleteGPSFeatureAttribute(featureAttribute);
			}
		}
	}
	
	private void deleteGPSFeatureAttribute(GPSFeatureAttributeSO featureAttribute)
	{
		if (featureAttribute != null)
		{
			// Removes whichever point is selected for the parent feature, not only this one.
			removeSelectedFeatureAttribute(featureAttribute);
			long attributeId;
			if (featureAttribute.getId() != 0)
			{
				attributeId = featureAttribute.getId();
			}
			else
			{
				attributeId = featureAttribute.hashCode();
			}
			
			removePoint(attributeId);
			removeLine(featureAttribute);
			
			GPSFeatureSO gpsFeature = featureAttribute.getParent();
			if (gpsFeature.size() > 0)
			{
				List allFeatures = new ArrayList(gpsFeature.getFeatures());
				int currentIndex = allFeatures.indexOf(featureAttribute);
				if (currentIndex != -1)
				{
					GPSFeatureAttributeSO adjacentAttribute;
					if (currentIndex + 1 < gpsFeature.size())
					{
						adjacentAttribute = gpsFeature.getFeature(currentIndex+1);
						removeLine(adjacentAttribute);
					}
					if (currentIndex -1 >= 0)
					{
						adjacentAttribute = gpsFeature.getFeature(currentIndex-1);
						removeLine(adjacentAttribute);
					}
					
					if (currentIndex == 0 && gpsFeature.size() > 1)
					{
						adjacentAttribute = gpsFeature.getFeature(gpsFeature.size()-1);
						removeLine(adjacentAttribute);
					}
					else if (currentIndex == gpsFeature.size() - 1 && gpsFeature.size() > 1)
					{
						removeLine(gpsFeature.getFeature(0));
					}
				}
			}
		}
	}
	
	private void removeLine(GPSFeatureAttributeSO featureAttribute)
	{
		if (featureAttribute != null)
		{
			long attributeId;
			if (featureAttribute.getId() != 0)
			{
				attributeId = featureAttribute.getId();
			}
			else
			{
				attributeId = featureAttribute.hashCode();
			}
			
			removeLine(attributeId);
		}
	}

	
	private void removeSelectedFeatureAttribute(GPSFeatureAttributeSO featureAttribute)
	{
		if (featureAttribute != null)
		{
			gpsSelectedFeatureAttributeMap.remove(getFeatureKey(featureAttribute.getParent()));
		}
	}
	
	/**
	 * For example, record 12, field 7 and instance 0 give "12-7-0". Features that differ only in
	 * user share one selection slot.
	 */
	private String getFeatureKey(GPSFeatureSO feature)
	{
		return "" + feature.getRecordId() + "-" + feature.getFieldId() + "-" + feature.getMTOHDId();
	}
	
	/**
	 * Removes the point from the panel, if there is one, and always from the points map.
	 */
	private void removePoint(long pointId)
	{
		if (panelMain != null)
		{
			panelMain.removePoint(pointId);
		}
		points.remove(new Long(pointId));
	}
	
	/**
	 * Removes the line from the panel, if there is one, and always from the lines map.
	 */
	private void removeLine(long lineId)
	{
		if (panelMain != null)
		{
			panelMain.removeLine(lineId);
		}
		lines.remove(new Long(lineId));
	}
	
	public int getMapType()
	{
		return this.mapTypeSelected;
	}
}
