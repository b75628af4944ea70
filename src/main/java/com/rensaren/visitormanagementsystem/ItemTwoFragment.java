/*
 * Shows the signed-in user's visitor list in a ListView and opens a detail screen for a chosen
 * entry. onCreateView wires up the list, adapter and progress dialog, reads UserDetailsID from the
 * "Login" preferences that LoginActivity writes, then starts GetAllVisitorList. The task fetches a
 * JSON array for that id and MethodName on a worker thread. onPostExecute turns each element into
 * a VisitorListForUserDetails and appends it to the list the adapter displays. onItemClick copies
 * the chosen entry's fields into an Intent for VisitorFullDetailsForUser.
 */
package com.rensaren.visitormanagementsystem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaren.visitormanagementsystem.adapter.VisitorListForUserAdapter;
import com.rensaren.visitormanagementsystem.model.VisitorListForUserDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemTwoFragment extends Fragment {


    ListView listofmyvisitors;
    View oneview;
    String UserDetailsID = null;
    /**
     * The adapter holds this same list by reference, and it is filled only by appends in
     * onPostExecute; onCreateView replaces it with a fresh empty list each time the view is built.
     */
    List<VisitorListForUserDetails> list;
    VisitorListForUserAdapter visitorListForUserAdapter;
    ProgressDialog progressDialog;
    private GetAllVisitorList getAllVisitorList = null;
    String VisitorAddress;
    String VisitorsDetailsID = null;
    String VisitorName = null;
    String VisitorPhone = null;
    String VisitorEmail = null;
    String IsFavourite = null;
    String VisitPurpose = null;
    String VisitorTypeMasterID = null;
    // this tab lists the favourites, so its taps open a favourite's details
    String myfavourite = "myfavourite";
    TextView title;
    String MethodName = "VisitorsDetails_Get_MyFavourite_VisitorsDetails_ForMob";

    public static ItemTwoFragment newInstance() {
        return new ItemTwoFragment();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so only the network call leaves the UI thread while all list and dialog work stays on it.
     */
    private class GetAllVisitorList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // progressDialog must already exist here, which is why onCreateView creates it before
            // calling execute.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // UserDetailsID is null when no login has been stored, and it is passed on as is.
            String response = ConnectionWeb.VisitorListGetVisitorListForUser(UserDetailsID, MethodName);
            return response;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String Response) {
            // Dismissed first so the dialog closes on every outcome, including the no-data and
            // parse-failure paths.
            progressDialog.dismiss();
            try {
                // A null response and an empty one get the same treatment: a dialog that cannot be
                // cancelled and whose OK button starts HomePage.
                if (Response == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Sorry No Data");
                    builder.setMessage("You have no any visitor yet ! ");
                    builder.setCancelable(false);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intAA = new Intent(getActivity(), HomePage.class);
                            startActivity(intAA);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (Response.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Sorry No Data");
                    builder.setMessage("You have no any visitor yet ! ");
                    builder.setCancelable(false);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intAA = new Intent(getActivity(), HomePage.class);
                            startActivity(intAA);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    try {
                        // Each element is handed to VisitorListForUserDetails as its string form,
                        // so an object element arrives as its JSON text; the adapter is notified
                        // after every append, so three elements mean three notifications.
                        JSONArray jsonArray = new JSONArray(Response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VisitorListForUserDetails details = new VisitorListForUserDetails(jsonArray
                                    .getString(i));
                            list.add(details);
                            visitorListForUserAdapter.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        // A malformed element stops the loop, and the rows appended before it stay
                        // in the list and on screen.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other exception ends the method; e.toString() only builds a string, so
                // nothing is logged or shown.
                e.toString();
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        oneview = inflater.inflate(R.layout.fragment_item_two, container, false);

        listofmyvisitors = (ListView) oneview.findViewById(R.id.listofmyvisitors);
        title     = (TextView) oneview.findViewById(R.id.title);
        // The dialog, list and adapter are created before the task starts because onPreExecute and
        // onPostExecute use them.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading....");
        list = new ArrayList<>();
        visitorListForUserAdapter = new VisitorListForUserAdapter(getActivity(), list);
        listofmyvisitors.setAdapter(visitorListForUserAdapter);
        // Reads the same "Login" file and key that GetLoginData fills after a successful login.
        SharedPreferences prefs2 = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        UserDetailsID = prefs2.getString("UserDetailsID", null);

        // A fresh task is created on every call because an AsyncTask instance can execute only
        // once.
        getAllVisitorList = new GetAllVisitorList();
        getAllVisitorList.execute();
        return oneview;
    }

    /**
     * Copies every field of o into this fragment's fields, which therefore hold the last tapped
     * visitor, then passes them as string extras under the same key names.
     */
    public void onItemClick(VisitorListForUserDetails o) {

        // myfavourite is set at declaration and not reassigned here, so this branch is taken; it
        // differs from the else branch only by the added "myfavourite" extra.
        if (myfavourite != null) {
            VisitorTypeMasterID = o.getVisitorTypeMasterID();
            VisitorName = o.getVisitorName();
            VisitorPhone = o.getVisitorPhone();
            VisitorEmail = o.getVisitorEmail();
            VisitorAddress = o.getVisitorAddress();
            IsFavourite = o.getIsFavourite();
            VisitPurpose = o.getVisitPurpose();
            VisitorsDetailsID = o.getVisitorsDetailsID();
            Intent in = new Intent(getActivity(), VisitorFullDetailsForUser.class);
            in.putExtra("VisitorTypeMasterID", VisitorTypeMasterID);
            in.putExtra("VisitorName", VisitorName);
            in.putExtra("VisitorPhone", VisitorPhone);
            in.putExtra("VisitorEmail", VisitorEmail);
            in.putExtra("VisitorAddress", VisitorAddress);
            in.putExtra("IsFavourite", IsFavourite);
            in.putExtra("VisitPurpose", VisitPurpose);
            in.putExtra("VisitorsDetailsID", VisitorsDetailsID);
            in.putExtra("myfavourite", "myfavourite");
            startActivity(in);
            visitorListForUserAdapter.notifyDataSetChanged();

        } else {
            VisitorTypeMasterID = o.getVisitorTypeMasterID();
            VisitorName = o.getVisitorName();
            VisitorPhone = o.getVisitorPhone();
            VisitorEmail = o.getVisitorEmail();
            VisitorAddress = o.getVisitorAddress();
            IsFavourite = o.getIsFavourite();
            VisitPurpose = o.getVisitPurpose();
            VisitorsDetailsID = o.getVisitorsDetailsID();
            Intent in = new Intent(getActivity(), VisitorFullDetailsForUser.class);
            in.putExtra("VisitorTypeMasterID", VisitorTypeMasterID);
            in.putExtra("VisitorName", VisitorName);
            in.putExtra("VisitorPhone", VisitorPhone);
            in.putExtra("VisitorEmail", VisitorEmail);
            in.putExtra("VisitorAddress", VisitorAddress);
            in.putExtra("IsFavourite", IsFavourite);
            in.putExtra("VisitPurpose", VisitPurpose);
            in.putExtra("VisitorsDetailsID", VisitorsDetailsID);
            startActivity(in);
            visitorListForUserAdapter.notifyDataSetChanged();
        }
    }
}
