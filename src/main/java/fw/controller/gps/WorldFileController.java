/*
 * Keeps an in-memory index of world files found in one directory, and answers requests for the
 * image that best covers a GPS point or a GPS box at a wanted metres per pixel. A world file is a
 * text file of pixel scales and an upper-left coordinate stored beside a JPEG, PNG or GIF image. A
 * scan can be started from the constructor or reset on its own thread, or from reload on the
 * caller's thread. It clears both caches, parses each metadata file, and adds an entry to
 * worldFileCache only once an AsyncImageObserver has learned the image's width and height. A fetch
 * call whose arguments are present builds a WorldFileControllerRequest and then, on the calling
 * thread and under the controller's monitor, picks metadata by scale and coverage, loads the image
 * through a soft-reference cache and calls the listener. The single instance is created lazily by
 * getInstance, and the directory comes from a stored property, the application root or a relative
 * default.
 */
package fw.controller.gps;

import fw.action.gps.IGPSProperties;
import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.gps.GPSPosition;
import fw.gps.datum.DatumNAD27;
import fw.gps.datum.DatumWGS84;
import fw.gps.datum.IDatum;
import fw.object.container.GPSProperties;
import fw.util.GeoUtil;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.StatsUtil;
import fw.visual.IImage;
import fw.visual.ImageImpl;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages a cache of World File meta-data information and provides functionality
 * to retrieve world file images corresponding to a given gps position or boundary.
 *
 */
public class WorldFileController {
    private static final int MAX_PROCESSOR_THREAD_COUNT = 5;
    private static final int PROCESSOR_THREAD_TIMEOUT = 60000;
    /**
     * Default subdirectory name. initDirectory appends it to the application root when storage has
     * no WORLD_FILE_DIR_PROP entry, or uses it as a relative path when there is no root either.
     */
    public static final String WORLD_FILE_DIR_NAME = "worldfile";
    /**
     * Storage key read by initDirectory and written by saveWorldFileDir, so a directory chosen
     * through setWorldFileDirectory is found again on the next reset or start.
     */
    public static final String WORLD_FILE_DIR_PROP = "worldfile.dir";

    /**
     * Parsed IWorldFileMetaData entries that the fetches search. cacheMetaData adds an entry only
     * after its image size is known, and the list is emptied at the start of each scan, so during
     * a scan a fetch sees only the files finished so far.
     */
    private Collection worldFileCache = Collections.synchronizedList(new ArrayList());

    /**
     * This queue maintains image analysis requests which are
     * analyzed against the world file meta data during retrieval.
     */
    private List requestQueue = Collections.synchronizedList(new ArrayList());
    /**
     * Finished requests for WFNotifierThread. This list is guarded by its own monitor rather than
     * being a synchronized list, and that thread waits on it while it is empty.
     */
    private List processedRequestQueue = new ArrayList();
    /**
     * Maps a metadata file's absolute path to a SoftReference of its loaded IImage, so the garbage
     * collector may drop images under memory pressure and loadImage recreates them on demand.
     */
    private Map worldFileImageMap = Collections.synchronizedMap(new HashMap());
    private volatile int processorThreadCount;
    private volatile int idleProcessorThreadCount;
    /**
     * True for the whole of scanDirectory(File); processor threads read it to hold back while the
     * caches are being rebuilt.
     */
    private volatile boolean scanInProgress;
    /**
     * Directory to scan. initDirectory always assigns a non-null value and setWorldFileDirectory
     * assigns a canonical path, so after construction it is never null.
     */
    private volatile String worldFileDir;

    // Cached class lookups
    static Class worldFileMetaDataInterfaceClass;
    /**
     * Lazily filled Class object used as the lock in getInstance and reset, so creating the
     * instance and resetting it never run at the same time.
     */
    static Class worldFileControllerClass;

    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed controller published
     * by another thread.
     */
    private static volatile WorldFileController instance;

    /**
     * The directory must be resolved before the scan starts, since the scan thread reads
     * worldFileDir. The constructor returns while the scan still runs, so an early fetch may find
     * an empty or partial cache and report imageNotFound.
     */
    private WorldFileController() {
        initDirectory();
        scanDirectory();
        new WFNotifierThread().start();
    }

    /**
     * Singleton accessor.
     *
     */
    public static WorldFileController getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists. The
        // second test inside the lock stops two racing callers from both constructing, which would
        // start two scans and two notifier threads.
        if(instance == null) {
            Class c;
            if((c = worldFileControllerClass) == null) {
                c = worldFileControllerClass = classForName("fw.controller.gps.WorldFileController");
            }
            synchronized(c) {
                if(instance == null) {
                    instance = new WorldFileController();
                }
            }
        }
        return instance;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the static lookups
     * can be used inside expressions without a try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Re-resolves the directory, picking up a changed stored property, and starts a fresh
     * background scan. Unlike the constructor, it starts no new notifier thread.
     */
    private void resetInternal() {
        initDirectory();
        scanDirectory();
    }

    /**
     * Does nothing when getInstance has never been called, so it never creates the controller. It
     * takes the same Class lock as getInstance, but only around starting the scan thread, not
     * around the scan itself.
     */
    public static void reset() {
        if(instance != null) {
            Class c;
            if((c = worldFileControllerClass) == null) {
                c = worldFileControllerClass = classForName("fw.controller.gps.WorldFileController");
            }
            synchronized(c) {
                instance.resetInternal();
            }
        }
    }

    /**
     * Fetches a world file image corresponding to the given gps position.
     * The supplied listener is notified of image retrieval status.
     *
     */
    public synchronized void fetchWorldFileImageForPoint(GPSPosition point, double metersPerPixel, IWorldFileListener listener) {
        // A null point or listener drops the call silently: no request is made and the listener,
        // if there is one, gets no callback.
        if(point != null && listener != null) {
            Logger.finest("Adding fetch request to queue for point: " + point.toStringDecimalDegrees());
            addRequest(point, metersPerPixel, listener);
        }
    }

