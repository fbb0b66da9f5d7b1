package fw.controller;

import java.net.URL;

/**
 * Trieda, ktora zabezpecuje nahranie triedy pre Class.forName()
 */
public interface ILibraryClassLoader {

	public void addURL(URL url);
	public void addFilePath(String path);
	public void removeFilePath(String path);
	/**
	 * Throws ClassNotFoundException when the name cannot be resolved.
	 */
	public Class loadClass(String name) throws java.lang.ClassNotFoundException;
}
