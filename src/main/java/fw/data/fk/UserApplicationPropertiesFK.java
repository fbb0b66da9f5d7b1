/*
 * Groups a deployment id, a theme id and a current record id into one foreign key value. The
 * constructor takes them in that order, and each is kept as an unchecked int with its own getter
 * and setter.
 */
package fw.data.fk;

// UserApplicationPropertiesFK
public class UserApplicationPropertiesFK implements IForeignKey {
    private int deploymentId;
    private int themeId;
    private int currentRecordId;

    public UserApplicationPropertiesFK(int deploymentId, int themeId, int currentRecordId) {
        this.deploymentId = deploymentId;
        this.themeId = themeId;
        this.currentRecordId = currentRecordId;
    }

    public int getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(int deploymentId) {
        this.deploymentId = deploymentId;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getCurrentRecordId() {
        return currentRecordId;
    }

    public void setCurrentRecordId(int currentRecordId) {
        this.currentRecordId = currentRecordId;
    }
}