    /**
     * Fetches a world file image corresponding to the boundary formed by the
     * given GPSPositions. The supplied listener is notified of image retrieval status.
     *
     */
    public synchronized void fetchWorldFileImageForBoundary(GPSPosition topLeftPoint, GPSPosition bottomRightPoint, double metersPerPixel, IWorldFileListener listener) {
        // Defaults exactBoundary to true, so the chosen image must contain the whole box.
        fetchWorldFileImageForBoundary(topLeftPoint, bottomRightPoint, metersPerPixel, true, listener);
    }

    /**
     * Fetches a world file image corresponding to the boundary formed by the
     * given GPSPositions. The given boundary falls within the resulting image if the
     * supplied 'exactBoundary' flag is 'true'; the image intersects with or lies inside
     * the given boundary if 'exactBoundary' is 'false'. The supplied listener is
     * notified of image retrieval status.
     *
     */
    public synchronized void fetchWorldFileImageForBoundary(GPSPosition topLeftPoint, GPSPosition bottomRightPoint, double metersPerPixel, boolean exactBoundary, IWorldFileListener listener) {
        // Any null argument drops the call silently, as in the point variant.
        if(topLeftPoint != null && bottomRightPoint != null && listener != null) {
            addRequest(topLeftPoint, bottomRightPoint, metersPerPixel, exactBoundary, listener);
        }
    }

    /**
     * Chooses one world file for a box and hands the request on for notification, so the listener
     * is always called once the corners and listener are present.
     */
    private synchronized void fetchWorldFileImageForBoundaryInternal(WorldFileControllerRequest request) {
        if(request != null) {
            GPSPosition topLeftPoint = request.getTopLeftPosition();
            GPSPosition bottomRightPoint = request.getBottomRightPosition();
            IWorldFileListener listener = request.getListener();
            double metersPerPixel = request.getMetersPerPixel();
            boolean exactBoundary = request.isExactBoundary();

            if(topLeftPoint != null && bottomRightPoint != null && listener != null) {
                IImage image = null;
                IWorldFileMetaData metaData = null;
                double scaleDiff = Double.MAX_VALUE;
                // Copying the synchronized cache gives a snapshot that the scan thread cannot
                // change while it is iterated. Sorting by ascending x scale fixes which entry wins
                // the ties below.
                List metaDataList = new ArrayList(worldFileCache);
                Collections.sort(metaDataList, new MetaDataSorter());
                // The box's bottom-right corner is turned into a pixel offset from its top-left at
                // the requested scale, with the y scale negated. The offset times the scale is
                // treated as the box's size in metres: an offset of (500, 300) at 2 m per pixel
                // gives 1000 by 600 m, an area of 600000 square metres. Math.abs keeps the area
                // positive whatever the signs.
                Point point = GeoUtil.getPointFromPosition(bottomRightPoint, topLeftPoint, metersPerPixel, -metersPerPixel);

                double xMeters = (point.x * metersPerPixel);
                double yMeters = (point.y * metersPerPixel);
                double requestedBoundaryArea = Math.abs(xMeters * yMeters);
                List matchingMetData = new ArrayList();

                StatsUtil.setStartTime("WorldFileController.fetchWorldFileImage");
                for(int i = 0; i < metaDataList.size(); i++) {
                    IWorldFileMetaData meta = (IWorldFileMetaData) metaDataList.get(i);
                    // With an exact boundary, pick the closest scale whose image contains the
                    // whole requested boundary. Otherwise collect the images that intersect with
                    // or lie inside the requested boundary and are close to the best scale
                    double metaDiff = Math.abs(meta.getXScale() - metersPerPixel);
                    // Only the strict < replaces the current best. When two containing files are
                    // equally far from the requested scale, the one earlier in the sort (the
                    // smaller x scale) is kept.
                    if(exactBoundary && isBoundaryWithinWorldfile(topLeftPoint, bottomRightPoint, meta)) {
                        if(metaDiff < scaleDiff) { // find best match instead of returning first match
                            metaData = meta;
                            scaleDiff = metaDiff;
                        }
                    }
                    else if(!exactBoundary && (isBoundaryContainsWorldfile(topLeftPoint, bottomRightPoint, meta)
                        || isBoundaryIntersectsWorldfile(topLeftPoint, bottomRightPoint, meta))) {
                        // The first matching entry always takes the first branch, because
                        // scaleDiff starts at Double.MAX_VALUE. A later entry that is not closer
                        // is still kept if its distance is at most 1.5 times the best so far. With
                        // 2 requested and a best of 3 (distance 1), 3.4 (distance 1.4) is kept and
                        // 4 (distance 2) is not. Once an exact scale sets scaleDiff to 0, any
                        // other distance divides to infinity and fails. Entries already added are
                        // not removed when a closer one turns up.
                        double diff = (metaDiff / scaleDiff);
                        if(metaDiff <= scaleDiff) {
                            matchingMetData.add(meta);
                            metaData = meta;
                            scaleDiff = metaDiff;
                        }
                        else if(diff <= 1.5) {
                            matchingMetData.add(meta);
                        }
                    }
                }

                // If more than one meta-data is applicable, select the one which will fill out the
                // requested boundary the most
                if(!exactBoundary && !matchingMetData.isEmpty()) {
                    // Starts from the closest-scale match and measures what share of the requested
                    // area its overlap covers. The intersection rectangle's pixel width and
                    // height, times the file's x and y scales, give square metres, which are
                    // divided by the requested area.
                    IWorldFileMetaData bestMatchMetaData = metaData;
                    Rectangle metaBoundary = GeoUtil.getIntersection(topLeftPoint, bottomRightPoint, bestMatchMetaData);

                    double areaPercent = Math.abs(Math.abs((metaBoundary.width * bestMatchMetaData.getXScale())
                            * (metaBoundary.height * bestMatchMetaData.getYScale())) / requestedBoundaryArea);
                    for(int i = 0; i < matchingMetData.size(); i++) {
                        IWorldFileMetaData meta = (IWorldFileMetaData) matchingMetData.get(i);

                        // Only consider scales that are not much finer than the best matching scale
                        if((meta.getXScale() / bestMatchMetaData.getXScale()) >= .85) {
                            // Each candidate is measured the same way, and the choice switches
                            // only on a strictly larger share, so the closest-scale file keeps the
                            // choice when coverage is equal.
                            metaBoundary = GeoUtil.getIntersection(topLeftPoint, bottomRightPoint, meta);
                            double metaAreaPercent = Math.abs(Math.abs((metaBoundary.width * meta.getXScale())
                                    * (metaBoundary.height * meta.getYScale())) / requestedBoundaryArea);
                            if(metaAreaPercent > areaPercent) {
                                areaPercent = metaAreaPercent;
                                bestMatchMetaData = meta;
                            }
                        }
                    }

                    // For exact boundaries this block is skipped, and metaData stays the
                    // closest-scale containing file, or null.
                    metaData = bestMatchMetaData;
                }
                if(metaData != null) {
                    // The image comes from the soft-reference cache or is created anew. Toolkit
                    // images load lazily, so pixels may still be arriving when the listener
                    // receives the image.
                    image = loadImage(metaData);
                }
                StatsUtil.printElapsedTime("WorldFileController.fetchWorldFileImage");

                // When no file matched, the request keeps null result fields and the listener
                // receives imageNotFound.
                if(image != null) {
                    request.setWorldFileImage(image);
                    request.setMetaData(metaData);
                }
                // Runs the listener callback now, on this thread, while still holding the
                // controller's monitor.
                addToProcessedQueue(request);
            }
        }
    }

