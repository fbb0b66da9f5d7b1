package fw.visual.table;

/**
 * this class is directive for table records sorting
 * it contains column number and order (number), and order used for column
 */

public class Directive
{
	public static final int ASCENDING=1;
	public static final int DESCENDING=-1;
	public static final int NOT_SORTED=0;

	/**
	 * The constructor does not set order, so it stays 0 until assigned.
	 */
	public int order; // order of sorting (first,second, third)
	public int column; // column number used for sorting
	/**
	 * Expected to hold ASCENDING, DESCENDING or NOT_SORTED.
	 */
	public int direction; // sort desc or asc

	public Directive(int column,int direction)
	{
		this.column=column;
		this.direction=direction;
	}


}
