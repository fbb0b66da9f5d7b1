/*
 * Holds an event jar's ID, group, type and name, with its content kept either as raw bytes or as
 * an arbitrary object, depending on the constructor used. It only has plain accessors, with no
 * checks on the values.
 */
package fw.object.structure;

public class EventJarSO 
{
	private int ID;
	private int groupID;
	private int type;
	private byte[] jarFile;
	private String jarName;
	private Object jarFileObject;
	
	/**
	 * Leaves jarFileObject null; the other constructor leaves jarFile null instead.
	 */
	public EventJarSO(int ID, int groupID, int type, String jarName, 
			byte[] jarFile)
	{
		this.ID = ID;
		this.groupID = groupID;
		this.type = type;
		this.jarName = jarName;
		this.jarFile = jarFile;
	}

	public EventJarSO(int ID, int groupID, int type, String jarName, 
			Object jarFileObject)
	{
		this.ID = ID;
		this.groupID = groupID;
		this.type = type;
		this.jarName = jarName;
		this.setJarFileObject(jarFileObject);
	}
	
	public int getID()
	{
		return ID;
	}
	public void setID(int id)
	{
		ID = id;
	}
	public int getGroupID()
	{
		return groupID;
	}
	public void setGroupID(int groupID)
	{
		this.groupID = groupID;
	}
	public byte[] getJarFile()
	{
		return jarFile;
	}
	public void setJarFile(byte[] jarFile)
	{
		this.jarFile = jarFile;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setJarName(String jarName)
	{
		this.jarName = jarName;
	}

	public String getJarName()
	{
		return jarName;
	}

	public void setJarFileObject(Object jarFileObject)
	{
		this.jarFileObject = jarFileObject;
	}

	public Object getJarFileObject()
	{
		return jarFileObject;
	}
}
