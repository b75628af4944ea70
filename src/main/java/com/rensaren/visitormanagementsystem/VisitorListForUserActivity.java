/*
 * Shows the signed-in user's visitors, or only their favourite visitors, as a list fetched from
 * the server. onCreate picks the mode from the optional "myfavourite" extra, which sets both the
 * title and the server method name. It then reads UserDetailsID from the "Login" preferences and
 * starts GetAllVisitorList. That task shows a progress dialog, asks ConnectionWeb for the data off
 * the main thread, and on return turns each element of the JSON array into a
 * VisitorListForUserDetails row added to the list the adapter shares. onItemClick passes the
 * tapped row's values to VisitorFullDetailsForUser and carries the mode along with them.
 */
package com.rensaren.visitormanagementsystem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaren.visitormanagementsystem.adapter.VisitorListForUserAdapter;
import com.rensaren.visitormanagementsystem.model.VisitorListForUserDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VisitorListForUserActivity extends AppCompatActivity {

    ListView listofmyvisitors;
    // --Progress Dialog Objects--
    ProgressDialog progressDialog;

    //String Declarations
    String UserDetailsID = null;
    String VisitorAddress;
    TextView title;

    /**
     * The same list object is given to the adapter, so rows appended here show once the adapter is
     * notified.
     */
    List<VisitorListForUserDetails> list;
    VisitorListForUserAdapter visitorListForUserAdapter;

    // Async Task Object
    private GetAllVisitorList getAllVisitorList = null;

    /**
     * Values of the last row opened through onItemClick, copied from the row and then sent as
     * extras; each click overwrites them.
     */
    String VisitorsDetailsID = null;
    String VisitorName = null;
    String VisitorPhone = null;
    String VisitorEmail = null;
    String IsFavourite = null;
    String VisitPurpose = null;
    String VisitorTypeMasterID = null;

    /**
     * Non-null means favourites mode; it sets the title and method in onCreate and the extra sent
     * on item clicks.
     */
    String myfavourite = null;
    /**
     * Server method name handed to ConnectionWeb, chosen in onCreate from the mode.
     */
    String MethodName = null;

    // To get Back to HomePage On Back Press
    @Override
    public void onBackPressed() {
        // Starts HomePage, then lets the default handling finish this screen, so back leads to the
        // home page.
        Intent intent = new Intent(getApplicationContext(),HomePage.class);
        startActivity(intent);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list_for_user);

        listofmyvisitors = (ListView) findViewById(R.id.listofmyvisitors);
        title=(TextView) findViewById(R.id.title);

// For Get Intent to check weather which button is clicked ( i.e 'My Visitors' or 'My Favourite' )
        Bundle b = new Bundle();
        // getExtras returns null when the launching intent carried no extras, which the check
        // below handles.
        b = getIntent().getExtras();
        if (b != null) {
            // Any non-null value selects favourites mode; an absent key gives null through the
            // default argument, so a plain launch shows "My Visitors".
            myfavourite = b.getString("myfavourite", null);
        }
        if (myfavourite != null) {
            title.setText("My Favourite");
            // MethodName is read later on the background thread, so it must be set before the task
            // is executed below.
            MethodName = "VisitorsDetails_Get_MyFavourite_VisitorsDetails_ForMob";
        }
        else {
            title.setText("My Visitors");
            MethodName = "VisitorDetails_GetVisitorDetails_ForMob";
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");

        list = new ArrayList<>();
        visitorListForUserAdapter = new VisitorListForUserAdapter(VisitorListForUserActivity.this,list);
        listofmyvisitors.setAdapter(visitorListForUserAdapter);

        // --To get User Details Login ID from Shared Preference--
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        // Null if no login has stored the ID; the value is passed to the server call as it is.
        UserDetailsID = sharedPreferences.getString("UserDetailsID", null);

        // Executing --GetAllVisitorList Asyncronus Task
        getAllVisitorList = new GetAllVisitorList();
        // Runs only after MethodName and UserDetailsID are set, because doInBackground reads both
        // fields.
        getAllVisitorList.execute();


    }

    /**
     * A load still running when the screen goes (turned or closed) is dropped with its dialog, so
     * nothing it would show is left on a window that is gone.
     */
    @Override
    protected void onDestroy() {
        getAllVisitorList.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Copies the tapped row's values into the fields above and sends them as extras to
     * VisitorFullDetailsForUser.
     */
    public void onItemClick(VisitorListForUserDetails details) {

        // Both branches send the same extras; favourites mode differs only by also adding the
        // "myfavourite" extra, which carries the mode to the next screen.
        if (myfavourite == null) {
            VisitorTypeMasterID = details.getVisitorTypeMasterID();
            VisitorName = details.getVisitorName();
            VisitorPhone = details.getVisitorPhone();
            VisitorEmail = details.getVisitorEmail();
            VisitorAddress = details.getVisitorAddress();
            IsFavourite = details.getIsFavourite();
            VisitPurpose = details.getVisitPurpose();
            VisitorsDetailsID = details.getVisitorsDetailsID();

            Intent intent = new Intent(getApplicationContext(), VisitorFullDetailsForUser.class);
            intent.putExtra("VisitorTypeMasterID", VisitorTypeMasterID);
            intent.putExtra("VisitorName", VisitorName);
            intent.putExtra("VisitorPhone", VisitorPhone);
            intent.putExtra("VisitorEmail", VisitorEmail);
            intent.putExtra("VisitorAddress", VisitorAddress);
            intent.putExtra("IsFavourite", IsFavourite);
            intent.putExtra("VisitPurpose", VisitPurpose);
            intent.putExtra("VisitorsDetailsID", VisitorsDetailsID);
            startActivity(intent);
            visitorListForUserAdapter.notifyDataSetChanged();
        }

        else {
            VisitorTypeMasterID = details.getVisitorTypeMasterID();
            VisitorName = details.getVisitorName();
            VisitorPhone = details.getVisitorPhone();
            VisitorEmail = details.getVisitorEmail();
            VisitorAddress = details.getVisitorAddress();
            IsFavourite = details.getIsFavourite();
            VisitPurpose = details.getVisitPurpose();
            VisitorsDetailsID = details.getVisitorsDetailsID();

            Intent intent = new Intent(getApplicationContext(), VisitorFullDetailsForUser.class);
            intent.putExtra("VisitorTypeMasterID", VisitorTypeMasterID);
            intent.putExtra("VisitorName", VisitorName);
            intent.putExtra("VisitorPhone", VisitorPhone);
            intent.putExtra("VisitorEmail", VisitorEmail);
            intent.putExtra("VisitorAddress", VisitorAddress);
            intent.putExtra("IsFavourite", IsFavourite);
            intent.putExtra("VisitPurpose", VisitPurpose);
            intent.putExtra("VisitorsDetailsID", VisitorsDetailsID);
            intent.putExtra("myfavourite","myfavourite");
            startActivity(intent);
            visitorListForUserAdapter.notifyDataSetChanged();

        }

    }

    // ======================= GetAllVisitorList Async Task Starts From Here ===================================
    private class GetAllVisitorList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // show the progress dialog
            progressDialog.show();
            // onPreExecute runs on the main thread before doInBackground starts, so the dialog is
            // showing while the request runs.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the returned string reaches onPostExecute on the main
            // thread.
            return ConnectionWeb.VisitorListGetVisitorListForUser(UserDetailsID,MethodName);
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String s) {

            // Dismiss Dialog Box
            progressDialog.dismiss();
            // Storing all getting data into array & displaying them in a list
            try {
                // A null reply and an empty reply both lead to the same alert; since it is not
                // cancellable, leaving it means pressing OK, which opens HomePage.
                if (s == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitorListForUserActivity.this);
                    alertDialogBuilder.setTitle("Sorry No Data");
                    alertDialogBuilder.setMessage("You have no any visitor yet ! ");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent = new Intent(getApplicationContext(),HomePage.class);
                            startActivity(intent);
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else if (s.equalsIgnoreCase("")){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitorListForUserActivity.this);
                    alertDialogBuilder.setTitle("Sorry No Data");
                    alertDialogBuilder.setMessage("You have no any visitor yet ! ");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent = new Intent(getApplicationContext(),HomePage.class);
                            startActivity(intent);
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else{
                    try {
                        // Each array element is handed to VisitorListForUserDetails as text, so a
                        // reply such as [{...},{...}] yields two rows.
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i=0;i<jsonArray.length();i++){
                            VisitorListForUserDetails visitorListForUserDetails = new VisitorListForUserDetails(jsonArray.getString(i));
                            list.add(visitorListForUserDetails);
                            // Notifying inside the loop redraws the list after each row is
                            // appended.
                            visitorListForUserAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // A malformed array or element stops the loop; rows added before the
                        // failure stay in the list.
                        e.printStackTrace();
                    }

                }
            }
            catch (Exception e){
                // Any other exception is dropped without a message, leaving whatever rows were
                // already added.
                e.toString();
            }


        }

    }
    // ======================= GetAllVisitorList Async Task Ends From Here =====================================
}
