package com.telvonix.sdk.protocol;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.ResourceUtils;

import java.lang.reflect.Field;

public final class R {

    private static int getResId(String name, String type) {
        return ResourceUtils.getResIdByName(type, name);
    }

    public final static class id {
        public static int title = getResId("title", "id");
        public static int content = getResId("content", "id");
        public static int button_layout = getResId("button_layout", "id");
        public static int disagree_btn = getResId("disagree_btn", "id");
        public static int line = getResId("line", "id");
        public static int agree_btn = getResId("agree_btn", "id");
        public static int tips_tv = getResId("tips_tv", "id");
        public static int webview_protocol = getResId("webview_protocol", "id");
        public static int gif_loading_iv = getResId("gif_loading_iv", "id");
        public static int back = getResId("back", "id");
    }

    public final static class style {
        public static int TPFPrivateProtocolDialogCustom = getResId("TPFPrivateProtocolDialogCustom", "style");
    }

    public final static class drawable {
        public static int tpf_private_dialog_background = getResId("tpf_private_dialog_background", "drawable");
        public static int tpf_btn_back_bg = getResId("tpf_btn_back_bg", "drawable");
        public static int tpf_icon_loading = getResId("tpf_icon_loading", "drawable");
    }

    public final static class string {
        public static int protocol_title = getResId("protocol_title", "string");

        public static int protocol_content = getResId("protocol_content", "string");

        public static int disagree_protocol = getResId("disagree_protocol", "string");
        public static int agree_protocol = getResId("agree_protocol", "string");

        public static int protocol_confirm_text = getResId("protocol_confirm_text", "string");
    }

    public final static class layout {
        public static int tpf_activity_private_protocol_content = getResId("tpf_activity_private_protocol_content", "layout");

        public static int tpf_dialog_private_protocol = getResId("tpf_dialog_private_protocol", "layout");
    }

    public final static class attr {
    }

    @SuppressWarnings("unused")
    private static int[] getStyleableId(String typeName) {
        int[] result = null;
        try {
            Class<?> styleClass = Class.forName(TPFSdk.getInstance().getApplication().getPackageName() + ".R$styleable");
            Field declaredField = styleClass.getField(typeName);
            result = (int[]) declaredField.get(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }
}
