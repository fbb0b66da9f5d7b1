/*
 * Shows a set of file attachments as pages in a ViewPager, one page for each FileItem. Pages whose
 * data decodes as a bitmap show an ImageFragment. Other pages show a FileFragment, which calls
 * back here to open the file. Opening a non-image either writes byte data into a per-item folder
 * on external storage or uses an existing File value, then launches an ACTION_VIEW activity and
 * remembers the file, the item and its length. When that activity returns, a different file length
 * makes the fragment ask the user whether to save the file back to the record through the
 * workspace file panel controller. Zoom and refresh reach the current page's fragment through the
 * adapter's map of instantiated fragments.
 */
package com.peldarex.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.peldarex.android.R;
import com.peldarex.android.app.Client;
import com.peldarex.android.fragment.filepanel.FileFragment;
import com.peldarex.android.fragment.filepanel.ImageFragment;

import fw.action.ApplicationWrapper_Generic;
import fw.action.Framework;
import fw.action.IFieldDefinition;
import fw.action.IFramework;
import fw.controller.FilePanelController_Common.FileItem;
import fw.object.structure.RecordSO;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.file.IFilePanelMain;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the framework's file panel view and also listens for open requests coming from the
 * non-image pages.
 */
public class FilePanelFragment extends SherlockFragment implements IFilePanelMain, FileFragment.OnFileOpenListener{

	/**
	 * Lets onActivityResult tell a return from the external viewer apart from other results sent
	 * to this fragment.
	 */
	private static final int FILE_PANEL_REQUEST_CODE = 1001;
	private List<FileItem> mFileItems;
	private FilePanelPageAdapter mPageAdapter;
	private ViewPager mViewPager;
	
	/**
	 * The file and item handed to the viewer; set by openFile, read in onActivityResult, and
	 * cleared only after the user agrees to save.
	 */
	private File mFileToOpen;
	private FileItem mFileItemToOpen;
	/**
	 * Length in bytes at launch, later compared with the current length to detect edits.
	 */
	private long mFileSize;
	
	private RecordSO mCurrentRecord;
	
	//data for visualizing
	private long mCurrentInstanceId;
	private int mCurrentFieldId;
	
