/*
 * Exports GPS point data: each attribute entry of every GPS feature in a record becomes one
 * 19-column row. A row holds record, user, field and instance ids, then sequence, source,
 * position, UTM, time and quality values. The class reuses its parent's instance-id lookup but
 * builds and returns its own header. The parent constructor still builds a header of its own,
 * which getHeader here never returns.
 */
package fw.object.container;

import fw.object.structure.ApplicationSO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.RecordSO;
import fw.util.db.IDatabaseValueRetriever;

import java.util.List;

public class GPSDataExportContainer extends GPSHeaderExportContainer 
{
	/**
	 * Next data row to fill. It persists across addRecord calls, so rows from successive records
	 * follow one another, and it is separate from the parent's private counter of the same name.
	 */
	private int rowCount = 0;
	
	/**
	 * Shadows the parent's private header and is built once by _initHeaders in the constructor.
	 */
	private ExportContainer header;
	
	//Column values	
	private static final int RECORD_ID_COL = 0;
	private static final int USER_ID_COL = 1;
	private static final int FIELD_ID_COL = 2;
	private static final int MTOHD_ID_COL = 3;
	private static final int SEQ_ID_COL = 4;
	private static final int FROM_DEVICE_COL = 5;
	private static final int LAT_COL = 6;
	private static final int LONG_COL = 7;
	private static final int ALT_COL = 8;
	private static final int NORTHING_COL = 9;
	private static final int EASTING_COL = 10;
	private static final int ZONE_COL = 11;
	private static final int DATE_COL = 12;
	private static final int NUMSAT_COL = 13;
	private static final int HDOP_COL = 14;
	private static final int VDOP_COL = 15;
	private static final int PDOP_COL = 16;
	private static final int TOTAL_CAPS_COL = 17;
	private static final int STDDEV_COL = 18;
	
	public GPSDataExportContainer(ApplicationSO appSO, IDatabaseValueRetriever retriever) 
	{
		super(appSO, retriever);
		// Runs after the parent constructor has finished, so the header returned by getHeader is
		// the one built here.
		this._initHeaders();
	}

	private void _initHeaders()
	{
		this.header = new HeaderContainer(this.getApplicationSO());
		// rowCount is still 0 here, so every title goes into row 0 of the header container.
		this.header.setCellValue(GPSDataExportContainer.RECORD_ID_COL, this.rowCount, "Record ID");
		this.header.setCellValue(GPSDataExportContainer.USER_ID_COL, this.rowCount, "User ID");
		this.header.setCellValue(GPSDataExportContainer.FIELD_ID_COL, this.rowCount, "Field ID");
		this.header.setCellValue(GPSDataExportContainer.MTOHD_ID_COL, this.rowCount, "Instance ID");
		this.header.setCellValue(GPSDataExportContainer.SEQ_ID_COL, this.rowCount, "Seq");
		this.header.setCellValue(GPSDataExportContainer.FROM_DEVICE_COL, this.rowCount, "From GPS Device");
		this.header.setCellValue(GPSDataExportContainer.LAT_COL, this.rowCount, "Latitude");
		this.header.setCellValue(GPSDataExportContainer.LONG_COL, this.rowCount, "Longitude");
		this.header.setCellValue(GPSDataExportContainer.ALT_COL, this.rowCount, "Altitude");
		this.header.setCellValue(GPSDataExportContainer.NORTHING_COL, this.rowCount, "UTM Northing");
		this.header.setCellValue(GPSDataExportContainer.EASTING_COL, this.rowCount, "UTM Easting");
		this.header.setCellValue(GPSDataExportContainer.ZONE_COL, this.rowCount, "UTM Zone");
		this.header.setCellValue(GPSDataExportContainer.DATE_COL, this.rowCount, "Date");
		this.header.setCellValue(GPSDataExportContainer.NUMSAT_COL, this.rowCount, "Num Sat");
		this.header.setCellValue(GPSDataExportContainer.HDOP_COL, this.rowCount, "HDOP");
		this.header.setCellValue(GPSDataExportContainer.VDOP_COL, this.rowCount, "VDOP");
		this.header.setCellValue(GPSDataExportContainer.PDOP_COL, this.rowCount, "PDOP");
		this.header.setCellValue(GPSDataExportContainer.TOTAL_CAPS_COL, this.rowCount, "Total Caps");
		this.header.setCellValue(GPSDataExportContainer.STDDEV_COL, this.rowCount, "Std Dev");
	}
	
