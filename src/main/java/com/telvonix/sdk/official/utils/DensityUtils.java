/*
 * Rescales the app's display metrics so that the screen's shorter side always measures 432 dp.
 * setDensity records the first density and font scaled density it sees, and a configuration
 * listener keeps the font value current. setAppOrientation then derives a new density,
 * scaledDensity and densityDpi and writes them into the given context's DisplayMetrics.
 */
package com.telvonix.sdk.official.utils;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DensityUtils {

    /**
     * Baseline density from the first setDensity call; zero means it has not been captured yet, so
     * the listener is registered only once.
     */
    private static float appDensity;
    private static float appScaledDensity;

    private static DisplayMetrics appDisplayMetrics;

    // 竖屏宽度
    private static final float PORTRAIT_WIDTH = 432F;

    // 横屏宽度
    private static final float LANDSCAPE_WIDTH = 768F;


    public static void setDensity(final Context context) {
        //获取application的DisplayMetrics
        appDisplayMetrics = context.getResources().getDisplayMetrics();

        if (appDensity == 0) {
            //初始化的时候赋值
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;

            //添加字体变化的监听
            context.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    //字体改变后,将appScaledDensity重新赋值
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Re-reads the scaled density after a font size change, so later
                        // recalculations keep the user's font scale.
                        appScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        setAppOrientation(context);
    }

    private static void setAppOrientation(Context context) {
        float targetDensity = 0;
        try {
            float baseWidth = PORTRAIT_WIDTH;
            // Using the shorter side gives the same density in portrait and landscape.
            int minSide = Math.min(appDisplayMetrics.heightPixels, appDisplayMetrics.widthPixels);
            // For a 1080 x 1920 screen, 1080 / 432 = 2.5, and densityDpi becomes 160 * 2.5 = 400.
            targetDensity = minSide / baseWidth;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //计算目标字体缩放比率
        final float targetScaledDensity = appScaledDensity / appDensity * targetDensity;
        //计算目标 densityDpi
        final int targetDensityDpi = (int) (160 * targetDensity);
        // 设定 density
        final DisplayMetrics appDisplayMetrics = context.getResources().getDisplayMetrics();
        // Font scaling keeps its original ratio: with original density 3 and scaledDensity 3.3,
        // the new scaledDensity is 3.3 / 3 * 2.5 = 2.75.
        appDisplayMetrics.density = targetDensity;
        //设定字体缩放比率
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        //设定 densityDpi
        appDisplayMetrics.densityDpi = targetDensityDpi;

    }
}
