/*
 * Checks registering, detecting and deleting faces through XGFaceDetect. Each call's result
 * reaches the listener asynchronously, and the listener appends it to a shared list. next waits
 * for that list to fill and removes its head, so results are consumed in arrival order and each
 * assertion pairs with the call just before it. face draws two different synthetic bitmaps, one
 * that is registered and one that never is.
 */
package com.bit.communityOwner.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bit.communityOwner.StandIn;
import com.ixlerix.xgcameralib.bean.ARResult;
import com.ixlerix.xgcameralib.bean.DUResult;
import com.ixlerix.xgcameralib.bean.FaceDetectInfo;
import com.ixlerix.xgcameralib.bean.VDResult;
import com.ixlerix.xgcameralib.export.ReceiverHandler;
import com.ixlerix.xgcameralib.export.XGFaceDetect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The face library through XGFaceDetect against the face-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaceLibraryTest {

    @Test
    public void aRegisteredFaceIsDetectedUntilItsUserIsDeleted() {
        // A plain Activity serves only as the detector's host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        XGFaceDetect faces = new XGFaceDetect(host, new ReceiverHandler(new ReceiverHandler.OnFaceResultListener() {
            public void onDetect(VDResult r) {
                results.add(r);
            }

            public void onRegister(ARResult r) {
                results.add(r);
            }

            public void onDelete(DUResult r) {
                results.add(r);
            }
        }));
        // Points the detector's face server at the URL of the server StandIn.pointApp returns.
        faces.configFaceServer(StandIn.pointApp().url(), "attendence", 10000);
        faces.configPara(64, 48, 0, 8);
        FaceDetectInfo alice = faces.getFaceInfo(face(true));
        FaceDetectInfo bob = faces.getFaceInfo(face(false));
        assertNotNull(alice);
        faces.registerUser("f1", "张三", alice);
        // Registration reports code 0; the test treats code 1 on detection as no match.
        assertEquals(0, ((ARResult) next(results)).code);
        faces.faceDetect(alice);
        assertEquals("f1", ((VDResult) next(results)).userID);
        faces.faceDetect(bob);
        // The second face was never registered, so detection finds no user.
        assertEquals(1, ((VDResult) next(results)).code);
        faces.deleteUser("f1", "张三");
        assertEquals(0, ((DUResult) next(results)).code);
        faces.faceDetect(alice);
        // After deletion the first face no longer matches.
        assertEquals(1, ((VDResult) next(results)).code);
    }

    /** A face on a white frame: dark above and grey below, or dark left and light right. */
    private static Bitmap face(boolean topDark) {
        // Pixels are in row-major order, index y × 64 + x, to fit the 64 by 48 bitmap.
        int[] px = new int[64 * 48];
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                // The inner box spans x 8 to 55 and y 6 to 41, leaving a white border around it.
                boolean in = x >= 8 && x < 56 && y >= 6 && y < 42;
                // With topDark the box splits at row 24 into upper and lower halves, otherwise at
                // column 32 into left and right.
                boolean dark = topDark ? y < 24 : x < 32;
                px[y * 64 + x] = !in ? 0xFFFFFFFF : dark ? 0xFF101010 : topDark ? 0xFF808080 : 0xFFC8C8C8;
            }
        }
        return Bitmap.createBitmap(px, 64, 48, Bitmap.Config.ARGB_8888);
    }

    private static Object next(List<Object> results) {
        // Waits for the next result to arrive, then removes and returns the oldest one.
        StandIn.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }
}
