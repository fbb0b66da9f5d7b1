/*
 * Maps product names to IDs and back. The IDs run consecutively from CONSOLE (201) to
 * ADMINISTRATOR (205), and strNames lists the names in the same order, so an ID minus CONSOLE
 * gives its array index.
 */
package fw.lookup;

/**
 * This <code>ProductTypes</code> class holds all of the possible product IDs
 */
public class ProductTypes
{
	static public final int CONSOLE = 201;
	static public final int DESIGNER = CONSOLE + 1;
	static public final int INTEGRATION = CONSOLE + 2;
	static public final int CLIENT = CONSOLE + 3;
	static public final int ADMINISTRATOR = CONSOLE + 4;
	
	static public String [] strNames = {
		"Console",
		"Designer",
		"Integration",
		"Client",
		"Administrator"
	};

	static public int [] productIDs = {
			CONSOLE,
			DESIGNER,
			INTEGRATION,
			CLIENT,
			ADMINISTRATOR};

	static public String getName(int id)
	{
		// Example: CLIENT (204) - 201 = index 3, which is "Client". id must lie in 201 to 205,
		// since other values fall outside the array.
		return strNames[id-CONSOLE];
	}

	static public int getID(String name)
	{
	  // Stays -1 when name matches none of the five names or the "toolkit" alias. Matching ignores
	  // case, and name must not be null.
	  int id = -1;

		if (name.equalsIgnoreCase(strNames[0]))
		{
      id = CONSOLE;
		}
		else if (name.equalsIgnoreCase(strNames[1]))
		{
      id = DESIGNER;
		}
		else if (name.equalsIgnoreCase(strNames[2]))
		{
      id = INTEGRATION;
		}
		else if (name.equalsIgnoreCase(strNames[3]))
		{
      id = CLIENT;
		}
		else if (name.equalsIgnoreCase(strNames[4]))
		{
      id = ADMINISTRATOR;
		}
    else if (name.equalsIgnoreCase("toolkit"))
    {
      // The "toolkit" alias maps to the same ID as "Integration".
      id = INTEGRATION;
    }
		return id;
	}
}
