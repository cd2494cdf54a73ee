/*
 * Holds process-wide server and capture settings as public static fields that any class can read
 * or reassign at runtime.
 */
package com.ixlerix.xgcameralib.config;

public class GlobalConfig {
    public static String IP = "http://203.0.113.10:9195";

    public static String PORT = "attendence";
    public static int HTTP_TIMEOUT = 10000;

    /**
     * Built once when the class is initialized; reassigning IP or PORT later leaves these entries
     * as they were.
     */
    public static String[] SERVER_ARRAY = new String[]{IP + "/" + PORT, IP + "/" + PORT};
    public static int SERVER_INDEX = 0;

    /**
     * XGFaceDetect.configFaceServer rebuilds this from the new ip and port.
     */
    public static String SERVER_IMG_HOST = IP + "/" + PORT;

    public static final String API_FACE_ATTENDENCE = "/attendence/faceAttendence";
    public static final String API_USER_REGISTER = "/attendence/userRegister";
    public static final String API_USER_DELETE = "/attendence/userDelete";
    public static final String API_USER_QUERY = "/attendence/userQuery";
    public static final String API_SERVER_LIVE = "/attendence";

    public static final int CAPTURE_INTERVAL_MS = 1500;
    public static final int PROCESS_HIGH = 480;
    public static boolean DEBUG;

    public static int FACEVIEW_WIDTH = 890;
    public static int FACEVIEW_HIGH = 1080;
    public static int JPEG_QUALITY = 80;

    public static int SURFACE_WIDTH = 1400;
    public static int SURFACE_HIGH = 1080;

    public static int PREVIEW_WIDTH;
    public static int PREVIEW_HIGH;

}
