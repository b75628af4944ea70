/*
 * Feeds a list of DailyVisitorDetails to a list view, drawing each one with a DailyVisitorItems
 * view inflated from the dailyvisitor layout. The same list goes to ArrayAdapter and into list, so
 * the row count and the item read in getView stay in step.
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
import com.rensaren.visitormanagementsystem.model.DailyVisitorDetails;
import com.rensaren.visitormanagementsystem.view.DailyVisitorItems;

import java.util.List;

public class DailyVisitorAdapter extends ArrayAdapter<DailyVisitorDetails> {
    LayoutInflater layoutInflater;
    List<DailyVisitorDetails> list;

    public DailyVisitorAdapter(@NonNull Context context,List<DailyVisitorDetails> dailyvisitordetails) {
        super(context, R.layout.dailyvisitor, dailyvisitordetails);
        layoutInflater = LayoutInflater.from(context);
        list = dailyvisitordetails;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Recycled rows are refilled rather than inflated again; the cast only succeeds if the
        // dailyvisitor layout's root is a DailyVisitorItems.
        DailyVisitorItems listViewItem;
        if (convertView == null) {
            listViewItem = (DailyVisitorItems) layoutInflater.inflate(R.layout.dailyvisitor, null);

        } else {
            listViewItem = (DailyVisitorItems) convertView;
        }
        listViewItem.setContent(list.get(position));
        return listViewItem;

    }
}
