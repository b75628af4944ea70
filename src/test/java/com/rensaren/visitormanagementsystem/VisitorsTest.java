/*
 * Exercises the visitor screens under Robolectric, signed in as a resident. It covers adding a
 * visit with its form checks, a daily pass, the visitor and favourite lists, dropping a list load
 * when its screen is destroyed, and the visitor details screen. Each test acts through the app,
 * then reads the service's side with direct ConnectionWeb calls or its outbox of OTP messages.
 * Tests use waitFor wherever a list, fragment or toast appears only after background work.
 */
package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class VisitorsTest extends AppTest {

    /**
     * The logged-in resident's id from the session, passed as UserDetailsID to the service's
     * visitor list calls.
     */
    static String ownerId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("UserDetailsID", null);
    }

    /** The visits of the guard's building, as the guard's screen fetches them. */
    static String visits(String checkDetailsFor) {
        // Only the society comes from the session, so the visit looked for may be anywhere in that
        // society.
        return ConnectionWeb.VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob(
                RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("SocietyMasterID", null),
                null, null, checkDetailsFor, "VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob");
    }

    @Test
    public void addVisitorChecksTheFormAndSendsTheVisit() {
        HomePage home = ownerHome("asha");
        InsertVisitorDetailsByUser form = openAddVisitor(home);
        // The visitor type spinner must be filled before the form is used.
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinner_visitortype)).getCount());
        // Taking the count here lets the check after the two refused submits prove that neither of
        // them sent anything.
        int sent = service.requests();

        form.findViewById(R.id.btn_submitVisitor).performClick();
        // An empty form is refused first on the name; the toast texts carry their leading and
        // trailing spaces, and those must match exactly.
        assertEquals(" Please fill name", ShadowToast.getTextOfLatestToast());
        fillVisitor(form, "Ravi", "9822001122");
        // An address without an "@" must be refused as an invalid email.
        type(form, R.id.edit_visitoremail, "ravi.mail.example");
        form.findViewById(R.id.btn_submitVisitor).performClick();
        assertEquals(" Please fill valid Email", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, service.requests());

        type(form, R.id.edit_visitoremail, "ravi@mail.example");
        // The service answers a stored visit time in its OUT pattern. A visit today at 14:30
        // therefore comes back as today's date followed by "T14:30:00+05:30", which the check
        // below builds from LocalDate.now().
        type(form, R.id.edit_visittimeonly, "14:30");
        form.findViewById(R.id.btn_submitVisitor).performClick();
        nextStarted(HomePage.class);
        assertEquals(" Data Inserted Successfully ", ShadowToast.getTextOfLatestToast());
        // The OTP is the last message the service queued for the visitor's phone. It must be
        // exactly four digits, and the same code must be stored on the visit.
        String otp = service.lastMessageTo("9822001122");
        assertTrue(otp, otp.matches("\\d{4}"));
        String visit = visits(null);
        assertTrue(visit, visit.contains("\"VisitDate\":\"" + LocalDate.now() + "T14:30:00+05:30\"")
                && visit.contains("\"VisitOTP\":\"" + otp + "\"") && visit.contains("\"VisitorName\":\"Ravi\""));
    }

    @Test
    public void dailyPassNeedsATillDate() {
        HomePage home = ownerHome("asha");
        InsertVisitorDetailsByUser form = openAddVisitor(home);
        fillVisitor(form, "Meena", "9822003344");
        // Ticking the pass box must show the till-date row, and a submit without a till date must
        // be refused.
        form.findViewById(R.id.check_pass).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linear_tilldate).getVisibility());
        form.findViewById(R.id.btn_submitVisitor).performClick();
        assertEquals(" Please fill Till Date", ShadowToast.getTextOfLatestToast());

        // The till date is set 30 days ahead. Both ends of the pass are then expected at the typed
        // 08:15, today for ValidFrom and the till date for ValidTo.
        LocalDate till = LocalDate.now().plusDays(30);
        pickDate(form, R.id.edit_visitdateonly2, till);
        type(form, R.id.edit_visittimeonly, "08:15");
        form.findViewById(R.id.btn_submitVisitor).performClick();
        nextStarted(HomePage.class);
        // Passes are read by society with a null building. PASS-0001 is the number the service
        // gives the first pass it stores, so this must be the first pass it has seen.
        String passes = ConnectionWeb.VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForSingleData(
                form.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("SocietyMasterID", null), null,
                "GetPassVisitorDetails_BySocietyID_BuildinfID");
        assertTrue(passes, passes.contains("\"ValidFrom\":\"" + LocalDate.now() + "T08:15:00+05:30\"")
                && passes.contains("\"ValidTo\":\"" + till + "T08:15:00+05:30\"") && passes.contains("\"PassNumber\":\"PASS-0001\""));
    }

    @Test
    public void myVisitorsListsTheOwnersVisitors() {
        HomePage home = ownerHome("asha");
        HomePageTest.tap(home, R.id.linear_visitorlist);
        open(VisitorListForUserActivity.class);
        // With no visitor yet the service answers an empty list, and the screen must show the
        // "Sorry No Data" alert.
        alert("Sorry No Data");

        addVisitor(home, "Ravi", "9822001122", null);
        addVisitor(home, "Meena", "9822003344", null);
        // The drawer entry opens the same list activity. Both visitors must show, in the order
        // they were added, so Meena is the second row.
        HomePageTest.pick(home, R.id.nav_myvisitors);
        VisitorListForUserActivity list = open(VisitorListForUserActivity.class);
        ListView rows = list.findViewById(R.id.listofmyvisitors);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("My Visitors", text(list, R.id.title));
        assertEquals("Meena", text(row(rows, 1), R.id.text_visitorName));
    }

    @Test
    public void leavingTheListBeforeItLoadsDropsTheLoad() {
        HomePage home = ownerHome("asha");
        HomePageTest.tap(home, R.id.linear_visitorlist);
        // Background tasks go to a paused executor, so the list's load is queued but can't run
        // until runAll.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The intent the tap started is used to build the activity. setup runs it through create
        // and resume, which begins the load and shows progressDialog.
        ActivityController<VisitorListForUserActivity> list = Robolectric.buildActivity(VisitorListForUserActivity.class,
                nextStarted(VisitorListForUserActivity.class)).setup();
        assertTrue(list.get().progressDialog.isShowing());

        // Destroying the screen before the load finishes must close the progress dialog.
        list.destroy();
        assertFalse(list.get().progressDialog.isShowing());
        // The queued load now runs, and its result is delivered on the main looper. No AlertDialog
        // may be left showing, so a load that ends after destroy must not show its alert.
        background.runAll();
        ShadowLooper.idleMainLooper();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof android.app.AlertDialog && shown.isShowing());
        }
    }

    @Test
    public void favouritesListOnlyFavouritesAndATapOpensTheVisitorOnce() {
        HomePage home = ownerHome("asha");
        addVisitor(home, "Ravi", "9822001122", null);
        addVisitor(home, "Meena", "9822003344", null);
        // The regex keeps one VisitorsDetailsID: the one whose record, before its closing brace,
        // mentions Meena. The greedy leading .* picks the last such id, and everything else is
        // dropped. For [{"VisitorsDetailsID":"a",…"Ravi"…},{"VisitorsDetailsID":"b",…"Meena"…}] it
        // yields b.
        String meena = ConnectionWeb.VisitorListGetVisitorListForUser(ownerId(), "VisitorDetails_GetVisitorDetails_ForMob")
                .replaceAll(".*\"VisitorsDetailsID\":\"([^\"]+)\"[^}]*Meena.*", "$1");
        // Only Meena is marked as favourite, straight at the service, so the favourite list must
        // show her alone.
        assertTrue(ConnectionWeb.UpdateIsFavourite("true", meena, ownerId(), "VisitorDetails_Update_IsFavourite_VisitorDetails_ForMob"));

        HomePageTest.pick(home, R.id.nav_send);
        VisitorListForUserActivity favourites = open(VisitorListForUserActivity.class);
        ListView rows = favourites.findViewById(R.id.listofmyvisitors);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Meena", text(row(rows, 0), R.id.text_visitorName));

        // The home page's second tab shows its list in a fragment. The first wait covers the
        // fragment being swapped in, and the second covers its list loading.
        HomePageTest.tap(home, R.id.action_item2);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ItemTwoFragment);
        ListView tab = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView().findViewById(R.id.listofmyvisitors);
        waitFor(() -> tab.getAdapter().getCount() == 1);
        row(tab, 0).performClick();
        // The tap must start the details screen for Meena's id. The null check then proves the
        // same tap started no second activity.
        assertEquals(meena, nextStarted(VisitorFullDetailsForUser.class).getStringExtra("VisitorsDetailsID"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void visitorDetailsToggleTheFavouriteBookAVisitAndEdit() {
        HomePage home = ownerHome("asha");
        addVisitor(home, "Ravi", "9822001122", null);
        HomePageTest.tap(home, R.id.linear_visitorlist);
        VisitorListForUserActivity list = open(VisitorListForUserActivity.class);
        ListView rows = list.findViewById(R.id.listofmyvisitors);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        row(rows, 0).performClick();
        VisitorFullDetailsForUser details = open(VisitorFullDetailsForUser.class);
        // Opening the details must start nothing further.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Ravi", text(details, R.id.txt_name));
        assertEquals("9822001122", text(details, R.id.txt_phone));

        // Each tap toggles the favourite at the service and tints the heart: red once marked,
        // transparent once removed. Each wait is on the toast, and the color and the favourite
        // list are checked only after it.
        ImageButton heart = details.findViewById(R.id.btn_fav);
        heart.performClick();
        waitFor(() -> " Favourite Done  ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ContextCompat.getColor(details, R.color.colorRed), ((PorterDuffColorFilter) heart.getColorFilter()).getColor());
        assertTrue(ConnectionWeb.VisitorListGetVisitorListForUser(ownerId(), "VisitorsDetails_Get_MyFavourite_VisitorsDetails_ForMob").contains("Ravi"));
        heart.performClick();
        waitFor(() -> " Remove as favourite".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ContextCompat.getColor(details, R.color.colorTransparent), ((PorterDuffColorFilter) heart.getColorFilter()).getColor());
        assertFalse(ConnectionWeb.VisitorListGetVisitorListForUser(ownerId(), "VisitorsDetails_Get_MyFavourite_VisitorsDetails_ForMob").contains("Ravi"));

        // Booking from the details dialog at 18:45 must return to the home page and add a visit
        // for today at that time.
        details.findViewById(R.id.btn_markVisitor).performClick();
        Dialog booking = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) booking.findViewById(R.id.edit_visittimeonly2)).setText("18:45");
        booking.findViewById(R.id.btn_ConfirmInsert).performClick();
        nextStarted(HomePage.class);
        assertTrue(visits(null).contains("\"VisitDate\":\"" + LocalDate.now() + "T18:45:00+05:30\""));

        // Edit opens the add-visitor form filled with the visitor's saved name and email.
        details.findViewById(R.id.btn_editandinsert).performClick();
        InsertVisitorDetailsByUser edit = open(InsertVisitorDetailsByUser.class);
        assertEquals("Ravi", text(edit, R.id.edit_visitorname));
        assertEquals("ravi@mail.example", text(edit, R.id.edit_visitoremail));
    }
}
