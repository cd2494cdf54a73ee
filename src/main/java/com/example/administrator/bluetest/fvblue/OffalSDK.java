/*
 * Singleton that ties door unlocking through fvBuleManager, key package download and local key
 * storage together, and fans results out to registered listeners. init must run first, because it
 * creates the Gson, database and managers the other methods use. Unlock results arrive through
 * buleListener and HTTP results through httpRequestCallback, and both loop over fvListeners. A
 * successful download replaces all stored keys, which getOfflineKeyPackage then returns. destroy
 * tears the instance down and drops the singleton.
 */
package com.example.administrator.bluetest.fvblue;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.example.administrator.bluetest.fvblue.Listener.FVListener;
import com.example.administrator.bluetest.fvblue.bluemanager.FVBuleManager;
import com.example.administrator.bluetest.fvblue.bluemanager.Listener.BuleListener;
import com.example.administrator.bluetest.fvblue.database.DataBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.example.administrator.bluetest.fvblue.http.HttpException;
import com.example.administrator.bluetest.fvblue.http.HttpRequestCallback;
import com.example.administrator.bluetest.fvblue.http.HttpRequestUtil;
import com.example.administrator.bluetest.fvblue.http.bean.Key;
import com.example.administrator.bluetest.fvblue.http.okhttp3.Call;

