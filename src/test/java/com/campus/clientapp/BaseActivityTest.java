/*
 * Checks the access check that HomeActivity runs. A stored login whose record is ACTIVE starts
 * nothing. One whose record is BLOCKED starts SplashActivity once, with a new, cleared task. A
 * paused screen starts nothing until it is resumed.
 */
package com.campus.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityTest extends AppTest {
    @Test
    public void revokedAccessReturnsToSplashWithClearedTask() throws IOException {
        useData("{'database':{'data':{'app':{'login':{'k1':{'code':'A1','status':'ACTIVE'},'k2':{'code':'B2','status':'BLOCKED'}}}}}}");
        storeLogin("A1", "k1");
        HomeActivity home = open(HomeActivity.class, null);
        assertNull(nextStarted(home));

        storeLogin("B2", "k2");
        home = open(HomeActivity.class, null);
        Intent next = nextStarted(home);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNull(nextStarted(home));

        // The stored login is still B2 under k2, so the resume after the pause must trigger the
        // same redirect.
        var paused = Robolectric.buildActivity(HomeActivity.class).setup().pause();
        idle();
        assertNull(nextStarted(paused.get()));
        paused.resume();
        idle();
        assertEquals(SplashActivity.class.getName(), nextStarted(paused.get()).getComponent().getClassName());
        assertNull(nextStarted(paused.get()));
    }
}
