/*
 * Runs the game app under Robolectric the way the Unity host does. It checks that start-up loads
 * the SDK config and facades, and that lifecycle, key and touch events reach both UnityPlayer and
 * the SDK activity listeners. It also covers the analytics calls, the reward-video and interaction
 * ads, device facts, environment switching and the application proxies named in meta-data. Most
 * tests begin with startApp from AppTestBase. The recorded Unity, analytics and server state is
 * cleared before each test and the SDK singletons after it, so no test sees another's state.
 */
package com.ZenbeZa.GameMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenbeZa.GameMaker.ad.Interaction;
import com.ZenbeZa.GameMaker.delegate.CallbackWithCode;
import com.telvonix.sdk.NetworkJobsTest;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.listen.ITPFActivityListener;
import com.telvonix.sdk.listen.ITPFApplicationListener;
import com.telvonix.sdk.listen.TPFDefaultApplicationListener;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.unity.GameActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platform.stub.PlatformServer;

/** Issue 3: the app starts with its SDK, ads and analytics, as Unity drives it. */
public class AppStartTest extends AppTestBase {

    /**
     * Holds the strings the ad callbacks pass back, in arrival order; the reward-video test reads
     * it by index.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Every value this callback receives is appended to results.
     */
    private final CallbackWithCode callback = results::add;

