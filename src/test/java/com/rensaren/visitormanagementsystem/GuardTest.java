/*
 * Exercises the security guard's screens end to end. An owner account is signed up and adds
 * visitors through the app; the service then sends each visitor an OTP, which the tests read back
 * with lastMessageTo. The guard logs in, searches that OTP on the gate or pass screen, confirms
 * the entry and later the exit, and then checks the tabs, cards and pass history. Times shown by
 * visits are compared as fixed-width text against a clock reading taken just before the tap.
 */
package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rensaren.visitormanagementsystem.model.FullListOfAllVisitorDetails;
import com.rensaren.visitormanagementsystem.view.FillListOfAllVisitorItems;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class GuardTest extends AppTest {

    /** An owner of the guard's building adds visitors (a till date for a pass); then the guard logs in. */
    HomePage guardAfterOwnerAdds(LocalDate passTill, String... namesAndPhones) {
        HomePage owner = ownerHome("asha");
        for (int i = 0; i < namesAndPhones.length; i += 2) {
            addVisitor(owner, namesAndPhones[i], namesAndPhones[i + 1], passTill);
        }
        return logIn(GUARD, GUARD_PASSWORD);
    }

    static VisitorDetailsToSecuirtyGaurdActivity openGate(HomePage home) {
        // tap idles the main looper before clicking.
        HomePageTest.tap(home, R.id.linear_Visitors);
        return open(VisitorDetailsToSecuirtyGaurdActivity.class);
    }

    static DailyPassVisitors openPasses(HomePage home) {
        HomePageTest.tap(home, R.id.linear_Dailyvisitors);
        return open(DailyPassVisitors.class);
    }

    /** Searches an OTP and, when found, lets the visitor in with a vehicle number. */
    static Dialog checkIn(android.app.Activity gate, int otpField, int search, String otp) {
        type(gate, otpField, otp);
        gate.findViewById(search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_Insert) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The count must equal rows exactly, so a stale count left from the previous tab keeps the
     * wait going until the list reloads.
     */
    static ListView listAfterTab(android.app.Activity gate, int tab, int list, int rows) {
        gate.findViewById(tab).performClick();
        ListView view = gate.findViewById(list);
        waitFor(() -> view.getAdapter().getCount() == rows);
        return view;
    }

    /** Lets a second go by on the gate's clock, and gives the time after it as the visits show it. */
    static String aSecondLater() {
        try {
            // Sleeping past a full second means the wall clock has moved on by at least one
            // second, in the same seconds-only format the visits use.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static String value(String row, String key) {
        // The greedy leading .* makes the match land on the last occurrence of the key. A string
        // without the key comes back unchanged, and because . stops at line breaks, a multi-line
        // reply would not match. For example, {"VisitInTime":"X"} with key VisitInTime gives X.
        return row.replaceAll(".*\"" + key + "\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void otpChecksAVisitorIn() {
        HomePage home = guardAfterOwnerAdds(null, "Ravi", "9822001122");
        VisitorDetailsToSecuirtyGaurdActivity gate = openGate(home);
        gate.findViewById(R.id.btn_search).performClick();
        // An empty OTP is refused with a toast before any search is made.
        assertEquals("Please fill OTP", ShadowToast.getTextOfLatestToast());
        type(gate, R.id.edit_otp, "55555");
        gate.findViewById(R.id.btn_search).performClick();
        alert("OTP not found !");

        // The OTP is whatever the service last sent to that phone when the visitor was added.
        String otp = service.lastMessageTo("9822001122");
        Dialog confirm = checkIn(gate, R.id.edit_otp, R.id.btn_search, otp);
        View shown = confirm.getWindow().getDecorView();
        assertEquals("Visitor : Ravi", text(shown, R.id.text_Vname));
        assertEquals("Owner : Asha Kulkarni", text(shown, R.id.text_Ownername));
        assertEquals("Visitor No. 9822001122", text(shown, R.id.text_Vmobile));
        assertEquals("Purpose : Parcel", text(shown, R.id.text_Vpurpose));
        assertEquals("OTP " + otp, text(shown, R.id.text_Otp));
        // The visit date must begin with today's date followed by a space.
        assertTrue(text(shown, R.id.text_Vdate).startsWith("Visit Date : " + LocalDate.now() + " "));
        ((android.widget.EditText) confirm.findViewById(R.id.edit_Vehiclenumber)).setText("MH12AB1234");
        // Taken before the insert click, so the recorded in-time must be at or after it; for
        // example, T10:00:05 against T10:00:04 compares correctly as text because both strings
        // have the same width.
        String tapped = aSecondLater();
        confirm.findViewById(R.id.btn_Insert).performClick();

        // Confirming a visit restarts the gate screen, and that start must be consumed before the
        // next open.
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);
        assertEquals(" Entered Done  ", ShadowToast.getTextOfLatestToast());
        String entered = VisitorsTest.visits("Entry");
        assertTrue(entered, entered.contains("\"VehicleNumber\":\"MH12AB1234\"") && entered.contains("\"VisitorName\":\"Ravi\""));
        assertTrue(entered, value(entered, "VisitInTime").compareTo(tapped) >= 0);
    }

    @Test
    public void otpReplyThatIsNoVisitIsNotFound() throws IOException {
        // Only the OTP lookup returns non-JSON text, so both the gate and the pass screen must
        // treat it as not found.
        answerWith("VisitorsDetails_Get_VisitorsDetails_By_OTP_ForMob_BySociety", "Service unavailable");
        HomePage home = logIn(GUARD, GUARD_PASSWORD);
        VisitorDetailsToSecuirtyGaurdActivity gate = openGate(home);
        type(gate, R.id.edit_otp, "4821");
        gate.findViewById(R.id.btn_search).performClick();
        // alert only matches dialogs still showing, so dismissing this one means the next call can
        // only find the pass screen's own alert.
        alert("OTP not found !").dismiss();

        DailyPassVisitors passes = openPasses(home);
        type(passes, R.id.edit_otp_daily, "4821");
        passes.findViewById(R.id.btn_search_daily).performClick();
        alert("OTP not found !");
        // No dialog shown during the test may be a confirmation dialog, so neither screen offered
        // a check-in.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown.findViewById(R.id.btn_Insert) == null);
        }
    }

    @Test
    public void exitTabLetsEnteredVisitorsOut() {
        HomePage home = guardAfterOwnerAdds(null, "Ravi", "9822001122", "Meena", "9822003344");
        VisitorDetailsToSecuirtyGaurdActivity gate = openGate(home);
        // Only the first of the two visitors is checked in, so the exit tab must list exactly one
        // row.
        checkIn(gate, R.id.edit_otp, R.id.btn_search, service.lastMessageTo("9822001122")).findViewById(R.id.btn_Insert).performClick();
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);

        ListView inside = listAfterTab(gate, R.id.tvExit, R.id.listOfVisitors, 1);
        View ravi = row(inside, 0);
        assertEquals("Ravi", text(ravi, R.id.vName));
        assertEquals(View.VISIBLE, ravi.findViewById(R.id.btn_exit).getVisibility());
        ravi.findViewById(R.id.btn_exit).performClick();
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);
        assertEquals(" Exited Done  ", ShadowToast.getTextOfLatestToast());

        // With the only visitor gone, the exit tab's reload comes back empty and shows the no-data
        // alert.
        gate.findViewById(R.id.tvExit).performClick();
        alert("Sorry No Data");
    }

    @Test
    public void allTabShowsEachVisitsStatusAndTheResidentsCard() {
        HomePage home = guardAfterOwnerAdds(null, "Ravi", "9822001122", "Meena", "9822003344", "Kiran", "9822005566");
        VisitorDetailsToSecuirtyGaurdActivity gate = openGate(home);
        checkIn(gate, R.id.edit_otp, R.id.btn_search, service.lastMessageTo("9822003344")).findViewById(R.id.btn_Insert).performClick();
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);
        checkIn(gate, R.id.edit_otp, R.id.btn_search, service.lastMessageTo("9822005566")).findViewById(R.id.btn_Insert).performClick();
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);
        // Of the three visitors, one never checks in, and of the two inside, the one at row 1
        // leaves, so the all tab must show one row of each status.
        row(listAfterTab(gate, R.id.tvExit, R.id.listOfVisitors, 2), 1).findViewById(R.id.btn_exit).performClick();
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);

        ListView all = listAfterTab(gate, R.id.tvAll, R.id.listOfVisitors, 3);
        assertEquals("Pending Status", text(row(all, 0), R.id.status_text));
        assertEquals(" Entered", text(row(all, 1), R.id.status_text));
        assertEquals(" Exited", text(row(all, 2), R.id.status_text));

        // Tapping a row's profile image opens the resident's card as a dialog.
        row(all, 0).findViewById(R.id.profileimage).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Asha", text(card, R.id.txt_name_user));
        assertEquals("H.No. B-204", text(card, R.id.housenumber));
        assertEquals("Not staff", text(card, R.id.isstaff));
        assertEquals("Tower A", text(card, R.id.txt_purpose_buildingname));
    }

    @Test
    public void passOtpChecksTodaysVisitInAndTheExitTabLetsItOut() {
        // The pass stays valid up to seven days from today.
        HomePage home = guardAfterOwnerAdds(LocalDate.now().plusDays(7), "Meena", "9822003344");
        DailyPassVisitors passes = openPasses(home);
        Dialog confirm = checkIn(passes, R.id.edit_otp_daily, R.id.btn_search_daily, service.lastMessageTo("9822003344"));
        assertEquals("Visitor : Meena", text(confirm.getWindow().getDecorView(), R.id.text_Vname));
        confirm.findViewById(R.id.btn_Insert).performClick();
        nextStarted(DailyPassVisitors.class);
        assertEquals(" Entered Done  ", ShadowToast.getTextOfLatestToast());

        View meena = row(listAfterTab(passes, R.id.tvExit_daily, R.id.listOfVisitors_daily, 1), 0);
        assertEquals("Meena", text(meena, R.id.vName));
        String tapped = aSecondLater();
        meena.findViewById(R.id.btn_exit).performClick();
        nextStarted(DailyPassVisitors.class);
        assertEquals(" Exited Done  ", ShadowToast.getTextOfLatestToast());
        // Reads the pass visits straight from the service, using the society ID the login stored,
        // to see the out-time the screen does not show.
        String visits = ConnectionWeb.VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob(
                passes.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("SocietyMasterID", null), null, null, null,
                "VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForPassVisitors");
        assertTrue(visits, value(visits, "VisitOutTime").compareTo(tapped) >= 0);
        passes.findViewById(R.id.tvExit_daily).performClick();
        alert("Sorry No Data");
    }

    @Test
    public void allPassesShowTheirNumberAndValidityAndOpenTheirVisits() throws JSONException {
        LocalDate till = LocalDate.now().plusDays(7);
        HomePage home = guardAfterOwnerAdds(till, "Meena", "9822003344");
        DailyPassVisitors passes = openPasses(home);
        checkIn(passes, R.id.edit_otp_daily, R.id.btn_search_daily, service.lastMessageTo("9822003344"))
                .findViewById(R.id.btn_Insert).performClick();
        nextStarted(DailyPassVisitors.class);

        // The pass row shows its number and a validity that begins with the till date followed by
        // a space.
        View pass = row(listAfterTab(passes, R.id.tvAll_daily, R.id.listOfVisitors_daily, 1), 0);
        assertEquals("PASS-0001", text(pass, R.id.passnumber));
        assertTrue(text(pass, R.id.vDatetime2).startsWith(till + " "));
        // Tapping the status text starts the history screen with the pass's VisitorDetailsID,
        // which open passes along.
        pass.findViewById(R.id.status_text).performClick();
        FullDetailsOfVisitorOfDailyPass history = open(FullDetailsOfVisitorOfDailyPass.class);
        ListView visits = history.findViewById(R.id.listOfVisitors);
        waitFor(() -> visits.getAdapter().getCount() == 1);
        View visit = row(visits, 0);
        assertEquals("Meena", text(visit, R.id.text_visitorName));
        assertTrue(text(visit, R.id.text_VisitDate).startsWith(LocalDate.now() + " "));
        assertTrue(text(visit, R.id.text_VisitInTime).startsWith(LocalDate.now() + " "));
        // The visit is still in progress, so its out-time is blank.
        assertEquals("", text(visit, R.id.text_VisitOutTime));

        // a row last bound to a visit that has ended, reused for this one, shows no end either
        ((FillListOfAllVisitorItems) visit).setContent(new FullListOfAllVisitorDetails(
                "{\"VisitorName\":\"Ravi\",\"VisitInTime\":\"2026-12-01T10:00:00+05:30\",\"VisitOutTime\":\"2026-12-01T11:00:00+05:30\"}"));
        // Passing the same view as convertView makes the adapter rebind it rather than inflate a
        // new row.
        visits.getAdapter().getView(0, visit, visits);
        assertEquals("", text(visit, R.id.text_VisitOutTime));
    }
}
