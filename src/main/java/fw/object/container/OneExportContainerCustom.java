/*
 * Lays out exported records as a grid: a separate header container holds one row of column labels,
 * and each addRecord call fills the next row of this container. Columns 0 and 1 hold the record ID
 * and user name, and both initHeader and addRecord walk oneToOneFields in list order from column
 * 2. Header labels and row values therefore line up only while that list keeps its order.
 */
package fw.object.container;

import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.RecordSO;
import fw.util.db.IDatabaseValueRetriever;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * This is the most primary container to hold the records data 
 * 
 */
public class OneExportContainerCustom extends ExportContainer
{
 
	private static int RECORD_ID_COL = 0;
	private static int USER_ID_COL   = RECORD_ID_COL + 1;

	private HeaderContainer header;
	/**
	 * Index of the next row to fill; starts at 0 and advances once per addRecord call.
	 */
	private int rowCount;
	
	private List oneToOneFields;
	
	public OneExportContainerCustom(ApplicationSO appSO, List oneToOneFields, IDatabaseValueRetriever valueRetriever)
	{
		super(appSO, valueRetriever);
		
		// Must be assigned before initHeader runs, because the header loop iterates this list.
		this.oneToOneFields = oneToOneFields;
		initHeader();
	}
	
	private void initHeader()
	{
		int colCount = USER_ID_COL + 1;
		
		header = new HeaderContainer(getApplicationSO());
		
		header.setCellValue(RECORD_ID_COL, 0, "Record ID");
		header.setCellValue(USER_ID_COL,   0, "User ID");
		
		FieldSO nextFieldSO;
		for (Iterator iterFields = oneToOneFields.iterator(); iterFields.hasNext(); )
		{
			nextFieldSO = (FieldSO)iterFields.next();
			
			header.setCellValue(colCount, 0, nextFieldSO.getLabel());
			
			++colCount;
		}
 	}
	
	public void addRecord(RecordSO recordSO)
	{
		int colCount = USER_ID_COL + 1;
		
		setCellValue(RECORD_ID_COL, rowCount, recordSO.getExternalRecordID());
		setCellValue(USER_ID_COL,   rowCount, getUserName(recordSO.getUserID()));
		
		Object value;
		FieldSO nextFieldSO;
		for (Iterator iterFields = oneToOneFields.iterator(); iterFields.hasNext(); )
		{
			nextFieldSO = (FieldSO)iterFields.next();
			// Each field column takes the inherited getFieldValue result, called with 0L for every
			// field.
			value = getFieldValue(nextFieldSO, recordSO, 0L);
			setCellValue(colCount, rowCount, value);
			
			++colCount;
		}
		
		++rowCount;
	}

	public ExportContainer getHeader()
	{
		return header;
	}

}
