/*
 * Wraps a data-object field whose stored value is an FWImageHolder but whose public value is a
 * JPEG byte array. getNativeValue and getOldNativeValue encode the holder through JPEGEncoderUtil,
 * and setNativeValue decodes incoming byte arrays back into a holder, so values round-trip through
 * JPEG rather than raw pixels. Values of other types pass through both ways untouched.
 */
package fw.action;

import fw.object.container.OneToOneInstance;
import fw.object.fielddata.IFieldDataObject;
import fw.util.JPEGEncoderUtil;
import fw.visual.FWImageHolder;
import fw.visual.ImageHelper;

public class SketchFieldDOWrapper extends DataObjectWrapper implements ISketchFieldDO{

	public SketchFieldDOWrapper(IRecord record, IFieldDefinition field, IFieldDataObject fdo, OneToOneInstance instance, IInstance parentInstance ){
		super(record, field, fdo, instance, parentInstance);
	}

	@Override
	public Object getNativeValue() {
		Object value = super.getNativeValue();
		return value instanceof FWImageHolder ? toBytes((FWImageHolder)value) : value;
	}
	
	
	@Override
	public Object getOldNativeValue() {
		Object value = super.getOldNativeValue();
		return value instanceof FWImageHolder ? toBytes((FWImageHolder)value) : value;
	}
	
	@Override
	public boolean setNativeValue(Object obj, boolean callEvents) {
		// Only byte[] input is decoded. A holder, null or any other object goes to the base setter
		// unchanged.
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
			// Width, height and pixels are read only after loadImage has run on the decoded image.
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
		if (value instanceof FWImageHolder) {
			image = ((FWImageHolder)value).getImage();
		} else if (value instanceof byte[]) {
			image = ImageHelper.instance().createImage((byte[])value);
		}
		return image;
	}
}
