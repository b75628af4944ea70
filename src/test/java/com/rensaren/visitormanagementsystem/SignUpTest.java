/*
 * Checks sign-up under Robolectric: the society and building spinners filled from the service, a
 * registration that can then log in, and two refusals, a taken user name and an empty field.
 * Outcomes are read from the next started activity, toasts and alerts, the service's request
 * count, and fresh login calls through ConnectionWeb.
 */
package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {

    @Test
    public void filledFormRegistersInTheChosenSocietyAndBuilding() {
        SignUpActivity signUp = openSignUp();
        Spinner societies = signUp.findViewById(R.id.spinner_societyname);
        Spinner buildings = signUp.findViewById(R.id.spinner_buildingname);
        assertEquals(2, societies.getCount());
        assertEquals("Green Park Society", societies.getItemAtPosition(0));
        assertEquals("Tower A", buildings.getItemAtPosition(0));
        assertEquals("Tower B", buildings.getItemAtPosition(1));

        // Choosing the second society must replace the buildings of the first. The wait polls
        // until the new list's first entry shows, because the buildings arrive after the
        // selection.
        choose(societies, 1);
        waitFor(() -> "Wing 1".equals(buildings.getItemAtPosition(0)));
        choose(buildings, 1);
        // The form is filled only after the building is chosen, so the submit sends the second
        // society's second building.
        fillSignUp(signUp, "asha", "secret1");
        signUp.findViewById(R.id.btn_submitVisitor).performClick();
        nextStarted(LoginActivity.class);

        // Logging in refills the "Login" preferences from the service. The role, society, building
        // and house number read there are the ones the sign-up stored.
        logIn("asha", "secret1");
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertEquals("Owner", login.getString("RoleName", null));
        assertEquals("Lake View Society", login.getString("SocietyName", null));
        assertEquals("Wing 2", login.getString("BuildingName", null));
        assertEquals("B-204", login.getString("HouseNumber", null));
    }

    @Test
    public void takenUserNameRegistersNothing() {
        SignUpActivity signUp = openSignUp();
        // The name is sent as "GUARD" but checked below as "guard", so the refusal depends on user
        // names being matched without regard to case, as the service's userNamed does.
        fillSignUp(signUp, "GUARD", "other1");
        signUp.findViewById(R.id.btn_submitVisitor).performClick();

        alert("UserName Already Registered");
        // After the alert no activity may start, and the password typed here must not log in,
        // which proves nothing was stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(REFUSED, ConnectionWeb.ValidateUser("guard", "other1", "UserDetails_Get_UserLoginDetails_ForMob"));
    }

    @Test
    public void emptyFieldShowsItsToastAndSendsNothing() {
        SignUpActivity signUp = openSignUp();
        fillSignUp(signUp, "asha", "secret1");
        // Only the Aadhar number is cleared in an otherwise full form, so the toast must name that
        // field and no request may go out.
        type(signUp, R.id.edit_aadharnumber, "");
        int sent = service.requests();
        signUp.findViewById(R.id.btn_submitVisitor).performClick();

        assertEquals("Please Fill Aadhar Number", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, service.requests());
    }

}
