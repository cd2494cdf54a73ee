/*
 * Loads a URL from the intent extras into a WebView with JavaScript and DOM storage enabled and
 * the cache mode set to no-cache. The title bar shows the title extra, or the page's own title
 * when that extra is blank. A progress dialog is shown while each page loads and dismissed when it
 * finishes or reports an error. The first load waits until the no-network proxy reports a network.
 * Helper methods delete the WebView cache databases and cache folders, recursing through
 * directories.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.io.File;

/**
 * 商户服务
 */
public class ShopServiceWebActivity extends BaseActivity {
    public static final String TAG = "ShopServiceWebActivity";
    /**
     * Kept as a field so the chrome client can check whether the intent supplied a title.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_service_web);
        initeView();
    }

    private void initeView() {
        // Declared final because the no-network callback reads it later.
        final String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (!StringUtils.isBlank(title)) {
            setCusTitleBar(title, 0, "", 0, null);
        } else {
            setCusTitleBar("", 0, "", 0, null);
        }
        final WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                BitLogUtil.e(TAG, "url=" + s);
                // Each page start, including redirects, opens the progress dialog; the finish and
                // error callbacks close it.
                showProgressDilog();
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // The no-network layout is hidden only when a network is available; the dialog is
                // dismissed either way.
                if (NetUtils.isNetworkAvailable(ShopServiceWebActivity.this)) {
                    setNoNetLayoutGone();
                }
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissDialog();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String _title) {
                // The page title replaces the title bar text only when the intent supplied none.
                if (StringUtils.isBlank(title)) {
                    tv_title_center.setText(_title);
                }
                super.onReceivedTitle(view, _title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // The URL is loaded only when the proxy reports a network.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNet) {
                if (isNet) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Deletes the WebView database files, then the "web" folder under files and the "webviewCache"
     * folder under cache, if they exist; any exception is caught and printed.
     */
    public void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            //WebView 缓存文件
            File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/web");
            BitLogUtil.e("", "appCacheDir path=" + appCacheDir.getAbsolutePath());
            File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
            BitLogUtil.e("", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
            //删除webview 缓存目录
            if (webviewCacheDir.exists()) {
                deleteFile(webviewCacheDir);
            }
            //删除webview 缓存 缓存目录
            if (appCacheDir.exists()) {
                deleteFile(appCacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {

        BitLogUtil.i("", "delete file path=" + file.getAbsolutePath());

        // A missing path is only logged.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Each child is deleted recursively first, because a directory can be deleted only
                // once it is empty.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Deletes the directory once its children are gone.
            file.delete();
        } else {
            BitLogUtil.e("", "delete file no exists " + file.getAbsolutePath());
        }
    }
}
