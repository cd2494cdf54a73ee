// Stand-in for the native face-detection library org.yanzi.openCV (a JNI engine, not served; no detection engine is
// rebuilt here). It treats the part of an RGB frame that differs from the frame's border colour as the face: one face
// whose box bounds those pixels, if it is at least minFace wide and high. The head info it writes is little-endian:
// face count, track id, then the box x0, y0, x1, y1.
package org.yanzi;

import java.util.HashMap;
import java.util.Map;

public class openCV {
    private static final Map<Integer, int[]> handles = new HashMap<>();
    private static int next = 1;

    /** Returns a handle for frames of w x h (0 on bad sizes). */
    public synchronized int VFCInitFromModelDir(String modelDir, int w, int h, int format, int minFace, Object reserved) {
        if (w <= 0 || h <= 0) {
            return 0;
        }
        int handle = next++;
        handles.put(handle, new int[]{w, h, Math.max(minFace, 1), 0, 0});
        return handle;
    }

    /** Finds the face in an RGB frame (3 bytes a pixel); returns the number of faces. */
    public synchronized int VFCProcess(int handle, byte[] img, byte[] outHeadInfo) {
        int[] c = handles.get(handle);
        int w = c[0], h = c[1];
        int bg = rgb(img, 0);
        int x0 = w, y0 = h, x1 = -1, y1 = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (distance(rgb(img, y * w + x), bg) > 60) {
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
            }
        }
        boolean found = x1 >= 0 && x1 - x0 + 1 >= c[2] && y1 - y0 + 1 >= c[2];
        if (found && c[4] == 0) {
            c[3]++; // a new face in view gets a new track id
        }
        c[4] = found ? 1 : 0;
        int[] head = found ? new int[]{1, c[3], x0, y0, x1 + 1, y1 + 1} : new int[]{0};
        for (int i = 0; i < head.length; i++) {
            for (int b = 0; b < 4; b++) {
                outHeadInfo[i * 4 + b] = (byte) (head[i] >> (8 * b));
            }
        }
        return head[0];
    }

    /** Asks for a liveness action on a tracked face; -1 if the face is not in view. */
    public synchronized int VFCSetFLDByTrackId(int handle, int actionType, int trackId) {
        int[] c = handles.get(handle);
        return c != null && c[4] == 1 && c[3] == trackId ? 0 : -1;
    }

    /** ARGB (4 bytes a pixel, as copied from a Bitmap) to RGB; size is the number of ARGB bytes. */
    public void VFCARGBtoRGB(byte[] argb, byte[] rgb, int size) {
        for (int i = 0, j = 0; i + 3 < size && j + 2 < rgb.length; i += 4, j += 3) {
            rgb[j] = argb[i];
            rgb[j + 1] = argb[i + 1];
            rgb[j + 2] = argb[i + 2];
        }
    }

    public synchronized int VFCRelease(int[] algHandles) {
        for (int h : algHandles) {
            handles.remove(h);
        }
        return 0;
    }

    private static int rgb(byte[] img, int pixel) {
        return ((img[pixel * 3] & 0xFF) << 16) | ((img[pixel * 3 + 1] & 0xFF) << 8) | (img[pixel * 3 + 2] & 0xFF);
    }

    private static int distance(int a, int b) {
        return Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)) + Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF)) + Math.abs((a & 0xFF) - (b & 0xFF));
    }
}
