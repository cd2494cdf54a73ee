/*
 * Wraps the account requests (sign-in by code, requesting a verification code, registration,
 * password reset, password change and phone change) as asynchronous POST calls whose outcome comes
 * back through the nested OnDateCallBack. Each method puts its form fields into a BaseMap and
 * posts it through the shared BaseNetUtis instance. It then turns the server's result code into
 * the callback's own code: 1 means success and carries the payload, and 2 means failure and mostly
 * carries null. Every method except addUser checks connectivity first; when offline it shows a
 * toast and reports 2 without sending anything. Callbacks may be null, and every call site checks
 * for that before invoking one.
 */
package com.bit.communityOwner.ui.login.util;

import android.content.Context;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;

public class LoginUtils {
    /**
     * The context is not kept; the connectivity checks use the application instance instead.
     */
    public LoginUtils(Context context) {
    }

    /**
     * 验证码登录..
     *
     * @param phone
     * @param code
     * @param onDateCallBack
     */
    public void loginVerCode(String phone, String code, OnDateCallBack<TokenBean> onDateCallBack) {
        // When offline, no request is made and the caller gets code 2 synchronously, before this
        // method returns, so its UI can reset at once.
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showShort("连接网络异常，请检查网络");
            if (null != onDateCallBack) {
                onDateCallBack.onDateCallBack(2, null);
            }
        } else {
            BaseMap baseMap = new BaseMap<>();
            baseMap.put("phone", phone);
            baseMap.put("code", code);
            // onSuccess and onFailure run later, after this method has already returned; the
            // caller learns the outcome only through onDateCallBack.
            BaseNetUtis.getInstance().post("/v1/user/signInByCode", baseMap, new DateCallBack<TokenBean>() {
                @Override
                public void onSuccess(int resultCode, TokenBean tokenBean) {
                    super.onSuccess(resultCode, tokenBean);
                    // Only server code 2 is handled here, and it becomes callback code 1 with the
                    // token. Any other code that reaches onSuccess, for example 3, produces no
                    // callback at all.
                    switch (resultCode) {
                        case 2:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(1, tokenBean);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int resultCode, ServiceException e) {
                    super.onFailure(resultCode, e);
                    // The server message is shown as a toast only when a callback was supplied;
                    // with a null callback the failure produces no toast.
                    if (null != onDateCallBack) {
                        onDateCallBack.onDateCallBack(2, null);
                        ToastUtils.showShort(e.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 获取验证码 网络数据请求
     *
     * @param phone
     * @param bizCode
     * @param onDateCallBack
     */
    public void getVerificationCode(String phone, String bizCode, OnDateCallBack<String> onDateCallBack) {
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showShort("连接网络异常，请检查网络");
            if (null != onDateCallBack) {
                onDateCallBack.onDateCallBack(2, null);
            }
        } else {
            BaseMap baseMap = new BaseMap<>();
            baseMap.put("phone", phone);
            baseMap.put("bizCode", bizCode);
            BaseNetUtis.getInstance().post("/v1/user/getVerificationCode", baseMap, new DateCallBack<String>() {
                @Override
                public void onSuccess(int resultCode, String verificationCode) {
                    super.onSuccess(resultCode, verificationCode);
                    // Logs the raw server code before it is mapped, so codes that fall outside the
                    // switch can still be seen in the log.
                    BitLogUtil.e("wfb", "获取验证码结果==" + resultCode);
                    // Server code 2 gives callback 1 with the returned string, and server code 3
                    // gives callback 2 with null. Other codes produce no callback.
                    switch (resultCode) {
                        case 2:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(1, verificationCode);
                            }
                            break;
                        case 3:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(2, null);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int resultCode, ServiceException e) {
                    // Any transport or service failure is reported as 2 with null and shows no
                    // toast, unlike loginVerCode, which shows the server message.
                    super.onFailure(resultCode, e);
                    if (null != onDateCallBack) {
                        onDateCallBack.onDateCallBack(2, null);
                    }
                }
            });
        }
    }

    /**
     * 新增用户信息
     *
     * @param phone
     * @param password
     * @param code
     * @param onDateCallBack
     */
    public void addUser(String phone, String password, String code, OnDateCallBack<TokenBean> onDateCallBack) {
        // There is no connectivity check here, so an offline call is still posted and no offline
        // toast is shown; the outcome arrives only through onFailure or onSuccess.
        BaseMap baseMap = new BaseMap<>();
        baseMap.put("phone", phone);
        baseMap.put("password", password);
        baseMap.put("code", code);
        BaseNetUtis.getInstance().post("/v1/user/add", baseMap, new DateCallBack<TokenBean>() {
            @Override
            public void onSuccess(int resultCode, TokenBean tokenBean) {
                super.onSuccess(resultCode, tokenBean);
                // Same mapping as getVerificationCode: server 2 gives callback 1 with the new
                // user's token, server 3 gives callback 2 with null, and any other code gives no
                // callback.
                switch (resultCode) {
                    case 2:
                        if (null != onDateCallBack) {
                            onDateCallBack.onDateCallBack(1, tokenBean);
                        }
                        break;
                    case 3:
                        if (null != onDateCallBack) {
                            onDateCallBack.onDateCallBack(2, null);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int resultCode, ServiceException e) {
                super.onFailure(resultCode, e);
                if (null != onDateCallBack) {
                    onDateCallBack.onDateCallBack(2, null);
                }
            }
        });
    }

    /**
     * 重置密码
     *
     * @param phone
     * @param code
     * @param newPass
     * @param onDateCallBack
     */
    public void resetPassword(String phone, String code, String newPass, OnDateCallBack<String> onDateCallBack) {
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showShort("连接网络异常，请检查网络");
            if (null != onDateCallBack) {
                onDateCallBack.onDateCallBack(2, null);
            }
        } else {
            BaseMap baseMap = new BaseMap<>();
            baseMap.put("phone", phone);
            baseMap.put("code", code);
            baseMap.put("newPass", newPass);
            BaseNetUtis.getInstance().post("/v1/user/resetPassword", baseMap, new DateCallBack<String>() {
                @Override
                public void onSuccess(int resultCode, String verificationCode) {
                    super.onSuccess(resultCode, verificationCode);
                    // Server codes 3 and 5 both become failure with null. On code 2 the success
                    // toast appears only when a callback was given.
                    switch (resultCode) {
                        case 2:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(1, verificationCode);
                                ToastUtils.showShort("重置密码成功！");
                            }
                            break;
                        case 3:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(2, null);
                            }
                            break;
                        case 5:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(2, null);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int resultCode, ServiceException e) {
                    super.onFailure(resultCode, e);
                    if (null != onDateCallBack) {
                        onDateCallBack.onDateCallBack(2, null);
                    }
                }
            });
        }
    }

    /**
     * 修改密码
     *
     * @param oldPass
     * @param newPass
     * @param onDateCallBack
     */
    public void changePassword(String oldPass, String newPass, OnDateCallBack<String> onDateCallBack) {
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showShort("连接网络异常，请检查网络");
            if (null != onDateCallBack) {
                onDateCallBack.onDateCallBack(2, null);
            }
        } else {
            BaseMap baseMap = new BaseMap<>();
            baseMap.put("oldPass", oldPass);
            baseMap.put("newPass", newPass);
            BaseNetUtis.getInstance().post("/v1/user/changePassword", baseMap, new DateCallBack<String>() {
                @Override
                public void onSuccess(int resultCode, String verificationCode) {
                    super.onSuccess(resultCode, verificationCode);
                    // Server code 2 gives callback 1 with the returned string, and server code 3
                    // gives callback 2 with null. Any other code gives no callback.
                    switch (resultCode) {
                        case 2:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(1, verificationCode);
                            }
                            break;
                        case 3:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(2, null);
                            }
                            break;
                        // Code 5 also maps to failure but, unlike code 3, passes the server's
                        // string through, so the caller receives whatever came back with it.
                        case 5:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(2, verificationCode);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int resultCode, ServiceException e) {
                    super.onFailure(resultCode, e);
                    if (null != onDateCallBack) {
                        onDateCallBack.onDateCallBack(2, null);
                    }
                }
            });
        }
    }


    /**
     * 更换手机号
     *
     * @param newPhone
     * @param code
     * @param password
     * @param onDateCallBack
     */
    public void resetPhone(String newPhone, String code, String password, OnDateCallBack<String> onDateCallBack) {
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showShort("连接网络异常，请检查网络");
            if (null != onDateCallBack) {
                onDateCallBack.onDateCallBack(2, null);
            }
        } else {
            BaseMap baseMap = new BaseMap<>();
            baseMap.put("newPhone", newPhone);
            baseMap.put("code", code);
            baseMap.put("password", password);
            BaseNetUtis.getInstance().post("/v1/user/changePhone", baseMap, new DateCallBack<String>() {
                @Override
                public void onSuccess(int resultCode, String verificationCode) {
                    super.onSuccess(resultCode, verificationCode);
                    // On code 2 the success toast is shown even when no callback was given, unlike
                    // resetPassword. Code 3 becomes 2 with null, and other codes give no callback.
                    switch (resultCode) {
                        case 2:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(1, verificationCode);
                            }
                            ToastUtils.showShort("修改手机号码成功!");
                            break;
                        case 3:
                            if (null != onDateCallBack) {
                                onDateCallBack.onDateCallBack(2, null);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int resultCode, ServiceException e) {
                    super.onFailure(resultCode, e);
                    if (null != onDateCallBack) {
                        onDateCallBack.onDateCallBack(2, null);
                    }
                }
            });
        }
    }

    /**
     * Result sink shared by every request above. resultCode is 1 on success and 2 on failure or
     * when offline, and t holds the payload or null.
     */
    public interface OnDateCallBack<T> {
        void onDateCallBack(int resultCode, T t);
    }
}
