// Stand-in for the QST door-phone SDK's com.sipphone.sdk.access.WebReponse (sic, not served): an HTTP status and body.
package com.sipphone.sdk.access;

public class WebReponse {
    private final int statusCode;
    private final String body;

    public WebReponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
