/*
 * Keeps one DexClassLoader per dex, apk or jar file, keyed by absolute path, and answers class and
 * resource lookups by asking each loader in turn and returning the first hit. Files come from the
 * constructor's URLs or from addFilePath. Each file gets its own optimized-output directory under
 * the app data directory's "dex" folder, named after the file without its extension.
 * removeFilePath drops a loader and clears that directory. HashMap iteration order decides which
 * loader answers when two files hold the same class or resource.
 */
package com.peldarex.android.controller;

import dalvik.system.DexClassLoader;

import fw.controller.ILibraryClassLoader;
import fw.util.FileUtil;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A class loader that loads classes from dex, apk and jar files, searching directories recursively for them.
 */
public class DexFileClassLoader extends ClassLoader implements ILibraryClassLoader{

	 /**
	  * Passed as the parent of each DexClassLoader created here.
	  */
	 private ClassLoader parent;

	 /**
	  * Keyed by absolute path, so adding the same file again replaces its loader.
	  */
	 private HashMap<String, DexClassLoader> classLoaders;
	 private String cacheDir;
	 private static final String DEX_CACHE_DIR = "dex";
	 
	 public DexFileClassLoader(URL[] urls, ClassLoader parent) {

		 this.parent = parent;
		
		 classLoaders = new HashMap<String, DexClassLoader>();
		 cacheDir = Retriever.instance().getAppDataDirectory() + File.separator + DEX_CACHE_DIR;
		 for (URL url : urls) {
			 addURL(url);
		 }
	}

	/**
	 * Dots become slashes before each loader is asked; for example, a.b.C is requested as a/b/C. A
	 * null name, or no loader finding the class, ends in ClassNotFoundException.
	 */
	public Class loadClass(String canonicalName) throws ClassNotFoundException {
		 
		 Class foundClass = null;

		 if (canonicalName!=null) {
			 String classPath = canonicalName.replace(".", "/");
			 //Try each loaded dex file until one has the class.
			 for (DexClassLoader classLoader : classLoaders.values()) {
				 try {
					 foundClass = classLoader.loadClass(classPath);
					 if (foundClass!=null) {
						 break;
					 }
				 } catch (ClassNotFoundException e) {
				 }
			 }
		 }
		 if (foundClass==null) {
			 throw new ClassNotFoundException(canonicalName);
		 }
		 return foundClass;
	 }

	public void addFilePath(String filePath) {
		 File file = new File(filePath);
		 addFilePath(file);
	}
	
	public void addURL(URL url) { 
		File file = new File(url.getFile());
		addFilePath(file);
	}
	
	/**
	 * The extension is checked before isDirectory, so matching files are added directly. Other
	 * files are skipped, directories are walked, and a null listFiles result ends that branch.
	 */
	private void addFilePath(File file) {
		if (isValidExtension(file.getName())) addDexFile(file);
		else if (file.isDirectory()) {
			//Look at directory for dex files.
			File[] files = file.listFiles();
			if (files!=null) {
				for (File aFile : files) {
					addFilePath(aFile);
				}
			}
		}
	}

	 private void addDexFile(File file) {
		 try {
			 File dexOutputDir = getDexCacheForFile(file);
			 DexClassLoader classLoader = new DexClassLoader(file.getAbsolutePath(), dexOutputDir.getAbsolutePath(), null, parent);
			 classLoaders.put(file.getAbsolutePath(), classLoader);
		 }
		 catch (Exception e) {
			Logger.error("Unable to add a dex file", e);	 
		 }
	 }
	 
	 /**
	  * For example, plugin.jar maps to dex/plugin under the app data directory, and a name without
	  * a dot is used whole. Files with the same base name, such as lib.jar and lib.dex, map to the
	  * same directory.
	  */
	 private File getDexCacheForFile(File file) {
		 String nameOfFile = file.getName();
		 int dotIndex = nameOfFile.lastIndexOf(".");
		 if (dotIndex != -1) {
			 nameOfFile = nameOfFile.substring(0,dotIndex);
		 }
		 File dexOutputDir = new File(cacheDir,nameOfFile);
		 if (!dexOutputDir.exists()) {
			 dexOutputDir.mkdirs(); 
		 }
		 return dexOutputDir;
	 }
	 
	 private static final String[] VALID_EXTENSIONS = {".dex", ".apk", ".jar"};
	 
	 /**
	  * The match is case-sensitive, so a name ending in ".JAR" is not accepted.
	  */
	 private static boolean isValidExtension(String fileName) {
		if (fileName!=null) {
			for (String extension : VALID_EXTENSIONS) {
				if (fileName.endsWith(extension)) {
					return true;
				}
			}
		}
 		return false;
	 }

	 
	 /**
	  * filePath must be the same absolute path that was used as the key; any other spelling finds
	  * nothing and leaves the cache directory untouched.
	  */
	 public void removeFilePath(String filePath) {
		DexClassLoader classLoader = classLoaders.remove(filePath);
		 if (classLoader!=null) {
			 File dexCache = getDexCacheForFile(new File(filePath));
			 FileUtil.clearDirectory(dexCache);
		 }
	 }
	 
	 /**
	  * Returns the first resource any loader finds, or null when none has it.
	  */
	 @Override
	protected URL findResource(String resName) {
		URL result = null;
	 	if (classLoaders!=null) {
	 		Iterator<DexClassLoader> clIt = classLoaders.values().iterator();
	 		while (clIt.hasNext()) {
	 			DexClassLoader dexCl = clIt.next();
	 			result = dexCl.getResource(resName);
	 			if (result!=null) {
	 				return result;
	 			}
	 		}
	 	}
	 	return result;		
	  }

	public InputStream finResourceAsStream(String resName) {
		InputStream result = null;
	 	if (classLoaders!=null) {
	 		Iterator<DexClassLoader> clIt = classLoaders.values().iterator();
	 		while (clIt.hasNext()) {
	 			DexClassLoader dexCl = clIt.next();
	 			result = dexCl.getResourceAsStream(resName);
	 			if (result!=null) {
	 				return result;
	 			}
	 		}
	 	}
	 	return result;		
	 }
	 
}
