/*
 * Shows a modal privacy consent dialog from the SDK's current activity. Its text turns three
 * protocol titles into tappable links that open PrivateContentActivity. The window is sized by
 * screen width and orientation after DensityUtils rescales the metrics. Agreeing stores a flag,
 * sends a tracking event and reports consent through PrivateProtocolSdk. Disagreeing posts a
 * ProtocolEventRequest and finishes the activity, and that request's callback then kills the
 * process.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.SPUtils;

public class PrivateProtocolDialog extends Dialog implements View.OnClickListener {
    static final String KEY_PRE_PRIVATE_PROTOCOL_DIALOG_FLAG = "tpf_pre_key_show_private";

    public PrivateProtocolDialog() {
        super(TPFSdk.getInstance().getContext(), R.style.TPFPrivateProtocolDialogCustom);
    }

    static final String USER_PROTOCOL = "《用户协议》";
    static final String PRIVATE_POLICY = "《隐私政策》";
    static final String CHILD_PROTECT_PROTOCOL = "《儿童隐私保护指引》";

    /**
     * Link taps start the content page from the SDK's current activity rather than from the
     * dialog's own context.
     */
    private final OnClick mProtocolClickListener = protocolType -> PrivateContentActivity.startActivity(TPFSdk.getInstance().getContext(), protocolType);

    interface OnClick {
        void onProtocolClick(String protocolType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The density is rewritten before the layout is inflated, so the dialog is measured
        // against the 432-unit shorter side.
        DensityUtils.setDensity(TPFSdk.getInstance().getContext());

        Window window = getWindow();
        if (window != null) {
            // 适配不同尺寸
            int screenWidth = ResourceUtils.getScreenWidth(TPFSdk.getInstance().getApplication());
            WindowManager.LayoutParams attributes = window.getAttributes();
            // For example, with a screen width of 1000 px the dialog is 860 px wide in portrait
            // and 500 px wide for any other configured orientation.
            if ("portrait".equals(TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation"))) {
                attributes.width = (int) (screenWidth * 0.86F);
            } else {
                attributes.width = (int) (screenWidth * 0.5F);
            }

            window.setLayout(attributes.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.5F);
        }

        // Neither back nor an outside tap closes the dialog, so only the two buttons can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.tpf_dialog_private_protocol);

        initView();
    }

    private void initView() {
        String contentText = getContext().getResources().getString(R.string.protocol_content);
        TextView textView = findViewById(R.id.content);

        SpannableString spannableString = new SpannableString(contentText);
        setClickSpan(spannableString, CHILD_PROTECT_PROTOCOL, contentText);
        setClickSpan(spannableString, USER_PROTOCOL, contentText);
        setClickSpan(spannableString, PRIVATE_POLICY, contentText);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.disagree_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(this);
    }

    private void setClickSpan(SpannableString spannableString, String target, String contentText) {
        // Only the first occurrence of each title gets a link. The title must appear in the text:
        // otherwise indexOf returns -1 and setSpan throws.
        int start = contentText.indexOf(target);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // USER_PROTOCOL maps to user_protocol and PRIVATE_POLICY maps to private_policy.
                // Any other title, here the child-protection one, maps to child_private.
                mProtocolClickListener.onProtocolClick(
                        USER_PROTOCOL.equals(target) ?
                                PrivateContentActivity.TARGET_USER_PROTOCOL :
                                PRIVATE_POLICY.equals(target) ? PrivateContentActivity.TARGET_PRIVATE : PrivateContentActivity.TARGET_CHILD
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Links are drawn in a fixed color without an underline. The transparent highlight
                // set in initView keeps a tap from painting a background.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#00B4FF"));
            }
        }, start, start + target.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    @Override
    public void onClick(View view) {

        boolean isAgree = view.getId() == R.id.agree_btn;
        if (isAgree) {
            // The stored "1" is non-empty, so later showPrivateProtocol calls skip the dialog and
            // report agreement directly.
            SPUtils.getInstance().put(KEY_PRE_PRIVATE_PROTOCOL_DIALOG_FLAG, "1");
            TPFEventAgent.loginTrack(1001, "Privacy_Protocol", "101", null);
            PrivateProtocolSdk.INSTANCE.onUserAgreeProtocol();
            dismiss();
        } else {
            Activity activity = TPFSdk.getInstance().getContext();
            try {
                // The app's version name goes into the refusal event. If the package lookup fails,
                // no event is sent, but the activity still finishes.
                PackageInfo packInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String versionName = packInfo.versionName;
                new ProtocolEventRequest(
                        versionName
                ).post();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            activity.finish();
        }
    }
}
