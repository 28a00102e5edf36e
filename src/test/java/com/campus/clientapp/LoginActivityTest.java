/*
 * Drives the login screen under Robolectric: each check types a code into the code field, presses
 * the login button, lets queued work run, and then reads the message label, the next started
 * activity and the "login-check" preferences. The login table holds one ACTIVE code, A1 under key
 * k1, and one BLOCKED code, B2 under key k2.
 */
package com.campus.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.io.IOException;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {
    private LoginActivity login;

    @Before
    public void openLogin() throws IOException {
        useData("{'database':{'data':{'app':{'login':{'k1':{'code':'A1','status':'ACTIVE'},'k2':{'code':'B2','status':'BLOCKED'}}}}}}");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String enter(String code) {
        ((TextView) login.findViewById(R.id.editTextCode)).setText(code);
        login.findViewById(R.id.buttonLogin).performClick();
        idle();
        return ((TextView) login.findViewById(R.id.textViewMessage)).getText().toString();
    }

    private String stored() {
        // Copying the preferences into a TreeMap sorts the keys, so the string is stable: a stored
        // login reads "{code=A1, key=k1}" and an empty store reads "{}".
        return new TreeMap<>(context.getSharedPreferences("login-check", 0).getAll()).toString();
    }

    @Test
    public void activeCodeIsStoredAndOpensHome() {
        enter("A1");
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("{code=A1, key=k1}", stored());
    }

    @Test
    public void emptyUnknownOrInactiveCodeSaysSoAndStays() {
        assertEquals("Enter the access code.", enter(""));
        assertEquals("Invalid access code.", enter("ZZ"));
        // All three codes go through the same activity in turn; each one replaces the message, and
        // none may start an activity or write to the store.
        assertEquals("This access code is not active.", enter("B2"));
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
        assertEquals("{}", stored());
    }
}
