package fw.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Centralized class to handle zipping and unzipping.
 */
public class ZipUtils
{

	public static final void copyInputStream(InputStream in, OutputStream out) throws IOException
  {
  	byte[] buffer = new byte[1024];
  	int len;

  	while((len = in.read(buffer)) >= 0)
  	  out.write(buffer, 0, len);

  	// Both streams are closed here, so callers hand over ownership of them.
  	in.close();
  	out.close();
  }


	private static File resolveEntry(File targetDirectory, String entryName) throws IOException {
		File target = new File(targetDirectory, entryName);
		String base = new File(targetDirectory, "").getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		String path = target.getCanonicalPath();
		// Canonical paths resolve "..", "." and existing symlinks, so an entry such as "../x" is
		// rejected. The separator on the prefix stops "/out" from accepting "/out2/x". An entry
		// that resolves to the target directory itself is allowed.
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: " + entryName);
		}
		return target;
	}

	/**
	 * Unzips content from a zipped file and copies it to specified target directory
	 * 
	 * @param sourceFile zipped file
	 * @param targetDirectory target directory, where to unzip content
	 */
	public static void unzip(File sourceFile, File targetDirectory) {
		// Failures are logged and not thrown, so callers cannot detect a failed extraction. Files
		// written before the failing entry stay on disk.
		try {
			ZipFile zipFile = new ZipFile(sourceFile);

			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();

				if (entry.isDirectory()) {
					Logger.finest("Extracting directory: " + entry.getName());
					File dir = resolveEntry(targetDirectory, entry.getName());
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
				else {
					Logger.finest("Extracting file: " + entry.getName());
    				File target = resolveEntry(targetDirectory, entry.getName());
					// Create missing parent directories
					File parent = target.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(target)));
				}
			}

			zipFile.close();
		}
		catch (IOException ioe) {
			Logger.error("Unhandled exception:", ioe);
		}
	}

    /**
     * Unlike the File overload, this throws its errors, and it closes the given stream when done.
     */
    public static void unzip(InputStream fileInputStream, File targetDirectory) throws IOException {             
        ZipEntry entry;
        ZipInputStream zis = new ZipInputStream(fileInputStream);
        while ((entry = zis.getNextEntry()) != null) {
            File file = resolveEntry(targetDirectory, entry.getName());
            // Create missing parent directories
            File parent = file.getParentFile();
            // Parents are created before the directory check, so a file can be written even when
            // its directory entry is absent or comes later.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!entry.isDirectory()) {
                Logger.finest("Extracting entry: " + file.getAbsolutePath());
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int numRead;
                while ((numRead = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, numRead);
                }
                fos.close();
            } else {
                Logger.finest("Creating directory: " + file.getAbsolutePath());
                file.mkdirs();
            }
            zis.closeEntry();
        }
        zis.close();
        fileInputStream.close();
    }
    
	/**
	 * Zip a file or directory contents
	 * 
	 * @param fileToZip
	 *            file or directory to be zipped
	 * @param zipFile
	 *            name and address of target zip file
	 * @throws IOException
	 */
	public static synchronized void zip(File fileToZip, File zipFile)
			throws IOException {
		// zip and writeFileToZip are synchronized on the class, so only one archive is written at
		// a time.
		ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(
				zipFile));
		writeFileToZip(fileToZip, null, stream);
		stream.flush();
		stream.close();
	}

	/**
	 * Entry names use File.separator, so on Windows they contain backslashes. The first level is
	 * the zipped file's own name; zipping "data" gives "data/a.txt".
	 */
	private static synchronized void writeFileToZip(File file, String pathPrefix, ZipOutputStream stream) throws IOException {
		byte[] buffer = new byte[1024];
		int read;

		// Get the name of the file
		String entryName = file.getName();

		// If it is a directory, add a trailing separator
		if (file.isDirectory())
			entryName += File.separator;

		// Add a "path" to be added to the file, if given
		if (pathPrefix != null)
			entryName = pathPrefix + File.separator + entryName;

		// Build the entry
		ZipEntry entry = new ZipEntry(entryName);

		// Set time stamp
		entry.setTime(file.lastModified());

		// If it is not a directory, write its content
		if (!file.isDirectory()) {
			// The size is set up front, so the file must not change length while it is being read,
			// or closing the entry fails.
			entry.setSize(file.length());

			// Put the next entry
			stream.putNextEntry(entry);

			FileInputStream fileStream = new FileInputStream(file);
			while ((read = fileStream.read(buffer)) != -1)
				stream.write(buffer, 0, read);

			fileStream.close();
			stream.closeEntry();
		} else {
			// This is a dir - need to scan it

			// First let's create a path name to be pass further
			String childPrefix = pathPrefix != null ? pathPrefix
					+ File.separator + file.getName() : file.getName();

			// Getting all files in the given dir
			File[] childFiles = file.listFiles();

			// Only empty directories get their own entry; the others appear only through their
			// children's paths.
			if (childFiles.length == 0) {
				// Here we add an empty dir
				stream.putNextEntry(entry);
				stream.closeEntry();
			} else
				// Here we start a recursion to zip internal files and dirs
				for (int j = 0; j < childFiles.length; j++)
					writeFileToZip(childFiles[j], childPrefix, stream);
		}
	}

}
