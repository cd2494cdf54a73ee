/*
 * Builds and sends GET and POST requests with the xUtils HTTP client, adding common device and
 * session headers and sending each outcome to a DateCallBack. The public get and post methods
 * follow the same path: resolve the url against baseUrl, create or reuse RequestParams, log the
 * headers with the token masked, attach the BaseMap parameters, then send the request
 * asynchronously. The response is parsed into the callback before the optional global listener
 * runs. The BaseMap settings decide whether errors raise a toast and whether a cached copy from
 * BaseNetUtis is delivered in place of a live result.
 */
package com.bit.lib.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bit.lib.OwerApp;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ApiRequester implements BaseState {


    /**
     * Prefix for any url that does not start with "http". Relative urls are used unchanged until
     * something assigns this.
     */
    public static String baseUrl="";

    /**
     * Read each time createRequestParams runs, so a value assigned later only reaches requests
     * built after that.
     */
    public static String jPushRegestId="";


    private final static String TAG = ApiRequester.class.getSimpleName();


    /**
     * Reads the login and app state from OwerApp at call time, so the returned params keep those
     * values even if the session changes later. Connect and read timeouts are 3000 ms each, with
     * up to 2 retries.
     */
    public static RequestParams createRequestParams(@NonNull final String url) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(3000);
        params.setReadTimeout(3000);
        params.setMaxRetryCount(2);
        params.setCharset("utf-8");
        params.addHeader("DEVICE-TYPE", AppUtil.getMobileModel());// 手机型号
        params.addHeader("OS", "2");// 操作系统类型
        params.addHeader("OS-VERSION", AppUtil.getSystemVersion());  // android系统版本号
        params.addHeader("DEVICE-ID", AppUtil.getImei());// 设备识别码
        params.addHeader("APP-VERSION", AppUtil.getLocalVersionName(OwerApp.getInstance().getApplication()));
        // A blank token, user id or community id is sent as an empty header value, never as the
        // raw blank string.
        params.addHeader("BIT-TOKEN", StringUtils.isBlank(OwerApp.getToken()) ? "" : OwerApp.getToken());
        params.addHeader("BIT-UID", StringUtils.isBlank(OwerApp.getUsetId()) ? "" : OwerApp.getUsetId());
        params.addHeader("PUSH-ID", jPushRegestId);
        params.addHeader("BIT-CID", StringUtils.isBlank(OwerApp.getCommunityId()) ? "" : OwerApp.getCommunityId());
        params.addHeader(StringUtils.getHeadKey(),StringUtils.getHeadValue());
        return params;
    }


    /**
     * get请求
     */
    public static <T> void get(@NonNull final String url, final BaseMap params, RequestParams rp, @NonNull final DateCallBack<T> callBack,
                               final OnOverallNetCallBackListener onOverallNetCallBackListener,
                               final DialogDissmiss dialogDissmiss) {
        // An empty or null url returns without sending anything, so no callback method runs and
        // the dialog is not dismissed.
        if (TextUtils.isEmpty(url))
            return;
        // 拼接url
        final String finalUrl;
        // "https" urls also match this prefix, so they are used unchanged; "api/list" becomes
        // baseUrl + "api/list".
        if (url.startsWith("http")) {
            finalUrl = url;
        } else {
            finalUrl = baseUrl + url;
        }
        RequestParams requestParams;
        // 创建params
        if (rp == null) {
            requestParams = createRequestParams(finalUrl);
        } else {
            requestParams = rp;
        }
        StringBuffer sbHeaders = new StringBuffer();
        // The log masks only the "BIT-TOKEN" header. Every other header value is printed in full.
        for (int i = 0; i < requestParams.getHeaders().size(); i++) {
            // 日志中不输出令牌
            String headerValue = "BIT-TOKEN".equals(requestParams.getHeaders().get(i).key) ? "***" : requestParams.getHeaders().get(i).getValueStr();
            sbHeaders.append(requestParams.getHeaders().get(i).key + "  " + headerValue).append("  \n");
        }
        BitLogUtil.d(TAG, "（get请求头）request header:" + sbHeaders);
        if (params != null) {
            Iterator iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next().toString();
                // Only String values become request parameters. Numbers, objects and nested maps
                // in the BaseMap are skipped silently.
                if (params.get(key) instanceof String) {
                    requestParams.addBodyParameter(key, params.get(key) != null ? (String) params.get(key) : "");
                }
            }
        }
        BitLogUtil.d(TAG, "（get请求路径）request:" + requestParams.toString() + requestParams.getBodyContent());
        // xUtils calls onFinished after onSuccess, onError or onCancelled, so
        // dialogDissmiss.onDismiss can run twice for one request and must handle repeated calls.
        org.xutils.x.http().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
                BitLogUtil.i(TAG, "response: url=" + finalUrl + "  \\n 请求结果：" + response);
                try {
                    // Parse failures are printed and swallowed, so the global listener and the
                    // code check below still run with whatever state parse left in the callback.
                    callBack.parse(params, response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (onOverallNetCallBackListener != null) {
                    onOverallNetCallBackListener.OnOverallNetCallBack(callBack);
                }
                // Only the code 9050001 triggers the cache fallback. Any other non-zero code is
                // left to the callback and the global listener.
                if (callBack.getCode() != 0) {
                    if (callBack.getCode() == 9050001) {
                        // 请求失败的时候也要去缓存中拿一份数据，若存在，则把这个上次的数据渲染，否则显示空页面
                        errorResGetCash(params, callBack);
                    }
                }
            }

            @Override
            public void onError(final Throwable e, final boolean b) {
                BitLogUtil.d(TAG, "response:" + e.getMessage() + " url=" + finalUrl);
                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
                // A toast appears when params is null or has showProgress set. The result then
                // goes to the cache fallback if caching is enabled, otherwise to onFailure with
                // code 1.
                if (e instanceof ConnectException || e instanceof SocketException) {
                    if (params != null) {
                        if (params.isShowProgress()) {
                            ToastUtils.showShort("连接异常，请检查网络");
                        }
                    } else {
                        ToastUtils.showShort("连接异常，请检查网络");
                    }
                    if (params == null) {
                        callBack.onFailure(1, new ServiceException(""));
                    } else {
                        if (params.isNeedCash()) {
                            errorResGetCash(params, callBack);
                        } else {
                            callBack.onFailure(1, new ServiceException(""));
                        }
                    }
                } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof IOException) {
                    if (params != null) {
                        if (params.isShowProgress()) {
                            ToastUtils.showShort("连接异常，请检查网络");
                        }
                    } else {
                        ToastUtils.showShort("连接异常，请检查网络");
                    }
                    if (params == null) {
                        callBack.onFailure(1, new ServiceException(""));
                    } else {
                        if (params.isNeedCash()) {
                            errorResGetCash(params, callBack);
                        } else {
                            callBack.onFailure(1, new ServiceException(""));
                        }
                    }
                }
            }

            @Override
            public void onCancelled(final Callback.CancelledException e) {
                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
                // Cancellation always reaches the callback as failure code 6, whatever params
                // holds.
                callBack.onFailure(6, new ServiceException("取消请求"));
            }

            @Override
            public void onFinished() {
                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
            }
        });
    }

    // 请求失败的时候也要去缓存中拿一份数据，若存在，则把这个上次的数据渲染，否则显示空页面
    private static <T> void errorResGetCash(BaseMap params, @NonNull final DateCallBack<T> callBack) {
        //1.判断params是否存在，
        //2.判断是否需要缓存
        //3.判断失败时是否读取缓存
        if (params == null || !params.isNeedCash() || !params.isErrorReponceGetCash()) {
            return;
        }
        // Runs only when params exist, caching is enabled and isErrorReponceGetCash is set. The
        // lookup uses the BaseMap cash key together with the callback.
        SaveResponceDate cash = BaseNetUtis.getCash(params.getCashKey(), callBack);
        if (cash != null) {
            // 判断缓存时间是否已经到失效时间了
            String className = StringUtils.isBlank(params.getCashKey()) ? callBack.getType().toString() : params.getCashKey();
            if (cash.isTimeOut(className)) {
                return;
            }
            // A cached copy that has not expired goes to onSuccess and is then followed by
            // onFailure with code 1, so the caller receives the old data and also learns that the
            // live request failed.
            callBack.onSuccess(TYPE_SUCCESS, callBack.parseTData(cash.getT()));
            callBack.onFailure(1, new ServiceException(""));
        } else {
            //没有缓存，就返回没有网络的状态
            callBack.onFailure(3, new ServiceException(""));
        }
    }


    /**
     * Same flow as get, except that the body is sent as JSON instead of as individual String
     * parameters.
     */
    public static <T> void post(@NonNull final String url, final BaseMap params, RequestParams rp, @NonNull final DateCallBack<T> callBack,
                                final OnOverallNetCallBackListener onOverallNetCallBackListener, DialogDissmiss dialogDissmiss) {
        if (TextUtils.isEmpty(url))
            return;
        // 拼接url
        final String finalUrl;
        if (url.startsWith("http")) {
            finalUrl = url;
        } else {
            finalUrl = baseUrl + url;
        }
        RequestParams requestParams;
        // 创建params
        if (rp == null) {
            requestParams = createRequestParams(finalUrl);
        } else {
            requestParams = rp;
        }

        StringBuffer sbHeaders = new StringBuffer();
        for (int i = 0; i < requestParams.getHeaders().size(); i++) {
            // 日志中不输出令牌
            String headerValue = "BIT-TOKEN".equals(requestParams.getHeaders().get(i).key) ? "***" : requestParams.getHeaders().get(i).getValueStr();
            sbHeaders.append(requestParams.getHeaders().get(i).key + "：" + headerValue).append("  \n");
        }
        BitLogUtil.d(TAG, "（post请求头）request header:" + sbHeaders);

        // Set before the body is filled, so the content assigned below goes out as a JSON payload.
        requestParams.setAsJsonContent(true);

        if (params != null) {
            // A non-null T takes priority and is serialized alone, so any map entries are ignored.
            // With no T and an empty map, no body content is set.
            if (params.getT() != null) {
                if (params != null) {
                    String json = new Gson().toJson(params.getT());
                    requestParams.setBodyContent(json);
                }
            } else {
                if (params != null && params.size() > 0) {
                    String json = new Gson().toJson(params);
                    requestParams.setBodyContent(json);
                }
            }
        }

        BitLogUtil.i(TAG, "（post请求路径）request:" + requestParams.toString() + requestParams.getBodyContent());

        org.xutils.x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
                BitLogUtil.i(TAG, "response: url=" + finalUrl + "  \\n 请求结果：" + response);
                try {
                    callBack.parse(params, response);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (onOverallNetCallBackListener != null) {
                    onOverallNetCallBackListener.OnOverallNetCallBack(callBack);
                }

                if (callBack.getCode() != 0) {
                    if (callBack.getCode() == 9050001) {
                        // 请求失败的时候也要去缓存中拿一份数据，若存在，则把这个上次的数据渲染，否则显示空页面
                        errorResGetCash(params, callBack);
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                BitLogUtil.d(TAG, "response:" + e.getMessage() + " url=" + finalUrl);
                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
                if (e instanceof ConnectException || e instanceof SocketException) {
                    // This combined check gives the same result as the nested checks in get: a
                    // toast for null params or for params with showProgress set.
                    if (params == null || params.isShowProgress()) {
                        ToastUtils.showShort("连接异常，请检查网络");
                    }
                    if (params != null) {
                        if (params.isNeedCash()) {
                            errorResGetCash(params, callBack);
                        } else {
                            callBack.onFailure(1, new ServiceException(""));
                        }
                    } else {
                        callBack.onFailure(1, new ServiceException(""));
                    }
                } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof IOException) {
                    if (params == null || params.isShowProgress()) {
                        ToastUtils.showShort("连接异常，请检查网络");
                    }
                    if (params != null) {
                        if (params.isNeedCash()) {
                            errorResGetCash(params, callBack);
                        } else {
                            callBack.onFailure(1, new ServiceException(""));
                        }
                    } else {
                        callBack.onFailure(1, new ServiceException(""));
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
                callBack.onFailure(6, new ServiceException("取消请求"));
            }

            @Override
            public void onFinished() {
                if (dialogDissmiss != null) {
                    dialogDissmiss.onDismiss();
                }
            }
        });
    }


    /**
     * Called from each callback path to close any progress dialog the caller opened. It may run
     * more than once per request.
     */
    public interface DialogDissmiss {
        void onDismiss();
    }
}
