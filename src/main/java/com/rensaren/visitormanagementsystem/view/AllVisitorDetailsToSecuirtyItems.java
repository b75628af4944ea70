/*
 * Renders one visitor record as a list row for the security screen and forwards button and photo
 * taps to the hosting VisitorDetailsToSecuirtyGaurdActivity. onFinishInflate must run first to
 * bind the child views from the row's layout. setContent then fills those views from an
 * AllVisitorDetailsToSecuirtyDetails and keeps that object, so onClick can hand the same record
 * back. The record's getAllData value picks the mode: a coloured status label for "AllData", an
 * entry button for "EntryData", or an exit button for "ExitData". The profile photo is loaded
 * asynchronously with Picasso, using the base URL as a prefix when the address lacks the host.
 */
package com.rensaren.visitormanagementsystem.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaren.visitormanagementsystem.R;
import com.rensaren.visitormanagementsystem.VisitorDetailsToSecuirtyGaurdActivity;
import com.rensaren.visitormanagementsystem.model.AllVisitorDetailsToSecuirtyDetails;
import com.squareup.picasso.Picasso;

public class AllVisitorDetailsToSecuirtyItems extends LinearLayout implements View.OnClickListener {

    TextView text_ownername, vName, vPhone, vEmail, vPurpose, vVechile, vDatetime, status_text;
    LinearLayout linear_btn, linear_status;
    ImageView profileimage;
    AllVisitorDetailsToSecuirtyDetails allVisitorDetailsToSecuirtyDetails;
    Button btn_entry, btn_exit;
    /**
     * Host prefix for photo addresses. It also matches the literal that setContent checks to
     * decide whether an address is already absolute.
     */
    String baseurl = "http://visitors.example";
    String lastAddress = null;
    String fullimage = null;
    /**
     * Entry and exit flags as text from the last setContent call. The status branches compare them
     * case-insensitively with "true", "false" and the empty string.
     */
    String MyEntry = null;
    String MyExit = null;

    public AllVisitorDetailsToSecuirtyItems(Context context) {
        super(context);
    }

