/*
 * Sends a frame, its face crop and faceID to the attendance API and maps the reply into a
 * VDResult, copying userID, userName and score when present.
 */
package com.ixlerix.xgcameralib.task;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.ixlerix.xgcameralib.bean.VDParam;
import com.ixlerix.xgcameralib.bean.VDResult;
import com.ixlerix.xgcameralib.config.GlobalConfig;

/**
 * 人脸识别（考勤）：整图与人脸剪切图提交到人脸服务器，返回识别到的用户
 */
public class VedioDetectTask extends AsyncTask<VDParam, Void, VDResult> {

    @Override
    protected VDResult doInBackground(VDParam... params) {
        VDParam p = params[0];
        JsonObject body = new JsonObject();
        body.addProperty("faceID", p.faceID);
        body.addProperty("picture", FaceServer.base64(p.picData));
        // A null faceOnly is sent as an empty string by FaceServer.base64.
        body.addProperty("face", FaceServer.base64(p.faceOnly));
        JsonObject o = FaceServer.post(GlobalConfig.API_FACE_ATTENDENCE, body);
        VDResult result = new VDResult();
        result.code = o.get("code").getAsInt();
        result.msg = FaceServer.string(o, "msg");
        result.userID = FaceServer.string(o, "userID");
        result.userName = FaceServer.string(o, "userName");
        // Defaults to 0 when the reply has no score, e.g. on the code -1 fallback.
        result.score = o.has("score") ? o.get("score").getAsInt() : 0;
        // Echoed from the request so the caller can match the result to its face; no faceID is
        // read from the reply.
        result.faceID = p.faceID;
        return result;
    }
}
