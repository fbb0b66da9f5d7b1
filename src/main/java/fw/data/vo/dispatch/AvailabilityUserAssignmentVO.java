/*
 * Links a user to an availability configuration and carries an active flag. The key is the user
 * then the configuration, so the flag does not tell entries apart. The same pair gives the same
 * key whether it is active or not.
 */
package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;
import fw.data.vo.IValueObject;

public class AvailabilityUserAssignmentVO extends AbstractDispatchVO implements IValueObject{
    private int configurationID;
    private int userID;
    /**
     * Defaults to false until setActive is called.
     */
    private boolean active;
    
    public IForeignKey getFK(){
        return null;
    }

    /**
     * For example, user 7 on configuration 3 gives {7, 3}; the active flag is not included.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Integer(userID),new Integer(configurationID)};
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getConfigurationID() {
        return configurationID;
    }

    public void setConfigurationID(int configurationID) {
        this.configurationID = configurationID;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active_) {
        this.active = active_;
    }
}
