/*
 * Runs a two-step Android dialog flow that adds one criterion to a SearchesSO or edits an existing
 * one. The first dialog lists operator, screen, field and comparison rows, and tapping a row opens
 * a single-choice picker whose listener updates the instance fields and the row text. Next
 * validates the choice, then either commits at once for the existence comparisons or opens a value
 * dialog chosen by field type. Create there commits the operator and item at indexes fixed in the
 * constructor, and Back reopens a freshly built criteria dialog. All state lives in instance
 * fields shared by these dialogs, and showDialog is the entry point.
 */
package com.peldarex.android.visual.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldarex.android.R;
import com.peldarex.android.fragment.MultipleSearchValuesFragment;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.CriteriaParameter;
import com.peldarex.android.visual.util.search.CriteriaParamsAdapter;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;
import com.peldarex.android.visual.widget.search.AbstractSearchValueView;
import com.peldarex.android.visual.widget.search.SearchValueWidget;

import fw.action.Framework;
import fw.action.IFramework;
import fw.controller.ApplicationController_Common;
import fw.object.structure.FieldSO;
import fw.object.structure.NodeType;
import fw.object.structure.ScreenSO;
import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchesSO;
import fw.util.ApplicationConstants;
import fw.visual.SearchValueProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class NewSearchCriteriaDialog {
	
	private ApplicationController_Common appController;
	private SearchesSO searchesSO;
	private ISearchCriteriaDialogListener criteriaListener;
	
	/**
	 * Current field choice. It is null until a field is picked, and picking another screen resets
	 * it to null.
	 */
	private FieldSO field;
	/**
	 * Current comparison code, or -1 when none is chosen; validateCriteria rejects -1.
	 */
	private int comparison;
	/**
	 * Operator joining this criterion to the previous one. It is written into searchesSO only on
	 * commit, and forced to OPERATOR_NONE when operatorIndex is 0.
	 */
	private int operator;
	/**
	 * Index 0 always holds a placeholder screen with SearchHelper.EMPTY_ID, so entries from the
	 * app start at index 1.
	 */
	private ScreenSO [] screens;
	private String [] screenValues;
	private String [] operatorValues;
	private int [] operators;
	/**
	 * Handed to searchHelper.getFieldsForScreen on every field pick, so whatever that helper
	 * stores here lasts as long as this dialog object.
	 */
	private HashMap<Integer, FieldSO []> fieldMap;
	private int selectedScreenIndex;
	private SearchItemSO searchItemSO;
	/**
	 * Snapshot of the item as it was when the dialog opened. The Back and Cancel buttons use it to
	 * undo edits to an existing item.
	 */
	private SearchItemSO origSearchItemSO;
	/**
	 * Position of the item in searchesSO: appended at the end for a new item, or its current
	 * position for an existing one.
	 */
	private int itemIndex;
	private int operatorIndex;
	private boolean isNewSearchItem;
	private SearchHelper searchHelper;
	
	public NewSearchCriteriaDialog(SearchesSO searchesSO,
			SearchItemSO searchItemSO,
			FieldSO field,
			ApplicationController_Common appController,
			ISearchCriteriaDialogListener criteriaListener, boolean isNewSearchItem) {
		
		Vector<SearchItemSO> siv = searchesSO.getSearchItems();
		
		this.appController = appController;
		this.searchesSO = searchesSO;
		this.criteriaListener = criteriaListener;
		this.field = field;
		// -1 marks "no comparison chosen" and makes validateCriteria fail until one is picked.
		this.comparison = searchItemSO != null ? searchItemSO.getComparison() : -1;
		this.isNewSearchItem = searchItemSO == null;
		// The first criterion in an empty search gets no joining operator; later ones default to
		// AND.
		this.operator = searchesSO.getSearchItemCount() == 0 ? SearchesSO.OPERATOR_NONE : SearchesSO.OPERATOR_AND;

		// Keep a copy of the search item so that the "Back" button
		// in the value panel can restore it.
		
		this.searchItemSO = searchItemSO;
		// The isNewSearchItem argument replaces the value derived from the null check two lines
		// above.
		this.isNewSearchItem = isNewSearchItem;		
		this.origSearchItemSO = (SearchItemSO)searchItemSO.clone();
		// Example: with three items and two operators already stored, a new item gets itemIndex 3
		// and operatorIndex 2. An existing item at position 1 gets 1 for both.
		this.itemIndex = isNewSearchItem ? searchesSO.getSearchItemCount() : siv.indexOf(searchItemSO);
		this.operatorIndex = isNewSearchItem ? searchesSO.getOperatorsCount() : itemIndex;
		
		searchHelper = new SearchHelper(appController);
		
		Context context = ContextObserver.getCurrentContext();

		this.operatorValues = new String [] {
				SearchHelper.getOperatorDisplay(SearchesSO.OPERATOR_AND, context),
				SearchHelper.getOperatorDisplay(SearchesSO.OPERATOR_OR, context) };
		
		this.operators = new int [] {
				SearchesSO.OPERATOR_AND,
				SearchesSO.OPERATOR_OR
		};

		// The placeholder screen is prepended so the picker can offer a default entry ahead of the
		// real screens.
		List<ScreenSO> screens = new ArrayList<ScreenSO>();
		ScreenSO emptyScreen = new ScreenSO();
		emptyScreen.setId(SearchHelper.EMPTY_ID);
		screens.add(emptyScreen);
		screens.addAll(appController.getCurrentApp().depthFirstEnumeration(NodeType.TYPE_SCREEN));
		this.screens = screens.toArray(new ScreenSO[]{});

		this.screenValues = new String[this.screens.length];
		// screenValues runs parallel to screens, so one index selects both the ScreenSO and its
		// label.
		for (int i = 0; i < this.screens.length; i++) {
			ScreenSO so = this.screens[i];
			if (so.getId() == SearchHelper.EMPTY_ID) {
				this.screenValues[i] = context.getString(R.string.search_screens_default);
			} else {
				this.screenValues[i] = so.getName();
			}
		}
		
		// When no field is given, selectedScreenIndex keeps its default of 0, which is the
		// placeholder screen.
		if (field != null) {
			this.selectedScreenIndex = SearchHelper.getIndex(this.screens, field.getScreenId());
		}
		
		this.fieldMap = new HashMap<Integer, FieldSO []>();
	}
	
	/**
	 * Builds the list of four rows from the current field values. Because createCriteriaDialog
	 * calls it each time, a reopened dialog shows the latest choices.
	 */
	private View buildCriteriaPanel(Context context) {
		
		View panel = LayoutInflater.from(context).inflate(R.layout.search_criteria_panel, null);
		
		final ListView criteriaParams = (ListView) panel.findViewById(R.id.criteriaParams);

		List<CriteriaParameter> params = new ArrayList<CriteriaParameter>();

		// Row types 0 to 3 are added in this order. onChangeScreen and onChangeField rely on that
		// order when they call adapter.getParameter(2) and getParameter(3).
		CriteriaParameter opParam = new CriteriaParameter(
			0,
			context.getString(R.string.search_new_operator),
			SearchHelper.getOperatorDisplay(this.operator, context),
			false);
		params.add(opParam);

		// With a field set, the label comes from the field's own parent screen rather than from
		// selectedScreenIndex.
		String screenVal = null;
		if (field != null) {
			screenVal = field.getParentScreen().getName();
		} else {
			screenVal = screenValues[selectedScreenIndex];
		}

		CriteriaParameter screenParam = new CriteriaParameter(
				1,
				context.getString(R.string.search_new_screens),
				screenVal,
				false);
		params.add(screenParam);
		
		CriteriaParameter fieldParam = new CriteriaParameter(
				2,
				context.getString(R.string.search_new_field),
				field != null ? field.getNodeName() : null,
				false);
		params.add(fieldParam);
		
		CriteriaParameter comparisonParam = new CriteriaParameter(
				3,
				context.getString(R.string.search_new_comparison),
				SearchHelper.getComparisonDisplay(comparison, context),
				false);
		params.add(comparisonParam);
		
		
		final CriteriaParamsAdapter adapter = new CriteriaParamsAdapter(params);
		criteriaParams.setAdapter(adapter);
		
		criteriaParams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
				CriteriaParameter po = (CriteriaParameter)arg0.getItemAtPosition(pos);
				
				// Parameter types: 0 - operator, 1 - screen, 2 - field, 3 - comparison
				switch (po.getType()) {
					case 0: onChangeOperator(adapter, po); break;
					case 1: onChangeScreen(adapter, po); break;
					case 2: onChangeField(adapter, po); break;
					case 3: onChangeComparison(adapter, po); break;
				}				
			}
		});
		
		return panel;
	}

	/**
	 * Shows an AND/OR picker and stores the chosen code in operator; searchesSO is not touched
	 * until commit.
	 */
	private void onChangeOperator(final CriteriaParamsAdapter adapter, final CriteriaParameter parameter) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				operator = operators[which];
				parameter.setValue(SearchHelper.getOperatorDisplay(operator, ContextObserver.getCurrentContext()));
				adapter.notifyDataSetChanged();
			}
		};

		// Anything other than AND preselects OR. For example, OPERATOR_NONE on a first criterion
		// fails the comparison with operators[0] and gives index 1.
		int selIndex = operators[0] == operator ? 0 : 1;
		AlertDialog dlg = createCriteriaParameterDialog(parameter, operatorValues, selIndex, listener);
		dlg.show();
	}
	
	private void onChangeScreen(final CriteriaParamsAdapter adapter, final CriteriaParameter parameter) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Picking the same screen again changes nothing. Picking a different one clears
				// field, comparison and the item's values, because they may not belong to the new
				// screen.
				if (selectedScreenIndex != which) {			
					selectedScreenIndex = which;
					parameter.setValue(screenValues[selectedScreenIndex]);

					field = null;
					adapter.getParameter(2).setValue(null);
					comparison = -1;
					adapter.getParameter(3).setValue(null);

					searchItemSO.removeAllValues();
					
					adapter.notifyDataSetChanged();
				}
			}
		};

		AlertDialog dlg = createCriteriaParameterDialog(parameter, screenValues, selectedScreenIndex, listener);
		dlg.show();
	}
	
	/**
	 * Lists the fields of the selected screen. A pick also syncs the screen row and the default
	 * comparison, and drops the old values.
	 */
	private void onChangeField(final CriteriaParamsAdapter adapter, final CriteriaParameter parameter) {
		ScreenSO screen = screens[selectedScreenIndex];
		final FieldSO [] screenFields = searchHelper.getFieldsForScreen(screen, fieldMap, true); 
		String [] fieldValues = new String[screenFields.length];
		
		for (int i = 0; i < fieldValues.length; i++) {
			fieldValues[i] = screenFields[i].getNodeName();
		}
		
		// -1 leaves every entry unchecked in the single-choice list when no field is chosen yet.
		int selIndex = -1;
		
		if (field != null) {
			selIndex = SearchHelper.getIndex(screenFields, field.getId());
		}
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// This is a reference comparison, so re-picking the current field object keeps its
				// comparison and values.
				if (screenFields[which] != field) {
					field = screenFields[which];
					parameter.setValue(field.getNodeName());
					
					// The screen index is recomputed from the field itself, so the screen row
					// always matches the chosen field even if another screen was selected before.
					selectedScreenIndex = SearchHelper.getIndex(screens, field.getScreenId());
					String screenName = screenValues[selectedScreenIndex];
					
					adapter.getParameter(1).setValue(screenName);
					
					// Default comparison
					
					int [] comparisons = getComparisonsForField(field.getTypeId());
					// A field type missing from getComparisonsForField gets null here, and the
					// previous comparison is kept.
					if (comparisons != null && comparisons.length > 0) {
						comparison = comparisons[0];
						String cs = SearchHelper.getComparisonDisplay(comparison, ContextObserver.getCurrentContext());
						adapter.getParameter(3).setValue(cs);
					}
					
					// Remove values

					searchItemSO.removeAllValues();
					
					adapter.notifyDataSetChanged();
				}
			}
		};

		AlertDialog dlg = createCriteriaParameterDialog(parameter, fieldValues, selIndex, listener);
		dlg.show();		
	}
	
	/**
	 * Does nothing when no field is chosen or the field's type has no comparison list.
	 */
	private void onChangeComparison(final CriteriaParamsAdapter adapter, final CriteriaParameter parameter) {
		if (field != null) {
			final int [] comparisons = getComparisonsForField(field.getTypeId());
			
			if (comparisons != null) {
				Context context = ContextObserver.getCurrentContext();
				String [] comparisonValues = new String[comparisons.length];
				for (int i = 0; i < comparisons.length; i++) {
					comparisonValues[i] = SearchHelper.getComparisonDisplay(comparisons[i], context);
				}
				
				int selIndex = SearchHelper.getIndex(comparisons, comparison);
				// If the current comparison is not in this type's list, for example -1, the first
				// entry is preselected instead.
				if (selIndex < 0) {
					selIndex = 0;
				}
				
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						comparison = comparisons[which];
						String cs = SearchHelper.getComparisonDisplay(comparison, ContextObserver.getCurrentContext());
						adapter.getParameter(3).setValue(cs);
						adapter.notifyDataSetChanged();
					}
				};

				AlertDialog dlg = createCriteriaParameterDialog(parameter, comparisonValues, selIndex, listener);
				dlg.show();
			}

		}
	}
	
	/**
	 * Maps a field type to its allowed comparison codes. Checkbox fields reuse the text list, and
	 * any other type returns null.
	 */
	private int [] getComparisonsForField(int fieldType) {
		
		int [] comparisons = null;
		
		switch (fieldType) {
			case ApplicationConstants.FIELD_TYPE_NUMBER:
				comparisons = SearchItemSO.OPERATORS_NUMBER;
				break;
				
			case ApplicationConstants.FIELD_TYPE_TEXT:
				comparisons = SearchItemSO.OPERATORS_TEXT;
				break;
				
			case ApplicationConstants.FIELD_TYPE_DATE:
				comparisons = SearchItemSO.OPERATORS_DATE;
				break;
				
			case ApplicationConstants.FIELD_TYPE_LIST:
				comparisons = SearchItemSO.OPERATORS_LIST;
				break;
			
			case ApplicationConstants.FIELD_TYPE_CHECKBOX:
				comparisons = SearchItemSO.OPERATORS_TEXT;
				break;
		}
		return comparisons;
	}
	
	/**
	 * Builds, but does not show, a titled single-choice list. The listener gets the tapped index,
	 * which callers use to index their parallel value arrays.
	 */
	private AlertDialog createCriteriaParameterDialog(CriteriaParameter parameter,
			CharSequence [] values,
			int selIndex,
			DialogInterface.OnClickListener listener) {
		
		Context context = ContextObserver.getCurrentContext();
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		
		dlg.setTitle(parameter.getName());
		dlg.setSingleChoiceItems(values, selIndex, listener);
		
		return dlg.create();		
	}
	
	/**
	 * Builds the value-entry dialog for the current field and comparison. It is rebuilt from
	 * scratch on each entry, including after a validation error and after the multiple-values
	 * editor returns.
	 */
	private void showValueDialog(final Context context) {
		
		// A one-element array holder lets the button listener below reach the dialog, which is
		// created only at the end of this method.
		final AlertDialog [] dialog = new AlertDialog[1];
		
		// The field and comparison are written into the item before the view is created, so the
		// view sees the current choice.
		searchItemSO.setFieldID(field.getId());
		searchItemSO.setComparison(comparison);
		
		final View panel = LayoutInflater.from(context).inflate(R.layout.search_criteria_values_panel, null);
	
		SearchValueProvider valueProvider = new SearchValueProvider();

		LinearLayout valuePanel = (LinearLayout) panel.findViewById(R.id.criteria_value_panel);
		valuePanel.removeAllViews();
		
		final SearchValueViewData viewData = new SearchValueViewData(searchItemSO, field, valueProvider);
		
		AbstractSearchValueView tvw = null;

		// Items with more than one value get the multi-value view. The exception is a date BETWEEN
		// comparison, whose values are shown by the regular view.
		if (searchItemSO.getValuesCount() > 1) {
			
			if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
				
				if (searchItemSO.getComparison() != SearchItemSO.DATE_BETWEEN) {
					tvw = AbstractSearchValueView.createMultiplValuesView(viewData, searchHelper);
				} else {
					tvw = AbstractSearchValueView.create(viewData, searchHelper);
				}
			} else {
				tvw = AbstractSearchValueView.createMultiplValuesView(viewData, searchHelper);				
			}
		} else {
			tvw = AbstractSearchValueView.create(viewData, searchHelper);
		}
		
		final SearchValueWidget searchValueWidget = SearchValueWidget.create(context, tvw);

		searchValueWidget.setOnSearchValueWidgetButtonListener(new SearchValueWidget.OnSearchValueWidgetButtonListener() {
			
			@Override
			public void onButtonClicked(View panel, int buttonNumber, AbstractSearchValueView tvw) {
				// Button 0 inserts a dynamic value; any other button opens the multiple-values
				// editor on this dialog.
				if (buttonNumber == 0) {
					onDynamicButtonCliciked(panel, tvw);
				} else {
					onMoreValues(dialog[0], viewData);
				}
			}
		});
		
		valuePanel.addView(searchValueWidget, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT  
			)
		);
		
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setCancelable(true);
	    
	    String caption = field.getNodeName() + " " + SearchHelper.getComparisonDisplay(comparison, context);
		builder.setTitle(caption);
	    
	    final AbstractSearchValueView finalValueView = tvw;
	    
	    builder.setPositiveButton(R.string.search_new_create, new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int id) {
			        	  
			        	  SearchValueViewResult res = finalValueView.collectValues();
			        	  // The operator is stored before a new item is inserted, both at the
			        	  // indexes fixed in the constructor, and then the listener is notified.
			        	  if (res.isSuccess()) {
			        		  	searchesSO.setOperatorAt(
			        		  		operatorIndex,
			        		  		operatorIndex == 0 ? SearchesSO.OPERATOR_NONE : operator);
			        		  	if (isNewSearchItem) {
			        		  		searchesSO.addSearchItemAt(itemIndex, searchItemSO);
			        		  	}
			        		  	criteriaListener.onUpdate();
								dialog.cancel();
			        	  } else {
			        		  
								// On failed collection, an error is shown and the value dialog is
								// rebuilt once it closes, using the values already held in
								// searchItemSO.
								Framework.getInstance().showErrorDialog(
										res.getMessage(),
										context.getString(R.string.search_dlg_title),
										new IFramework.IDialogListener() {
											
											@Override
											public void onClose() {
												showValueDialog(context);
											}
										}
								);
			        	  }
			          }
			      }
	    );

	    builder.setNegativeButton(R.string.search_new_back, new DialogInterface.OnClickListener() {
	    	
			          public void onClick(DialogInterface dialog, int id) {
			        	  
			        	  // An existing item is swapped back for its snapshot inside searchesSO,
			        	  // and a new clone becomes the snapshot so that a later Back can restore
			        	  // it again.
			        	  if (!isNewSearchItem) {
			        		  // Restore the old search item
			        		  searchesSO.setSearchItemAt(itemIndex, origSearchItemSO);
			        		  searchItemSO = origSearchItemSO;
			        		  origSearchItemSO = (SearchItemSO)searchItemSO.clone();
			        	  }
			        	  
			        	  criteriaListener.onUpdate();

			        	  dialog.dismiss();
						  // A new criteria dialog is built, so its rows reflect the current field,
						  // screen and comparison.
						  createCriteriaDialog(context).show();
			          }
			      }
	    );

	    builder.setView(panel);

	    dialog[0] = builder.create();

	    dialog[0].show();
	}

	private AlertDialog createCriteriaDialog(final Context context) {
		
		View panel = buildCriteriaPanel(context);
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(context)
	    	.setView(panel)
	    	.setPositiveButton(R.string.search_new_next, new DialogInterface.OnClickListener() {
			          // The listener passed to validation reopens the criteria dialog after the
			          // error message is closed.
			          public void onClick(DialogInterface dialog, int id) {
			        	  
			        	  IFramework.IDialogListener listener = new IFramework.IDialogListener() {
  							
  							@Override
  							public void onClose() {
  								createCriteriaDialog(context).show();
  							}
  						};

  							
  						if (validateCriteria(listener)) {
			        	  
  							// Comparisons 14 and 15 need no value
  							if (comparison == SearchItemSO.EXISTS ||
  								comparison == SearchItemSO.DOES_NOT_EXIST) {
  							
  								// Existence comparisons skip the value dialog, so the field,
  								// comparison and an empty value list are committed here in the
  								// same order as the value dialog's Create button.
  								searchItemSO.setFieldID(field.getId());
			  					searchItemSO.setComparison(comparison);
			  					searchItemSO.removeAllValues();
			
			  	        		searchesSO.setOperatorAt(operatorIndex, operatorIndex == 0 ? SearchesSO.OPERATOR_NONE : operator);
			  	        		if (isNewSearchItem) {
			  	        			searchesSO.addSearchItemAt(itemIndex, searchItemSO);
			  	        		}
			  	        		
			  	        		criteriaListener.onUpdate();
  							} else {
  								showValueDialog(context);
  							}
  						}
			          }
			      }
	    	)
	    
	    	.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	    								          public void onClick(DialogInterface dialog, int whichButton) {
	    								            // Cancel restores only the values of an existing
	    								            // item. Field and comparison in searchItemSO were
	    								            // not yet written by this dialog, so they need no
	    								            // undo.
	    								            if (!isNewSearchItem) {
	    								              searchItemSO.setValues(origSearchItemSO.getValues());
	    								              criteriaListener.onUpdate();
	    								            }
	    								            dialog.dismiss();
	    								          }
	    								      }
	    	);
		builder.setTitle(R.string.criteria_title);

	    return builder.create();
	}
	
	/**
	 * Checks the field first, then the comparison, and shows only the first failure. The listener
	 * then decides what happens once the message closes.
	 */
	private boolean validateCriteria(IFramework.IDialogListener listener) {
		
		if (field == null) {
			showValidationMessage(
					R.string.criteria_title, 
					R.string.criteria_validation_field, 
					listener);
			
			return false;
		}
		
		if (comparison == -1) {
			showValidationMessage(
					R.string.criteria_title, 
					R.string.criteria_validation_comparison, 
					listener);
			return false;
		}
		
		return true;
	}

	private void showValidationMessage(
			int caption,
			int message,
			IFramework.IDialogListener listener) {
		
		Context context = ContextObserver.getCurrentContext();
		Framework.getInstance().showErrorDialog(
				context.getString(message),
				context.getString(caption),
				listener);
	}
	
	/**
	 * Starts the flow with the criteria dialog in the current context.
	 */
	public void showDialog() {

		Context context = ContextObserver.getCurrentContext();
		createCriteriaDialog(context).show();
		
	}
	
	/**
	 * Opens the editor for multiple values on a copy of the given value data.
	 * @param dialog the value dialog, dismissed when the values are accepted
	 * @param valueDataOrig the value data to edit
	 */
	
	private void onMoreValues(final DialogInterface dialog, SearchValueViewData valueDataOrig) {

		// The current context must be a FragmentActivity for the fragment manager below.
		FragmentActivity activity = (FragmentActivity)ContextObserver.getCurrentContext();
		String caption = activity.getString(R.string.criteria_values);
		
		// The editor works on a clone, so cancelling leaves the value dialog's data untouched.
		final SearchValueViewData valueData = (SearchValueViewData)valueDataOrig.clone();
		
		
		MultipleSearchValuesFragment.OnMultipleSearchValuesFragmentListener fragmentListener =
			new MultipleSearchValuesFragment.OnMultipleSearchValuesFragmentListener() {
			
			@Override
			public void onOk() {
				// Dismiss parent dialog

				dialog.dismiss();
				
				// Modify value

				searchItemSO.setValues(valueData.getSearchItemSO().getValues());
								
				// The value dialog is rebuilt so the view choice reflects the new value count. For
				// example, two values now select the multi-value view.
				showValueDialog(ContextObserver.getCurrentContext());
			}
			
			@Override
			public void onCancel() {
			}
		};
		
		MultipleSearchValuesFragment msdf = MultipleSearchValuesFragment.newInstance(caption, fragmentListener);
		msdf.setFieldData(valueData);
		msdf.show(activity.getSupportFragmentManager(), "multipleValuesDialog");
	}
	
	protected void onDynamicButtonCliciked(View panel, AbstractSearchValueView valueView) {

		int fieldType = valueView.getValueFieldData().getField().getTypeId();
		
		String dynamicValue = null;
		
		switch (fieldType) {
			case ApplicationConstants.FIELD_TYPE_DATE:
				break;
			default:
				dynamicValue = "@user";
		}
		
		if (dynamicValue != null) {
			SearchItemSO item = valueView.getValueFieldData().getSearchItemSO();
			
			item.removeAllValues();
			item.addValue(dynamicValue);
			
			valueView.updateView();
		}
	}
	
	/**
	 * onUpdate is called after a commit, after Back in the value dialog, and after Cancel on an
	 * existing item.
	 */
	public interface ISearchCriteriaDialogListener {
		
		void onUpdate();
	}
}
