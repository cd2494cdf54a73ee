/*
 * Delivers face-server results on the main thread: a Message sent from any thread reaches
 * handleMessage, which casts obj according to what and calls the matching listener method.
 */
package com.ixlerix.xgcameralib.export;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlerix.xgcameralib.bean.ARResult;
import com.ixlerix.xgcameralib.bean.DUResult;
import com.ixlerix.xgcameralib.bean.VDResult;

/**
 * 接收XGFaceDetect的结果：what 1 识别，5 注册，3 删除
 */
public class ReceiverHandler extends Handler {

    public interface OnFaceResultListener {
        void onDetect(VDResult result);

        void onRegister(ARResult result);

        void onDelete(DUResult result);
    }

    /**
     * Must not be null; each handled message calls it without a check.
     */
    private final OnFaceResultListener listener;

    public ReceiverHandler(OnFaceResultListener listener) {
        // Fixed to the main looper, so the listener runs on the UI thread even when the handler is
        // built on a worker thread.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values are ignored; an obj of the wrong type for its code throws
        // ClassCastException.
        switch (msg.what) {
            case 1:
                listener.onDetect((VDResult) msg.obj);
                break;
            case 5:
                listener.onRegister((ARResult) msg.obj);
                break;
            case 3:
                listener.onDelete((DUResult) msg.obj);
                break;
        }
    }
}