    /**
     * Among the cached files whose bounds contain the point, chooses the one whose x scale is
     * nearest the requested metres per pixel, then notifies the listener whether or not one was
     * found.
     */
    private synchronized void fetchWorldFileImageForPointInternal(WorldFileControllerRequest request) {
        if(request.getTopLeftPosition() != null && request.getListener() != null) {
            IImage image = null;
            IWorldFileMetaData metaData = null;
            double scaleDiff = Double.MAX_VALUE;

            StatsUtil.setStartTime("WorldFileController.fetchWorldFileImage");
            List metaDataList = new ArrayList(worldFileCache);
            Collections.sort(metaDataList, new MetaDataSorter());

            // Select the world file containing the point whose scale is closest to the requested one
            for(int i = 0; i < metaDataList.size(); i++) {
                // The <= lets a later entry replace an equally close one, so on ties the coarser
                // scale wins. Asking for 2 with files at 1 and 3 picks 3, whereas the
                // exact-boundary search keeps 1.
                IWorldFileMetaData meta = (IWorldFileMetaData) metaDataList.get(i);
                double metaDiff = Math.abs(meta.getXScale() - request.getMetersPerPixel());
                if(isPointWithinArea(request.getTopLeftPosition(), meta) && metaDiff <= scaleDiff) {
                    metaData = meta;
                    scaleDiff = metaDiff;
                }
            }
            if(metaData != null) {
                image = loadImage(metaData);
            }
            StatsUtil.printElapsedTime("WorldFileController.fetchWorldFileImage");

            if(image != null) {
                request.setWorldFileImage(image);
                request.setMetaData(metaData);
            }
            addToProcessedQueue(request);
        }
    }

    /**
     * @return true if the supplied GPS position lies within the boundary of the given world file
     */
    public static boolean isPointWithinArea(GPSPosition point, IWorldFileMetaData metaData) {
        // The file's own top-left and bottom-right points from its metadata define the box tested.
        GPSPosition topLeft = metaData.getTopLeftPoint();
        GPSPosition bottomRight = metaData.getBottomRightPoint();
        return isPointWithinBoundingBox(point, topLeft, bottomRight);
    }

    /**
     * @return true if the supplied point lies within the bounding box formed by the topLeft
     *          and bottomRight gps positions. The topLeft and bottomRight longitudes may be inverted.
     */
    public static boolean isPointWithinBoundingBox(GPSPosition point, GPSPosition topLeft, GPSPosition bottomRight) {
        // Edges count as inside. The latitude must lie between topLeft's (the larger) and
        // bottomRight's, so the corners' latitudes may not be swapped, while either longitude
        // order is accepted. A null corner gives false; a null point with non-null corners throws
        // NullPointerException.
        boolean within = false;
        if(topLeft != null && bottomRight != null) {
            // Check whether bottom right longitude is < top left longitude
            if(topLeft.getLongitude().getDecimalDegrees() > bottomRight.getLongitude().getDecimalDegrees()) {
                // Here topLeft has the larger longitude, so the point must lie between
                // bottomRight's longitude and topLeft's. With corners at 10 and 5 degrees, 7 is
                // inside and 11 is not.
                if(topLeft.getLongitude().getDecimalDegrees() >= point.getLongitude().getDecimalDegrees()
                    && bottomRight.getLongitude().getDecimalDegrees() <= point.getLongitude().getDecimalDegrees()
                    && topLeft.getLatitude().getDecimalDegrees() >= point.getLatitude().getDecimalDegrees()
                    && bottomRight.getLatitude().getDecimalDegrees() <= point.getLatitude().getDecimalDegrees()) {
                    within = true;
                }
                else {
                    within = false;
                }
            }
            else if(topLeft.getLongitude().getDecimalDegrees() <= point.getLongitude().getDecimalDegrees()
                && bottomRight.getLongitude().getDecimalDegrees() >= point.getLongitude().getDecimalDegrees()
                && topLeft.getLatitude().getDecimalDegrees() >= point.getLatitude().getDecimalDegrees()
                && bottomRight.getLatitude().getDecimalDegrees() <= point.getLatitude().getDecimalDegrees()) {
                within = true;
            }
            else {
                within = false;
            }
        }
        return within;
    }

    /**
     * @return true if the boundary defined by the points (topLeftPoint, bottomRightPoint)
     * falls inside the given worldFile and false otherwise
     */
    public static boolean isBoundaryWithinWorldfile(GPSPosition topLeftPoint, GPSPosition bottomRightPoint, IWorldFileMetaData metaData) {
        // Both corners lying inside the file's axis-aligned degree box means the whole requested
        // box is inside it, which is what exact-boundary fetches require.
        return topLeftPoint != null && bottomRightPoint != null
            && metaData != null && isPointWithinArea(topLeftPoint, metaData)
            && isPointWithinArea(bottomRightPoint, metaData);
    }


