/*
 * Shows one entry of a visitor history list: name, purpose, visit date, and in and out times, with
 * each time value trimmed of its offset. onFinishInflate binds the five text views. setContent
 * then fills them from a FullListOfAllVisitorDetails and keeps the record on the row.
 */
package com.rensaren.visitormanagementsystem.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaren.visitormanagementsystem.R;
import com.rensaren.visitormanagementsystem.model.FullListOfAllVisitorDetails;

public class FillListOfAllVisitorItems  extends LinearLayout implements View.OnClickListener{

    TextView text_visitorName, text_Purpose,text_VisitDate,text_VisitInTime,text_VisitOutTime;
    FullListOfAllVisitorDetails fullListOfAllVisitorDetails;
    String join = null;

    public FillListOfAllVisitorItems(Context context) {
        super(context);
    }

    public FillListOfAllVisitorItems(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FillListOfAllVisitorItems(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FillListOfAllVisitorItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the row's layout. A missing one leaves its field null, and
        // setContent then throws on it.
        text_visitorName = (TextView)findViewById(R.id.text_visitorName);
        text_Purpose = (TextView)findViewById(R.id.text_Purpose);
        text_VisitDate = (TextView)findViewById(R.id.text_VisitDate);
        text_VisitInTime = (TextView)findViewById(R.id.text_VisitInTime);
        text_VisitOutTime = (TextView)findViewById(R.id.text_VisitOutTime);




        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

    }

    /**
     * Name and purpose are set unconditionally. The visit date is set only when it is non-null
     * and non-empty; a missing in- or out-time blanks its view, so a reused row shows no old time.
     */
    public void setContent(FullListOfAllVisitorDetails fullListOfAllVisitorDetails) {

        this.fullListOfAllVisitorDetails = fullListOfAllVisitorDetails;

// When non-empty, each of these three strings must be at least six characters long, or the
// substring calls below throw.
String visitDate=fullListOfAllVisitorDetails.getVisitDate();
String visitInTime=fullListOfAllVisitorDetails.getVisitInTime();
String visitOutTime=fullListOfAllVisitorDetails.getVisitOutTime();



        text_visitorName.setText(fullListOfAllVisitorDetails.getVisitorName());
        text_Purpose.setText(fullListOfAllVisitorDetails.getVisitPurpose());




        // Drops the trailing time zone offset and shows each date without the 'T' separator.
        if (visitDate != null && !visitDate.equalsIgnoreCase("")) {
            // Example: a value ending "T10:15:00+05:30" ends up ending " 10:15:00".
            visitDate = visitDate.substring(0, visitDate.length() - 6);
            visitDate = visitDate.replace('T', ' ');

            text_VisitDate.setText(visitDate);
        }

        if (visitInTime != null && !visitInTime.equalsIgnoreCase("")) {
            visitInTime = visitInTime.substring(0, visitInTime.length() - 6);
            visitInTime = visitInTime.replace('T', ' ');

            text_VisitInTime.setText(visitInTime);
        } else {
            text_VisitInTime.setText("");
        }

        // The out-time is blank from the server until exit.
        if (visitOutTime != null && !visitOutTime.equalsIgnoreCase("")) {
            // Same trim as the in-time, so an out-time ending "+05:30" loses those six characters.
            visitOutTime = visitOutTime.substring(0, visitOutTime.length() - 6);
            visitOutTime = visitOutTime.replace('T', ' ');

            text_VisitOutTime.setText(visitOutTime);
        } else {
            text_VisitOutTime.setText("");
        }

       }

    /**
     * The row registers an anonymous listener in onFinishInflate, so row taps do not reach this
     * interface method.
     */
    @Override
    public void onClick(View view) {
        }

    }
