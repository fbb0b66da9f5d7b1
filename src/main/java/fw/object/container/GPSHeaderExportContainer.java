/*
 * Exports one summary row per GPS feature of each record: record, user, field and instance ids,
 * feature type, point count, length and area. Rows accumulate in the inherited row table across
 * addRecord calls, and the column titles live in a separate header container built in the
 * constructor.
 */
package fw.object.container;

import fw.object.structure.ApplicationSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.RecordSO;
import fw.util.ApplicationConstants;
import fw.util.db.IDatabaseValueRetriever;

import java.util.List;

/**
 * This class implements GPS Data export functionality
 *
 */
public class GPSHeaderExportContainer  extends ExportContainer
{
	/**
	 * Next row index. It is never reset, so each addRecord call continues below the previous
	 * record's rows.
	 */
	private int rowCount = 0;
	
	private ExportContainer header;
	
	//Column values
	private static final int RECORD_ID_COL = 0;
	private static final int USER_ID_COL = 1;
	private static final int FIELD_ID_COL = 2;
	private static final int MTOHD_ID_COL = 3;
	private static final int FEATURE_TYPE_COL = 4;
	private static final int FEATURE_NUMPOINTS_COL = 5;
	private static final int FEATURE_LENGTH_COL = 6;
	private static final int FEATURE_AREA_COL = 7;
	
	public GPSHeaderExportContainer(ApplicationSO appSO, IDatabaseValueRetriever retriever) 
	{
		super(appSO, retriever);
		this._initHeaders();
	}


	private void _initHeaders()
	{
		this.header = new HeaderContainer(this.getApplicationSO());
		// Titles are written into row 0 of the header container, because rowCount is still 0
		// during construction.
		this.header.setCellValue(GPSHeaderExportContainer.RECORD_ID_COL, this.rowCount, "Record ID");
		this.header.setCellValue(GPSHeaderExportContainer.USER_ID_COL, this.rowCount, "User ID");
		this.header.setCellValue(GPSHeaderExportContainer.FIELD_ID_COL, this.rowCount, "Field ID");
		this.header.setCellValue(GPSHeaderExportContainer.MTOHD_ID_COL, this.rowCount, "Instance ID");
		this.header.setCellValue(GPSHeaderExportContainer.FEATURE_TYPE_COL, this.rowCount, "Feature Type");
		this.header.setCellValue(GPSHeaderExportContainer.FEATURE_NUMPOINTS_COL, this.rowCount, "# Points");
		this.header.setCellValue(GPSHeaderExportContainer.FEATURE_LENGTH_COL, this.rowCount, "Length/Circumf");
		this.header.setCellValue(GPSHeaderExportContainer.FEATURE_AREA_COL, this.rowCount, "Area");
	}

	private void _setRow(RecordSO so, GPSFeatureSO nextSO, int row)
	{
		this.setCellValue(GPSHeaderExportContainer.RECORD_ID_COL, row, so.getExternalRecordID());
		this.setCellValue(GPSHeaderExportContainer.USER_ID_COL, row, this.getUserName(nextSO.getUserId()));
		this.setCellValue(GPSHeaderExportContainer.FIELD_ID_COL, row, String.valueOf(nextSO.getFieldId()));
		this.setCellValue(GPSHeaderExportContainer.MTOHD_ID_COL, row, this.getExternalInstanceID(so, nextSO));
		this.setCellValue(GPSHeaderExportContainer.FEATURE_TYPE_COL, row, ApplicationConstants.getStringGPSType(nextSO.getType()));
		// The point count is the feature's size, the same count the data export walks to make one
		// row per point.
		this.setCellValue(GPSHeaderExportContainer.FEATURE_NUMPOINTS_COL, row, String.valueOf(nextSO.size()));
		// The flag passed to getLength is true only for polygon features.
		this.setCellValue(GPSHeaderExportContainer.FEATURE_LENGTH_COL, row, String.valueOf(nextSO.getLength(nextSO.getType() == ApplicationConstants.GPS_FEATURE_TYPE_POLY)));
		
		// type 3 features are closed shapes and have an area
		if(nextSO.getType() == ApplicationConstants.GPS_FEATURE_TYPE_POLY)
		{
			this.setCellValue(GPSHeaderExportContainer.FEATURE_AREA_COL, row, String.valueOf(nextSO.getFeatureArea()));
		}
		else
		{
			// Non-polygon features always report an area of "0.0".
			this.setCellValue(GPSHeaderExportContainer.FEATURE_AREA_COL, row, "0.0");
		}
	}
	
	public ExportContainer getHeader()
	{
		return this.header;
	}
	
	public void addRecord(RecordSO so)
	{
		List v = so.getGPSFeatures();
		int size = v.size();
		for(int x = 0; x < size; x++)
		{
			GPSFeatureSO nextSO = (GPSFeatureSO)v.get(x);
				this._setRow(so, nextSO, this.rowCount++);
		}
	}	
	
    /**
     * Returns null when the record or feature is null or the feature has no many-to-one id (0).
     * Otherwise it prefers the external header id of the matching level-2 instance in the record.
     * If the record has no such instance, it falls back to the retriever-based lookup, which
     * returns the internal id on a 0 or -1 result.
     */
    protected String getExternalInstanceID(RecordSO record, GPSFeatureSO gpsFeature)
    {
        String externalInstanceID = null;
        if (record != null && gpsFeature != null && gpsFeature.getMTOHDId() != 0L)
        {
            ManyToOneSO manyInstance = record.findLevel2SO(gpsFeature.getMTOHDId());
            if (manyInstance != null)
            {
                externalInstanceID = String.valueOf(manyInstance.getExternalHeaderID());
            }
            else
            {
                externalInstanceID = String.valueOf(this.getExternalInstanceID(gpsFeature.getRecordId(), gpsFeature.getUserId(), gpsFeature.getMTOHDId()));
            }
        }
        return externalInstanceID;
    }
}
