/*
 * Chooses a server by probing the requested URL and, if nothing answers, starting its own server
 * on the port that call reports, then publishes that URL as a system property before anything else
 * runs. An optional login goes through Harness, then the app's launcher activity or the named one
 * is resolved through the package manager and built up to its resumed state. The main looper is
 * then idled for a set time so asynchronous replies reach the screen before its texts are printed
 * and the window is drawn into a PNG.
 */
package com.rensavio.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, as Android would: not a test, run by name with
 * mvn -q test -Dtest=AppLauncher [-Dserver=URL] [-Dlogin=MOBILE/PASSWORD] [-Dactivity=CLASS -Dextras=k=v,k=v].
 * It prints the visible texts of the window and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        String server = System.getProperty("server", "http://localhost:8080/");
        // Any HTTP status counts as an answer; only a failed connection makes the launcher start
        // its own server, whose port start(0) returns.
        if (!answers(server)) {
            server = "http://localhost:" + StandInServer.start(0) + "/";
        }
        // Set before login and launch so that everything after it sees the chosen server;
        // AccountTest builds its URLs from the same property.
        System.setProperty("rensavio.server", server);
        // Granted before the activity is built, so permission checks made during its setup already
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String login = System.getProperty("login");
        if (login != null) {
            // The value must contain a '/': the mobile is the text before the first one and the
            // password all after it, so a/b/c gives password b/c.
            Harness.login(login.substring(0, login.indexOf('/')), login.substring(login.indexOf('/') + 1));
        }

        Intent intent;
        String activity = System.getProperty("activity");
        if (activity == null) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
            String extras = System.getProperty("extras", "");
            // Pairs without '=' are skipped and every value is put as a string; k=v=w gives key k
            // and value v=w, and an empty property adds nothing.
            for (String pair : extras.split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        // The class comes from what the package manager resolves the intent to, which also covers
        // the launcher intent that names no class itself.
        Class<? extends Activity> type = Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();

        // the location fix and the server's replies arrive on the main looper
        long end = System.currentTimeMillis() + Long.getLong("wait", 4000);
        // The loop always runs the full -Dwait milliseconds, 4000 by default, idling queued
        // main-thread work and sleeping so background replies can arrive.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View window = screen.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        // Harness.shown separates texts with " | ", turned into line breaks here for printing.
        System.out.println(Harness.shown(window).replace(" | ", "\n"));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }

    private static boolean answers(String server) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setConnectTimeout(500);
            connection.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