	private void _setRow(RecordSO record, GPSFeatureSO gpsFeature, GPSFeatureAttributeSO nextSO, int row)
	{
		// Each column index matches the title set for it in _initHeaders, so adding a column means
		// adding both the title and the value.
		this.setCellValue(GPSDataExportContainer.RECORD_ID_COL, row, record.getExternalRecordID());
		// The user name comes from the record's user, whereas the parent's rows use the feature's
		// user.
		this.setCellValue(GPSDataExportContainer.USER_ID_COL, row, this.getUserName(record.getUserID()));
		this.setCellValue(GPSDataExportContainer.FIELD_ID_COL, row, String.valueOf(gpsFeature.getFieldId()));
		// Inherited lookup, which yields null for a feature without a many-to-one instance id.
		this.setCellValue(GPSDataExportContainer.MTOHD_ID_COL, row, this.getExternalInstanceID(record, gpsFeature));
		this.setCellValue(GPSDataExportContainer.SEQ_ID_COL, row, String.valueOf(nextSO.getSequence()));
		this.setCellValue(GPSDataExportContainer.FROM_DEVICE_COL, row, String.valueOf(nextSO.getFromGPSDevice()));
		this.setCellValue(GPSDataExportContainer.LAT_COL, row, String.valueOf(nextSO.getLatitude()));
		this.setCellValue(GPSDataExportContainer.LONG_COL, row, String.valueOf(nextSO.getLongitude()));
		this.setCellValue(GPSDataExportContainer.ALT_COL, row, String.valueOf(nextSO.getAltitude()));
		this.setCellValue(GPSDataExportContainer.NORTHING_COL, row, String.valueOf(nextSO.getNorthing()));
		this.setCellValue(GPSDataExportContainer.EASTING_COL, row, String.valueOf(nextSO.getEasting()));
		this.setCellValue(GPSDataExportContainer.ZONE_COL, row, nextSO.getUtmZone());
		this.setCellValue(GPSDataExportContainer.DATE_COL, row, String.valueOf(nextSO.getUtcTime()));
		this.setCellValue(GPSDataExportContainer.NUMSAT_COL, row, String.valueOf(nextSO.getNumSat()));
		this.setCellValue(GPSDataExportContainer.HDOP_COL, row, String.valueOf(nextSO.getHDOP()));
		this.setCellValue(GPSDataExportContainer.VDOP_COL, row, String.valueOf(nextSO.getVDOP()));
		this.setCellValue(GPSDataExportContainer.PDOP_COL, row, String.valueOf(nextSO.getPDOP()));
		this.setCellValue(GPSDataExportContainer.TOTAL_CAPS_COL, row, String.valueOf(nextSO.getNumPoints()));
		this.setCellValue(GPSDataExportContainer.STDDEV_COL, row, String.valueOf(nextSO.getStdDev()));
	}
	
	public ExportContainer getHeader()
	{
		return this.header;
	}
	
	/**
	 * A feature with no entries adds no rows. A record whose two features have 3 and 2 entries
	 * adds five rows, using rowCount values n to n+4.
	 */
	public void addRecord(RecordSO so)
	{
		List v = so.getGPSFeatures();
		int size = v.size();
		
		for(int x = 0; x < size; x++)
		{
			GPSFeatureSO nextFeatSO = (GPSFeatureSO)v.get(x);
			int featSize = nextFeatSO.size();
			for(int y = 0; y < featSize; y++)
			{
				GPSFeatureAttributeSO nextAttribSO = nextFeatSO.getFeature(y);
				this._setRow(so, nextFeatSO, nextAttribSO, this.rowCount++);
			}
		}
	}	
}
