/*
 * Shows a signature image and syncs it with the field data. fieldValueChanged loads the stored
 * value into _image and leaves editing mode. editSignature enters editing mode. collectFieldData
 * or acceptEditing then take the drawing from grabUserSignature and store it as an FWImageHolder.
 * signatureFlipped records how many flips are still pending: each flip toggles it, and it is
 * applied when the drawing is collected or undone on cancel. Subclasses supply the drawing
 * surface, the image dimensions and the UI refresh.
 */
package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.SignatureAttribute;
import fw.object.structure.FieldSO;
import fw.visual.FWImageHolder;
import fw.visual.Field_Logic;
import fw.visual.ImageHelper;

public abstract class SignatureField_Generic extends Field_Logic
{
  protected FWImageHolder _image;

  private boolean editingMode;
  private boolean signatureFlipped;

  public SignatureField_Generic( FieldSO field,
                                 IFieldListener listener,
                                 IFieldLabel fieldLabel
                               )
  {
    super( field, listener, fieldLabel );
  }

  //------------------------------------------------------- Field_Logic
  /**
   * this method is called by Field_Logic when the data is changed, and the object needs to display
   * the new values
   */
  protected void fieldValueChanged()
  {
    Object imageData = fieldDO.getNativeValue();
    // A null value clears the image. Raw bytes are decoded through ImageHelper. An existing holder
    // is reused. Any other type leaves _image as it was.
    if( imageData == null )
    {
      _image = null;
    }
    else if( imageData instanceof byte[] )
    {
      Object image = ImageHelper.instance().createImage( (byte[]) imageData );
      _image = new FWImageHolder( getWidth( image ), getHeight( image ), ImageHelper.instance().getPixels( image ) );
    }
    else if( imageData instanceof FWImageHolder )
    {
      _image = (FWImageHolder) imageData;
    }

    // Any pending flip or edit is dropped, because the displayed image now comes from the record.
    signatureFlipped = false;
    editingMode = false;
    refreshUI();
  }

  protected Object getSignatureImage()
  {
    return _image != null ? _image.getImage() : null;
  }

  //------------------------------------------------------- Field_Logic
  /**
   * collects the data and saves it into the field object
   */
  protected void collectFieldData()
  {
    if( isEditingMode() )
    {
      Object image = grabUserSignature();
      // flip() toggles signatureFlipped again. So after a flipped drawing is stored, the flag is
      // back to false. A null drawing here also gives a null _image, because getFlipImage returns
      // null for null input.
      if( signatureFlipped )
      {
        _image = flip( image );
      }
      else if( image != null )
      {
        _image = new FWImageHolder( getWidth( image ), getHeight( image ), image );
      }
      else
      {
        _image = null;
      }
      // The field is marked dirty even if the drawing did not change, so any accepted edit counts
      // as a change.
      setDirty( true );
      editingMode = false;
    }

    if( _image == null )
    {
      fieldDO.setNativeValue( null );
    }
    else
    {
      fieldDO.setNativeValue( _image );
    }
  }

  //------------------------------------------------------- Field_Logic
  protected void _applyTheme()
  {
  }

  // actions

  protected boolean editSignature()
  {
    boolean allowed = true;
    // If the before-hook vetoes, editing mode is not entered and the caller gets false.
    if( !onFieldButtonBefore() )
    {
      allowed = false;
    }
    else
    {
      onFieldButtonAfter();
      editingMode = true;
      refreshUI();
    }
    return allowed;
  }

  protected boolean acceptEditing()
  {
    boolean accepted = true;
    // Dirty is set before updateFieldValue is called. If that call returns false, the field stays
    // in editing mode so the user can keep drawing.
    setDirty( true );
    if( updateFieldValue() )
    {
      editingMode = false;
      refreshUI();
    }
    else
    {
      accepted = false;
    }
    return accepted;
  }

  protected void cancelEditing()
  {
    editingMode = false;
    // Flipping once more toggles signatureFlipped back to false, so a cancelled edit leaves no
    // pending flip.
    if( signatureFlipped )
    {
      flip();
    }
    refreshUI();
  }

  // clears the signature; does nothing here, subclasses may override it
  protected void clear()
  {
  }

  // flips the signature currently drawn by the user
  protected void flip()
  {
    _image = flip( grabUserSignature() );
  }

  protected FWImageHolder flip( Object image )
  {
    FWImageHolder imageHolder = getFlipImage( image );
    signatureFlipped = !signatureFlipped;
    return imageHolder;
  }

  protected void flipInternal()
  {
    flip();
    refreshUI();
  }

  protected boolean isEditingMode()
  {
    return editingMode;
  }


  protected boolean _action_fieldAction( Object source )
  {
    editSignature();
    return true;
  }

  /**
   * returns true if the field has no signature image
   */
  public boolean isEmpty()
  {
    return _image == null;
  }

  //----------------------------------------------------- MAIN INTERFACE
  // ---  UI MANAGEMENT
  public int getPreferredHeight()
  {
    return ((SignatureAttribute) attribute).getHeight();
  }

  public int getPreferredWidth()
  {
    return ((SignatureAttribute) attribute).getWidth();
  }

  //---  Utilities

  // returns a copy of the image with the pixel order reversed (rotated by 180 degrees)
  protected FWImageHolder getFlipImage( Object image )
  {
    FWImageHolder flippedImage = null;
    if( image != null )
    {
      // The pixel order is reversed, so the first pixel becomes the last. For example, [1,2,3,4]
      // becomes [4,3,2,1], which for a row-major image is a 180-degree rotation at the same width
      // and height.
      int[] pixels = ImageHelper.instance().getPixels( image );
      int[] flippedPixels = new int[pixels.length];
      for( int i = 0; i < pixels.length; i++ )
      {
        flippedPixels[pixels.length - 1 - i] = pixels[i];
      }
      flippedImage = new FWImageHolder( getWidth( image ), getHeight( image ), flippedPixels );
    }
    return flippedImage;
  }

  protected boolean isSignatureFlipped()
  {
    return signatureFlipped;
  }

  //----------------------------------------------- TO BE IMPLEMENTED
  protected abstract Object grabUserSignature();

  protected abstract int getHeight( Object image );

  protected abstract int getWidth( Object image );

  protected abstract void refreshUI();
}
