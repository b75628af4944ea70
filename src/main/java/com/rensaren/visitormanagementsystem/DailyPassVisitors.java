/*
 * Runs a screen for checking pass visitors in and out, built from three tabs that share one list,
 * one adapter and one progress dialog. The Entry tab shows an OTP box, and its search runs
 * GetDetailsAndVerifyAndSetIsEnterUpdate, which looks the visit up by OTP and opens a confirmation
 * dialog that in turn starts IsEntredUpdate. The Exit and All tabs instead fill the list through
 * GetAllVisitorListToSecuirty or GetAllVisitorListToSecuirty_ForSingleData. Row callbacks store
 * the chosen visit's VisitDetailsID in a field that IsEntredUpdate and IsExitUpdate later read, so
 * that field must be set before either task runs. A successful entry or exit starts this activity
 * again and finishes the current one, so the screen reopens on the Entry tab.
 */
package com.rensaren.visitormanagementsystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.rensaren.visitormanagementsystem.adapter.DailyVisitorAdapter;
import com.rensaren.visitormanagementsystem.model.DailyVisitorDetails;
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
 * The adapter is handed this activity in onCreate, and the public onEntryClick, onExitClick,
 * onProfileImageClick and onStatusClick methods take a DailyVisitorDetails row, so other classes
 * holding this activity can call them for a row.
 */
public class DailyPassVisitors extends AppCompatActivity
{
    TextView txt_name_user,isstaff,housenumber,txt_phone_user,txt_email_user,txt_address_user,txt_purpose_buildingname,txt_date_societyname;
    LinearLayout linal_daily,linetry_daily, linext_daily,linAllBottom_daily,linEntryBottom_daily,linExitBottom2_daily,linear_listlayout,linear_OTPlayout;
    TextView tvAll_daily,tvEntry_daily,tvExit_daily;
    ProgressDialog progressDialog;
    private SimpleDateFormat dateFormatter;
    DailyVisitorAdapter dailyVisitorAdapter;
    /**
     * Rows shown by dailyVisitorAdapter; the adapter is built over this same instance, so rows are
     * always added or cleared on this list and never replaced by a new one.
     */
    List<DailyVisitorDetails> list;
    ListView listOfVisitors_daily;
    String data=null;
    String SocietyMasterID=null;
    String BuildingMasterID=null;
    String VisitDate=null;
    /**
     * Sent to the server together with WebMethodName: "NewRequest" while the Entry tab is active
     * and "Entry" once the Exit tab is picked.
     */
    String CheckDetailsFor="NewRequest";
    private GetAllVisitorListToSecuirty getAllVisitorListToSecuirty=null;
    Button btn_pass,btn_search_daily;
    /**
     * Prefix that onProfileImageClick puts in front of an image path that does not already contain
     * the server address.
     */
    String baseurl="http://visitors.example";
    String lastAddress=null;
    ImageView profileimageInDialog;
    String fullimage=null;
    /**
     * Visit to update, written by onEntryClick, onExitClick and the OTP lookup task, and read by
     * IsEntredUpdate and IsExitUpdate when they send their request.
     */
    String VisitDetailsID=null;
    /**
     * Set once in onCreate, then overwritten with the current time by IsEntredUpdate just before
     * it calls the server.
     */
    String VisitInTime=null;
    String VisitOutTime = null;
    String ModifiedBy = null;
    private IsEntredUpdate isEntredUpdate=null;
    private IsExitUpdate isExitUpdate=null;
    /**
     * Name of the active tab ("EntryData", "ExitData" or "AllData"), stamped onto each parsed row
     * through setAllData.
     */
    String AllData="EntryData";
    String VehicleNumber=null;
    /**
     * Vehicle number typed into whichever entry dialog was used last; IsEntredUpdate sends it, and
     * it may be an empty string.
     */
    String VNumber=null;
    private GetDetailsAndVerifyAndSetIsEnterUpdate getDetailsAndVerifyAndSetIsEnterUpdate=null;
    String otp=null;
    EditText edit_otp_daily;
    /**
     * Display form of the visit date built by the OTP lookup task and shown in its confirmation
     * dialog; it stays at its previous value when the reply has no usable date.
     */
    String join=null;
    /**
     * Server method name chosen by the tab handlers and passed through to ConnectionWeb by the
     * list tasks.
     */
    String WebMethodName="VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForPassVisitors";
    String Vechile_number=null;
    String visit_detailsis=null;
    String ScanVerified=null;
    TextView scanandverify;
    Button scanotp,scanvechilenumber;
    String VisitPurpose=null;
    String VisitD=null;
    String VisitOTP=null;
    String VisitorName=null;
    String VisitorPhone=null;
    String FirstName=null;
    String LastName=null;
    String Pass=null;
    /**
     * Fixed search kind sent with every OTP lookup.
     */
    String searchfor="pass";
    String VisitorDetailsID=null;
    private GetAllVisitorListToSecuirty_ForSingleData getAllVisitorListToSecuirty_forSingleData=null;




