package fw.object.container;

/**
 * A named placeholder parameter of an XML template, with its value and type.
 */
public class ParameterObject
{
	private String name;
	private String value;
	private int type;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
