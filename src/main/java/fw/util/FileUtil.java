package fw.util;

import fw.controller.IProgressMonitor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * FileUtil allows files and directories to be easily managed.
 */
public class FileUtil
{
	/**
	 * Clears a directory of all its files and subfolders.
	 * 
	 * @param dir The directory's fully qualified path.
	 */
	public static void clearDirectory(String dir)
	{
		FileUtil.clearDirectory(new File(dir), false);
	}

	/**
	 * Clears a directory of all its files and subfolders.
	 * 
	 * @param dirFile The directory's File handle.
	 */
	public static void clearDirectory(File dirFile)
	{
		FileUtil.clearDirectory(dirFile, false);
	}
		
	/**
	 * Clears the contents of a directory. This is a recursive function so all subfolders will be cleared as well.
	 * 
	 * @param dirFile The directory to clear.
	 * @param deleteDir Determines whether the directory itself should be deleted, in addition to its contents.
	 */
	private static void clearDirectory(File dirFile, boolean deleteDir)
	{
		// A missing directory is ignored. list() gives null for a non-directory or on an I/O
		// error, and then no entry is deleted.
		if(dirFile.exists()) {
			String[] fileNames = dirFile.list();
			
			if(fileNames != null) {
				for(int i = 0; i < fileNames.length; i++) {
					// A failure on one entry is logged and the remaining entries are still
					// processed. A false return from delete is not reported.
					try {
						File nextFile = new File(dirFile, fileNames[i]);
						
						// Subdirectories are emptied before they are deleted, because File.delete
						// does not remove a directory that still has entries.
						if(nextFile.isDirectory()) {
							clearDirectory(nextFile,true);
						}else
							nextFile.delete();
					}catch(Exception ex) {
						Logger.error(ex);
					}
				}
			}
			
			// Public callers pass false, so the given directory itself is kept.
			if(deleteDir)
				dirFile.delete();
		}		
	}
	
	/**
	 * A convenience function that works with the saveFile method. In addition to saving the file, it also
	 * determines if any directories are missing from the file's path before saving and if necessary creates
	 * those before saving the file.
	 * 
	 * @param file The file to be saved.
	 * @param bytes The bytes that represent the file.
	 * @param replace Determines whether an existing file (which has the same path) should be overwitten.
	 * @return false if writing the file failed; true otherwise, also when an existing file was left untouched.
	 */
	public static boolean saveFile(File file, byte[] bytes, boolean replace)
	{
		try {
			// Writes when replace is set, when nothing exists at the path, or when the path is a
			// directory. Otherwise the existing file is left untouched.
			if(replace || !file.exists() || file.isDirectory()) {
				File parentDir = file.getParentFile();
				
				// A relative path without directories has no parent
				if(parentDir != null && !parentDir.exists())
					parentDir.mkdirs();
								
				FileOutputStream fout = new FileOutputStream(file);
				fout.write(bytes);
				fout.close();
			}
		}catch(Exception ex) {
			Logger.error(ex);
			return false;
		}
		return true;
	}

	/**
	 * Saves a file to the specified location.
	 * 
	 * @param location The file's path.
	 * @param bytes The bytes that represent the file.
	 * @param replace Determines whether an existing file (which has the same path) should be overwritten.
	 */
	public static boolean saveFile(String location, byte[] bytes, boolean replace)
	{
		return FileUtil.saveFile(new File(location), bytes, replace);
	}

	/**
	 * Saves a file to the specified location.
	 * 
	 * @param location The file's path.
	 * @param bytes The bytes that represent the file.
	 */
	public static boolean saveFile(String location, byte[] bytes)
	{
		return FileUtil.saveFile(location, bytes,true);
	}
	
	/**
	 * Reads the contents of a file.
	 * 
	 * @param location The fully qualified path of the file.
	 * @return The byte array of the file's data. Null is returned if the file does not exist.
	 */
	public static byte[] readFile(String location)
	{
		return FileUtil.readFile(new File(location));
	}
	
	/**
	 * Reads the contents of a file.
	 * 
	 * @param file The file object which specifies the location.
	 * @return The byte array of the file's data. Null is returned if the file does not exist or
	 * there is an error reading it.
	 */
	public static byte[] readFile(File file)
	{
		byte[] bytes = null;
		
		try {
			if(file.exists()) {
				FileInputStream fin = new FileInputStream(file);
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				
				byte[] buffer = new byte[1000];
				int len;
				// FileInputStream.read blocks until it reads at least one byte or reaches end of
				// file, so the loop stops only at end of file. An empty file yields an empty array
				// and a missing file yields null.
				while((len = fin.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				
				bytes = out.toByteArray();
				
				out.close();	
				fin.close();
			}
			
		}catch(Exception ex) {
			Logger.error(ex);
		}
		
		return bytes;
	}
	
	public static URL getURL(String path) throws MalformedURLException{
		File file = new File(path);
		return decode(file.toURL());
	}
	
	public static URL getURL(File file) throws MalformedURLException{
		return decode(file.toURL());
	}
	
	private static URL decode(URL encodedURL) {
		try{
			String urlStr = encodedURL.toString();
			// Decoding turns "%20" into a space and also turns every "+" into a space. On failure
			// the URL is returned unchanged.
			urlStr = URLDecoder.decode(urlStr);
			encodedURL = new URL(urlStr);
		}catch(Exception ex){
			Logger.error(ex);
		}
		return encodedURL;
	}
	
	/**
	 * Removes a file from the specified directory.
	 * 
	 * @param dirFile The directory.
	 * @param fileName The name of the file to delete.
	 */
	public static void removeFile(File dirFile, String fileName)
	{
		if(dirFile.exists() && fileName != null) {
			try {
				File file = new File(dirFile, fileName);
				if(file != null) {
					file.delete();
				}
			}catch(Exception ex) {
				Logger.error(ex);
			}
		}
	}
	
	/**
	 * A convenience function to copy one file to another; optionally given an IProgressMonitor so
	 * that progress can be reported while copying.
	 * 
	 * @param from The source file
	 * @param to The destination to copy the source file to
	 * @param monitor The progress monitor. If null, the copy will occur without any peep back.
	 * @throws Exception Thrown in case of any sort of failure
	 */
	public static void copyFile(File from, File to, IProgressMonitor monitor) throws Exception
	{
		// A null source or destination returns without copying or touching the monitor.
		if(from == null || to == null)
			return;
		
		FileInputStream inFrom = new FileInputStream(from);
	    FileOutputStream outTo = new FileOutputStream(to);
	    
	    if(monitor != null) {
		    monitor.setMinimumValue(0);
		    // The int cast covers lengths only up to 2147483647 bytes, so longer files do not fit
		    // the monitor range.
		    monitor.setMaximumValue((int)from.length());
	    }
	    
	    try {
	    	byte[] buffer = new byte[1024];
	    	
	    	int numRead;
	    	
	    	while((numRead = inFrom.read(buffer)) != -1) {
	    		outTo.write(buffer, 0, numRead);
	    		
	    		if(monitor != null)
	    			monitor.worked(numRead);
	    	}
	    	
	    	outTo.flush();
	    }finally {
	    	// The finally block closes both streams and calls done() even when the copy fails.
	    	inFrom.close();

	    	outTo.close();
	    	
	    	if(monitor != null)
	    		monitor.done();
	    }	    	    
	}
}