    @Override
    public void onBackPressed() {
        // Opens HomePage before the default handling finishes this activity, so going back always
        // lands on HomePage.
        Intent i=new Intent(getApplicationContext(),HomePage.class);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView, because findViewById searches the layout
        // set here.
        setContentView(R.layout.activity_daily_pass_visitors);

        linal_daily=findViewById(R.id.linal_daily);
        linetry_daily=findViewById(R.id.linetry_daily);
        linext_daily=findViewById(R.id.linext_daily);
        tvAll_daily=findViewById(R.id.tvAll_daily);
        tvEntry_daily=findViewById(R.id.tvEntry_daily);
        tvExit_daily=findViewById(R.id.tvExit_daily);
        linear_listlayout=findViewById(R.id.linear_listlayout);
        linear_OTPlayout=findViewById(R.id.linear_OTPlayout);
        linAllBottom_daily=findViewById(R.id.linAllBottom_daily);
        linEntryBottom_daily=findViewById(R.id.linEntryBottom_daily);
        linExitBottom2_daily=findViewById(R.id.linExitBottom2_daily);
        listOfVisitors_daily=findViewById(R.id.listOfVisitors_daily);
        edit_otp_daily=findViewById(R.id.edit_otp_daily);
        btn_search_daily = findViewById(R.id.btn_search_daily);
        // Society, building and user ids come from the "Login" preferences; the building id is
        // read under the key "BuldingMasterID" exactly as spelled, and each value is null if it
        // was never stored.
        SharedPreferences sharedPreferences=this.getSharedPreferences("Login", Context.MODE_PRIVATE);
        SocietyMasterID =sharedPreferences.getString("SocietyMasterID",null);
        BuildingMasterID=sharedPreferences.getString("BuldingMasterID",null);
        ModifiedBy=sharedPreferences.getString("UserDetailsID",null);

        // Starts on the Entry tab: the OTP box is visible and the list is hidden until Exit or All
        // is chosen.
        linear_listlayout.setVisibility(View.GONE);
        linear_OTPlayout.setVisibility(View.VISIBLE);


        // Optional extras from the starting intent; each field stays null when the intent has no
        // extras.
        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            Vechile_number = bundle.getString("Vechile_number", null);
            visit_detailsis = bundle.getString("visit_detailsis", null);
            ScanVerified = bundle.getString("ScanVerified", null);
        }

        // The list must exist before the adapter is built over it, and both must exist before any
        // task clears or fills them.
        list=new ArrayList<>();
        dailyVisitorAdapter=new DailyVisitorAdapter(this,list);
        listOfVisitors_daily.setAdapter(dailyVisitorAdapter);
        progressDialog=new ProgressDialog(DailyPassVisitors.this);
        progressDialog.setMessage("Please Wait....");

        // Locale.US keeps the timestamp digits and layout fixed whatever the device locale, so the
        // server always gets a string like year-month-day hour:minute:second, 19 characters long.
        dateFormatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        VisitInTime= dateFormatter.format(new Date());
        VisitOutTime = VisitInTime;





