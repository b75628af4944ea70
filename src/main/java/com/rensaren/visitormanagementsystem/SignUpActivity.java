/*
 * Collects a new user's sign-up details, lets them pick a society and then a building from lists
 * loaded from the server, and registers the user through ConnectionWeb. On creation it reads the
 * logged-in user's id from shared preferences and starts loading societies. Choosing a society
 * loads that society's buildings, and choosing a building sets BuildingMasterID. Submitting checks
 * the form fields in a fixed order, then asks the server whether the username exists, and only a
 * "Not Found" answer starts the registration task. All background tasks read and write the
 * activity's fields and share one progress dialog, and a successful registration opens
 * LoginActivity.
 */
package com.rensaren.visitormanagementsystem;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {

    /**
     * The society spinner drives the building spinner: each society selection reloads the building
     * list.
     */
    Spinner spinner_buildingname,spinner_societyname;

    EditText edit_housenumber, edit_firstname, edit_lastname, edit_contactnumber, edit_email,
            edit_aadharnumber, edit_address, edit_username,edit_passwordN;

    Button btn_submitVisitor;

    /**
     * Filled from the form in the submit click handler and read later by the background tasks, so
     * they hold the values from the most recent valid submit.
     */
    String StrHouseNumber = null, StrFirstName = null, StrLastName = null, StrContactNumber = null, StrEmail = null,
            StrAadharNumber = null, StrAddress = null,StrUserName = null, StrPassword = null;

    private ProgressDialog progressdialog;
    CheckBox checkBox_isowner,checkBox_isstaff;

    private SubmitRegistration submitRegistration = null;

    private GetBuildingNameAndId getBuildingNameAndId = null;

    /**
     * Set only by the spinner selection handlers, so they stay null until a list has loaded and an
     * item has been selected.
     */
    String SocietyMasterID = null;
    String BuildingMasterID = null;
    String MediaName = null;
    String UserMediaFullSizeAddress = null;
    String UserMediaThumbnailAddress = null;

    /**
     * Copied from the two checkboxes on each valid submit, just before the username check runs.
     */
    boolean IsProprietor = false;
    boolean IsStaff = false;

    /**
     * Fixed role identifier sent unchanged with every registration request.
     */
    String RoleMasterID = "859774cc-689e-4df3-b30d-16e1023410ef";

    /**
     * Opens LoginActivity instead of calling super, so back never finishes this activity here; it
     * stays on the back stack beneath the login screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        spinner_societyname = findViewById(R.id.spinner_societyname);
        spinner_buildingname = findViewById(R.id.spinner_buildingname);

        edit_housenumber = findViewById(R.id.edit_housenumber);
        edit_firstname = findViewById(R.id.edit_firstname);
        edit_lastname = findViewById(R.id.edit_lastname);
        edit_contactnumber = findViewById(R.id.edit_contactnumber);
        edit_email = findViewById(R.id.edit_email);
        edit_aadharnumber = findViewById(R.id.edit_aadharnumber);
        edit_address = findViewById(R.id.edit_address);
        edit_username = findViewById(R.id.edit_username);
        edit_passwordN = findViewById(R.id.edit_passwordN);

        btn_submitVisitor = findViewById(R.id.btn_submitVisitor);

        checkBox_isowner = findViewById(R.id.checkBox_isowner);
        checkBox_isstaff = findViewById(R.id.checkBox_isstaff);

        // Read the logged-in user's id, used as the creator of the new record
        SharedPreferences sharedpreferences = this.getSharedPreferences("Login", MODE_PRIVATE);
        // Null when no "UserDetailsID" is stored under "Login"; createdBy then carries null into
        // the registration request.
        UserDetailsID = sharedpreferences.getString("UserDetailsID", null);
        createdBy = UserDetailsID;

        // The same dialog is shown and dismissed by every task, so whichever task finishes first
        // closes it, even while another is still running.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");

        btn_submitVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is reread on every click; the username is only copied into StrUserName
                // after validation passes.
                StrHouseNumber = edit_housenumber.getText().toString();
                StrFirstName = edit_firstname.getText().toString();

                StrLastName = edit_lastname.getText().toString();
                StrContactNumber = edit_contactnumber.getText().toString();
                StrEmail = edit_email.getText().toString();
                StrAadharNumber = edit_aadharnumber.getText().toString();
                StrAddress = edit_address.getText().toString();
                StrPassword = edit_passwordN.getText().toString();

                // Checks run in order, and only the first failing one shows a toast. Comparing
                // against "" with equalsIgnoreCase just tests for empty text; whitespace-only
                // input passes.
                if (StrHouseNumber.equalsIgnoreCase("")) {
                    Toast.makeText(SignUpActivity.this, "Please Fill House Number", Toast.LENGTH_SHORT).show();
                }

                else if (StrFirstName.equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill FirstName", Toast.LENGTH_SHORT).show();
                }

                else if (StrLastName.equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill LastName", Toast.LENGTH_SHORT).show();
                }

                else if (StrContactNumber.equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill Contact Number", Toast.LENGTH_SHORT).show();
                }

                else if (StrEmail.equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill Email", Toast.LENGTH_SHORT).show();
                }

                else if (! StrEmail.contains("@")){
                    Toast.makeText(SignUpActivity.this,  "Please Fill Valid Email", Toast.LENGTH_SHORT).show();
                }

                else if (! StrEmail.contains(".")){
                    Toast.makeText(SignUpActivity.this,  "Please Fill Valid Email", Toast.LENGTH_SHORT).show();
                }

                else if (StrAadharNumber.equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill Aadhar Number", Toast.LENGTH_SHORT).show();
                }

                else if (StrAddress.equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill Address", Toast.LENGTH_SHORT).show();
                }

                else if (edit_username.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill UserName", Toast.LENGTH_SHORT).show();
                }

                else if (edit_passwordN.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(SignUpActivity.this, "Please Fill Password", Toast.LENGTH_SHORT).show();
                }


                else {
                    if (checkBox_isowner.isChecked()){
                        IsProprietor = true;
                    }
                    else {
                        IsProprietor = false;
                    }

                    if (checkBox_isstaff.isChecked()){
                        IsStaff = true;
                    }
                    else {
                        IsStaff = false;
                    }

                    StrUserName = edit_username.getText().toString();
                    // A fresh task is made on each click because an AsyncTask instance can be
                    // executed only once.
                    checkUserExitsOrNot = new CheckUserExitsOrNot();
                    checkUserExitsOrNot.execute();
                }
            }
        });

        // Society loading starts at creation, so the spinners fill while the user is still typing.
        getSocietyNameID = new GetSocietyNameID();
        getSocietyNameID.execute();
    }


    /**
     * Sends every collected field to the server in one call; its only output is whether the insert
     * succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    private class SubmitRegistration extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressdialog.show();
            // Not cancelable, so the user cannot dismiss the dialog and submit again while the
            // insert is running.
            progressdialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean actionPerformed =
                    ConnectionWeb.InsertUserPersonalDetailsMethod
                            (SocietyMasterID, BuildingMasterID, StrHouseNumber, StrFirstName, StrLastName, StrContactNumber,
                                    StrEmail, StrAadharNumber, StrAddress, MediaName, UserMediaFullSizeAddress, UserMediaThumbnailAddress,
                                    IsProprietor, IsStaff, createdBy, RoleMasterID, StrUserName, StrPassword, "InsertUserPersonalDetails_Insert_UserDetails__ForMob");

            // Both branches return the call's boolean unchanged.
            if (actionPerformed) {
                return actionPerformed;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressdialog.dismiss();
            try {

                // On success the user is sent to LoginActivity; any false result shows the same
                // failure toast.
                if (result) {
                    Toast.makeText(getApplicationContext(), " Registered Successfully, Now login ", Toast.LENGTH_LONG).show();

                    Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(in);
                }

                else {
                    Toast.makeText(getApplicationContext(), "Not Connected to Method", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {

                ex.toString();
            }

        }
    }

    //user name exist or not Async
    String UserName = null;
    private CheckUserExitsOrNot checkUserExitsOrNot = null;

    @SuppressLint("StaticFieldLeak")
    private class CheckUserExitsOrNot extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressdialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // An answer from an earlier check must not stand for this one
            UserName = null;
            // The reply is parsed as a JSON array. Each element overwrites UserName, so with
            // several elements only the last one counts. A JSONException is printed and leaves
            // whatever value was set before it.
            String actionPerformed = ConnectionWeb.CheckUserExitsOrNot_ForMob
                    (StrUserName, "UserNameCheck_Get_UserNameExistOrNot_For_Mob");

            if (actionPerformed != null) {
                try {
                    JSONArray jarray = new JSONArray(actionPerformed);

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobj = jarray.getJSONObject(i);

                        UserName = jobj.getString("UserName");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return actionPerformed;
        }

        /**
         * This annotation only affects lint; nothing here checks the device version at runtime.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String result) {
            progressdialog.dismiss();

            try {

                if (result != null) {
                    // A null or empty reply, or one that yielded no UserName, just closes the
                    // dialog with no message, and registration does not start.
                    if (!result.equalsIgnoreCase("") && UserName != null) {

                        // A case-insensitive "Not Found" means the name is free; any other value
                        // is treated as already taken.
                        if (UserName.equalsIgnoreCase("Not Found")) {
                            submitRegistration = new SubmitRegistration();
                            submitRegistration.execute();
                        }
                        else {

                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SignUpActivity.this);

                            builder.setTitle("UserName Already Registered");
                            builder.setMessage("Please enter different usrename ! ");
                            builder.setCancelable(false);

                            // The OK button only closes the dialog; the form keeps its values so
                            // the user can change the username and submit again.
                            builder.setNegativeButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();

                        }


                    }
                }
            } catch (Exception ex) {

                ex.toString();
            }

        }
    }


    private GetSocietyNameID getSocietyNameID = null;
    ArrayList<String> arraySocietyName;
    LinkedHashMap<String, String> hashSocietyName;
    ArrayAdapter<String> adptrSocietyName;

    /**
     * Loads the society list and also serves as the society spinner's selection listener, so
     * selection reads the collections this task filled.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetSocietyNameID extends AsyncTask<String, Boolean, ArrayList> implements AdapterView.OnItemSelectedListener {

        @Override
        protected void onPreExecute() {
            progressdialog.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            String result = ConnectionWeb.GetBuildingDetails("SocietyMasterID_Get_SocietyMasterID_For_Mob");

            // Filled in parallel: the map's keys keep insertion order and match the list's
            // positions while ids are unique. A repeated id replaces the map value but still adds
            // another name to the list, so later positions no longer match their keys.
            arraySocietyName = new ArrayList<>();
            hashSocietyName = new LinkedHashMap<>();

            try {
                // A null or malformed reply throws here and is swallowed, so the spinner gets an
                // empty list or the entries parsed before the failure.
                JSONArray jarray = new JSONArray(result);

                for (int j = 0; j < jarray.length(); j++) {

                    JSONObject jobj = jarray.getJSONObject(j);
                    hashSocietyName.put(jobj.getString("SocietyMasterID"), jobj.getString("SocietyName"));
                    arraySocietyName.add(jobj.getString("SocietyName"));
                }
            } catch (Exception ex) {
                ex.toString();
            }

            return arraySocietyName;
        }

        @Override
        protected void onPostExecute(ArrayList result) {

            try {
                adptrSocietyName = new ArrayAdapter<String>(SignUpActivity.this,
                        android.R.layout.simple_spinner_item, (List<String>) result);

                adptrSocietyName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_societyname.setAdapter(adptrSocietyName);
                // Once the adapter has items, the spinner reports its first item as selected after
                // layout, so the first society's buildings load without any user action.
                spinner_societyname.setOnItemSelectedListener(this);
            } catch (Exception ex) {
                ex.toString();
            }
            progressdialog.dismiss();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Maps the spinner position back to an id through the map's key order: with keys [S1,
            // S2], position 1 gives S2.
            List<String> keysSocietyName = new ArrayList<String>(hashSocietyName.keySet());
            SocietyMasterID = keysSocietyName.get(position);

            if(SocietyMasterID != null)
            {
                // Cleared before the reload so a building from the previous society is not sent
                // with the new one; this null is also what the building request receives.
                BuildingMasterID = null;
                // Each selection starts a new task, and each one replaces the building collections
                // and the adapter when it finishes.
                getBuildingNameAndId = new GetBuildingNameAndId();
                getBuildingNameAndId.execute();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    ArrayList<String> arrayBuldingName;
    LinkedHashMap<String, String> hashBuildingName;
    ArrayAdapter<String> adptrBuildingName;

    @SuppressLint("StaticFieldLeak")
    private class GetBuildingNameAndId extends AsyncTask<String, Boolean, ArrayList> implements AdapterView.OnItemSelectedListener {

        @Override
        protected void onPreExecute() {
            progressdialog.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            // Passes the current society id and the cleared building id; the reply is parsed
            // exactly like the society list.
            String result = ConnectionWeb.BuildingMasterID_Get_BuildingMasterID_For_Mob(SocietyMasterID, BuildingMasterID, "BuildingMasterID_Get_BuildingMasterID_For_Mob");

            arrayBuldingName = new ArrayList<>();
            hashBuildingName = new LinkedHashMap<>();

            try {
                JSONArray jarray = new JSONArray(result);

                for (int j = 0; j < jarray.length(); j++) {

                    JSONObject jobj = jarray.getJSONObject(j);
                    hashBuildingName.put(jobj.getString("BuildingMasterID"), jobj.getString("BuildingName"));
                    arrayBuldingName.add(jobj.getString("BuildingName"));
                }
            } catch (Exception ex) {
                // As with societies, a failed parse leaves an empty or partial building list.
                ex.toString();
            }

            return arrayBuldingName;
        }

        @Override
        protected void onPostExecute(ArrayList result) {

            try {
                adptrBuildingName = new ArrayAdapter<String>(SignUpActivity.this,
                        android.R.layout.simple_spinner_item, (List<String>) result);

                adptrBuildingName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_buildingname.setAdapter(adptrBuildingName);
                // Setting the listener after the adapter lets the automatic first selection assign
                // BuildingMasterID for the first building.
                spinner_buildingname.setOnItemSelectedListener(this);
            } catch (Exception ex) {
                ex.toString();
            }
            progressdialog.dismiss();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            List<String> keysBuildingName = new ArrayList<String>(hashBuildingName.keySet());
            // Same position-to-key lookup as for societies; this is the only place
            // BuildingMasterID gets a non-null value.
            BuildingMasterID = keysBuildingName.get(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Both are assigned in onCreate from shared preferences; createdBy is what the registration
     * request sends as the creator.
     */
    String UserDetailsID = null;
    String createdBy = null;
}
