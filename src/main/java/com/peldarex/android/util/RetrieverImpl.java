package com.peldarex.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import fw.util.ApplicationConstants;
import fw.util.EncryptedStorage;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Android Retriever. Home is the app's files directory, properties and defaults come from assets,
 * and plain settings live in SharedPreferences.
 */
public class RetrieverImpl extends Retriever {
    /**
     * The default name of the ini file.<br>
     * <b>Note:</b> This property can be overridden in the "properties"
     * file.
     */
    private static final String PELDAREX_INI = "peldarex.ini";

    /**
     * The application context to use for accessing the assets.
     */
    private Context context;

    /**
     * The certificates to extract from the assets.
     */
    private static final String[] CERTIFICATES = { "fw_rsa_cert.pem" };

    /**
     * The constructor.
     *
     * @param context the application context
     */
    public RetrieverImpl(Context context) {
        this.context = context;
        // Registered as the instance and given its component before initialize() runs the init
        // hooks.
        Retriever.setInstance(this);
        setComponent("client");
        initialize();

        // load the certificates
        this.loadCertificates();
    }

    /*
     * (non-Javadoc)
     * @see fw.util.Retriever#initHomeDirectory()
     */
    protected void initHomeDirectory() {
        // get root - the application's files directory
        _root = context.getFilesDir().getAbsolutePath();

        // get fw system (home directory)
        File workingDirFile;
        // The fw.system property, when set, replaces the files directory as home.
        String systemDir = System.getProperty("fw.system");

        if (systemDir == null)
            workingDirFile = new File(_root);
        else
            workingDirFile = new File(systemDir);

        // verify home directory exists (can't find fw system dir if not)
        if (!workingDirFile.exists()) {
            // A missing directory is only logged; initialization continues with that path.
            Logger.severe("Retriever.java >> ERROR! UNABLE TO FIND FW SYSTEM DIRECTORY!");
        }

        // set home instance to the working directory
        _home = workingDirFile.getAbsolutePath();

        // append trailing / if it doesn't exist
        if (!_home.endsWith(File.separator))
            _home += File.separator;

        // re-set the system property using the absolute path
        System.getProperties().put("fw.system", _home);
    }

    /*
     * (non-Javadoc)
     * @see fw.util.Retriever#initAppDataDirectory()
     */
    protected void initAppDataDirectory() {
        // get appdata and set properties
        appDataDir = _home + getProductDirectoryName();
        // getProductDirectoryName returns "", so appDataDir equals _home.
        System.getProperties().put("fw.appdata", appDataDir);
        Logger.info("initAppDataDirectory: appDataDir:" + appDataDir);

        File dir = new File(appDataDir);

        if (!dir.exists() || !dir.isDirectory())
            dir.mkdirs();
    }

    /*
     * (non-Javadoc)
     * @see fw.util.Retriever#getProductDirectoryName()
     */
    protected String getProductDirectoryName() {
        return "";
    }

    /*
     * (non-Javadoc)
     * @see fw.util.Retriever#initAppProperties()
     */
    protected void initAppProperties() {
        // Loads only once. If the asset fails to open, the properties stay empty and the flag is
        // still set, so every lookup falls back to its default.
        if (!appPropsLoaded) {
            // instantiate application properties
            _applicationProperties = new java.util.Properties();

            // the retriever properties file from the assets
            AssetManager assetManager = context.getAssets();

            InputStream propertiesStream = null;
            try {
                propertiesStream = assetManager.open(_component + ".retriever.properties");
                _applicationProperties.load(propertiesStream);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                closeQuietly(propertiesStream);
            }

            Logger.info("user.dir: " + _home);
            appPropsLoaded = true;
        }
    }

    /*
     * (non-Javadoc)
     * @see fw.util.Retriever#initStorage()
     */
    protected void initStorage() {
        if (!storageLoaded) {
            // ensure application properties are loaded.
            if (!appPropsLoaded)
                this.initAppProperties();

            // retrieve the name for the initialization file
            String iniFileName = _applicationProperties.getProperty("ini_file", PELDAREX_INI);
            if (_storage == null) {
                // create a new Storage instance
                SharedPreferences storagePreferences = context.getSharedPreferences(iniFileName, Context.MODE_PRIVATE);
                _storage = new AndroidStorage(storagePreferences);

                // The asset ini seeds the preferences only while they are empty, so values saved
                // later are never overwritten from the asset.
                if (storagePreferences.getAll() == null || storagePreferences.getAll().isEmpty()) {
                    InputStream iniStream = null;
                    try {
                        AssetManager assetManager = context.getAssets();
                        iniStream = assetManager.open(iniFileName);
                        _storage.load(iniStream);
                    } catch (IOException e) {
                        Logger.error("Unable to initialize peldarex settings", e);
                    } finally {
                        closeQuietly(iniStream);
                    }
                }
            }

            storageLoaded = true;
        }
    }

