package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfilePageTest extends AppTest {

    static ProfilePage openProfile() {
        HomePage home = logIn(GUARD, GUARD_PASSWORD);
        HomePageTest.tap(home, R.id.linear_MyProfile);
        return open(ProfilePage.class);
    }

    static Dialog openDialog(ProfilePage profile, int opener) {
        profile.findViewById(opener).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    @Test
    public void showsTheLoggedInUser() {
        ProfilePage profile = openProfile();

        assertEquals("Ramesh Patil", text(profile, R.id.textView_Name));
        assertEquals("Security Guard", text(profile, R.id.textView_Role));
        assertEquals("House No. Gate", text(profile, R.id.housenumber));
        assertEquals("Tower A", text(profile, R.id.buildingname));
        assertEquals("9800000001", text(profile, R.id.txt_phoneP));
        assertEquals("Pune", text(profile, R.id.txt_citynameP));
        assertEquals("111122223333", text(profile, R.id.txt_aadharP));
    }

    @Test
    public void editProfileSendsTheChanges() {
        ProfilePage profile = openProfile();
        Dialog edit = openDialog(profile, R.id.text_addProfile);
        type(edit, R.id.edit_FirstName, "Suresh");
        type(edit, R.id.edit_Phone, "9800000099");
        edit.findViewById(R.id.submitUpdatesProfile).performClick();

        nextStarted(ProfilePage.class);
        assertEquals("Suresh", session().getString("FirstName", null));
        assertEquals("9800000099", session().getString("ContactNumber", null));
        String atService = ConnectionWeb.ValidateUser(GUARD, GUARD_PASSWORD, "UserDetails_Get_UserLoginDetails_ForMob");
        assertTrue(atService, atService.contains("\"FirstName\":\"Suresh\"") && atService.contains("\"ContactNumber\":\"9800000099\""));
    }

    @Test
    public void editProfileWithAnEmptyFieldSendsNothing() {
        ProfilePage profile = openProfile();
        Dialog edit = openDialog(profile, R.id.text_addProfile);
        type(edit, R.id.edit_Email, "");
        int sent = service.requests();
        edit.findViewById(R.id.submitUpdatesProfile).performClick();

        assertEquals("Please fill Email", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, service.requests());
    }

    @Test
    public void resetPasswordNeedsThePreviousOne() {
        ProfilePage profile = openProfile();
        Dialog reset = openDialog(profile, R.id.linear_resetPassword);
        type(reset, R.id.edit_PreviousPassword, "wrong");
        type(reset, R.id.edit_NewPassword, "newpass9");
        reset.findViewById(R.id.submitUpdatesPassword).performClick();
        assertEquals("Previous password not match !", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.edit_PreviousPassword, GUARD_PASSWORD);
        reset.findViewById(R.id.submitUpdatesPassword).performClick();
        nextStarted(ProfilePage.class);
        assertEquals(REFUSED, ConnectionWeb.ValidateUser(GUARD, GUARD_PASSWORD, "UserDetails_Get_UserLoginDetails_ForMob"));
        assertTrue(ConnectionWeb.ValidateUser(GUARD, "newpass9", "UserDetails_Get_UserLoginDetails_ForMob").startsWith("[{"));
    }

    @Test
    public void profileLogoutEmptiesTheSessionAndOpensLogin() {
        ProfilePage profile = openProfile();
        profile.findViewById(R.id.linear_logout).performClick();

        nextStarted(LoginActivity.class);
        assertTrue(session().getAll().isEmpty());
    }
}
