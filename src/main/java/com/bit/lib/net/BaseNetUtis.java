/*
 * Sends GET and POST requests through one shared instance, and for each request it chooses between
 * a cached answer and a network call. post and get first show the shared loading dialog if the
 * BaseMap asks for it. They then read the cache entry from the per-user SharedPreferences sheet
 * and either hand the stored JSON to the callback or call postDate/getDate, which pass the work to
 * ApiRequester along with a hook that hides the dialog. Cache entries are written by
 * DateCallBack.parse or saveCashJsonContent and read back by getCash under the key chosen by
 * getCashKey. The static loadingDialog is shared by every activity and is rebuilt when its context
 * is gone.
 */
package com.bit.lib.net;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bit.lib.OwerApp;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.widge.LoadingView;
import com.google.gson.Gson;

import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 对方法进行了简单封装
 */

public class BaseNetUtis implements BaseState {

    /**
     * OnOverallNetCallBackListener在每次网络请求回调的时候都会被调用
     */
    private OnOverallNetCallBackListener onOverallNetCallBackListener;

    /**
     * Set once by getInstance; volatile lets the double-checked lock there publish a fully built
     * instance.
     */
    private static volatile BaseNetUtis singleton;
    /**
     * One dialog shared across all activities; createLoadingView replaces it when its context no
     * longer exists, and dismissDialog hides it.
     */
    public static LoadingView loadingDialog;

    private BaseNetUtis() {

    }

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each building one.
     */
    public static BaseNetUtis getInstance() {
        if (singleton == null) {
            synchronized (BaseNetUtis.class) {
                if (singleton == null) {
                    singleton = new BaseNetUtis();
                }
            }
        }
        return singleton;
    }


    /**
     * Stored on the singleton, so the last listener set is the one handed to ApiRequester by every
     * later postDate or getDate.
     */
    public void setOnOverallNetCallBackListener(OnOverallNetCallBackListener onOverallNetCallBackListener) {
        this.onOverallNetCallBackListener = onOverallNetCallBackListener;
    }


    /**
     * post 请求
     * map 参数
     */
    public <T> void post(@NonNull String url, BaseMap map, DateCallBack<T> callBack) {
        // A non-null map controls the dialog and the cache. With a null map, the else branch below
        // always shows the dialog and sends the request with no cache check.
        if (null != map) {
            if (map.isShowProgress()) {
                showProgressDilog();
                if (!StringUtils.isBlank(map.getProgressDesc())) {
                    setLoadingDialogTvRemark(map.getProgressDesc());
                }
            }
            // Cache flow, for example with refreshTime 3 min and failureTime 1 day: an entry 1 min
            // old is returned as is, one 5 min old is re-fetched when online and returned when
            // offline, and one over a day old is blanked and re-fetched.
            if (map.isNeedCash()) {
                SaveResponceDate saveResponceDate = getCash(map.getCashKey(), callBack);
                if (saveResponceDate != null) {
                    // Past its failure time the entry is blanked under the same key rule
                    // getCashKey uses, and the request goes to the network.
                    if (saveResponceDate.isTimeOut(StringUtils.isBlank(map.getCashKey()) ? callBack.getType().toString() : map.getCashKey())) {
                        postDate(url, map, callBack);
                    } else {
                        // The request's own refresh window replaces the stored one, so a caller
                        // can ask for fresher data than the entry was saved with.
                        saveResponceDate.setRefreshTime(map.getRefreshTime());
                        if (!saveResponceDate.isNeedRefresh()) {
                            //缓存有效
                            if (map.isShowProgress()) {
                                if (!NetUtils.isNetworkAvailable(ActivityUtils.getTopActivityOrApp())) {
                                    ToastUtils.showShort("连接异常，请检查网络");
                                }
                            }
                            // This branch never reaches ApiRequester, so the dialog shown above
                            // has to be hidden here.
                            dismissDialog();
                            String json = saveResponceDate.getT();
                            // The stored text is the serialized parsed data, so parseTData can
                            // turn it back into T using the callback's type.
                            callBack.onSuccess(TYPE_SUCCESS, callBack.parseTData(json));
                        } else {
                            //刷新数据
                            if (NetUtils.isNetworkAvailable(ActivityUtils.getTopActivityOrApp())) {
                                //hasnet
                                postDate(url, map, callBack);
                            } else {
                                // Offline with a stale entry, the stale data is still delivered as
                                // TYPE_SUCCESS; the toast shows only for requests that show
                                // progress.
                                if (map.isShowProgress()) {
                                    ToastUtils.showShort("连接异常，请检查网络");
                                }
                                dismissDialog();
                                String json = saveResponceDate.getT();
                                callBack.onSuccess(TYPE_SUCCESS, callBack.parseTData(json));
                            }
                        }
                    }
                } else {
                    postDate(url, map, callBack);
                }
            } else {
                postDate(url, map, callBack);
            }
        } else {
            showProgressDilog();
            postDate(url, null, callBack);
        }
    }

