/*
 * Builds a tabbed AlertDialog for picking a date, a time or both, prefilled from a formatted
 * string, and passes the chosen moment to a listener as a Date. Both constructors store the text,
 * format, title and showType, then initVisual builds the whole dialog once; show only displays it.
 * showType hides the date tab or the time tab in the two single modes, and any other value shows
 * both. The buttons call the listener directly, so setDateDialogListener must be called before a
 * button is pressed.
 */
package com.peldarex.android.visual.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TimePicker;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.fields.DateTimeField;

import fw.object.attribute.DateTimeAttribute;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.visual.dialog.IDateTimeDialog;
import fw.visual.fields.IDateDialogListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeDialog implements IDateTimeDialog
{
	private AlertDialog dateDialog = null;
    /**
     * Text used to prefill the pickers; prefill is skipped when it is null, empty or contains '@'.
     */
    private String dateString = null;
    /**
     * SimpleDateFormat pattern used to parse dateString.
     */
    private String dateFormat = null;
	private IDateDialogListener dateListener;
	private DatePicker datePick = null;
    private TimePicker timePick = null;
	private String title;
	private int showType;
	
	public DateTimeDialog(DateTimeField tf, DateTimeAttribute attr, String title, int showType)
	{
		// The field's current text is the starting value; the format comes from the attribute.
		dateString = tf.getFieldText();
		dateFormat = attr.getFormatString();
		this.title = title;
		this.showType = showType;
		initVisual();
	}

	public DateTimeDialog(String p_dateString, String p_format, String title, int showType)
	{
		dateString = p_dateString;
		dateFormat = p_format;
		this.title = title;
		this.showType = showType;
		initVisual();
	}
	
	private void initVisual()
	{
		Context currentContext = ContextObserver.getCurrentContext();
		LayoutInflater dateCont = LayoutInflater.from(currentContext);
		View dateLayout = dateCont.inflate(R.layout.custom_date_dialog, null, false);
	    AlertDialog.Builder dateBuilder = new AlertDialog.Builder(currentContext);
	            
	    dateBuilder.setTitle(title);
	    dateBuilder.setCancelable(true);

	    TabHost tab = (TabHost)dateLayout.findViewById(R.id.DateTabHost);
        // A TabHost obtained with findViewById must be set up before any tab is added.
        tab.setup();
        
        TabHost.TabSpec spec;
        
        datePick = (DatePicker)dateLayout.findViewById(R.id.datePick);
        //tab
        spec = tab.newTabSpec("dateTab");
        spec.setIndicator(currentContext.getString(R.string.dlg_btn_date));
        // Each tab's content is the picker view itself, so tab 0 is the date picker and tab 1 the
        // time picker; the mode branches below depend on this order.
        spec.setContent(R.id.datePick);
        tab.addTab(spec);
        
        timePick = (TimePicker)dateLayout.findViewById(R.id.timePick);
        //tab
        spec = tab.newTabSpec("timeTab");
        spec.setIndicator(currentContext.getString(R.string.dlg_btn_date_time));
        spec.setContent(R.id.timePick);
        tab.addTab(spec);
        
        // 1: date only, 3: time only
        if(showType == ApplicationConstants.DATETIME_DISPLAY_CALENDAR){
        	timePick.setVisibility(View.GONE);
        	datePick.setVisibility(View.VISIBLE);
        	// The other tab's header is hidden as well, so the user cannot switch to the hidden
        	// picker.
        	tab.getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
        	tab.getTabWidget().setCurrentTab(0);
        }else if(showType == ApplicationConstants.DATETIME_DISPLAY_TIME){
        	datePick.setVisibility(View.GONE);
        	timePick.setVisibility(View.VISIBLE);
        	tab.getTabWidget().getChildTabViewAt(0).setVisibility(View.GONE);
        	tab.getTabWidget().setCurrentTab(1);
        }
        
        Button dateButton = (Button)dateLayout.findViewById(R.id.dateButton);
        // The shortcut button reports the current moment without reading either picker, then
        // dismisses the dialog.
        dateButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Calendar cal = new GregorianCalendar();

				if(datePick.getVisibility() != View.GONE){
		        	int year = cal.get(Calendar.YEAR);
		        	int month = cal.get(Calendar.MONTH);
		        	int day = cal.get(Calendar.DATE);
	        	}
	        	
	        	if(timePick.getVisibility() != View.GONE){
	        		int hour = cal.get(Calendar.HOUR_OF_DAY);
		        	int minute = cal.get(Calendar.MINUTE);
	        	}
	        	dateListener.onDateChanged(cal.getTime(), false);
	            dateDialog.dismiss();
			}});
        // The label is "today" in date-only mode and "now" in every other mode.
        if(showType == ApplicationConstants.DATETIME_DISPLAY_CALENDAR){
        	dateButton.setText(currentContext.getString(R.string.dlg_btn_date_today));
        }else{
        	dateButton.setText(currentContext.getString(R.string.dlg_btn_date_now));
        }
	    dateBuilder.setPositiveButton(currentContext.getString(R.string.dlg_button_ok), new DialogInterface.OnClickListener() {
	    	@Override
	        public void onClick(DialogInterface dialog, int id) {
	        
	        	// The calendar starts at the current moment, and only showType's pickers overwrite
	        	// it. Time-only mode therefore keeps today's date, and seconds and milliseconds
	        	// always come from the current moment. For example, picking 14:30 at 09:12:45
	        	// yields today at 14:30:45.
	        	Calendar cal = new GregorianCalendar();

				if(showType != ApplicationConstants.DATETIME_DISPLAY_TIME){
		        	// DatePicker months are zero-based like Calendar.MONTH, so for example January
		        	// is 0 in both and passes through unchanged.
		        	cal.set(Calendar.YEAR, datePick.getYear());
		        	cal.set(Calendar.MONTH, datePick.getMonth());
		        	cal.set(Calendar.DATE, datePick.getDayOfMonth());
	        	}
	        	
	        	if(showType != ApplicationConstants.DATETIME_DISPLAY_CALENDAR){
	        		// getCurrentHour uses the 0 to 23 range, which matches HOUR_OF_DAY.
	        		cal.set(Calendar.HOUR_OF_DAY, timePick.getCurrentHour());
		        	cal.set(Calendar.MINUTE, timePick.getCurrentMinute());
	        	}
	    	
	            dateListener.onDateChanged(cal.getTime(), false);
	            dialog.dismiss();
	        }
	    });
	    dateBuilder.setNegativeButton(currentContext.getString(R.string.dlg_button_cancel), new DialogInterface.OnClickListener() {
	    	@Override
	        public void onClick(DialogInterface dialog, int id) {
	    		// Cancel closes the dialog without calling the listener.
	    		dialog.cancel();
			}
	   	});
	    
	    if(dateString != null && !dateString.equals("") && dateString.indexOf("@") == -1){
	    	// Prefill runs after both pickers are found and before the dialog is created.
	    	_setDate();
	    }
	    
	    dateBuilder.setView(dateLayout);
	    dateDialog = dateBuilder.create();
	}

	@Override
	public Date getTime() {
		return null;
	}

	@Override
	public void setDateDialogListener(IDateDialogListener listener) {
		dateListener = listener;
		
	}

	@Override
	public void show() {
		// Calling show while the dialog is already visible does nothing.
		if(!dateDialog.isShowing()){
			dateDialog.show();
		}
	}
	
	/**
	 * Fills the pickers that showType shows from dateString. If parsing fails, the error is logged and the
	 * pickers fall back to the current date and time.
	 */
	private void _setDate()
	{
		GregorianCalendar gc = new GregorianCalendar();
		// A null or malformed dateFormat makes this constructor throw, and the exception leaves
		// the DateTimeDialog constructor.
		DateFormat formatter = new SimpleDateFormat(dateFormat);
		
		if(dateString != null && !dateString.equalsIgnoreCase("")){
			try {
				// DateFormat.parse must match from the start of the text, but any text after the
				// match is ignored.
				Date date = formatter.parse(dateString);
				gc.setTime(date);
			
			} catch (ParseException e) {
				Logger.error("DateTimeDialog.show() ",e);
			}
		}

        if(showType != ApplicationConstants.DATETIME_DISPLAY_TIME){
        	// Passing null means no listener is attached to the picker's date changes.
        	datePick.init(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DATE), null);
    	}

    	if(showType != ApplicationConstants.DATETIME_DISPLAY_CALENDAR){
        	timePick.setCurrentHour(gc.get(Calendar.HOUR_OF_DAY));
        	timePick.setCurrentMinute(gc.get(Calendar.MINUTE));
    	}
	}
}
