/*
 * Builds an export table with one row per many-to-one instance of each added record, rather than
 * one row per record. The constructor sets the screen, then fills a separate HeaderContainer row
 * with four fixed titles followed by one label per field, in getFields order. addRecord writes
 * rows in the same column layout, with field values starting at column 4. currentRow carries over
 * between addRecord calls, so rows from successive records follow one another without gaps.
 */
package fw.object.container;

import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.db.IDatabaseValueRetriever;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: ManyExportContainer</p>
 * <p>Description: This is a utility to make writing out the many record values easy.</p>
 */
public class ManyExportContainer extends ExportContainer
{

    /**
     * Columns 0 to 3 are fixed, and the field at position n in getFields lands in column 4 + n.
     */
    private static int RECORD_ID_COL = 0;
    private static int USER_ID_COL = 1;
    private static int INSTANCE_ID_COL = 2;
    private static int PARENT_INSTACE_ID_COL = 3;

    private static int FIELD_COL_START = 4;

    private ExportContainer header;
    private int currentRow;

    public ManyExportContainer(ApplicationSO appSO, ScreenSO screenSO, IDatabaseValueRetriever dbRetriever)
    {
        super(appSO, dbRetriever);
        setScreenSO(screenSO);
        _initHeaders();

        currentRow = 0;
    }

    private void _initHeaders()
    {
        HeaderContainer headerContainer = new HeaderContainer(getApplicationSO());
        List fieldSOs = getFields();
        int colCount = 0;
        headerContainer.setCellValue(RECORD_ID_COL, 0, "Record ID");
        headerContainer.setCellValue(USER_ID_COL, 0, "User ID");
        headerContainer.setCellValue(INSTANCE_ID_COL, 0, "Instance ID");
        headerContainer.setCellValue(PARENT_INSTACE_ID_COL, 0, "Parent Instance ID");
        if (fieldSOs != null)
        {
            Iterator iterFields = fieldSOs.iterator();
            while (iterFields.hasNext())
            {
                FieldSO nextFieldSO = (FieldSO)iterFields.next();
                // Labels follow the same order as the field values written in addRecord, so header
                // and data columns line up.
                headerContainer.setCellValue(FIELD_COL_START + colCount, 0, nextFieldSO.getLabel());
                colCount++;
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
        // A record with no instances of this screen adds no rows.
        Vector instances = recordSO.getManyScreenInstances(screenSO);
        for (int i = 0; i < instances.size(); i++) {
            ManyToOneInstance instance = (ManyToOneInstance) instances.elementAt(i);
            setCellValue(INSTANCE_ID_COL, currentRow, String.valueOf(instance.getManyToOneSO().getExternalHeaderID()));
            setCellValue(RECORD_ID_COL, currentRow, String.valueOf(recordSO.getExternalRecordID()));
            setCellValue(USER_ID_COL, currentRow, getUserName(recordSO.getUserID()));
            // A parent id of 0 means the instance has no parent. If the id is set but findLevel2SO
            // finds nothing, that row's parent column is left unset.
            if (instance.getManyToOneSO().getParentInstanceID() != 0) {
                ManyToOneSO parentInstance = recordSO.findLevel2SO(instance.getManyToOneSO().getParentInstanceID());
                if (parentInstance != null)
                setCellValue(PARENT_INSTACE_ID_COL, currentRow, String.valueOf(parentInstance.getExternalHeaderID()));
            }

            List fieldSOs = getFields();
            if (fieldSOs != null) {
                Iterator iterFields = fieldSOs.iterator();
                int colCount = 0;
                while (iterFields.hasNext()) {
                    FieldSO nextFieldSO = (FieldSO) iterFields.next();
                    // Values are read by instance id, so each row holds that instance's own field
                    // values.
                    Object value = getFieldValue(nextFieldSO, recordSO,
                                                 instance.getInstanceId());
                    setCellValue(FIELD_COL_START + colCount, currentRow, value);
                    colCount++;
                }
            }
            currentRow++;
        }
    }
}
