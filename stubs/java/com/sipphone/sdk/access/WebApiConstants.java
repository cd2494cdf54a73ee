// Stand-in for the QST door-phone SDK's access web API settings (com.sipphone.sdk.access.WebApiConstants, not
// served): the address of the access server.
package com.sipphone.sdk.access;

public class WebApiConstants {
    private static String httpServer = "";

    public static void setHttpServer(String server) {
        httpServer = server;
    }

    public static String getHttpServer() {
        return httpServer;
    }
}
