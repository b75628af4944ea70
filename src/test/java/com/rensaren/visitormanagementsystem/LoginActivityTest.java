/*
 * Checks the login screen against the service: an empty user name is refused before any request,
 * the right password stores the user's society, building and role, and a wrong password or an
 * unusable reply leaves the stored session empty. service.requests() counts the calls the app
 * made, which shows whether the check ran locally or went to the service. Toasts are read through
 * ShadowToast, and every check waits on the main looper because the reply comes back from a worker
 * thread.
 */
package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class LoginActivityTest extends AppTest {

    @Test
    public void emptyUserNameIsRefusedWithoutRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("fill username !", ((EditText) login.findViewById(R.id.edit_username)).getError().toString());
        assertEquals("UserName is Empty !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Zero requests shows that the empty name was refused before any network call.
        assertEquals(0, service.requests());
    }

    @Test
    public void rightPasswordOpensHomeAndStoresTheUser() {
        logIn(GUARD, GUARD_PASSWORD);

        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertEquals("Security Guard", login.getString("RoleName", null));
        assertEquals("Tower A", login.getString("BuildingName", null));
        assertEquals("Green Park Society", login.getString("SocietyName", null));
        // 36 characters is the length of a UUID written in its hyphenated form.
        assertEquals(36, login.getString("SocietyMasterID", "").length());
        // the password itself is kept nowhere on the phone
        assertNotEquals(GUARD_PASSWORD, login.getString("Password", GUARD_PASSWORD));
        String stored = ((CustomApplication) RuntimeEnvironment.getApplication()).getShared().getUserData();
        // The stored JSON must contain the quoted user name and must not contain the password text
        // anywhere.
        assertTrue(stored, stored.contains("\"guard\"") && !stored.contains(GUARD_PASSWORD));
    }

    @Test
    public void wrongPasswordIsRefusedAndStoresNothing() {
        submitLogin(GUARD, "guard124");

        // The refusal arrives from a worker thread, so the toast is awaited; exactly one request
        // was made.
        waitFor(() -> "Login failed,Check username and password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, service.requests());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void replyWithoutTheUserIsRefused() throws IOException {
        // Covers an empty JSON array and a reply that is not JSON at all; each round swaps in a
        // new service and clears the toasts, so the count below reflects that round only.
        for (String reply : new String[]{"[]", "Service unavailable"}) {
            answerWith("UserDetails_Get_UserLoginDetails_ForMob", reply);
            ShadowToast.reset();
            submitLogin(GUARD, GUARD_PASSWORD);

            // Waits for exactly one toast, so a second toast in the same round would fail this
            // wait.
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(reply, "Login failed,Check username and password", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }
}
