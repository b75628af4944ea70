/*
 * Collects a visitor's details on a form and sends them to a web service as a new visit record,
 * either a single visit or a pass that runs until a chosen date. onCreate reads the logged-in user
 * from the "Login" preferences, prefills fields from any launching extras, wires the date, time
 * and submit listeners, then starts GetVisitorType to fill the spinner. The picker listeners keep
 * OnlyDate and OnlyDate2 in yyyy-MM-dd, and the submit handler joins them with the time text
 * before starting InsertVisitorDetails on a background thread. Both tasks share the one
 * progressdialog. The spinner's selection writes VisitorTypeMasterID, which the insert task then
 * reads.
 */
package com.rensaren.visitormanagementsystem;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsertVisitorDetailsByUser extends AppCompatActivity {
    /**
     * Snapshot of the form fields, filled only when submit is pressed; InsertVisitorDetails reads
     * these fields rather than the views.
     */
    String VisitorNameStr = null;
    String VisitorPhoneStr = null;
    String VisitoremailStr = null;
    String VisitorAddress;
    String VisitorAddressStr = null;
    String VisitorPurposeStr = null;
    String VisitorVisitTillDate = null;

    Spinner spinner_visitortype;
    CheckBox check_pass;
    EditText edit_visitorname, edit_visitorphone, edit_visitoremail, edit_visitoraddress;
    EditText edit_visitorpurpose, edit_visitdateonly, edit_visittimeonly, edit_visitdateonly2;
    Button btn_submitVisitor;
    private ProgressDialog progressdialog;
    private GetVisitorType getVisitorType = null;
    /**
     * Starts as the launching extra, if there is one, and is replaced by the spinner listener on
     * every selection, so the value sent is the last selection.
     */
    String VisitorTypeMasterID = null;
    String UserDetailsID = null;
    String VisitTime = null;
    String VisitOTP = null;
    String createdBy = null;
    String RndomNumberDetails = null;
    private InsertVisitorDetails insertVisitorDetails = null;
    /**
     * Both dates hold yyyy-MM-dd text after conversion; OnlyDate starts as today, while OnlyDate2
     * stays null until the till-date picker is used.
     */
    String OnlyDate = null;
    String OnlyDate2 = null;
    String OnlyTime = null;

    /**
     * hashTypeName maps type ID to name in insertion order, and arrayTypeName lists the same names
     * in the same order, so one spinner position indexes both; this holds only while each ID in
     * the response is distinct.
     */
    LinkedHashMap<String, String> hashTypeName;
    ArrayAdapter<String> adptrTypeName;
    ArrayList<String> arrayTypeName;
    LinearLayout linear_tilldate;
    /**
     * Values read from the launching intent; those that are present are copied into the matching
     * form fields.
     */
    String VisitorsDetailsID = null, VisitorName = null, VisitorPhone = null, VisitorEmail = null, IsFavourite = null, VisitPurpose = null, ValidFrom = null;
    /**
     * Holds either "pass" or "not pass" once set, and stays null until the checkbox is clicked or
     * submit runs.
     */
    String VisitType = null;

    /**
     * Builds the form and its listeners, then fetches visitor types; getIntent().getExtras()
     * returns null when the activity is launched without extras, as ItemOneFragment does, which
     * leaves every field blank.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_visitor_details_by_user);
        spinner_visitortype = (Spinner) findViewById(R.id.spinner_visitortype);
        progressdialog = new ProgressDialog(InsertVisitorDetailsByUser.this);
        progressdialog.setMessage("Please Wait....");
        edit_visitorname = (EditText) findViewById(R.id.edit_visitorname);
        edit_visitorphone = (EditText) findViewById(R.id.edit_visitorphone);
        edit_visitoremail = (EditText) findViewById(R.id.edit_visitoremail);

        edit_visitoraddress = (EditText) findViewById(R.id.edit_visitoraddress);
        edit_visitorpurpose = (EditText) findViewById(R.id.edit_visitorpurpose);

        edit_visitdateonly = (EditText) findViewById(R.id.edit_visitdateonly);
        edit_visittimeonly = (EditText) findViewById(R.id.edit_visittimeonly);
        btn_submitVisitor = (Button) findViewById(R.id.btn_submitVisitor);

        edit_visitdateonly2 = (EditText) findViewById(R.id.edit_visitdateonly2);

        check_pass = (CheckBox) findViewById(R.id.check_pass);
        linear_tilldate = (LinearLayout) findViewById(R.id.linear_tilldate);
        linear_tilldate.setVisibility(View.GONE);

        // The saved user ID is sent both as the user and as the creator of the record; it is null
        // if nothing was saved under that key.
        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        UserDetailsID = prefs.getString("UserDetailsID", null);
        createdBy = UserDetailsID;

        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        if (extras != null) {
            VisitorTypeMasterID = extras.getString("VisitorTypeMasterID");
            VisitorName = extras.getString("VisitorName");
            VisitorPhone = extras.getString("VisitorPhone");
            VisitorEmail = extras.getString("VisitorEmail");
            VisitorAddress = extras.getString("VisitorAddress");
            IsFavourite = extras.getString("IsFavourite");
            VisitPurpose = extras.getString("VisitPurpose");
            VisitorsDetailsID = extras.getString("VisitorsDetailsID");
        }
        if (VisitorName != null) {
            edit_visitorname.setText(VisitorName);
        }
        if (VisitorPhone != null) {
            edit_visitorphone.setText(VisitorPhone);
        }
        if (VisitorEmail != null) {
            edit_visitoremail.setText(VisitorEmail);
        }
        if (VisitorAddress != null) {
            edit_visitoraddress.setText(VisitorAddress);
        }
        if (VisitPurpose != null) {
            edit_visitorpurpose.setText(VisitPurpose);
        }
        // Ticking shows the till-date row and marks the visit as a pass; unticking hides the row
        // and clears ValidFrom, and submit sets both values again from the checkbox state.
        check_pass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (check_pass.isChecked()) {
                    linear_tilldate.setVisibility(View.VISIBLE);
                    VisitType = "pass";

                } else {
                    linear_tilldate.setVisibility(View.GONE);
                    VisitType = "not pass";
                    ValidFrom = null;
                }
            }
        });

        // Today is shown as dd-MM-yyyy and at once reparsed, so OnlyDate already holds yyyy-MM-dd
        // even if the picker is never opened.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String currentDate1 = dateFormatter.format(new Date());
        edit_visitdateonly.setText(currentDate1);
        OnlyDate = edit_visitdateonly.getText().toString();
        try {
            Date date = dateFormatter.parse(OnlyDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
            OnlyDate = newFormat.format(date);
            Log.d("devlog  ", OnlyDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Prefills the current time as HH:mm in the device zone; submit appends this text to both
        // dates.
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
        edit_visittimeonly.setText(currentTime);

        edit_visitdateonly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This calendar only seeds the picker's starting day in GMT+05:30. The chosen day
                // is shown as it is, in the dd-MM-yyyy that dateFormatter reads.
                final Calendar newDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
                int year = newDate.get(Calendar.YEAR);
                int month = newDate.get(Calendar.MONTH);
                int day = newDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(InsertVisitorDetailsByUser.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year1, int month1, int day1) {
                        newDate.set(year1, month1, day1);
                        // DatePicker months count from 0, so day1 5 and month1 2 write text
                        // beginning 05-03-, and reparsing then stores yyyy-03-05 in OnlyDate.
                        edit_visitdateonly.setText(String.format(Locale.US, "%02d-%02d-%04d", day1, month1 + 1, year1));
                        OnlyDate = edit_visitdateonly.getText().toString();
                        try {
                            Date date = dateFormatter.parse(OnlyDate);
                            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
                            OnlyDate = newFormat.format(date);
                            Log.d("devlog  ", OnlyDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month, day);
                // The lower bound sits a few seconds before now, so today stays selectable while
                // earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 6000);
                datePickerDialog.show();

            }
        });
        // Same flow as the visit date, but for the till date of a pass, which is stored in
        // OnlyDate2.
        edit_visitdateonly2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Calendar newDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
                int year = newDate.get(Calendar.YEAR);
                int month = newDate.get(Calendar.MONTH);
                int day = newDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(InsertVisitorDetailsByUser.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year1, int month1, int day1) {
                        newDate.set(year1, month1, day1);
                        edit_visitdateonly2.setText(String.format(Locale.US, "%02d-%02d-%04d", day1, month1 + 1, year1));
                        OnlyDate2 = edit_visitdateonly2.getText().toString();
                        try {
                            Date date = dateFormatter.parse(OnlyDate2);
                            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
                            OnlyDate2 = newFormat.format(date);
                            Log.d("devlog  ", OnlyDate2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 6000);
                datePickerDialog.show();

            }
        });

        edit_visittimeonly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(InsertVisitorDetailsByUser.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without padding, so 9 and 5 give 9:5, and
                        // submit appends this text unchanged.
                        edit_visittimeonly.setText(selectedHour + ":" + selectedMinute);
                        Log.d("devlog Time full :   ", edit_visittimeonly.getText().toString());
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        btn_submitVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read at submit time, so edits made after the prefill are what get
                // sent.
                VisitorNameStr = edit_visitorname.getText().toString();
                VisitorPhoneStr = edit_visitorphone.getText().toString();
                VisitoremailStr = edit_visitoremail.getText().toString();
                VisitorAddressStr = edit_visitoraddress.getText().toString();
                VisitorPurposeStr = edit_visitorpurpose.getText().toString();
                VisitorVisitTillDate = edit_visitdateonly2.getText().toString();

                OnlyTime = edit_visittimeonly.getText().toString();
                // With OnlyDate as yyyy-MM-dd and the time 14:30, this gives "yyyy-MM-dd
                // 14:30:00.560"; ValidFrom is built from the till date in the same way.
                VisitTime = OnlyDate + " " + OnlyTime + ":00.560";
                ValidFrom = OnlyDate2 + " " + OnlyTime + ":00.560";

                // The checks run in order and stop at the first failure with a toast: empty name,
                // empty phone, empty email, then an email lacking "@" or ".".
                if (VisitorNameStr.equalsIgnoreCase("")) {
                    Toast.makeText(InsertVisitorDetailsByUser.this, " Please fill name", Toast.LENGTH_SHORT).show();
                } else if (VisitorPhoneStr.equalsIgnoreCase("")) {
                    Toast.makeText(InsertVisitorDetailsByUser.this, " Please fill Phone", Toast.LENGTH_SHORT).show();
                } else if (VisitoremailStr.equalsIgnoreCase("")) {
                    Toast.makeText(InsertVisitorDetailsByUser.this, " Please fill Email", Toast.LENGTH_SHORT).show();
                } else if (!VisitoremailStr.contains("@")) {
                    Toast.makeText(InsertVisitorDetailsByUser.this, " Please fill valid Email", Toast.LENGTH_SHORT).show();
                } else if (!VisitoremailStr.contains(".")) {
                    Toast.makeText(InsertVisitorDetailsByUser.this, " Please fill valid Email", Toast.LENGTH_SHORT).show();
                } else if (check_pass.isChecked()) {
                    if (VisitorVisitTillDate.equalsIgnoreCase("")) {
                        Toast.makeText(InsertVisitorDetailsByUser.this, " Please fill Till Date", Toast.LENGTH_SHORT).show();
                    } else {
                        VisitType = "pass";
                        Log.d("devlog Time full :   ", VisitTime);
                        insertVisitorDetails = new InsertVisitorDetails();
                        insertVisitorDetails.execute();
                    }

                } else {

                    linear_tilldate.setVisibility(View.GONE);
                    VisitType = "not pass";
                    ValidFrom = null;
                    insertVisitorDetails = new InsertVisitorDetails();
                    insertVisitorDetails.execute();
                }

            }
        });
        // Started last, after every listener exists; the spinner fills asynchronously while the
        // dialog is showing.
        getVisitorType = new GetVisitorType();
        getVisitorType.execute();
    }

    /**
     * Sends the record off the main thread; the dialog is made non-cancelable so it cannot be
     * dismissed by the user while the call runs.
     */
    private class InsertVisitorDetails extends AsyncTask<Void, Void, Boolean> {
        protected void onPreExecute() {
            progressdialog.show();
            progressdialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result;

            // Passes the snapshot fields in the order this ConnectionWeb method takes them, with
            // the method name string last; VisitTime fills two of the argument positions.
            result = ConnectionWeb.InsertVisitorDetailsMethod_forpass(UserDetailsID, VisitorTypeMasterID, VisitorNameStr, VisitorPhoneStr, VisitoremailStr, VisitorAddressStr, VisitorPurposeStr, VisitTime,
                    VisitOTP, VisitTime, ValidFrom, VisitType, createdBy, "VisitorDetails_Insert_VisitorDetails_ForMob");

            if (result) {
                // success
                return result;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismisses first so the dialog closes on both outcomes; success moves to HomePage,
            // while failure stays on the form with the entries kept.
            progressdialog.dismiss();
            try {
                if (success) {
                    Toast.makeText(getApplicationContext(),
                            " Data Inserted Successfully ",
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), HomePage.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Not Connected to Method",
                            Toast.LENGTH_LONG).show();
                }

            } catch (Exception ec) {
                ec.toString();
            }
        }
    }

    /**
     * Loads the visitor types and also serves as the spinner's selection listener, so the ID
     * lookup sits next to the map it reads.
     */
    private class GetVisitorType extends AsyncTask<String, Boolean, ArrayList> implements AdapterView.OnItemSelectedListener {
        protected void onPreExecute() {
            progressdialog.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList doInBackground(String... voids) {
            String response = ConnectionWeb.GetVisitorTypeDetails("VisitorType_Get_VisitorTypeDetails_ForMob");
            // Fresh collections are made on each run; if parsing fails partway, the names
            // collected so far are returned, possibly none, and the spinner shows just those.
            arrayTypeName = new ArrayList<>();
            hashTypeName = new LinkedHashMap<>();

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject explrObject = jsonArray.getJSONObject(i);
                    hashTypeName.put(explrObject.getString("VisitorTypeMasterID"), explrObject.getString("VisitorType"));
                    arrayTypeName.add(explrObject.getString("VisitorType"));
                }
            } catch (Exception ec) {
                ec.toString();
            }
            return arrayTypeName;

        }

        @Override
        protected void onPostExecute(ArrayList arrayList) {
            try {
                adptrTypeName = new ArrayAdapter<String>(InsertVisitorDetailsByUser.this,
                        android.R.layout.simple_spinner_item, arrayList);
                adptrTypeName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_visitortype.setAdapter(adptrTypeName);
                spinner_visitortype.setOnItemSelectedListener(this);
            } catch (Exception ec) {
                ec.toString();
            }
            progressdialog.dismiss();

        }

        /**
         * Restyles the shown item, then maps position to ID by copying the map's keys in insertion
         * order, so position 2 picks the third key added; setting the adapter normally fires this
         * for position 0, so the first type is the default.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) parent.getChildAt(0)).setTextSize(15);
            ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
            List<String> keys = new ArrayList<String>(hashTypeName.keySet());
            VisitorTypeMasterID = keys.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    /**
     * Shared dd-MM-yyyy parser, set in onCreate before any listener can use it and read by both
     * date listeners.
     */
    private SimpleDateFormat dateFormatter;


}
