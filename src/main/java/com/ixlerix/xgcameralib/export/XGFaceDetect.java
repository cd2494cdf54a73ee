/*
 * Runs native face detection through the openCV wrapper and sends the results to a face server.
 * configPara stores the frame size, allocates the pixel buffers and starts the native engine, so
 * it must run before either getFaceInfo overload, which turns a file or Bitmap into packed RGB
 * bytes for detectFaceInfo. That method parses the native result header into a FaceDetectInfo
 * holding the header, a full-frame JPEG, a widened face crop, the face center and action values.
 * faceDetect, registerUser and deleteUser run async tasks and post their results to the
 * ReceiverHandler with what codes 1, 5 and 3, and onDestory releases the native engine.
 */
package com.ixlerix.xgcameralib.export;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixlerix.xgcameralib.bean.ARParam;
import com.ixlerix.xgcameralib.bean.ARResult;
import com.ixlerix.xgcameralib.bean.DUParam;
import com.ixlerix.xgcameralib.bean.DUResult;
import com.ixlerix.xgcameralib.bean.FaceDetectInfo;
import com.ixlerix.xgcameralib.bean.VDParam;
import com.ixlerix.xgcameralib.bean.VDResult;
import com.ixlerix.xgcameralib.config.GlobalConfig;
import com.ixlerix.xgcameralib.task.AutoRegisteredTask;
import com.ixlerix.xgcameralib.task.DeleteUserByIDTask;
import com.ixlerix.xgcameralib.task.VedioDetectTask;
import com.ixlerix.xgcameralib.util.BitmapUtil;
import com.ixlerix.xgcameralib.util.TransUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.yanzi.openCV;

public class XGFaceDetect {

    public static final int GET_FACE_DATA = 0;
    private ReceiverHandler receiverHandler;
    //vfc识别
    private static openCV opencv;
    /**
     * Copy of the first 28 bytes of the latest native result, from which the face box is read at
     * startPoint.
     */
    private byte[] sendbytes = new byte[28];
    //配置参数
    private int dwImgWidth;
    private int dwImgHeight;
    private int dataFormat;
    private int minFaceSize;
    private String modelpath;
    /**
     * Slot 0 receives the native handle in initVFC and the array is what onDestory passes to
     * VFCRelease.
     */
    private int[] algHandle = new int[2];
    private int nVFCHandle;

    /**
     * Pending action request set by setAction; detectFaceInfo consumes it once on the next
     * detected face.
     */
    private int actionType = 0;
    private boolean isStartAction = false;

    private boolean isAddModelPath = false;
    private boolean isStartMouth = true;
    private boolean isStartShark = true;
    private boolean isStartNode = true;

    private int tmpTrackId = 1;
    private boolean isTmpStartAction = false;

    /**
     * Byte offset inside the result header where the four box coordinates begin: 8 without a model
     * directory, 12 with one.
     */
    private int startPoint = 0;

    private Activity context;

    /**
     * The context is needed later by initVFC for the files directory and assets, so it must stay
     * set until configPara has run.
     */
    public XGFaceDetect(Activity context, ReceiverHandler receiverHandler) {
        this.context = context;
        this.receiverHandler = receiverHandler;
    }

    /**
     * 调用fd动态库 参数依次为
     *
     * @param imgWidth  图片宽
     * @param imgHeight 图片高
     * @param format    数据格式
     * @param min       最小人脸
     */
    public void configPara(int imgWidth, int imgHeight, int format, int min) {

        //默认不从sd中读取
        modelpath = "";
        isAddModelPath = false;
        startPoint = 8;
        //调用VFC，需要配置相应的参数
        dwImgWidth = imgWidth;
        dwImgHeight = imgHeight;
        dataFormat = format; // 数据格式
        minFaceSize = min; // 最小可识别人脸
        // One int per pixel for ARGB, three bytes per pixel for RGB and four for raw ARGB bytes; a
        // 640x480 frame gives 307200 ints, 921600 RGB bytes and 1228800 bytes.
        intData = new int[dwImgWidth * dwImgHeight];
        rgb = new byte[dwImgWidth * dwImgHeight * 3];
        byteData = new byte[dwImgWidth * dwImgHeight * 4];

        // Replaces the static opencv instance, which every XGFaceDetect shares.
        initVFC();
    }


