/*
 * Inflates the fragment_item_three layout, keeps it in oneview and returns it as the fragment's
 * view; newInstance builds the fragment with no arguments.
 */
package com.rensaren.visitormanagementsystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ItemThreeFragment extends Fragment {

    LinearLayout linear_Dailyvisitors,linear_MyProfile,linear_Visitors,linear1,linear2,linear_visitorlist,linear_visitorinsert;
    View oneview;
    CardView card_view23,card_vicew231;
    String UserName = null;
    String Password = null;
    String RoleName = null;

    public static ItemThreeFragment newInstance() {
        return new ItemThreeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; with true, inflate would return container instead of the new layout.
        oneview = inflater.inflate(R.layout.fragment_item_three, container, false);

        return oneview;
    }
}
