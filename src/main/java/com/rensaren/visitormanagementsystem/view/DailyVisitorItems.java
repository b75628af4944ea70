/*
 * Renders one daily-pass visitor as a list row and forwards taps on its entry button, exit button,
 * photo and status button to the hosting DailyPassVisitors screen. onFinishInflate binds the child
 * views once. setContent then fills them from a DailyVisitorDetails and keeps that record for
 * onClick. The record's getAllData value chooses the mode: a clickable status button for
 * "AllData", only the entry button for "EntryData", or only the exit button for "ExitData". The
 * visit date and the valid-to date are both shown with their offset removed, and the profile photo
 * is loaded with Picasso.
 */
package com.rensaren.visitormanagementsystem.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaren.visitormanagementsystem.DailyPassVisitors;
import com.rensaren.visitormanagementsystem.R;
import com.rensaren.visitormanagementsystem.model.DailyVisitorDetails;
import com.squareup.picasso.Picasso;

public class DailyVisitorItems extends LinearLayout implements View.OnClickListener {

    TextView text_ownername, vName, vPhone, vEmail, vPurpose, vVechile, vDatetime, vDatetime2, passnumber;
    LinearLayout linear_btn, linear_status, Ciscle_image;
    ImageView profileimage;
    DailyVisitorDetails dailyVisitorDetails;
    /**
     * Here status_text is a Button, not a TextView, so in "AllData" mode it acts as a tap target
     * that is routed to onStatusClick.
     */
    Button btn_entry, btn_exit, status_text;

    String baseurl = "http://visitors.example";
    String lastAddress = null;
    String fullimage = null;
    String MyEntry = null;
    String MyExit = null;


    public DailyVisitorItems(Context context) {
        super(context);
    }

    public DailyVisitorItems(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyVisitorItems(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DailyVisitorItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text_ownername = (TextView) findViewById(R.id.text_ownername);
        vName = (TextView) findViewById(R.id.vName);
        vPhone = (TextView) findViewById(R.id.vPhone);
        vEmail = (TextView) findViewById(R.id.vEmail);
        vPurpose = (TextView) findViewById(R.id.vPurpose);
        vDatetime = (TextView) findViewById(R.id.vDatetime);
        vDatetime2 = (TextView) findViewById(R.id.vDatetime2);
        linear_status = (LinearLayout) findViewById(R.id.linear_status);
        linear_btn = (LinearLayout) findViewById(R.id.linear_btn);
        // The cast to Button must match the layout. A missing id leaves null, and the listener
        // registration below then throws.
        status_text = (Button) findViewById(R.id.status_text);
        passnumber = (TextView) findViewById(R.id.passnumber);
        Ciscle_image = (LinearLayout) findViewById(R.id.Ciscle_image);
        profileimage = (ImageView) findViewById(R.id.profileimage);
        btn_entry = (Button) findViewById(R.id.btn_entry);
        btn_exit = (Button) findViewById(R.id.btn_exit);


        btn_entry.setOnClickListener(this);
        btn_exit.setOnClickListener(this);

        profileimage.setOnClickListener(this);
        // The status control is also wired to this listener, so taps on it reach onClick alongside
        // the buttons and photo.
        status_text.setOnClickListener(this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Precondition: allData and the photo address must be non-null. No status text or colour is
     * set here, and a mode value other than the three leaves visibility as a previous binding set
     * it.
     */
    public void setContent(DailyVisitorDetails dailyVisitorDetails) {
        this.dailyVisitorDetails = dailyVisitorDetails;

        String allData = dailyVisitorDetails.getAllData();
        String visitDate = dailyVisitorDetails.getVisitDate();
        String validTo = dailyVisitorDetails.getValidTo();
        MyEntry = dailyVisitorDetails.getIsEntred();
        MyExit = dailyVisitorDetails.getIsExit();
        String visitorName = dailyVisitorDetails.getVisitorName();
        String visitorPhone = dailyVisitorDetails.getVisitorPhone();
        String visitorEmail = dailyVisitorDetails.getVisitorEmail();
        String visitPurpose = dailyVisitorDetails.getVisitPurpose();
        String passNumber = dailyVisitorDetails.getPassNumber();
        lastAddress = dailyVisitorDetails.getUserMediaFullSizeAddress();


        text_ownername.setText("Owner : " + dailyVisitorDetails.getFirstName());
        vName.setText(visitorName);
        vPhone.setText("Mob : " + visitorPhone);
        vEmail.setText(visitorEmail);
        vPurpose.setText("Purpose : " + visitPurpose);
        // The pass number is shown as received, with no label prefix.
        passnumber.setText(passNumber);


        if (allData.equalsIgnoreCase("AllData")) {
            status_text.setVisibility(View.VISIBLE);
            linear_status.setVisibility(VISIBLE);
            linear_btn.setVisibility(View.GONE);
            // Makes the status button accept taps in this mode. The other two modes set it to
            // GONE, so onStatusClick can only be reached from rows in "AllData" mode.
            status_text.setClickable(true);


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
            // Both dates need at least six characters or substring throws. A null or empty value
            // blanks the date, so a reused row shows no earlier visitor's date.
            visitDate = visitDate.substring(0, visitDate.length() - 6);
            visitDate = visitDate.replace('T', ' ');

            vDatetime.setText(visitDate);
        } else {
            vDatetime.setText("");
        }

        if (validTo != null && !validTo.equalsIgnoreCase("")) {
            // Uses the same six-character trim as the visit date: a valid-to string ending in
            // "+05:30" loses that suffix, and its 'T' becomes a space before it goes to
            // vDatetime2.
            validTo = validTo.substring(0, validTo.length() - 6);
            validTo = validTo.replace('T', ' ');

            vDatetime2.setText(validTo);
        } else {
            vDatetime2.setText("");
        }

        // Example: the address "/media/p.jpg" lacks the host, so the address loaded is the base
        // URL plus "/media/p.jpg".
        fullimage = baseurl + lastAddress;

        if (!lastAddress.contains("http://visitors.example")) {
            lastAddress = fullimage;
        }

        // The user drawable is shown while the image loads and again if the load fails.
        Picasso.with(getContext()).load(lastAddress)
                .placeholder(R.drawable.user)
                .error(R.drawable.user).into(profileimage);


    }


    @Override
    public void onClick(View view) {
        // All four casts need the context to be DailyPassVisitors. The record passed on is the one
        // from the latest setContent call.
        switch (view.getId()) {
            case R.id.btn_entry:
                ((DailyPassVisitors) getContext()).onEntryClick(dailyVisitorDetails);
                break;
            case R.id.btn_exit:
                ((DailyPassVisitors) getContext()).onExitClick(dailyVisitorDetails);
                break;
            case R.id.profileimage:
                ((DailyPassVisitors) getContext()).onProfileImageClick(dailyVisitorDetails);
                break;
            case R.id.status_text:
                ((DailyPassVisitors) getContext()).onStatusClick(dailyVisitorDetails);
                break;

        }

    }


}
