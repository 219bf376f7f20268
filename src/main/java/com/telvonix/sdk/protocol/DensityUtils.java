/*
 * Rewrites the density values in the app's resource DisplayMetrics so that the shorter screen side
 * always spans 432 density-independent units. Layouts then keep the same relative size on any
 * screen. setDensity stores the system density and font density once, then setAppOrientation
 * derives and writes the new values.
 */
package com.telvonix.sdk.protocol;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    /**
     * 竖屏设计尺寸的宽
     */
    private final static float PORTRAIT_WIDTH = 432;
    private static float appDensity;
    private static float appScaledDensity;
    private static DisplayMetrics appDisplayMetrics;

    /**
     * 设置界面适配法案
     *
     * @param context 上下文
     */
    public static void setDensity(final Context context) {

        appDisplayMetrics = context.getResources().getDisplayMetrics();

        // Only the first call captures the system values; later calls would read metrics this
        // class has already rewritten. The zero check relies on a real density never being 0.
        if (appDensity == 0) {
            //初始化赋值
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
        }

        setAppOrientation(context);
    }


    /**
     * 竖屏适配
     * 以最短边作为画布的基准
     */
    private static void setAppOrientation(final Context context) {

        float targetDensity = 0;

        try {
            // PORTRAIT_WIDTH = 新尺寸t设计图的作为基准的尺寸数
            //sdk处理最小的尺寸的边长作为基准尺寸
            targetDensity = Math.min(appDisplayMetrics.heightPixels, appDisplayMetrics.widthPixels) / PORTRAIT_WIDTH;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The user's font-scale ratio is kept. For example, a 1080x2340 screen gives 1080/432 =
        // 2.5. With a system density of 3.0 and a scaled density of 3.3, the scaled density
        // becomes 3.3/3.0*2.5 = 2.75, and densityDpi becomes 160*2.5 = 400.
        float targetScaledDensity = appScaledDensity / appDensity * targetDensity;
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        // 设置系统DisplayMetrics的各个density值
        final DisplayMetrics sysDisplayMetrics = context.getResources().getDisplayMetrics();
        sysDisplayMetrics.density = targetDensity;
        sysDisplayMetrics.scaledDensity = targetScaledDensity;
        sysDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
