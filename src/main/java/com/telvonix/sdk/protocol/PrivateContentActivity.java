/*
 * Shows one protocol page in a WebView. The target string arrives as an intent extra and is
 * appended to the configured "Official_Protocol" base address as a type query. A looping GIF
 * covers the wait until the page finishes loading, then the GIF is stopped and hidden and the
 * WebView is shown. Opening and closing run without transition animations. Destroying the activity
 * ends the whole app process.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.telvonix.sdk.TPFSdk;

public class PrivateContentActivity extends Activity {

    final static String TARGET_PRIVATE = "private_policy";

    final static String TARGET_USER_PROTOCOL = "user_protocol";
    final static String TARGET_CHILD = "child_private";

    private ImageView loadingIv;

    /**
     * The target string travels as the "target" extra, which initView reads back to build the URL.
     */
    static void startActivity(Activity activity, String target) {
        Intent intent = new Intent(activity, PrivateContentActivity.class);
        intent.putExtra(INTENT_KEY_TARGET, target);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    private final static String INTENT_KEY_TARGET = "target";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpf_activity_private_protocol_content);
        initView();
    }

    private String getProtocolUrl(String target) {
        // For example, the target user_protocol gives the base value followed by
        // "?type=user_protocol". A missing extra is null, which string concatenation turns into
        // "?type=null".
        return TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol") + "?type=" + target;
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });

        // This must run before loadUrl so that loadingIv is set by the time onPageFinished calls
        // stopLoading.
        loading();

        WebView webView = findViewById(R.id.webview_protocol);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView is made visible only once the page reports it has finished loading,
                // and the loading GIF is removed at the same moment.
                view.setVisibility(View.VISIBLE);
                stopLoading();
            }
        });
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        //Storage存储设置->启动
        settings.setDomStorageEnabled(true);
        //开启JS
        settings.setJavaScriptEnabled(true);
        //不允许文件页面跨域访问
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        //不允许访问本地文件
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.loadUrl(getProtocolUrl(getIntent().getStringExtra(INTENT_KEY_TARGET)));
    }

    private void loading() {
        loadingIv = findViewById(R.id.gif_loading_iv);
        Glide.with(this).asGif().load(R.drawable.tpf_icon_loading).into(loadingIv);
    }

    private void stopLoading() {
        // Glide loaded the image with asGif, hence the cast. The null check covers the case where
        // no drawable has been delivered yet.
        GifDrawable gifDrawable = (GifDrawable) loadingIv.getDrawable();
        if (gifDrawable != null) {
            if (gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }
        loadingIv.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // This also removes the closing animation, to match the zero-transition start in
        // startActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this page terminates the app process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