        // Initial tab styling matches what the Entry tab's click handler applies: light grey
        // background, green label and green underline on Entry, grey on the others.
        linetry_daily.setBackgroundColor(Color.parseColor("#f7f7f7"));
        linext_daily.setBackgroundColor(Color.parseColor("#ffffff"));
        linal_daily.setBackgroundColor(Color.parseColor("#ffffff"));
        tvEntry_daily.setTextColor(Color.parseColor("#1ade00"));
        tvExit_daily.setTextColor(Color.parseColor("#7c686b"));
        tvAll_daily.setTextColor(Color.parseColor("#7c686b"));
        linEntryBottom_daily.setBackgroundColor(Color.parseColor("#1ade00"));
        linAllBottom_daily.setBackgroundColor(Color.parseColor("#7c686b"));
        linExitBottom2_daily.setBackgroundColor(Color.parseColor("#7c686b"));


        // Exit tab shows the list and loads it with CheckDetailsFor set to "Entry", so the server
        // is asked for visits in that state; the list is cleared first so old rows are not shown
        // while loading.
        tvExit_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_listlayout.setVisibility(View.VISIBLE);
                linear_OTPlayout.setVisibility(View.GONE);

                AllData="ExitData";
                list.clear();
                dailyVisitorAdapter.notifyDataSetChanged();
                CheckDetailsFor="Entry";
                WebMethodName ="VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForPassVisitors";
                getAllVisitorListToSecuirty=new GetAllVisitorListToSecuirty();
                getAllVisitorListToSecuirty.execute();


