/*
 * Pairs a user id with an application id as one foreign key value; the constructor takes the user
 * id first, and each id can be read or replaced separately.
 */
package fw.data.fk;

//ViewFK
public class ViewFK implements IForeignKey {
    private int _userId;
    private int _applicationId;
    
    public ViewFK(int userId, int applicationId) {
        _userId = userId;
        _applicationId = applicationId;
    }
    
    public int getUserId() {
        return _userId;
    }

    public void setUserId(int portalUserId) {
        _userId = portalUserId;
    }
    
    public int getApplicationId() {
        return _applicationId;
    }

    public void setApplicationId(int applicationId) {
        _applicationId = applicationId;
    }
}
