/*
 * Shows one visitor's details, which arrive in the launching intent's extras, lets the logged-in
 * user mark or unmark that visitor as a favourite, and books a new visit for the same visitor at a
 * chosen date and time. Tapping the heart first sets IsFavourite to the wanted value and then runs
 * DoFavouriteAndRemoveFav, whose result either repaints the icon or flips the flag back. The
 * mark-visit button opens a dialog whose pickers fill OnlyDate and a time field. Confirming copies
 * the visitor fields into the *Str fields, builds VisitTime and runs InsertVisitorDetails, which
 * reads those fields on a background thread. Both tasks call ConnectionWeb with a fixed name
 * string as the last argument and share one progress dialog.
 */
package com.rensaren.visitormanagementsystem;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VisitorFullDetailsForUser extends AppCompatActivity {

    /**
     * Shared by both background tasks. Each task shows it as non-cancelable before its call and
     * dismisses it when the result arrives.
     */
    private ProgressDialog progressdialog;
    TextView txt_name,txt_phone,txt_email,txt_address,txt_purpose,txt_type,txt_date;
    ImageButton btn_fav;
    /**
     * Filled from the intent extras in onCreate and left null when there are no extras.
     * IsFavourite holds "", "true" or "false" and is also what the favourite task sends to the
     * server.
     */
    String VisitorName=null,VisitorPhone=null,VisitorEmail=null,VisitorAddress,IsFavourite=null,VisitPurpose=null,VisitorsDetailsID=null;
    Button btn_markVisitor,btn_editandinsert;
    /**
     * VisitOTP is a fixed value sent with every insert. ModifiedBy comes from the login
     * preferences and is sent with favourite updates.
     */
    String VisitOTP= "6453",ModifiedBy=null;
    private DoFavouriteAndRemoveFav doFavouriteAndRemoveFav=null;
    boolean IsFavouriteb= false;
    private SimpleDateFormat dateFormatter;
    /**
     * OnlyDate holds the server form yyyy-MM-dd after the conversions in the dialog. OnlyTime
     * holds the HH:mm text read at confirm time.
     */
    String OnlyDate=null,OnlyTime=null;
    /**
     * Snapshot of the visitor fields taken when the user confirms. InsertVisitorDetails reads
     * these rather than the original fields.
     */
    String VisitorNameStr=null,VisitorPhoneStr=null,VisitoremailStr=null,VisitorAddressStr=null;
    String VisitorPurposeStr=null,VisitTime=null,VisitorTypeMasterID=null,UserDetailsID=null,createdBy=null;
    /**
     * Non-null when the caller opened this screen from the favourites list. onBackPressed uses it
     * to send the list back to that view.
     */
    String myfavourite=null;
    private InsertVisitorDetails insertVisitorDetails=null;
    /**
     * Nothing in this class assigns ValidFrom, so the insert call receives null in that position.
     */
    String ValidFrom=null;
    /**
     * Constant visit type sent with every insert from this screen.
     */
    String VisitType="not pass";

    @Override
    public void onBackPressed() {
        // Starts a fresh list activity before super finishes this one, so Back always lands on the
        // list. The "myfavourite" extra is passed only when it came in.
        if(myfavourite!=null) {
            Intent intent = new Intent(getApplicationContext(), VisitorListForUserActivity.class);
            intent.putExtra("myfavourite", "myfavourite");
            startActivity(intent);
        }
        else{

            startActivity(new Intent(getApplicationContext(),VisitorListForUserActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_full_details_for_user);

        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");

        txt_name=(TextView)findViewById(R.id.txt_name);
        txt_phone=(TextView)findViewById(R.id.txt_phone);
        txt_email=(TextView)findViewById(R.id.txt_email);
        txt_address=(TextView)findViewById(R.id.txt_address);
        txt_purpose=(TextView)findViewById(R.id.txt_purpose);
        txt_date=(TextView)findViewById(R.id.txt_date);
        btn_fav=(ImageButton)findViewById(R.id.btn_fav);

        btn_markVisitor=(Button)findViewById(R.id.btn_markVisitor);
        btn_editandinsert=(Button)findViewById(R.id.btn_editandinsert);


        // ModifiedBy, UserDetailsID and createdBy all come from the same "UserDetailsID" key in
        // the "Login" preferences. All three are null if no login has been stored.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        ModifiedBy = sharedPreferences.getString("UserDetailsID", null);
        UserDetailsID = sharedPreferences.getString("UserDetailsID", null);
        createdBy=UserDetailsID;
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            VisitorTypeMasterID=bundle.getString("VisitorTypeMasterID");
            VisitorName=bundle.getString("VisitorName");
            VisitorPhone=bundle.getString("VisitorPhone");
            VisitorEmail=bundle.getString("VisitorEmail");
            VisitorAddress=bundle.getString("VisitorAddress");
            IsFavourite=bundle.getString("IsFavourite");
            VisitPurpose=bundle.getString("VisitPurpose");
            VisitorsDetailsID=bundle.getString("VisitorsDetailsID");

            myfavourite=bundle.getString("myfavourite");


        }


        // An empty flag gets a transparent tint. Any other non-null value gets a red tint. A null
        // flag leaves the icon as the layout defines it.
        if(IsFavourite!=null) {
            if (IsFavourite.equalsIgnoreCase("")) {
                btn_fav.setImageResource(R.drawable.heart);
                btn_fav.setColorFilter(getResources().getColor(R.color.colorTransparent));
            } else {
                btn_fav.setImageResource(R.drawable.heart);
                btn_fav.setColorFilter(getResources().getColor(R.color.colorRed));
            }
        }

        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is switched to its target value before the task starts, because
                // doInBackground sends the field as it stands. "" and "false" both go to "true". A
                // value other than "", "true" or "false" sends nothing and shows the error toast.
                if (IsFavourite.equalsIgnoreCase("")) {
                    IsFavourite="true";
                    doFavouriteAndRemoveFav = new DoFavouriteAndRemoveFav();
                    doFavouriteAndRemoveFav.execute();
                } else if (IsFavourite.equalsIgnoreCase("false")) {
                    IsFavourite="true";
                    doFavouriteAndRemoveFav = new DoFavouriteAndRemoveFav();
                    doFavouriteAndRemoveFav.execute();
                } else if (IsFavourite.equalsIgnoreCase("true")) {
                    IsFavourite="false";
                    doFavouriteAndRemoveFav = new DoFavouriteAndRemoveFav();
                    doFavouriteAndRemoveFav.execute();

                } else {

                    Toast.makeText(getApplicationContext(), "Sorry Network error !", Toast.LENGTH_LONG).show();
                }
            }
        });


        if(VisitorName!=null)
        {
            txt_name.setText(VisitorName);
        }

        if(VisitorPhone!=null)
        {
            txt_phone.setText(VisitorPhone);
        }

        if(VisitorEmail!=null)
        {
            txt_email.setText(VisitorEmail);
        }

        if(VisitorAddress!=null)
        {
            txt_address.setText(VisitorAddress);
        }

        if(VisitPurpose!=null)
        {
            txt_purpose.setText(VisitPurpose);
        }


        btn_markVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap. dateFormatter is therefore recreated here
                // and shared with the date picker callback below.
                final Dialog dialog = new Dialog(VisitorFullDetailsForUser.this, R.style.Dialog);
                dialog.setContentView(R.layout.dialogforenterdatetime);
                dialog.setTitle("Select Date And Time");
                dialog.setCancelable(true);

                final EditText edit_visittimeonly2=(EditText)dialog.findViewById(R.id.edit_visittimeonly2);
                final EditText edit_visitdateonly2=(EditText)dialog.findViewById(R.id.edit_visitdateonly2);
                Button btn_ConfirmInsert=(Button)dialog.findViewById(R.id.btn_ConfirmInsert);

                dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                edit_visitdateonly2.setText(dateFormatter.format(new Date()));
                edit_visittimeonly2.setText(new SimpleDateFormat("HH:mm").format(new Date()));

                // Shown as dd-MM-yyyy, kept as yyyy-MM-dd for the server
                OnlyDate= edit_visitdateonly2.getText().toString();
                try {
                    Date dateVis= dateFormatter.parse(OnlyDate);
                    SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
                    OnlyDate= simpleDateFormat.format(dateVis);
                    Log.d("jdoe  ",OnlyDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                edit_visitdateonly2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker starts on the current day in the GMT+05:30 zone. The default
                        // text above uses the device's default zone instead.
                        final Calendar newCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
                        int NewYear = newCalendar.get(Calendar.YEAR);
                        int NewMonth = newCalendar.get(Calendar.MONTH);
                        int NewDay = newCalendar.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(VisitorFullDetailsForUser.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int NewYear, int NewMonth, int NewDay) {
                                // The picker passes months counting from zero. NewDay 7 with
                                // NewMonth 2 becomes "07-03-" plus the four-digit year in the
                                // field, and the parse that follows turns it into yyyy-MM-dd in
                                // OnlyDate.
                                newCalendar.set(NewYear, NewMonth, NewDay);
                                // The picked day as it is, in the dd-MM-yyyy that dateFormatter reads
                                edit_visitdateonly2.setText(String.format(Locale.US, "%02d-%02d-%04d", NewDay, NewMonth + 1, NewYear));

                                OnlyDate= edit_visitdateonly2.getText().toString();
                                try {
                                    Date dateVis= dateFormatter.parse(OnlyDate);
                                    SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
                                    OnlyDate= simpleDateFormat.format(dateVis);
                                    Log.d("jdoe  ",OnlyDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, NewYear, NewMonth, NewDay);
                        // The minimum is six seconds before now, so past days cannot be picked
                        // while today stays selectable.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 6000);
                        datePickerDialog.show();

                    }
                });


                edit_visittimeonly2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The time picker opens on the current hour and minute in 24-hour mode.
                        // Only the field text changes here; OnlyTime is read from the field on
                        // confirm.
                        Calendar mcurrentTime = Calendar.getInstance();
                        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        int minute = mcurrentTime.get(Calendar.MINUTE);
                        TimePickerDialog mTimePicker;
                        mTimePicker = new TimePickerDialog(VisitorFullDetailsForUser.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                edit_visittimeonly2.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));

                                Log.d("jdoe Time full :   ", edit_visittimeonly2.getText().toString());
                            }
                        }, hour, minute, true);
                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    }
                });


                btn_ConfirmInsert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                           // Copies the current visitor fields into the *Str fields, so the insert
                           // task sees the values as they were at confirm time.
                           VisitorNameStr=VisitorName;
                           VisitorPhoneStr=VisitorPhone;
                           VisitoremailStr=VisitorEmail;
                           VisitorAddressStr=VisitorAddress;
                           VisitorPurposeStr=VisitPurpose;

                           OnlyTime=edit_visittimeonly2.getText().toString();
                           // Joins the converted date and the HH:mm text with fixed seconds and
                           // milliseconds. A time of "09:05" gives "yyyy-MM-dd 09:05:00.560" with
                           // the chosen date in place of the pattern.
                           VisitTime=OnlyDate+" "+OnlyTime+":00.560";


                        // Name is checked first, then phone. The task runs only when neither is
                        // empty.
                        if(VisitorNameStr.equalsIgnoreCase(""))
                        {
                            Toast.makeText(VisitorFullDetailsForUser.this, " Please fil name", Toast.LENGTH_SHORT).show();
                        }
                        else if(VisitorPhoneStr.equalsIgnoreCase(""))
                        {
                            Toast.makeText(VisitorFullDetailsForUser.this, " Please fil name", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Log.d("jdoe Time full :   ", VisitTime);
                            insertVisitorDetails=new InsertVisitorDetails();
                            insertVisitorDetails.execute();
                        }

                    }
                });

                dialog.show();

            }
        });




        btn_editandinsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the same extras to InsertVisitorDetailsByUser so it can start from this
                // visitor's values. This activity is not finished and stays behind it.
                Intent intent=new Intent(getApplicationContext(),InsertVisitorDetailsByUser.class);
                intent.putExtra("VisitorTypeMasterID",VisitorTypeMasterID);
                intent.putExtra("VisitorName",VisitorName);
                intent.putExtra("VisitorPhone",VisitorPhone);
                intent.putExtra("VisitorEmail",VisitorEmail);
                intent.putExtra("VisitorAddress",VisitorAddress);
                intent.putExtra("IsFavourite",IsFavourite);
                intent.putExtra("VisitPurpose",VisitPurpose);
                intent.putExtra("VisitorsDetailsID",VisitorsDetailsID);
                startActivity(intent);

            }
        });


    }


    /**
     * Books a visit with the values the confirm handler stored in the activity's fields. It must
     * be started only after those fields are set.
     */
    private class InsertVisitorDetails extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progressdialog.show();
            progressdialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // VisitTime is passed in two argument positions, and ValidFrom is null. The result is
            // the boolean ConnectionWeb returns, and both branches below return that same value.
            boolean InsertVisitorDetailsMethod = ConnectionWeb.InsertVisitorDetailsMethod_forpass(UserDetailsID,VisitorTypeMasterID,VisitorNameStr,VisitorPhoneStr,VisitoremailStr,VisitorAddressStr,VisitorPurposeStr,VisitTime, VisitOTP, VisitTime, ValidFrom, VisitType,createdBy, "VisitorDetails_Insert_VisitorDetails_ForMob");
            if (InsertVisitorDetailsMethod) {
                return InsertVisitorDetailsMethod;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressdialog.dismiss();
            try {
                // On success the app goes to HomePage without finishing this activity. Any
                // exception while showing the result is caught and dropped.
                if (result) {
                    Toast.makeText(getApplicationContext(), " Data Inserted Successfully ", Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(getApplicationContext(), HomePage.class);
                    startActivity(intent);

                }
                else {
                    Toast.makeText(getApplicationContext(), "Not Connected to Method", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }
    }





    /**
     * Sends the IsFavourite value that the click handler has already set, together with
     * VisitorsDetailsID and ModifiedBy, then syncs the icon with the outcome.
     */
    private class DoFavouriteAndRemoveFav extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progressdialog.show();
            progressdialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            boolean UpdateIsFavourite = ConnectionWeb.UpdateIsFavourite(IsFavourite, VisitorsDetailsID,ModifiedBy, "VisitorDetails_Update_IsFavourite_VisitorDetails_ForMob");
            if (UpdateIsFavourite) {
                return UpdateIsFavourite;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressdialog.dismiss();
            try {
                if (result) {
                    // On success only "true" gets the red tint. Every other value is normalised to
                    // "false" and gets the transparent tint, so an initial "" ends up stored as
                    // "false".
                    if(IsFavourite.equalsIgnoreCase("true")) {
                        IsFavourite = "true";
                        btn_fav.setImageResource(R.drawable.heart);
                        btn_fav.setColorFilter(getResources().getColor(R.color.colorRed));
                        Toast.makeText(getApplicationContext(), " Favourite Done  ", Toast.LENGTH_LONG).show();

                    }
                    else
                      {
                          IsFavourite = "false";
                          btn_fav.setImageResource(R.drawable.heart);
                          btn_fav.setColorFilter(getResources().getColor(R.color.colorTransparent));
                          Toast.makeText(getApplicationContext(), " Remove as favourite", Toast.LENGTH_LONG).show();

                      }

                }
                else {
                    // Nothing changed: take the flag back to what the server and the icon still hold
                    IsFavourite = IsFavourite.equalsIgnoreCase("true") ? "false" : "true";
                    Toast.makeText(getApplicationContext(), "Not Connected to Method", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }
    }


}
