/*
 * Wraps an AlertDialog around a single text field to view or edit a note behind the INotepad
 * interface. Both constructors build the dialog at once, so text can be set and show called right
 * after; when editable, Save hands the typed text to the listener and marks the pad as confirmed.
 */
package com.peldarex.android.visual.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.visual.dialog.INotepad;
import fw.visual.fields.INoteDialogListener;

public class NotePad implements INotepad {

	private AlertDialog addDialog = null;
	String title;
	/**
	 * Holds only what setNotepadText last stored; Save does not write back here, so getNotepadText
	 * returns that value, not the edited text.
	 */
	String text;
	/**
	 * Set true by Save; Cancel leaves it unchanged.
	 */
	boolean ok = false;
	private EditText notefield;
	int max;
	boolean editable;
	private INoteDialogListener noteListener;

	/**
	 * Relies on notefield, which initVisual creates in the constructor.
	 */
	public void setNotepadText(String str) {
		text = str;
		notefield.setText(str);
	}

	public void setNotepadTextFont(Font font) {
		// notepad not use this
	}

	public void setNotepadTextColor(Color color) {
		// notepad not use this

	}

	public void setNotepadTextBgColor(Color color) {
		// notepad not use this

	}

	public void show() {
		// Keeps a second show call from re-showing an open dialog.
		if (addDialog.isShowing() == false) {
			addDialog.show();
		}
	}

	public String getNotepadText() {
		return text;
	}

	public boolean isOk() {
		return ok;
	}


	public NotePad(boolean modify, int maxChars, int rowNum, INoteDialogListener listener) {
		this.max = maxChars;
		editable = modify;
		noteListener = listener;
		initVisual();
	}
	
	
	public NotePad(INoteDialogListener listener) {
		// A max of -1 fails the max > 0 check, so the title gets no character-limit suffix.
		this(true, -1, 1, listener);
	}

	
	private void initVisual() {
		
		Context context = ContextObserver.getCurrentContext();
		
		final View layout = LayoutInflater.from(ContextObserver.getCurrentContext()).inflate(
				R.layout.custom_notepad_dialog, null, false);

		// Set the dialog title.
		title = context.getString(R.string.notepad_title);

		AlertDialog.Builder builder = new AlertDialog.Builder(ContextObserver.getCurrentContext());

		// For example a max of 200 appends " (Max: 200 characters)" to the title.
		if (max > 0)
			builder.setTitle(title + " (Max: " + max + " characters)");
		else
			builder.setTitle(title);

		builder.setCancelable(true);
		notefield = (EditText) layout.findViewById(R.id.notefield);
		// When not editable the field is disabled and no Save button is added, so the note can
		// only be read.
		notefield.setEnabled(editable);
		InputMethodManager in = (InputMethodManager) ContextObserver.getCurrentContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		in.showSoftInput(notefield, InputMethodManager.SHOW_FORCED);

		if (editable)
			builder.setPositiveButton(context.getString(R.string.dlg_button_save), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The listener gets the typed text before ok is set and the dialog closes.
				noteListener.onNoteChange(notefield.getText().toString());
				ok = true;
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(context.getString(R.string.dlg_button_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setView(layout);
		addDialog = builder.create();
	}
	

}