    /**
     * @return true if the boundary defined by the points (topLeftPoint, bottomRightPoint)
     * may contain the given worldFile and false otherwise
     */
    public static boolean isBoundaryContainsWorldfile(GPSPosition topLeftPoint, GPSPosition bottomRightPoint, IWorldFileMetaData metaData) {
        // The roles are the reverse of isBoundaryWithinWorldfile: the file's two corners are
        // tested against the requested box.
        return isPointWithinBoundingBox(metaData.getTopLeftPoint(), topLeftPoint, bottomRightPoint)
            && isPointWithinBoundingBox(metaData.getBottomRightPoint(), topLeftPoint, bottomRightPoint);
    }

    /**
     * @return true if the boundary defined by the points (topLeftPoint, bottomRightPoint)
     * intersects with the given worldFile and false otherwise
     */
    public static boolean isBoundaryIntersectsWorldfile(GPSPosition topLeftPoint, GPSPosition bottomRightPoint, IWorldFileMetaData metaData) {
        // Both requested corners are mapped into the file's own pixel grid, using its top-left as
        // origin and its scales. The result is tested against the image rectangle (0, 0, width,
        // height), whose size AsyncImageObserver sets before an entry is cached.
        Point top = GeoUtil.getPointFromPosition(topLeftPoint, metaData.getTopLeftPoint(), metaData.getXScale(), metaData.getYScale());
        Point bottom = GeoUtil.getPointFromPosition(bottomRightPoint, metaData.getTopLeftPoint(), metaData.getXScale(), metaData.getYScale());
        Rectangle worldFile = new Rectangle(metaData.getWidth(), metaData.getHeight());
        // Math.abs keeps the size non-negative whichever way the corners map. Rectangle.intersects
        // returns false for an empty rectangle, so a box that maps to zero pixel width or height
        // never intersects.
        Rectangle boundary = new Rectangle(top.x, top.y, Math.abs(bottom.x - top.x), Math.abs(bottom.y - top.y));
        return (boundary.intersects(worldFile));
    }

    /**
     * Locking the map makes the lookup and the put one step, so two threads asking for the same
     * file do not both create an image for it.
     */
    private IImage loadImage(IWorldFileMetaData metaData) {
        IImage image = null;
        synchronized(worldFileImageMap) {
            StatsUtil.setStartTime("WorldFileController.loadImage");
            // Images are cached through soft references keyed by the meta-data file name
            SoftReference imageReference = (SoftReference) worldFileImageMap.get(metaData.getFileName());
            // A reference whose referent was collected returns null, which falls through to
            // reloading the file and replacing the entry.
            if(imageReference != null) {
               image = (IImage) imageReference.get();
            }
            if(image == null) {
               image = new ImageImpl(Toolkit.getDefaultToolkit().getImage(metaData.getImageName()));
               worldFileImageMap.put(metaData.getFileName(), new SoftReference(image));
            }
            StatsUtil.printElapsedTime("WorldFileController.loadImage");
        }
        return image;
    }

    /**
     * Precedence: the stored WORLD_FILE_DIR_PROP first, then the application root plus
     * File.separator plus WORLD_FILE_DIR_NAME, then WORLD_FILE_DIR_NAME relative to the working
     * directory.
     */
    private void initDirectory() {
        worldFileDir = Retriever.instance().getStorage().getProperty(WORLD_FILE_DIR_PROP);
        if(worldFileDir == null) {
            String root = Retriever.instance().getAppRootDirectory();
            if(root != null) {
                worldFileDir = root + File.separator + WORLD_FILE_DIR_NAME;
            }
            else {
                worldFileDir = WORLD_FILE_DIR_NAME;
            }
        }
    }

    /**
     * Runs the scan on a new, non-daemon thread so the constructor and reset return at once. If
     * the directory does not exist, the job only logs a warning.
     */
    private void scanDirectory() {
        Runnable scanJob = new Runnable() {
            public void run() {
                if(worldFileDir != null) {
                    File directory = new File(worldFileDir);
                    if(!directory.exists()) {
                        Logger.warning("Unable to scan world file directory. Directory does not exist");
                    }
                    else {
                        scanDirectory(directory);
                    }
                }
                else {
                    Logger.warning("Unable to scan world file directory. Directory not initialized");
                }
            }
        };
        // Scan on a separate thread
        new Thread(scanJob).start();
    }

    /**
     * Holding requestQueue's monitor for the whole scan blocks any thread needing that lock,
     * including cancelOutstandingRequests, until the scan ends. The fetch methods do not take this
     * monitor, so they keep running against the partly rebuilt cache.
     */
    private void scanDirectory(File directory) {
        if(directory != null) {
            synchronized(requestQueue) {
                try {
                    // Block requestQueue until scan is finished
                    scanInProgress = true;
                    StatsUtil.setStartTime("WorldFileController.scanDir");
                    // Drop all meta-data and images from the cache
                    worldFileCache.clear();
                    // Clearing the image map as well means images from a previous directory, or
                    // from changed files, are loaded again rather than served from the
                    // soft-reference cache.
                    worldFileImageMap.clear();

                    // WorldFileFilter keeps names whose extension ends in 'w'. File.list returns
                    // null when the path is not a directory or cannot be read, which skips the
                    // loop.
                    String worldFileMeta[] = directory.list(new WorldFileFilter());
                    if(worldFileMeta != null) {
                        List imageObservers = new ArrayList();
                        for(int i = 0; i < worldFileMeta.length; i++) {
                            AsyncImageObserver observer = readWorldFileMetaData(directory, worldFileMeta[i]);
                            if(observer != null) {
                                imageObservers.add(observer);
                            }
                        }
                        // Wait for pending image updates to finish
                        while(!imageObservers.isEmpty()) {
                            // This loop polls without sleeping. It ends only when every observer
                            // has set finished, either by getting both dimensions or by reporting
                            // an error; until then the scan thread and its lock stay held.
                            AsyncImageObserver observer = (AsyncImageObserver) imageObservers.get(0);
                            if(observer.isFinished()) {
                                imageObservers.remove(observer);
                            }
                        }
                    }
                    StatsUtil.printElapsedTime("WorldFileController.scanDir");
                }
                finally {
                    // Resume request processing once scan has been finished
                    scanInProgress = false;
                    // Runs even if the scan throws, so waiting processor threads are not left
                    // blocked on a flag that stays true.
                    requestQueue.notifyAll();
                }
            }
        }
    }

