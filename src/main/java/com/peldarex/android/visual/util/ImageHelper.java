/*
 * Android version of the framework image helper, treating every image Object as a Bitmap. The
 * constructor registers this object as the shared instance. The pixel methods move between Bitmaps
 * and ARGB int arrays, and the conversion helpers pack each int into four big-endian bytes and
 * back.
 */
package com.peldarex.android.visual.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper extends fw.visual.ImageHelper {

    public ImageHelper() {
        setInstance(this);
    }

    @Override
    public int[] getPixels(Object image) {
        Bitmap bitmap = (Bitmap) image;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();	        
        // One int per pixel in row-major order; the stride passed below equals the width, so rows
        // are packed with no gap.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    @Override
    public Object createImage(int width, int height, int[] pixels) {
        // The array is read as ARGB_8888 pixels and must hold at least width times height ints.
        return  Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
    
    public static byte[] convertIntToByteArray(int value) {
        // Big-endian order: the left shift drops the higher bytes, the arithmetic right shift
        // brings the wanted byte to the bottom, and the cast keeps it; 0x11223344 gives {0x11,
        // 0x22, 0x33, 0x44}.
        byte[] b = { (byte) (value >> 24), (byte) (value << 8 >> 24), (byte) (value << 16 >> 24), (byte) (value << 24 >> 24) };
        return b;
    }

    public byte[] convertIntArrayToByteArray(int[] ints) {
        // Four bytes per int, written in order, so the output is exactly four times as long as the
        // input.
        byte[] b = new byte[ints.length * 4];
        for (int i = 0; i < ints.length; i++) {
            byte[] temp = convertIntToByteArray(ints[i]);
            b[i * 4] = temp[0];
            b[i * 4 + 1] = temp[1];
            b[i * 4 + 2] = temp[2];
            b[i * 4 + 3] = temp[3];
        }
        return b;
    }

    public static final int convertIntFromByte4(byte[] b) {
         // The masks undo sign extension of negative bytes: byte 0x80 shifted left by 16 becomes
         // 0xFF800000, and the mask keeps only 0x00800000.
         return (b[0]<<24)&0xff000000|
             (b[1]<<16)&0x00ff0000|
             (b[2]<< 8)&0x0000ff00|
             (b[3]<< 0)&0x000000ff;
    }
    
    public int[] convertByteArray4ToIntArray(byte[] bytes) {                
        // Integer division drops any trailing group of fewer than four bytes; for example, 10
        // bytes give 2 ints.
        int[] ints = new int[bytes.length/4];
        for (int i = 0; i < ints.length; i++) {           
            ints[i] = (bytes[i*4]<<24)&0xff000000|
                 (bytes[i*4+1]<<16)&0x00ff0000|
                 (bytes[i*4+2]<< 8)&0x0000ff00|
                 (bytes[i*4+3]<< 0)&0x000000ff;
        }
        return ints;
    }

    @Override
    public Object createImage(byte[] bytes) {
        return  BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    
    @Override
    public void loadImage(Object imageObj) {
        // nothing to do     
    }

    @Override
    public int getWidth(Object imageObj) {
        return ((Bitmap) imageObj).getWidth();
    }

    @Override
    public int getHeight(Object imageObj) {
        return ((Bitmap) imageObj).getHeight();
    }

    @Override
    public Object createImage(int w, int h, byte[] pixels) {
        // The bytes are decoded as encoded image data, the same way createImage(byte[]) does.
        return  BitmapFactory.decodeByteArray(pixels, 0, pixels.length);
    }

}
