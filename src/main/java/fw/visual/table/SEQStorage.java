/*
 * Holds a single shared store for table seq values and highlighted record IDs. getSEQ returns the
 * live table, not a copy. reset clears both, while resetSEQ clears only the seq table.
 */
package fw.visual.table;

import java.util.Hashtable;

/**
 * Class, which stores table seq values and higlighted records for sorting
 */

public class SEQStorage
{
	static private SEQStorage instance = null;
	private int[] highlightedRecords;

	private Hashtable seqHash = new Hashtable();

	static public SEQStorage instance()
	{
		if (instance == null)
			instance = new SEQStorage();
		return instance;
	}


	private SEQStorage()
	{
	}

	public void reset()
	{
		seqHash.clear();
		highlightedRecords = null;
	}

	public void resetSEQ()
	{
		seqHash.clear();
	}

	public Hashtable getSEQ()
	{
		return seqHash;
	}


	public int[] getRecords()
	{
		return highlightedRecords;
	}


	public void setRecords(int[] IDs)
	{
		highlightedRecords = IDs;
	}

}
