package fw.util.xml.filepanel;

/**
 * A FileType entry of the file panel settings: the name shown, the extension and the application
 * that opens such files.
 */
public class FileType
{
	private String name;
	private String extension;
	private String application;

	public FileType(String name, String extension, String application)
	{
		this.name = name;
		this.extension = extension;
		this.application = application;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getExtension()
	{
		return extension;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public String getApplication()
	{
		return application;
	}

	public void setApplication(String application)
	{
		this.application = application;
	}
}
