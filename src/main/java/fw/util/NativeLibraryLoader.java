package fw.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * A subclass supplies the platform directory and registers itself with setInstanceImpl;
 * getInstance returns null until then.
 */
public abstract class NativeLibraryLoader
{
   protected static NativeLibraryLoader instance;
   
   private List loadedLibraries = new ArrayList();
   
   protected NativeLibraryLoader()
   {      
   }
   
   /**
    * Set the concrete instance of the NativeLibraryLoader to use.
    * 
    * @param instance
    */
   protected static void setInstanceImpl(NativeLibraryLoader instance)
   {
      NativeLibraryLoader.instance = instance; 
   }
   
   /**
    * Returns the concrete instance of the NativeLibraryLoader otherwise null.
    */
   public static NativeLibraryLoader getInstance()
   {
      return NativeLibraryLoader.instance;
   }   
   
   /**
    * Synchronized so the check against loadedLibraries and the add after loading happen together
    * for concurrent callers.
    */
   public synchronized void loadLibraries()
   {
      File libDir = new File(getNativeLibraryDirectory());
      
      //check if contains any libraries and load those that are not loaded
      if(libDir.exists())
      {
         // Only names ending in ".dll" are picked up, and the suffix check is case-sensitive.
         // listFiles returns null if the path is not a readable directory.
         File[] dynamicLibraries = libDir.listFiles(new FileFilter()
         {
            public boolean accept(File pathname)
            {
               return pathname.getAbsolutePath().endsWith(".dll");
            }
         });
         
         if(dynamicLibraries != null)
         {
         	Logger.info("Found " + dynamicLibraries.length + " native libraries in " + getNativeLibraryDirectory());
         	for(int i=0 ; i< dynamicLibraries.length ; i++)
         	{
         		loadLibrary(dynamicLibraries[i]);
         	}
         }
      }
      else
      {
      	Logger.info("Native libraries directory '" + getNativeLibraryDirectory() + "' does not exist");
      }      
   }
   
   private boolean loadLibrary(File libraryPath)
   {
      boolean loaded = false;
      try
      {
         // The path comparison ignores case, so two paths differing only in case count as one
         // library.
         loaded = isLibraryLoaded(libraryPath.getAbsolutePath());
         if(!loaded)
         {
         	Logger.info("Loading native library '" + libraryPath +"'");
         	// A path is recorded only after System.load returns; a failure is logged and left
         	// unrecorded, so a later call tries it again.
         	System.load(libraryPath.getAbsolutePath());
         	loaded = true;
         	
         	loadedLibraries.add(libraryPath.getAbsolutePath());         	
         }
         else
         {
         	Logger.info("Native library '" + libraryPath +"' already loaded; skipping");
         }         
      }
      catch(Throwable th)
      {
         Logger.error("Error loading native library: " + libraryPath.getPath(), th);
      }
      
      return loaded;
   }
   
   /**
    * Check if the library is already loaded
    * 
    * @param library the absolute path of the library
    * @return true if loaded, false otherwise
    */
   private boolean isLibraryLoaded(String library)
   {
      boolean loaded = false;
      if(library != null && loadedLibraries != null)
      {
         for(int i = 0; i< loadedLibraries.size(); i++)
         {
            String loadedLibrary = (String) loadedLibraries.get(i);
            if(loadedLibrary != null && loadedLibrary.compareToIgnoreCase(library) == 0)
            {
               return true;
            }
         }
      }      
      return loaded;
   }
   
   /**
    * Returns the path where the native libraries are located for this platform
    */
   protected abstract String getNativeLibraryDirectory();
   
   
}
