/*
 * A text entry dialog anchored to the bottom of the screen that returns what the user typed.
 * newInstance copies the content, input type and allowed digits from the event data into
 * arguments. onViewCreated applies them to the EditText, focuses it and opens the keyboard.
 * Dismissing the dialog by any route passes the text to the DialogSendListener set beforehand.
 */
package com.telvonix.sdk.official.utils.input;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.util.TPFLog;

public class InputDialogFragment extends DialogFragment {

    public static final String TAG = "TPF.InputDialog";
    public static final String CONTENT = "content";
    public static final String INPUT_TYPE = "inputType";
    public static final String DIGITS = "digits";

    private EditText editText;

    public static final String STR_DIGITS = "0123456789" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";


    private  DialogSendListener mDialogListener;

    public interface DialogSendListener{
        void sendInput(String content);
    }

    /**
     * Set by SoftInputManager before show; if it is still null at dismissal, the text is not
     * delivered.
     */
    void setDialogListener(DialogSendListener dialogListener){
        this.mDialogListener = dialogListener;
    }

    public static InputDialogFragment newInstance(TPFSdkInfo eventData) {
        InputDialogFragment dialog = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, eventData.getString(CONTENT));
        bundle.putInt(INPUT_TYPE, eventData.getInt(INPUT_TYPE));
        bundle.putString(DIGITS, eventData.getString(DIGITS));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the title is removed here,
        // before the layout is returned.
        Window window = getDialog().getWindow();
        if(window != null){
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.tpf_fragment_input_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.edit_text);
        Button finishBtn = view.findViewById(R.id.finish_btn);
        Bundle arguments = getArguments();
        editText.setText(arguments.getString(CONTENT));
        int type = arguments.getInt(INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
        // A non-plain type is combined with the text class, so TYPE_TEXT_VARIATION_PASSWORD (0x80)
        // becomes 0x81, a text password field; a stored value of 0 becomes plain text.
        if (InputType.TYPE_CLASS_TEXT != type) {
            editText.setInputType(type | InputType.TYPE_CLASS_TEXT);
        }
        String digits = arguments.getString(DIGITS);
        // A non-empty digits string limits which characters the field accepts.
        if (!TextUtils.isEmpty(digits)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        editText.requestFocus();
        // The keyboard request is delayed 100 ms so the EditText is attached and focused when the
        // input method is asked to show.
        editText.postDelayed(() -> showSoftInput(), 100);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismiss();
            }
            // Returning false lets the editor's default handling continue after the dialog is
            // dismissed.
            return false;
        });
        finishBtn.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TPFLog.d(TAG, "dismiss");
        // Sending happens here rather than on the button, so the button, the Done key, back and
        // outside taps all deliver the current text.
        sendContent();
        super.onDismiss(dialog);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) TPFSdk.getInstance().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void sendContent() {
        if(mDialogListener != null){
            String text = editText.getText().toString();
            mDialogListener.sendInput(text);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window != null){
            // Anchored to the bottom with a transparent window background, so only the inflated
            // layout shows.
            window.setGravity(Gravity.BOTTOM);
            // The dialog fills the screen width and takes the height of its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
