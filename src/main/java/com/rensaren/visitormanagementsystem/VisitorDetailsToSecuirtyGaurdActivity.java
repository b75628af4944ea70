/*
 * Runs the security guard's visitor screen, with three tabs that switch between an OTP lookup
 * panel (Entry) and a list of visits fetched from the web service (Exit and All). Background tasks
 * call ConnectionWeb, copy the reply into activity fields or into the shared row list, then show
 * an alert or a dialog on the UI thread. Entry is confirmed through IsEntredUpdate and exit
 * through IsExitUpdate; on success either one restarts this activity, so every screen starts again
 * on the Entry tab. onCreate must run before any task or tab click, because it creates the list,
 * the adapter, the progress dialog and the date formatter that all of them use.
 */
package com.rensaren.visitormanagementsystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaren.visitormanagementsystem.adapter.AllVisitorDetailsToSecuirtyAdapter;
import com.rensaren.visitormanagementsystem.model.AllVisitorDetailsToSecuirtyDetails;
import com.rensaren.visitormanagementsystem.networkUtils.JsonUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields of this activity carry state between the tasks and the dialogs: a lookup or a row click
 * sets VisitDetailsID and VNumber, and the update task that runs next reads them.
 */
public class VisitorDetailsToSecuirtyGaurdActivity extends AppCompatActivity {
    LinearLayout linal,linetry,linext;
   TextView tvAll,tvEntry,tvExit;
   LinearLayout linear_listlayout,linear_OTPlayout;
    LinearLayout linAllBottom,linEntryBottom,linExitBottom2;
    ListView listOfVisitors;
    AllVisitorDetailsToSecuirtyAdapter allVisitorDetailsToSecuirtyAdapter;
    /**
     * Filled in onCreate from the "Login" preferences; stays null if the key was never stored, and
     * is then sent to the server as null.
     */
    String SocietyMasterID = null;
    String BuildingMasterID = null;
    /**
     * Only assigned at its declaration, so the list request always sends it as null.
     */
    String VisitDate = null;
    /**
     * Filter sent with the list request: "NewRequest" for the Entry tab, "Entry" for the Exit tab
     * and null for All.
     */
    String CheckDetailsFor = "NewRequest";
    private GetAllVisitorListToSecuirty getAllVisitorListToSecuirty = null;
    private SimpleDateFormat dateFormatter;
    String fullimage = null;
    String VisitDetailsID = null;
    String VisitInTime = null;
    String VisitOutTime = null;
    String ModifiedBy = null;
    private IsEntredUpdate isEntredUpdate = null;
    private IsExitUpdate isExitUpdate = null;
    /**
     * Tab tag that the list task copies into every parsed row through setAllData; it is set by the
     * tab clicks before the fetch starts.
     */
    String AllData = "EntryData";
    String VehicleNumber = null;
    /**
     * Vehicle number typed in a confirmation dialog and read by IsEntredUpdate; it is captured at
     * the moment of the button click.
     */
    String VNumber = null;
    Button scanotp,scanvechilenumber;
    TextView scanandverify;
    private GetDetailsAndVerifyAndSetIsEnterUpdate  getDetailsAndVerifyAndSetIsEnterUpdate = null;
    EditText edit_otp;
    String otp = null;
    /**
     * Visit date from the OTP lookup, trimmed for display in the confirmation dialog.
     */
    String join = null;
    /**
     * Service method name passed with every list request.
     */
    String WebMethodName="VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob";
    String Vechile_number = null;
    String visit_detailsis = null;
    String ScanVerified = null;
    Button btn_search;
    /**
     * One progress dialog shared by all four tasks: each shows it in onPreExecute and dismisses it
     * in onPostExecute.
     */
    ProgressDialog progressDialog;
    String VisitPurpose = null;
    String VisitD = null;
    String VisitOTP = null;
    String VisitorName = null;
    String VisitorPhone = null;
    String FirstName = null;
    String LastName = null;
    String Pass = null;
    String searchfor = null;
    Button btn_pass;