    /**
     * Build meta-data information for the given world file
     *
     */
    private AsyncImageObserver readWorldFileMetaData(File directory, String metaDataFile) {
        // Returns an observer only when the metadata parsed, and the scan waits on that observer.
        // Files with no mapped name, a missing metadata or image file, or unparsable content are
        // logged and left out of the cache.
        AsyncImageObserver observer = null;
        File metaFile = new File(directory, metaDataFile);
        // Example: 'roads.pgw' maps to 'roads.png' in the same directory.
        String imageFileName = getImageFileName(metaDataFile);
        if(imageFileName != null) {
            File imageFile = new File (directory, imageFileName);
            if(metaFile.exists()) {
                if(imageFile.exists()) {
                    final WorldFileMetaData metaData = readWorldfileData(metaFile, imageFile);
                    if(metaData != null) {
                        Logger.finest("Created world file meta-data for: " + metaFile.getAbsolutePath());
                        // The anonymous subclass ties image-size completion to caching, so an
                        // entry enters worldFileCache only with its width and height set, and a
                        // failed image load never caches it.
                        observer = new AsyncImageObserver(metaData) {
                            protected void onDataLoaded(WorldFileMetaData data) {
                                cacheMetaData(data);
                            }
                        };
                        // May call onDataLoaded before returning when the size is already known;
                        // otherwise the call comes later from the image-loading thread through
                        // imageUpdate.
                        observer.observe();
                    }
                    else {
                        Logger.error("Unable to parse meta-data file: " + metaDataFile);
                    }
                }
                else {
                    Logger.warning("Skipping invalid meta-data file: " + metaDataFile + ". Corresponding image file does not exist: " + imageFileName);
                }
            }
            else {
                Logger.warning("Skipping invalid meta-data file: " + metaDataFile);
            }
        }
        else {
            Logger.warning("Skipping invalid meta-data file: " + metaDataFile + ". Corresponding image file does not exist");
        }
        return observer;
    }

    /**
     * Maps the given meta-data file name to an image file name by applying
     * the correct extension or returns null if the file name has no extension.
     * Supported meta-data extensions with their image file extension counterparts:
     *      jpgw    -> jpg
     *      jgw     -> jpg
     *      jpegw   -> jpeg
     *      pngw    -> png
     *      pgw     -> png
     *      gifw    -> gif
     *      gfw     -> gif
     *
     */
    private String getImageFileName(String metaFile) {
        // Only the text after the last dot is the extension, so 'a.b.jgw' becomes 'a.b.jpg'. The
        // match ignores case but the new extension is written in lower case, so 'MAP.JGW' maps to
        // 'MAP.jpg'. A name with no dot, or ending in one, returns null.
        String fileName = null;
        if(metaFile != null) {
            String extension = null;
            int index = metaFile.lastIndexOf('.');
            if(index != -1 && metaFile.length() > index + 1) {
                String metaExtension = metaFile.substring(index + 1, metaFile.length());
                if(metaExtension.equalsIgnoreCase("jpgw")
                    || metaExtension.equalsIgnoreCase("jgw")) {
                    extension = "jpg";
                }
                else if(metaExtension.equalsIgnoreCase("jpegw")) {
                    extension = "jpeg";
                }
                else if(metaExtension.equalsIgnoreCase("pngw")
                    || metaExtension.equalsIgnoreCase("pgw")) {
                    extension = "png";
                }
                else if(metaExtension.equalsIgnoreCase("gifw")
                    || metaExtension.equalsIgnoreCase("gfw")) {
                    extension = "gif";
                }
                fileName = metaFile.substring(0, index) + "." + extension;
            }
        }
        return fileName;
    }

    /**
     * Datum and zone are read from the GPS properties for every file, so a changed setting takes
     * effect at the next scan. They are used only for coordinates outside the degree ranges.
     */
    private WorldFileMetaData readWorldfileData(File file, File imageFile) {
        IDatum datum = getDatum();
        int longZone = getLongZone();

        WorldFileMetaData data = null;
        BufferedReader in = null;
        try {
            FileReader fReader = new FileReader(file);
            in = new BufferedReader(fReader);
            // Lines follow the world file layout: x pixel size, two rotation terms that are read
            // and ignored, y pixel size, then the coordinates of the upper-left pixel. A short
            // file makes readLine return null and Double.valueOf throw NullPointerException. A
            // non-numeric line throws NumberFormatException. Both are caught and logged below.
            String line = in.readLine();
            double xscale = Double.valueOf(line).doubleValue();
            in.readLine();
            in.readLine();
            double yscale = Double.valueOf(in.readLine()).doubleValue();
            double easting = Double.valueOf(in.readLine()).doubleValue();
            double northing = Double.valueOf(in.readLine()).doubleValue();
            GPSPosition point;

            // Values inside the degree ranges are read as geographic coordinates, the fifth-line
            // value as longitude and the sixth as latitude, and converted to UTM. That way the
            // easting and northing stored below are always metres. Anything else, e.g. 500000 and
            // 5040000, is taken as UTM in the configured zone and datum.
            if(easting < 180
                && easting > -180
                && northing < 90
                && northing > -90) {
                // Latitude and longitude are passed in radians. The position supplies the UTM
                // values and is also kept as the file's reference point.
                point = new GPSPosition(new GPSLat(Math.toRadians(northing)), new GPSLong(Math.toRadians(easting)), new Date(), 0.0);
                northing = point.getUTMNorthing();
                easting = point.getUTMEasting();
            }
            else {
                point = GPSPosition.fromUTM(northing, easting, longZone, datum);
            }
            fReader.close();
            in.close();

            // The metadata object is created only after all six values parsed and the position was
            // built, so any exception leaves data null and the caller logs the file as unparsable.
            data = new WorldFileMetaData();
            data.setXScale(xscale);
            data.setYScale(yscale);
            data.setEasting(easting);
            data.setNorthing(northing);
            data.setPoint(point);
            // The metadata file's absolute path also serves as the worldFileImageMap key in
            // loadImage.
            data.setFileName(file.getAbsolutePath());
            data.setImageName(imageFile.getAbsolutePath());
        }
        catch(FileNotFoundException e) {
            Logger.error("Unable to parse meta-data file: " + file.getName(), e);
        }
        catch(IOException e) {
            Logger.error("Unable to parse meta-data file: " + file.getName(), e);
        }
        catch(RuntimeException e) {
            Logger.error("Unable to parse meta-data file: " + file.getName(), e);
        }
        finally {
            if(in != null) {
                try {
                    in.close();
                }
                catch(IOException e) {
                    Logger.error(e);
                }
            }
        }

        return data;
    }

