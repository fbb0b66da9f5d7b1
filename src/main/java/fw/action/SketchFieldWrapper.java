/*
 * Gives a visual sketch field a JPEG byte-array view of its value while the field itself keeps an
 * FWImageHolder. Reads encode the held image with JPEGEncoderUtil, writes of byte[] are decoded
 * through ImageHelper into a new holder, and everything else passes through unchanged. getImage
 * skips the byte view and returns a displayable image straight from the stored value.
 */
package fw.action;

import fw.util.JPEGEncoderUtil;
import fw.visual.FWImageHolder;
import fw.visual.Field_Logic;
import fw.visual.ImageHelper;

public class SketchFieldWrapper extends FieldWrapper implements ISketchField {

	public SketchFieldWrapper(Field_Logic visualFieldObj) {
		super(visualFieldObj);
	}

	@Override
	public Object getNativeValue() {
		Object value = super.getNativeValue();
		return value instanceof FWImageHolder ? toBytes((FWImageHolder)value) : value;
	}
	
	
	@Override
	public Object getOldNativeValue() {
		Object value = super.getOldNativeValue();
		// The old value goes through the same conversion, so callers see old and new values in the
		// same byte-array form.
		return value instanceof FWImageHolder ? toBytes((FWImageHolder)value) : value;
	}
	
	@Override
	public boolean setNativeValue(Object obj, boolean callEvents) {
		return obj instanceof byte[] ? super.setNativeValue(fromBytes((byte[]) obj), callEvents) : super.setNativeValue(obj, callEvents);
	}

	private byte[] toBytes(FWImageHolder imageHolder){
		byte[] bytes = null;
		if(imageHolder != null) bytes = JPEGEncoderUtil.getInstance().encode(imageHolder.getImage());
		return bytes;
	}
	
	private FWImageHolder fromBytes(byte[] bytes){
		FWImageHolder imageHolder = null;
		if(bytes != null){
			ImageHelper imgHelper = ImageHelper.instance();
			Object image = imgHelper.createImage(bytes);
			// The size and pixel reads below run only after loadImage has been applied to the
			// freshly created image.
			imgHelper.loadImage(image);
			int width = imgHelper.getWidth(image);
			int height = imgHelper.getHeight(image);
			int[] pixels = imgHelper.getPixels(image);
			imageHolder = new FWImageHolder(width, height, pixels);
		}
		return imageHolder;
	}

	@Override
	public Object getImage() {
		Object image = null;
		Object value = super.getNativeValue();
		// Byte arrays stored in the field are decoded on every call. Any other value type gives
		// null.
		if (value instanceof FWImageHolder) {
			image = ((FWImageHolder)value).getImage();
		} else if (value instanceof byte[]) {
			image = ImageHelper.instance().createImage((byte[])value);
		}
		return image;
	}
}