    @Override
    public void onBackPressed() {
        // Opens HomePage explicitly, then lets the default back handling finish this activity.
        Intent intent=new Intent(getApplicationContext(),HomePage.class);
        startActivity(intent);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_details_to_secuirty_gaurd);


          // Tab containers, tab labels and the underline bars below them; the tab clicks recolour
          // all nine together.
          linal = (LinearLayout)findViewById(R.id.linal);
          linetry = (LinearLayout)findViewById(R.id.linetry);
          linext = (LinearLayout)findViewById(R.id.linext);

        tvAll = (TextView)findViewById(R.id.tvAll);
        tvEntry = (TextView)findViewById(R.id.tvEntry);
        tvExit = (TextView)findViewById(R.id.tvExit);
        linear_listlayout = (LinearLayout)findViewById(R.id.linear_listlayout);
        linear_OTPlayout = (LinearLayout)findViewById(R.id.linear_OTPlayout);

        linAllBottom = (LinearLayout)findViewById(R.id.linAllBottom);
        linEntryBottom = (LinearLayout)findViewById(R.id.linEntryBottom);
        linExitBottom2 = (LinearLayout)findViewById(R.id.linExitBottom2);

        listOfVisitors = (ListView)findViewById(R.id.listOfVisitors);

        edit_otp = (EditText)findViewById(R.id.edit_otp);
        btn_search = (Button)findViewById(R.id.btn_search);

///////////Share Preference Data for Getting Values
        SharedPreferences sgh= getSharedPreferences("Login",MODE_PRIVATE);
        SocietyMasterID  = sgh.getString("SocietyMasterID", null);
        BuildingMasterID = sgh.getString("BuldingMasterID", null);
        ModifiedBy = sgh.getString("UserDetailsID", null);

        // Entry is the default tab: the OTP panel is shown and the list hidden, matching the
        // initial CheckDetailsFor of "NewRequest".
        linear_listlayout.setVisibility(View.GONE);
        linear_OTPlayout.setVisibility(View.VISIBLE);

        // The extras are optional; without a bundle the three fields stay null.
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Vechile_number = bundle.getString("Vechile_number", null);
            visit_detailsis = bundle.getString("visit_detailsis", null);
            ScanVerified = bundle.getString("ScanVerified", null);
        }

