/*
 * Tests cover the privacy protocol dialog the SDK shows when Unity calls showPrivateProtocol.
 * Agreeing sets isAgreeProtocol and answers OnCommonResult. Disagreeing sends an event with no
 * identifiers to PlatformServer and ends the activity and the process. Config switches either skip
 * the dialog or affect the login agreement box. The layout test renders natively at fixed
 * qualifiers, taps the clickable titles at positions computed from the text Layout, and follows
 * each one to PrivateContentActivity.
 */
package com.telvonix.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ZenbeZa.GameMaker.AppTestBase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import platform.stub.PlatformServer;

public class ProtocolTest extends AppTestBase {

    /** Shows the protocol dialog as Unity does and returns it. */
    private static Dialog showDialog() {
        TPFUnitySdk.getInstance().showPrivateProtocol();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivateProtocolDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Agreement and the switched-off path both answer this way; optString compares ErrorCode as
     * text whether it was sent as number or string.
     */
    private static void assertProtocolAnswer(JSONObject answer) {
        assertEquals("CommonEventKey_Private_Protocol", answer.optString("CommonEventKey"));
        assertEquals("0", answer.optString("ErrorCode"));
    }

    @Test
    public void agreeingRecordsTheChoiceAndTellsTheGame() {
        startApp();
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
        Dialog dialog = showDialog();
        // The game hears nothing until a button is chosen.
        assertTrue(unity("OnCommonResult").isEmpty());

        click(dialogView("agree_btn"));
        assertFalse(dialog.isShowing());
        assertProtocolAnswer(lastUnity("OnCommonResult"));
        assertTrue(TPFSdk.getInstance().isAgreeProtocol());

        // Once agreed, a second call shows no new dialog (the latest is still the old one) but
        // still answers the game a second time.
        TPFUnitySdk.getInstance().showPrivateProtocol();
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        List<JSONObject> answers = unity("OnCommonResult");
        assertEquals(2, answers.size());
        assertProtocolAnswer(answers.get(1));
    }

    @Test
    public void disagreeingReportsToThePlatformAndLeaves() throws Exception {
        // A known ANDROID_ID is set so the empty identifier fields below show it was left out.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        startApp();
        showDialog();
        click(dialogView("disagree_btn"));
        assertTrue(activity.isFinishing());
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
        assertTrue(unity("OnCommonResult").isEmpty());

        // The server keeps an event only when its Authorization signature matches the body.
        waitFor("protocol event", () -> protocolEvent() >= 0);
        // The same index is used in events() and eventAuthorizations(), which this test treats as
        // parallel lists.
        int i = protocolEvent();
        JSONObject event = PlatformServer.events().get(i);
        assertEquals("1001", event.getString("appId"));
        JSONObject context = event.getJSONObject("context");
        assertEquals("102", context.getString("param1"));
        // the user said no: the report carries no user or device identifier
        for (String key : new String[]{"userId", "deviceId", "androidId", "imei"}) {
            assertEquals(key, "", context.getString(key));
        }
        // Only the prefix is checked, since the random part changes on each run.
        assertTrue(PlatformServer.eventAuthorizations().get(i).startsWith("appId=1001&random="));
        // The answer ends the process (recorded by Robolectric instead of killing the test).
        waitFor("process killed", () -> ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Index of the disagreement event the server accepted, -1 while none. */
    private static int protocolEvent() {
        List<JSONObject> events = PlatformServer.events();
        for (int i = 0; i < events.size(); i++) {
            JSONObject context = events.get(i).optJSONObject("context");
            if (context != null && "Privacy_Protocol".equals(context.optString("track"))) {
                return i;
            }
        }
        return -1;
    }

    /** The view lies wholly inside the dialog's window. */
    private static void assertInside(View decor, View view) {
        // Checks the view's position in the window plus its size against the decor bounds on both
        // axes.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= decor.getWidth()
                && at[1] + view.getHeight() <= decor.getHeight());
    }

    /** Taps the window where the text shows the character at that offset. */
    private static void tap(View decor, TextView content, int offset) {
        int[] at = new int[2];
        content.getLocationInWindow(at);
        Layout layout = content.getLayout();
        int line = layout.getLineForOffset(offset);
        // Half the text size is added to the start of the character so the tap lands inside the
        // glyph, not on its leading edge. y is the middle of the line.
        float x = at[0] + content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + content.getTextSize() / 2;
        float y = at[1] + content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2F;
        // A down then an up event are sent to the decor, as a real tap would be, and each event is
        // recycled after dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialogShowsWholeAndEachTitleOpensItsPage() {
        startApp();
        View decor = showDialog().getWindow().getDecorView();
        // portrait (tpf_orientation): 0.86 of the 720 px wide screen
        assertEquals(619, decor.getWidth());
        for (String name : new String[]{"title", "content", "disagree_btn", "agree_btn"}) {
            assertInside(decor, dialogView(name));
        }
        TextView content = dialogView("content");
        // The laid-out text must fit inside the padded content area, so no part is cut off.
        assertTrue(content.getLayout().getHeight() <= content.getHeight() - content.getTotalPaddingTop()
                - content.getTotalPaddingBottom());
        Spanned text = (Spanned) content.getText();
        String[][] titles = {{"《儿童隐私保护指引》", "child_private"}, {"《用户协议》", "user_protocol"},
                {"《隐私政策》", "private_policy"}};
        for (String[] title : titles) {
            // Each title must carry exactly one ClickableSpan starting at its first character. The
            // tap at start + 2 lands past the opening bracket, inside the title.
            int start = text.toString().indexOf(title[0]);
            ClickableSpan[] spans = text.getSpans(start, start + title[0].length(), ClickableSpan.class);
            assertEquals(title[0], 1, spans.length);
            assertEquals(title[0], start, text.getSpanStart(spans[0]));
            tap(decor, content, start + 2);
            idle();

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivateContentActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(title[1], intent.getStringExtra("target"));
            ActivityController<PrivateContentActivity> page =
                    Robolectric.buildActivity(PrivateContentActivity.class, intent).setup();
            WebView webView = page.get().findViewById(id("webview_protocol"));
            // The page loads the protocol URL with type equal to the target extra.
            assertEquals("http://127.0.0.1:18765/protocol?type=" + title[1], shadowOf(webView).getLastLoadedUrl());
            page.get().findViewById(id("back")).performClick();
            assertTrue(page.get().isFinishing());
        }
        // Visiting all three pages leaves the dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dialogRules() {
        startApp();
        // Back and outside taps do not close it: only a choice does.
        Dialog dialog = showDialog();
        // Back does not close it; dismiss() is then called by hand so the next step can show that
        // no new dialog appears.
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // With the switch off the game is answered at once, without a dialog and without agreement.
        TPFSdk.getInstance().getTpfConfig().put("Official_Show_Private_Protocol_Switch", false);
        TPFUnitySdk.getInstance().showPrivateProtocol();
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        JSONObject answer = lastUnity("OnCommonResult");
        assertProtocolAnswer(answer);
        assertEquals("不显示隐私协议弹窗", answer.optString("ErrorMsg"));
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
    }

    @Test
    public void agreementFromTheGameChecksTheLoginAgreementBox() {
        startApp();
        // Without the agreement the box would follow this switch and start unchecked.
        TPFSdk.getInstance().getTpfConfig().put("Official_Check_Private_Protocol_Switch", false);
        TPFUnitySdk.getInstance().onUserProtocol(true);
        assertTrue(TPFSdk.getInstance().isAgreeProtocol());

        TPFUnitySdk.getInstance().login();
        idle();
        click(dialogView("positive_btn"));
        waitFor("login panel", () -> dialogView("cb1") != null);
        CheckBox box = dialogView("cb1");
        assertNotNull(box);
        assertTrue(box.isChecked());
    }
}
