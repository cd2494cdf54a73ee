/*
 * Requests a door-opening secret code from the access server on an AsyncTask and passes the
 * outcome to one registered listener. getKeyPass hands four strings to the task, and
 * doInBackground parses the last one as an int and calls doKeyGetPass. doKeyGetPass posts a JSON
 * body built from the stored tenant code and bearer token, then wraps the status and code in a
 * WebReponse. The listener gets onPreKeyCase on the main thread before the request and
 * onPostKeyCase after it, receiving null when the request threw.
 */
package com.bit.communityOwner.ui.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bit.communityOwner.model.WebKeyPassBean;
import com.bit.lib.util.BitLogUtil;
import com.google.gson.Gson;
import com.sipphone.sdk.access.KeyInfo;
import com.sipphone.sdk.access.WebApiConstants;
import com.sipphone.sdk.access.WebReponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebKeyPassApi {
    private Context mContext;
    SharedPreferences mPreferences;
    private String mTenantCode, mAccessToken;
    List<KeyInfo> mKeyInfos = new ArrayList<KeyInfo>();
    private onKeyPassListener mPassListener;

    public interface onKeyPassListener {
        void onPreKeyCase();

        void onPostKeyCase(WebReponse reponse);
    }

    public WebKeyPassApi(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The tenant code and token are read once here, so values saved later are not picked up; a
        // missing tenant code falls back to "T0002" and a missing token to an empty string.
        mTenantCode = mPreferences.getString("TenantCode", "T0002");
        mAccessToken = mPreferences.getString("pref_access_token_key", "");
    }


    /**
     * type must parse as an int, otherwise doInBackground throws.
     */
    public void getKeyPass(String openId, String houseId, String areaId, String type) {
        AsynKeyPassTask task = new AsynKeyPassTask();
        task.execute(openId, houseId, areaId, type);
    }

    /**
     * Both callbacks check for null, so setting no listener simply drops the result.
     */
    public void setOnKeyPassListener(onKeyPassListener passListener) {
        mPassListener = passListener;
    }

    /**
     * The request body holds one SecretCodeInfos entry wrapped with the tenant code.
     */
    private WebReponse doKeyGetPass(String openId, String houseId, String areaId, int type) {
        List<WebKeyPassBean.SecretCodeInfos> codeInfos = new ArrayList<WebKeyPassBean.SecretCodeInfos>();
        codeInfos.add(new WebKeyPassBean.SecretCodeInfos(openId, houseId, areaId, type));
        WebKeyPassBean bean = new WebKeyPassBean(mTenantCode, codeInfos);
        String body = new Gson().toJson(bean);

        HttpURLConnection conn = null;
        try {
            // The host comes from WebApiConstants, as set during QstUtils.login, with a fixed port
            // and path appended.
            String urlStr = WebApiConstants.getHttpServer() + ":21664/api/SecretCodeWithOpenDoor";
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("Authorization", "Bearer " + mAccessToken);
            if (body != null && !TextUtils.isEmpty(body)) {
                // The length is counted in bytes of the default charset, which matches the bytes
                // written below.
                conn.setRequestProperty("Content-Length", String.valueOf(body.getBytes().length));
                conn.connect();

                OutputStream output = conn.getOutputStream();
                output.write(body.getBytes());
                output.flush();
                output.close();
                BitLogUtil.d("jsonupload", "doJsonPost: conn" + conn.getResponseCode());
            }

            WebReponse webReponse = null;
            // On 200, only the first line of the reply is read and parsed as JSON, and its
            // SecretCode becomes the response message; on any other status, the status line
            // message is used instead.
            if (conn.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String tmp;
                try {
                    tmp = reader.readLine();
                } finally {
                    reader.close();
                }
                JSONObject json = new JSONObject(tmp);
                json.getString("SecretCode");
                webReponse = new WebReponse(conn.getResponseCode(), json.getString("SecretCode"));
            } else {
                webReponse = new WebReponse(conn.getResponseCode(), conn.getResponseMessage());
            }

            conn.disconnect();
            return webReponse;

        } catch (Exception ex) {
            // Any exception, including a reply without SecretCode, makes the method return null.
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    private class AsynKeyPassTask extends AsyncTask<String, Integer, WebReponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mPassListener != null) {
                mPassListener.onPreKeyCase();
            }
        }

        @Override
        protected WebReponse doInBackground(String... params) {
            // The four strings arrive in the order openId, houseId, areaId, type.
            return doKeyGetPass(params[0], params[1], params[2], Integer.parseInt(params[3]));
        }

        @Override
        protected void onPostExecute(WebReponse webReponse) {
            super.onPostExecute(webReponse);
            if (mPassListener != null) {
                mPassListener.onPostKeyCase(webReponse);
            }
        }
    }
}