	/** (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_panel, null, false);
		mViewPager = (ViewPager)view.findViewById(R.id.viewPager);
		// The adapter is kept when the view is recreated, so pages and items survive; if
		// addFileItems has not run yet, an empty list stands in until it does.
		if(mPageAdapter == null) {
			if(mFileItems == null) {
				mFileItems = new ArrayList<FileItem>();
			}
			mPageAdapter = new FilePanelPageAdapter(getFragmentManager(), mFileItems, this);
		}
		mViewPager.setAdapter(mPageAdapter);
		return view;
	}

	@Override
	public Object getComponent() {
		return getView();
	}

	@Override
	public void setLocked(boolean locked) {
	}

	@Override
	public void setCurrentRecord(RecordSO recordSO) {
		mCurrentRecord = recordSO;
	}

	@Override
	public RecordSO getCurrentRecord() {
		return mCurrentRecord;
	}

	@Override
	public void refresh() {
		// Null before onCreateView has built the adapter.
		if(mPageAdapter != null) {
			mPageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clear() {
		if(mViewPager != null) {
			// Only detaches the adapter; mFileItems stays, so pages come back once addFileItems
			// runs again.
			mViewPager.setAdapter(null);
		}
	}

	@Override
	public String getFileName() {
		String fileName = null;
		if(mViewPager != null) {
			int itemPosition = mViewPager.getCurrentItem();
			// Guards against an empty list, where the pager still reports item 0.
			if(mFileItems != null && mFileItems.size() > itemPosition) {
				FileItem item = mFileItems.get(itemPosition);
				fileName = item.getFileName();
			}
		}
		return fileName;
	}

	@Override
	public int getFieldID() {
		return mCurrentFieldId;
	}
	
	@Override
	public String getFieldBackendID() {
		String backendId = null;
		// Returns null when there is no current app wrapper or the field id has no definition.
		ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic) MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();
		if (appWrapper != null) {
			IFieldDefinition fieldDefinition = appWrapper.getFieldDefinition(getFieldID());
			if(fieldDefinition != null) {
				backendId = fieldDefinition.getBackendID();
			}
		}
		
		return backendId;
	}

	@Override
	public long getInstanceID() {
		return mCurrentInstanceId;
	}

	@Override
	public boolean openFile(int fieldId, long instanceId) {
		boolean success = false;
		FileItem fileItem;
		if(mFileItems != null) {
			// Finds the first item matching both ids, selects its page and refreshes it if it is
			// an image. The result is true whenever a match exists, even if the viewer later fails
			// to open.
			for(int i = 0; i < mFileItems.size(); i++) {
				fileItem = mFileItems.get(i);
				if(fileItem.getFieldID() == fieldId && fileItem.getInstanceID() == instanceId) {
					if(mViewPager != null) {
						mViewPager.setCurrentItem(i);
						if(mPageAdapter != null) {
							mPageAdapter.refresh(i);
						}
					}
					// Images are already shown inline on the page, so only other files go to an
					// external viewer.
					if(!isImage(fileItem.getOneToOneSO().getFileValue())) {
						openFile(fileItem);
					}
					success = true;
					break;
				}
			}
		}
		return success;
	}
	
	@Override
	public double getZoom() {
		double zoom = 0.0;
		// 0.0 when the view or adapter is missing, or when the current page is not an instantiated
		// image page.
		if(mViewPager != null && mPageAdapter != null) {
			int currentItem = mViewPager.getCurrentItem();
			zoom = mPageAdapter.getZoom(currentItem);
		}
		return zoom;
	}

	@Override
	public void setZoom(double zoom) {
		if(mViewPager != null && mPageAdapter != null) {
			int currentItem = mViewPager.getCurrentItem();
			mPageAdapter.setZoom((float) zoom, currentItem);
		}
	}

	@Override
	public boolean reloadFileFromDisk(int fieldId, long instanceId) {
		boolean success = false;
		if(mFileItems != null) {
			for(FileItem item: mFileItems) {
				if(item.getFieldID() == fieldId && item.getInstanceID() == instanceId) {
					// The data value is used as a path; an item whose file is missing is skipped
					// and the search continues.
					File fileOnDisk = new File(item.getOneToOneSO().getDataValue());
					if(fileOnDisk.exists()) {
						success = MainContainer.getInstance().getWorkspaceController().getFilePanelController().saveFileToRecord(item, fileOnDisk);
						break;
					}
				}
			}
		}
		return success;
	}

	@Override
	public void reset() {
		clear();
	}
	
	@Override
	public void addFileItems(List fileItems) {
		// Stores the list itself; without a view the adapter is built later in onCreateView.
		mFileItems = fileItems;
		if(mViewPager != null) {
			if(mFileItems == null) {
				mFileItems = new ArrayList<FileItem>();
			}
			// A fresh adapter replaces any old one, dropping its map of instantiated fragments.
			mPageAdapter = new FilePanelPageAdapter(getFragmentManager(), mFileItems, this);
			mViewPager.setAdapter(mPageAdapter);
			mPageAdapter.notifyDataSetChanged();
		}
	}
	
	private void openFile(FileItem item) {
		// Strips directories so only the bare name is used inside the item folder.
		String fileName = getFileNameOnly(item.getFileName());
		openFile(fileName, item);	
	}
	
	private void openFile(String fileName, FileItem item) {
		// A null folder, meaning no external storage, ends the method with no viewer and no toast.
		File fileDir = getFileDir(Client.getInstance(), item);
		boolean success = false;
		if(fileDir != null) {
			mFileItemToOpen = item;
			// Default target for byte data; a File value replaces it below, so that file is opened
			// in place without copying.
			mFileToOpen = new File(fileDir, fileName);
			boolean existsOnStorage = false;
			boolean existsOnDisk = false;
			// File data counts only if it exists, byte data is written out first, and any other
			// value, including null, leads to the toast.
			Object data = item.getOneToOneSO().getFileValue();
			if(data instanceof File) {
				mFileToOpen = (File) data;
				existsOnStorage = mFileToOpen.exists();
			} else if(data instanceof byte[]) {
				existsOnDisk = true;
			}
			if(existsOnDisk) {
				success = writeToDisk(mFileToOpen, data);
			//If file cannot be saved to disk - show toast (some error occurred)
			//If file exists on storage - open it, without saving
			} else if(existsOnStorage) {
				//file from disk
				success = true;
			} 
			if(success) {
				// For example, 2048 bytes at launch and 3072 after editing makes isFileChanged
				// report a change.
				mFileSize = mFileToOpen.length();
				startActivityForFile(mFileToOpen, mFileItemToOpen);
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.file_panel_cannot_open, fileName), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onFileOpen(String fileName, FileItem item) {
		openFile(fileName, item);
	}
	
	private void startActivityForFile(File fileToOpen, FileItem item) {
		if(getActivity() != null) {
			try {
				// The MIME type comes from the extension: "report.pdf" gives "application/pdf",
				// while an unknown extension leaves type null.
				Uri uri = Uri.fromFile(fileToOpen);
				String type = null;
				String extension = MimeTypeMap.getFileExtensionFromUrl(fileToOpen.getAbsolutePath());
				if (extension != null) {
				    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, type);
				// Using a request code makes onActivityResult run when the viewer returns.
				startActivityForResult(intent, FILE_PANEL_REQUEST_CODE);
			} catch(ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.file_panel_no_activity, fileToOpen.getName()), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The viewer's result code is ignored; only the request code and a pending file decide.
		if(requestCode == FILE_PANEL_REQUEST_CODE && mFileToOpen != null && mFileItemToOpen != null) {
			try {
				if(isFileChanged(mFileItemToOpen)) {
					// The dialog answers asynchronously. If the user declines, the pending state
					// remains until the next open overwrites it.
					Framework.getInstance().showConfirmDialog(getString(R.string.file_panel_file_change_prompt), 
							getString(R.string.file_panel_title), new IFramework.IConfirmDialogListener() {

								@Override
								public void onClose(boolean result) {
									if(result) {
										saveFileToRecord(mFileToOpen, mFileItemToOpen);
										mFileToOpen = null;
										mFileSize = 0;
										mFileItemToOpen = null;
									}
								}
					});
				}
			} catch(Exception ex) {
				Logger.error(ex);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private boolean isFileChanged(FileItem item) {
		boolean changed = false;
		Object data = item.getOneToOneSO().getFileValue();
		if(data instanceof File) {
			// Change is judged by length alone, so an edit that keeps the same size is not
			// detected; any other data type yields false.
			if(((File)data).exists() && ((File)data).length() != mFileSize) {
				changed = true;
			} else {
				changed = false;
			}
		} else if(data instanceof byte[]) {
			if(mFileToOpen != null && mFileToOpen.exists() && mFileToOpen.length() != mFileSize) {
				changed = true;
			} else {
				changed = false;
			}
		}
		return changed;
	}
	
	private void saveFileToRecord(File fileToOpen, FileItem fileItem) {
		// The result of the controller's save only decides which toast is shown.
		boolean success = MainContainer.getInstance().getWorkspaceController().getFilePanelController().saveFileToRecord(fileItem, fileToOpen);
		Toast toast = null;
		if(success) {
			toast = Toast.makeText(getActivity(), getText(R.string.file_panel_file_saved), Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(getActivity(), getText(R.string.file_panel_file_not_saved), Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * The result of mkdirs is not checked, so the returned folder may not exist.
	 */
	public static File getFileDir(Client context, FileItem fileItem) {
		File externalStorage = context.getExternalStorage();
		File fileDir = null;
		if(externalStorage != null) {
			// For example, field 12, record 5 and instance 3 give <external>/filePanel/12/5/3.
			fileDir = new File(externalStorage, "filePanel" + File.separator + getFileItemPath(fileItem));
			if(!fileDir.exists()) {
				fileDir.mkdirs();
			}
		}
		return fileDir;
	}
	