    /**
     * 调用fd动态库 参数依次为
     *
     * @param modelPath 模型存放地址
     * @param imgWidth  图片宽
     * @param imgHeight 图片高
     * @param format    数据格式
     * @param min       最小人脸
     */
    public void configPara(String modelPath, int imgWidth, int imgHeight, int format, int min) {
        //从指定目录读取模型 model_fl.txt
        modelpath = modelPath;
        isAddModelPath = true;
        startPoint = 12;
        //调用VFC，需要配置相应的参数
        dwImgWidth = imgWidth;
        dwImgHeight = imgHeight;
        dataFormat = format; // 数据格式
        minFaceSize = min; // 最小可识别人脸
        intData = new int[dwImgWidth * dwImgHeight];
        rgb = new byte[dwImgWidth * dwImgHeight * 3];
        byteData = new byte[dwImgWidth * dwImgHeight * 4];

        initVFC();
    }

    /**
     * 后台服务器参数设置
     */
    public void configFaceServer(String ip, String port, int timeout) {
        // SERVER_ARRAY is not touched here, so it keeps the values built at class initialization.
        GlobalConfig.IP = ip;
        GlobalConfig.PORT = port;
        GlobalConfig.HTTP_TIMEOUT = timeout;
        GlobalConfig.SERVER_IMG_HOST = ip + "/" + port;
    }


    /**
     * 设置动作
     */
    public void setAction(int action) {
        this.isStartAction = true;
        actionType = action;
    }

    /**
     * Call last: initVFC reads context, so configPara after this call would fail with a
     * NullPointerException.
     */
    public void onDestory() {
        opencv.VFCRelease(algHandle);
        context = null;
    }

    /**
     * 1.调用检测方法
     */
    private FaceDetectInfo detectFaceInfo(byte[] nv21) {

        // 1 MiB scratch buffer that the native process call fills with its result header.
        byte[] MyImgHeadInfo = new byte[0x100000];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(nv21, 0, nv21.length);
        byte[] bytes = out.toByteArray();
        Bitmap bmp = null;
        // The frame bytes become a Bitmap of the configured size, used below for both the
        // full-frame JPEG and the face crop.
        bmp = BitmapUtil.createMyBitmap(bytes, dwImgWidth, dwImgHeight);

        opencv.VFCProcess(nVFCHandle, nv21, MyImgHeadInfo);

        // Only a positive first byte of the header is treated as a detection; otherwise the method
        // returns null.
        if (MyImgHeadInfo[0] > 0) {

            byte[] faceIdByte = new byte[4];
            //faceid
            System.arraycopy(MyImgHeadInfo, 4, faceIdByte, 0, 4);
            System.arraycopy(MyImgHeadInfo, 0, sendbytes, 0, 28);
            int faceID = TransUtil.byteArrayToInt(faceIdByte);
            //列表依次为检测结果、整图JPEG、人脸剪切JPEG
            FaceDetectInfo info = new FaceDetectInfo();
            info.list.add(MyImgHeadInfo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, GlobalConfig.JPEG_QUALITY, baos);

            info.list.add(baos);

            int x0 = 0, y0 = 0, x1 = 0, y1 = 0;
            byte[] temp = new byte[4];
            // Reads x0, y0, x1, y1 as four consecutive 4-byte ints starting at startPoint.
            System.arraycopy(sendbytes, startPoint, temp, 0, 4);
            x0 = TransUtil.byteArrayToInt(temp);
            System.arraycopy(sendbytes, startPoint + 4, temp, 0, 4);
            y0 = TransUtil.byteArrayToInt(temp);
            System.arraycopy(sendbytes, startPoint + 8, temp, 0, 4);
            x1 = TransUtil.byteArrayToInt(temp);
            System.arraycopy(sendbytes, startPoint + 12, temp, 0, 4);
            y1 = TransUtil.byteArrayToInt(temp);
            //取人脸中点
            info.faceCenter = new Point(((x0 + x1) / 2) / 4, ((y0 + y1) / 2) / 4);
            //图片剪切，扩大剪切范围
            //获取x，y方向人脸框的范围
            int disX = (x1 - x0) / 2;
            int disY = (y1 - y0) / 2;
            int right_x0 = (x0 - disX) <= 0 ? 0 : (x0 - disX);
            int right_y0 = (y0 - disY) <= 0 ? 0 : (y0 - disY);

            int right_x1 = (x1 + disX) >= bmp.getWidth() ? bmp.getWidth() : (x1 + disX);
            int right_y1 = (y1 + disY) >= bmp.getHeight() ? bmp.getHeight() : (y1 + disY);
            ByteArrayOutputStream f = new ByteArrayOutputStream();

            //取得人脸剪切图
            info.bmp = Bitmap.createBitmap(bmp, right_x0, right_y0, right_x1 - right_x0, right_y1 - right_y0, null, false);

            info.bmp.compress(Bitmap.CompressFormat.JPEG, GlobalConfig.JPEG_QUALITY, f);

            info.list.add(f);
            info.faceID = faceID;


            // The request is cleared before the native call and re-armed when it returns a
            // negative value, so a failed attempt is retried on the next detected face.
            if (isStartAction) {
                isStartAction = false;
                if (opencv.VFCSetFLDByTrackId(nVFCHandle, actionType, faceID) < 0) {
                    isStartAction = true;
                }
            }

            getAction(MyImgHeadInfo, info);

            return info;
        }
        return null;
    }

