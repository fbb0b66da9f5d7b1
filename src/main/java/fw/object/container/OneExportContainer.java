/*
 * Builds an export table with one row per record for a single screen. Column 0 holds the record
 * ID, column 1 the user name, and the fields follow from column 2 in getFields order. The
 * constructor builds a matching header row but adds field labels only for a one-to-one screen;
 * addRecord fills one row and moves on to the next.
 */
package fw.object.container;

import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.db.IDatabaseValueRetriever;

import java.util.Iterator;
import java.util.List;

public class OneExportContainer extends ExportContainer
{

    private static int RECORD_ID_COL = 0;
    private static int USER_ID_COL = 1;

    private static int SCREEN_COL_START = 3;

    private ExportContainer header;
    /**
     * Starts at Java's default of 0 and grows by one with each addRecord call, so the third record
     * lands in row 2.
     */
    private int rowCount;

    public OneExportContainer(ApplicationSO appSO, ScreenSO screen, IDatabaseValueRetriever retriver)
    {
        super(appSO, retriver);
        setScreenSO(screen);
        _initHeaders();
    }

    private void _initHeaders()
    {
        // USER_ID_COL + 1 is 2, the first field column, and addRecord starts from the same value
        // so labels and values share columns.
        int colCount = USER_ID_COL + 1;

        HeaderContainer headerContainer = new HeaderContainer(getApplicationSO());
        headerContainer.setCellValue(RECORD_ID_COL, 0, "Record ID");
        headerContainer.setCellValue(USER_ID_COL, 0, "User ID");

        List fieldSOs;
        if (getScreenSO().getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE)
        {
            fieldSOs = getFields();
            if (fieldSOs != null)
            {
                Iterator iterFields = fieldSOs.iterator();
                while (iterFields.hasNext())
                {
                    FieldSO nextFieldSO = (FieldSO)iterFields.next();
                    headerContainer.setCellValue(colCount, 0, nextFieldSO.getLabel());
                    colCount++;
                }
            }
        }

        header = headerContainer;
    }

    public ExportContainer getHeader()
    {
        return header;
    }

    public void addRecord(RecordSO recordSO)
    {
        int colCount = USER_ID_COL + 1;
        setCellValue(RECORD_ID_COL, rowCount, "" + recordSO.getExternalRecordID());
        setCellValue(USER_ID_COL, rowCount, getUserName(recordSO.getUserID()));
        List fieldSOs = getFields();
        if (fieldSOs != null)
        {
            Iterator iterFields = fieldSOs.iterator();
            while (iterFields.hasNext())
            {
                FieldSO nextFieldSO = (FieldSO)iterFields.next();
                // Reads with instance id 0L, instead of the per-instance ids that
                // ManyExportContainer passes.
                Object value = getFieldValue(nextFieldSO, recordSO, 0L);
                setCellValue(colCount, rowCount, value);
                colCount++;
            }
        }
        rowCount++;
    }
}
