/*
 * Feeds a list of AllVisitorDetailsToSecuirtyDetails to a list view, drawing each one with an
 * AllVisitorDetailsToSecuirtyItems view inflated from visitorlisttosecuirtygaurditems. The list
 * passed in is both handed to ArrayAdapter and kept in list, so the row count and the item read in
 * getView come from the same object.
 */
package com.rensaren.visitormanagementsystem.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rensaren.visitormanagementsystem.R;
import com.rensaren.visitormanagementsystem.model.AllVisitorDetailsToSecuirtyDetails;
import com.rensaren.visitormanagementsystem.view.AllVisitorDetailsToSecuirtyItems;

import java.util.List;

public class AllVisitorDetailsToSecuirtyAdapter extends ArrayAdapter<AllVisitorDetailsToSecuirtyDetails> {
    LayoutInflater layoutInflater;
    List<AllVisitorDetailsToSecuirtyDetails> list;

    public AllVisitorDetailsToSecuirtyAdapter(@NonNull Context context,List<AllVisitorDetailsToSecuirtyDetails> allvisitorlistfromuser) {
        super(context, R.layout.visitorlisttosecuirtygaurditems, allvisitorlistfromuser);
        layoutInflater = LayoutInflater.from(context);
        list = allvisitorlistfromuser;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused and only refilled by setContent; the cast requires the layout's
        // root to be an AllVisitorDetailsToSecuirtyItems, otherwise a ClassCastException is
        // thrown.
        AllVisitorDetailsToSecuirtyItems listViewItem;
        if (convertView == null) {
            listViewItem = (AllVisitorDetailsToSecuirtyItems) layoutInflater.inflate(R.layout.visitorlisttosecuirtygaurditems, null);

        } else {
            listViewItem = (AllVisitorDetailsToSecuirtyItems) convertView;
        }
        listViewItem.setContent(list.get(position));
        return listViewItem;

    }
}