    /**
     * Walks the variable-length header: count at byte 0, an ignored int at 4, dataLen at 8, then
     * skips 12 + 16 per face + 4*dataLen bytes to the landmark block; e.g. 1 face and dataLen 2
     * give faceOffset 36, and landmark length 5 with count 2 gives 36+4+30+4 = 74, so mouth, shark
     * and node are read at 74, 78 and 82.
     */
    private void getAction(byte[] MyImgHeadInfo, FaceDetectInfo info) {
        byte[] mouthbyte = new byte[4];
        System.arraycopy(MyImgHeadInfo, 0, mouthbyte, 0, 4);
        int nOrgFaceNum = TransUtil.byteArrayToInt(mouthbyte);
        System.arraycopy(MyImgHeadInfo, 4, mouthbyte, 0, 4);
        TransUtil.byteArrayToInt(mouthbyte);
        System.arraycopy(MyImgHeadInfo, 8, mouthbyte, 0, 4);
        int dataLen = TransUtil.byteArrayToInt(mouthbyte);
        int faceOffset = 4 * 3 + 4 * 4 * nOrgFaceNum + 4 * dataLen;
        System.arraycopy(MyImgHeadInfo, faceOffset, mouthbyte, 0, 4);
        int nFldDataLen = TransUtil.byteArrayToInt(mouthbyte);
        System.arraycopy(MyImgHeadInfo, faceOffset + 4, mouthbyte, 0, 4);
        int nFldNum = TransUtil.byteArrayToInt(mouthbyte);
        int fLDDataOffset = faceOffset + 4 + nFldDataLen * nFldNum * 3 + 4;
        System.arraycopy(MyImgHeadInfo, fLDDataOffset, mouthbyte, 0, 4);
        info.mouth = TransUtil.byteArrayToInt(mouthbyte);
        System.arraycopy(MyImgHeadInfo, fLDDataOffset + 4, mouthbyte, 0, 4);
        info.shark = TransUtil.byteArrayToInt(mouthbyte);
        System.arraycopy(MyImgHeadInfo, fLDDataOffset + 8, mouthbyte, 0, 4);
        info.node = TransUtil.byteArrayToInt(mouthbyte);
    }

