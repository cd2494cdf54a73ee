package com.bit.communityOwner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixlerix.xgcameralib.bean.ARResult;
import com.ixlerix.xgcameralib.bean.DUResult;
import com.ixlerix.xgcameralib.bean.VDResult;
import com.ixlerix.xgcameralib.export.ReceiverHandler;
import com.ixlerix.xgcameralib.export.XGFaceDetect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An example of the face library (run by the start's profile with -Dstart=com.bit.communityOwner.FaceExample): an
 * activity's XGFaceDetect pointed at the face server of the backend stand-in registers one face picture, then detects
 * it and another picture, printing each answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceExample {
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XGFaceDetect faces = new XGFaceDetect(activity, new ReceiverHandler(new ReceiverHandler.OnFaceResultListener() {
            public void onDetect(VDResult r) {
                answer.set("detect: code " + r.code + " " + r.msg + ", user " + r.userID + " " + r.userName + ", score " + r.score);
            }

            public void onRegister(ARResult r) {
                answer.set("register: code " + r.code + " " + r.msg);
            }

            public void onDelete(DUResult r) {
                answer.set("delete: code " + r.code);
            }
        }));
        faces.configFaceServer(StandIn.pointApp().url(), "attendence", 10000);
        faces.configPara(64, 48, 0, 8);
        faces.registerUser("f1", "张三", faces.getFaceInfo(picture(true)));
        print();
        faces.faceDetect(faces.getFaceInfo(picture(true)));
        print();
        faces.faceDetect(faces.getFaceInfo(picture(false)));
        print();
    }

    private void print() {
        StandIn.idleUntil(() -> answer.get() != null);
        System.out.println(answer.getAndSet(null));
    }

    /** A face on a white picture: dark above and grey below, or dark left and light grey right. */
    private static Bitmap picture(boolean topDark) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        c.drawColor(Color.WHITE);
        p.setColor(topDark ? 0xFF808080 : 0xFFC8C8C8);
        c.drawRect(8, 6, 56, 42, p);
        p.setColor(0xFF101010);
        c.drawRect(8, 6, topDark ? 56 : 32, topDark ? 24 : 42, p);
        return b;
    }
}
