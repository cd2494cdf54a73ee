package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

/**
 * 微信H5支付页：加载下单返回的支付地址（extra "url"，带 redirect_url），支付页跳回 redirect_url 时
 * 返回结果码 21，由 PayWayActivity 向服务器确认账单是否已缴。weixin:// 与 alipays:// 链接交给系统打开。
 */
public class H5PayActivity extends BaseActivity {
    /** PayWayActivity 拼进支付地址的回跳地址 */
    private static final String REDIRECT_URL = "https://payment.example:80/pay-back";
    /**
     * Public so the caller can match the result code it gets back.
     */
    public static final int RESULT_PAY_BACK = 21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay);
        setCusTitleBar("微信支付", 0, "", 0, null);
        WebView webView = findViewById(R.id.wv_pay);
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are turned on for the loaded payment page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the redirect still counts when query parameters are appended.
                if (url.startsWith(REDIRECT_URL)) {
                    // 支付页已跳回：交给上一页去查账单状态
                    setResult(RESULT_PAY_BACK);
                    finish();
                    return true;
                }
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    try {
                        // With no app to handle the scheme, startActivity throws, and the catch
                        // below shows a toast.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(H5PayActivity.this, "未安装对应的支付应用，无法继续支付", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true in both cases stops the WebView from trying to load the app
                    // link itself.
                    return true;
                }
                // false lets the WebView load ordinary pages in place.
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
