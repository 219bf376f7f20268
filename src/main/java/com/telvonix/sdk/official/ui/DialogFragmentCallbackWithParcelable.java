/*
 * Parcelable callback that reports a transaction id, a typed result and a default message.
 */
package com.telvonix.sdk.official.ui;

import android.os.Parcelable;

public interface DialogFragmentCallbackWithParcelable<T> extends Parcelable {

    void onComplete(int transID, T result, String defaultMes);

}
