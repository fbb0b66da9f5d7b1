/*
 * Groups a name and id with the applications, deployed applications, devices and languages that
 * belong to the group. The constructor starts apps, devices and languages as empty vectors, while
 * deployedApps stays null until setDeployedApps is called. The setters keep the caller's own
 * collection rather than a copy, so later changes on either side are shared. toString shows just
 * the group name.
 */
package fw.object.container;

import java.util.List;
import java.util.Vector;

public class GroupContainer
{
    private String         groupName;
    private int            groupId;
    private List           deployedApps;
    private Vector         apps;
    private Vector         devices;
    private Vector         languages;

    public GroupContainer(String name, int id)
    {
        groupId   = id;
        groupName = name;

        apps      = new Vector();
        devices   = new Vector();
        languages   = new Vector();
    }

    public String getGroupName()
    {
        return groupName;
    }
    public void setGroupName (String name)
    {
        groupName = name;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int id)
    {
        groupId = id;
    }

    public void setApps(Vector applications)
    {
        apps = applications;
    }

    public Vector getApps()
    {
        return apps;
    }

    public List getDeployedApps(){
        return deployedApps;
    }

    public void setDeployedApps(List value){
        deployedApps = value;
    }

    public String toString(){
        return getGroupName();
    }

    public Vector getDevices(){
        return devices;
    }

    public void setDevices(Vector devices){
        this.devices = devices;
    }

    public Vector getLanguages() {
        return languages;
    }

    /**
     * Empties the current vector in place, so a vector passed earlier to setLanguages is emptied
     * as well.
     */
    public void clearLanguages() {
        languages.removeAllElements();
    }

    public void setLanguages(Vector v) {
        languages = v;
    }

    public void addLanguage(int id, String name) {
        languages.addElement(new LanguageContainer(id, name));
    }
}
