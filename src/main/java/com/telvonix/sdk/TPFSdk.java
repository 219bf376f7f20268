/*
 * Acts as the process-wide entry point of the SDK: the host app forwards its Application and main
 * Activity lifecycle calls here, and the singleton passes them on to registered listeners.
 * attachBaseContext must run first, since it loads the manifest metadata and the two config files
 * that most getters read, then creates proxy Application listeners named in the metadata.
 * init(Activity) later stores the Activity and starts each feature module. Module results come
 * back through the on...Result methods, which relay them to every ITPFSdkListener in registration
 * order. Order and payment calls parse a JSON string into TPFSdkInfo and usually try TPFPay first,
 * falling back to PaymentService or TPFSinglePay when it returns false.
 */
package com.telvonix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFActivityListener;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.ITPFApplicationListener;
import com.telvonix.sdk.listen.ITPFLaunchListener;
import com.telvonix.sdk.listen.ITPFSdkListener;
import com.telvonix.sdk.listen.TPFDefaultApplicationListener;
import com.telvonix.sdk.module.TPFAd;
import com.telvonix.sdk.module.TPFAnalytics;
import com.telvonix.sdk.module.TPFChannelDist;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFExchangeCode;
import com.telvonix.sdk.module.TPFGameComponents;
import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.module.TPFPluginDownload;
import com.telvonix.sdk.module.TPFPluginGeography;
import com.telvonix.sdk.module.TPFPluginLog;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.module.TPFPluginMgr;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.module.TPFPluginScan;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.module.TPFPush;
import com.telvonix.sdk.module.TPFQQ;
import com.telvonix.sdk.module.TPFShare;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.bussiness.BusinessRequest;
import com.telvonix.sdk.net.pay.PaymentService;
import com.telvonix.sdk.net.pay.TPFSinglePay;
import com.telvonix.sdk.util.EnvironmentUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Singleton: the constructor is private, so getInstance is the only way to obtain the object.
 */
public class TPFSdk {
    private static final String TAG = TPFSdk.class.getSimpleName();
    /**
     * Returned unchanged by getSDKVersionCode.
     */
    private static final int TPF_VERSION = 1040290;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private volatile static TPFSdk instance;
    private TPFSdk() {}

    /**
     * Manifest meta-data read in attachBaseContext; it holds TPF_PROXY_APPLICATION_NAME and is
     * exposed through getMetaData. Null until attachBaseContext runs.
     */
    private Bundle metaData;
    /**
     * Parsed from tpf_sdk.config by TPFUtil.getTpfConfig and the source of IDs, keys, hosts and
     * switches. Most ID getters check it for null and return a default before it is loaded.
     */
    private TPFSdkInfo tpfConfig;
    /**
     * Loaded from tpf_sdk_noupdate.config; read only by getAdId, as the fallback sub-channel ID.
     */
    private TPFSdkInfo tpfNonUpdateConfig;
    /**
     * Set and read only through setLaunchActivity and getLaunch; kept separate from context, which
     * holds the Activity passed to init.
     */
    private Activity launchActivity;
    private Application application;
    /**
     * The Activity given to init; returned by getContext and used by runOnMainThread.
     */
    private Activity context;
    private ITPFLaunchListener launchListener;
    /**
     * Atomic so the consent flag written by onUserProtocol is seen by isAgreeProtocol on any
     * thread.
     */
    private final AtomicBoolean isAgreeProtocol = new AtomicBoolean(false);
    /**
     * Created lazily on the first non-null registration; until then it stays null and
     * onUserProtocol notifies nobody.
     */
    private List<ITPFAgreeProtocolListener> listAgreeProtocolListener;

    /**
     * Bound to the main Looper at construction, so runnables posted from any thread run on the UI
     * thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Plain ArrayList without synchronization: registration and dispatch must stay on one thread,
     * and a callback that registers a new listener mid-dispatch would make the for-each loop throw
     * ConcurrentModificationException.
     */
    private final List<ITPFSdkListener> listSdkListener = new ArrayList<>();
    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot, and a listener added during a
     * lifecycle callback takes effect from the next call without breaking the loop.
     */
    private final List<ITPFActivityListener> listActivityListener = new CopyOnWriteArrayList<>();
    /**
     * Cleared and refilled by attachBaseContext from the proxy class names; only the Application
     * lifecycle forwarders read it.
     */
    private final List<ITPFApplicationListener> listApplicationListener = new ArrayList<>();

