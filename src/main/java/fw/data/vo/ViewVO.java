package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ViewFK;

import java.io.Serializable;

/**
 * Value object for a saved view. Serialization succeeds only if viewAttributes also refers to a
 * Serializable object.
 */
public class ViewVO extends AValueObject implements Serializable
{
    private int _viewId;
    private String _name;
    private boolean _isPrivate;
    private Object _viewAttributes;
    private int _userId;
    private int _applicationId;

	public ViewVO(int viewId, String name, boolean isPrivate, Object viewAttributes, int userId, int applicationId)
	{
		_viewId = viewId;
		_name = name;
		_isPrivate = isPrivate;
		_viewAttributes = viewAttributes;
		_userId = userId;
		_applicationId = applicationId;
	}

	/**
	 * This builds and returns the foreign keys.
	 * 
	 * @return IForeignKey
	 */
	@Override
	public IForeignKey getFK()
	{
		// The key holds two ids in this order: user id first, then application id.
		return new ViewFK(this._userId,
		 		          this._applicationId);
	}

	/**
	 * This builds and returns the primary key values
	 * 
	 * @return Number[]
	 */
	@Override
	public Number[] getPrimaryKeyValue()
	{
		// Only the view id is used; the name and the private flag are not part of the key.
		return new Number[] { new Integer(this._viewId) };
	}

    public int getViewId() 
    {
        return _viewId;
    }

    public void setViewId(int viewId) 
    {
        this._viewId = viewId;
    }

    /**
     * This gets the value of the Name property.
     * @return string
     */
    public String getName() 
    {
        return _name;
    }

    /**
     * This sets the value of the Name property.
     * @param name string
     */
    public void setName(String name) 
    {
        this._name = name;
    }

    public boolean getIsPrivate() 
    {
        return _isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) 
    {
        this._isPrivate = isPrivate;
    }

    public Object getViewAttributes() 
    {
        return _viewAttributes;
    }

    /**
     * Any object is accepted here, but a non-Serializable value makes serializing this object
     * fail.
     */
    public void setViewAttributes(Object viewAttributes) 
    {
        this._viewAttributes = viewAttributes;
    }

    public int getUserId() 
    {
        return _userId;
    }

    public void setUserId(int userId) 
    {
        this._userId = userId;
    }

	/**
	 * @return the applicationId
	 */
	public int getApplicationId() {
		return _applicationId;
	}

	/**
	 * @param applicationId the applicationId to set
	 */
	public void setApplicationId(int applicationId) {
		this._applicationId = applicationId;
	}

}
