package fw.visual;

import java.util.Objects;

/**
 * A check box option offered in a search: the name shown and the value searched for.
 */
public class CheckboxValue
{
	public String name;
	public String value;

	public CheckboxValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	/**
	 * Equal when name and value are equal, so a value looked up again finds its entry in a list.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof CheckboxValue))
			return false;
		CheckboxValue other = (CheckboxValue) o;
		return Objects.equals(name, other.name) && Objects.equals(value, other.value);
	}

	public int hashCode()
	{
		return Objects.hash(name, value);
	}

	/**
	 * The name, as list adapters show it.
	 */
	public String toString()
	{
		return name;
	}
}
