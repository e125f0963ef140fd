/*
 * Stand-in for the Egret runtime engine (org.egret.egretframeworknative.engine.EgretGameEngine).
 * No JS, GL or download: it keeps the options, loading view and runtime interfaces it is given,
 * calls an interface's callback(String) when the game calls it (callRuntimeInterface), and records
 * every message Java sends to the game with callEgretInterface.
 */
package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretGameEngine {
    private final HashMap<String, Object> options = new HashMap<>();
    private final Map<String, Object> runtimeInterfaces = new HashMap<>();
    private final List<String[]> sentToGame = new ArrayList<>();
    private View loadingView;
    private FrameLayout view;
    private boolean paused;
    private boolean stopped;

    public void game_engine_set_options(HashMap<String, Object> options) {
        this.options.putAll(options);
    }

    public void game_engine_set_loading_view(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setRuntimeInterface(String name, Object runtimeInterface) {
        runtimeInterfaces.put(name, runtimeInterface);
    }

    public void game_engine_init(Context context) {
        view = new FrameLayout(context);
        if (loadingView != null) {
            if (loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            view.addView(loadingView);
        }
    }

    public View game_engine_get_view() {
        return view;
    }

    /** Java to game: recorded, so the game (a test) can read it. */
    public void callEgretInterface(String name, String message) {
        sentToGame.add(new String[]{name, message});
    }

    /** Game to Java (egret.ExternalInterface.call): runs the registered interface's callback(String). */
    public void callRuntimeInterface(String name, String message) {
        Object runtimeInterface = runtimeInterfaces.get(name);
        if (runtimeInterface == null) {
            return;
        }
        try {
            Method callback = runtimeInterface.getClass().getMethod("callback", String.class);
            callback.setAccessible(true);
            callback.invoke(runtimeInterface, message);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void game_engine_onPause() {
        paused = true;
    }

    public void game_engine_onResume() {
        paused = false;
    }

    public void game_engine_onStop() {
        stopped = true;
    }

    public HashMap<String, Object> getOptions() {
        return options;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public Map<String, Object> getRuntimeInterfaces() {
        return runtimeInterfaces;
    }

    public List<String[]> getSentToGame() {
        return sentToGame;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }
}
