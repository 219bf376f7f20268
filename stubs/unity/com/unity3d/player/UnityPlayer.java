// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). It draws nothing;
// it records the events and lifecycle calls the host activity forwards, and keeps and prints each
// message the SDK sends to the game, as the game side would receive it.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** One message sent to a GameObject of the game. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    /** Every UnitySendMessage, in order. */
    public static final List<Message> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Lifecycle calls, in order: "quit", "pause", "resume", "configurationChanged",
     * "windowFocusChanged:true" (or false), "lowMemory".
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Input events handed over by injectEvent, in order. */
    public static final List<InputEvent> events = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message m = new Message(gameObject, method, message);
        messages.add(m);
        System.out.println("[Unity] " + m);
    }

    public boolean injectEvent(InputEvent event) {
        events.add(event);
        return true;
    }

    public void quit() {
        calls.add("quit");
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged:" + hasFocus);
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }
}
