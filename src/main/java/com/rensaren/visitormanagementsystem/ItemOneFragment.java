/*
 * Shows the home menu of tiles and opens the screen each tile leads to. onCreateView inflates the
 * layout, reads UserName and RoleName from the "Login" preferences once, and sets which tiles show
 * by role before attaching the click listeners. Every listener checks the UserName read here, so a
 * later login takes effect only when the view is created again.
 */
package com.rensaren.visitormanagementsystem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ItemOneFragment extends Fragment {
    /**
     * Tiles whose visibility depends on the role; linear1 and the two cards are containers hidden
     * for certain roles.
     */
    LinearLayout linear_visitorinsert, linear_visitorlist, linear_MyProfile, linear_Visitors, linear_Dailyvisitors;
    View oneview;
    LinearLayout linear2, linear1;
    CardView card_view23, card_vicew231;
    String UserName = null, Password = null, RoleName = null;


    /**
     * Factory with no arguments; the fragment reads all it needs from preferences in onCreateView.
     */
    public static ItemOneFragment newInstance() {
        ItemOneFragment fragment = new ItemOneFragment();
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        oneview = inflater.inflate(R.layout.fragment_item_one, container, false);
        linear_visitorinsert = (LinearLayout) oneview.findViewById(R.id.linear_visitorinsert);
        linear_visitorlist = (LinearLayout) oneview.findViewById(R.id.linear_visitorlist);
        linear_MyProfile = (LinearLayout) oneview.findViewById(R.id.linear_MyProfile);
        linear_Visitors = (LinearLayout) oneview.findViewById(R.id.linear_Visitors);
        linear_Dailyvisitors = (LinearLayout) oneview.findViewById(R.id.linear_Dailyvisitors);
        linear2 = (LinearLayout) oneview.findViewById(R.id.linear2);
        linear1 = (LinearLayout) oneview.findViewById(R.id.linear1);
        card_view23 = (CardView) oneview.findViewById(R.id.card_view23);
        card_vicew231 = (CardView) oneview.findViewById(R.id.card_vicew231);
        SharedPreferences prefs = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        UserName = prefs.getString("UserName", null);
        RoleName = prefs.getString("RoleName", null);
        // Role matching ignores case. "Security Guard" hides linear1 and shows the profile and
        // both visitor tiles. "Owner" shows the insert, list and profile tiles and hides the two
        // cards. Any other role, or a missing one, keeps the layout's own visibility.
        if (RoleName != null) {
            if (RoleName.equalsIgnoreCase("Security Guard")) {
                linear1.setVisibility(View.GONE);
                linear_MyProfile.setVisibility(View.VISIBLE);
                linear_Visitors.setVisibility(View.VISIBLE);
                linear_Dailyvisitors.setVisibility(View.VISIBLE);

            } else if (RoleName.equalsIgnoreCase("Owner")) {
                linear_visitorinsert.setVisibility(View.VISIBLE);
                linear_visitorlist.setVisibility(View.VISIBLE);
                linear_MyProfile.setVisibility(View.VISIBLE);
                card_view23.setVisibility(View.GONE);
                card_vicew231.setVisibility(View.GONE);
            }

        }
        // Each tile opens its activity only when a user name was saved; otherwise it shows a
        // Please Login toast and stays here, and the same guard repeats for every tile below.
        linear_visitorinsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserName != null) {
                    // Starts the form with no extras, so it opens with every field blank and
                    // today's date and time.
                    Intent intent = new Intent(getContext(), InsertVisitorDetailsByUser.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Please Login", Toast.LENGTH_LONG).show();
                }
            }
        });

        linear_visitorlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserName != null) {
                    Intent intent = new Intent(getContext(), VisitorListForUserActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Please Login", Toast.LENGTH_LONG).show();
                }

            }
        });

        linear_MyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserName != null) {
                    Intent intent = new Intent(getContext(), ProfilePage.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Please Login", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This tile and the daily-visitors tile below are the ones made visible for the Security
        // Guard role.
        linear_Visitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserName != null) {
                    Intent intent = new Intent(getContext(), VisitorDetailsToSecuirtyGaurdActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Please Login", Toast.LENGTH_LONG).show();
                }
            }
        });
        linear_Dailyvisitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserName != null) {
                    Intent intent = new Intent(getContext(), DailyPassVisitors.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Please Login", Toast.LENGTH_LONG).show();
                }
            }
        });
        return oneview;
    }
}
