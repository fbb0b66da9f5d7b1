/*
 * Shows list items in an AlertDialog with one list of available items and one list of selected
 * items. Tapping an available item adds it to the selected list, and tapping a selected item
 * removes it. Most public methods post their work to a Handler on the main looper and build the
 * dialog first if needed, so they can be called before show. The close button marks the dialog
 * canceled and reports every selected item to the listener. In nested navigation or single
 * selection, one pick or the back button instead cancels the dialog and reports only that item.
 */
package com.peldarex.android.visual.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;

import fw.object.attribute.ListAttribute;
import fw.object.structure.ListItemSO;
import fw.util.ApplicationConstants;
import fw.visual.fields.IListFieldDisplay;

import java.util.Collection;

public class ListDialog implements IListFieldDisplay
{
	private Button backButton;
	/**
	 * Set by the close button and reset by each show.
	 */
	private boolean canceled;
	private ItemArrayAdapter itemAdapter;
	private ListView listView;
	private View loadingView;
	private ListAttribute mAttribute;
	private AlertDialog listDialog = null;
	/**
	 * Root of the current level; when it is non-null the back button is visible, and pressing back
	 * reports it as unselected.
	 */
	private ListItemSO mRoot;
	private SelectedItemArrayAdapter selectedItemAdapter;
	private ListView selectedListView;
	private IListFieldDisplaySelectionListener selectionListener;
	private View separatorView;
	private String title;
	private View mainView;
	/**
	 * Handler on the main looper; posted updates run there in the order they were posted.
	 */
	private Handler mHandler;
	
	public ListDialog(String title, ListAttribute att){
		this.title = title;
		mAttribute = att;
		// The constructor needs a current context but does not build the dialog.
		mHandler = new Handler(ContextObserver.getCurrentContext().getMainLooper());
	}
	
