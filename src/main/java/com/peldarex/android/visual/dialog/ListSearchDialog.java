package com.peldarex.android.visual.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.TableHeaderView;

import fw.object.attribute.ListAttribute;
import fw.object.structure.ListItemSO;
import fw.util.ApplicationConstants;
import fw.util.ListSearch;
import fw.visual.dialog.IListSearchDialog;
import fw.visual.fields.IListFieldDisplay;
import fw.visual.table.Column;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A list search realized as a dialog view that can be shown from the form view.
 */
public class ListSearchDialog implements IListSearchDialog, ListSearchAdapter.IItemSelectionListener, TableHeaderView.OnColumnClickListener, TableHeaderView.OnSelectAllListener {
    /** the dialog used to show the list search in context */
    private AlertDialog listSearchDialog = null;

    private String title;

    private ListAttribute attribute;

    /**
     * Becomes true only from the Select or Cancel button. Closing with the back key (cancelable is
     * true) leaves it unchanged.
     */
    private boolean canceled;

    private boolean multiple;

    /**
     * Enter in either search field runs the search. Returning true consumes the key.
     */
    class ViewKeyAdapter implements View.OnKeyListener {

        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                buttonClicked();
                return true;
            }
            return false;
        }

    }

    /** data provider for the list: managing the current selection */
    private ListSearchDataProvider dataProvider;

    /** the adapter used to render the list content */
    private ListSearchAdapter adapter;

    /** the text fields with the user's search pattern */
    private EditText valueField;
    private EditText descriptionField;

    /** the button starting the search with the entered patterns */
    private ImageButton searchButton;

    /** header column display configuration */
    private TableHeaderView headerView;

    /** the table view showing the matching elements */
    private ListView listView;

    private Handler handler;

    // the meaning of canceled is different from its typical one
    // it just means that the selection is complete and the result can be obtained

    /** collects the entered search patterns */
    private List searchValues;
    /**
     * the columns shown in the table
     */
    private List<Column> columns;

    /**
     * aliases for the two main display areas of the list search
     * (either showing a loading progress indicator or the list itself)
     */
    private View loadingView;
    private View mainView;

    private boolean isColumnResizeable = false;

    /**
     * Initializes the actual list search display
     */
    public ListSearchDialog(String title, ListAttribute attribute, ListSearchDataProvider dataProvider, List<Column> columns,
                            boolean isColumnResizeable) {

        this.title = title;
        this.attribute = attribute;
        // selection type 1 allows selecting several items
        multiple = (attribute.getSelectionType() == ApplicationConstants.LISTFIELD_SELECTION_TYPE_MULTI);

        searchValues = new Vector();

        this.dataProvider = dataProvider;

        adapter = new ListSearchAdapter(dataProvider, columns, attribute.isWordWrap());
        adapter.setItemSelectionListener(this);
        // columns and isColumnResizeable must be assigned before initVisual runs, because it reads
        // both.
        this.columns = columns;
        this.isColumnResizeable = isColumnResizeable;

        // load the main resource file and show the initial
        // list of all available referenced elements
        initVisual();
    }

    public ListSearchDialog(String title, ListAttribute attribute, ListSearchDataProvider dataProvider, List<Column> columns) {
        // Columns are not resizeable unless requested.
        this(title, attribute, dataProvider, columns, false);
    }

    /**
     * Initializes the components of the visual tree
     */
    private void initVisual() {
        // A current context must exist at construction. Its main looper also backs the handler
        // created below.
        Context context = ContextObserver.getCurrentContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.custom_list_search_dialog, null, false);

        // builder for the dialog box
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(true);

        // next prepare the input fields and the corresponding event handlers
        valueField = (EditText) dialogView.findViewById(R.id.srcValue);
        valueField.setOnKeyListener(new ViewKeyAdapter());
        // Both fields start non-focusable, so neither takes focus when the dialog opens. The touch
        // listener grants focus on the first touch and returns false, so normal text editing still
        // gets the event.
        valueField.setFocusable(false);
        valueField.setFocusableInTouchMode(false);
        valueField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (!v.isFocusable()) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocusFromTouch();
                }

                return false;
            }
        });

        descriptionField = (EditText) dialogView.findViewById(R.id.srcDesc);
        descriptionField.setOnKeyListener(new ViewKeyAdapter());
        descriptionField.setFocusable(false);
        descriptionField.setFocusableInTouchMode(false);
        descriptionField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (!v.isFocusable()) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocusFromTouch();
                }

                return false;
            }
        });

        // event handler for the search button
        searchButton = (ImageButton) dialogView.findViewById(R.id.srcButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked();
            }
        });

        // initialize the header view with the given set of columns
        headerView = (TableHeaderView) dialogView.findViewById(R.id.table_header_view);

        // Column measuring stays at the header's default only when resizing is allowed.
        if (!isColumnResizeable) {
            headerView.setMeasureColumns(false);
        }
        headerView.setTableAdapter(adapter);
        headerView.setColumns(columns);
        headerView.setOnColumnClickListener(this);
        headerView.setOnSelectAllListener(this);

        listView = (ListView) dialogView.findViewById(R.id.list_view);
        listView.setItemsCanFocus(false);
        listView.setAdapter(adapter);

        // show up the initial content of the combo selection box
        dataProvider.clearSearchResultListItems();
        // Shows all items initially. The clear is needed because setSearchResultListItems appends.
        dataProvider.setSearchResultListItems(dataProvider.getInitialListItems());

        builder.setPositiveButton(R.string.dlg_button_select, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The selection is delivered before the dialog closes.
                selectButton_clicked();
                dialog.dismiss();
                canceled = true;
            }
        });

        builder.setNegativeButton(R.string.dlg_button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // reset the search result list
                dataProvider.clearSearchResultListItems();

                dialog.cancel();
                canceled = true;
            }
        });

        // wrap it around the dialog component
        builder.setView(dialogView);

        loadingView = dialogView.findViewById(R.id.loadingView);
        mainView = dialogView.findViewById(R.id.list_search_main_view);

        listSearchDialog = builder.create();

        // Posting through this handler lets the public setters be called from any thread while the
        // views are touched on the main thread.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Ignored in single-selection mode. Selecting all takes every initial item, not just the
     * current search results.
     */
    private void selectAll(boolean selectAll) {
        if (multiple) {
            dataProvider.clearSelection();
            if (selectAll) {
                dataProvider.setSelectedListItems(dataProvider.getInitialListItems());
            }
            adapter.refresh();
        }
    }

    /**
     * Select the item and deliver the results to the
     * registered selection listener.
     */
    private void selectButton_clicked() {
        // Nothing is delivered without a listener. With no selection, the listener receives an
        // empty array.
        if (selectionListener != null) {
            List<ListItemSO> selectedItems = dataProvider.getSelectedListItems();
            if (selectedItems != null) {
                selectionListener.onItemSelected(this, selectedItems.toArray(new ListItemSO[0]));
            }
        }
    }

    /**
     * Runs the search with the entered value and description patterns
     * and refreshes the list with the result.
     */
    private void buttonClicked() {
        // The mode passed to search is 2 for value and description, 0 for value only and 1 for
        // description only. Fields are trimmed only to test for emptiness, and the untrimmed text
        // is searched.
        List<ListItemSO> listItems = dataProvider.getInitialListItems();

        // remove all elements from the result list
        dataProvider.clearSearchResultListItems();

        // cases: look for value only, description only and value and description
        if ((valueField.getText().toString().trim().length() > 0) &&
                (descriptionField.getText().toString().trim().length() > 0)) {

            search(listItems, valueField.getText().toString(),
                    descriptionField.getText().toString(),
                    dataProvider.getSearchResultListItems(),
                    ListSearch.BOTH);
        } else if ((valueField.getText().toString().trim().length() > 0) &&
                (descriptionField.getText().toString().trim().length() == 0)) {

            search(listItems, valueField.getText().toString(), null,
                    dataProvider.getSearchResultListItems(),
                    ListSearch.VALUE);
        } else if (descriptionField.getText().toString().trim().length() > 0) {

            search(listItems, null, descriptionField.getText().toString(),
                    dataProvider.getSearchResultListItems(),
                    ListSearch.DESCRIPTION);
        } else if ((valueField.getText().toString().trim().length() == 0) &&
                (descriptionField.getText().toString().trim().length() == 0)) {

            // no search pattern, just show all elements again!
            dataProvider.setSearchResultListItems(listItems);
        }

        // Clearing first and searching into the live result list means each run replaces the
        // previous result.
        adapter.refresh();
    }

    /**
     * recreates a previous search description
     */
    public void setPreviousSearchDescription(String searchDescription) {
        // Starts a search immediately, so setting both value and description runs two searches.
        descriptionField.setText(searchDescription);
        buttonClicked();
    }

    /**
     * recreates a previous search value
     */
    public void setPreviousSearchValue(String searchValue) {
        valueField.setText(searchValue);
        buttonClicked();
    }

    /**
     * recreates a set of previous search results
     */
    private void setPreviousSearchResult(final Collection searchResult) {
        // Only items present in the current search results (by equals) get selected. In single
        // mode the last such item wins.
        handler.post(new Runnable() {
            public void run() {
                if (searchResult != null) {
                    Iterator elementIterator = searchResult.iterator();
                    while (elementIterator.hasNext()) {
                        ListItemSO ci = (ListItemSO) elementIterator.next();
                        int index = dataProvider.getSearchResultListItems().indexOf(ci);

                        if (index >= 0) {
                            if (multiple) {
                                dataProvider.addSelection(ci);
                            } else {
                                dataProvider.clearSelection();
                                dataProvider.addSelection(ci);
                            }
                        }
                    }
                }
            }
        });
    }

    public void show() {
        // Guarded so that repeated calls do not show the dialog twice.
        if (!listSearchDialog.isShowing()) {
            listSearchDialog.show();
        }
    }

    /**
     * collects the search input strings into an
     * intermediate list and retrieves it
     */
    public List getSearchInputValues() {
        // Each call refills the list with two entries, value then description.
        searchValues.clear();
        searchValues.add(valueField.getText().toString());
        searchValues.add(descriptionField.getText().toString());
        return searchValues;
    }

    /**
     * calls the static search function in the ListSearch class
     */
    public void search(Collection listItems, String value,
                       String description, Collection result, int mode) {
        ListSearch.search(listItems, value, description, result, mode);
    }

    /**
     * called when a column is clicked (for now not giving any meaning to it)
     */
    public void onColumnClicked(View clickedView, Column column) {
    }

    @Override
    public void onItemSelected(ListItemSO item) {
        // A tap never deselects. In single mode it replaces the selection, in multiple mode it
        // adds to it.
        if (multiple) {
            dataProvider.addSelection(item);
        } else {
            dataProvider.clearSelection();
            dataProvider.addSelection(item);
        }
        adapter.refresh();
    }

    @Override
    public void onItemChecked(ListItemSO item, boolean checked) {
        if (checked) {
            if (multiple) {
                dataProvider.addSelection(item);
            } else {
                dataProvider.clearSelection();
                dataProvider.addSelection(item);
            }
        } else {
            // Unchecking removes the item in both modes.
            dataProvider.removeSelection(item);
        }
        adapter.refresh();
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        selectAll(isSelectAll);
    }

    public void addListItems(final Collection items) {
        handler.post(new Runnable() {
            public void run() {
                if (items != null) {
                    // While the search result list is empty, the view reads this list directly, so
                    // new items show at once. Otherwise they appear only after the next search.
                    dataProvider.getInitialListItems().addAll(items);
                    adapter.refresh();
                }
            }
        });
    }

    public void setLoading(final boolean loading) {
        handler.post(new Runnable() {
            public void run() {
                if (loading) {
                    // Null checks let this work if the layout has no loading or main view.
                    if (mainView != null) {
                        mainView.setVisibility(View.GONE);
                    }

                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }

                    if (mainView != null) {
                        mainView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void hide() {
        handler.post(new Runnable() {
            public void run() {
                if (listSearchDialog != null && listSearchDialog.isShowing()) {
                    // hide keeps the dialog instance, so show can display it again.
                    listSearchDialog.hide();
                }
            }
        });
    }

    private IListFieldDisplay.IListFieldDisplaySelectionListener selectionListener;

    public void setSelectionListener(IListFieldDisplay.IListFieldDisplaySelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onColumnLongClicked(View clickedView, Column column) {

    }

    public void setSelectedItems(final Collection selectedItems) {
        handler.post(new Runnable() {
            public void run() {
                if (selectedItems != null) {
                    // Applies the same duplicate check and single-selection rule as
                    // addSelection and onItemSelected.
                    Iterator elementIterator = selectedItems.iterator();
                    while (elementIterator.hasNext()) {
                        ListItemSO ci = (ListItemSO) elementIterator.next();
                        if (!multiple) {
                            dataProvider.clearSelection();
                        }
                        dataProvider.addSelection(ci);
                    }
                    adapter.refresh();
                }
            }
        });
    }

    public void setRoot(ListItemSO root) {
        // not supported for now
    }

    public int getDisplayType() {
        return DISPLAY_TYPE_DIALOG;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
