package com.ZenbeZa.GameMaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.stub.PlatformServer;

/**
 * Starts the app as a phone would (the Application and the launcher activity from the manifest)
 * against the stand-in platform server, and reads what Unity receives. The SDK keeps its state in
 * singletons, which outlive a test under Robolectric, so they are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String[] SINGLETONS = {
            "com.telvonix.sdk.TPFSdk", "com.telvonix.sdk.TPFFacade", "com.telvonix.sdk.unity.TPFUnitySdk",
            "com.telvonix.sdk.net.login.TPFLogin", "com.telvonix.sdk.net.pay.PaymentService",
            "com.telvonix.sdk.net.pay.TPFSinglePay", "com.telvonix.sdk.official.OfficialSDK",
            "com.telvonix.sdk.official.widget.CustomProgressDialog", "com.telvonix.sdk.official.ui.TipsDialogFragment",
            "com.telvonix.sdk.module.TPFEventAgent", "com.telvonix.sdk.module.TPFUser", "com.telvonix.sdk.module.TPFPay",
            "com.telvonix.sdk.module.TPFAnalytics", "com.telvonix.sdk.module.TPFPluginLogin",
            "com.telvonix.sdk.module.TPFOaid", "com.telvonix.sdk.module.TPFChannelDist",
            "com.telvonix.sdk.module.TPFPrivateProtocol", "com.telvonix.sdk.module.TPFAd",
            "com.telvonix.sdk.module.TPFShare", "com.telvonix.sdk.module.TPFPush", "com.telvonix.sdk.module.TPFQQ",
            "com.telvonix.sdk.module.TPFKVStorage", "com.telvonix.sdk.module.TPFGameComponents",
            "com.telvonix.sdk.module.TPFExchangeCode", "com.telvonix.sdk.module.TPFPluginPay",
            "com.telvonix.sdk.module.TPFPluginDownload", "com.telvonix.sdk.module.TPFPluginScan",
            "com.telvonix.sdk.module.TPFPluginGeography", "com.telvonix.sdk.module.TPFPluginMgr",
            "com.telvonix.sdk.module.TPFPluginLog", "com.ZenbeZa.GameMaker.UnityPlayerActivity"};

    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void startServer() {
        PlatformServer.start();
        PlatformServer.reset();
        UnityPlayer.messages.clear();
        UnityPlayer.calls.clear();
        UnityPlayer.events.clear();
        MobclickAgent.events.clear();
    }

    @After
    public void dropSingletons() throws Exception {
        // A test with its own graphics mode runs in another sandbox, with its own copy of the server.
        PlatformServer.stop();
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                } else if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == boolean.class) {
                    f.setAccessible(true);
                    f.setBoolean(null, false);
                }
            }
        }
    }

    /** Creates, starts and resumes the launcher activity, as the launcher does. */
    protected UnityPlayerActivity startApp() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The payloads Unity received for a callback method, oldest first. */
    protected static List<JSONObject> unity(String method) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (UnityPlayer.Message m : UnityPlayer.messages) {
                if (m.method.equals(method)) {
                    try {
                        list.add(new JSONObject(m.message));
                    } catch (Exception e) {
                        list.add(new JSONObject());
                    }
                }
            }
        }
        return list;
    }

    /** Waits for the next payload of a callback method and returns it. */
    protected static JSONObject awaitUnity(String method) {
        int before = unity(method).size();
        waitFor(method, () -> unity(method).size() > before);
        List<JSONObject> list = unity(method);
        return list.get(list.size() - 1);
    }

    /** Waits until Unity has received at least one payload of the method, returns the last. */
    protected static JSONObject lastUnity(String method) {
        waitFor(method, () -> !unity(method).isEmpty());
        List<JSONObject> list = unity(method);
        return list.get(list.size() - 1);
    }

    protected static int id(String name) {
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    /** The view of that id name in the dialog shown last. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T dialogView(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (T) dialog.findViewById(id(name));
    }

    protected static void click(View view) {
        assertTrue("view to click", view != null);
        view.performClick();
        idle();
    }

    protected static void type(String name, String text) {
        TextView view = dialogView(name);
        assertTrue("no view " + name, view != null);
        view.setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text has been shown. */
    protected static void awaitToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Saves the account's tokenL and id as an earlier run's login leaves them. */
    protected static void saveToken(String id) throws Exception {
        SPUtils.getInstance().put("FLAG_TOKENL", PlatformServer.account(id).getString("tokenL"));
        SPUtils.getInstance().put("FLAG_ID", id);
    }

    protected static String string(String name, Object... args) {
        int res = context().getResources().getIdentifier(name, "string", context().getPackageName());
        return context().getString(res, args);
    }
}
