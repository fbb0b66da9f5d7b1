/*
 * Declares the file view that FilePanel_Logic builds through _createComponent and then drives: it
 * opens or reloads a file by field and instance ID, locks, clears, refreshes or resets itself,
 * holds a current record and zooms.
 */
package fw.visual.file;

import fw.object.structure.RecordSO;
import fw.visual.IViewComponent;

import java.util.List;

public interface IFilePanelMain extends IViewComponent {

    public int getFieldID();

    public String getFieldBackendID();

    public long getInstanceID();

    public void setLocked(boolean b);

    public boolean openFile(int fieldID, long instanceID);

    public boolean reloadFileFromDisk(int fieldID, long instanceID);

    public String getFileName();

    public void clear();

    public void refresh();

    public void reset();

    public RecordSO getCurrentRecord();

    public void setCurrentRecord(RecordSO rec);

    public void addFileItems(List list);

    public void setZoom(double zoom);

    public double getZoom();

}