    /**
     * Creating an encrypted properties used for secure storing properties.
     */
    protected void initEncryptedStorage() {
        if (!encStorageLoaded) {
            //ensure application properties are loaded.
            if (!appPropsLoaded) {
                initAppProperties();
            }

            // retrieve the name for the encrypted initialization file
            // set user initialization file for secure storage
            String fileNameEncr = _applicationProperties.getProperty("ini_file_secure",
                    _component.toLowerCase() + ".ini");
            // appDataDir already ends in a separator; File collapses the doubled one.
            String userIniEncr = appDataDir + File.separator + fileNameEncr;
            File userIniFileEncr = new File(userIniEncr);

            // try to load the user's storage
            if (userIniFileEncr.exists()) {
                // A user copy in the app data directory wins over the asset. If it fails to load,
                // _encryptedStorage stays null and the asset path below is used.
                try {
                    _encryptedStorage = new EncryptedStorage(userIniEncr, ApplicationConstants.ABC);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //if no user storage exist create one
            if (_encryptedStorage == null) {
                // Falls back to the asset copy, or to an empty storage. Either way it is saved to
                // the user path, so the next start reads that file.
                InputStream iniStream = null;
                try {
                    AssetManager assetManager = context.getAssets();
                    _encryptedStorage = new EncryptedStorage(ApplicationConstants.ABC);
                    iniStream = assetManager.open(fileNameEncr);
                    _encryptedStorage.load(iniStream);
                } catch (IOException e) {
                    e.printStackTrace();

                    //create a new encrypted storage instance if no user storage exist
                    _encryptedStorage = new EncryptedStorage(ApplicationConstants.ABC);
                } finally {
                    closeQuietly(iniStream);
                }

                _encryptedStorage.setFileName(userIniEncr);
                _encryptedStorage.save();
            }

            encStorageLoaded = true;
        }
    }

    /**
     * Extracts the certificates from the assets into the application data directory.
     */
    private void loadCertificates() {
        AssetManager assetManager = context.getAssets();

        for (String certificate : CERTIFICATES) {
            File certificateFile = new File(this.getAppDataDirectory(), certificate);
            // extract the certificate if it does not already exist in the
            // file system
            if (!certificateFile.exists()) {
                this.extractAsset(assetManager, certificate, certificateFile);
            }
        }
    }

    /**
     * Extracts the desired asset resource down to the file system.
     *
     * @param assetManager    the asset manager
     * @param assetName       the name of the asset to extract
     * @param destinationFile the destination file
     * @return true if the asset was retrieved successfully; otherwise false
     */
    private boolean extractAsset(AssetManager assetManager, String assetName, File destinationFile) {
        boolean extracted = false;

        // Null arguments return false without logging.
        if (assetManager != null && assetName != null && destinationFile != null) {
            InputStream in = null;
            FileOutputStream fos = null;
            try {
                in = assetManager.open(assetName);

                if (in != null) {
                    fos = new FileOutputStream(destinationFile);
                    byte[] data = new byte[1024];
                    int numRead;

                    while ((numRead = in.read(data)) != -1) {
                        fos.write(data, 0, numRead);
                    }

                    fos.flush();
                    fos.close();
                    in.close();
                    extracted = true;
                }
            } catch (Exception e) {
                Logger.error("Unable to extract asset: " + assetName + " to destination: " + destinationFile, e);
                if (fos != null) {
                    closeQuietly(fos);
                    destinationFile.delete();
                }
            } finally {
                closeQuietly(fos);
                closeQuietly(in);
            }
        }

        // loadCertificates ignores this result; failures show only in the log.
        return extracted;
    }

    /**
     * Closes the given stream, ignoring any error.
     *
     * @param closeable the stream to close, may be null
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
