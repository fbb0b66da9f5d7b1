/*
 * Builds a modal form for defining one sort entry: a screen, a field on that screen and an
 * ascending or descending order, each picked from its own single-choice sub-dialog. The
 * constructor prepares a screen list headed by a placeholder entry, the display strings and an
 * initial selection from the field and order passed in, then builds the form through initVisual.
 * Row clicks route to the three change handlers, which update the shared selection fields and the
 * row labels. When OK is pressed with a field chosen, a new SortSearchData is appended to the
 * caller's list and the listener is told to refresh.
 */
package com.peldarex.android.visual.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.SortSearchData;
import com.peldarex.android.visual.util.search.CriteriaParameter;
import com.peldarex.android.visual.util.search.CriteriaParamsAdapter;

import fw.controller.ApplicationController_Common;
import fw.object.structure.FieldSO;
import fw.object.structure.NodeType;
import fw.object.structure.ScreenSO;
import fw.object.structure.SearchesSO;
import fw.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewSortSearchDialog {

	private AlertDialog dialog;
	/**
	 * List owned by the caller; OK appends the new entry to it directly, so the caller sees the
	 * result without any return value.
	 */
	private List<SortSearchData> sortDataList;
	private ApplicationController_Common appController;
	
	/**
	 * Starts empty and is handed to SearchHelper.getFieldsForScreen with the selected screen on
	 * every field pick.
	 */
	private HashMap<Integer, FieldSO[]> fieldMap;
	
	/**
	 * screens and screenValues are parallel arrays: the label at index i names the screen at index
	 * i, and index 0 is always the placeholder screen with EMPTY_ID.
	 */
	private ScreenSO[] screens;
	private String[] screenValues;
	
	private FieldSO field;
	
	/**
	 * Index into screens; stays 0, the placeholder, unless a field was given or a screen or field
	 * is later picked.
	 */
	private int selectedScreenIndex;
	/**
	 * Holds one of the SearchesSO sort constants, not an index into sortOrders.
	 */
	private int sortOrder;
	private int[] sortOrders = {SearchesSO.FIELD_SORT_ASCENDING, SearchesSO.FIELD_SORT_DESCENDING};
	private String[] sortOrderValues;
	
	/**
	 * Called only after OK has appended an entry to sortDataList.
	 */
	private ISearchSortDialogListener searchSortDialogListener;
	private SearchHelper searchHelper;
	
	
	public NewSortSearchDialog(List<SortSearchData> sortDataList, ApplicationController_Common appController,
				FieldSO field, int sortOrder, ISearchSortDialogListener searchSortDialogListener) {
		
		Context context = ContextObserver.getCurrentContext();
		
		// Assign the init data.
		this.sortDataList = sortDataList;
		this.appController = appController;
		this.field = field;
		this.sortOrder = sortOrder;
		this.searchSortDialogListener = searchSortDialogListener;
		
		// Create helper objects.
		searchHelper = new SearchHelper(appController);
		
		// Create the screen array with a 'default' screen entry first.
		List<ScreenSO> screenList = new ArrayList<ScreenSO>();
		// The placeholder gives the screen row an entry, labelled with the default string, before
		// any real screen is chosen.
		ScreenSO emptyScreen = new ScreenSO();
		emptyScreen.setId(SearchHelper.EMPTY_ID);
		screenList.add(emptyScreen);
		
		// Add the screens of type 0 to the screenlist.
		List<ScreenSO> screenSOs = appController.getCurrentApp().getChildren(NodeType.TYPE_SCREEN);
		for (ScreenSO screen : screenSOs) {
			// Only one-to-one screens are offered; screens of any other type are skipped.
			if (screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
			    screenList.add(screen);
			}
		}
        this.screens = screenList.toArray(new ScreenSO[0]);
		
        // Create the string values for the screens.
        screenValues = new String[this.screens.length];
        for (int i=0; i < screens.length; i++) {
        	ScreenSO screen = screens[i];
        	if (screen.getId() == SearchHelper.EMPTY_ID)
        		screenValues[i] = context.getString(R.string.search_screens_default);
        	else
        		screenValues[i] = screen.getName();
        }
        
        // Pre-select the screen of the field if one is provided.
        if (field != null)
        	selectedScreenIndex = SearchHelper.getIndex(screens, field.getScreenId());
		
		// Create an empty field map that will hold an array of fields for each screen when ready.
		fieldMap = new HashMap<Integer, FieldSO[]>();
		
		// Create and initiate the visual dialog.
		initVisual();
		
		// Create an array of sort order values for the sort order selection.
		sortOrderValues = new String[2];
		// Fills labels in the same order as sortOrders, so a sub-dialog choice index picks both
		// the constant and its label.
		for (int i = 0; i < sortOrders.length; i++) {
			sortOrderValues[i] = SearchHelper.getSortOrderDisplay(sortOrders[i], context);
		}

	}
	
	
	private void initVisual() {
		
		final Context context = ContextObserver.getCurrentContext();
		
		// Create the view.
		View view = LayoutInflater.from(context).inflate(R.layout.search_new_sort_panel, null);
		ListView sortOptionsPanel = (ListView) view.findViewById(R.id.sortParams);
		
		// Create the parameter list for the criteria that are displayed.
		List<CriteriaParameter> parameters = new ArrayList<CriteriaParameter>();
		
		// With no field the constructor never moved selectedScreenIndex off 0, so the default
		// label is shown; a given field shows its parent screen's name instead.
		String screenName = null;
		if (field != null)
			screenName = field.getParentScreen().getName();
		else if (selectedScreenIndex == 0)
			screenName = context.getString(R.string.search_screens_default);
		
		// The type codes 1, 2 and 4 given here are the values the row click switch dispatches on.
		parameters.add(new CriteriaParameter(
				1, context.getString(R.string.search_new_screens), screenName, false));
		
		parameters.add(new CriteriaParameter(
				2, context.getString(R.string.search_new_field),
				field != null ? field.getNodeName() : null , false));
		
		// The order label comes from getSortOrderDisplay because sortOrderValues is only built
		// after initVisual returns.
		parameters.add(new CriteriaParameter(
				4, context.getString(R.string.search_new_sort_order),
				SearchHelper.getSortOrderDisplay(sortOrder, context), false));
		

		final CriteriaParamsAdapter adapter = new CriteriaParamsAdapter(parameters);
		sortOptionsPanel.setAdapter(adapter);
		
		sortOptionsPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CriteriaParameter parameter = (CriteriaParameter) parent.getItemAtPosition(position);
				
				// A row whose type matches no case does nothing.
				switch (parameter.getType()) {
				    case 1 :
				        onChangeScreen(adapter, parameter);
				        break;
				    case 2 :
				        onChangeField(adapter, parameter);
				        break;
				    case 4 :
				        onChangeSortOrder(adapter, parameter);
				        break;
				}
			}
		});
		
		
		// Create the dialog buider.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		// An empty listener is still given so the OK button exists; its default close-on-click
		// behaviour is replaced in onShow below.
		builder.setPositiveButton(context.getString(R.string.dlg_button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});
		// With a null listener Cancel just closes the dialog and leaves sortDataList untouched.
		builder.setNegativeButton(context.getString(R.string.dlg_button_cancel), null);
		builder.setView(view);
		builder.setTitle(context.getString(R.string.search_sort_dialog_title));
		
		dialog = builder.create();
		
		// Overide the Positive button click listener to do validation before closing.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {	
			
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// getButton only returns the button once the dialog is shown, which is why the
				// replacement is installed here; a View listener set directly on the button keeps
				// the dialog open unless dismiss is called.
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// With no field chosen the field row is flagged and the dialog stays open;
						// picking a field later clears the flag.
						if (field == null) {
							CriteriaParameter param = adapter.getParameter(2);
							param.setValue(context.getString(R.string.search_sort_field_error));
							param.setHasError(true);
							adapter.notifyDataSetChanged();
						}
						else {
							// Add a new sort data object with the data we are saving.
							sortDataList.add(new SortSearchData(field.getId(), sortOrder));
							// The listener runs after the add, so its refresh already sees the new
							// entry.
							searchSortDialogListener.onUpdate();
							dialog.dismiss();
						}
						
					}
				});
			}
		});
		
	}

	
	/**
	 * Shows the screen labels with the current screen checked; picking the same screen again only
	 * closes the sub-dialog.
	 */
	private void onChangeScreen(final CriteriaParamsAdapter adapter, final CriteriaParameter parameter) {
		
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
				if (selectedScreenIndex != which) {
					selectedScreenIndex = which;
					parameter.setValue(screenValues[selectedScreenIndex]);
					
					// Reset the selected field as it may not belong to the new screen.
					field = null;
					// Clearing the field row too means OK will flag it until a field on the new
					// screen is chosen.
					adapter.getParameter(2).setValue(null);

					adapter.notifyDataSetChanged();
				}
			}
		};
		
		AlertDialog d = createCriteriaParameterDialog(parameter, screenValues, selectedScreenIndex, dialogListener);
		d.show();
	}
	
    /**
     * Lists what getFieldsForScreen returns for the selected screen, which is the placeholder
     * while no real screen is picked, with the current field checked if it is found there.
     */
    private void onChangeField(final CriteriaParamsAdapter adapter, final CriteriaParameter parameter) {
		
		final ScreenSO screen = screens[selectedScreenIndex];

	    // Get the fields for the selected screen.
		final FieldSO[] fields = searchHelper.getFieldsForScreen(screen, fieldMap, false);
		String[] fieldValues = new String[fields.length];
		
		for (int i=0; i < fieldValues.length; i++) {
			fieldValues[i] = fields[i].getNodeName();
		}
		
		// -1 leaves no item checked in the single-choice list.
		int checkedItem = -1;
		if (field != null)
			checkedItem = SearchHelper.getIndex(fields, field.getId());
		
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// Check whether there is actually a change either it switched
				// from one field to another or it was null before.
				if (fields[which] != field) {
					field = fields[which];
					parameter.setValue(field.getNodeName());
					// Clears the error mark that a failed OK press may have set.
					parameter.setHasError(false);
					
					// The screen index is re-derived from the field's own screen id, so the screen
					// row follows the picked field even when the list was opened on the
					// placeholder screen.
					selectedScreenIndex = SearchHelper.getIndex(screens, field.getScreenId());
					String screenName = screenValues[selectedScreenIndex];
					adapter.getParameter(1).setValue(screenName);
					
					adapter.notifyDataSetChanged();
				}
			}
		};
		
		AlertDialog d = createCriteriaParameterDialog(parameter, fieldValues, checkedItem, dialogListener);
		d.show();
	}
	
	
	/**
	 * The choice index which selects from both sortOrders and sortOrderValues; picking the current
	 * order changes nothing.
	 */
	protected void onChangeSortOrder(final CriteriaParamsAdapter adapter, final CriteriaParameter parameter) {	
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
				if (sortOrders[which] != sortOrder) {
					sortOrder = sortOrders[which];
					parameter.setValue(sortOrderValues[which]);
					adapter.notifyDataSetChanged();
				}
			}
		};
				
		AlertDialog d = createCriteriaParameterDialog(parameter, sortOrderValues, sortOrder, dialogListener);
		d.show();
	}
	
	
	
	/**
	 * Builds, without showing, a titled single-choice list; choosing an item does not close it, so
	 * each listener passed in dismisses the sub-dialog itself.
	 */
	private AlertDialog createCriteriaParameterDialog(CriteriaParameter parameter, CharSequence[] items, 
			int checkedItem, DialogInterface.OnClickListener listener) {
		
		// Create the single choice sub dialog for the parameter.
		Context context = ContextObserver.getCurrentContext();
		AlertDialog.Builder dialog = new AlertDialog.Builder(context); 
		dialog.setTitle(parameter.getName());
	    dialog.setSingleChoiceItems(items, checkedItem, listener);
			
		return dialog.create();
	}

	
	/**
	 * The dialog is built in the constructor through initVisual, so this can be called right after
	 * construction.
	 */
	public void showDialog() {
		dialog.show();
	}
	
	
	
	// Listener informed when a sort has been added.
	public interface ISearchSortDialogListener {
		
		// Method for informing about simple updates to the dialog.
		public void onUpdate();
	}
	
}
