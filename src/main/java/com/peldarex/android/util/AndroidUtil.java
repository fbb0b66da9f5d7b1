package com.peldarex.android.util;

import android.graphics.Typeface;

import fw.action.visual.Color;
import fw.action.visual.Font;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class AndroidUtil {
	
	private static WeakHashMap<String, WeakReference<Typeface>> 	fontCache 		= new WeakHashMap<String, WeakReference<Typeface>>();
	private static WeakHashMap<String, WeakReference<Integer>> 		fontSizeCache 	= new WeakHashMap<String, WeakReference<Integer>>();
	private static WeakHashMap<String, WeakReference<Integer>> 		fontStyleCache 	= new WeakHashMap<String, WeakReference<Integer>>();
	private static WeakHashMap<Integer, WeakReference<Integer>> 	colorCache 		= new WeakHashMap<Integer, WeakReference<Integer>>();
	
	/**
	 * Return an Android font object matching the FW font creation parameters.
	 * 
	 * @param font the FW 'model' font to create the Android font from.
	 * 
	 * @return an Android <code>Typeface</code> object made from the FW font. Returns 
	 * <code>null</code> if the parameter font was <code>null</code>.
	 */
	public static Typeface getFont(Font font) {
		
		Typeface androidFont = null;

		if (font != null) {
			String fontKey = getFontKey(font);
			WeakReference<Typeface> cachedFont = fontCache.get(fontKey);
			if (cachedFont != null && cachedFont.get() != null) {
				androidFont = cachedFont.get();
			} else {
				androidFont = Typeface.create(font.getName(), font.getStyle());
				WeakReference<Typeface> newCachedFont = new WeakReference<Typeface>(androidFont);
				fontCache.put(fontKey, newCachedFont);
			}
		}
		
		return androidFont;
	}
	
	/**
	 * Return an Android font style 
	 * 
	 * @param font the FW 'model' font.
	 * 
	 * @return  android font style matching the FW font parameters
	 */
	public static Integer getFontStyle(Font font) {
		Integer androidFontStyle = 0;
		
		if (font != null) {
			String fontStyleKey = getFontStyleKey(font);
			WeakReference<Integer> cachedFontStyle = fontStyleCache.get(fontStyleKey);
			if (cachedFontStyle != null && cachedFontStyle.get() != null) {
				androidFontStyle = cachedFontStyle.get();
			} else {
				androidFontStyle = font.getStyle();
				WeakReference<Integer> newCachedFontStyle = new WeakReference<Integer>(androidFontStyle);
				fontStyleCache.put(fontStyleKey, newCachedFontStyle);
			}
		}
		
		return androidFontStyle;
	}
	
	/**
	 * Return an Android font size 
	 * 
	 * @param font the FW 'model' font.
	 * 
	 * @return  android font size matching the FW font parameters
	 */
	public static Integer getFontSize(Font font) {
		Integer androidFontSize = 0;
		
		if (font != null) {
			String fontSizeKey = getFontSizeKey(font);
			WeakReference<Integer> cachedFontSize = fontSizeCache.get(fontSizeKey);
			if (cachedFontSize != null && cachedFontSize.get() != null) {
				androidFontSize = cachedFontSize.get();
			} else {
				androidFontSize = font.getSize();
				WeakReference<Integer> newCachedFontSize = new WeakReference<Integer>(androidFontSize);
				fontSizeCache.put(fontSizeKey, newCachedFontSize);
			}
		}
		
		return androidFontSize;
	}
	
	/**
	 * Returns the Android int color matching the FW color, cached by its RGB value.
	 * 
	 * @param color the FW color
	 * 
	 * @return the Android color, or <code>null</code> if the parameter color was <code>null</code>.
	 */
	public static Integer getColor(Color color) {
		Integer androidColor = null;
		
		if (color != null) {
			Integer colorKey = new Integer(color.getRGB());
			WeakReference<Integer> cachedColor = colorCache.get(colorKey);
			if (cachedColor != null && cachedColor.get() != null) {
				androidColor = cachedColor.get();
			} else {
				androidColor = android.graphics.Color.argb(color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue());
				WeakReference<Integer> newCachedColor = new WeakReference<Integer>(androidColor);
				colorCache.put(colorKey, newCachedColor);
			}
		}
		
		return androidColor;
	}
	
	private static String getFontKey(Font font) {
		return 	font.getName() + "_" + 
				font.getSize() + "_" + 
				font.getStyle();
	}
	
	private static String getFontSizeKey(Font font) {
		return 	font.getName() + "_" + 
				font.getSize();
	}
	
	private static String getFontStyleKey(Font font) {
		return 	font.getName() + "_" + 
				font.getStyle();
	}
	
	/**
	 * Remove all elements from the cache the stores the Android fonts
	 */
	public static void clearFontCache() {
		fontCache.clear();
	}
	
	/**
	 * Remove all elements from the cache the stores the Android font sizes
	 */
	public static void clearFontSizeCache() {
		fontSizeCache.clear();
	}
	
	/**
	 * Remove all elements from the cache the stores the Android font styles
	 */
	public static void clearFontStyleCache() {
		fontStyleCache.clear();
	}
	
	/**
	 * Remove all elements from the cache the stores the Android colors
	 */
	public static void clearColorCache() {
		colorCache.clear();
	}
	
}
