/*
 * Stores signature images as FWImageHolder values in the underlying data object and hands them
 * back as plain images. Reads unwrap a holder to its image and pass any other value through
 * unchanged. Writes pass null and holders straight to the base class, and turn any other image
 * into a holder built from the pixels, width and height that ImageHelper reads from it.
 */
package fw.action;

import fw.object.container.OneToOneInstance;
import fw.object.fielddata.IFieldDataObject;
import fw.visual.FWImageHolder;
import fw.visual.ImageHelper;

/**
 *
 * Data object wrapper for signature field (image)
 */

public class SignatureFieldDOWrapper extends DataObjectWrapper implements ISignatureFieldDO {
	public SignatureFieldDOWrapper(IRecord record, 
	                               IFieldDefinition fieldDef,
	                               IFieldDataObject fieldDO,
	                               OneToOneInstance oneToOneInstance,
	                               IInstance instance) {
		super(record, fieldDef, fieldDO, oneToOneInstance, instance); 
	}
	
    @Override
    public Object getImage() {return getNativeValue();}
    
	@Override
    public Object getNativeValue() {
		Object nativeValue = super.getNativeValue();
		// Anything that is not a holder, including null, is returned as stored.
		return nativeValue instanceof FWImageHolder ? ((FWImageHolder)nativeValue).getImage() : nativeValue;
    }
	
	@Override
	public Object getOldNativeValue() {
		Object oldNativeValue = super.getOldNativeValue();
		return oldNativeValue instanceof FWImageHolder ? ((FWImageHolder)oldNativeValue).getImage() : oldNativeValue;
	}	
    
	@Override
    public boolean setNativeValue(Object value, boolean callEvents) {
		boolean result = false;
		if(value == null) {
			result = super.setNativeValue(null, callEvents);
		} else {
			if(value instanceof FWImageHolder) {
				result = super.setNativeValue(value, callEvents);
			} else {
				// A plain image is converted into a holder so the stored value is always either
				// null or an FWImageHolder.
				int [] pixels;
				ImageHelper imageHelper = ImageHelper.instance();
				pixels = imageHelper.getPixels(value);
				int width = imageHelper.getWidth(value);
				int height = imageHelper.getHeight(value);				 
				
				result = super.setNativeValue(new FWImageHolder(width, height, pixels), callEvents);
			}
		}
		return result;
    }	
}