    private int getLongZone() {
        return getGPSProperties().getWorldfileZone();
    }

    /**
     * Maps the configured datum code to a datum object. Only WGS84 and NAD27 are handled; any
     * other code is logged and yields null.
     */
    private IDatum getDatum() {
        int type = getGPSProperties().getDatum();
        IDatum datum;
        switch(type) {
            case IGPSProperties.DATUM_WGS84:
                datum = new DatumWGS84();
                break;
            case IGPSProperties.DATUM_NAD27:
                datum = new DatumNAD27();
                break;
            default:
                Logger.error("Unknown datum '" + type + "'");
                datum = null; // default value
        }
        return datum;
    }

    private boolean isScanInProgress() {
        return scanInProgress;
    }

    /**
     * Synchronized on the controller, so an entry completed by an observer waits while a fetch
     * holds the monitor, and is visible to the next fetch.
     */
    private synchronized void cacheMetaData(IWorldFileMetaData metaData) {
        Logger.finest("Caching world file meta-data: " + metaData.getFileName());
        worldFileCache.add(metaData);
    }

    class WorldFileFilter implements FilenameFilter {
        /**
         * Accepts, ignoring case, any name whose last extension ends in 'w', such as 'map.JGW' or
         * 'map.pngw'. 'readme' has no dot and '.jgw' has its only dot at index 0, so both are
         * rejected.
         */
        public boolean accept(File dir, String name) {
            boolean endsWith;
            int extensionIndex = name.lastIndexOf(".");
            if(extensionIndex > 0) {
                String extension = name.substring(extensionIndex, name.length());
                endsWith = extension.toLowerCase().endsWith("w");
            }
            else {
                endsWith = false;
            }
            return endsWith;
        }
    }

    private GPSProperties getGPSProperties() {
        // Looked up afresh on each call rather than cached, so it reflects the component
        // controller's current settings.
        return MainContainer.getInstance().getComponentController().getGPSProperties();
    }

    /**
     * @return WorldFile GPS Zone
     */
    public int getWorldFileZone() {
        return getLongZone();
    }

    /**
     * @return WorldFile directory
     */
    public File getWorldFileDirectory() {
        // Returns null after a warning when the directory does not exist, which makes reload do
        // nothing.
        File directory = new File(worldFileDir);
        if(!directory.exists()) {
            Logger.warning("Directory does not exist");
            directory = null;
        }
        return directory;
    }

    /**
     * Notification when the worldFile directory has changed
     *
     */
    public void setWorldFileDirectory(File directory, int zone) {
        // The path is canonicalised first; if that throws, worldFileDir and the preferences stay
        // unchanged. The new directory is only recorded, not scanned: reload or reset must follow
        // to rebuild the caches.
        try {
            worldFileDir = directory.getCanonicalPath();
            updateGPSPrefs(worldFileDir, zone);
            saveWorldFileDir();
        }
        catch(IOException ex) {
            Logger.error(ex);
        }
    }

    private void updateGPSPrefs(String worldFileDir, int zone) {
        // Writes the directory and zone into the GPS properties and persists them;
        // saveWorldFileDir then copies the same path into storage.
        getGPSProperties().setWorldfileData(worldFileDir);
        getGPSProperties().setWorldfileZone(zone);
        MainContainer.getInstance().getComponentController().saveGPSPrefs();
    }

    private void saveWorldFileDir() {
        // Reads the path back from the GPS properties rather than from the field, and skips the
        // write when it is null.
        String worldFilePath = getGPSProperties().getWorldfileData();
        if(worldFilePath != null) {
            Retriever.instance().getStorage().setProperty(WORLD_FILE_DIR_PROP, worldFilePath);
            Retriever.instance().getStorage().save();
        }
    }

    /**
     * Request to re-load world File images
     */
    public void reload() {
        // Unlike the constructor and reset, this runs the scan on the calling thread and returns
        // only after every image has finished or failed. It also keeps the current worldFileDir
        // instead of re-reading the stored property.
        File directory = getWorldFileDirectory();
        if(directory != null) {
            scanDirectory(directory);
        }
    }

    /**
     * Creates and processes an image request for a point
     */
    private synchronized void addRequest(GPSPosition position, double metersPerPixel, IWorldFileListener listener) {
        // Point requests carry no bottom-right position, which is what steers processRequest to
        // the point search.
        addRequest(new WorldFileControllerRequest(position, metersPerPixel, listener));
    }

    /**
     * Creates and processes an image request for a boundary
     */
    private synchronized void addRequest(GPSPosition topLeftPosition, GPSPosition bottomRightPosition, double metersPerPixel, boolean exactBoundary, IWorldFileListener listener) {
        addRequest(new WorldFileControllerRequest(topLeftPosition, bottomRightPosition, metersPerPixel, exactBoundary, listener));
    }

    /**
     * Processes the request at once on the caller's thread instead of putting it on requestQueue.
     */
    private synchronized void addRequest(WorldFileControllerRequest request) {
        processRequest(request);
    }

    /**
     * Notifies the listener immediately rather than adding the request to processedRequestQueue.
     */
    private synchronized void addToProcessedQueue(WorldFileControllerRequest request) {
        notifyRequest(request);
    }

    private void addProcessorThread(int id) {
        WFProcessorThread thread = new WFProcessorThread(id);
        thread.start();
    }

    /**
     * Removes all requests from the request queue
     */
    public void cancelOutstandingRequests() {
        // Clears the queue and wakes one thread waiting on it. While a scan holds the lock, this
        // call waits for it.
        synchronized(requestQueue) {
            requestQueue.clear();
            requestQueue.notify();
        }
    }

