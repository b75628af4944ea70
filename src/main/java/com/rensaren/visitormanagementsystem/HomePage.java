/*
 * Home screen that reads the stored login session from the "Login" shared preferences, shows the
 * user's profile picture and a downloaded background image, and adapts the side drawer and the
 * bottom bar to the stored role. onCreate copies the preference values into fields first, and only
 * then calls hideItem, which reads RoleName. The bottom bar swaps one fragment at a time into
 * frame_layout, starting with the first item. The drawer opens other activities, several of them
 * only when a UserName is stored, and one drawer item wipes the session and restarts at the login
 * screen. getBitmapFromURL does the blocking download behind the background image.
 */
package com.rensaren.visitormanagementsystem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * hideItem registers this activity as the drawer's item listener, so drawer taps arrive at
 * onNavigationItemSelected below.
 */
public class HomePage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;
    ImageView profileimageontoolbar;
    RelativeLayout mainRelativeLayout;
    /**
     * Filled once in onCreate from the Login preferences, and each stays null when its key is
     * absent. The click handlers treat a null UserName as not logged in, and the role checks treat
     * a null RoleName as no role.
     */
    String UserName = null,Password = null,UserMediaFullSizeAddress = null,RoleName = null,MediaThumbnailAddress = null,MediaFullsizeAddress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The logout branch in onNavigationItemSelected clears this same preference file, so both
        // places must use the same name.
        SharedPreferences loginSharedPrefrence = getSharedPreferences("Login",MODE_PRIVATE);

        UserName = loginSharedPrefrence.getString("UserName",null);
        RoleName = loginSharedPrefrence.getString("RoleName",null);
        MediaThumbnailAddress = loginSharedPrefrence.getString("MediaThumbnailAddress",null);
        MediaFullsizeAddress = loginSharedPrefrence. getString("MediaFullsizeAddress",null);
        UserMediaFullSizeAddress = loginSharedPrefrence.getString("UserMediaFullSizeAddress",null);
        final BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
         profileimageontoolbar = (ImageView) findViewById(R.id.profileimageontoolbar);
        ImageView myimage = (ImageView) findViewById(R.id.myimage);
        // hideItem reads RoleName, so it has to run after RoleName is assigned above; called
        // earlier, it would see null and hide nothing.
        hideItem();

        // Stored media paths may be relative to the server root
        if(UserMediaFullSizeAddress != null){
            // contains is used rather than a prefix check, so any value that holds the server
            // address anywhere is kept as is. A stored relative path such as users/a.jpg gets the
            // server address and a slash put in front of it.
            if (!UserMediaFullSizeAddress.contains("http://media.example"))
            {
                UserMediaFullSizeAddress = "http://media.example/" + UserMediaFullSizeAddress;
            }
        }
        // The background address follows the same rule as the profile image address above.
        if(MediaFullsizeAddress != null){
            if (!MediaFullsizeAddress.contains("http://media.example"))
            {
                MediaFullsizeAddress = "http://media.example/" + MediaFullsizeAddress;
            }
        }


            // A permissive policy for this thread. It stays in force afterwards; the background
            // image below is downloaded on a worker thread and does not need it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.
                    Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);



            mainRelativeLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
            // Downloaded off the main thread, on the pool so that a slow server holds up no other
            // task. A failure that raises IOException returns null from getBitmapFromURL.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    return getBitmapFromURL(MediaFullsizeAddress);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // onPostExecute runs on the main thread, which is why the layout can be
                    // touched here and not in doInBackground.
                    Drawable d2 = new BitmapDrawable(bitmap);
                    mainRelativeLayout.setBackgroundDrawable(d2);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Picasso loads asynchronously and shows the user drawable both while loading and when
            // loading fails.
            Picasso.with(this)
                    .load(UserMediaFullSizeAddress)
                    .placeholder(R.drawable.user)
                    .error(R.drawable.user)
                    .into(profileimageontoolbar);

            DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's drawer icon to the drawer layout, and syncState sets
            // the icon to match whether the drawer is open right now.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            layout.addDrawerListener(toggle);
            toggle.syncState();

            // The startup highlight marks the first item, matching the first-tab fragment
            // committed at the end of onCreate.
            bottomNavigationView.findViewById(R.id.action_item1).setBackgroundColor(Color.parseColor("#7dffffff"));
            bottomNavigationView.findViewById(R.id.action_item2).setBackgroundColor(Color.parseColor("#008080"));
            bottomNavigationView.findViewById(R.id.action_item3).setBackgroundColor(Color.parseColor("#008080"));

            // Security Guard hides the second bottom item and Owner shows it. Any other role, or
            // no role, keeps the visibility set in the layout.
            if(RoleName != null) {
                if (RoleName.equalsIgnoreCase("Security Guard")) {
                    bottomNavigationView.findViewById(R.id.action_item2).setVisibility(View.GONE);
                } else if (RoleName.equalsIgnoreCase("Owner")) {
                    bottomNavigationView.findViewById(R.id.action_item2).setVisibility(View.VISIBLE);
                }
            }

        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Fragment selectedFragment = null;
                        // Each case gives the tapped item the highlight colour and the other two
                        // the plain colour, the same pairing used at startup, then creates that
                        // tab's fragment.
                        switch (item.getItemId()) {
                            case R.id.action_item1:
                                bottomNavigationView.findViewById(R.id.action_item1).setBackgroundColor(Color.parseColor("#7dffffff"));
                                bottomNavigationView.findViewById(R.id.action_item2).setBackgroundColor(Color.parseColor("#008080"));
                                bottomNavigationView.findViewById(R.id.action_item3).setBackgroundColor(Color.parseColor("#008080"));
                                selectedFragment = ItemOneFragment.newInstance();
                                break;
                            case R.id.action_item2:
                                bottomNavigationView.findViewById(R.id.action_item1).setBackgroundColor(Color.parseColor("#008080"));
                                bottomNavigationView.findViewById(R.id.action_item2).setBackgroundColor(Color.parseColor("#7dffffff"));
                                bottomNavigationView.findViewById(R.id.action_item3).setBackgroundColor(Color.parseColor("#008080"));
                                selectedFragment = ItemTwoFragment.newInstance();
                                break;
                            case R.id.action_item3:
                                bottomNavigationView.findViewById(R.id.action_item1).setBackgroundColor(Color.parseColor("#008080"));
                                bottomNavigationView.findViewById(R.id.action_item2).setBackgroundColor(Color.parseColor("#008080"));
                                bottomNavigationView.findViewById(R.id.action_item3).setBackgroundColor(Color.parseColor("#7dffffff"));
                                selectedFragment = ItemThreeFragment.newInstance();
                                break;
                        }
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // replace removes whatever fragment is in frame_layout, so only one tab
                        // fragment exists at a time. No back stack entry is added, so Back does
                        // not return to the previous tab.
                        transaction.replace(R.id.frame_layout,selectedFragment);
                        transaction.commit();
                        // Returning true tells the bar to show the tapped item as selected.
                        return true;
                    }
                });
        // Shows the first tab on launch. When the activity is recreated, this also replaces any
        // restored fragment with a fresh first-tab instance.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout,ItemOneFragment.newInstance());
        transaction.commit();

        profileimageontoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null UserName means no session was stored, so the tap leads to the login
                // screen instead of the profile.
                if (UserName != null) {
                    Intent profileIntent = new Intent(getApplicationContext(), ProfilePage.class);
                    startActivity(profileIntent);
                }
                else
                {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }

            }
        });

    }
    /**
     * Besides hiding items, this sets the drawer's item listener, so it must run in onCreate
     * before any drawer tap. A Security Guard loses the gallery, my-visitors and send items, an
     * Owner loses manage, and any other role keeps the full menu.
     */
    private void hideItem()
    {
        navigationView = (NavigationView)findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu nav_Menu = navigationView.getMenu();

        if(RoleName != null) {
            if (RoleName.equalsIgnoreCase("Security Guard")) {
                nav_Menu.findItem(R.id.nav_gallery).setVisible(false);
                nav_Menu.findItem(R.id.nav_myvisitors).setVisible(false);
                nav_Menu.findItem(R.id.nav_send).setVisible(false);
            } else if (RoleName.equalsIgnoreCase("Owner")) {
                nav_Menu.findItem(R.id.nav_manage).setVisible(false);
            }
        }
    }

    /**
     * The first Back press closes an open drawer. Otherwise finishAffinity finishes this activity
     * and those below it in the same task, which needs API 16 and explains the annotation, and
     * System.exit then ends the process.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finishAffinity();
            System.exit(1);
        }
    }

    /**
     * Every path, including ids that match no branch, reaches the drawer close at the end and
     * returns true, so the tapped item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            // Nothing to do for the camera item
        } else if (id == R.id.nav_gallery) {
            if (UserName != null) {
                Intent insertVisitorNavigation = new Intent(getApplicationContext(),InsertVisitorDetailsByUser.class);
                startActivity(insertVisitorNavigation);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_LONG).show();
            }
        }
        else  if (id == R.id.nav_slideshow) {
            // Unlike the toolbar image tap, this opens the profile without checking UserName.
            Intent profileIntent = new Intent(getApplicationContext(),ProfilePage.class);
            startActivity(profileIntent);

        } else if (id == R.id.nav_manage) {
            if (UserName != null) {
                Intent securityGuardFragment = new Intent(getApplicationContext(), VisitorDetailsToSecuirtyGaurdActivity.class);
                startActivity(securityGuardFragment);
            }else{
                Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_LONG).show();
            }
        }  else if (id == R.id.nav_myvisitors) {
            // Opens the same activity as the send item below, which adds an extra and checks
            // UserName first.
            Intent VisitorListActivity = new Intent(getApplicationContext(),VisitorListForUserActivity.class);
            startActivity(VisitorListActivity);
        }
        else if (id == R.id.nav_share) {
            if (UserName != null) {

                    // Removes each session key by name, and clear() then drops every key left in
                    // the file as well. apply empties the in-memory preferences at once and writes
                    // to disk in the background.
                    SharedPreferences loginsharedpreference = getSharedPreferences("Login", MODE_PRIVATE);
                    SharedPreferences.Editor loginsharedpreferenceEditor = loginsharedpreference.edit();
                    loginsharedpreferenceEditor.remove("UserDetailsID");
                    loginsharedpreferenceEditor.remove("UserPersonalDetailsID");
                    loginsharedpreferenceEditor.remove("UserName");
                    loginsharedpreferenceEditor.remove("Password");
                    loginsharedpreferenceEditor.remove("RoleMasterID");
                    loginsharedpreferenceEditor.remove("ModuleMasterID");
                    loginsharedpreferenceEditor.remove("RoleName");
                    loginsharedpreferenceEditor.remove("RoleOrder");
                    loginsharedpreferenceEditor.remove("ModuleName");
                    loginsharedpreferenceEditor.remove("SocietyMasterID");
                    loginsharedpreferenceEditor.remove("BuldingMasterID");
                    loginsharedpreferenceEditor.remove("HouseNumber");
                    loginsharedpreferenceEditor.remove("FirstName");
                    loginsharedpreferenceEditor.remove("LastName");
                    loginsharedpreferenceEditor.remove("ContactNumber");
                    loginsharedpreferenceEditor.remove("EmailID");
                    loginsharedpreferenceEditor.remove("AadharNumber");
                    loginsharedpreferenceEditor.remove("UserAddress");
                    loginsharedpreferenceEditor.remove("UserMediaFullSizeAddress");
                    loginsharedpreferenceEditor.remove("IsProprietor");
                    loginsharedpreferenceEditor.remove("IsStaff");
                    loginsharedpreferenceEditor.remove("BuildingName");
                    loginsharedpreferenceEditor.remove("BuldingNumber");
                    loginsharedpreferenceEditor.remove("SocietyName");
                    loginsharedpreferenceEditor.remove("SocietyCode");
                    loginsharedpreferenceEditor.remove("SocietyAddress");
                    loginsharedpreferenceEditor.remove("SocietyOrder");
                    loginsharedpreferenceEditor.remove("CityName");
                    loginsharedpreferenceEditor.remove("StateName");
                    loginsharedpreferenceEditor.clear();
                    loginsharedpreferenceEditor.apply();
                    // Together these flags start login in a new task and clear the current one, so
                    // Back from the login screen cannot return to this page with its old session
                    // fields.
                    Intent loginactivity = new Intent(this,LoginActivity.class);
                    loginactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginactivity);
                    Toast.makeText(getApplicationContext(),"You have successfully logout",Toast.LENGTH_LONG).show();


            }
            else
            {
                Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_send) {
            if (UserName != null) {
                Intent visitorListIntent = new Intent(getApplicationContext(), VisitorListForUserActivity.class);
                // The "myfavourite" string is used as both the key and the value of this extra.
                // This extra and the UserName check are the only differences from the my-visitors
                // item.
                visitorListIntent.putExtra("myfavourite", "myfavourite");
                startActivity(visitorListIntent);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_LONG).show();
            }
        }



        // The drawer is looked up again here rather than kept in a field, just as onBackPressed
        // does.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Blocking download that decodes the response into a Bitmap. It returns null on IOException,
     * and also when the bytes cannot be decoded. It must run off the main thread.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            // MalformedURLException is a subclass of IOException, so a relative or malformed
            // address also ends in the catch below and returns null.
            java.net.URL url = new java.net.URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // HttpURLConnection throws an IOException here when the server answers with an error
            // status, so that case also returns null.
            InputStream input = connection.getInputStream();
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image, and that null is passed back to the caller unchanged.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
