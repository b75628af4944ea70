/*
 * Signs a user in against the web service and stores the returned profile on the device. The login
 * button checks that both fields are filled, then starts GetLoginData, which calls
 * ConnectionWeb.ValidateUser on a worker thread and copies the returned row into the activity's
 * fields. On success it writes them to the "Login" preferences, saves a Gson-serialised UserObject
 * through CustomApplication and starts HomePage. The password it keeps is passwordHash of the
 * server's Password value, salted with UserDetailsID. onPostExecute closes the progress dialog and
 * shows a toast for the outcome, and pressing back asks before the app closes.
 */
package com.rensaren.visitormanagementsystem;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginActivity extends AppCompatActivity {
    private final static String TAG ="LoginActivity";
    EditText edit_username;
    AppCompatButton btn_login;
    TextInputEditText edit_password;
    TextView link_signup;
    /**
     * Set by the login click handler and read by GetLoginData.doInBackground straight from these
     * fields.
     */
    String UserNamestr=null,Passwordstr=null;
    private GetLoginData getLoginData= null;
    /**
     * One field per column of the login row; doInBackground overwrites them and then copies most
     * of them into the "Login" preferences under keys of the same name.
     */
    String UserMediaThumbnailAddress=null,UserDetailsID=null,UserPersonalDetailsID=null,
    UserName=null,Password=null,RoleMasterID=null,ModuleMasterID=null,
    RoleName =null,RoleOrder=null,ModuleName=null,ModuleCode=null,
            SocietyMasterID=null,BuldingMasterID=null,HouseNumber=null,FirstName=null,
            LastName=null,ContactNumber=null,EmailID=null,AadharNumber=null,UserAddress=null,
            UserMediaFullSizeAddress=null,IsProprietor=null,IsStaff=null,BuildingName=null,
            BuldingNumber=null,SocietyName=null,SocietyCode=null,SocietyAddress=null,
            SocietyOrder=null,CityName=null,StateName=null;
    /**
     * Goes into the stored UserObject along with the login; the code here keeps it false.
     */
    boolean loginOption = false;

    String MediaName = null,MediaThumbnailAddress =null,MediaFullsizeAddress =null;
    private ProgressDialog progressdialog;

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirm dialog that back and outside touches
        // cannot dismiss, so the user must pick Yes or NO.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("YOU WANT TO EXIT ?");
        builder.setMessage("Press \'YES\' for exit").setCancelable(false).setIcon(R.drawable.logout).
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity; System.exit(1) then ends the whole process with
                        // status 1.
                        finishAffinity();
                        System.exit(1);
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        // Created once here and reused by every GetLoginData run in onPreExecute and
        // onPostExecute.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        edit_password= (TextInputEditText) findViewById(R.id.edit_password);
        edit_username= (EditText) findViewById(R.id.edit_username);
        btn_login= (AppCompatButton) findViewById(R.id.btn_login);
        link_signup= (TextView) findViewById(R.id.link_signup);
        link_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order, so when both fields are blank only the username error
                // shows; nothing is trimmed, so a field holding only spaces counts as filled.
                UserNamestr=edit_username.getText().toString();
                Passwordstr=edit_password.getText().toString();
                if(UserNamestr.equalsIgnoreCase(""))
                {
                    edit_username.requestFocus();
                    edit_username.setError("fill username !");
                    Toast.makeText(getApplicationContext(),"UserName is Empty !",Toast.LENGTH_LONG).show();
                }
                else
                if(Passwordstr.equalsIgnoreCase("")){
                    edit_password.requestFocus();
                    edit_password.setError("fill password !");
                    Toast.makeText(getApplicationContext(),"Passwordstr is empty",Toast.LENGTH_LONG).show();
                }
                else
                {
                    getLoginData= new GetLoginData(UserNamestr,Passwordstr);
                    getLoginData.execute();
                }
                Log.d("Username = ",UserNamestr);
            }
        });
    }

    /**
     * What the phone keeps of a password: a PBKDF2 hash salted with the user's id, never the
     * password itself.
     */
    static String passwordHash(String password, String UserDetailsID) {
        // PBKDF2 with HMAC-SHA1, 10000 rounds and a 256-bit output yields 32 bytes. The salt is
        // UserDetailsID's bytes in the platform default charset, so one password hashes
        // differently for each user id. A null password or id throws NullPointerException before
        // any hashing.
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), UserDetailsID.getBytes(), 10000, 256)).getEncoded();
            // BigInteger(1, ...) reads the bytes as an unsigned number, which drops leading zero
            // bytes; %064x pads back to exactly 64 hex digits, so a hash starting 0x00 0x1f still
            // gives a string starting "001f".
            return String.format("%064x", new BigInteger(1, hash));
        } catch (GeneralSecurityException e) {
            // This unchecked exception is not caught by doInBackground's JSONException handler and
            // leaves the task.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the login round trip: the progress dialog opens in onPreExecute, the network call,
     * parsing and storage happen in doInBackground, and onPostExecute closes the dialog and shows
     * the result toast.
     */
    public class  GetLoginData extends AsyncTask<Void, Void, Boolean> {

        /**
         * doInBackground reads the activity's UserNamestr and Passwordstr, which the click handler
         * sets before it builds this task.
         */
        GetLoginData(String UserNamestr, String Passwordstr) {
            UserNamestr=UserNamestr;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String MethodName="UserDetails_Get_UserLoginDetails_ForMob";
            // The username and password go to the service as typed, and results holds the raw
            // response text.
            String results=ConnectionWeb.ValidateUser(UserNamestr,Passwordstr,MethodName);
            try {
                JSONArray jsonArray = new JSONArray(results);
                // An empty array counts as a rejected login; returning here leaves any fields from
                // an earlier attempt unchanged.
                if (jsonArray.length() == 0) {
                    return false;
                }
                // Every row overwrites the same fields, so with several rows the last one wins.
                // getString throws JSONException for a missing key, so a row lacking any listed
                // key also fails the login, and fields already set keep their new values.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    UserDetailsID = jsonObject.getString("UserDetailsID");
                    UserPersonalDetailsID = jsonObject.getString("UserPersonalDetailsID");
                    UserName = jsonObject.getString("UserName");
                    // UserDetailsID must be read first because it is the salt; the hash is taken
                    // over the Password value the server returned, not over the text typed into
                    // edit_password.
                    Password = passwordHash(jsonObject.getString("Password"), UserDetailsID);
                    RoleMasterID = jsonObject.getString("RoleMasterID");
                    ModuleMasterID = jsonObject.getString("ModuleMasterID");
                    RoleName = jsonObject.getString("RoleName");
                    RoleOrder = jsonObject.getString("RoleOrder");
                    ModuleName = jsonObject.getString("ModuleName");
                    SocietyMasterID = jsonObject.getString("SocietyMasterID");
                    BuldingMasterID = jsonObject.getString("BuldingMasterID");
                    HouseNumber = jsonObject.getString("HouseNumber");
                    FirstName = jsonObject.getString("FirstName");
                    LastName = jsonObject.getString("LastName");
                    ContactNumber = jsonObject.getString("ContactNumber");
                    EmailID = jsonObject.getString("EmailID");
                    AadharNumber = jsonObject.getString("AadharNumber");
                    UserAddress = jsonObject.getString("UserAddress");
                    UserMediaThumbnailAddress = jsonObject.getString("UserMediaThumbnailAddress");
                    UserMediaFullSizeAddress = jsonObject.getString("UserMediaFullSizeAddress");
                    IsProprietor = jsonObject.getString("IsProprietor");
                    IsStaff = jsonObject.getString("IsStaff");
                    BuildingName = jsonObject.getString("BuildingName");
                    BuldingNumber = jsonObject.getString("BuldingNumber");
                    SocietyName = jsonObject.getString("SocietyName");
                    SocietyCode = jsonObject.getString("SocietyCode");
                    SocietyAddress = jsonObject.getString("SocietyAddress");
                    SocietyOrder = jsonObject.getString("SocietyOrder");
                    CityName = jsonObject.getString("CityName");
                    StateName = jsonObject.getString("StateName");

                    MediaName = jsonObject.getString("MediaName");
                    MediaThumbnailAddress = jsonObject.getString("MediaThumbnailAddress");
                    MediaFullsizeAddress = jsonObject.getString("MediaFullsizeAddress");
                }
            } catch (JSONException e) {
                // an empty response, the empty GUID or any other text that is no user means the
                // login was rejected
                e.printStackTrace();
                return false;
            }
            if (results != null  && !results.equals("")    && !results.equals("00000000-0000-0000-0000-000000000000") )
            {
                // The private "Login" file is the one ItemTwoFragment reads UserDetailsID from;
                // its Password entry holds the hash, not the typed password.
                SharedPreferences pref1 = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor edt = pref1.edit();

                edt.putString("UserDetailsID", UserDetailsID);
                edt.putString("UserPersonalDetailsID", UserPersonalDetailsID);
                edt.putString("UserName",					UserName		);
                edt.putString("Password",					Password		);
                edt.putString("RoleMasterID",				RoleMasterID	);
                edt.putString("ModuleMasterID",				ModuleMasterID	);
                edt.putString("RoleName",					RoleName		);
                edt.putString("RoleOrder",					RoleOrder		);
                edt.putString("ModuleName",					ModuleName		);
                edt.putString("SocietyMasterID",			SocietyMasterID	);
                edt.putString("BuldingMasterID",			BuldingMasterID	);
                edt.putString("HouseNumber",				HouseNumber		);
                edt.putString("FirstName",					FirstName		);
                edt.putString("LastName",					LastName		);
                edt.putString("ContactNumber",				ContactNumber	);
                edt.putString("EmailID",					EmailID			);
                edt.putString("AadharNumber",				AadharNumber	);
                edt.putString("UserAddress", UserAddress);
                edt.putString("UserMediaFullSizeAddress", UserMediaFullSizeAddress);
                edt.putString("IsProprietor", IsProprietor);
                edt.putString("IsStaff", IsStaff);
                edt.putString("BuildingName", BuildingName);
                edt.putString("BuldingNumber", BuldingNumber);
                edt.putString("SocietyName", SocietyName);
                edt.putString("SocietyCode", SocietyCode);
                edt.putString("SocietyAddress", SocietyAddress);
                edt.putString("SocietyOrder", SocietyOrder);
                edt.putString("CityName", CityName);
                edt.putString("StateName", StateName);
                edt.putString("MediaThumbnailAddress", MediaThumbnailAddress);
                edt.putString("MediaFullsizeAddress", MediaFullsizeAddress);
                // commit blocks until the file is written, which happens here on the worker
                // thread; its boolean result is not checked.
                edt.commit();
                edt.commit();

                // Stores a second copy of the credentials: the application's Gson serialises a
                // UserObject of the name, the hash and loginOption, and the string goes to
                // setUserData.
                String data = ((CustomApplication) getApplication()).getGsonObject()
                        .toJson(new UserObject(UserName, Password, loginOption));
                ((CustomApplication) getApplication()).getShared().setUserData(data);

                // HomePage is launched here, before onPostExecute closes the dialog and shows the
                // success toast.
                Intent in=new Intent(LoginActivity.this, HomePage.class);
                startActivity(in);
                return true;

            }

            else
            {
                return false;
            }

        }
        @Override
        protected void onPreExecute() {
            progressdialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // The dialog closes on both outcomes; success is never null because every path of
            // doInBackground either returns a boolean or throws.
            progressdialog.dismiss();

            if (success) {
                Toast.makeText(getApplicationContext(), "Login success",Toast.LENGTH_LONG).show();

            } else {
                // This covers an empty array, an unparseable response and a row with a missing key
                // alike.
                Toast.makeText(getApplicationContext(), "Login failed,Check username and password",Toast.LENGTH_LONG).show();

            }
        }

    }
}
