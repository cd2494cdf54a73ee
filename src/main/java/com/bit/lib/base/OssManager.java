/*
 * Singleton that holds an OSS client built from STS credentials fetched from the server, signs
 * image URLs with image-processing parameters, and uploads local images. refreshToken fetches new
 * credentials through initOssToken when none are stored or they have expired. A successful fetch
 * rebuilds the client through init, which stores oss, context and uploadInfo for the URL and
 * upload methods. The URL methods return the key unchanged until a client exists. Uploads run
 * asynchronously and report back through listener interfaces.
 */
package com.bit.lib.base;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.HmacSHA1Signature;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bit.lib.OwerApp;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.ACache;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * OSS配置管理
 */

public class OssManager {

    /**
     * API path requested by initOssToken to obtain STS credentials.
     */
    public static final String V1_OSS_STS_TOKEN = "/v1/oss/sts-token";//获取OSS凭证
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final OssManager instance = new OssManager();
    private OSS oss;
    private Context context;
    ACache aCache;
    private OssToken uploadInfo;

    public static OssManager getInstance() {
        return instance;
    }

    private OssManager() {
    }

    /**
     * Replaces the client and credentials on each call and keeps the context for later rebuilds.
     */
    public OssManager init(Context context, OssToken uploadInfo) {
        this.context = context;
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadInfo.getAccessKeyId(), uploadInfo.getAccessKeySecret(), uploadInfo.getSecurityToken());
        oss = new OSSClient(context, uploadInfo.getEndPoint(), credentialProvider);
        this.uploadInfo = uploadInfo;
        return instance;
    }


    public String getOSSUrl_BIG(String objectKey) {
        // Type 3 reaches the final else branch of getOSSUrl: quality 99 at width 2048.
        return getOSSUrl(objectKey, 3);
    }

    /**
     * Created on first signing and reused after that.
     */
    private HmacSHA1Signature hmacSHA1Signature;

    /**
     * The string to sign is the verb GET, an empty Content-MD5 line, an empty Content-Type line,
     * the expiry in epoch seconds, then /bucket/key with the security-token and x-oss-process
     * sub-resources. These must match the query parameters in the URL built below. Only the
     * signature and the token are URL-encoded; the key and imageProcess are appended as they are.
     */
    public String generatePresignedUrl(long expiredInSec, String bucketName,
                                       String endpoint, String key, String accessKeyId,
                                       String accessKeySecret, String securityToken,
                                       String imageProcess) throws ClientException {
        StringBuilder strToSign = new StringBuilder();
        strToSign.append("GET\n\n\n").append(expiredInSec).append("\n/").
                append(bucketName).append("/").append(key).
                append("?").append("security-token=").append(securityToken).
                append("&x-oss-process=image/").append(imageProcess);

        if (null == hmacSHA1Signature) {
            hmacSHA1Signature = new HmacSHA1Signature();
        }

        String signature = hmacSHA1Signature.computeSignature(accessKeySecret, strToSign.toString());

        StringBuilder url = new StringBuilder();
        try {
            url.append("https://").append(bucketName).append(".").
                    append(endpoint).append("/").append(key).
                    append("?OSSAccessKeyId=").append(accessKeyId).
                    append("&Expires=").append(expiredInSec).
                    append("&Signature=").append(URLEncoder.encode(signature, "utf-8")).
                    append("&security-token=").append(URLEncoder.encode(securityToken, "utf-8")).
                    append("&x-oss-process=image/").append(imageProcess);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
        BitLogUtil.e("测试连接", "generatePresignedUrl: " + bucketName + "/" + key);
        return url.toString();
    }

    public String getOSSUrl_SMALL(String objectKey) {
        return getOSSUrl(objectKey, 1);
    }

    public String getOSSUrl_MIDDLE(String objectKey) {
        return getOSSUrl(objectKey, 2);
    }

    public String getOSSUrl(String objectKey, int type) {
        // The expiry is the current time in seconds plus 10000, about 2.8 hours ahead. For
        // example, a time of 1,000,000 s gives 1,010,000.
        long end = (new Date().getTime() / 1000) + 10000L;
        return getOSSUrl(objectKey, type, end);
    }

    public String getOSSUrl(String objectKey, int type, long end) {
        // A null key, or one already starting with http, is returned unchanged, so full URLs pass
        // through without being signed again.
        if (objectKey == null || objectKey.startsWith("http")) {
            return objectKey;
        } else {
            try {
                String chuli = "";
                // Without a client there are no credentials to sign with, so execution falls
                // through and the raw key is returned.
                if (oss != null) {
                    // Type 1 gives quality 35 at width 512, type 2 quality 65 at width 1024, and
                    // any other value quality 99 at width 2048.
                    if (type == 1) {
                        chuli = "quality,Q_35/resize,w_512";
                    } else if (type == 2) {
                        chuli = "quality,Q_65/resize,w_1024";
                    } else {
                        chuli = "quality,Q_99/resize,w_2048";
                    }
                    // The bucket is derived from the key through StringUtils.getBucket, and the
                    // endpoint and credentials come from the stored uploadInfo.
                    return generatePresignedUrl(end, StringUtils.getBucket(objectKey), uploadInfo.getEndPoint(), objectKey, uploadInfo.getAccessKeyId(), uploadInfo.getAccessKeySecret(), uploadInfo.getSecurityToken(), chuli);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            }

        }
        return objectKey;
    }

    public interface UpImageBackListener {
        void OnUpImageBackListener(ArrayList<String> filePath, ArrayList<String> objectKeys);
    }

    public interface UpSingleImageBackListener {
        void OnUpImageBackListener(String filePath, String objectKeys);
    }

    /*
     * 上传图片到阿里云
     * String path 本地图片路径
     * */
    public String uploadFileToAliYun(OssToken token, String path, final UpSingleImageBackListener upImageBackListener) {
        // Returns the generated object name at once, before the upload finishes. The listener is
        // called later from the upload callback, with empty strings on failure. The passed token
        // is changed: its name and path are set. Without a client it returns whatever name the
        // token already had, and it returns null on an exception.
        try {


            if (oss != null) {
                String fileSuffix = "jpg";
                // The name is "ap1", the value stored under the user id, "_", the bucket, "_", the
                // current time, "-", a 32-character dash-free UUID and ".jpg". The UUID keeps
                // names unique within the same time value.
                token.setName("ap1" + SPUtils.getInstance().getString(OwerApp.getUsetId()) + "_" + token.getBucket() + "_" + TimeUtils.getCurrentTime() + "-" + UUID.randomUUID().toString().replaceAll("-", "") + "." + fileSuffix);
                //获取上传路径,这里使用的是OSS
                PutObjectRequest put = new PutObjectRequest(token.getBucket(), token.getName(), path);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String objectKey = request.getObjectKey();
                        BitLogUtil.d("onSuccess", "objectKey==" + objectKey);
                        //拿到返回的下载地址,这里用的是OSS
                        String ossUrl_MIDDLE = getOSSUrl_MIDDLE(objectKey);
                        upImageBackListener.OnUpImageBackListener(ossUrl_MIDDLE, objectKey);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        upImageBackListener.OnUpImageBackListener("", "");
                    }
                });
                BitLogUtil.d("okhttp", path);

                // The path is set to a signed URL for the name immediately, even though the object
                // may not exist yet.
                token.setPath(getOSSUrl_MIDDLE(token.getName()));
            }
            return token.getName();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }


    /**
     * Uploads run in parallel; the listener fires once, when the finished count (successes and
     * failures alike) reaches the number of non-null paths. Result lists hold only successes, in
     * completion order, so they may be shorter than the input and out of its order. An empty list
     * starts no upload and never calls the listener.
     */
    public void upPicList(OssToken token, final List<String> picPathList, final UpImageBackListener upImageBackListener) {

        // Signed middle-size URLs of successful uploads; upImageBack holds their object keys at
        // the same positions.
        final ArrayList<String> upImageSuccssBack = new ArrayList<>();
        final ArrayList<String> upImageBack = new ArrayList<>();
        // A one-element array lets the anonymous callbacks update a shared counter; they come on the
        // upload threads, so each updates it (and the lists) under its lock.
        final int[] upCount = {0};
        // Null entries are skipped below, so the completion target counts only non-null paths.
        int nonNullCount = 0;
        for (String p : picPathList) {
            if (p != null) {
                nonNullCount++;
            }
        }
        final int expectedCount = nonNullCount;
        for (int i = 0; i < picPathList.size(); i++) {
            if (picPathList.get(i) != null) {
                String fileSuffix = "jpg";
                // The token's name is overwritten on each iteration, so after the loop it holds
                // only the last generated name.
                token.setName("ap1" + SPUtils.getInstance().getString(OwerApp.getUsetId()) + "_" + token.getBucket() + "_" + TimeUtils.getCurrentTime() + "-" + UUID.randomUUID().toString().replaceAll("-", "") + "." + fileSuffix);
                //获取上传路径,这里使用的是OSS
                PutObjectRequest put = new PutObjectRequest(token.getBucket(), token.getName(), picPathList.get(i));
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        //将上传成功的asset的id放入集合
                        String objectKey = request.getObjectKey();
                        BitLogUtil.d("onSuccess", "objectKey==" + objectKey);
                        //拿到返回的下载地址,这里用的是OSS
                        String ossUrl_MIDDLE = getOSSUrl_MIDDLE(objectKey);
                        synchronized (upCount) {
                            upImageSuccssBack.add(ossUrl_MIDDLE);
                            upCount[0] = upCount[0] + 1;
                            upImageBack.add(objectKey);
                            // For example, with paths [a, null, b] the target is 2. If a succeeds
                            // and b fails, the listener fires after the second completion with
                            // one-element lists.
                            if (expectedCount == upCount[0]) {
                                upImageBackListener.OnUpImageBackListener(upImageSuccssBack, upImageBack);
                            }
                        }

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        synchronized (upCount) {
                            upCount[0] = upCount[0] + 1;
                            // Failures advance the counter too, so one failed upload does not keep
                            // the listener from being called.
                            if (expectedCount == upCount[0]) {
                                upImageBackListener.OnUpImageBackListener(upImageSuccssBack, upImageBack);
                            }
                        }

                        // Logging happens after the lock is released, so it does not delay other
                        // callbacks.
                        if (clientException != null) {
                            // 请求异常。
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常。
                            BitLogUtil.e("ErrorCode", serviceException.getErrorCode());
                            BitLogUtil.e("RequestId", serviceException.getRequestId());
                            BitLogUtil.e("HostId", serviceException.getHostId());
                            BitLogUtil.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });


            }
        }

    }


    /*
          * 上传回调
  */
    public interface UploadFinishListener {
        void uploadFinish(List<String> objectKeyList);
    }


    public void refreshToken() {
        // The cache handle is fetched again on every call.
        aCache = ACache.get(OwerApp.getInstance().getApplication());
        // Before any init there is no context to build the client with: the application's serves.
        if (context == null) context = OwerApp.getInstance().getApplication();
        // A fetch is made only when there are no stored credentials or they have expired, and only
        // when a login token exists; otherwise the current client is kept.
        if (uploadInfo == null || TimeUtils.isExpiration(uploadInfo.getExpiration())) {
            if (OwerApp.getToken() != null) {
                initOssToken();
            }
        }
    }

    private void initOssToken() {
        // Both numeric arguments are 1000·60·60 = 3,600,000.
        BaseMap map = new BaseMap<OssToken>("sts_token", (1000 * 60 * 60), (1000 * 60 * 60));
        map.setShowProgress(false);
        BaseNetUtis.getInstance().get(OssManager.V1_OSS_STS_TOKEN, map, new DateCallBack<OssToken>() {
            @Override
            public void onSuccess(int dateType, OssToken data) {
                super.onSuccess(dateType, data);
                // Only a callback with dateType 2 rebuilds the client; every other type returns
                // without touching the stored credentials.
                if (dateType != 2) {
                    return;
                }
                if (data != null) {
                    oss = null;
                    // The stored context is used when present and the application otherwise, so
                    // init never receives null here.
                    init(context == null ? OwerApp.getInstance().getApplication() : context, data);
                }
            }

            @Override
            public void onFailure(int dateType, com.bit.lib.net.ServiceException e) {
                // A failure leaves oss and uploadInfo as they were, so the next refreshToken,
                // which finds them still missing or expired, tries again.
                super.onFailure(dateType, e);
            }
        });
    }


}
