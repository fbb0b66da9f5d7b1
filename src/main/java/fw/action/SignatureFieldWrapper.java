/*
 * Adapts a visual field so its value is stored as an FWImageHolder but read back as a plain image
 * object. Reads unwrap the holder, and writes wrap any non-null object that is not already a
 * holder by copying its pixels, width and height through ImageHelper.
 */
package fw.action;

import fw.visual.FWImageHolder;
import fw.visual.Field_Logic;
import fw.visual.ImageHelper;

public class SignatureFieldWrapper extends FieldWrapper implements ISignatureField{

	public SignatureFieldWrapper(Field_Logic visualFieldObj) {
		super(visualFieldObj);
	}

	@Override
	public Object getImage() {
		return getNativeValue();
	}

	@Override
	public Object getNativeValue() {
		Object value = super.getNativeValue();
		return value instanceof FWImageHolder ? ((FWImageHolder)value).getImage() : value;
	}
	
	
	@Override
	public Object getOldNativeValue() {
		Object value = super.getOldNativeValue();
		return value instanceof FWImageHolder ? ((FWImageHolder)value).getImage() : value;
	}
	
	@Override
	public boolean setNativeValue(Object obj, boolean callEvents) {
		boolean res;
		if( obj == null ){
			res = super.setNativeValue(null, callEvents);
		}else if (!(obj instanceof FWImageHolder)) {
			ImageHelper imgHelper = ImageHelper.instance();
			int[] pixels = imgHelper.getPixels(obj);
			int width = imgHelper.getWidth(obj);
			int height = imgHelper.getHeight(obj);
			res = super.setNativeValue(new FWImageHolder(width, height, pixels), callEvents);
		} else {
			res = super.setNativeValue(obj, callEvents);
		}
		return res;
	}

}