    /**
     * get 请求
     * map 参数
     */
    public <T> void get(@NonNull String url, BaseMap map, DateCallBack<T> callBack) {
        // Same decision tree as post, except that it ends in getDate instead of postDate, so a
        // change to the cache rules has to be made in both.
        if (null != map) {
            if (map.isShowProgress()) {
                showProgressDilog();
                if (!StringUtils.isBlank(map.getProgressDesc())) {
                    setLoadingDialogTvRemark(map.getProgressDesc());
                }
            }
            if (map.isNeedCash()) {
                SaveResponceDate saveResponceDate = getCash(map.getCashKey(), callBack);
                if (saveResponceDate != null) {
                    if (saveResponceDate.isTimeOut(StringUtils.isBlank(map.getCashKey()) ? callBack.getType().toString() : map.getCashKey())) {
                        getDate(url, map, callBack);
                    } else {
                        saveResponceDate.setRefreshTime(map.getRefreshTime());
                        if (!saveResponceDate.isNeedRefresh()) {
                            //缓存有效
                            if (map.isShowProgress()) {
                                if (!NetUtils.isNetworkAvailable(ActivityUtils.getTopActivityOrApp())) {
                                    ToastUtils.showShort("连接异常，请检查网络");
                                }
                            }
                            dismissDialog();
                            BitLogUtil.e("gCashKey", "json=" + saveResponceDate.getT());
                            BitLogUtil.e("gCashKey", "name=" + callBack.getType());
                            String json = saveResponceDate.getT();
                            callBack.onSuccess(TYPE_SUCCESS, callBack.parseTData(json));
                        } else {
                            //刷新数据
                            if (NetUtils.isNetworkAvailable(ActivityUtils.getTopActivityOrApp())) {
                                //hasnet
                                getDate(url, map, callBack);
                            } else {
                                if (map.isShowProgress()) {
                                    ToastUtils.showShort("连接异常，请检查网络");
                                }
                                dismissDialog();
                                String json = saveResponceDate.getT();
                                callBack.onSuccess(TYPE_SUCCESS, callBack.parseTData(json));
                            }
                        }
                    }
                } else {
                    getDate(url, map, callBack);
                }
            } else {
                getDate(url, map, callBack);
            }
        } else {
            showProgressDilog();
            getDate(url, null, callBack);
        }
    }


    //post请求  参有空对象,可拓展参数Files等
    public void postDate(@NonNull String url, BaseMap map, @NonNull DateCallBack callBack) {
        // This is the overload post uses for cache misses and refreshes; it passes null
        // RequestParams.
        postDate(url, map, null, callBack);
    }

    /**
     * @param params 可拓展实现 (RequestParams是xutils的)
     */
    public void postDate(@NonNull String url, BaseMap map, RequestParams params, @NonNull DateCallBack callBack) {
        // The DialogDissmiss hook is how the network path hides the dialog that post or get
        // showed.
        ApiRequester.post(url, map, params, callBack, onOverallNetCallBackListener, new ApiRequester.DialogDissmiss() {
            @Override
            public void onDismiss() {
                dismissDialog();
            }
        });
    }

    /**
     * get reaches the network only through this overload, which passes null RequestParams.
     */
    public void getDate(@NonNull String url, BaseMap map, @NonNull DateCallBack callBack) {
        ApiRequester.get(url, map, null, callBack, onOverallNetCallBackListener, new ApiRequester.DialogDissmiss() {
            @Override
            public void onDismiss() {
                dismissDialog();
            }
        });
    }


    /**
     * @param params 可拓展实现 (RequestParams是xutils的)
     */
    public void getDate(@NonNull String url, BaseMap map, RequestParams params, @NonNull DateCallBack callBack) {
        // For callers that build their own xUtils RequestParams; get never passes one.
        ApiRequester.get(url, map, params, callBack, onOverallNetCallBackListener, new ApiRequester.DialogDissmiss() {
            @Override
            public void onDismiss() {
                dismissDialog();
            }
        });
    }

