/*
 * Registers a user on the face server in the background: builds JSON with userID, userName and
 * Base64 picture and face images, posts it through FaceServer, and maps the reply into an
 * ARResult.
 */
package com.ixlerix.xgcameralib.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.ixlerix.xgcameralib.bean.ARParam;
import com.ixlerix.xgcameralib.bean.ARResult;
import com.ixlerix.xgcameralib.config.GlobalConfig;

import java.io.ByteArrayOutputStream;

/**
 * 人脸注册：整图与人脸剪切图提交到人脸服务器
 */
public class AutoRegisteredTask extends AsyncTask<ARParam, Void, ARResult> {

    @Override
    protected ARResult doInBackground(ARParam... params) {
        ARParam p = params[0];
        // Compressed at GlobalConfig.JPEG_QUALITY; when bmp is null this stays empty and the whole
        // picture is sent as the face instead.
        ByteArrayOutputStream face = new ByteArrayOutputStream();
        if (p.bmp != null) {
            p.bmp.compress(Bitmap.CompressFormat.JPEG, GlobalConfig.JPEG_QUALITY, face);
        }
        JsonObject body = new JsonObject();
        body.addProperty("userID", p.userID);
        body.addProperty("userName", p.userName);
        body.addProperty("picture", FaceServer.base64(p.picData));
        body.addProperty("face", FaceServer.base64(p.bmp != null ? face : p.picData));
        JsonObject o = FaceServer.post(GlobalConfig.API_USER_REGISTER, body);
        ARResult result = new ARResult();
        // On any network or parse failure FaceServer returns code -1 with msg 网络异常, so the failure
        // arrives here as an ordinary result.
        result.code = o.get("code").getAsInt();
        result.msg = FaceServer.string(o, "msg");
        // Taken from the request, not the reply.
        result.userID = p.userID;
        return result;
    }
}
