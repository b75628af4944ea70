package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import visitorservice.VisitorService;

/**
 * Runs the app's screens under Robolectric against the stand-in web service, started afresh on a
 * free loopback port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String GUARD = "guard", GUARD_PASSWORD = "guard123";

    VisitorService service;

    @Before
    public void startService() throws Exception {
        service = new VisitorService().start(0);
        ConnectionWeb.SOAP_ADDRESSREF = service.address();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds, while the app's background tasks work. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the app started, checked to be of the given class. */
    static Intent nextStarted(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Opens the screen that the app started next, as Android would. */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void clearStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop them
        }
    }

    /** Logs in from the start screen and opens the home page. */
    static HomePage logIn(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, name);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return open(HomePage.class);
    }
}
