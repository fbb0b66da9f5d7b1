/*
 * Exports a list of records into one zip archive written through an encrypting stream. First it
 * saves the current record and loads every requested record. Then it writes one XML document for
 * all records into a memory buffer. When asked, it also stores each record's file, signature and
 * sketch field contents as separate zip entries. The XML goes in last, as the entry
 * fwdata.export.xml. A progress monitor, if one is given, is switched from intermediate mode to a
 * 0..n range and advanced once per record.
 */
package fw.util;

import fw.FwResources_Common;
import fw.XML.GetDataXML;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.connection.SQLUtil;
import fw.controller.IProgressMonitor;
import fw.data.vo.FilesVO;
import fw.object.container.RecordContainer;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.util.encrypt.SymmetricEncrypt;
import fw.visual.FWImageHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports records, and optionally their attached files, into an encrypted zip archive.
 */
public class DataExportController_Common {
	private AConnection connection;
	private FieldsUtil fieldsUtil;
	private SymmetricEncrypt encrypt;
	private SQLUtil sqlUtil;

	/**
	 * The connection is used to look up field types and to build the XML writer; the encrypt
	 * helper wraps the target file in an encrypting stream.
	 */
	public DataExportController_Common(AConnection connection, SymmetricEncrypt encrypt) {
		super();
		this.connection = connection;
		this.fieldsUtil = new FieldsUtil();
		this.encrypt = encrypt;
		sqlUtil = new SQLUtil();
	}

	/**
	 * All records are loaded before the archive is opened, so a failure while loading leaves the
	 * target file unopened. monitor may be null.
	 */
	public void exportData(String groupName, String applicationName, String language, int languageID, List recordHeaders, File file, boolean exportFiles, IProgressMonitor monitor) throws Exception {
		RecordSO recordSO;
		OutputStreamWriter writer = null;
		ZipOutputStream zos = null;
		ByteArrayOutputStream bos = null;
		try {
		    if (monitor != null) {
			    monitor.setIntermediate(true);
			    monitor.setTaskName(FwResources_Common.getString("client.common.data.export.please.wait"));
                monitor.setSubTaskName(FwResources_Common.getString("client.common.data.export.loading.records"));
		    }
		    
		    RecordContainer recordContainer = new RecordContainer();
		    recordContainer.setGroupName(groupName);
		    recordContainer.setApplicationName(applicationName);
		    recordContainer.setLanguage(language);
		    recordContainer.setLanguageID(languageID);
			List records = new ArrayList();
			// Saves the record being edited first, so the loads below see its latest state.
			MainContainer.getInstance().getApplicationController().saveCurrentRecord();
			for (int i=0; i<recordHeaders.size(); i++) {
				RecordHeaderSO recordHeader = (RecordHeaderSO) recordHeaders.get(i);
				recordSO = MainContainer.getInstance().getApplicationController().loadRecord(recordHeader, false);
				records.add(recordSO);
			}
			// Everything written to zos passes through the encrypting stream created for the file
			// with the data-export key.
			zos = new ZipOutputStream(this.encrypt.getEncryptedOutputStream(file, ApplicationConstants.AES_KEY_DATA_EXPORT));
			bos = new ByteArrayOutputStream();
			// The XML is collected in memory and written to the zip only after all file entries,
			// because a zip entry must be written in one piece.
			writer = new OutputStreamWriter(bos);
			GetDataXML getData = new GetDataXML(writer, recordContainer, connection);
			if (monitor != null) {
			    monitor.setIntermediate(false);
			    monitor.setMinimumValue(0);
			    monitor.setMaximumValue(records.size());
			}
			getData.startXML(null);
			String path;
			for (int i=0; records != null && i<records.size(); i++) {
				recordSO = (RecordSO) records.get(i);
			    if (monitor != null) {
                    monitor.setSubTaskName(FwResources_Common.getString("client.common.data.export.record",recordSO.getExternalRecordID()));
                    monitor.worked(1);
			    }
				// Gives each record its own folder prefix in the archive: a record with ID 42 gets
				// "42/" where File.separator is "/".
				path = new StringBuffer().append(recordSO.getID()).append(File.separator).toString();
				// Exporting files must come before printRecord, because exportFilesOneToOne
				// replaces each file field's data value with its archive path, and that path is
				// what the XML then records.
				if (exportFiles) {
				    exportFiles(recordSO, path, zos);
				}
				getData.printRecord(recordSO, languageID);
			}
			getData.flush();
			getData.endXML();
			ZipEntry entry = new ZipEntry("fwdata.export.xml");
			zos.putNextEntry(entry);
			zos.write(bos.toByteArray());
			zos.closeEntry();
		} finally {
		    if (writer != null) {
		        writer.close();
		    }
		    if (bos != null) {
		        bos.close();
		    }
			if (zos != null) {
				zos.flush();
				zos.close();
			}
		}
	}
	