    public AllVisitorDetailsToSecuirtyItems(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AllVisitorDetailsToSecuirtyItems(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AllVisitorDetailsToSecuirtyItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup needs the matching id in the inflated layout. If btn_entry, btn_exit or
        // profileimage is missing, the lookup gives null and the listener calls below throw.
        text_ownername = (TextView) findViewById(R.id.text_ownername);
        vName = (TextView) findViewById(R.id.vName);
        vPhone = (TextView) findViewById(R.id.vPhone);
        vEmail = (TextView) findViewById(R.id.vEmail);
        vPurpose = (TextView) findViewById(R.id.vPurpose);
        vDatetime = (TextView) findViewById(R.id.vDatetime);
        linear_status = (LinearLayout) findViewById(R.id.linear_status);
        linear_btn = (LinearLayout) findViewById(R.id.linear_btn);
        status_text = (TextView) findViewById(R.id.status_text);
        profileimage = (ImageView) findViewById(R.id.profileimage);
        btn_entry = (Button) findViewById(R.id.btn_entry);
        btn_exit = (Button) findViewById(R.id.btn_exit);


        // This view is the listener for both buttons and the photo, so onClick tells them apart by
        // view id.
        btn_entry.setOnClickListener(this);
        btn_exit.setOnClickListener(this);

        profileimage.setOnClickListener(this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Precondition: allData, both flags and the photo address must be non-null, because each is
     * dereferenced here. A getAllData value that matches none of the three modes leaves every
     * visibility as a previous binding set it.
     */
    public void setContent(AllVisitorDetailsToSecuirtyDetails allVisitorDetailsToSecuirtyDetails) {
        this.allVisitorDetailsToSecuirtyDetails = allVisitorDetailsToSecuirtyDetails;

        String allData = allVisitorDetailsToSecuirtyDetails.getAllData();
        String visitDate = allVisitorDetailsToSecuirtyDetails.getVisitDate();
        MyEntry = allVisitorDetailsToSecuirtyDetails.getIsEntred();
        MyExit = allVisitorDetailsToSecuirtyDetails.getIsExit();
        String visitorName = allVisitorDetailsToSecuirtyDetails.getVisitorName();
        String visitorPhone = allVisitorDetailsToSecuirtyDetails.getVisitorPhone();
        String visitorEmail = allVisitorDetailsToSecuirtyDetails.getVisitorEmail();
        String visitPurpose = allVisitorDetailsToSecuirtyDetails.getVisitPurpose();
        allVisitorDetailsToSecuirtyDetails.getVehicleNumber();
        lastAddress = allVisitorDetailsToSecuirtyDetails.getUserMediaFullSizeAddress();

        text_ownername.setText("Owner : " + allVisitorDetailsToSecuirtyDetails.getFirstName());
        vName.setText(visitorName);
        vPhone.setText("Mob : " + visitorPhone);
        vEmail.setText(visitorEmail);
        vPurpose.setText("Purpose : " + visitPurpose);


        if (allData.equalsIgnoreCase("AllData")) {
            status_text.setVisibility(View.VISIBLE);
            linear_status.setVisibility(VISIBLE);
            linear_btn.setVisibility(View.GONE);
            // Status mapping: both flags empty gives orange "Pending Status". Entry "true" with
            // exit "false" or empty gives green "Entered". Both "true" gives red "Exited". Both
            // "false" gives blue "Pending Status". Any other pair, such as entry "false" with exit
            // "true", matches no branch and keeps the label from the previous binding.
            if (MyEntry.equalsIgnoreCase("") && MyExit.equalsIgnoreCase("")) {

                status_text.setBackgroundColor(getResources().getColor(R.color.orangecolor));
                status_text.setText("Pending Status");
            } else if (MyEntry.equalsIgnoreCase("true") && MyExit.equalsIgnoreCase("false")) {

                status_text.setBackgroundColor(Color.parseColor("#5af182"));
                status_text.setText(" Entered");
            }
            else if (MyEntry.equalsIgnoreCase("true") && MyExit.equalsIgnoreCase("")) {

                status_text.setBackgroundColor(Color.parseColor("#5af182"));
                status_text.setText(" Entered");
            } else if (MyEntry.equalsIgnoreCase("true") && MyExit.equalsIgnoreCase("true")) {

                status_text.setBackgroundColor(Color.parseColor("#FF3333"));
                status_text.setText(" Exited");


            } else if (MyEntry.equalsIgnoreCase("false") && MyExit.equalsIgnoreCase("false")) {

                status_text.setBackgroundColor(Color.parseColor("#3399FF"));
                status_text.setText("Pending Status");

            }


        } else if (allData.equalsIgnoreCase("EntryData")) {

            linear_btn.setVisibility(VISIBLE);
            status_text.setVisibility(View.GONE);
            btn_entry.setVisibility(VISIBLE);
            // Resets the enabled state and full opacity, so a reused row shows an active entry
            // button.
            btn_entry.setEnabled(true);
            btn_exit.setVisibility(GONE);
            btn_entry.setAlpha(1.0F);


        }
        else if (allData.equalsIgnoreCase("ExitData")) {
            linear_btn.setVisibility(VISIBLE);
            status_text.setVisibility(View.GONE);
            btn_exit.setVisibility(VISIBLE);
            btn_entry.setVisibility(GONE);
        }


        // Drops the trailing time zone offset and shows the date without the 'T' separator.
        if (visitDate != null && !visitDate.equalsIgnoreCase("")) {
            // Assumes the last six characters are an offset such as "+05:30". A shorter string
            // makes substring throw, and a null or empty date leaves vDatetime showing whatever it
            // held before.
            visitDate = visitDate.substring(0, visitDate.length() - 6);
            visitDate = visitDate.replace('T', ' ');

            vDatetime.setText(visitDate);
        }

        // Example: the address "/media/p.jpg" does not contain the host, so Picasso loads the base
        // URL followed by "/media/p.jpg". An address that already contains the host is used
        // unchanged.
        fullimage = baseurl + lastAddress;

        if (!lastAddress.contains("http://visitors.example")) {
            lastAddress = fullimage;
        }

        // Picasso shows the user drawable while the image loads and again if the load fails, and
        // it fetches the image off the main thread.
        Picasso.with(getContext()).load(lastAddress)
                .placeholder(R.drawable.user)
                .error(R.drawable.user).into(profileimage);


    }


    @Override
    public void onClick(View view) {
        // Each cast requires the row's context to be VisitorDetailsToSecuirtyGaurdActivity,
        // otherwise a ClassCastException is thrown. The record passed on is null if setContent has
        // not run.
        switch (view.getId()) {
            case R.id.btn_entry:
                ((VisitorDetailsToSecuirtyGaurdActivity) getContext()).onEntryClick(allVisitorDetailsToSecuirtyDetails);
                break;
            case R.id.btn_exit:
                ((VisitorDetailsToSecuirtyGaurdActivity) getContext()).onExitClick(allVisitorDetailsToSecuirtyDetails);
                break;
            case R.id.profileimage:
                ((VisitorDetailsToSecuirtyGaurdActivity) getContext()).onProfileImageClick(allVisitorDetailsToSecuirtyDetails);
                break;


        }

    }


}
