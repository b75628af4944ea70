/*
 * Base class for the Robolectric tests. Each test gets a fresh VisitorService, and ConnectionWeb's
 * static address is pointed at it before any screen opens. The helpers drive screens through real
 * clicks, then pump the main looper while the app's AsyncTasks run on real worker threads.
 * nextStarted takes each started screen's intent from the application's queue, so every start a
 * test causes must be consumed in order before open can find the next one. After each test the
 * service is stopped and Picasso's shared instance is cleared.
 */
package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import visitorservice.VisitorService;

/**
 * Runs the app's screens under Robolectric against the stand-in web service, started afresh on a
 * free loopback port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Credentials the fresh service accepts; LoginActivityTest shows they log in with the role
     * Security Guard, and ownerHome signs owners up in the same building.
     */
    static final String GUARD = "guard", GUARD_PASSWORD = "guard123";
    static final String REFUSED = "00000000-0000-0000-0000-000000000000";

    /**
     * Replaced by answerWith during a test, so stopService always stops whichever instance is
     * current.
     */
    VisitorService service;

    @Before
    public void startService() throws Exception {
        // the society's phones keep Indian time, as the app's date pickers expect
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        service = new VisitorService().start(0);
        // ConnectionWeb reads this static field for every call, so it must be set before any
        // screen opens and set again whenever the service is replaced.
        ConnectionWeb.SOAP_ADDRESSREF = service.address();
    }

    @After
    public void stopService() throws ReflectiveOperationException {
        service.stop();
        // The app's process ends with the test, and Picasso's one instance with it: else the next test's
        // loads would join the ones that Robolectric's reset cut off, and never end.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    /** Swaps in a stand-in that answers the operation with that text, as a faulty service would. */
    void answerWith(String operation, String reply) throws IOException {
        // The old service is stopped first, and the new one gets its own free port, which is why
        // the address is set again below.
        service.stop();
        service = new VisitorService() {
            @Override
            protected String answer(String name, Map<String, String> parameters) {
                // Every other operation falls through to the normal answers, so login and the
                // other screens keep working around the one faulty reply.
                return name.equals(operation) ? reply : super.answer(name, parameters);
            }
        }.start(0);
        ConnectionWeb.SOAP_ADDRESSREF = service.address();
    }

    /** Runs the main looper, its clock going on, until the condition holds, while the app's background tasks work. */
    static void waitFor(BooleanSupplier condition) {
        // A 15-second wall-clock limit; fail throws an AssertionError that ends the test.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round advances the main looper's clock by 20 ms and runs what is due, including
            // onPostExecute results posted from worker threads; the 10 ms sleep then gives those
            // threads real time to work.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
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
        // The one-element array lets the lambda store its result. getNextStartedActivity removes
        // the intent it returns, so a start left unconsumed by an earlier step would come back
        // here first and fail the class check.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Opens the screen that the app started next, as Android would. */
    static <T extends Activity> T open(Class<T> screen) {
        // Building with the started intent hands its extras to the new screen, for example
        // VisitorDetailsID; setup runs create, start and resume.
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The sign-up screen, opened from the login screen's link, with its societies and buildings loaded. */
    static SignUpActivity openSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_signup).performClick();
        SignUpActivity signUp = open(SignUpActivity.class);
        // BuildingMasterID is set only once the societies and buildings have loaded, so filling
        // the form before that could be overwritten by the load.
        waitFor(() -> signUp.BuildingMasterID != null);
        return signUp;
    }

    /** Fills the sign-up form; the first society's first building stays chosen. */
    static void fillSignUp(SignUpActivity signUp, String name, String password) {
        type(signUp, R.id.edit_housenumber, "B-204");
        type(signUp, R.id.edit_firstname, "Asha");
        type(signUp, R.id.edit_lastname, "Kulkarni");
        type(signUp, R.id.edit_contactnumber, "9811122233");
        type(signUp, R.id.edit_email, "asha@example.org");
        type(signUp, R.id.edit_aadharnumber, "444455556666");
        type(signUp, R.id.edit_address, "Flat 204, Tower A");
        type(signUp, R.id.edit_username, name);
        type(signUp, R.id.edit_passwordN, password);
    }

    /** Signs an owner up through the app, in the guard's building, and logs them in. */
    static HomePage ownerHome(String name) {
        SignUpActivity signUp = openSignUp();
        fillSignUp(signUp, name, "secret1");
        signUp.findViewById(R.id.btn_submitVisitor).performClick();
        // Sign-up ends by starting the login screen; consuming that start here lets logIn's open
        // find the home page's start instead.
        nextStarted(LoginActivity.class);
        return logIn(name, "secret1");
    }

    /** Picks a spinner's row once the screen has stopped loading, as a user's tap would. */
    void choose(Spinner spinner, int position) {
        // quiet[0] counts rounds in a row with no new request, and quiet[1] holds the last request
        // count. For example, counts of 4, 4, 5 reset the run at 5. Ten quiet rounds, about 300
        // ms, must pass before the selection is made.
        int[] quiet = {0, service.requests()};
        waitFor(() -> {
            quiet[0] = quiet[1] == service.requests() ? quiet[0] + 1 : 0;
            quiet[1] = service.requests();
            return quiet[0] >= 10;
        });
        spinner.setSelection(position);
        // Gives the spinner's selection listener time to run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Waits for the app to show an alert with that title. */
    static AlertDialog alert(String title) {
        AlertDialog[] shown = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // String.valueOf turns a null title into "null" rather than throwing; only dialogs
                // still showing can match, so an alert dismissed earlier with the same title is
                // not found again.
                if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                    shown[0] = (AlertDialog) dialog;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** The add-visitor screen, opened from the home page's tile, with the visitor types loaded. */
    static InsertVisitorDetailsByUser openAddVisitor(HomePage home) {
        // Lets the home page's pending main-thread work run before the tile is tapped.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.linear_visitorinsert).performClick();
        InsertVisitorDetailsByUser form = open(InsertVisitorDetailsByUser.class);
        // VisitorTypeMasterID is set once the visitor types have loaded.
        waitFor(() -> form.VisitorTypeMasterID != null);
        return form;
    }

    static void fillVisitor(InsertVisitorDetailsByUser form, String name, String phone) {
        type(form, R.id.edit_visitorname, name);
        type(form, R.id.edit_visitorphone, phone);
        type(form, R.id.edit_visitoremail, name.toLowerCase() + "@mail.example");
        type(form, R.id.edit_visitoraddress, "Kothrud, Pune");
        type(form, R.id.edit_visitorpurpose, "Parcel");
    }

    /** Adds a visitor through the owner's form; a till date makes it a daily pass up to that day. */
    static void addVisitor(HomePage home, String name, String phone, LocalDate passTill) {
        InsertVisitorDetailsByUser form = openAddVisitor(home);
        fillVisitor(form, name, phone);
        if (passTill != null) {
            // Only for a pass: ticking check_pass comes before picking the till date in
            // edit_visitdateonly2.
            form.findViewById(R.id.check_pass).performClick();
            pickDate(form, R.id.edit_visitdateonly2, passTill);
        }
        form.findViewById(R.id.btn_submitVisitor).performClick();
        // Submitting returns to the home page, and that start is consumed here so the next open
        // sees later starts.
        nextStarted(HomePage.class);
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    static void pickDate(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        // Relies on the click having just opened the date picker, so that it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so a LocalDate month of 3 becomes 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row a list shows at that position. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row on each call; the row
        // is not attached to the list, but its own click listeners still work.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int view) {
        return ((TextView) parent.findViewById(view)).getText().toString();
    }

    static String text(Activity screen, int view) {
        // Looks the view up from the window's decor view, so the lookup covers the whole screen.
        return text(screen.getWindow().getDecorView(), view);
    }

    /** Types the name and password on the start screen and taps its login button. */
    static void submitLogin(String name, String password) {
        // Each call builds a new login screen, so earlier screens' field contents do not carry
        // over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, name);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in from the start screen and opens the home page. */
    static HomePage logIn(String name, String password) {
        submitLogin(name, password);
        // Fails through nextStarted if a screen other than the home page was started first.
        return open(HomePage.class);
    }
}
