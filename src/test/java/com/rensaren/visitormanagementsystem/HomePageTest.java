/*
 * Checks that the home page adapts to the logged-in role. The guard sees the gate and pass tiles
 * and their drawer item; an owner sees the add-visitor, visitor-list and profile screens plus
 * three bottom tabs. The drawer's logout clears the session, and the background picture loads
 * without holding up the screen. pick calls the activity's own item handler directly, and tap lets
 * queued main-thread work run before clicking, so each step starts from a settled screen.
 */
package com.rensaren.visitormanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageTest extends AppTest {

    static Menu drawer(HomePage home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    static void pick(HomePage home, int item) {
        // Calls the handler with the menu item directly instead of opening the drawer, so the
        // item's visibility does not matter here.
        home.onNavigationItemSelected(drawer(home).findItem(item));
    }

    static void tap(HomePage home, int view) {
        ShadowLooper.idleMainLooper();
        home.findViewById(view).performClick();
    }

    @Test
    public void guardSeesTheGuardsTilesAndDrawer() {
        HomePage home = logIn(GUARD, GUARD_PASSWORD);
        ShadowLooper.idleMainLooper();

        // Owner-only drawer items and tiles are hidden for the guard, while the gate item and its
        // card show.
        assertFalse(drawer(home).findItem(R.id.nav_gallery).isVisible());
        assertFalse(drawer(home).findItem(R.id.nav_myvisitors).isVisible());
        assertFalse(drawer(home).findItem(R.id.nav_send).isVisible());
        assertTrue(drawer(home).findItem(R.id.nav_manage).isVisible());
        assertEquals(View.GONE, home.findViewById(R.id.navigation).findViewById(R.id.action_item2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linear1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_view23).getVisibility());

        tap(home, R.id.linear_Visitors);
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);
        tap(home, R.id.linear_Dailyvisitors);
        nextStarted(DailyPassVisitors.class);
        pick(home, R.id.nav_manage);
        // The drawer's manage item opens the same gate screen as the tile.
        nextStarted(VisitorDetailsToSecuirtyGaurdActivity.class);
    }

    @Test
    public void ownerSeesTheOwnersScreensAndTabs() {
        HomePage home = ownerHome("asha");
        ShadowLooper.idleMainLooper();

        assertFalse(drawer(home).findItem(R.id.nav_manage).isVisible());
        assertTrue(drawer(home).findItem(R.id.nav_send).isVisible());
        assertEquals(View.GONE, home.findViewById(R.id.card_view23).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card_vicew231).getVisibility());

        tap(home, R.id.linear_visitorinsert);
        nextStarted(InsertVisitorDetailsByUser.class);
        tap(home, R.id.linear_visitorlist);
        nextStarted(VisitorListForUserActivity.class);
        tap(home, R.id.linear_MyProfile);
        nextStarted(ProfilePage.class);
        pick(home, R.id.nav_gallery);
        nextStarted(InsertVisitorDetailsByUser.class);
        pick(home, R.id.nav_myvisitors);
        // Both drawer items open the same visitor list; only the favourites item adds the
        // "myfavourite" extra.
        assertFalse(nextStarted(VisitorListForUserActivity.class).hasExtra("myfavourite"));
        pick(home, R.id.nav_send);
        assertTrue(nextStarted(VisitorListForUserActivity.class).hasExtra("myfavourite"));

        tap(home, R.id.action_item2);
        // The bottom tabs swap fragments in frame_layout, and a fragment commit runs later on the
        // looper, hence the wait.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ItemTwoFragment);
        tap(home, R.id.action_item3);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ItemThreeFragment);
        tap(home, R.id.action_item1);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ItemOneFragment);
    }

    @Test
    public void drawerLogoutEmptiesTheSessionAndOpensLogin() {
        HomePage home = logIn(GUARD, GUARD_PASSWORD);
        // nav_share is the logout item.
        pick(home, R.id.nav_share);

        nextStarted(LoginActivity.class);
        // Every key in the "Login" preferences must be gone after logout.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void homeOpensWithoutWaitingForTheBackgroundPicture() throws IOException {
        // a picture server that takes the request and answers nothing for three seconds, then hangs up
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A daemon timer closes the listening socket after three seconds; the socket never
        // accepts, so any connection made to it waits until then.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    slow.close();
                } catch (IOException ignored) {
                }
            }
        }, 3000);
        submitLogin(GUARD, GUARD_PASSWORD);
        Intent opened = nextStarted(HomePage.class);
        // Written after login and before the home page is built, so its background load targets
        // the slow socket.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("MediaFullsizeAddress", "http://127.0.0.1:" + slow.getLocalPort() + "/http://media.example/back.jpg").commit();

        long start = System.currentTimeMillis();
        HomePage home = Robolectric.buildActivity(HomePage.class, opened).setup().get();
        // The screen must be set up in under two seconds although the socket holds the request for
        // three, so the picture cannot be fetched on the main thread during setup.
        assertTrue(System.currentTimeMillis() - start < 2000);
        // A bitmap background must still arrive later, within waitFor's fifteen-second limit.
        waitFor(() -> home.findViewById(R.id.mainRelativeLayout).getBackground() instanceof BitmapDrawable);
    }
}
