package com.ZenbeZa.GameMaker.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread; a null text shows an empty toast.
 */
public class TToast {

    public static void show(Context context, String msg) {
        final String text = msg == null ? "" : msg;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
