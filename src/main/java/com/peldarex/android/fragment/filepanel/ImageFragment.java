package com.peldarex.android.fragment.filepanel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldarex.android.visual.widget.ScalingImageView;

import fw.controller.FilePanelController_Common.FileItem;
import fw.util.Logger;

import java.io.File;

public class ImageFragment extends Fragment {

	private ScalingImageView	mImageView;
	private FileItem			mFileItem;

	public ImageFragment() {
	}

	public ImageFragment(FileItem aFileItem) {
		mFileItem = aFileItem;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageView = new ScalingImageView(inflater.getContext());

		// Loading is posted so that it runs after layout. Before layout, getWidth and getHeight
		// return 0 and cannot be used as the target size.
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				loadImage();
			}
		});

		return mImageView;
	}

	public void setZoom(float aZoom) {
		mImageView.setZoom(aZoom);
	}

	public float getZoom() {
		return mImageView.getZoom();
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, reads only the image size. The
	 * second decodes the pixels, downsampled when the image is bigger than the view. An image that
	 * fits is decoded at full size. Any failure is logged and the view is left unchanged.
	 */
	private void loadImage() {
		try {
			if (mFileItem != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				decodeFile(mFileItem, options);
				int reqWidth = mImageView.getWidth();
				int reqHeight = mImageView.getHeight();

				if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
					options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				}

				options.inJustDecodeBounds = false;
				Bitmap bitmap = decodeFile(mFileItem, options);
				mImageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Does nothing before onCreateView has created the image view.
	 */
	public void refresh() {
		if (mImageView != null) {
			mImageView.post(new Runnable() {

				@Override
				public void run() {
					loadImage();
				}
			});
		}
	}

	/**
	 * A path in the data value wins only if that file exists. Otherwise the file value is used
	 * when it is a byte array or a File. Any other file value gives null. With inJustDecodeBounds
	 * set, this returns null and fills only the out fields of the options.
	 */
	private Bitmap decodeFile(FileItem aFileItem, BitmapFactory.Options aOptions) {
		Bitmap bitmap = null;
		String filePath = aFileItem.getOneToOneSO().getDataValue();
		Object data = aFileItem.getOneToOneSO().getFileValue();
		File file1 = null;
		if (filePath != null) {
			file1 = new File(filePath);
		}

		if ((file1 != null) && (file1.exists())) {
			bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath(), aOptions);
		} else if (data instanceof byte[]) {
			bitmap = BitmapFactory.decodeByteArray((byte[]) data, 0, ((byte[]) data).length, aOptions);
		} else if (data instanceof File) {
			bitmap = BitmapFactory.decodeFile(((File) data).getAbsolutePath(), aOptions);
		}
		return bitmap;
	}

	// Checks the given dimensions (width and height from options) and scales
	// the image down to fit the specified dimensions. This is used to make
	// sure the image isn't larger than we can show on the screen.
	private int calculateInSampleSize(BitmapFactory.Options aOptions, int aWidth, int aHeight) {
		// Check the dimensions of the image we got.
		final int height = aOptions.outHeight;
		final int width = aOptions.outWidth;
		int inSampleSize = 1;

		// If the image we got is bigger than the requested size we need to
		// scale it down.
		if ((height > aHeight) || (width > aWidth)) {
			// Use the ratio of the image's smaller dimension to scale both
			// dimensions.
			if (width > height) {
				// Example: a 4000x3000 image in a 1000x800 view uses height, giving ceil(3000/800
				// + 0.5) = ceil(4.25) = 5.
				inSampleSize = (int)FloatMath.ceil((float)height / (float)aHeight + 0.5f);
			} else {
				inSampleSize = (int)FloatMath.ceil((float)width / (float)aWidth + 0.5f);
			}
		}

		return inSampleSize;
	}
}