    /**
     * 显示
     */
    public void showProgressDilog() {
        // The dialog needs a live Activity, so nothing is shown when there is no top activity,
        // when the top context is not an Activity, or when that activity is destroyed.
        if (ActivityUtils.getTopActivityOrApp() == null) {
            return;
        }
        if (ActivityUtils.getTopActivityOrApp() instanceof Activity) {
            if (((Activity) ActivityUtils.getTopActivityOrApp()).isDestroyed()) {
                return;
            }
            // Dialog work must run on the UI thread, so calls from a worker thread are posted
            // there.
            if (AppUtil.isInMainThread()) {
                createLoadingView();
            } else {
                ((Activity) ActivityUtils.getTopActivityOrApp()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createLoadingView();
                    }
                });
            }
        }
    }

    public void createLoadingView() {
        // The second null test, made inside the lock, keeps two callers from each creating a
        // dialog.
        if (loadingDialog == null) {
            synchronized (LoadingView.class) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingView(ActivityUtils.getTopActivityOrApp());
                }
            }
        } else {
            // If the dialog's context is gone (for example, its activity was closed), the old
            // dialog is dismissed on the UI thread and a new one is built on the current top
            // activity.
            if (!AppUtil.isContextExisted(loadingDialog.getContext())) {
                ((Activity) ActivityUtils.getTopActivityOrApp()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                synchronized (LoadingView.class) {
                    loadingDialog = new LoadingView(ActivityUtils.getTopActivityOrApp());
                }
            } else if (!loadingDialog.isShowing()) {
                // A live dialog that was hidden is shown again rather than rebuilt.
                loadingDialog.show();
            }
        }
    }

    public void setLoadingDialogTvRemark(final String loadingRemark) {
        if (ActivityUtils.getTopActivityOrApp() == null) {
            return;
        }
        // Nothing happens until a dialog exists, so a remark set before one is created is dropped.
        if (loadingDialog == null) {
            return;
        }
        if (ActivityUtils.getTopActivityOrApp() instanceof Activity) {
            ((Activity) ActivityUtils.getTopActivityOrApp()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.setTvRemark(loadingRemark);
                }
            });
        }
    }

    public void dismissDialog() {
        if (ActivityUtils.getTopActivityOrApp() == null) {
            return;
        }
        if (ActivityUtils.getTopActivityOrApp() instanceof Activity) {
            if (((Activity) ActivityUtils.getTopActivityOrApp()).isDestroyed()) {
                return;
            }
            if (loadingDialog == null) {
                return;
            }
            ((Activity) ActivityUtils.getTopActivityOrApp()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
            if (null != loadingDialog && AppUtil.isContextExisted(loadingDialog.getContext())) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }

    }

    /**
     * 从缓存读取数据，结果通过onCashBack回调
     */
    public static void getCashFromCashKey(String key, DateCallBack callBack) {
        // Unlike post and get, this keeps the stored refresh time, so TYPE_REFRESH reflects the
        // window the entry was saved with.
        SaveResponceDate saveResponceDate = getCash(key, callBack);
        if (saveResponceDate != null) {
            // Stored on the callback so the caller can read the entry's times afterwards.
            callBack.setSaveResponceDate(saveResponceDate);
            if (saveResponceDate.isTimeOut(StringUtils.isBlank(key) ? callBack.getType().toString() : key)) {
                // An expired entry is blanked by isTimeOut and reported as TYPE_FAILURE with null
                // data, the same as a missing one.
                callBack.onCashBack(TYPE_FAILURE, null);
            } else {
                if (!saveResponceDate.isNeedRefresh()) {
                    // Plain Gson is used here, without the lenient integer parsing that parseTData
                    // applies.
                    callBack.onCashBack(TYPE_SUCCESS, new Gson().fromJson(saveResponceDate.getT(), callBack.getType()));
                } else {
                    BitLogUtil.e("getCashFromCashKey", "json=" + saveResponceDate.getT());
                    BitLogUtil.e("getCashFromCashKey", "name=" + callBack.getType());
                    callBack.onCashBack(TYPE_REFRESH, new Gson().fromJson(saveResponceDate.getT(), callBack.getType()));
                }
            }
        } else {
            callBack.onCashBack(TYPE_FAILURE, null);
        }
    }

    /**
     * Stores content as is as the entry's data, stamped with the current time and the map's two
     * windows. Unlike parse, this uses the map's cash key with no fallback to the type name.
     */
    public static void saveCashJsonContent(BaseMap baseMap, String content) {
        SaveResponceDate saveResponceDate = new SaveResponceDate();
        saveResponceDate.setCreateTime(new Date().getTime());
        saveResponceDate.setT(content);
        saveResponceDate.setFailureTime(baseMap.getFailureTime());
        saveResponceDate.setRefreshTime(baseMap.getRefreshTime());
        String json = new Gson().toJson(saveResponceDate);
        SPUtils.getInstance(getSheet()).put(baseMap.getCashKey(), json);
    }

    /**
     * An empty value counts as no entry, because getCash returns null for it.
     */
    public static void removeeCashJsonContent(String key) {
        // This writes to the per-user sheet from getSheet().
        SPUtils.getInstance(getSheet()).put(key, "");
    }

    public static SaveResponceDate getCash(String key, DateCallBack back) {
        // Entries are looked up in the current user's sheet, so entries saved under another user
        // id are not seen.
        String json = SPUtils.getInstance(getSheet()).getString(getCashKey(key, back));
        SaveResponceDate saveResponceDate = null;
        // A missing or blanked entry gives null, which post, get and getCashFromCashKey treat as a
        // cache miss.
        if (null != json && json.length() > 0) {
            saveResponceDate = new Gson().fromJson(json, SaveResponceDate.class);
        }
        return saveResponceDate;
    }

    public static String getSheet() {
        // For example, user id 42 reads and writes the sheet "cash_user_date42".
        return DateCallBack.CASH_USER_DATE + OwerApp.getUsetId();
    }

    public static String getCashKey(String key, DateCallBack back) {
        // A blank key falls back to the name of the callback's type. parse writes using this
        // same rule, so reads in post and get find the entry.
        return StringUtils.isBlank(key) ? back.getType().toString() : key;
    }


}