    /**
     * Lazily creates the singleton with double-checked locking. The unsynchronized check keeps
     * later calls lock-free, and the second check inside the lock stops two racing threads from
     * each building an instance.
     */
    public static TPFSdk getInstance() {
        if (instance == null) {
            synchronized (TPFSdk.class) {
                if (instance == null) {
                    instance = new TPFSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 在 Application 的 attachBaseContext() 方法里调用此方法。
     * 加载配置，并创建 TPF_PROXY_APPLICATION_NAME 中配置的代理 Application 监听。
     *
     * @param application 当前的 Application 对象。
     *
     **/
    public void attachBaseContext(Application application, Context base) {
        this.application = application;

        // Cleared first so a repeated call rebuilds the proxy list instead of appending a second
        // copy of each listener.
        listApplicationListener.clear();

        // 加载外观sdk配置
        TPFFacade.getInstance().loadFacadeConfig(base);
        // 加载meta配置信息
        metaData = TPFUtil.getMetaData(base);
        // 加载配置信息
        this.tpfConfig = TPFUtil.getTpfConfig(base, "tpf_sdk.config");
        // 加载不可更新配置信息
        this.tpfNonUpdateConfig = TPFUtil.getTpfConfig(base, "tpf_sdk_noupdate.config");

        // 根据配置，设定是否支持拆分dex
        if ("1".equals(tpfConfig.getString("tpf_splitDex"))) {
            // Installs secondary dex files only when tpf_splitDex is exactly the string "1"; any
            // other value skips it. This reads tpfConfig, so the config must be loaded on the
            // lines above.
            MultiDex.install(application);
        }

        // 初始化环境配置
        EnvironmentUtils.initEnvironmentConfig();

        // The value is a comma-separated list of class names; for example, "a.B,c.D" yields two
        // listeners. Each entry is passed as is, without trimming, and entries for which
        // newApplicationInstance returns null are dropped.
        if (metaData.containsKey("TPF_PROXY_APPLICATION_NAME")) {
            String proxyNames = metaData.getString("TPF_PROXY_APPLICATION_NAME");
            if (proxyNames != null) {
                String[] names = proxyNames.split(",");
                for (String className : names) {
                    ITPFApplicationListener listener = newApplicationInstance(className);
                    if (listener != null) {
                        listApplicationListener.add(listener);
                    }
                }
            }
        }

        // Forwarded only after the config, metadata and environment are loaded, so proxies can
        // already read them through this singleton.
        for (ITPFApplicationListener l : listApplicationListener) {
            l.attachBaseContext(application, base);
        }
    }

    /**
     * 在 Application 的 onCreate() 中调用，并转发给代理 Application 监听
     * @param app 当前的 Application 对象。
     **/
    public void onCreate(Application app) {
        // Stores the given Application again, replacing the one saved by attachBaseContext.
        application = app;
        TPFPluginLog.getInstance().init();
        for (ITPFApplicationListener l : listApplicationListener) {
            l.onCreate(application);
        }
    }

    public void onConfigurationChanged(Application app, Configuration config) {
        for (ITPFApplicationListener l : listApplicationListener) {
            // An AbstractMethodError, raised when a listener class lacks an implementation of this
            // interface method, is printed and swallowed so the remaining listeners still receive
            // the change.
            try {
                TPFLog.d(TAG, "onConfigurationChanged");
                l.onConfigurationChanged(app, config);
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
        }
    }

    public void onLowMemory(Application app) {
        for (ITPFApplicationListener l : listApplicationListener) {
            try {
                // Only listeners that are TPFDefaultApplicationListener instances receive this
                // call; other proxies are skipped. An AbstractMethodError is printed and does not
                // stop the loop.
                if (l instanceof TPFDefaultApplicationListener) {
                    TPFLog.d(TAG, "onLowMemory");
                    l.onLowMemory(app);
                }
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
        }
    }

    public void onTrimMemory(Application app, int level) {
        for (ITPFApplicationListener l : listApplicationListener) {
            try {
                // Same filter as onLowMemory; the level is passed through unchanged.
                if (l instanceof TPFDefaultApplicationListener) {
                    TPFLog.d(TAG, "onTrimMemory");
                    l.onTrimMemory(app, level);
                }
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a proxy listener by reflection through the class's no-argument constructor. Returns
     * null for an empty name, for a name starting with ".", and when the class cannot be found,
     * instantiated or accessed. A class that does not implement ITPFApplicationListener fails the
     * cast with a ClassCastException that is not caught here.
     */
    private ITPFApplicationListener newApplicationInstance(String className) {
        ITPFApplicationListener listener = null;
        if (TextUtils.isEmpty(className)) {
            return listener;
        }
        if (className.startsWith(".")) {
            return listener;
        }
        try {
            listener = (ITPFApplicationListener)Class.forName(className).newInstance();
        }  catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listener;
    }

    /**
     * Activity callbacks reach listeners in registration order; an exception thrown by one
     * listener stops delivery to the rest.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onBackPressed();
            }
        }
    }

    /**
     * 在mainActivity的onCreate中调用该方法
     **/
    public void onCreate() {
        // Listeners registered after this call miss it, since each dispatch sees only the
        // listeners present at that moment.
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onCreate();
            }
        }
    }

    /**
     * Unlike the Application variant, this logs the failing listener's class and rethrows the
     * AbstractMethodError. Listeners after the failing one do not see the change, and the error
     * reaches the caller.
     */
    public void onConfigurationChanged(Configuration config) {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                try {
                    l.onConfigurationChanged(config);
                } catch (AbstractMethodError e) {
                    TPFLog.e(TAG, "error onConfigurationChanged, listener: " + l.getClass().getName());
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * 在mainActivity的onStart中调用该方法
     **/
    public void onStart() {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onStart();
            }
        }
    }

    /**
     * 在mainActivity的onRestart中调用该方法
     **/
    public void onRestart() {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onRestart();
            }
        }
    }

    /**
     * 在mainActivity的onResume中调用该方法
     **/
    public void onResume() {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onResume();
            }
        }
    }

    /**
     * 在mainActivity的onPause中调用该方法
      */
    public void onPause() {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onPause();
            }
        }
    }

    /**
     * 在mainActivity的onStop中调用该方法
     **/
    public void onStop() {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onStop();
            }
        }
    }

    /**
     * 在mainActivity的onDestroy中调用该方法
     **/
    public void onDestroy() {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onDestroy();
            }
        }
    }

    /**
     * 在mainActivity的onNewIntent中调用该方法
     **/
    public void onNewIntent(Intent intent) {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onNewIntent(intent);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (listActivityListener != null) {
            for (ITPFActivityListener l : listActivityListener) {
                l.dispatchTouchEvent(ev);
            }
        }
    }

    /**
     * Delegates to the single launch listener set by setLaunchListener; does nothing when none is
     * set.
     */
    public void onLaunchCreate(Activity context) {
        if (launchListener != null) {
            launchListener.onCreate(context);
        }
    }

    /**
     * Same single-listener rule as onLaunchCreate.
     */
    public void onLaunchNewIntent(Intent intent) {
        if (launchListener != null) {
            launchListener.onNewIntent(intent);
        }
    }

    /**
     * 登录结果，分发给所有 ITPFSdkListener.onLoginResult
     *
     * @param code 错误码
     * @param sdkInfo 回调所有业务信息合集
     */
    public void onLoginResult(int code, String msg, TPFSdkInfo sdkInfo) {
        // The result relays below share one pattern: each calls the matching method on every
        // ITPFSdkListener in the order they were added, with arguments unchanged. With no
        // listeners the result is dropped.
        for (ITPFSdkListener l : listSdkListener) {
            l.onLoginResult(code, msg, sdkInfo);
        }
    }

    /**
     * 退出登录结果，分发给所有 ITPFSdkListener.onLogoutResult
     *
     * @param code 错误码
     * @param desc 描述
     */
    public void onLogoutResult(int code, String desc, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onLogoutResult(code, desc, sdkInfo);
        }
    }

    /**
     * 支付结果，分发给所有 ITPFSdkListener.onPayResult
     *
     * @param code 错误码
     * @param desc 描述
     */
    public void onPayResult(int code, String desc, TPFSdkInfo info) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onPayResult(code, desc, info);
        }
    }

    public void onPaymentResult(int code, String desc, TPFSdkInfo info) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onPaymentResult(code, desc, info);
        }
    }

    /**
     * 退出结果，分发给所有 ITPFSdkListener.onExitResult
     *
     * @param code 错误码
     * @param desc 描述
     */
    public void onExitResult(int code, String desc, TPFSdkInfo info) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onExitResult(code, desc, info);
        }
    }

    public void onShareResult(int code, String desc, TPFSdkInfo info) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onShareResult(code, desc, info);
        }
    }

    /**
     * 通用返回    <br>
     *
     * @param interfaceId 接口 ID     <br>
     * @param params      返回参数
     */
    public void onCommonResult(int code, String interfaceId, String params, TPFSdkInfo info) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onCommonResult(code, interfaceId, params, info);
        }
    }

    public void onCommonResultEx(int code, String interfaceId, String params, JSONObject jsonObject) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onCommonResultEx(code, interfaceId, params, jsonObject);
        }
    }

    public void onDownloadResult(int code, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onDownloadResult(code, sdkInfo);
        }
    }

    public void onDownloadProgress(TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onDownloadProgress(sdkInfo);
        }
    }

    public void onDownloadResultEx(int code, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onDownloadResultEx(code, sdkInfo);
        }
    }

    public void onDownloadProgressEx(TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onDownloadProgressEx(sdkInfo);
        }
    }

    public void onPermissionsResult(int code, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onPermissionsResult(code, sdkInfo);
        }
    }

    public void onScanQRCodeResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onScanQRCodeResult(code, result, sdkInfo);
        }
    }

    public void onInternalCallback(String type, String result) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onInternalCallback(type, result);
        }
    }

    public void onAdResult(int code, String result, TPFSdkInfo sdkInfo, JSONObject ext) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onAdResult(code, result, sdkInfo, ext);
        }
    }

    public void onRegisterResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onRegisterResult(code, result, sdkInfo);
        }
    }

    public void onRegisterResultEx(int code, String result, TPFSdkInfo sdkInfo, JSONObject ext) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onRegisterResultEx(code, result, sdkInfo, ext);
        }
    }

    public void onBindAccountResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onBindAccountResult(code, result, sdkInfo);
        }
    }

    public void onPwdChangeResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onPwdChangeResult(code, result, sdkInfo);
        }
    }

    /**
     * Relays to the listener method onVerifyCodeResult, whose name differs from this one.
     */
    public void onVerifyCode(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onVerifyCodeResult(code, result, sdkInfo);
        }
    }

    public void onRealNameVerify(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onRealNameVerify(code, result, sdkInfo);
        }
    }

    public void onRealNameVerifyEx(int code, String result, TPFSdkInfo sdkInfo, JSONObject ext) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onRealNameVerifyEx(code, result, sdkInfo, ext);
        }
    }

    public void onPluginNotify(String pluginKey) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onPluginNotify(pluginKey);
        }
    }

    public void onQueryPhoneResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onQueryPhoneResult(code, result, sdkInfo);
        }
    }

    public void onVerifyCodeCheckResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onVerifyCodeCheckResult(code, result, sdkInfo);
        }
    }

    public void onBindPhoneResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onBindPhoneResult(code, result, sdkInfo);
        }
    }

    public void onGiftCodeResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onGiftCodeResult(code, result, sdkInfo);
        }
    }

    /**
     * Relays to onUserProtoColResult on each listener.
     */
    public void onUserProtocolResult(int code, String result, TPFSdkInfo sdkInfo) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onUserProtoColResult(code, result, sdkInfo);
        }
    }

    public void onGameResult(String res) {
        for (ITPFSdkListener l : listSdkListener) {
            l.onGameResult(res);
        }
    }

    /**
     * 保存传入的 Activity，并初始化各个模块。                                          <br>
     *
     */
    public void init(Activity context) {
        // Stored before the module inits below, so getContext returns this Activity while they
        // run.
        this.context = context;
        try {
            // Modules start in this fixed order inside one try. An exception from any init skips
            // every module after it and is only printed. TPFChannelDist comes first and also
            // supplies the channel ID read by getAdId.
            TPFChannelDist.getInstance().init();
            TPFOaid.getInstance().init();
            TPFPrivateProtocol.getInstance().init();
            TPFEventAgent.init(context);
            TPFUser.getInstance().init();
            TPFPay.getInstance().init();
            TPFShare.getInstance().init();
            TPFPush.getInstance().init();
            TPFAnalytics.getInstance().init();
            TPFPluginPay.getInstance().init();
            TPFAd.getInstance().init();
            TPFPluginDownload.getInstance().init();
            TPFPluginScan.getInstance().init();
            TPFPluginMgr.getInstance().init();
            TPFQQ.getInstance().init();
            TPFGameComponents.getInstance().init();
            TPFPluginLogin.getInstance().init();
            TPFPluginGeography.getInstance().init();

            // 兑换码
            TPFExchangeCode.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always posts through the main-looper handler, so the runnable runs later on the UI thread,
     * even when the caller is already on it.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * 获取TPF SDK配置信息
     * @return 配置信息
     */
    public TPFSdkInfo getTpfConfig() {
        return tpfConfig;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void switchEnv(String env) {
        EnvironmentUtils.switchEnv(env);
    }

    public String getEnvConfig() {
        return EnvironmentUtils.getEnvConfig();
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public String getDeviceId() {
        return TPFDevice.getUniqueDeviceId(true);
    }

    /**
     * Returns 0 when the config is not loaded or lacks tpf_channel_id. getChannelIDEx reads the
     * same key as a string, with "0" as the default.
     */
    public int getChannelID() {
        if (tpfConfig != null && tpfConfig.contains("tpf_channel_id")) {
            return tpfConfig.getInt("tpf_channel_id");
        }
        return 0;
    }

    public int getAppID() {
        if (tpfConfig != null && tpfConfig.contains("tpf_app_id")) {
            return tpfConfig.getInt("tpf_app_id");
        }
        return 0;
    }

    public String getChannelIDEx() {
        if (tpfConfig != null && tpfConfig.contains("tpf_channel_id")) {
            return tpfConfig.getString("tpf_channel_id");
        }
        return "0";
    }

    /**
     * 返回子渠道ID
     */
    public String getSubChannelID() {
        return getAdId();
    }

    /**
     * Prefers the channel ID from TPFChannelDist. When that is null or empty, it falls back to
     * tpf_sub_channel_id from the no-update config, which must already be loaded by
     * attachBaseContext.
     */
    public String getAdId() {
        String adid = TPFChannelDist.getInstance().getChannelId();
        TPFLog.d(TAG, "adid" + adid);
        if (TextUtils.isEmpty(adid)) {
            TPFLog.d(TAG, "adid isEmpty=" + adid);
            adid = tpfNonUpdateConfig.getString("tpf_sub_channel_id");
        }
        return adid;
    }

    private volatile String mAdId;
    // 从安装包末尾前100字节处读取9字节作为子渠道ID
    private String getAdIDByFile() {
        if (mAdId == null) {
            synchronized (this) {
                if (mAdId == null) {
                    String path = this.getApplication().getApplicationInfo().sourceDir;
                    try {
                        byte[] buffer = new byte[9];
                        RandomAccessFile raf = new RandomAccessFile(path, "r");
                        raf.seek(raf.length() - 100);
                        raf.readFully(buffer);
                        raf.close();
                        mAdId = new String(buffer);
                    } catch (IOException e) {
                        mAdId = "";
                        TPFLog.e(TAG, e.getMessage());
                    }
                }
            }
        }
        return mAdId;
    }

    public int getSDKVersionCode() {
        return TPF_VERSION;
    }
    public String getAppIDEx() {
        if (tpfConfig != null && tpfConfig.contains("tpf_app_id")) {
            return tpfConfig.getString("tpf_app_id");
        }
        return "0";
    }

    public String getAppKey() {
        if (tpfConfig != null && tpfConfig.contains("tpf_app_key")) {
            return tpfConfig.getString("tpf_app_key");
        }
        return "";
    }

    public String getAppSecret() {
        if (tpfConfig != null && tpfConfig.contains("tpf_app_secret")) {
            return tpfConfig.getString("tpf_app_secret");
        }
        return "";
    }

    public String getPackageSuffix() {
        if (tpfConfig != null && tpfConfig.contains("tpf_package_suffix")) {
            return tpfConfig.getString("tpf_package_suffix");
        }
        return "";
    }

    public String getPFID() {
        if (tpfConfig != null && tpfConfig.contains("tpf_pf_id")) {
            return tpfConfig.getString("tpf_pf_id");
        }
        return "";
    }

    public String getPKID() {
        if (tpfConfig != null && tpfConfig.contains("tpf_pk_id")) {
            return tpfConfig.getString("tpf_pk_id");
        }
        return "";
    }

    public String getPayID() {
        if (tpfConfig != null && tpfConfig.contains("tpf_pay_id")) {
            return tpfConfig.getString("tpf_pay_id");
        }
        return "";
    }

    /**
     * Generic lookup: returns any key's value as a string, or "" when the config is not loaded or
     * the key is absent. The same default applies to getAppKey and the other string getters.
     */
    public String getTpfSdkConfigParam(String key) {
        if (tpfConfig != null && tpfConfig.contains(key)) {
            return tpfConfig.getString(key);
        }
        return "";
    }

    /**
     * 设置SDK结果回调监听器
     *
     * @param listener listener
     */
    public void setSdkListener(ITPFSdkListener listener) {
        // Ignores null and any listener already registered (compared with equals), so registering
        // twice does not double each callback.
        if (!listSdkListener.contains(listener)){
            if (listener != null) {
                listSdkListener.add(listener);
            }
        }
    }

    public void setActivityListener(ITPFActivityListener listener) {
        // Same null and duplicate rule for Activity listeners; the copy-on-write list makes the
        // contains-then-add check cheap to read but not atomic.
        if (!listActivityListener.contains(listener)){
            if (listener != null) {
                listActivityListener.add(listener);
            }
        }
    }

    /**
     * Replaces any previous launch listener; passing null turns launch forwarding off.
     */
    public void setLaunchListener(ITPFLaunchListener listener) {
        launchListener = listener;
    }

    public Activity getLaunch() {
        return launchActivity;
    }

    public void setLaunchActivity(Activity activity) {
        launchActivity = activity;
    }

    @Deprecated
    public boolean prePay(String jsonStr) {
        TPFLog.d(TAG, "prePay:" + jsonStr);
        // Goes straight to TPFSinglePay, and its return value is the result.
        return TPFSinglePay.getInstance().prePay(jsonStr);
    }

    @Deprecated
    public boolean queryOrder(String jsonStr) {
        TPFLog.d(TAG, "queryOrder:" + jsonStr);
        TPFSdkInfo sdkInfo = new TPFSdkInfo(jsonStr);
        // TPFPay gets first claim; TPFSinglePay is queried only when TPFPay returns false. The
        // method returns true in both cases.
        if (!TPFPay.getInstance().queryOrder(sdkInfo)) {
            TPFSinglePay.getInstance().queryOrder(sdkInfo);
        }
        return true;
    }

    @Deprecated
    public void queryOrderList(String jsonStr) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(jsonStr);

        // Same fallback order as queryOrder; confirmOrder below follows it too.
        if (!TPFPay.getInstance().queryOrderList(sdkInfo)) {
            TPFSinglePay.getInstance().queryOrderList(sdkInfo);
        }
    }

    @Deprecated
    public void confirmOrder(String jsonStr) {
        TPFLog.d(TAG, "confirmOrder:" + jsonStr);
        TPFSdkInfo sdkInfo = new TPFSdkInfo(jsonStr);
        if (!TPFPay.getInstance().confirmOrder(sdkInfo)) {
            TPFSinglePay.getInstance().confirmOrder(sdkInfo);
        }
    }

    public void doPay(String source) {
        TPFLog.d(TAG, "doPay:" + source);
        // The source string is parsed once, and the same object feeds both the tracking event and
        // the pay call.
        TPFSdkInfo sdkInfo = new TPFSdkInfo(source);
        // 支付埋点
        TPFEventAgent.payTrack("10001", sdkInfo, null, null);
        // The short-circuit order matters. In a non-official build, TPFPay.pay is never called and
        // the order always goes to PaymentService.createOrder. In an official build, createOrder
        // runs only when TPFPay.pay returns false. For example, tpf_is_official "0" goes straight
        // to createOrder.
        if (!this.isOfficial() || !TPFPay.getInstance().pay(sdkInfo)) {
            PaymentService.getInstance().createOrder(sdkInfo);
        }
    }

    public boolean isNewPay() {
        // True only when tpf_payment_pattern is 1. A missing key counts as 0, and any other value,
        // such as 2, also gives false. Requires tpfConfig to be loaded.
        return 1 == tpfConfig.getInt("tpf_payment_pattern", 0);
    }

    /**
     * Returns true after handing the result to PaymentService when the new payment pattern is on;
     * otherwise returns false and does nothing.
     */
    public boolean queryOrderAfterPayment(int code, String result, TPFSdkInfo sdkInfo) {
        if (isNewPay()) {
            String errCode = null;

            // For code 10, errCode stays null. For any other code, it is read from sdkInfo's
            // SdkErrCode and defaults to "unknown", so sdkInfo must be non-null in that case.
            if (code != 10) {
                errCode = sdkInfo.getString("SdkErrCode", "unknown");
            }

            PaymentService.getInstance().queryOrderAfterPay(code, result, errCode);
            return true;
        }

        return false;
    }

    public void doQueryOrderList(String source) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(source);

        // PaymentService handles the list query only when TPFPay returns false; doConfirmOrder
        // below uses the same order.
        if (!TPFPay.getInstance().doQueryOrderList(sdkInfo)) {
            PaymentService.getInstance().doQueryOrderList(sdkInfo);
        }
    }

    public void doConfirmOrder(String source) {
        TPFLog.d(TAG, "doConfirmOrder:" + source);
        TPFSdkInfo sdkInfo = new TPFSdkInfo(source);
        if (!TPFPay.getInstance().doConfirmOrder(sdkInfo)) {
            PaymentService.getInstance().doConfirmOrder(sdkInfo);
        }
    }

    /**
     * 系统版本
     *
     * @return String
     */
    public String getSystemVersion() {
        return TPFDevice.getSystemVersion();
    }

    /**
     * 设备Model
     *
     * @return String
     */
    public String getSystemModel() {
        return TPFDevice.getSystemModel();
    }

    /**
     * 设备厂商
     *
     * @return String
     */
    public String getDeviceBrand() {
        return TPFDevice.getDeviceBrand();
    }

    /**
     * Stores the choice first, then notifies listeners only on agreement; refusing just clears the
     * flag. Listeners stay registered, so each later call with true notifies all of them again.
     */
    public void onUserProtocol(boolean agree) {
        isAgreeProtocol.set(agree);
        if (agree && listAgreeProtocolListener != null) {
            for (ITPFAgreeProtocolListener l : listAgreeProtocolListener) {
                l.onAgree();
            }
        }
    }

    public void setAgreeProtocolListener(ITPFAgreeProtocolListener listener) {
        if (listener != null) {
            // Unlike setSdkListener, duplicates are not filtered: adding the same listener twice
            // makes onAgree fire twice per agreement.
            if (listAgreeProtocolListener == null) {
                listAgreeProtocolListener = new ArrayList<>();
            }
            listAgreeProtocolListener.add(listener);
        }
    }

    public boolean isAgreeProtocol() {
        return isAgreeProtocol.get();
    }

    public boolean isOfficial() {
        // Official only when tpf_is_official is exactly the string "1"; no config or no key means
        // false.
        if (tpfConfig != null && tpfConfig.contains("tpf_is_official")) {
            return "1".equals(tpfConfig.getString("tpf_is_official"));
        }
        return false;
    }

    public void sendGameReq(final TPFSdkInfo sdkInfo) {
        // Builds a BusinessRequest from the given info and posts it; no result is returned here.
        new BusinessRequest(sdkInfo).post();
    }

    /**
     * This host getter and the switch getters below read tpfConfig without a null check, so they
     * require attachBaseContext to have loaded it.
     */
    public String getPayHost() {
        return tpfConfig.getString("tpf_pay_host");
    }

    public String getProxyHost() {
        return tpfConfig.getString("tpf_proxy_host");
    }

    public String getDataHost() {
        return tpfConfig.getString("tpf_data_host");
    }

    public boolean privacySwitch() {
        return tpfConfig.getBoolean("tpf_privacy_switch");
    }

    public boolean logDebug() {
        return tpfConfig.getBoolean("tpf_log_debug");
    }

    public boolean channelAntiAddict() {
        return tpfConfig.getBoolean("tpf_channel_anti_addict");
    }
}
