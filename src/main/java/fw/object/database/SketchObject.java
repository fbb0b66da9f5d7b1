/*
 * Holds raw image bytes and an AWT Image that the default toolkit creates from them once, in the
 * constructor.
 */
package fw.object.database;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.Serializable;

public class SketchObject implements Serializable
{
	byte[] _data;
	
	Image _image;
	
	public SketchObject(byte[] data)
	{
		_data = data;
		_image = Toolkit.getDefaultToolkit().createImage(_data);
	}
	
	public SketchObject()
	{
		_image = Toolkit.getDefaultToolkit().createImage(_data);
	}
	
	/**
	 * @return Returns the _data.
	 */
	public byte[] getData()
	{
		// Returns the stored array itself; changing its bytes does not rebuild the Image.
		return _data;
	}
	
	/**
	 * @return Returns the _image.
	 */
	public Image getImage()
	{
		return _image;
	}
}