    /**
     * A request with both corners is a boundary request, and one with only a top-left is a point
     * request. A missing top-left is logged and no listener is called.
     */
    private synchronized void processRequest(WorldFileControllerRequest request) {
        if(request != null) {
            if(request.getTopLeftPosition() != null) {
                if(request.getBottomRightPosition() != null) {
                    fetchWorldFileImageForBoundaryInternal(request);
                }
                else {
                    fetchWorldFileImageForPointInternal(request);
                }
            }
            else {
                Logger.error("Invalid world file request. No top left position " + request);
            }
        }
    }

    /**
     * Calls the listener on the current thread. imageFetched gets the image, the request's
     * top-left position and the chosen metadata; imageNotFound gets only the top-left position.
     */
    private synchronized void notifyRequest(WorldFileControllerRequest request) {
        if(request != null) {
            if(request.getWorldFileImage() != null) {
                request.getListener().imageFetched(request.getWorldFileImage(), request.getTopLeftPosition(), request.getMetaData());
            }
            else {
                request.getListener().imageNotFound(request.getTopLeftPosition());
            }
        }
    }

    class WorldFileQueueChecker extends Thread {
        public WorldFileQueueChecker() {
            super("WorldFileQueueChecker");
        }

        public void run() {
            while(!isInterrupted()) {
                try {
                    if(!requestQueue.isEmpty()) {
                        Logger.finest("Request queue size is: " + requestQueue.size());
                    }
                    sleep(5000);
                }
                catch(Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Sorts world file meta-data by scale (first dimension), ascending
     */
    class MetaDataSorter implements Comparator {
        /**
         * @return
         *      -1 if meta1.getXScale() < meta2.getXScale()
         *      0 if equal
         *      1 otherwise
         */
        public int compare(Object m1, Object m2) {
            // Orders by x scale only, so a NaN scale compares as 0 against anything. Any
            // non-metadata argument throws, with the interface name looked up lazily for the
            // message.
            if(m1 instanceof IWorldFileMetaData && m2 instanceof IWorldFileMetaData) {
                IWorldFileMetaData meta1 = (IWorldFileMetaData) m1;
                IWorldFileMetaData meta2 = (IWorldFileMetaData) m2;
                return meta1.getXScale() > meta2.getXScale() ? 1 : meta1.getXScale() < meta2.getXScale() ? -1 : 0;
            }
            else {
                throw new InvalidParameterException("Objects must be of type " + (worldFileMetaDataInterfaceClass != null ? worldFileMetaDataInterfaceClass : (worldFileMetaDataInterfaceClass = classForName("fw.controller.gps.IWorldFileMetaData"))).getName());
            }
        }
    }

    class WFNotifierThread extends Thread {
        public WFNotifierThread() {
            super("WFNotifierThread");
            // Daemon, so this thread does not keep the JVM alive.
            setDaemon(true);
        }

        public void run() {
            while(!isInterrupted()) {
                WorldFileControllerRequest[] requests = null;
                // Takes all queued requests in one step under the queue's lock and clears the
                // queue, then notifies outside the lock so slow listeners do not hold it. When the
                // queue is empty, the thread waits for a notify on it.
                synchronized(processedRequestQueue) {
                    try {
                        if(!processedRequestQueue.isEmpty()) {
                            requests = (WorldFileControllerRequest[]) processedRequestQueue.toArray(new WorldFileControllerRequest[0]);
                            processedRequestQueue.clear();
                        }
                        else {
                            processedRequestQueue.wait();
                        }
                    }
                    catch(Exception e) {
                        Logger.error(e);
                    }
                }
                if(requests != null) {
                    for(int i = 0; i < requests.length; i++) {
                        WorldFileControllerRequest request = requests[i];
                        // An exception from one listener is logged and does not stop the rest of
                        // the batch.
                        try {
                            notifyRequest(request);
                        }
                        catch(Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Class used to process requests on a separate thread
     *
     */
    class WFProcessorThread extends Thread {
        public WFProcessorThread(int id) {
            super("WFProcessorThread_" + id);
            // Enable so don't have to worry about explicitly shutting down
            setDaemon(true);
        }

        public void run() {
            doRun();
            synchronized(requestQueue) {
                --processorThreadCount;
            }
        }

        public void doRun() {
            while(!isInterrupted()) {
                WorldFileControllerRequest request = null;
                try {
                    synchronized(requestQueue) {
                        if(isScanInProgress()) {
                            requestQueue.wait();
                        }
                        if(!requestQueue.isEmpty()) {
                            request = (WorldFileControllerRequest) requestQueue.remove(0);
                        }
                        else {
                            ++idleProcessorThreadCount;
                            requestQueue.wait();
                            --idleProcessorThreadCount;
                        }
                    }
                    if(request != null) {
                        processRequest(request);
                    }
                }
                catch(Exception e) {
                    Logger.error(e);
                }
            }
        }

        public void doRun2() {
            try {
                WorldFileControllerRequest request = null;
                synchronized(requestQueue) {
                    while(isScanInProgress()) {
                        requestQueue.wait();
                    }
                    if(!requestQueue.isEmpty()) {
                        request = (WorldFileControllerRequest) requestQueue.remove(0);
                        requestQueue.notify();
                    }
                    else {
                        requestQueue.wait();
                    }
                }
                while(request != null) {
                    if(request.getTopLeftPosition() != null) {
                        if(request.getBottomRightPosition() != null) {
                            fetchWorldFileImageForBoundaryInternal(request);
                        }
                        else {
                            fetchWorldFileImageForPointInternal(request);
                        }
                    }

                    // Wait until scan is finished and test again
                    synchronized(requestQueue) {
                        while(isScanInProgress()) {
                            requestQueue.wait();
                        }
                        if(!requestQueue.isEmpty()) {
                            request = (WorldFileControllerRequest) requestQueue.remove(0);
                        }
                        else {
                            ++idleProcessorThreadCount;
                            requestQueue.wait(PROCESSOR_THREAD_TIMEOUT);
                            if(!requestQueue.isEmpty()) {
                                request = (WorldFileControllerRequest) requestQueue.remove(0);
                                --idleProcessorThreadCount;
                            }
                        }
                    }
                }
            }
            catch(Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Carries one fetch from the public method to the listener. The query fields are fixed at
     * construction; worldFileImage and metaData are filled in only when an image was found, so a
     * null image is what selects imageNotFound.
     */
    class WorldFileControllerRequest {
        private GPSPosition topLeftPosition = null;
        private GPSPosition bottomRightPosition = null;
        private IWorldFileListener listener = null;
        private double metersPerPixel;
        private boolean exactBoundary;
        private IImage worldFileImage;
        private IWorldFileMetaData metaData;

        public WorldFileControllerRequest(GPSPosition topLeftPosition, GPSPosition bottomRightPosition, double metersPerPixel, boolean exactBoundary, IWorldFileListener listener) {
            this.topLeftPosition = topLeftPosition;
            this.bottomRightPosition = bottomRightPosition;
            this.metersPerPixel = metersPerPixel;
            this.exactBoundary = exactBoundary;
            this.listener = listener;
        }

        /**
         * Point form: a null bottom-right position. The exactBoundary it passes through the
         * four-argument constructor is not read by the point search.
         */
        public WorldFileControllerRequest(GPSPosition topLeftPosition, double metersPerPixel, IWorldFileListener listener) {
            this(topLeftPosition, null, metersPerPixel, listener);
        }

        /**
         * Boundary form, with exactBoundary defaulting to true.
         */
        public WorldFileControllerRequest(GPSPosition topLeftPosition, GPSPosition bottomRightPosition, double metersPerPixel, IWorldFileListener listener) {
            this(topLeftPosition, bottomRightPosition, metersPerPixel, true, listener);
        }

        public GPSPosition getTopLeftPosition() {
            return topLeftPosition;
        }

        public GPSPosition getBottomRightPosition() {
            return bottomRightPosition;
        }

        public IWorldFileListener getListener() {
            return listener;
        }

        public double getMetersPerPixel() {
            return metersPerPixel;
        }

        public void setExactBoundary(boolean exact) {
            this.exactBoundary = exact;
        }

        public boolean isExactBoundary() {
            return exactBoundary;
        }

        public IImage getWorldFileImage() {
            return worldFileImage;
        }

        public void setWorldFileImage(IImage worldFileImage) {
            this.worldFileImage = worldFileImage;
        }

        public IWorldFileMetaData getMetaData() {
            return metaData;
        }

        public void setMetaData(IWorldFileMetaData metaData) {
            this.metaData = metaData;
        }
    }

    /**
     * Utility class to asynchronously observe image loading and record
     * the image size in the meta-data.
     *
     */
    class AsyncImageObserver implements ImageObserver {
        /**
         * Written from the image-loading thread as the dimensions arrive.
         */
        private WorldFileMetaData metaData;
        /**
         * Width and height can arrive in separate imageUpdate calls, so each is remembered until
         * both are seen.
         */
        private boolean widthLoaded;
        private boolean heightLoaded;
        /**
         * Volatile because the scan thread polls it while another thread sets it.
         */
        private volatile boolean finished;

        public AsyncImageObserver(WorldFileMetaData metaData) {
            this.metaData = metaData;
        }

        /**
         * Trace: a call with only WIDTH records the width and returns true to ask for more. A
         * later call with HEIGHT completes both, returns false and caches the entry through
         * onFinish. An ABORT or ERROR flag before both are known returns false and marks the
         * observer finished without caching.
         */
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            boolean error = false;
            boolean continueLoading = false;
            try {
                // Treat 'x', 'y' values as reserved in our case
                if((infoflags & ImageObserver.WIDTH) != 0) {
                    metaData.setWidth(width);
                    widthLoaded = true;
                }
                if((infoflags & ImageObserver.HEIGHT) != 0) {
                    metaData.setHeight(height);
                    heightLoaded = true;
                }

                if(((infoflags & ImageObserver.ABORT) != 0)
                    || ((infoflags & ImageObserver.ERROR) != 0)) {
                    error = true;
                }
                if(error) {
                    Logger.finest("Aborting loading of image for meta-data: " + metaData.getFileName());
                }

                // Further updates are asked for only while no error has been reported and either
                // dimension is still missing. The finally block then decides whether the entry is
                // complete, aborted or ended.
                continueLoading = !error && !(widthLoaded && heightLoaded);
                Logger.finest("Image loader result: " + continueLoading + " meta-data: " + metaData.getFileName());
            }
            finally {
                // Having both dimensions takes priority over an error in the same call, so an
                // entry with a full size is still cached.
                if(widthLoaded && heightLoaded) {
                    Logger.finest("Async image loading finished for meta-data: " + metaData.getFileName());
                    onFinish();
                }
                else if(error) {
                    onError();
                    Logger.finest("Async image loading aborted for meta-data: " + metaData.getFileName());
                }
                else if(!continueLoading) {
                    Logger.finest("Async image loading failed for meta-data: " + metaData.getFileName());
                    onError();
                }
            }
            return continueLoading;
        }

        /**
         * Image.getWidth and getHeight return -1 while the size is unknown, then report later to
         * this observer's imageUpdate. When both are already known, the entry is completed here
         * without waiting.
         */
        public void observe() {
            Logger.finest("Loading world file image: " + metaData.getImageName());
            Image image = Toolkit.getDefaultToolkit().getImage(metaData.getImageName());
            int width = image.getWidth(this);
            int height = image.getHeight(this);
            if(width != -1 && height != -1) {
                Logger.finest("Setting image size for meta-data: " + metaData.getFileName() + " width: " + width + " height: " + height);
                // Image loaded successfully without waiting
                metaData.setWidth(width);
                metaData.setHeight(height);
                onFinish();
            }
            else {
                Logger.finest("Will wait for image: " + metaData.getImageName());
            }
        }

        private void onFinish() {
            finished = true;
            onDataLoaded(metaData);
        }

        /**
         * Marks the observer finished so the scan's wait loop can move on, but skips onDataLoaded,
         * so the file never enters the cache.
         */
        private void onError() {
            finished = true;
        }

        /**
         * Empty hook called once both dimensions are set; readWorldFileMetaData overrides it to
         * cache the entry.
         */
        protected void onDataLoaded(WorldFileMetaData data) {
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
