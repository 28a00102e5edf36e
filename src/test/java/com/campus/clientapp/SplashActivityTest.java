package com.campus.clientapp;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {
    @Test
    public void firstLaunchOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
