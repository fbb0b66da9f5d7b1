package fw.lookup;

/**
 * This <code>AdminStates</code> class holds all of the 
 * possible administration states.
 */
public class AdminStates
{
	/** The one of the unique admin states  */
	static public final int UNKNOWN = 0;
	/** The one of the unique admin states  */
	static public final int FREE = 1;
	/** The one of the unique admin states  */
	static public final int DEPLOYED = 2;
	/** The one of the unique admin states  */
	static public final int DESIGN = 3;
	/** The one of the unique admin states  */
	static public final int DEPLOYED_DESIGN = 4;
	/** The one of the unique admin states  */
	static public final int DESIGN_OTHER = 5;


	/** start index */
	static private final int FIRST_INDEX = UNKNOWN;
	
	/** String names for admin states */
	static public String [] strNames = 
			{
		"UNKNOWN",
		"FREE",
		"DEPLOYED",
		"DESIGN",
		"DEPLOYED_DESIGN",
		"DESIGN_OTHER",
	};
	

	/** retrive a string for a given index */
	static public String getName(int id)
	{
		// The id indexes strNames directly, so the array order must follow the constant values.
		// Any id outside 0 to 5, negatives included, yields "UNKNOWN".
		if(id>=0 && id<strNames.length)
		{
			return strNames[id+FIRST_INDEX];
		}
		return strNames[FIRST_INDEX];
	}


}
