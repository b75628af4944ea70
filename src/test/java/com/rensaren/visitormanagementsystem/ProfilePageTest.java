/*
 * Drives the profile screen under Robolectric after logging in as the guard. It covers the details
 * shown, the edit-profile and reset-password dialogs, logout, and picking a new picture. Each test
 * reaches the screen through the home page with openProfile, then acts on views of the activity or
 * of the latest shown dialog. Outcomes are checked in three places: the next started activity, the
 * "Login" shared preferences, and the answers the service gives to fresh ConnectionWeb calls.
 */
package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class ProfilePageTest extends AppTest {

    /**
     * The tap on the home page's profile entry must come before open, which is handed the class of
     * the activity that tap is expected to start.
     */
    static ProfilePage openProfile() {
        HomePage home = logIn(GUARD, GUARD_PASSWORD);
        HomePageTest.tap(home, R.id.linear_MyProfile);
        return open(ProfilePage.class);
    }

    /**
     * Returns whatever dialog Robolectric showed last, so nothing else may show a dialog between
     * the click and the lookup.
     */
    static Dialog openDialog(ProfilePage profile, int opener) {
        profile.findViewById(opener).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The field must be an EditText inside the dialog, or the cast throws.
     */
    static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    /**
     * The preferences where, as these tests expect, the app keeps the logged-in user's details
     * after login and clears them on logout.
     */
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
        // Only first name and phone are changed; the other fields keep what the dialog was filled
        // with, so the submit passes the form checks.
        edit.findViewById(R.id.submitUpdatesProfile).performClick();

        // Submitting restarts the profile screen, and that is checked before the session and the
        // service are read.
        nextStarted(ProfilePage.class);
        assertEquals("Suresh", session().getString("FirstName", null));
        assertEquals("9800000099", session().getString("ContactNumber", null));
        // A fresh login call returns the user's row as JSON, so the change is seen as stored at
        // the service, not only in the local session.
        String atService = ConnectionWeb.ValidateUser(GUARD, GUARD_PASSWORD, "UserDetails_Get_UserLoginDetails_ForMob");
        assertTrue(atService, atService.contains("\"FirstName\":\"Suresh\"") && atService.contains("\"ContactNumber\":\"9800000099\""));
    }

    @Test
    public void editProfileWithAnEmptyFieldSendsNothing() {
        ProfilePage profile = openProfile();
        Dialog edit = openDialog(profile, R.id.text_addProfile);
        type(edit, R.id.edit_Email, "");
        // Taking the request count just before the tap lets the last assertion prove that the
        // empty Email stopped the submit before anything was sent.
        int sent = service.requests();
        edit.findViewById(R.id.submitUpdatesProfile).performClick();

        assertEquals("Please fill Email", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, service.requests());
    }

    @Test
    public void resetPasswordNeedsThePreviousOne() {
        ProfilePage profile = openProfile();
        Dialog reset = openDialog(profile, R.id.linear_resetPassword);
        // A wrong previous password must be refused with a toast; the same dialog is then filled
        // again with the right one.
        type(reset, R.id.edit_PreviousPassword, "wrong");
        type(reset, R.id.edit_NewPassword, "newpass9");
        reset.findViewById(R.id.submitUpdatesPassword).performClick();
        assertEquals("Previous password not match !", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.edit_PreviousPassword, GUARD_PASSWORD);
        reset.findViewById(R.id.submitUpdatesPassword).performClick();
        nextStarted(ProfilePage.class);
        // After the change, the old password no longer logs in, and the new one returns a row
        // list, which starts with "[{".
        assertEquals(REFUSED, ConnectionWeb.ValidateUser(GUARD, GUARD_PASSWORD, "UserDetails_Get_UserLoginDetails_ForMob"));
        assertTrue(ConnectionWeb.ValidateUser(GUARD, "newpass9", "UserDetails_Get_UserLoginDetails_ForMob").startsWith("[{"));
    }

    @Test
    public void profileLogoutEmptiesTheSessionAndOpensLogin() {
        ProfilePage profile = openProfile();
        // Logout must both start LoginActivity and leave the "Login" preferences with no keys at
        // all.
        profile.findViewById(R.id.linear_logout).performClick();

        nextStarted(LoginActivity.class);
        assertTrue(session().getAll().isEmpty());
    }

    @Test
    public void pickedPictureShowsInTheProfile() throws Exception {
        ProfilePage profile = openProfile();
        ImageView picture = profile.findViewById(R.id.myprofileimage);
        picture.performClick();
        // Tapping the picture shows a dialog holding the full-size image view, and that dialog is
        // the latest one shown.
        ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.fullimage);
        // the user has no picture at the service: both placeholders give way to the error image
        Drawable[] loading = {picture.getDrawable(), full.getDrawable()};
        // Keeping the first drawables lets the wait end only once both views have changed. This
        // way, a late error image can't replace the picked picture after it is set below.
        waitFor(() -> picture.getDrawable() != loading[0] && full.getDrawable() != loading[1]);

        // Storage is reported as mounted before the tap, so the app sees it mounted when it
        // handles the tap that must start the gallery pick.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        full.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // A 3x2 bitmap, blue except for a red pixel at (2,1), the bottom-right corner. The size
        // and pixel checks below can then tell it from a placeholder or a scaled copy.
        Bitmap chosen = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        chosen.eraseColor(Color.BLUE);
        chosen.setPixel(2, 1, Color.RED);
        File file = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            chosen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric delivers the result to the pending pick request, with a file Uri to the PNG
        // just written to the cache directory.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs the main looper so that work posted while handling the result is done before the
        // views are read.
        ShadowLooper.idleMainLooper();

        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(2, 1));
        // The full-size view must show the same bitmap as the profile picture.
        assertEquals(shown, ((BitmapDrawable) full.getDrawable()).getBitmap());
    }
}
