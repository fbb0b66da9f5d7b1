package fw.object.container;

import fw.object.structure.ApplicationSO;
import fw.object.structure.RecordSO;

/**
 * <p>Title: HeaderContainer.java</p>
 * <p>Description: This is a light weight container that is used to store the headers.</p>
 */
public class HeaderContainer extends ExportContainer
{
    /**
     * A header has no database retriever. Its cells are filled directly with setCellValue.
     */
    public HeaderContainer(ApplicationSO appSO)
    {
        super(appSO, null);
    }

    /**
     * Records are ignored, because this container only carries the header row.
     */
    public void addRecord(RecordSO recordSO)
    {
    }

    public ExportContainer getHeader()
    {
        return this;
    }
}
