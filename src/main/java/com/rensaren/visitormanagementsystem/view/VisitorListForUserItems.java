/*
 * Binds a VisitorListForUserDetails to five text views and reports row taps with the bound record.
 * The receiver of a tap is chosen at click time by testing the context's type, so the row works
 * unchanged in either host.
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

import com.rensaren.visitormanagementsystem.HomePage;
import com.rensaren.visitormanagementsystem.ItemTwoFragment;
import com.rensaren.visitormanagementsystem.R;
import com.rensaren.visitormanagementsystem.VisitorListForUserActivity;
import com.rensaren.visitormanagementsystem.model.VisitorListForUserDetails;

/**
 * A row for one saved visitor. Tapping it hands the bound details to the hosting
 * VisitorListForUserActivity, or on the home page to its ItemTwoFragment.
 */
public class VisitorListForUserItems extends LinearLayout implements View.OnClickListener {

    TextView text_visitorName, text_visitorPhone,text_visitorEmail,text_visitorAddress,text_visitorPurpose;
    VisitorListForUserDetails visitorListForUserDetails;

    public VisitorListForUserItems(Context context) {
        super(context);
    }

    public VisitorListForUserItems(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VisitorListForUserItems(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VisitorListForUserItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text_visitorName = (TextView)findViewById(R.id.text_visitorName);
        text_visitorPhone = (TextView)findViewById(R.id.text_visitorPhone);
        text_visitorEmail = (TextView)findViewById(R.id.text_visitorEmail);
        text_visitorAddress = (TextView)findViewById(R.id.text_visitorAddress);
        text_visitorPurpose = (TextView)findViewById(R.id.text_visitorPurpose);


        // The tap handler is registered once, at inflation. It reads visitorListForUserDetails at
        // click time, so a row rebound by setContent reports its newest record, and a tap before
        // any setContent passes null.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any context other than VisitorListForUserActivity is treated as a HomePage whose
                // frame_layout holds an ItemTwoFragment. Otherwise a cast throws
                // ClassCastException, and a missing fragment gives a NullPointerException.
                if (getContext() instanceof VisitorListForUserActivity) {
                    ((VisitorListForUserActivity) getContext()).onItemClick(visitorListForUserDetails);
                } else {
                    ((ItemTwoFragment) ((HomePage) getContext()).getSupportFragmentManager().findFragmentById(R.id.frame_layout)).onItemClick(visitorListForUserDetails);
                }

            }
        });

    }

    /**
     * Copies the five display strings straight from the model, which supplies defaults such as
     * "unknown" or "Not Known" for absent keys. As a result, no field keeps text from an earlier
     * visitor after a rebind.
     */
    public void setContent(VisitorListForUserDetails visitorListForUserDetails) {

        this.visitorListForUserDetails = visitorListForUserDetails;

        text_visitorName.setText(visitorListForUserDetails.getVisitorName());
        text_visitorPhone.setText(visitorListForUserDetails.getVisitorPhone());
        text_visitorEmail.setText(visitorListForUserDetails.getVisitorEmail());
        text_visitorAddress.setText(visitorListForUserDetails.getVisitorAddress());
        text_visitorPurpose.setText(visitorListForUserDetails.getVisitPurpose());


       }

    /**
     * Row taps go to the anonymous listener set in onFinishInflate, not to this interface method.
     */
    @Override
    public void onClick(View view) {
        }

    }
