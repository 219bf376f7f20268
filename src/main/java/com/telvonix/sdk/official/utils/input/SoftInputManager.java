/*
 * Opens the input dialog on the SDK's current activity and replaces any earlier one.
 */
package com.telvonix.sdk.official.utils.input;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

public class SoftInputManager {

    public static void showSoftInput(TPFSdkInfo eventData, InputDialogFragment.DialogSendListener dialogListener) {
        createEditDialog(eventData, dialogListener);
    }

    private static void createEditDialog(TPFSdkInfo eventData, InputDialogFragment.DialogSendListener dialogListener) {
        FragmentManager fragmentMgr = TPFSdk.getInstance().getContext().getFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        // The old dialog is removed in the same transaction that shows the new one, so only one
        // instance with this tag exists.
        Fragment oldDialog = fragmentMgr.findFragmentByTag(InputDialogFragment.TAG);
        if (oldDialog != null) {
            transaction.remove(oldDialog);
        }
        InputDialogFragment dialog = InputDialogFragment.newInstance(eventData);
        // Set before show, so the listener is in place for whichever dismissal comes.
        dialog.setDialogListener(dialogListener);
        dialog.show(transaction, InputDialogFragment.TAG);

    }
}
