package com.peldarex.android;

/**
 * Holds the app's custom permission names as compile-time string constants.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to use Google Cloud Messaging.
         */
        public static final String C2D_MESSAGE="com.peldarex.android.permission.C2D_MESSAGE";
        /**
         * Permission enabling access to Google maps
         */
        public static final String MAPS_RECEIVE="com.peldarex.android.permission.MAPS_RECEIVE";
    }
}
