/*
 * Deserializes Java objects while swapping AWT Insets, Dimension, Font and Color instances for the
 * framework's Margins, Size, Font and Color types. Both constructors enable resolveObject(), which
 * the stream then calls for each object it reads. Classes are matched by their names, ignoring
 * case, and values and target constructors are reached through reflection, so neither side is
 * referenced directly. A conversion that fails puts null in place of the object instead of
 * throwing, and all other objects pass through unchanged.
 */
package fw.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;

public class ObjectInputStreamTransformer extends ObjectInputStream
{

	public ObjectInputStreamTransformer()
	throws IOException, SecurityException
	{
		// Without this call the stream never invokes resolveObject(), so no conversion would take
		// place.
		enableResolveObject(true);
	}

	public ObjectInputStreamTransformer(InputStream in)
	throws IOException, SecurityException
	{
		super(in);
		this.enableResolveObject(true);
	}

	protected Object resolveObject(Object object)
	throws IOException
	{	
		if(object!=null)
		{			
			// convert java.awt.Insets to fw.action.visual.Margins
			if(object.getClass().getName().equalsIgnoreCase("java.awt.Insets"))
			{
				Object resultOb = null;
				
				try 
				{
					Integer top = (Integer)object.getClass().getDeclaredField("top").get(object);
					Integer bottom = (Integer)object.getClass().getDeclaredField("bottom").get(object);
					Integer left = (Integer)object.getClass().getDeclaredField("left").get(object);
					Integer right = (Integer)object.getClass().getDeclaredField("right").get(object);
					
					Class marginsClass = Class.forName("fw.action.visual.Margins");
					Constructor marginsConst = marginsClass.getDeclaredConstructor(new Class[]{int.class, int.class, int.class, int.class});
					// The order here differs from the field reads above: the constructor receives
					// top, left, bottom, right.
					resultOb = marginsConst.newInstance(new Object[]{top, left, bottom, right});
				} 
				
				catch (Exception ex) 
				{
				}
				
				// resultOb stays null if any reflective step failed, so the caller gets null for
				// this value.
				return resultOb;
			}

			// convert java.awt.Dimension to fw.action.visual.Size
			if(object.getClass().getName().equalsIgnoreCase("java.awt.Dimension"))
			{
				Object resultOb = null;
				
				try 
				{
					Integer width = (Integer)object.getClass().getDeclaredField("width").get(object);
					Integer height = (Integer)object.getClass().getDeclaredField("height").get(object);
					
					Class sizeClass = Class.forName("fw.action.visual.Size");
					Constructor sizeConst = sizeClass.getDeclaredConstructor(new Class[]{int.class, int.class});
					resultOb = sizeConst.newInstance(new Object[]{width, height});
				} 
				
				catch (Exception ex) 
				{
				}
				
				return resultOb;				
			}
			
			// convert java.awt.Font to fw.action.visual.Font
			if(object.getClass().getName().equalsIgnoreCase("java.awt.Font"))
			{
				Object resultOb = null;
				
				try 
				{
					String family = (String)object.getClass().getDeclaredMethod("getFamily", null).invoke(object, null);
					Integer size = (Integer)object.getClass().getDeclaredMethod("getSize", null).invoke(object, null);
					Integer style = (Integer)object.getClass().getDeclaredMethod("getStyle", null).invoke(object, null);
					Class fontClass = Class.forName("fw.action.visual.Font");
					Constructor fontConst = fontClass.getDeclaredConstructor(new Class[]{String.class, int.class, int.class});
					// Style is passed before size, to match the (String, int, int) constructor
					// taken as family, style, size.
					resultOb = fontConst.newInstance(new Object[]{family, style, size});
				} 
				
				catch (Exception ex) 
				{
				}
				
				return resultOb;
				
			}			

			// convert java.awt.Color to fw.action.visual.Color
			if(object.getClass().getName().equalsIgnoreCase("java.awt.Color"))
			{
				Object resultOb = null;
				
				try 
				{
					// getRGB() packs the colour into a single int, which is the only argument the
					// target constructor takes.
					Integer rgb = (Integer)object.getClass().getDeclaredMethod("getRGB", null).invoke(object, null);
					Class colorClass = Class.forName("fw.action.visual.Color");
					Constructor colorConst = colorClass.getDeclaredConstructor(new Class[]{int.class});
					resultOb = colorConst.newInstance(new Object[]{rgb});
				} 
				
				catch (Exception ex) 
				{
				}
				
				return resultOb;
				
			}			
		}
		
		// Null and objects of any other class get the default resolution.
		return super.resolveObject(object);
	}
	
}
