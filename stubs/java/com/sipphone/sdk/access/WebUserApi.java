// Stand-in for the QST door-phone SDK's com.sipphone.sdk.access.WebUserApi (not served): asks the access server for
// an access token and keeps it in the default preferences under pref_access_token_key for the other access calls.
package com.sipphone.sdk.access;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class WebUserApi {
    public interface onAccessTokenListener {
        void onPreAccessToken();

        void onPostAccessToken(WebReponse reponse);
    }

    private final Context context;
    private onAccessTokenListener listener;

    public WebUserApi(Context context) {
        this.context = context;
    }

    public void setOnAccessTokenListener(onAccessTokenListener listener) {
        this.listener = listener;
    }

    public void accessToken(String uuid, String userName) {
        if (listener != null) {
            listener.onPreAccessToken();
        }
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        body.addProperty("userName", userName);
        WebClient.request(context, "POST", "/api/access/token", body.toString(), new WebClient.Reply() {
            public void onReply(WebReponse reponse) {
                if (reponse.getStatusCode() == 200) {
                    String token = new JsonParser().parse(reponse.getBody()).getAsJsonObject().get("accessToken").getAsString();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(WebClient.TOKEN_KEY, token).commit();
                }
                if (listener != null) {
                    listener.onPostAccessToken(reponse);
                }
            }
        });
    }
}
