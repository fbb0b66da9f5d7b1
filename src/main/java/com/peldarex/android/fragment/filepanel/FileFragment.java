/*
 * Shows one file attachment as a panel inflated from a layout and reports a tap on its touch area
 * to a registered listener, passing the name and item given at construction. Without a listener,
 * taps are ignored.
 */
package com.peldarex.android.fragment.filepanel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldarex.android.R;

import fw.controller.FilePanelController_Common.FileItem;

public class FileFragment extends Fragment {
	public interface OnFileOpenListener {
		public void onFileOpen(String name, FileItem value);
	}

	private String mFileName;
	private FileItem mFileItem;
	private OnFileOpenListener mListener;

	/**
	 * Leaves the name and item null, so a tap then passes two nulls to the listener.
	 */
	public FileFragment() {
		this(null, null);
	}

	public FileFragment(String aFileName, FileItem aFileItem) {
		mFileName = aFileName;
		mFileItem = aFileItem;
	}

	public void setOnFileOpenListener(OnFileOpenListener aOnFileOpenListener) {
		mListener = aOnFileOpenListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The panel is inflated without being attached, and the container argument is not used.
		View view = inflater.inflate(R.layout.file_panel_attachment, null, false);
		View touchView = view.findViewById(R.id.filePanelTouchBoundary);
		// If the layout has no touch boundary view, the panel still shows but never reports a tap.
		if (touchView != null) {
			touchView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onFileOpen(mFileName, mFileItem);
					}
				}
			});
		}
		return view;
	}
}
