package fw.controller.gps;

import fw.gps.GPSPosition;
import fw.util.GeoUtil;
import fw.util.Logger;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Provides a utility class to extract a portion of a world file
 */
public class WorldFileExtractor {
	
	private Component component;
	private Canvas canvas;
	private GPSPosition topMostPoint;

	/**
	 * A listener callback to provide the result of an extraction
	 */
	public interface IWorldFileExtractorListener {
		
		/**
		 * The extraction is complete
		 * 
		 * @param image the extracted image
		 */
		public void complete(Image image);
		
		/**
		 * An error occurred trying to extract the image
		 *
		 */
		public void error();
	}
	
	/**
	 * Constructs the world file extractor.
	 * A hidden canvas is added to the component and used to create images
	 * and to track image loading.
	 * 
	 * @param component the component to attach the canvas to
	 */
	public WorldFileExtractor(Component component) {
		this.component = component;
		// The component must be a Container, or the cast below throws ClassCastException. The
		// hidden canvas only backs createImage and MediaTracker.
		canvas = new Canvas();
		canvas.setVisible(false);		
		((Container)component).add(canvas);
		canvas.setBackground(component.getBackground());
	}
	
	/**
	 * Extract an image asynchronously, scaling the image to
	 * meet the specified meters per pixel requirements.
	 * The original points and meters per pixel refer to the origin of the specified extraction.
	 * 
	 * @param worldFileImage the image to extract from
	 * @param metaData the meta data for the image
	 * @param originalPoints the GPSPoint for the extraction (not the image)
	 * @param width the original width of the extracted image
	 * @param height the original height of the extracted image
	 * @param originalMetersPerPixel the original meters per pixel that the extracted image must use
	 * @param listener a listener to receive results
	 */
	public synchronized void extractTile(Image worldFileImage, IWorldFileMetaData metaData,
					GPSPosition originalPoints, int width, int height,
					double originalMetersPerPixel, final IWorldFileExtractorListener listener) {
		
		// Source pixels per output pixel, with xScale used for both axes. For example, 2 m/px
		// requested over a 0.5 m/px world file gives 4, so a 256-pixel tile reads 1024 source
		// pixels.
		double requiredScale = originalMetersPerPixel / metaData.getXScale();
		// Pixel offset of the extraction point from the image's top-left point. It may be negative
		// or past the image edge.
		Point topLeft = GeoUtil.getPointFromPosition(originalPoints, metaData.getTopLeftPoint(),
			metaData.getXScale(), metaData.getYScale());
		// The span is truncated to whole source pixels.
		Point bottomRight = new Point(topLeft.x + (int)(width * requiredScale), topLeft.y + (int)(height * requiredScale));
		ImageCopier imageCopier = new ImageCopier(worldFileImage, metaData, originalPoints) {

			public void onComplete(Image image) {
				listener.complete(image);
			}

			public void onError() {
				listener.error();
			}			
		};
		// Asynchronous: the listener is called later from the AWT event queue, not from this call.
		imageCopier.makeCopy(width, height, topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
	}
	
	/**
	 * Extract an image into a specified image
	 * 
	 * @param destinationImage the image to fill
	 * @param worldFileImage the image to extract from
	 * @param metaData the meta data for the image
	 * @param geoPoint the GPSPoint for the extraction
	 * @param destX1 the first X coordinate in the destination image 
	 * @param destY1 the first Y coordinate in the destination image
	 * @param destX2 the second X coordinate in the destination image
	 * @param destY2 the second Y coordinate in the destination image
	 * @param metersPerPixel the meters per pixel required
	 * @param listener a listener for callback
	 */
	public synchronized void extractTile(Image destinationImage, Image worldFileImage, IWorldFileMetaData metaData,
				GPSPosition geoPoint, int destX1, int destY1, int destX2, int destY2,
				double metersPerPixel, final IWorldFileExtractorListener listener) {
		
		//calculate the source region in the world file image
		double requiredScale = metersPerPixel / metaData.getXScale();
		// Absolute values, so the destination corners may be given in either order.
		int width = Math.abs(destX2 - destX1);
		int height = Math.abs(destY2 - destY1);
		Point topLeft = GeoUtil.getPointFromPosition(geoPoint, metaData.getTopLeftPoint(),
			metaData.getXScale(), metaData.getYScale());
		Point bottomRight = new Point(topLeft.x + (int)(width * requiredScale), topLeft.y + (int)(height * requiredScale));
		ImageCopier imageCopier = new ImageCopier(worldFileImage, metaData, geoPoint) {

			public void onComplete(Image image) {
				listener.complete(image);
			}

			public void onError() {
				listener.error();
			}			
		};
		// Synchronous: blocks the calling thread until the source image has loaded.
		imageCopier.makeCopy(destinationImage, destX1, destY1, destX2, destY2, topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
	}
	
	/**
	 * Create an image
	 * 
	 * @param width the width of the image
	 * @param height the height of the image
	 * 
	 * @return the image, null if an error occurs
	 */
	public synchronized Image createImage(int width, int height) {
		// Component.createImage returns null while the canvas is not displayable.
		return canvas.createImage(width, height);
	}
	
	/**
	 * Create an image
	 * 
	 * @param producer the producer for the image to draw on
	 * 
	 * @return the new image
	 */
	protected Image createImage(ImageProducer producer) {
		// Images built from a producer do not need the canvas.
		return Toolkit.getDefaultToolkit().createImage(producer);
	}
	
	/**
	 * Provides a helper class to get the sizes of an image
	 */
	abstract class ImageSizeLoader implements ImageObserver {
		private final WorldFileExtractor extractor = WorldFileExtractor.this;
		private Image image;
		
		public ImageSizeLoader(Image image) {
			this.image = image;
		}
		
		/**
		 * Fetch the size of the image asynchronously
		 */
		public void fetchSize() {
			// Each getter returns -1 until the size is known. In that case the size arrives later
			// through imageUpdate on this observer.
			int width = image.getWidth(this);
			int height = image.getHeight(this);
			if(width != -1 && height != -1) {
				onSize(width, height);				
			}			
		}
		
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int iWidth, int iHeight) { 
			boolean observeMore = true;
			boolean hasSize = (infoflags & ImageObserver.WIDTH) != 0 &&
				(infoflags & ImageObserver.HEIGHT) != 0;
			if(hasSize) {
				onSize(iWidth, iHeight);
			} else if((infoflags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0) {
				observeMore = false;
				onLoadError();
			}
			// Stops observing once both width and height have arrived. Non-short-circuit & gives
			// the same result as && here.
			return (hasSize == false) & observeMore;
		}
		
		/**
		 * Called when the size of the image is known
		 * 
		 * @param width the image width
		 * @param height the image height
		 */		
		protected abstract void onSize(int width, int height);
		
		/**
		 * Called when the image fails to load or is aborted before its size is known
		 */
		protected void onLoadError() {
		}
	}
	
	/**
	 * Helper class to make a temporary copy of an image
	 */
	abstract class ImageCopier extends ImageObserverAdapter {
		private final WorldFileExtractor extractor = WorldFileExtractor.this;
		private Image source;
		private IWorldFileMetaData metaData;
		private GPSPosition point;
		
		public ImageCopier(Image source, IWorldFileMetaData metaData, GPSPosition point) {
			this.source = source;
			this.metaData = metaData;
			this.point = point;
		}
		
		/**
		 * Copy an image from a specified position
		 * 
		 * @param imageWidth required width of the image
		 * @param imageHeight required height of the image
		 * @param sourceX1 the number of pixles from the left, that should be located at the left of the copied image
		 * @param sourceY1 the number of pixels from the top, that should be located the top of the copied image
		 * @param sourceX2 the number of pixels from the left, that should be located at the right of the copied image
		 * @param sourceY2 the number of pixels from the top, that should be located at the bottom of the copied image
		 */
		public void makeCopy(int imageWidth, int imageHeight, int sourceX1, int sourceY1, int sourceX2, int sourceY2) {
			extractImage(imageWidth, imageHeight, sourceX1, sourceY1, sourceX2, sourceY2);
		}
		
		/**
		 * Copy an image from a specified position into a slice of another image
		 * 
		 * @param destinationImage the image to draw on
		 * @param destinationX1 the first X coordinate the source image is mapped to
		 * @param destinationY1 the first Y coordinate the source image is mapped to
		 * @param destinationX2 the second X coordinate the source image is mapped to
		 * @param destinationY2 the second Y coordinate the source image is mapped to
		 * @param sourceX1 the first X coordinate in the source image
		 * @param sourceY1 the first Y coordinate in the source image
		 * @param sourceX2 the second X coordinage in the source image
		 * @param sourceY2 the second Y coordinate in the source image
		 */
		public void makeCopy(Image destinationImage, int destinationX1, int destinationY1, int destinationX2, int destinationY2,
				int sourceX1, int sourceY1, int sourceX2, int sourceY2) {
			extractImageTo(destinationImage, destinationX1, destinationY1, destinationX2, destinationY2, sourceX1, sourceY1, sourceX2, sourceY2);
		} 
		
		/**
		 * Called when the image has been updated and is ready, must be implemented
		 * by the inheriting class
		 * 
		 * @param image the image loaded
		 */
		public abstract void onComplete(Image image);
		
		/**
		 * Called when the image is fully loaded 
		 */
		public final void onImageLoaded(Image image) {
			onComplete(image);			
		}
		
		private void extractImage(final int imageWidth, final int imageHeight, final int sx1, final int sy1,
				final int sx2, final int sy2) {
			ImageSizeLoader sizeLoader = new ImageSizeLoader(source) {

				protected void onLoadError() {
					onError();
				}

				protected void onSize(final int width, final int height) {
					// The pixel copy is posted to the event queue rather than run on the thread
					// delivering the size.
					Runnable uiJob = new Runnable() {
						public void run() {
							int w = Math.abs(sx2 - sx1);
							int h = Math.abs(sy2 - sy1);
							// Output pixels per source pixel. For example, a 1024-pixel source
							// span drawn into 256 pixels gives 0.25.
							double scaleX = ((double)imageWidth / (double)w);
							double scaleY = ((double)imageHeight / (double)h);
							Rectangle extent = new Rectangle(0, 0, width, height);
							Rectangle destRect = new Rectangle(sx1, sy1, w, h);
							// Clips the requested region to the image bounds, so PixelGrabber
							// never reads outside it. Uncovered parts of the tile stay undrawn.
							Rectangle resultRect = extent.intersection(destRect);
							// Rectangle.intersection yields a negative width or height when the
							// regions do not overlap.
							if(resultRect.width >= 0 && resultRect.height >= 0) {
								int[] pixels = new int[resultRect.width * resultRect.height];
								PixelGrabber pixelGrabber = new PixelGrabber(source, resultRect.x, resultRect.y, resultRect.width,
									resultRect.height, pixels, 0, resultRect.width);
								try {
									// Blocks until the pixels are delivered. It returns false on
									// abort or error, and an interrupt lands in the catch below.
									if(pixelGrabber.grabPixels()) {
										ColorModel colorModel = pixelGrabber.getColorModel();
										MemoryImageSource imageSource = new MemoryImageSource(resultRect.width, resultRect.height,
												colorModel, pixels, 0, resultRect.width);
										Image intersectionImage = extractor.createImage(imageSource);
										MediaTracker intersectionTracker = new MediaTracker(extractor.canvas);
										intersectionTracker.addImage(intersectionImage, 0);
										intersectionTracker.waitForAll();
										// Sized to the requested output, matching imageWidth and
										// imageHeight up to truncation.
										Image tileImage = extractor.createImage((int)(w * scaleX), (int)(h * scaleY));
										Graphics g = tileImage.getGraphics();
										// Shifts the clipped part to where it lies in the
										// requested region. For example, sx1 = -10 at scale 0.25
										// gives dx1 = round(2.5) = 3.
										int dx1 = (int)(Math.round((resultRect.x - destRect.x) * scaleX));
										int dy1 = (int)(Math.round((resultRect.y - destRect.y) * scaleY));
										int dx2 = dx1 + (int)Math.round((resultRect.width * scaleX));
										int dy2 = dy1 + (int)Math.round((resultRect.height * scaleY));
										// The intersection image has loaded above, so an
										// incomplete draw counts as an error.
										boolean drawn;
										try {
											drawn = g.drawImage(intersectionImage,
													dx1, dy1, dx2, dy2,
													0, 0, resultRect.width, resultRect.height,
													null);
										} finally {
											g.dispose();
										}
										if(drawn) {
											onComplete(tileImage);
										} else {
											onError();
										}
									} else {
										Logger.finest("Unable to grab pixels from world file image");
										onError();
									}									
								} catch(Exception ex) {
									Logger.error(ex);
									onError();
								}
							} else {
								Logger.finest("Invalid file: " + metaData.getFileName() + " tile point: " + point);
								onError();
							}
						}						
					};
					// InvocationEvent runs uiJob on the event dispatch thread.
					InvocationEvent invocationEvent = new InvocationEvent(Toolkit.getDefaultToolkit(), uiJob);
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(invocationEvent);					
				}
			};
			sizeLoader.fetchSize();
		}
		
		private void extractImageTo(Image destinationImage, int dx1, int dy1, int dx2, int dy2,
				int sx1, int sy1, int sx2, int sy2) {
			// Serialises extractions that wait on the shared canvas.
			synchronized(extractor.canvas) {
				MediaTracker tracker = new MediaTracker(extractor.canvas);
				tracker.addImage(source, 0);
				try {
					// Waits for the source to load. An interrupt ends in onError.
					tracker.waitForAll();			
					// The destination must be an off-screen image, such as one from
					// createImage(int, int). Getting graphics from other images throws, which ends
					// in onError.
					Graphics g = destinationImage.getGraphics();
					if(g != null) {						
						// With a null observer there are no later callbacks, so a partial draw
						// counts as an error.
						boolean complete;
						try {
							complete = g.drawImage(source, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
						} finally {
							g.dispose();
						}
						if(complete) {
							onComplete(destinationImage);
						} else {
							onError();
						}
					} else {
						onError();
					}
				} catch(Exception ex) {
					onError();
				}
			}
		}		
	}
}
