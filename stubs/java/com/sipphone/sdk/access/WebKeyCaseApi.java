// Stand-in for the QST door-phone SDK's com.sipphone.sdk.access.WebKeyCaseApi (not served): the user's key case (the
// doors they may open) and remote unlocking, through the access server with the saved access token. Callbacks come
// on the main thread; onKeyCaseFinish(list) comes before onPostKeyCase(reponse).
package com.sipphone.sdk.access;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WebKeyCaseApi {
    public interface onKeyCaseListener {
        void onPreKeyCase();

        void onPostKeyCase(WebReponse reponse);

        void onPreUnlock();

        void onPostUnlock(WebReponse reponse);

        void onKeyCaseFinish(List<KeyInfo> keyInfos);
    }

    private final Context context;
    private onKeyCaseListener listener;

    public WebKeyCaseApi(Context context) {
        this.context = context;
    }

    public void setOnKeyCaseListener(onKeyCaseListener listener) {
        this.listener = listener;
    }

    public void getKeyCase(String tenantCode, String uuid, String userName) {
        if (listener != null) {
            listener.onPreKeyCase();
        }
        String path = "/api/access/keys?tenantCode=" + Uri.encode(tenantCode) + "&uuid=" + Uri.encode(uuid) + "&userName=" + Uri.encode(userName);
        WebClient.request(context, "GET", path, null, new WebClient.Reply() {
            public void onReply(WebReponse reponse) {
                // In this stub onKeyCaseFinish gets null for any status but 200, so a listener
                // must check for null before using the list.
                List<KeyInfo> keys = null;
                if (reponse.getStatusCode() == 200) {
                    keys = new Gson().fromJson(reponse.getBody(), new TypeToken<List<KeyInfo>>() {
                    }.getType());
                }
                if (listener != null) {
                    listener.onKeyCaseFinish(keys);
                    listener.onPostKeyCase(reponse);
                }
            }
        });
    }

    public void openDoor(String tenantCode, String uuid, String userName, String localDirectory) {
        if (listener != null) {
            listener.onPreUnlock();
        }
        JsonObject body = new JsonObject();
        body.addProperty("tenantCode", tenantCode);
        body.addProperty("uuid", uuid);
        body.addProperty("userName", userName);
        body.addProperty("localDirectory", localDirectory);
        WebClient.request(context, "POST", "/api/access/unlock", body.toString(), new WebClient.Reply() {
            public void onReply(WebReponse reponse) {
                if (listener != null) {
                    listener.onPostUnlock(reponse);
                }
            }
        });
    }
}