    /**
     * int占4字节
     * 将一个整型类型变量转换成字节数组
     */
    private byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) ((value) & 0xFF);

        return src;
    }

    /**
     * @param intArr  Int数据
     * @param byteArr byte[]数据
     * @param lenght  长度
     */
    private void intArr2byteArr(int[] intArr, byte[] byteArr, int lenght) {
        int dest = 0;
        for (int i = 0; i < lenght; i++) {
            dest = intArr[i];
            byteArr[i * 3] = (byte) ((dest >> 16) & 0xFF);
            byteArr[i * 3 + 1] = (byte) ((dest >> 8) & 0xFF);
            byteArr[i * 3 + 2] = (byte) ((dest) & 0xFF);

        }
    }

    //检测用的图像缓冲
    int[] intData = null;
    byte[] byteData = null;
    byte[] rgb = null;
    Buffer picB = null;

    /**
     * 基于本地图片文件检测
     */
    public FaceDetectInfo getFaceInfo(String imgPath) {
        int len = intData.length;
        picB = ByteBuffer.allocateDirect(dwImgHeight * dwImgWidth * 4);
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            return null;
        }
        int size = bitmap.getByteCount();
        bitmap.copyPixelsToBuffer(picB);
        byteData = ((ByteBuffer) picB).array();
        picB.clear();
        //转换RGB
        opencv.VFCARGBtoRGB(byteData, rgb, size);

        return detectFaceInfo(rgb);
    }

    /**
     * 基于本地图片检测
     */
    public FaceDetectInfo getFaceInfo(Bitmap bitmap) {
        int len = intData.length;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        bitmap.getPixels(intData, 0, width, 0, 0, width, height);
        //转换RGB
        intArr2byteArr(intData, byteData, len);
        return detectFaceInfo(byteData);
    }

    /**
     * 基于检测好的人脸检测
     */
    public void faceDetect(FaceDetectInfo detectInfo) {
        ByteArrayOutputStream b2 = (ByteArrayOutputStream) detectInfo.list.get(1);
        ByteArrayOutputStream face = (ByteArrayOutputStream) detectInfo.list.get(2);
        VDParam vdParam = new VDParam();
        vdParam.picData = b2;
        vdParam.faceOnly = face;
        vdParam.faceID = detectInfo.faceID;
        VedioDetectTask vdTask = new VedioDetectTask() {
            @Override
            protected void onPostExecute(VDResult vdResult) {
                // onPostExecute runs on the main thread, so the handler receives the result with
                // what = 1.
                Message msg = receiverHandler.obtainMessage();
                msg.what = 1;
                msg.obj = vdResult;
                msg.sendToTarget();
                super.onPostExecute(vdResult);
            }
        };
        // The local vdTask still holds the task, so get() here cannot return null.
        WeakReference<VedioDetectTask> wr = new WeakReference<>(vdTask);
        wr.get().execute(vdParam);
    }

    /**
     * 基于检测好的人脸进行注册
     */
    public void registerUser(String userID, String userName, FaceDetectInfo detectInfo) {
        ARParam arParam = new ARParam();
        ByteArrayOutputStream b2 = (ByteArrayOutputStream) detectInfo.list.get(1);
        arParam.picData = b2;
        arParam.userName = userName;
        arParam.userID = userID;
        arParam.bmp = detectInfo.bmp;
        arParam.faceCenter = detectInfo.faceCenter;
        AutoRegisteredTask arTask = new AutoRegisteredTask() {
            @Override
            protected void onPostExecute(ARResult arResult) {
                Message msg = receiverHandler.obtainMessage();
                msg.what = 5;
                msg.obj = arResult;
                msg.sendToTarget();
                super.onPostExecute(arResult);
            }
        };
        WeakReference<AutoRegisteredTask> wr = new WeakReference<>(arTask);
        wr.get().execute(arParam);
    }

    /**
     * 删除注册的用户
     */
    public void deleteUser(String userID, String userName) {


        DUParam duParam = new DUParam();
        duParam.userID = userID;
        duParam.userName = userName;
        DeleteUserByIDTask auTask = new DeleteUserByIDTask() {
            @Override
            protected void onPostExecute(DUResult duResult) {
                Message msg = receiverHandler.obtainMessage();
                msg.what = 3;
                msg.obj = duResult;
                msg.sendToTarget();
                super.onPostExecute(duResult);
            }
        };
        auTask.execute(duParam);
    }


    /**
     * Creates a new openCV wrapper and starts the native engine with the settings stored by
     * configPara; with an empty model path, as set by the first configPara overload, no model file
     * is copied.
     */
    private void initVFC() {
        opencv = new openCV();
        algHandle = new int[2];
        String filePath = context.getApplicationContext().getFilesDir().getPath();
        //模型目录为应用私有目录且缺少模型文件时，从assets中拷贝模型文件
        if (isAddModelPath && modelpath.equals(filePath) && !new File(modelpath, "model_fl.txt").exists()) {
            InputStream ins = null;
            OutputStream os = null;
            try {
                ins = context.getApplicationContext().getAssets().open("model_fl.txt");
                os = new FileOutputStream(modelpath + "/model_fl.txt");
                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((length = ins.read(buffer, 0, 1024)) != -1) {
                    os.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                //拷贝失败时删除不完整的模型文件，以便下次重新拷贝
                new File(modelpath, "model_fl.txt").delete();
            } finally {
                closeQuietly(ins);
                closeQuietly(os);
            }
        }
        //启动vfc
        nVFCHandle = opencv.VFCInitFromModelDir(modelpath, dwImgWidth, dwImgHeight, dataFormat, minFaceSize, null);
        // A zero handle means the native init failed; algHandle[0] then keeps its 0 from the new
        // array.
        if (nVFCHandle == 0) {
            Log.e("MainActivity", "VFCInitFromModelDir Failded:" + nVFCHandle);
            return;
        }
        algHandle[0] = nVFCHandle;
    }

    /**
     * Closes and logs any IOException so that one failing stream does not stop the other from
     * being closed.
     */
    private void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //写入函数
    private void getFile(byte[] bfile, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {//判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + "/" + fileName);
            Toast.makeText(context, "file=" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //保存图片
    private void saveImg(ByteArrayOutputStream picData) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(new File("/mnt/sdcard/00/test.jpg"));
            //将数据写入文件
            picData.writeTo(os);
        } catch (IOException e) {
            Log.i("io_exception", e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                }
            }
        }
    }

}
