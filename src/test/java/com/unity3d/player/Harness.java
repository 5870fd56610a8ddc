package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import common.TaskScheduler;
import configserver.ConfigServer;
import y8.ServerConfig;

/** Starts the program as Android does, with the local config server, and plays the game's part. */
final class Harness {
    ConfigServer server;
    ActivityController<UnityPlayerActivity> controller;
    final List<String> unity = new CopyOnWriteArrayList<>();

    /** Launches UnityPlayerActivity against the local config server (a default one unless set). */
    UnityPlayerActivity launch() throws Exception {
        if (server == null) server = new ConfigServer(ConfigServer.DEFAULT_CONFIG);
        ServerConfig.baseUrl = server.baseUrl();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        return controller.get();
    }

    /** Has the local config server answer with the default config and one of its switches on. */
    void switchOn(String name) throws Exception {
        server = new ConfigServer(ConfigServer.DEFAULT_CONFIG);
        server.body = new String(server.body, "UTF-8")
                .replace("\"" + name + "\": false", "\"" + name + "\": true").getBytes("UTF-8");
    }

    /** Launches, agrees in the consent dialog and waits until the ad SDK is up. */
    UnityPlayerActivity launchWithAds() throws Exception {
        UnityPlayerActivity activity = launch();
        answerConsent(true);
        waitUntil(() -> SDKManager.getInstance().getAdSdkInit());
        settle();
        return activity;
    }

    void answerConsent(boolean agree) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    /** The game's side: hands in a callback that records each call as "Name:value". */
    void gameInit() {
        SDKBridge.GameInit(new IAndroidCallUnity() {
            public void OnAdIncome(String v) { unity.add("OnAdIncome:" + v); }
            public void OnRewardAdPlay(String v) { unity.add("OnRewardAdPlay:" + v); }
            public void OnRewardAdLoaded(String v) { unity.add("OnRewardAdLoaded:" + v); }
            public void OnRewardAdClose(String v) { unity.add("OnRewardAdClose:" + v); }
            public void OnInterAdPlay(String v) { unity.add("OnInterAdPlay:" + v); }
            public void OnInterAdLoaded(String v) { unity.add("OnInterAdLoaded:" + v); }
            public void OnInterAdClose(String v) { unity.add("OnInterAdClose:" + v); }
            public void OnRemoteAbConfigChange() { unity.add("OnRemoteAbConfigChange:"); }
            public void OpenGameById(String v) { unity.add("OpenGameById:" + v); }
        });
    }

    /** The recorded calls of one callback, in order. */
    List<String> calls(String name) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String call : unity) {
            if (call.startsWith(name + ":")) found.add(call.substring(name.length() + 1));
        }
        return found;
    }

    /** Runs what the main thread and the task scheduler have queued, until both are quiet. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskScheduler.getInstance().post(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void stop() {
        if (server != null) server.stop();
    }
}