    /** Records the SDK activity events it receives, by method name. */
    private static ITPFActivityListener recorder(List<String> log) {
        // A dynamic proxy implements every ITPFActivityListener method at once, so a new listener
        // method is recorded without changing this helper.
        ITPFActivityListener l = (ITPFActivityListener) Proxy.newProxyInstance(AppStartTest.class.getClassLoader(),
                new Class<?>[] {ITPFActivityListener.class}, (p, m, a) -> {
                    // Object methods are answered here instead of being logged: equals is
                    // identity, hashCode is a constant and toString is a fixed string, so only
                    // listener callbacks reach the log.
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 1 : "rec";
                    }
                    log.add(m.getName());
                    return null;
                });
        // Callers register the recorder before starting an activity, so the log begins with
        // onCreate.
        TPFSdk.getInstance().setActivityListener(l);
        return l;
    }

    /** An application proxy named in TPF_PROXY_APPLICATION_NAME. */
    public static class AppProxy extends TPFDefaultApplicationListener {
        /**
         * Static because GameApplication creates the proxies itself from class names, so the test
         * cannot hand them a list; it is cleared before use.
         */
        static final List<String> calls = new ArrayList<>();

        @Override public void attachBaseContext(Application app, Context base) { calls.add("attach"); }
        @Override public void onCreate(Application app) { calls.add("create"); }
        @Override public void onConfigurationChanged(Application app, Configuration c) { calls.add("config"); }
        @Override public void onLowMemory(Application app) { calls.add("lowMemory"); }
        /**
         * The trim level is appended so the assertion can check that it is passed through;
         * TRIM_MEMORY_COMPLETE arrives as 80.
         */
        @Override public void onTrimMemory(Application app, int level) { calls.add("trim:" + level); }
    }

    /** A proxy that is not a TPFDefaultApplicationListener: it gets no memory calls. */
    public static class PlainProxy implements ITPFApplicationListener {
        /**
         * Writes into AppProxy.calls with a "plain" prefix, so one list shows the order of calls
         * across both kinds of proxy.
         */
        @Override public void attachBaseContext(Application app, Context base) { AppProxy.calls.add("plain attach"); }
        @Override public void onCreate(Application app) { AppProxy.calls.add("plain create"); }
        @Override public void onConfigurationChanged(Application app, Configuration c) { AppProxy.calls.add("plain config"); }
        @Override public void onLowMemory(Application app) { AppProxy.calls.add("plain lowMemory"); }
        @Override public void onTrimMemory(Application app, int level) { AppProxy.calls.add("plain trim"); }
    }

    @Test
    public void startLoadsConfigAndFacades() throws Exception {
        startApp();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        // These values come from the config the app reads from its assets;
        // missingConfigFilesGiveTheDefaults shows what the same getters give without those files.
        assertEquals("1001", sdk.getAppID());
        assertTrue(sdk.isOfficial());
        assertEquals(1040290, sdk.getTpfVersion());
        assertTrue(TPFUser.getInstance().isSupportMethod("login"));
        assertTrue(TPFPay.getInstance().isSupportMethod("pay"));
        assertTrue(TPFPluginPay.getInstance().isSupportMethod("payAli"));
        // getCurrInstance must return the very activity the controller built.
        assertSame(activity, UnityPlayerActivity.getCurrInstance());
        assertTrue(activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        // app_start travels over the network, so its arrival is awaited by pumping the main looper
        // repeatedly instead of by a single idle.
        waitFor("app_start", () -> PlatformServer.events().toString().contains("app_start"));
        // Every app_start event must carry the device id that the SDK reports.
        for (JSONObject event : PlatformServer.events()) {
            if (event.getString("event").equals("app_start")) {
                assertEquals(sdk.getDeviceId(), event.getJSONObject("context").getString("deviceId"));
            }
        }
    }

    @Test
    public void lifecycleKeysAndTouchesReachUnityAndTheSdk() {
        List<String> sdk = new ArrayList<>();
        // Registered before startApp so onCreate, onStart and onResume are captured.
        recorder(sdk);
        UnityPlayer.events.clear();
        startApp();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.dispatchKeyEvent(key);
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The activity reports the touch as unhandled, and the SDK log below records
        // dispatchTouchEvent but no key callback.
        assertFalse(activity.dispatchTouchEvent(touch));
        // UnityPlayer gets the key and the touch in dispatch order.
        assertEquals(Arrays.asList(key, touch), UnityPlayer.events);
        // Each controller step below leaves an entry in UnityPlayer.calls, in the SDK log or in
        // both, and the two expected lists fix the order.
        controller.windowFocusChanged(true);
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // A critical trim level reaches Unity as lowMemory and produces no SDK listener call.
        activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_CRITICAL);
        // The result and permission callbacks reach only the SDK listener, not UnityPlayer.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        controller.newIntent(new Intent("again"));
        // The second pause and stop follow restart and resume; destroy appears as quit for Unity
        // and as onDestroy for the SDK.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // Unity sees no create, start, stop or restart, while the SDK log holds every lifecycle
        // callback; the focus change is the only call recorded with its argument.
        assertEquals(Arrays.asList("resume", "windowFocusChanged:true", "configurationChanged", "lowMemory",
                "pause", "resume", "pause", "quit"), UnityPlayer.calls);
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "dispatchTouchEvent", "onConfigurationChanged",
                "onActivityResult", "onRequestPermissionsResult", "onNewIntent", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onPause", "onStop", "onDestroy"), sdk);
        // onNewIntent must replace the activity's intent, so getIntent returns the new action.
        assertEquals("again", activity.getIntent().getAction());
    }

    @Test
    public void analyticsEventsReachUmeng() {
        startApp();
        // SetYMEvent sends its second argument as the event's label; SetYMEventWithPara puts the
        // parameter name under ParaName and sends the third argument as the value.
        activity.SetYMEvent("level_up", "hard");
        activity.SetYMEventWithPara("buy", "gold", "12");
        assertTrue(MobclickAgent.events.contains("onEvent(level_up, hard)"));
        assertTrue(MobclickAgent.events.contains("onEventValue(buy, {ParaName=gold}, 12)"));
    }

    @Test
    public void rewardVideoLoadsAndRewards() throws Exception {
        startApp();
        // Nothing is ready before a load, and each code id is tracked on its own.
        assertFalse(activity.isVideoReady("945"));
        activity.loadRewardVideo("945", "Coin", callback);
        activity.loadRewardVideo("946", "Gem", callback);
        // Loading completes only once the main looper has run, so idle comes before the readiness
        // checks.
        idle();
        assertTrue(activity.isVideoReady("945"));
        assertTrue(activity.isVideoReady("946"));
        assertFalse(activity.isVideoReady("947"));
        activity.showRewardVideo("945", callback);
        idle();
        // Two load successes come first, then the reward name given when 945 was loaded; showing
        // uses up 945, while 946 stays ready.
        assertEquals(Arrays.asList("Success", "Success", "Coin"), results);
        assertFalse(activity.isVideoReady("945"));
        assertTrue(activity.isVideoReady("946"));
        // An empty code id makes the load answer Fail and leaves nothing ready under the empty
        // key.
        activity.loadRewardVideo("", "Coin", callback);
        idle();
        assertEquals("Fail", results.get(3));
        assertFalse(activity.isVideoReady(""));

        // the ad service answers that the reward failed its verification: no reward, only the close
        Object ad = NetworkJobsTest.field(activity.RewardVideoMap.get("946"), null, "mttRewardVideoAd");
        Object real = NetworkJobsTest.field(ad, null, "listener");
        Field listener = ad.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(ad, Proxy.newProxyInstance(getClass().getClassLoader(), real.getClass().getInterfaces(),
                (p, m, a) -> {
                    if (m.getName().equals("onRewardVerify")) {
                        a[0] = false;
                    }
                    // The altered argument array is what the real listener receives, so it sees a
                    // failed verification.
                    return m.invoke(real, a);
                }));
        activity.showRewardVideo("946", callback);
        idle();
        // A failed verification answers Fail and then the reward name with Close, and never the
        // bare reward name.
        assertEquals(Arrays.asList("Fail", "GemClose"), results.subList(3, 5));
    }


    @Test
    public void interactionAdLoadsAndShows() {
        startApp();
        new Interaction(activity).loadInteractionAd("901");
        idle();
        // The three toasts come from the interaction ad's callbacks: its type, then its display
        // and its close.
        assertTrue(ShadowToast.showedToast("type:  3"));
        assertTrue(ShadowToast.showedToast("广告被展示"));
        assertTrue(ShadowToast.showedToast("广告消失"));
        new Interaction(activity).loadInteractionAd("");
        idle();
        // An empty code id produces an error toast with code -1 and no ad.
        assertEquals("code: -1  message: code id is empty", toast());
    }

    @Test
    public void gettersAndDeviceInfo() throws Exception {
        // Set before startApp so the brand and storage figures the SDK reads come from these
        // shadows.
        ShadowBuild.setManufacturer("Acme");
        // Registers 100 blocks, 20 free and 10 available; with the shadow's block size of 4096
        // bytes, the available size comes to 10 × 4096 = 40960 bytes, as asserted below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        startApp();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        assertEquals("1", sdk.getChannelId());
        assertEquals("gamemaker-app-key", sdk.getAppKey());
        assertEquals("gamemaker-app-secret", sdk.getAppSecret());
        assertEquals("gamemaker-login-key", sdk.getLoginAppKey());
        assertEquals("0", sdk.getSubChannelID());
        assertEquals("0", sdk.getAdChannelId());
        // The hosts are static fields that switchEnv and the env file change, so they are saved
        // here and restored in finally, which keeps later tests on the original addresses.
        String host = TPFUrl.Host.NEW_TPF_PROXY;
        String loginHost = TPFUrl.Host.TPF_LOGIN_AUTH;
        String officialHost = TPFUrl.Host.TPF_LOGIN;
        assertEquals("http://127.0.0.1:18765", host);
        try {
            // switchEnv takes a region index and a host from JSON, and getEnvironConfig reports
            // them back.
            sdk.switchEnv("{\"regionIndex\":2,\"host\":\"http://127.0.0.1:18766\"}");
            JSONObject env = new JSONObject(sdk.getEnvironConfig());
            assertEquals(2, env.getInt("regionIndex"));
            assertEquals("http://127.0.0.1:18766", env.getString("host"));
            // An empty object leaves the previous switch in place.
            sdk.switchEnv("{}");
            assertEquals("http://127.0.0.1:18766", new JSONObject(sdk.getEnvironConfig()).getString("host"));

            // the hosts file is read from the app's own folder, not from shared storage
            Application app = (Application) context();
            byte[] cfg = "{\"loginHost\":\"http://127.0.0.1:18767\"}".getBytes(StandardCharsets.UTF_8);
            // A config file in shared external storage must be ignored: after attaching again, the
            // login host is unchanged.
            File shared = new File(Environment.getExternalStorageDirectory(), "tpfSdk_Env.cfg");
            shared.getParentFile().mkdirs();
            Files.write(shared.toPath(), cfg);
            TPFUnitySdk.getInstance().onAttachBaseContext(app, app);
            assertEquals(loginHost, TPFUrl.Host.TPF_LOGIN_AUTH);
            // The same bytes in the app's own files directory are read on attach and replace the
            // login host.
            Files.write(new File(app.getFilesDir(), "tpfSdk_Env.cfg").toPath(), cfg);
            TPFUnitySdk.getInstance().onAttachBaseContext(app, app);
            assertEquals("http://127.0.0.1:18767", TPFUrl.Host.TPF_LOGIN_AUTH);
        } finally {
            TPFUrl.Host.NEW_TPF_PROXY = host;
            TPFUrl.Host.REGION_INDEX = 0;
            TPFUrl.Host.TPF_LOGIN_AUTH = loginHost;
            TPFUrl.Host.TPF_LOGIN = officialHost;
        }
        // Repeated calls return the same non-empty id, and getUserId returns it too.
        String id = sdk.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, sdk.getDeviceId());
        assertEquals(id, sdk.getUserId());
        assertEquals("Acme", sdk.getDeviceBrand());
        // getImei gives "" here, its answer when the IMEI cannot be read.
        assertEquals("", sdk.getImei());
        // The test window reports no display cutout, so hasNotch is false.
        assertFalse(new JSONObject(sdk.getNotchInfo()).getBoolean("hasNotch"));
        assertEquals(10L * 4096, sdk.getInternalAvailableSize());
        sdk.vibrate(100);
        // The Vibrator shadow shows that the request reached the system service.
        assertTrue(shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void pluginRoutedCallsAnswerNotSupported() {
        startApp();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        // Each call below goes to a feature this app answers as not supported; where a call
        // returns something, it must be false or null.
        sdk.loadAd(1, "{}");
        sdk.showAd(1, "{}");
        sdk.clickAd("{}");
        assertNull(sdk.getAdPosId(1));
        sdk.isShareEnable();
        sdk.share("{}");
        sdk.addPushTags("a", "b");
        sdk.getQQConfig();
        assertFalse(sdk.joinQQGroup());
        assertFalse(sdk.scanQRCode("{}"));
        assertFalse(sdk.download("{}"));
        assertFalse(sdk.pauseDownload("{}"));
        assertFalse(sdk.installApk("{}"));
        assertFalse(sdk.queryGiftCode("{}"));
        assertFalse(sdk.postGiftCode("{}"));
        assertFalse(sdk.kvSaveGameInfo("{}", 60));
        assertFalse(sdk.kvQueryGameInfo("k"));
        assertFalse(sdk.kvRemoveGameInfo("k"));
        assertFalse(sdk.kvBatchSaveGameInfo("{}", 60));
        sdk.openWeb("{}");
        sdk.getWebUrls("{}");
        sdk.getAnnouncements("{}");
        sdk.getMailsBriefInfo(0);
        sdk.getMailsDetailInfo("1");
        sdk.getCustomerServiceConfig();
        sdk.onPushMsgRead(1);
        sdk.getLiveWeather();
        sdk.useGiftCard("{}");
        sdk.useActivateCode("1001");
        sdk.checkActivateCodeStatus();
        sdk.loginWithMethod("phone");
        assertNull(sdk.getTPFPluginMgr("{}"));
        // User calls the official channel does not list.
        assertFalse(sdk.register("{}"));
        assertFalse(sdk.getUserInfo());
        assertFalse(sdk.isSupportStartAuth());
        assertFalse(sdk.isAutoPopAuth());
        assertFalse(sdk.queryPhoneNum("{}"));
        assertFalse(sdk.fetchPhoneCode("{}"));
        assertFalse(sdk.checkPhoneCode("{}"));
        assertFalse(sdk.bindPhone("{}"));
        assertFalse(sdk.relateAccount());
        assertEquals(-1, sdk.getCurrentUserType());
        sdk.verifyCode("{}");
        sdk.forgetPwd("{}");
        sdk.changePwd("{}");
        sdk.bindAccount("{}");
        sdk.realNameVerify("{}");
        sdk.queryUserBind("{}");
        sdk.jumpToCommunity();
        // Idle lets any posted work run first, so the checks cover anything these calls might
        // queue: no message to Unity and no dialog.
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addedCallbackGetsResults() {
        startApp();
        List<String> got = new ArrayList<>();
        // The added callback receives the method name and its payload for every result.
        TPFUnitySdk.getInstance().addCallback((method, data) -> got.add(method + " " + data));
        TPFUnitySdk.getInstance().logout();
        idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0).startsWith("OnLogoutResult "));
        // Without tpf_android_callback the result reaches Unity as well, here with error code 8.
        assertEquals("8", lastUnity("OnLogoutResult").optString("ErrorCode"));

        // With tpf_android_callback true the results go to the listener alone.
        TPFSdk.getInstance().getTpfConfig().put("tpf_android_callback", true);
        TPFUnitySdk.getInstance().addCallback((method, data) -> got.add(method));
        TPFUnitySdk.getInstance().logout();
        idle();
        assertEquals("OnLogoutResult", got.get(1));
        // Unity still holds one OnLogoutResult, so the second logout's result went to the listener
        // alone.
        assertEquals(1, unity("OnLogoutResult").size());
    }

    @Test
    public void gameActivityHostsUnityAndForwardsItsLifecycle() {
        List<String> sdk = new ArrayList<>();
        recorder(sdk);
        // setup runs create, start and resume, so GameActivity becomes the SDK's context and the
        // login facade is ready without UnityPlayerActivity.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(game.get(), TPFSdk.getInstance().getContext());
        assertTrue(TPFUser.getInstance().isSupportMethod("login"));
        long now = SystemClock.uptimeMillis();
        game.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        game.pause().stop().destroy();
        // The SDK log holds exactly the lifecycle steps and the touch driven here, in order, which
        // shows that GameActivity forwards each of them.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "dispatchTouchEvent", "onPause", "onStop",
                "onDestroy"), sdk);
    }

    @Test
    public void proxiesNamedInMetaDataReceiveTheApplicationHooks() throws Exception {
        Bundle meta = new Bundle();
        // The list mixes a full class name, a name with a leading dot, a name after a space, an
        // unknown class and a repeated PlainProxy, so the handling of each kind of entry shows in
        // the calls.
        meta.putString("TPF_PROXY_APPLICATION_NAME",
                AppProxy.class.getName() + ",.Relative, " + PlainProxy.class.getName() + ",no.Such," + PlainProxy.class.getName());
        // The meta-data goes into the package info that the package manager serves, so
        // GameApplication reads these names as its manifest meta-data.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .applicationInfo.metaData = meta;
        // calls is static and outlives each test, so it is emptied before this run.
        AppProxy.calls.clear();
        GameApplication app = new GameApplication();
        // The hooks are called by hand in application order: attach, create, then the
        // configuration and memory callbacks.
        app.attachBaseContext(((Application) context()).getBaseContext());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        app.onTrimMemory(Application.TRIM_MEMORY_COMPLETE);
        // Names are not trimmed, relative and unknown ones are skipped; memory calls reach only
        // TPFDefaultApplicationListener proxies.
        assertEquals(Arrays.asList("attach", "plain attach", "create", "plain create", "config", "plain config",
                "lowMemory", "trim:80"), AppProxy.calls);
    }

    @Test
    public void missingConfigFilesGiveTheDefaults() {
        Application app = (Application) context();
        // This context hands TPFSdk the system's assets, which lack the app's config files, so
        // every config read falls back to defaults.
        TPFSdk.getInstance().attachBaseContext(app, new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        assertEquals("0", sdk.getAppID());
        assertEquals("0", sdk.getChannelId());
        assertEquals("", sdk.getAppKey());
        assertEquals("", sdk.getAppSecret());
        assertEquals("", sdk.getLoginAppKey());
        // The sub-channel id is null here, while the loaded config gives "0".
        assertNull(sdk.getSubChannelID());
        assertFalse(sdk.isOfficial());
        assertFalse(TPFSdk.getInstance().isNewPay());
        assertEquals(0, TPFSdk.getInstance().getAppID());
    }
}