import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class OffalSDK {
    /**
     * Created on the first getInstance call and cleared by destroy.
     */
    private static OffalSDK offalSDK;
    private Context context;
    private FVBuleManager fvBuleManager;
    private List<FVListener> fvListeners = new ArrayList<FVListener>();
    private HttpRequestUtil httpRequestUtil = null;
    private Gson gson;
    private DataBase dataBase;
    /**
     * Forwards only the success flag to listeners; the key and state arguments are not passed on.
     */
    private BuleListener buleListener = new BuleListener() {
        @Override
        public void UnLock(boolean isSuccess, Key lockKey, int state) {
            if (isSuccess) {
                for (int i = 0; i < fvListeners.size(); i++) {
                    if (fvListeners.get(i) != null) {
                        fvListeners.get(i).onDeviceUnLock(true);
                    }
                }
            } else {
                for (int i = 0; i < fvListeners.size(); i++) {
                    if (fvListeners.get(i) != null) {
                        fvListeners.get(i).onDeviceUnLock(false);
                    }
                }
            }
        }
    };
    private HttpRequestCallback httpRequestCallback = new HttpRequestCallback<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(String content, Map<String, String> data) {
            // Reads the entries that getKeyPackage puts in the map it sends with the request. Only
            // KeyPackageAction is handled.
            String action = data.get("action");
            switch (action) {
                case "KeyPackageAction":
                    String PersonnelName = data.get("PersonnelName");
                    String tenantCode = data.get("tenantCode");
                    Type type = new TypeToken<ArrayList<Key>>() {
                    }.getType();
                    List<Key> keyList = gson.fromJson(content, type);
                    // Each parsed key is stamped with the tenant code and personnel name from the
                    // request before it is stored.
                    for (int i = 0; i < keyList.size(); i++) {
                        keyList.get(i).TenantCode = tenantCode;
                        keyList.get(i).PersonnelName = PersonnelName;
                    }
                    // Deleting before inserting makes a download replace the whole stored key set
                    // instead of adding to it.
                    dataBase.deleteKeys();
                    dataBase.intoKeys(keyList);
                    for (int i = 0; i < fvListeners.size(); i++) {
                        if (fvListeners.get(i) != null) {
                            fvListeners.get(i).onGetKeyPackage(keyList);
                        }
                    }
                    break;
            }

        }

        @Override
        public void onFailure(Call call, HttpException error) {
            // A failed download reports null to listeners, which distinguishes it from an empty
            // key list.
            switch (error.getAction()) {
                case "KeyPackageAction":
                    for (int i = 0; i < fvListeners.size(); i++) {
                        if (fvListeners.get(i) != null) {
                            fvListeners.get(i).onGetKeyPackage(null);
                        }
                    }
                    break;


            }
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Fixed 8-byte IV used by decryptDES, matching the 8-byte DES block that CBC mode needs.
     */
    private byte[] rgbIVConst = {0x78, 0x34, (byte) 0x9A, (byte) 0xEB, (byte) 0x8D, (byte) 0xFC, (byte) 0xCD, (byte) 0xDA};

    public static OffalSDK getInstance() {
        if (null == offalSDK) {
            offalSDK = new OffalSDK();
        }
        return offalSDK;
    }

    public void init(Activity activity) {
        // The application context is kept rather than the activity, so the singleton does not hold
        // the activity itself.
        context = activity.getApplication();
        gson = new Gson();
        dataBase = new DataBase(activity.getApplication());
        fvBuleManager = FVBuleManager.getInstance();
        fvBuleManager.init(activity);
        // Registers buleListener so unlock results reach fvListeners.
        fvBuleManager.setBuleListener(buleListener);
        httpRequestUtil = HttpRequestUtil.getInstance();
    }

    public void setAccessTokenAndUrlAndTenantCode(String AccessToken, String Url, String TenantCode) {
        dataBase.setDataInfo(TenantCode, Url, AccessToken);
    }

    public void addFvListener(FVListener fvListener) {
        fvListeners.add(fvListener);
    }

    public void removeFvListener(FVListener fvListener) {
        fvListeners.remove(fvListener);
    }

    public void DoorUnLock(Key key, String bluemac) {
        fvBuleManager.ImmediateUnLock(key, bluemac);
    }

    public void DoorUnLock(Key key) {
        // A non-empty formatted address takes the direct path to that MAC. A null or empty
        // BluetoothModuleAddress becomes an empty string and falls back to UnLock(key).
        if (!TextUtils.isEmpty(StringToMac(key.BluetoothModuleAddress))) {
            DoorUnLock(key, StringToMac(key.BluetoothModuleAddress));
            return;
        }
        fvBuleManager.UnLock(key);
    }

    public String StringToMac(String srcMac) {
        if (srcMac == null) {
            return "";
        }
        String dstMac;
        StringBuffer stringBuffer = new StringBuffer(srcMac);
        // Inserts a colon after every pair of characters except the last. For example,
        // AABBCCDDEEFF has length 12, so len is 5 and colons go in at 2, 5, 8, 11 and 14, giving
        // AA:BB:CC:DD:EE:FF. Each index accounts for the colons already inserted. An empty input
        // makes len -1, so it is returned unchanged.
        int len = srcMac.length() / 2 - 1;
        for (int i = 1; i <= len; i++) {
            stringBuffer.insert(2 * i + (i - 1), ":");
        }
        dstMac = stringBuffer.toString();
        return dstMac;
    }

    /**
     * 在线获取密钥包
     */
    public void getKeyPackage(@NonNull String tenantCode, String personnelName) {
        // The URL and token come from the values stored for this tenant by
        // setAccessTokenAndUrlAndTenantCode. The result is delivered to httpRequestCallback, which
        // picks its branch by the action entry.
        String url = dataBase.getUrl(tenantCode) + "/api/userdoors" + "?" + "tenantcode=" + tenantCode;
        Map<String, String> data = new HashMap<>();
        data.put("action", "KeyPackageAction");
        data.put("tenantCode", tenantCode);
        data.put("PersonnelName", personnelName);
        httpRequestUtil.getRequest(context, url, dataBase.getAccessToken(tenantCode), httpRequestCallback, data);
    }

    /**
     * 离线获取密钥包
     */
    public List<Key> getOfflineKeyPackage() {
        // Returns whatever the last successful download stored, without any network call.
        return dataBase.getKeys();
    }

    /**
     * 系统外部设置获取接口返回结果，进行判断。
     */
    public int decrypt(String result, String AppKey) {

        // Returns 0 only when the decrypted JSON has Code equal to the fixed string below and Time
        // equal to today's date as yyyy-MM-dd in the default time zone. A failed decryption, a
        // missing field or malformed JSON gives -1.
        String json = decryptDES(result, AppKey);
        if (json != null && !json.isEmpty()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                if (!jsonObject.getString("Code").isEmpty() && jsonObject.getString("Code").equals("zhfreeview")) {
                    String time = jsonObject.getString("Time");
                    java.util.Date date = new java.util.Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String noew = sdf.format(date);
                    if (noew.equals(time)) {
                        return 0;
                    }
                }
            } catch (JSONException e) {
                return -1;
            }
        }

        return -1;
    }

    public String decryptDES(String value, String strKey) {
        try {
            byte[] byteMi = Base64.decode(value, Base64.DEFAULT);
            IvParameterSpec iv = new IvParameterSpec(rgbIVConst);
            // The key is the string's bytes in the platform default charset. A key the provider
            // rejects makes init throw InvalidKeyException, which is caught below so the method
            // returns null.
            SecretKeySpec skey = new SecretKeySpec(strKey.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey, iv);
            byte[] decryptedData = cipher.doFinal(byteMi);

            // Decoded with the platform default charset.
            return new String(decryptedData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Every caught crypto failure ends here with null, which decrypt treats as -1.
        return null;
    }

    public void destroy() {
        gson =null;
        fvBuleManager.destroy();
        dataBase.destroy();
        fvListeners.clear();
        // Dropping the singleton means the next getInstance builds a fresh instance that needs
        // init again.
        offalSDK = null;
        fvListeners.clear();
    }
}
