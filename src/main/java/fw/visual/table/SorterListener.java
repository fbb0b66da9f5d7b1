package fw.visual.table;

/**
 * start/endSortingOperation bracket a sort; highlights are fetched before reordering and reapplied
 * after it.
 */
public interface SorterListener
{
	public void reHighlight(); // re-highlight specific cells

	public void fetchHighlightedRecords(); // remember high-lighted records

	public void startSortingOperation(); // indicates start of sorting operation

	public void endSortingOperation(); // indicates end of sorting operation

}