                linetry_daily.setBackgroundColor(Color.parseColor("#ffffff"));
                linext_daily.setBackgroundColor(Color.parseColor("#f7f7f7"));
                linal_daily.setBackgroundColor(Color.parseColor("#ffffff"));
                tvEntry_daily.setTextColor(Color.parseColor("#7c686b"));
                tvExit_daily.setTextColor(Color.parseColor("#1ade00"));
                tvAll_daily.setTextColor(Color.parseColor("#7c686b"));
                linEntryBottom_daily.setBackgroundColor(Color.parseColor("#7c686b"));
                linAllBottom_daily.setBackgroundColor(Color.parseColor("#7c686b"));
                linExitBottom2_daily.setBackgroundColor(Color.parseColor("#1ade00"));

            }
        });



        // All tab loads every pass visit for the society and building through the single-data
        // task, which sends only the ids and WebMethodName and no CheckDetailsFor.
        tvAll_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_listlayout.setVisibility(View.VISIBLE);
                linear_OTPlayout.setVisibility(View.GONE);
                AllData="AllData";
                list.clear();
                dailyVisitorAdapter.notifyDataSetChanged();
                WebMethodName="GetPassVisitorDetails_BySocietyID_BuildinfID";
                getAllVisitorListToSecuirty_forSingleData=new GetAllVisitorListToSecuirty_ForSingleData();
                getAllVisitorListToSecuirty_forSingleData.execute();
                linetry_daily.setBackgroundColor(Color.parseColor("#ffffff"));
                linext_daily.setBackgroundColor(Color.parseColor("#ffffff"));
                linal_daily.setBackgroundColor(Color.parseColor("#f7f7f7"));
                tvEntry_daily.setTextColor(Color.parseColor("#7c686b"));
                tvExit_daily.setTextColor(Color.parseColor("#7c686b"));
                tvAll_daily.setTextColor(Color.parseColor("#1ade00"));
                linEntryBottom_daily.setBackgroundColor(Color.parseColor("#7c686b"));
                linAllBottom_daily.setBackgroundColor(Color.parseColor("#1ade00"));
                linExitBottom2_daily.setBackgroundColor(Color.parseColor("#7c686b"));

            }
        });

        // Entry tab makes no network call; it only resets the state and waits for an OTP search.
        tvEntry_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linear_listlayout.setVisibility(View.GONE);
                linear_OTPlayout.setVisibility(View.VISIBLE);

                AllData="EntryData";
                list.clear();
                dailyVisitorAdapter.notifyDataSetChanged();
                CheckDetailsFor="NewRequest";
                // Restores the method name the All tab replaces, so a later switch to Exit queries
                // the right method.
                WebMethodName ="VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForPassVisitors";


                linetry_daily.setBackgroundColor(Color.parseColor("#f7f7f7"));
                linext_daily.setBackgroundColor(Color.parseColor("#ffffff"));
                linal_daily.setBackgroundColor(Color.parseColor("#ffffff"));
                tvEntry_daily.setTextColor(Color.parseColor("#1ade00"));
                tvExit_daily.setTextColor(Color.parseColor("#7c686b"));
                tvAll_daily.setTextColor(Color.parseColor("#7c686b"));
                linEntryBottom_daily.setBackgroundColor(Color.parseColor("#1ade00"));
                linAllBottom_daily.setBackgroundColor(Color.parseColor("#7c686b"));
                linExitBottom2_daily.setBackgroundColor(Color.parseColor("#7c686b"));



            }
        });

        // An empty OTP box only shows a toast; any other text, spaces included, starts the server
        // lookup with that exact text.
        btn_search_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = edit_otp_daily.getText().toString();
                if (otp.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please fill OTP", Toast.LENGTH_SHORT).show();
                } else {
                    getDetailsAndVerifyAndSetIsEnterUpdate=new GetDetailsAndVerifyAndSetIsEnterUpdate();
                    getDetailsAndVerifyAndSetIsEnterUpdate.execute();
                }

            }
        });

    }

    /**
     * Opens an OTP dialog for a listed visit and checks the typed OTP against the row's own
     * VisitOTP on the device; only a match runs IsEntredUpdate, which sends the vehicle number
     * typed here.
     */
    public void onEntryClick(final DailyVisitorDetails dailyVisitorDetails) {
        // Stored before the dialog opens, so IsEntredUpdate later reads the id of this row.
        VisitDetailsID=dailyVisitorDetails.getVisitDetailsID();
        final Dialog dialog = new Dialog(this,R.style.Dialog);
        dialog.setContentView(R.layout.dialogforvelidationonotp);
        dialog.setTitle("Edit Profile");
        dialog.setCancelable(true);
        final Button button=dialog.findViewById(R.id.btn_Submit);
        final EditText edit_Votp=dialog.findViewById(R.id.edit_Votp);
        final EditText edit_Vech=dialog.findViewById(R.id.edit_Vech);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VNumber=edit_Vech.getText().toString();
                String s=edit_Votp.getText().toString();
                if (s.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Please fill OTP",Toast.LENGTH_SHORT).show();
                }else {
                    // The comparison ignores case, so an OTP that differs from the stored one only
                    // in letter case still counts as a match.
                    if (!s.equalsIgnoreCase(dailyVisitorDetails.getVisitOTP())){
                        Toast.makeText(getApplicationContext(),"This  is not your OTP",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        isEntredUpdate=new IsEntredUpdate();
                        isEntredUpdate.execute();
                    }
                }

            }
        });


        dialog.show();
    }

    /**
     * Marks the visit as exited straight away, with no confirmation; the id must be stored before
     * the task starts because the task reads the field.
     */
    public void onExitClick(DailyVisitorDetails dailyVisitorDetails) {
        VisitDetailsID=dailyVisitorDetails.getVisitDetailsID();

        isExitUpdate =new IsExitUpdate();
        isExitUpdate.execute();
    }


    /**
     * Fills a details dialog from the tapped row and loads the full-size image into it with
     * Picasso, showing the user drawable while loading and on failure.
     */
    public void onProfileImageClick(DailyVisitorDetails dailyVisitorDetails) {
        String firstName=dailyVisitorDetails.getFirstName();
        String contact=dailyVisitorDetails.getContactNumber();
        String isstaf=dailyVisitorDetails.getIsStaff();
        String houseno=dailyVisitorDetails.getHouseNumber();
        String emailid=dailyVisitorDetails.getEmailID();
        String address=dailyVisitorDetails.getUserAddress();
        String buildingname=dailyVisitorDetails.getBuildingName();
        String societyname=dailyVisitorDetails.getSocietyName();
        lastAddress=dailyVisitorDetails.getUserMediaFullSizeAddress();
        fullimage=baseurl+lastAddress;
        final Dialog dialog = new Dialog(this,R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        dialog.setContentView(R.layout.dialogforuserdetailsbyimageclick);
        dialog.setTitle("User Details");
        dialog.setCancelable(true);

        profileimageInDialog=dialog.findViewById(R.id.profileimageInDialog);
        txt_name_user=dialog.findViewById(R.id.txt_name_user);
        isstaff=dialog.findViewById(R.id.isstaff);
        housenumber=dialog.findViewById(R.id.housenumber);
        txt_phone_user=dialog.findViewById(R.id.txt_phone_user);
        txt_email_user=dialog.findViewById(R.id.txt_email_user);
        txt_address_user=dialog.findViewById(R.id.txt_address_user);
        txt_purpose_buildingname=dialog.findViewById(R.id.txt_purpose_buildingname);
        txt_date_societyname=dialog.findViewById(R.id.txt_date_societyname);
        fullimage=baseurl+lastAddress;
        // relative image paths get the server address prepended
        if (!lastAddress.contains("http://visitors.example")){
            lastAddress=fullimage;
        }
        Picasso.with(DailyPassVisitors.this)
                .load(lastAddress)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(profileimageInDialog);

        txt_name_user.setText(firstName);
        // Only a staff value of "true", in any letter case, shows "Staff"; every other value shows
        // "Not staff".
        if (isstaf.equalsIgnoreCase("true")){
            isstaff.setText("Staff");
        }else {
            isstaff.setText("Not staff");

        }

        txt_phone_user.setText(contact);
        txt_email_user.setText(emailid);
        txt_address_user.setText(address);
        txt_purpose_buildingname.setText(buildingname);
        txt_date_societyname.setText(societyname);
        housenumber.setText("H.No. "+houseno);
        dialog.show();
    }

    /**
     * Opens FullDetailsOfVisitorOfDailyPass for the row, passing the row's VisitorsDetailsID under
     * the extra key "VisitorDetailsID", which the receiving screen has to read under that same
     * key.
     */
    public void onStatusClick(DailyVisitorDetails dailyVisitorDetails) {
        VisitorDetailsID=dailyVisitorDetails.getVisitorsDetailsID();

        Intent i=new Intent(getApplicationContext(),FullDetailsOfVisitorOfDailyPass.class);
        i.putExtra("VisitorDetailsID",VisitorDetailsID);
        startActivity(i);
    }










    /**
     * Loads the visit list for the Exit tab; its request uses SocietyMasterID, BuildingMasterID,
     * VisitDate, CheckDetailsFor and WebMethodName as they stand when the background work starts.
     */
    private class GetAllVisitorListToSecuirty extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Clearing the list here, on the UI thread before the request, keeps the previous
            // tab's rows from staying in the list.
            list.clear();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            list.clear();

            data = ConnectionWeb.VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob(SocietyMasterID,BuildingMasterID,VisitDate,CheckDetailsFor,WebMethodName);
            return data;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String s) {
            // The progress dialog is dismissed first, so it closes whatever the reply turns out to
            // be.
            progressDialog.dismiss();

            try {
                // A null reply and an empty one both end in the same "Sorry No Data" alert with an
                // empty list.
                if (s == null) {
                    list.clear();
                    dailyVisitorAdapter.notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyPassVisitors.this);
                    builder.setTitle("Sorry No Data");
                    builder.setMessage("You have no any visitor yet ! ");
                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.clear();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }else if (s.equalsIgnoreCase("")){
                    dailyVisitorAdapter.notifyDataSetChanged();
                    list.clear();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyPassVisitors.this);
                    builder.setTitle("Sorry No Data");
                    builder.setMessage("You have no any visitor yet ! ");
                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.clear();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {

                    try {
                        // Each array element is passed as a string to the DailyVisitorDetails
                        // constructor and tagged with the current tab; if parsing fails halfway,
                        // the rows added before the failure stay in the list.
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DailyVisitorDetails dailyVisitorDetails=new DailyVisitorDetails(jsonArray.getString(i));
                            dailyVisitorDetails.setAllData(AllData);
                            list.add(dailyVisitorDetails);
                            // The adapter is told of every added row, so the list grows row by row
                            // as the reply is parsed.
                            dailyVisitorAdapter.notifyDataSetChanged();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other exception while building the result is swallowed, leaving the list as
                // it was at that point.
                e.toString();
            }
        }
    }

    /**
     * Same flow as GetAllVisitorListToSecuirty, but its request sends only the society id, the
     * building id and WebMethodName; it serves the All tab.
     */
    private class GetAllVisitorListToSecuirty_ForSingleData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            list.clear();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            list.clear();

            // The ids come from preferences, so if login never stored them the request is sent
            // with null ids.
            data = ConnectionWeb.VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForSingleData(SocietyMasterID,BuildingMasterID,WebMethodName);
            return data;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            try {
                if (s == null) {
                    list.clear();
                    dailyVisitorAdapter.notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyPassVisitors.this);
                    builder.setTitle("Sorry No Data");
                    builder.setMessage("You have no any visitor yet ! ");
                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.clear();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }else if (s.equalsIgnoreCase("")){
                    dailyVisitorAdapter.notifyDataSetChanged();
                    list.clear();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyPassVisitors.this);
                    builder.setTitle("Sorry No Data");
                    builder.setMessage("You have no any visitor yet ! ");
                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.clear();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {

                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DailyVisitorDetails dailyVisitorDetails=new DailyVisitorDetails(jsonArray.getString(i));
                            dailyVisitorDetails.setAllData(AllData);
                            list.add(dailyVisitorDetails);
                            dailyVisitorAdapter.notifyDataSetChanged();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    }


    /**
     * Records the exit of the visit in VisitDetailsID, with the exit time taken when the
     * background work starts, and reports success or failure as a toast.
     */
    private class IsExitUpdate extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // The shared progress dialog cannot be dismissed by the user while the update runs,
            // and it keeps this setting for every later task that shows it.
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isconnnected=false;
            // The time is stored in VisitOutTime, so it is the moment of sending rather than of
            // loading the screen.
            VisitOutTime = dateFormatter.format(new Date());
            isconnnected=ConnectionWeb.UpdateIsExit(VisitDetailsID,VisitOutTime,ModifiedBy,"VisitorVisitDetails_Update_IsExit_VisitorVisitDetails_ForMob_ForPass");
            if (isconnnected){
                return isconnnected;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressDialog.dismiss();
            try {
                // On success, starting a new instance of this activity and then finishing this one
                // reloads the screen from scratch on the Entry tab; on failure the screen stays as
                // it is.
                if (aBoolean){
                    Toast.makeText(getApplicationContext()," Exited Done  ",Toast.LENGTH_LONG).show();
                    Intent i=new Intent(getApplicationContext(),DailyPassVisitors.class);
                    startActivity(i);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(),"Not Connected to Method",Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                e.toString();
            }
        }
    }

    /**
     * Records the entry of the visit in VisitDetailsID with the vehicle number in VNumber and the
     * current time; it is started both from the row OTP dialog and from the OTP lookup
     * confirmation dialog.
     */
    private class IsEntredUpdate extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isconnnected=false;
            // The entry time is taken here, in the background, so it is the moment the request is
            // sent and not the time set in onCreate.
            VisitInTime = dateFormatter.format(new Date());
            isconnnected=ConnectionWeb.UpdateIsEntered(VisitDetailsID,VNumber,VisitInTime,ModifiedBy,"VisitorVisitDetails_Update_IsEntred_VisitorVisitDetails_ForMob_ForPass");
            if (isconnnected){
                return isconnnected;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressDialog.dismiss();
            try {
                // Success restarts the activity in the same way as IsExitUpdate, which also drops
                // any open dialogs; failure only shows a toast.
                if (aBoolean){
                    Toast.makeText(getApplicationContext()," Entered Done  ",Toast.LENGTH_LONG).show();
                    Intent i=new Intent(getApplicationContext(),DailyPassVisitors.class);
                    startActivity(i);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(),"Not Connected to Method",Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                e.toString();
            }
        }
    }

    /**
     * Looks up a visit by the OTP typed on the Entry tab, keeps its details in fields, and in
     * onPostExecute opens a confirmation dialog whose Insert button starts IsEntredUpdate for the
     * visit it found.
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

            String returneddata=null;
            // The lookup is scoped by SocietyMasterID only, not the building, and sends the fixed
            // search kind held in searchfor.
            returneddata= ConnectionWeb.VisitorsDetails_Get_Details_By_OTP_VisitorsDetails_ForMob(SocietyMasterID,otp,searchfor,"VisitorsDetails_Get_VisitorsDetails_By_OTP_ForMob_BySociety");
            JSONObject jsonObject;
            if (returneddata != null) {
                try {
                    jsonObject=new JSONObject(returneddata);
                    // Each getStringValue call passes a fallback as its third argument; the date
                    // check below compares against the single space passed for VisitDate.
                    VisitDetailsID = JsonUtil.getStringValue(jsonObject,"VisitDetailsID","dmd");
                    VisitPurpose=JsonUtil.getStringValue(jsonObject,"VisitPurpose","");
                    VisitD=JsonUtil.getStringValue(jsonObject,"VisitDate"," ");
                    VisitOTP=JsonUtil.getStringValue(jsonObject,"VisitOTP"," ");
                    VisitorName=JsonUtil.getStringValue(jsonObject,"VisitorName"," ");
                    VisitorPhone=JsonUtil.getStringValue(jsonObject,"VisitorPhone"," ");
                    FirstName=JsonUtil.getStringValue(jsonObject,"FirstName"," ");
                    LastName=JsonUtil.getStringValue(jsonObject,"LastName"," ");
                    if (!VisitD.equalsIgnoreCase(" ") && VisitD != null){
                        // Drops the last six characters of the date and turns "T" into a space;
                        // for example, a 25-character value keeps its first 19 characters, the
                        // same length that dateFormatter produces.
                        join=VisitD.substring(0,VisitD.length()-6);

                        join=join.replace("T"," ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // a reply that is no visit is not found, and must not show an earlier visit
                    returneddata = null;
                }
            }
            // A non-null result is the raw reply text and acts only as a found flag; onPostExecute
            // shows the values already stored in the fields.
            return returneddata;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            try {
                // Null means no reply or an unreadable one, and empty means no match; both show
                // the same "OTP not found" alert.
                if (s == null) {
                    list.clear();
                    dailyVisitorAdapter.notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyPassVisitors.this);
                    builder.setTitle("OTP not found !");
                    builder.setMessage("Your OTP not matching ! ");
                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.clear();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }else if (s.equalsIgnoreCase("")){
                    dailyVisitorAdapter.notifyDataSetChanged();
                    list.clear();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyPassVisitors.this);
                    builder.setTitle("OTP not found !");
                    builder.setMessage("Your OTP not matching ! ");
                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.clear();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // Confirmation dialog built from the fields filled in the background; they are
                    // safe to read here because AsyncTask runs onPostExecute after doInBackground
                    // has finished.
                    final Dialog dialog = new Dialog(DailyPassVisitors.this,R.style.Dialog);
                    dialog.setContentView(R.layout.dialogforotpdataconfirmation);
                    dialog.setTitle("Enter");
                    dialog.setCancelable(true);
                    final Button button=dialog.findViewById(R.id.btn_Insert);
                    final EditText edit_Vehiclenumber=dialog.findViewById(R.id.edit_Vehiclenumber);
                    TextView text_Vname=dialog.findViewById(R.id.text_Vname);
                    TextView text_Ownername=dialog.findViewById(R.id.text_Ownername);
                    TextView text_Vmobile=dialog.findViewById(R.id.text_Vmobile);
                    TextView text_Vpurpose=dialog.findViewById(R.id.text_Vpurpose);
                    TextView text_Otp=dialog.findViewById(R.id.text_Otp);
                    TextView text_Vdate=dialog.findViewById(R.id.text_Vdate);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The vehicle number is read only when Insert is pressed, so the
                            // confirmation dialog is the only place it can be entered on this
                            // path.
                            VNumber=edit_Vehiclenumber.getText().toString();
                            isEntredUpdate=new IsEntredUpdate();
                            isEntredUpdate.execute();
                        }
                    });
                    text_Vname.setText("Visitor : "+VisitorName);
                    text_Ownername.setText("Owner : "+FirstName+" "+LastName);
                    text_Vmobile.setText("Visitor No. "+VisitorPhone);
                    text_Vpurpose.setText("Purpose : "+VisitPurpose);
                    text_Otp.setText("OTP "+VisitOTP);
                    // If the reply had no usable date, this shows whatever join held before, or
                    // null on the first lookup.
                    text_Vdate.setText("Visit Date : "+join);
                    dialog.show();
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    }







}
