/*
 * Holds the choices of a data export dialog (target file, whether to include files, which records)
 * and runs the export. exportData collects record headers of the chosen kind from the application
 * controller. It then passes them, with the current application, group and default language, to
 * the data export controller in a background job that runs between two hooks. An empty selection
 * shows an error message instead of starting the job.
 */
package fw.visual.dialog;

import fw.FwResources_Common;
import fw.action.Framework;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.object.structure.RecordHeaderSO;
import fw.util.DataExportController_Common;
import fw.util.MainContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExportDataDialog_Logic
{
	/**
	 * Record selection types read by exportData; any other value selects no records and leads to
	 * the no-records message.
	 */
	public static final int RECORDS_ALL = 0;
	public static final int RECORDS_SELECTED = 1;
	public static final int RECORDS_CHANGED = 2;
	public static final String DEFAULT_FILE_NAME = "dataExport.fde";
	public static final String FILE_EXTENSION = "fde";

	private File file;
	private String title;
	private boolean exportFiles;
	private int exportRecordsType;

	public ExportDataDialog_Logic()
	{
		setTitle(FwResources_Common.getString("client.common.data.export.title"));
		setExportRecordsType(RECORDS_ALL);
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public File getFile()
	{
		return file;
	}

	/**
	 * An existing file needs the user's confirmation; if the user declines, the previous file is
	 * kept and false is returned. A null file is accepted without a prompt.
	 */
	public boolean setFile(File file)
	{
		boolean proceed = true;
		if (file != null && file.exists())
		{
			proceed = Framework.getInstance().showConfirmDialog(FwResources_Common.getString("client.common.data.export.file.exists.message"), getTitle());
		}

		if (proceed)
		{
			this.file = file;
		}
		return proceed;
	}

	public boolean isExportFiles()
	{
		return exportFiles;
	}

	public void setExportFiles(boolean exportFiles)
	{
		this.exportFiles = exportFiles;
	}

	public void setExportRecordsType(int type)
	{
		exportRecordsType = type;
	}

	public int getExportRecordsType()
	{
		return exportRecordsType;
	}

	public void exportData()
	{
		// These values are read now and captured by the job, whereas file and isExportFiles are
		// read only when the job runs.
		final DataExportController_Common dec = MainContainer
				.getInstance().getApplicationController()
				.getDataExportController();

		final String applicationName = MainContainer.getInstance()
				.getApplicationController().getCurrentApp().getApplicationName();
		final String groupName = MainContainer.getInstance()
				.getApplicationController().getGroupContainer().getGroupName();
		final String language = MainContainer.getInstance()
				.getLanguageController().getDefaultLanguage().getName();
		final int languageID = MainContainer.getInstance()
				.getLanguageController().getDefaultLanguage().getId();

		final List recordHeaders = new ArrayList();

		if (getExportRecordsType() == RECORDS_ALL)
		{
			List allHeaders = MainContainer.getInstance()
					.getApplicationController().getRecordHeaders();

			// Headers are copied into a new list; a null result from the controller simply yields
			// no records.
			for (int i = 0; allHeaders != null && i < allHeaders.size(); i++)
			{
				recordHeaders.add(allHeaders.get(i));
			}
		}
		else if (getExportRecordsType() == RECORDS_SELECTED)
		{
			RecordHeaderSO[] selected = MainContainer.getInstance()
					.getApplicationController().getSelectedRecords();

			for (int i = 0; selected != null && i < selected.length; i++)
			{
				recordHeaders.add(selected[i]);
			}
		}
		else if (getExportRecordsType() == RECORDS_CHANGED)
		{
			List allHeaders = MainContainer.getInstance()
					.getApplicationController().getRecordHeaders();

			for (int i = 0; allHeaders != null && i < allHeaders.size(); i++)
			{
				RecordHeaderSO recordHeader = (RecordHeaderSO) allHeaders
						.get(i);
				// In this mode only headers whose change state is 1 or 0 are exported.
				if (recordHeader.getChangeState() == 1
						|| recordHeader.getChangeState() == 0)
				{
					recordHeaders.add(recordHeader);
				}
			}
		}

		if (recordHeaders.isEmpty())
		{
			onNoRecordsToExport();
		}
		else
		{
			// If the export throws, onExportDataAfter is skipped, because the hooks are not in a
			// finally block.
			IRunnableWithProgress job = new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws Exception
				{
					onExportDataBefore();
					dec.exportData(groupName, applicationName, language,
							languageID, recordHeaders, file, isExportFiles(),
							monitor);
					onExportDataAfter();
				}
			};

			MainContainer.getInstance().getComponentController()
					.executeHandleEx(job, true, false);
		}
	}

	/**
	 * Default reaction to an empty selection; subclasses can override it.
	 */
	protected void onNoRecordsToExport()
	{
		MainContainer
				.getInstance()
				.getComponentController()
				.showErrorMsg(
						FwResources_Common
								.getString("client.common.data.export.no.records"));
	}

	protected void onExportDataBefore()
	{
	}

	protected void onExportDataAfter()
	{
	}
}
