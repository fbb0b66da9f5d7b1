package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;

/**
  *          A Permission represents an access right to certain function within a community.
  */

public class Permission implements Serializable,ICloneable
{
	private static final long serialVersionUID = 5010545972884188680L;

	/**
	 *          Function pertaining to permission.
	 */
    private String function;

    private boolean enabled;

    private String param;

    /**
     * Every constructor except the last one leaves the permission enabled. This one also sets the
     * function to "unknown".
     */
    public Permission()
    {
        function = "unknown";
        enabled = true;
    }

    /**
     *
     * @param function String
     */
    public Permission(String function)
    {
        this.function = function;
        this.enabled = true;
    }

    public Permission(String function, String param)
    {
        this.function = function;
        this.enabled = true;
        this.param=param;
    }

    /**
     *
     * @param function String
     * @param param String
     * @param enabled boolean
     */
    public Permission(String function, String param, boolean enabled)
    {
        this.function = function;
        this.enabled = enabled;
        this.param = param;
    }

    /**
     *
     * @return String
     */
    public String getFunction()
    {
        return function;
    }

    /**
     *
     * @param function String
     */
    public void setFunction(String function)
    {
        // UserPermissions keys its map by the function at insertion time, so changing it here
        // leaves that entry under the old key.
        this.function = function;
    }

    /**
     *
     * @return boolean
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     *
     * @param enabled boolean
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     *
     * @return String
     */
    public String getParam()
    {
        return param;
    }

    /**
     *
     * @param param String
     */
    public void setParam(String param)
    {
        this.param = param;
    }

    public Object clone()
    {
        // Every field is a String or a boolean, so copying the values gives an independent copy.
        Permission clone=new Permission();
        copyTo(clone);
        return clone;
    }

    public void copyTo(Permission copy){
        copy.function=function;
        copy.enabled=enabled;
        copy.param=param;
    }
}
