/*
 * Encodes a Bitmap as JPEG bytes at quality 100 into an in-memory stream, and registers itself as
 * the shared encoder instance when constructed.
 */
package com.peldarex.android.visual.util;

import android.graphics.Bitmap;

import fw.util.JPEGEncoderUtil;

import java.io.ByteArrayOutputStream;

public class JPEGEncoder extends JPEGEncoderUtil {
	
	public JPEGEncoder() {
		setInstance(this);
	}

	public byte[] encode(Object imageObject) {
		Bitmap bitmap = (Bitmap) imageObject;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);		
		return bos.toByteArray();
	}
}
