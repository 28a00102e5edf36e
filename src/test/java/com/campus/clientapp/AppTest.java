package com.campus.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** What the screen tests share: their own data file for the Firebase stand-in, time, sign-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;

    @Before
    public void useSampleData() {
        context = RuntimeEnvironment.getApplication();
        System.clearProperty("firebase.data");
    }

    /** Serves this JSON ({"auth":…, "database":…, "remoteConfig":…}) instead of the sample. */
    protected static void useData(String json) throws IOException {
        File file = File.createTempFile("firebase-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.data", file.getPath());
    }

    /** Lets answers, posted steps and the splash's delays run. */
    protected static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Creates, starts and resumes the screen (a null intent is the default one), then idles. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The access LoginActivity stores for a user whose login record is under this key. */
    protected void storeLogin(String code, String key) {
        context.getSharedPreferences("login-check", Context.MODE_PRIVATE).edit()
                .putString("code", code).putString("key", key).commit();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