	private void exportFiles(RecordSO recordSO, String parentEntry, ZipOutputStream zos) throws Exception {
        // Top-level one-to-one fields use instance ID 0; many-to-one instances supply their own
        // IDs.
        exportFilesOneToOne(recordSO, recordSO.getOneToOneSOs(), 0, parentEntry, zos);
        exportFilesManyToOne(recordSO, recordSO.getManyToOneSOs(), parentEntry, zos);
	}
	
	/**
	 * Each instance adds its ID as a folder under parentEntry, for example "42/" plus instance 7
	 * gives "42/7/". An instance with nested many-to-one lists recurses into them. Only an
	 * instance without nested lists has its one-to-one fields exported.
	 */
	private void exportFilesManyToOne(RecordSO recordSO, List manyToOneSOs, String parentEntry, ZipOutputStream zos) throws Exception {
		if (manyToOneSOs != null && !manyToOneSOs.isEmpty()) {
			for (int i=0; i<manyToOneSOs.size(); i++) {
				ManyToOneSO mtoSO = (ManyToOneSO) manyToOneSOs.get(i);
				String instanceEntry = new StringBuffer().append(parentEntry).append(mtoSO.getID()).append(File.separator).toString();
				if (mtoSO.getManyToOneSOs() != null && !mtoSO.getManyToOneSOs().isEmpty()) {
				    exportFilesManyToOne(recordSO, mtoSO.getManyToOneSOs(), instanceEntry, zos);
				} else {
				    exportFilesOneToOne(recordSO, mtoSO.getOneToOneSOs(), mtoSO.getID(), instanceEntry, zos);
				}
			}
		}
	}

	private void exportFilesOneToOne(RecordSO recordSO, Collection oneToOneSOs, long instanceID, String parentEntry, ZipOutputStream zos) throws Exception {
		if (oneToOneSOs != null) {
			Object data;
			String fileName;
			Iterator it = oneToOneSOs.iterator();
			OneToOneSO otoSO;
			while(it.hasNext()) {
				data = null;
				otoSO = (OneToOneSO) it.next();
				fileName = null;
				int fieldType = this.fieldsUtil.getFieldType(otoSO.getFieldID(), this.connection);
				// field types that hold file data
				if (fieldType == ApplicationConstants.FIELD_TYPE_FILE || fieldType == ApplicationConstants.FIELD_TYPE_SIGNATURE || fieldType == ApplicationConstants.FIELD_TYPE_SKETCH) {
					FilesVO filesVO = UtilCommandHelper.getInstance().getFileByRecordUserFieldInstance(recordSO.getID(), recordSO.getUserID(), otoSO.getFieldID(), instanceID);
					if (filesVO != null) {
						fileName = filesVO.getName();
						data = filesVO.getDataObject();
					}
				}
				if (data != null) {
					// For field 15 under "42/7/" with file "a.pdf", the entry becomes
					// "42/7/15/a.pdf".
					String fieldEntry = new StringBuffer().append(parentEntry).append(otoSO.getFieldID()).append(File.separator).toString();
					otoSO.setDataValue(new StringBuffer().append(fieldEntry).append(fileName).toString());
					// Empty byte arrays and data of any other type get no zip entry, although the
					// data value has already been set to the path.
					if (data instanceof byte[] && ((byte[]) data).length > 0) {
						saveData((byte[]) data, fieldEntry, fileName, zos);
					} else if (data instanceof FWImageHolder) {
						saveData((FWImageHolder) data, fieldEntry, fileName, zos);
					}
				}
			}
		}
	}
	
	/**
	 * A failed entry is logged and skipped, so one bad file does not stop the rest of the export.
	 */
	private void saveData(byte[] data, String parentEntry, String fileName, ZipOutputStream zos){
		try {
            ZipEntry entry = new ZipEntry(new StringBuffer().append(parentEntry).append(fileName).toString());
            zos.putNextEntry(entry);
            zos.write(data);
            zos.closeEntry();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private void saveData(FWImageHolder data, String parentEntry, String fileName, ZipOutputStream zos){
		try {
            ZipEntry entry = new ZipEntry(new StringBuffer().append(parentEntry).append(fileName).toString());
            zos.putNextEntry(entry);
            // The image holder is turned into bytes with SQLUtil.objectToBytes before it is
            // stored.
            zos.write(this.sqlUtil.objectToBytes(data));
            zos.closeEntry();
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
}