	public static String getFileItemPath(FileItem fileItem) {
		return String.valueOf(fileItem.getFieldID()) + File.separator + String.valueOf(fileItem.getRecordID()) + File.separator + String.valueOf(fileItem.getInstanceID());
	}
	  
	/**
	 * Any data that is neither a byte array nor a File is not written, and false is returned.
	 */
	public static boolean writeToDisk(File fileToSave, Object data) {
		if(data instanceof byte[]) {
			return writeBytesToDisk(fileToSave, (byte[]) data);
		} else if(data instanceof File) {
			return writeFileToDisk(fileToSave, (File) data);
		}
		return false;
	}
	
	private static boolean writeFileToDisk(File fileToSave, File inFile) {
		boolean success = false;
		FileOutputStream outFile = null;
		FileInputStream inPutStream = null;
		try {
			outFile = new FileOutputStream(fileToSave);
			inPutStream = new FileInputStream(inFile);
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			byte buffer[] = new byte[1024];
			int numRead;
			while(true) {
				numRead = inPutStream.read(buffer);
				if(numRead != -1) {
					outFile.write(buffer, 0, numRead);
				} else {
					break;
				}
			}
			outFile.flush();
			// The explicit closes let close errors mark the copy as failed; the later closeQuietly
			// calls only cover the exception path.
			outFile.close();
			inPutStream.close();
			success = true;
		} catch(Exception ex) {
			Logger.error(ex);
		} finally {
			closeQuietly(outFile);
			closeQuietly(inPutStream);
		}
		return success;
	}
	
	private static boolean writeBytesToDisk(File fileToSave, byte[] byteArray) {
		FileOutputStream outFile = null;
		boolean success = false;
		try {
			outFile = new FileOutputStream(fileToSave);
			// A null array throws here, is logged, and gives false.
			outFile.write(byteArray, 0, byteArray.length);
			outFile.flush();
			outFile.close();
			success = true;
		} catch(Exception ex) {
			Logger.error(ex);
		} finally {
			closeQuietly(outFile);
		}
		return success;
	}
	
	private static void closeQuietly(Closeable stream) {
		// Errors on close are logged rather than thrown.
		if(stream != null) {
			try {
				stream.close();
			} catch(IOException ex) {
				Logger.error(ex);
			}
		}
	}
	
