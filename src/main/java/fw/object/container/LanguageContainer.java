package fw.object.container;

import java.io.Serializable;

/**
 * A language of an application or list: its id, its name and an optional description.
 */
public class LanguageContainer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;

	public LanguageContainer(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