//////Calling Array List    and adapter   set on listview
        list = new ArrayList<>();
        allVisitorDetailsToSecuirtyAdapter = new AllVisitorDetailsToSecuirtyAdapter(VisitorDetailsToSecuirtyGaurdActivity.this, list);
        listOfVisitors.setAdapter(allVisitorDetailsToSecuirtyAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait....");


        // Locale.US keeps the formatted digits in Western form for the server; both times are
        // stamped again just before each update is sent.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US ); //Local Date  + time for insertion
        String date =dateFormatter.format(new Date());
        VisitOutTime = date;
        VisitInTime = date;

        // Initial highlight for the Entry tab: the selected tab gets the light background plus the
        // highlight colour on its text and underline, the others get white and grey.
        linetry.setBackgroundColor(Color.parseColor("#f7f7f7"));
        linext.setBackgroundColor(Color.parseColor("#ffffff"));
        linal.setBackgroundColor(Color.parseColor("#ffffff"));

        tvEntry.setTextColor(Color.parseColor("#1ade00"));
        tvExit.setTextColor(Color.parseColor("#7c686b"));
        tvAll.setTextColor(Color.parseColor("#7c686b"));

        linEntryBottom.setBackgroundColor(Color.parseColor("#1ade00"));
        linAllBottom.setBackgroundColor(Color.parseColor("#7c686b"));
        linExitBottom2.setBackgroundColor(Color.parseColor("#7c686b"));


        // Exit tab: shows the list and fetches rows with filter "Entry", tagging them "ExitData".
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_listlayout.setVisibility(View.VISIBLE);
                linear_OTPlayout.setVisibility(View.GONE);
                AllData="ExitData";
                // Cleared before the fetch so rows from the previous tab do not stay on screen
                // while the request runs.
                list.clear();
                CheckDetailsFor = "Entry";
                getAllVisitorListToSecuirty = new GetAllVisitorListToSecuirty();
                getAllVisitorListToSecuirty.execute();

                linetry.setBackgroundColor(Color.parseColor("#ffffff"));
                linext.setBackgroundColor(Color.parseColor("#f7f7f7"));
                linal.setBackgroundColor(Color.parseColor("#ffffff"));


                tvEntry.setTextColor(Color.parseColor("#7c686b"));
                tvExit.setTextColor(Color.parseColor("#1ade00"));
                tvAll.setTextColor(Color.parseColor("#7c686b"));

                linEntryBottom.setBackgroundColor(Color.parseColor("#7c686b"));
                linAllBottom.setBackgroundColor(Color.parseColor("#7c686b"));
                linExitBottom2.setBackgroundColor(Color.parseColor("#1ade00"));


            }
        });



        // All tab: fetches with a null filter and tags the rows "AllData".
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_listlayout.setVisibility(View.VISIBLE);
                linear_OTPlayout.setVisibility(View.GONE);
                AllData="AllData";
                list.clear();
                CheckDetailsFor = null;
                getAllVisitorListToSecuirty = new GetAllVisitorListToSecuirty();
                getAllVisitorListToSecuirty.execute();



                linetry.setBackgroundColor(Color.parseColor("#ffffff"));
                linext.setBackgroundColor(Color.parseColor("#ffffff"));
                linal.setBackgroundColor(Color.parseColor("#f7f7f7"));

                tvEntry.setTextColor(Color.parseColor("#7c686b"));
                tvExit.setTextColor(Color.parseColor("#7c686b"));
                tvAll.setTextColor(Color.parseColor("#1ade00"));

                linEntryBottom.setBackgroundColor(Color.parseColor("#7c686b"));
                linAllBottom.setBackgroundColor(Color.parseColor("#1ade00"));
                linExitBottom2.setBackgroundColor(Color.parseColor("#7c686b"));


            }
        });


        // Entry tab starts no fetch; it only hides the list and brings back the OTP panel, so
        // clearing the list here is enough.
        tvEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_listlayout.setVisibility(View.GONE);
                linear_OTPlayout.setVisibility(View.VISIBLE);
                AllData="EntryData";

                list.clear();
                CheckDetailsFor = "NewRequest";

                linetry.setBackgroundColor(Color.parseColor("#f7f7f7"));
                linext.setBackgroundColor(Color.parseColor("#ffffff"));
                linal.setBackgroundColor(Color.parseColor("#ffffff"));

                tvEntry.setTextColor(Color.parseColor("#1ade00"));
                tvExit.setTextColor(Color.parseColor("#7c686b"));
                tvAll.setTextColor(Color.parseColor("#7c686b"));
                linEntryBottom.setBackgroundColor(Color.parseColor("#1ade00"));
                linAllBottom.setBackgroundColor(Color.parseColor("#7c686b"));
                linExitBottom2.setBackgroundColor(Color.parseColor("#7c686b"));

            }
        });




        // Looks up a visit by the typed OTP; the lookup runs only when the field is not empty.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otp = edit_otp.getText().toString();

                // Only an exactly empty string is rejected; an OTP of spaces is still sent to the
                // server.
                if (otp.equalsIgnoreCase("")) {

                    Toast.makeText(getApplicationContext(), "Please fill OTP", Toast.LENGTH_SHORT).show();
                }  else {


                    getDetailsAndVerifyAndSetIsEnterUpdate = new GetDetailsAndVerifyAndSetIsEnterUpdate();
                    getDetailsAndVerifyAndSetIsEnterUpdate.execute();
                }
            }
        });



    }


    /**
     * Fetches one visit by society and OTP, stores its fields in activity fields and, on a match,
     * opens a confirmation dialog whose button marks the visit as entered.
     */
    private class GetDetailsAndVerifyAndSetIsEnterUpdate extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            list.clear();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            list.clear();

            // Sends the society ID, the typed OTP and the searchfor value along with the fixed
            // service method name.
            String  response = ConnectionWeb.VisitorsDetails_Get_Details_By_OTP_VisitorsDetails_ForMob(SocietyMasterID,otp,searchfor,"VisitorsDetails_Get_VisitorsDetails_By_OTP_ForMob_BySociety");

            try {
                // The reply must be a single JSON object; absent keys fall back to defaults, so
                // VisitDetailsID becomes "dmd", VisitPurpose "" and the other fields " ".
                JSONObject jsonObject = new JSONObject(response);
                 VisitDetailsID = JsonUtil.getStringValue(jsonObject, "VisitDetailsID" ,"dmd");
                 VisitPurpose = JsonUtil.getStringValue(jsonObject, "VisitPurpose","");
                 VisitD = JsonUtil.getStringValue(jsonObject, "VisitDate"," ");
                 VisitOTP = JsonUtil.getStringValue(jsonObject, "VisitOTP"," ");
                 VisitorName = JsonUtil.getStringValue(jsonObject, "VisitorName"," ");
                 VisitorPhone = JsonUtil.getStringValue(jsonObject, "VisitorPhone"," ");
                 FirstName = JsonUtil.getStringValue(jsonObject, "FirstName"," ");
                 LastName = JsonUtil.getStringValue(jsonObject, "LastName"," ");
                 // Strip the time zone offset and the "T" separator from the visit date
                 if(!VisitD.equalsIgnoreCase(" ")&&VisitD!=null){
                  // A 25-character date keeps its first 19 characters once the last 6 are dropped.
                  join = VisitD.substring(0,VisitD.length()-6);
                  join = join.replace("T"," ");
                 }

            } catch (JSONException e) {
                e.printStackTrace();
                // a reply that is no visit is not found, and must not show an earlier visit
                response = null;
            }

            // Either the raw reply or null; onPostExecute treats null and "" the same way, as no
            // match.
            return response;
        }

        /**
         * The annotation only tells lint the API level; the method body makes no check of its own.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            try {


            // No match: empties the list, refreshes the adapter and shows an alert, and the
            // alert's OK button clears the list again.
            if (s == null) {
                list.clear();
                allVisitorDetailsToSecuirtyAdapter.notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(VisitorDetailsToSecuirtyGaurdActivity.this);
                builder.setTitle("OTP not found !");
                builder.setMessage("Your OTP not matching ! ");
                builder.setCancelable(true);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        list.clear();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();

            } else if (s.equalsIgnoreCase("")) {
                allVisitorDetailsToSecuirtyAdapter.notifyDataSetChanged();
                list.clear();
                AlertDialog.Builder builder = new AlertDialog.Builder(VisitorDetailsToSecuirtyGaurdActivity.this);
                builder.setTitle("OTP not found !");
                builder.setMessage("Your OTP not matching ! ");
                builder.setCancelable(true);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        list.clear();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();


            } else {
               // Match: builds the confirmation dialog from the fields stored in doInBackground,
               // so VisitDetailsID for the update comes from this lookup.
               Dialog dialog = new Dialog(VisitorDetailsToSecuirtyGaurdActivity.this ,R.style.Dialog);
                dialog.setContentView(R.layout.dialogforotpdataconfirmation);
                dialog.setTitle("Edit Profile");
                dialog.setCancelable(true);
                Button btn_Insert = (Button)dialog.findViewById(R.id.btn_Insert);
                EditText edit_Vehiclenumber = (EditText)dialog.findViewById(R.id.edit_Vehiclenumber);

                TextView text_Vname = (TextView)dialog.findViewById(R.id.text_Vname);
                TextView text_Ownername = (TextView)dialog.findViewById(R.id.text_Ownername);
                TextView text_Vmobile = (TextView)dialog.findViewById(R.id.text_Vmobile);
                TextView text_Vpurpose = (TextView)dialog.findViewById(R.id.text_Vpurpose);
                TextView text_Otp = (TextView)dialog.findViewById(R.id.text_Otp);
                TextView text_Vdate = (TextView)dialog.findViewById(R.id.text_Vdate);

                // Sends the entry update with whatever vehicle number is typed, an empty one
                // included.
                btn_Insert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VNumber = edit_Vehiclenumber.getText().toString();
                        isEntredUpdate = new IsEntredUpdate();
                        isEntredUpdate.execute();
                    }
                });

                text_Vname.setText("Visitor : "+VisitorName);
                text_Ownername.setText("Owner : "+FirstName+" "+LastName);
                text_Vmobile.setText("Visitor No. "+VisitorPhone);
                text_Vpurpose.setText("Purpose : "+VisitPurpose);
                text_Otp.setText("OTP "+VisitOTP);
                text_Vdate.setText("Visit Date : "+join);


              dialog.show();
            }
            }catch (Exception e){
                e.toString();
            }

        }
    }

    /**
     * Row list shared by the adapter, the two lookup tasks and the tab clicks; it is created in
     * onCreate.
     */
    List<AllVisitorDetailsToSecuirtyDetails> list;

    //////// Get Info About All User About Visitor  // /////////
    private class GetAllVisitorListToSecuirty extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            list.clear();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            list.clear();

            // Parameters come from the fields set in onCreate and by the tab click that started
            // this task.
            String response  = ConnectionWeb.VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob(SocietyMasterID,BuildingMasterID, VisitDate,CheckDetailsFor,WebMethodName);
          return response;

        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            try {
            // A null or empty reply means no rows: the list is emptied and an alert is shown.
            if (s == null) {
                list.clear();
                allVisitorDetailsToSecuirtyAdapter.notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(VisitorDetailsToSecuirtyGaurdActivity.this);
                builder.setTitle("Sorry No Data");
                builder.setMessage("You have no any visitor yet ! ");
                builder.setCancelable(true);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       list.clear();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();

            } else if (s.equalsIgnoreCase("")) {
                allVisitorDetailsToSecuirtyAdapter.notifyDataSetChanged();
                list.clear();
                AlertDialog.Builder builder = new AlertDialog.Builder(VisitorDetailsToSecuirtyGaurdActivity.this);
                builder.setTitle("Sorry No Data");
                builder.setMessage("You have no any visitor yet ! ");
                builder.setCancelable(true);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                      list.clear();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();

            } else {


                JSONArray jsonArray = null;
                try {
                    // The reply must be a JSON array; each element's string goes to the row
                    // model's constructor and the row gets the current tab tag.
                    jsonArray = new JSONArray(s);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        AllVisitorDetailsToSecuirtyDetails allVisitorDetailsToSecuirtyDetails = new AllVisitorDetailsToSecuirtyDetails(jsonArray.getString(i));
                          allVisitorDetailsToSecuirtyDetails.setAllData(AllData);

                        list.add(allVisitorDetailsToSecuirtyDetails);
                        // Notifies after each added row, so for 5 elements the adapter is
                        // refreshed 5 times.
                        allVisitorDetailsToSecuirtyAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            }catch (Exception e){
                e.toString();
            }
        }


    }


    /**
     * Opens an OTP dialog for one row; the typed OTP is compared with the row's own OTP on the
     * device, and the entry update runs only when they match.
     */
    public void onEntryClick(AllVisitorDetailsToSecuirtyDetails details) {

        // Stored in the field first, because IsEntredUpdate reads VisitDetailsID rather than
        // taking the row as a parameter.
        VisitDetailsID = details.getVisitDetailsID();
        Dialog dialog = new Dialog(VisitorDetailsToSecuirtyGaurdActivity.this ,R.style.Dialog);
        dialog.setContentView(R.layout.dialogforvelidationonotp);
        dialog.setTitle("Edit Profile");
        dialog.setCancelable(true);
        Button btn_Submit = (Button)dialog.findViewById(R.id.btn_Submit);
        EditText edit_Votp = (EditText)dialog.findViewById(R.id.edit_Votp);
        EditText edit_Vech = (EditText)dialog.findViewById(R.id.edit_Vech);
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VNumber = edit_Vech.getText().toString();
                String votp = edit_Votp.getText().toString();
               if (votp.equalsIgnoreCase("")){
                   Toast.makeText(getApplicationContext(),"Please fill OTP",Toast.LENGTH_SHORT).show();

               } else {
                   // Case-insensitive, so OTPs that differ only in letter case count as a match.
                   if (votp.equalsIgnoreCase(details.getVisitOTP())) {
                       isEntredUpdate = new IsEntredUpdate();
                       isEntredUpdate.execute();

                   } else {
                       Toast.makeText(getApplicationContext(),"This  is not your OTP",Toast.LENGTH_SHORT).show();

                   }
               }
            }
        });
        dialog.show();
    }





    /**
     * Shows the resident details of one row in a dialog, with the profile image loaded from the
     * server.
     */
    public void onProfileImageClick(AllVisitorDetailsToSecuirtyDetails details) {
        String   OwnerFirstName = details.getFirstName();
        String   ContactNumber = details.getContactNumber();
        String   OwnerIsStaff  = details.getIsStaff();
        String   OwnerUserFlatRow  = details.getHouseNumber();
        String   EmailID = details.getEmailID();
        String   Address = details.getUserAddress();
        String   Building_Apartment_Name = details.getBuildingName();
        String   SocietyName =  details.getSocietyName();
        // Kept in a field and rewritten below into the full image address.
        lastAddress = details.getUserMediaFullSizeAddress();


        String baseurl = "http://portal.example";
        fullimage = baseurl+lastAddress;

        Dialog dialog = new Dialog(VisitorDetailsToSecuirtyGaurdActivity.this ,R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        dialog.setContentView(R.layout.dialogforuserdetailsbyimageclick);
        dialog.setTitle("User Details");
        dialog.setCancelable(true);

        profileimageInDialog = (ImageView) dialog.findViewById(R.id.profileimageInDialog);
       txt_name_user = (TextView) dialog.findViewById(R.id.txt_name_user);
        isstaff = (TextView) dialog.findViewById(R.id.isstaff);
        housenumber = (TextView) dialog.findViewById(R.id.housenumber);

        txt_phone_user = (TextView) dialog.findViewById(R.id.txt_phone_user);
        txt_email_user = (TextView) dialog.findViewById(R.id.txt_email_user);
        txt_address_user = (TextView) dialog.findViewById(R.id.txt_address_user);
        txt_purpose_buildingname = (TextView) dialog.findViewById(R.id.txt_purpose_buildingname);
        txt_date_societyname = (TextView) dialog.findViewById(R.id.txt_date_societyname);


        // Base address plus the row's path; a path that already holds the base address is loaded
        // unchanged.
        fullimage = baseurl+lastAddress;

        // Relative image paths get the server base URL prepended
        if (!lastAddress.contains("http://portal.example")) {
            lastAddress = fullimage;

        }

        // The user drawable is shown while the image loads and also when loading fails.
        Picasso.with(VisitorDetailsToSecuirtyGaurdActivity.this).load(lastAddress)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(profileimageInDialog);
       txt_name_user.setText(OwnerFirstName);
        // Only the text "true", in any letter case, shows as Staff; any other value shows Not
        // staff.
        if (OwnerIsStaff.equalsIgnoreCase("true")){
            isstaff.setText("Staff");
        } else {
            isstaff.setText("Not staff");

        }
        txt_phone_user.setText(ContactNumber);
        txt_email_user.setText(EmailID);
       txt_address_user.setText(Address);
        txt_purpose_buildingname.setText(Building_Apartment_Name);
        txt_date_societyname.setText(SocietyName);
        housenumber.setText("H.No. "+OwnerUserFlatRow);


        dialog.show();

    }


   /**
    * Marks the visit in VisitDetailsID as entered, with the vehicle number in VNumber and the
    * current time, and restarts this screen on success.
    */
   private class IsEntredUpdate extends AsyncTask<Void, Void, Boolean> {

       @Override
       protected void onPreExecute() {
           progressDialog.show();
           // The dialog is shared, so it stays non-cancelable for every later task as well.
           progressDialog.setCancelable(false);
           super.onPreExecute();
       }

       @Override
       protected Boolean doInBackground(Void... aVoid) {

           // Stamped when the request is sent, not when the screen opened.
           VisitInTime = dateFormatter.format(new Date());
           boolean b = ConnectionWeb.UpdateIsEntered( VisitDetailsID, VNumber,  VisitInTime,ModifiedBy, "VisitorVisitDetails_Update_IsEntred_VisitorVisitDetails_ForMob");

           // Both branches return the service result unchanged.
           if (b) {
               return b;
           } else {
               return false;
           }

       }
       protected void onPostExecute(Boolean aBoolean) {
          progressDialog.dismiss();

           try {
               if (aBoolean) {
                      Toast.makeText(getApplicationContext()," Entered Done  ", Toast.LENGTH_LONG).show();
                     // Starting a new instance and finishing this one resets all fields and tabs,
                     // so the list shows no stale entry.
                     Intent i = new Intent(getApplicationContext(), VisitorDetailsToSecuirtyGaurdActivity.class);
                     startActivity(i);
                     finish();
               } else {
                   // A false result shows this message, and the screen stays as it is.
                   Toast.makeText(getApplicationContext(),"Not Connected to Method", Toast.LENGTH_LONG).show();

               }
           } catch (Exception e) {
               e.toString();
           }
       }
   }
    /**
     * Exit needs no OTP: a click on a row sends the exit update straight away.
     */
    public void onExitClick(AllVisitorDetailsToSecuirtyDetails details) {


        VisitDetailsID = details.getVisitDetailsID();
        isExitUpdate = new IsExitUpdate();
        isExitUpdate.execute();
    }


    /**
     * Marks the visit in VisitDetailsID as exited at the current time and restarts this screen on
     * success, in the same way as IsEntredUpdate.
     */
    private class IsExitUpdate extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... aVoid) {

            // Stamped at send time; the value set in onCreate is replaced here.
            VisitOutTime = dateFormatter.format(new Date());
            boolean b = ConnectionWeb.UpdateIsExit( VisitDetailsID, VisitOutTime,ModifiedBy, "VisitorVisitDetails_Update_IsExit_VisitorVisitDetails_ForMob");

            if (b) {
                return b;
            } else {
                return false;
            }

        }
        protected void onPostExecute(Boolean aBoolean) {
            progressDialog.dismiss();

            try {
                if (aBoolean) {
                    Toast.makeText(getApplicationContext()," Exited Done  ", Toast.LENGTH_LONG).show();
                    // A new instance replaces this one, so the user returns to the Entry tab.
                    Intent i = new Intent(getApplicationContext(), VisitorDetailsToSecuirtyGaurdActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),"Not Connected to Method", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.toString();
            }
        }
    }





////////////// Variables For Dialog


ImageView profileimageInDialog;
    /**
     * Views of the profile dialog; they are looked up again every time onProfileImageClick builds
     * a new dialog.
     */
    TextView txt_name_user;
    TextView isstaff;
    TextView housenumber;

    TextView txt_phone_user;
    TextView txt_email_user;
    TextView txt_address_user;
    TextView txt_purpose_buildingname;
    TextView txt_date_societyname;

/////
   String lastAddress=null;


}
