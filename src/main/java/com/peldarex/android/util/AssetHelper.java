/*
 * Copies a folder of Android assets, including its subfolders, into a directory on the file
 * system. copyAssets walks the tree with a queue of relative paths. saveFile streams each leaf
 * entry to the same relative path under the output directory.
 */
package com.peldarex.android.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetHelper {
	
	public void copyAssets(AssetManager assets, String path, File outputPath) throws Exception {
		if (assets != null) {
			String[] files = assets.list(path);
			if (files != null) {
				List<AssetFile> filesToSave = new ArrayList<AssetHelper.AssetFile>();
				for (String file : files) {
					filesToSave.add(new AssetFile(file));
				}
				while (! filesToSave.isEmpty()) {
					AssetFile assetFile = filesToSave.remove(0);
					// We have a directory or a file, check the directory
					files = assets.list(path + "/" + assetFile.filePath);
					if (files != null && files.length > 0) {
						for (String file : files) {
							filesToSave.add(new AssetFile(assetFile.filePath, file)); 
						}
					} else { // We have a file
						saveFile(assets, outputPath, path, assetFile);
					}
				}
			}
		}
	}
	
	private void saveFile(AssetManager assets, File outputPath, String assetsPath, AssetFile assetFile) throws Exception {
		if (assets != null && outputPath != null && assetFile != null) {
			File fileToSave = new File(outputPath, assetFile.filePath);
			// Creates any missing parent directories before writing.
			fileToSave.getParentFile().mkdirs();
			InputStream inStream = assets.open(assetsPath + "/" + assetFile.filePath);
			OutputStream outStream;
			try {
				// If the output file cannot be opened, the input stream is closed before the
				// exception is rethrown.
				outStream = new FileOutputStream(fileToSave);
			} catch (Exception e) {
				inStream.close();
				throw e;
			}
			try {
				byte[] buffer = new byte[1024];
				int numRead;
				while ((numRead = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, numRead);
				}
				outStream.flush();
			} finally {
				inStream.close();
				outStream.close();
			}
		}
	}
	
	class AssetFile {
		public final String filePath;
		
		public AssetFile(String path, String name) {
			filePath = path + "/" + name;
		}
		
		public AssetFile(String name) {
			filePath = name;
		}
	}
}