	private boolean isImage(Object data) {
		boolean isImage = false;
		if(data != null) {
			// inJustDecodeBounds reads only the header without allocating pixels; outMimeType is
			// set only when BitmapFactory recognizes the format.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try {
				if(data instanceof byte[]) {
					BitmapFactory.decodeByteArray((byte[])data, 0, ((byte[])data).length, options);
				} else if(data instanceof File && ((File)data).exists()) {
					// A File that does not exist is not decoded, so it counts as not an image; any
					// decoding exception below is swallowed and also gives false.
					BitmapFactory.decodeFile(((File)data).getAbsolutePath(), options);
				}
				if(options.outMimeType != null) {
					isImage = true;
				} else {
					isImage = false;
				}
			} catch(Exception ex) {
			}
		}
		return isImage;
	}
	
	private String getFileNameOnly(String fileName) {
		int index;
		if(fileName != null) {
			// Tries the platform separator first, then a backslash, so "C:\docs\a.txt" becomes
			// "a.txt". A name that ends in a separator is returned unchanged.
			index = fileName.lastIndexOf(File.separator);
			if(index == -1) {
				index = fileName.lastIndexOf("\\");
			}
			if(index != -1 && index + 1 < fileName.length()) {
				fileName = fileName.substring(index + 1, fileName.length());
			}
		}
		return fileName;
	}
	
	/**
	 * Uses the outer class's isImage and getFileNameOnly to choose and label pages.
	 */
	class FilePanelPageAdapter extends FragmentStatePagerAdapter {
		
		private FileFragment.OnFileOpenListener mListener;
		/**
		 * Maps positions to fragments that are currently instantiated, filled in instantiateItem
		 * and emptied in destroyItem; pages outside the pager's retained range are absent.
		 */
		private SparseArray<Fragment> mFragments;
		private List<? extends FileItem> items;

		public FilePanelPageAdapter(FragmentManager fm, List<? extends FileItem> items, FileFragment.OnFileOpenListener listener) {
			super(fm);
			this.items = items;
			mListener = listener;
			mFragments = new SparseArray<Fragment>();
		}

		/** (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// Zero pages when the list is null.
			return items != null ? items.size() : 0;
		}

		/** (non-Javadoc)
		 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position) {
			// The page type is chosen by probing the data each time a page is created, so an item
			// can switch type if its data changes.
			Fragment fileFragment = null;
			FileItem fileItem = getFileItem(position);
			if(fileItem != null) {
				Object fileData = fileItem.getOneToOneSO().getFileValue();
				if(isImage(fileData)) {
					fileFragment = new ImageFragment(fileItem);
				} else {
					// Non-image pages get the listener, so their open action ends up in
					// onFileOpen.
					fileFragment = new FileFragment(getFileNameOnly(fileItem.getFileName()), fileItem);
					((FileFragment)fileFragment).setOnFileOpenListener(mListener);
				}
			}
			return fileFragment;
		}
		
		/** (non-Javadoc)
		 * @see android.support.v4.app.FragmentStatePagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment)super.instantiateItem(container, position);
			mFragments.append(position, fragment);
			return fragment;
		}
		
		/** (non-Javadoc)
		 * @see android.support.v4.app.FragmentStatePagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			mFragments.remove(position);
		}
		
		public void refresh(int position) {
			// Does nothing for non-image pages and for positions that are not instantiated.
			Fragment fragment = mFragments.get(position);
			if(fragment != null && fragment instanceof ImageFragment) {
				((ImageFragment)fragment).refresh();
			}
		}
		
		public double getZoom(int position) {
			Fragment fragment = mFragments.get(position);
			double zoom = 0.0;
			if(fragment != null && fragment instanceof ImageFragment) {
				zoom = ((ImageFragment)fragment).getZoom();
			}
			return zoom;
		}
		
		public void setZoom(float scale, int position) {
			Fragment fragment = mFragments.get(position);
			if(fragment != null && fragment instanceof ImageFragment) {
				((ImageFragment)fragment).setZoom(scale);
			}
		}

		/** (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String fileName = null;
			String title;
			FileItem item = getFileItem(position);
			if(item != null) {
				fileName = item.getFileName();
			}
			// The title is the field label followed by ": " and the bare file name, for example
			// "Photo: img.jpg".
			title = item.getFieldLabel();
			if(fileName != null) {
				title += ": " + getFileNameOnly(fileName);
			}
			return title;
		}
		
		private FileItem getFileItem(int position) {
			FileItem fileItem = null;
			if(items != null) {
				// Positions come from the pager and stay below getCount.
				fileItem = items.get(position);
			}
			return fileItem;
		}
	}
	
	
	
	
}
