/*
 * Asks the face server to delete a user: posts userID and userName as JSON to
 * GlobalConfig.API_USER_DELETE and maps the reply's code and msg into a DUResult.
 */
package com.ixlerix.xgcameralib.task;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.ixlerix.xgcameralib.bean.DUParam;
import com.ixlerix.xgcameralib.bean.DUResult;
import com.ixlerix.xgcameralib.config.GlobalConfig;

/**
 * 删除人脸服务器上注册的用户
 */
public class DeleteUserByIDTask extends AsyncTask<DUParam, Void, DUResult> {

    @Override
    protected DUResult doInBackground(DUParam... params) {
        DUParam p = params[0];
        JsonObject body = new JsonObject();
        body.addProperty("userID", p.userID);
        body.addProperty("userName", p.userName);
        JsonObject o = FaceServer.post(GlobalConfig.API_USER_DELETE, body);
        DUResult result = new DUResult();
        // On failure FaceServer's fallback reply gives code -1 and msg 网络异常; userID is still
        // copied from the request.
        result.code = o.get("code").getAsInt();
        result.msg = FaceServer.string(o, "msg");
        result.userID = p.userID;
        return result;
    }
}