	private void buildListDialog(){
		Context currentContext = ContextObserver.getCurrentContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
	    	            
	    builder.setTitle(title);
	    builder.setCancelable(true);
        
	    
	    LayoutInflater inflater = LayoutInflater.from(currentContext);
	    View dialogView = inflater.inflate(R.layout.custom_list_dialog, null, false);
	    
	    //Setup ListViews
	    selectedListView = (ListView)dialogView.findViewById(R.id.SelectListView);
	    selectedItemAdapter = new SelectedItemArrayAdapter(currentContext, R.layout.list_item, android.R.id.text1);
	    selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// Removing a selected row does not notify the listener.
				selectedItemAdapter.remove(selectedItemAdapter.getItem(position));
			}
        });
	    
	    selectedListView.setAdapter(selectedItemAdapter);
	    
	    separatorView = dialogView.findViewById(R.id.list_divider);
	    listView = (ListView)dialogView.findViewById(R.id.ListView);
	    itemAdapter = new ItemArrayAdapter(currentContext, R.layout.list_item, android.R.id.text1);
	    
	    // selection type 0 is single selection
	    if(mAttribute.getSelectionType() == ApplicationConstants.LISTFIELD_SELECTION_TYPE_SINGLE){
	    	listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    }else{
	    	listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);	
	    }
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				onItemSelected(itemAdapter.getItem(position));
			}
        });
	    
	    listView.setAdapter(itemAdapter);
	    
	    backButton = (Button)dialogView.findViewById(R.id.backButton);
	    backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				onBackButtonClicked();
			}
		});
	    
	    // This uses mRoot as it is at build time; setRoot changes the button later.
	    backButton.setVisibility((mRoot != null ? View.VISIBLE : View.GONE));
	    
	    //Setup Dialog Buttons
        builder.setNegativeButton(R.string.dlg_button_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dialog.cancel();
            	ListDialog.this.canceled = true;
            	fireItemsSelected();
            }
        });
        
        loadingView = dialogView.findViewById(R.id.loadingView);
        mainView = dialogView.findViewById(R.id.list_main_listview);
        
        builder.setView(dialogView);
        
        listDialog = builder.create();
	}
	
	@Override
	public void show() {
		if(listDialog == null){
			// show builds the dialog directly on the calling thread, unlike the posted methods.
			buildListDialog();
		}
		
		if(listDialog != null){
			canceled = false;
			setSeparator();
			
			if(!listDialog.isShowing()){
				listDialog.show();
			}
		}

	}
    
    private void setSeparator(){
    	mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				ensureDialogBuilt();
				// INVISIBLE hides the separator but keeps its space in the layout.
				if(selectedItemAdapter == null || selectedItemAdapter.isEmpty()){
					separatorView.setVisibility(View.INVISIBLE);
				}else{
					separatorView.setVisibility(View.VISIBLE);
				}
				
				separatorView.invalidate();
			}});
    }
    
    public void clearAll(){
    	// clearAll does not build the dialog; adapters and the button that are not built yet are
    	// skipped, and mRoot stays as it is.
    	mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				if(itemAdapter != null){
					itemAdapter.clear();
				}
				if(selectedItemAdapter != null){
					selectedItemAdapter.clear();
				}
				if(backButton != null){
					backButton.setVisibility(View.GONE);
				}
			}});
    }
    
	public void addSelectedItem(final ListItemSO item)
	{
    	mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				// The adapters exist only after the build, so the dialog must be built first.
				ensureDialogBuilt();
				selectedItemAdapter.add(item);
			}});
    	
	}

	public void addItem(final ListItemSO item)
	{
    	mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				ensureDialogBuilt();
				itemAdapter.add(item);
			}});
	}
    
	@Override
	public void addListItems(final Collection listItems){
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				ensureDialogBuilt();
				// A null or empty collection adds nothing.
				if(listItems != null && !listItems.isEmpty()){
					itemAdapter.addAll(listItems);
				}
			}});
	}

	@Override
	public void setLoading(final boolean loading)
	{
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				// Before the build both views are null, so this call then has no effect.
				if(mainView != null){
					mainView.setVisibility(loading ? View.GONE : View.VISIBLE);
				}
				
				if(loadingView != null){
					loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
				}
			}});
	}
	
	@Override
	public void hide()
	{
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				if(listDialog != null && listDialog.isShowing()){
					// hide keeps the dialog object, so a later show reuses it.
					listDialog.hide();
				}
			}});
	}

	@Override
	public void setSelectionListener(IListFieldDisplaySelectionListener listener)
	{
		selectionListener = listener;
	}

	@Override
	public void setSelectedItems(final Collection selectedItems)
	{
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				ensureDialogBuilt();
				if(selectedItems != null && !selectedItems.isEmpty()){
					selectedItemAdapter.addAll(selectedItems);
				}
			}});
	}
	
	@Override
	public void setRoot(final ListItemSO root)
	{
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				ensureDialogBuilt();
				mRoot = root;
				
				if(backButton != null){
					backButton.setVisibility((root != null ? View.VISIBLE : View.GONE));
				}
			}});
	}
	
	@Override
	public int getDisplayType()
	{
		return DISPLAY_TYPE_DIALOG;
	}

	private void fireItemsSelected(){
		if(selectionListener != null){
			// Copies the selected items into an array in display order.
			ListItemSO[] listItems = new ListItemSO[selectedItemAdapter.getCount()];
			for(int i=0; i < listItems.length; i++){
				listItems[i] = selectedItemAdapter.getItem(i);
			}
			
			selectionListener.onItemSelected(this, listItems);
		}
	}

	private void ensureDialogBuilt(){
		if(listDialog == null){
			buildListDialog();
		}
	}

	@Override
	public boolean isCanceled()
	{
		return canceled;
	}
	
	private void onItemSelected(ListItemSO item){
		if(item != null){
			// getPosition uses equals, so an item already selected is ignored, and the dialog
			// stays open.
			if(selectedItemAdapter.getPosition(item) == -1){
				selectedItemAdapter.add(item);
				if(separatorView != null){
					if(separatorView.getVisibility() != View.VISIBLE){
						separatorView.setVisibility(View.VISIBLE);
					}
				}
			
				//Close the dialog on navigation type 2 or single selection
				if(mAttribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED ||
					mAttribute.getSelectionType() == ApplicationConstants.LISTFIELD_SELECTION_TYPE_SINGLE){
					// The dialog is canceled before the listener hears of the single item; the
					// canceled flag is not set on this path.
					listDialog.cancel();
					fireItemSelected(item);
				}
			}
		}
	}
	
	private void fireItemUnselected(ListItemSO item){
		if(selectionListener != null){
			selectionListener.onItemUnselected(this, new ListItemSO[]{item});
		}
	}
	
	private void fireItemSelected(ListItemSO item){
		if(selectionListener != null){
			selectionListener.onItemSelected(this, new ListItemSO[]{item});
		}
	}
	
	private void onBackButtonClicked(){
		//Close the dialog on navigation type 2 or single selection
		if(mAttribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED ||
			mAttribute.getSelectionType() == ApplicationConstants.LISTFIELD_SELECTION_TYPE_SINGLE){
			listDialog.cancel();
			// In other modes the back button does nothing.
			fireItemUnselected(mRoot);
		}
	}
    
	/**
	 * Rows for available items; an indicator image appears when the item has children or its
	 * children state is 1, unless the navigation type is simple.
	 */
	class ItemArrayAdapter extends ArrayAdapter<ListItemSO> {
		public ItemArrayAdapter(Context context, int textViewResourceId, int textViewId) {
			super(context, textViewResourceId, textViewId);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemSO listItem = getItem(position);
			
			View v = null;
			
			if(convertView != null){
				v = convertView;
			}else{
				LayoutInflater li = LayoutInflater.from(getContext());
				// The root of list_item must be a LinearLayout or this cast throws.
				v = (LinearLayout)li.inflate(R.layout.list_item, parent, false);
			}
			
			TextView tv = (TextView)v.findViewById(R.id.list_item);
			tv.setText(listItem.getName());
			
			ImageView iv = (ImageView)v.findViewById(R.id.list_item_image);
			if((listItem.hasChildren() || listItem.getChildrenState() == 1) && mAttribute.getNavigationType() != ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_SIMPLE){
				iv.setVisibility(View.VISIBLE);
			}else{
				 iv.setVisibility(View.GONE);
			}
			
			return v;
		}
	}
	
	/**
	 * Rows for selected items; each checkbox is always set checked, and its state is never read.
	 */
	class SelectedItemArrayAdapter extends ArrayAdapter<ListItemSO> {
		public SelectedItemArrayAdapter(Context context, int textViewResourceId, int textViewId) {
			super(context, textViewResourceId, textViewId);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemSO listItem = getItem(position);
			
			View v = null;
			
			if(convertView != null){
				v = convertView;
			}else{
				LayoutInflater li = LayoutInflater.from(getContext());
				v = (LinearLayout)li.inflate(R.layout.selected_list_item, parent, false);
			}

			CheckBox cb = (CheckBox)v.findViewById(R.id.list_item_checkBox);
			cb.setChecked(true);
			
			TextView tv = (TextView)v.findViewById(R.id.selected_list_item);
			tv.setText(listItem.getName());

			return v;
		}
	}
}
