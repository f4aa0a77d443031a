/*
 * Holds push registration settings and mutable static fields that hold the latest notification's
 * message, type, URL and title, for any class in the app to read.
 */
package com.garlaren.android.CherrySSD;

public class Constant {
	// Sender Id 
    public static final String SENDER_ID = "YOUR_SENDER_ID"; // Place here your Google project id
    
    // Set Package name
    public static final String App_package = "com.garlaren.android.CherrySSD";
   
    public static final String SERVER_URL = "http://push.notifyhost.example/services/add_device.php";
    /**
     * This stays empty until a registration stores an id.
     */
    public static String registrationId = "";
    public static boolean notificationReceived = false;  
    public static String NotiMsg = "";
    public static String NotiType = "";
    public static String NotiUrl = "";
    public static String NotiTitle = "";
}
