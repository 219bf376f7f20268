/*
 * Opens an in-app web page for online customer service. startActivity builds the page address from
 * the configured base URL and the current login and role, and onCreate loads it into a WebView
 * while a GIF spinner plays. The web client keeps http and https links in the same view and blocks
 * file links. The chrome client hides the spinner when progress reaches 100 and sends page file
 * inputs to a system image chooser, whose result comes back through onActivityResult. Closing or
 * destroying the activity also ends its process.
 */
package com.telvonix.sdk.official.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.util.TPFDevice;

/**
 * 在线客服
 */
public class CustomServiceActivity extends Activity {

    /**
     * Request code that ties the chooser's result to the pending valueCallbacks.
     */
    private static final int REQUEST_CODE_FILE_CHOOSE = 2030006;
    /**
     * Held between onShowFileChooser and onActivityResult; null means no page is waiting for a
     * file.
     */
    private ValueCallback<Uri[]> valueCallbacks;
    private WebView mWebView;
    private static final String KEY_URL = "url";
    private ImageView loadingIv;

    /**
     * Query values are URL-encoded so that names with spaces or symbols do not break the query,
     * for example "a b" becomes "a%20b"; the channel ID is appended as is.
     */
    static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CustomServiceActivity.class);
        GameInfo gameInfo = TPFLogin.getInstance().getGameInfo();
        // 拼接参数; each text value is URL-encoded
        String roleId = Uri.encode(gameInfo.roleId);
        String roleName = Uri.encode(gameInfo.roleName);
        String zoneId = Uri.encode(gameInfo.zoneId);
        String serviceUrl = TPFSdk.getInstance().getTpfConfig().getString("Official_CustomService")
                + "?account=" + Uri.encode(TPFLogin.getInstance().getUserId()) + "&player_id="
                + roleId + "&role_name=" + roleName + "&server_id=" + zoneId + "&pf_type="
                + TPFSdk.getInstance().getChannelID() + "&device_num=" + Uri.encode(TPFDevice.getUniqueDeviceId(true))
                + "&system=" + Uri.encode(TPFDevice.getDeviceBrand());
        intent.putExtra(KEY_URL, serviceUrl);
        activity.startActivity(intent);
        // Passing 0, 0 removes the opening animation, matching the override of finish.
        activity.overridePendingTransition(0, 0);
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpf_activity_custom_service);
        initView();
    }

    private void initView() {
        loadingIv = findViewById(R.id.gif_loading_iv);
        // Glide plays the loading GIF until finishWebLoad stops and hides it.
        Glide.with(this)
                .asGif()
                .load(R.drawable.tpf_icon_loading)
                .into(loadingIv);
        initWebView();
        bindClick();
    }

    private void bindClick() {
        findViewById(R.id.ib_back).setOnClickListener(v -> goBack());
        findViewById(R.id.ib_close).setOnClickListener(v -> closeWeb());
        findViewById(R.id.ib_reload).setOnClickListener(v -> {
            if (mWebView != null) {
                mWebView.reload();
            }
        });
    }

    private void closeWeb() {
        // finish runs first, then the process hosting this activity is ended.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void goBack() {
        // Back moves only within the WebView history; on the first page the tap does nothing.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = findViewById(R.id.webview);
        mWebView.setWebViewClient(new ProxyWebViewClient());
        mWebView.setWebChromeClient(new ProxyWebChromeClient());
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for the page, and access to file URLs is off, while
        // content URIs are still allowed.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page loads no HTTP content
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        String url = getIntent().getStringExtra(KEY_URL);
        mWebView.loadUrl(url);
    }

    private static class ProxyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this same WebView, file links are consumed and never
            // loaded, and other schemes get the default handling.
            if (URLUtil.isNetworkUrl(url)) {
                view.loadUrl(url);
                return true;
            } else if (URLUtil.isFileUrl(url)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    private class ProxyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress can reach 100 more than once, for example after a reload; finishWebLoad
            // copes with repeat calls.
            if (newProgress == 100) {
                // 页面加载完成
                finishWebLoad(view);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            valueCallbacks = filePathCallback;
            openImageChooserActivity();
            // Returning true commits to delivering a value later, which onActivityResult does.
            return true;
        }

        private void openImageChooserActivity() {
            Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            fileIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(fileIntent, "选择图片"), REQUEST_CODE_FILE_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image chooser's result, and only while the page waits for it.
        if (requestCode != REQUEST_CODE_FILE_CHOOSE || valueCallbacks == null) {
            return;
        }
        Uri[] result = null;
        // A cancel or missing data leaves result null, which is still sent so the page's pending
        // file request is answered.
        if (resultCode == Activity.RESULT_OK
                && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    result[i] = uri;
                }
            }
            // When a single data URI is present, it replaces any array built from the clip data,
            // so the page then gets just that one URI.
            if (dataString != null) {
                result = new Uri[]{Uri.parse(dataString)};
            }
        }
        valueCallbacks.onReceiveValue(result);
        // Cleared so that a later result finds no pending callback and is ignored by the check
        // above.
        valueCallbacks = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the activity also ends its process, the same as the close button.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 完成客服页面加载
     */
    private void finishWebLoad(WebView view) {
        // The cast expects Glide to have set a GifDrawable; the animation is stopped before the
        // image view is hidden.
        GifDrawable drawable = (GifDrawable) loadingIv.getDrawable();
        if (drawable != null) {
            if (drawable.isRunning()) {
                drawable.stop();
            }
        }
        loadingIv.setVisibility(View.GONE);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
