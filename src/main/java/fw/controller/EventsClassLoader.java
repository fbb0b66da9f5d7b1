/*
 * Class loader over a list of library URLs that logs its own URLs and, when the parent is also a
 * URL loader, the parent's URLs at the finest level. Further paths can be appended after
 * construction: addFilePath turns a path into a URL through FileUtil and logs, rather than throws,
 * a malformed URL.
 */
package fw.controller;

import fw.util.FileUtil;
import fw.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class EventsClassLoader extends URLClassLoader implements
		ILibraryClassLoader
{

	boolean hasBeenLoaded = false;

	public EventsClassLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);

		if (urls != null)
		{
			for (int i = 0; i < urls.length; i++)
			{
				Logger.finest("EventsClassLoader URL: init: " + urls[i]);
			}
		}

		Logger.finest("EventsClassLoader URL parent: " + parent);

		if (parent instanceof URLClassLoader)
		{
			URL[] urLs = ((URLClassLoader) parent).getURLs();
			if (urLs != null)
			{
				for (int i = 0; i < urLs.length; i++)
				{
					Logger.finest("EventsClassLoader URL: parent: " + urLs[i]);
				}
			}
		}
	}

	public void addFilePath(String libraryPath)
	{
		try
		{
			Logger.finest("EventsClassLoader URL: addFilePath: path: " + libraryPath);
			Logger.finest("EventsClassLoader URL: addFilePath: URL: " + FileUtil.getURL(libraryPath));
			this.addURL(FileUtil.getURL(libraryPath));
		} catch (MalformedURLException ex)
		{
			Logger.error(ex);
		}
	}

	public void removeFilePath(String filePath)
	{
	}

	/**
	 * Overriding with public access widens the inherited protected method, so any holder of this
	 * loader can append URLs.
	 */
	public void addURL(URL url)
	{
		super.addURL(url);
		Logger.finest("EventsClassLoader URL: addURL: " + url);
	}
}
