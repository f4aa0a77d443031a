/*
 * Collects the app-wide constants: preference file names and keys, numeric codes, the photo
 * directory, and the server endpoints for each data type. It also holds mutable static state that
 * is shared across the activities.
 */
package com.garlaren.android.CherrySSD;

import android.graphics.Bitmap;

public class Constants {
    public static final String PREFS_NAME = "swpi";
    // Photo and audio path shared-preferences 
    public static final String path_key = "paths";
    public static final String PHOTO_PATH = "PHOTO_PATH";
    
    public static final int ACTIVITY_PHOTOS = 3333;
    public static final int TAKE_PHOTO = 1111;
    public static final int TAKE_ALBUM = 2222; 
    public static final int ACTIVITY_RECORD_SOUND = 4444;
    public static final int ACTIVITY_RECORD_VIDEO = 5555;

    public static final String PHOTO_DIR = "/sdcard/swpi/";
    
    public static final String APP_API_ID = "YOUR_APP_API_ID";
    /**
     * Each endpoint is a compile-time constant made from the shared request path, the app id and a
     * type parameter.
     */
    public static final String HOME_URL = "http://client.appvendor.example/api/requests.php?id="+Constants.APP_API_ID+"&type=home";
    public static final String ABOUT_URL = "http://client.appvendor.example/api/requests.php?id="+Constants.APP_API_ID+"&type=about";
    public static final String SOCIAL_URL = "http://client.appvendor.example/api/requests.php?id="+Constants.APP_API_ID+"&type=social";
    public static final String LOCATION_URL = "http://client.appvendor.example/api/requests.php?id="+Constants.APP_API_ID+"&type=locations";
    public static final String PUSH_URL = "http://client.appvendor.example/api/add_device.php";
    public static final String IMAGE_URL = "http://client.appvendor.example/wp-content/themes/canvas/client/uploadify/uploads/";
    
    
    /**
     * H_PREF holds the home data, such as law_firm, phone_number, contact_email, app_name and
     * website. S_PREF holds the "about" JSON that AboutActivity parses.
     */
    public static final String H_PREF = "HOME_DATA";
    public static final String S_PREF = "SOCIAL_DATA";
    
   
    public static String packageName = null;
    /**
     * Each action handler in AboutActivity and ContactActivity checks this flag and shows the
     * unavailable alert while it is true.
     */
    public static boolean app_disabled = false;
    public static Bitmap mainGraphic = null;
}
