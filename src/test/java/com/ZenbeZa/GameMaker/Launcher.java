package com.ZenbeZa.GameMaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import platform.stub.PlatformServer;

/**
 * The program's start, not a test (its name keeps it out of "mvn test"): starts the stand-in
 * platform server, lets Robolectric create the manifest's Application, starts the manifest's
 * MAIN/LAUNCHER activity through create, start and resume, prints what Unity, the analytics
 * service and the server received, and saves a picture of the screen under target/.
 * Run it with: mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        main.setClassName(info.packageName, info.name);
        System.out.println("Launcher activity: " + info.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
                .create().start().postCreate(null).resume().visible().get();

        // The start-up traffic (app_start) goes out on OkHttp's threads; answers come back on the
        // main looper.
        long end = System.currentTimeMillis() + 5000;
        while (!PlatformServer.events().toString().contains("app_start") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Unity received " + UnityPlayer.messages.size() + " message(s):");
        synchronized (UnityPlayer.messages) {
            for (UnityPlayer.Message m : UnityPlayer.messages) {
                System.out.println("  " + m);
            }
        }
        System.out.println("Unity player calls: " + UnityPlayer.calls);
        System.out.println("Analytics received: " + MobclickAgent.events);
        List<JSONObject> events = PlatformServer.events();
        System.out.println("Platform server received " + events.size() + " event(s):");
        for (JSONObject e : events) {
            System.out.println("  " + e);
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "launcher-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen (" + decor.getWidth() + "x" + decor.getHeight() + "): " + png);
        PlatformServer.stop();
    }
}
