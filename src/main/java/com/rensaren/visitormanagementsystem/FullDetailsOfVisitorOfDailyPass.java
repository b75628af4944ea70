/*
 * Shows the full list of visits for one daily-pass visitor, whose ID arrives as the
 * "VisitorDetailsID" extra. onCreate binds an empty list to the adapter and starts
 * GetFullVisitorDetails. That task sends the ID to ConnectionWeb on a worker thread and parses the
 * JSON array it gets back on the main thread. It then appends the parsed rows to that same list
 * and tells the adapter to redraw. An empty or null reply shows a "Sorry No Data" alert instead,
 * and the list stays empty.
 */
package com.rensaren.visitormanagementsystem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.rensaren.visitormanagementsystem.adapter.FullListOfAllVisitorAdapter;
import com.rensaren.visitormanagementsystem.model.FullListOfAllVisitorDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every visit of one daily-pass visitor, opened from the status button of DailyPassVisitors with
 * the extra "VisitorDetailsID".
 */
public class FullDetailsOfVisitorOfDailyPass extends AppCompatActivity {

    ListView listOfVisitors;
    ProgressDialog progressDialog;
    /**
     * Stays null when the intent has no extras or no such key, and is then passed to the request
     * as it is.
     */
    String VisitorDetailsID = null;
    List<FullListOfAllVisitorDetails> list;
    FullListOfAllVisitorAdapter fullListOfAllVisitorAdapter;
    private GetFullVisitorDetails getFullVisitorDetails = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_details_of_visitor_of_daily_pass);

        listOfVisitors = (ListView) findViewById(R.id.listOfVisitors);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            VisitorDetailsID = bundle.getString("VisitorDetailsID", null);
        }

        // The adapter keeps this list instance, and onPostExecute only appends to it, so
        // notifyDataSetChanged is enough to show new rows; assigning a new list to the field would
        // leave the adapter showing the old one.
        list = new ArrayList<>();
        fullListOfAllVisitorAdapter = new FullListOfAllVisitorAdapter(FullDetailsOfVisitorOfDailyPass.this, list);
        listOfVisitors.setAdapter(fullListOfAllVisitorAdapter);

        getFullVisitorDetails = new GetFullVisitorDetails();
        getFullVisitorDetails.execute();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so the progress dialog and alert are
     * handled there; only doInBackground runs on the worker thread.
     */
    private class GetFullVisitorDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The second argument names the service operation to call, and the reply text is
            // handed unchanged to onPostExecute.
            return ConnectionWeb.GEtFullVisitorDetailsForAdminOfDailyPass(VisitorDetailsID, "VisitorVisitDetails_Get_FullVisitorDetails_ForAdmin_OfDailyPass");
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // equalsIgnoreCase("") matches only the empty string, so any non-empty reply, even one
            // that is not JSON, goes to the parsing branch.
            if (s == null || s.equalsIgnoreCase("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FullDetailsOfVisitorOfDailyPass.this);
                builder.setTitle("Sorry No Data");
                builder.setMessage("You have no any visitor yet ! ");
                builder.setCancelable(true);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // getString returns each element as text, so an object element reaches
                    // FullListOfAllVisitorDetails as its JSON source; for example, an array
                    // holding one visit object yields one row.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new FullListOfAllVisitorDetails(jsonArray.getString(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so when parsing fails part-way, the rows appended
                // before the bad element are still shown.
                fullListOfAllVisitorAdapter.notifyDataSetChanged();
            }
        }
    }
}
