/*
 * Feeds a list of FullListOfAllVisitorDetails to a list view, drawing each one with a
 * FillListOfAllVisitorItems view inflated from fulldetailsallvisitors. The list given to the
 * constructor is the one ArrayAdapter counts and the one getView reads, so changes to it show
 * after the adapter is notified.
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
import com.rensaren.visitormanagementsystem.model.FullListOfAllVisitorDetails;
import com.rensaren.visitormanagementsystem.view.FillListOfAllVisitorItems;

import java.util.List;

public class FullListOfAllVisitorAdapter extends ArrayAdapter<FullListOfAllVisitorDetails> {
    LayoutInflater layoutInflater;
    List<FullListOfAllVisitorDetails> list;

    public FullListOfAllVisitorAdapter(@NonNull Context context,List<FullListOfAllVisitorDetails> fullListOfAllVisitorDetails) {
        super(context, R.layout.fulldetailsallvisitors, fullListOfAllVisitorDetails);
        layoutInflater = LayoutInflater.from(context);
        list = fullListOfAllVisitorDetails;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused and only refilled by setContent; the cast requires the
        // fulldetailsallvisitors root to be a FillListOfAllVisitorItems, and inflating with a null
        // parent skips the parent's layout parameters.
        FillListOfAllVisitorItems listViewItem;
        if (convertView == null) {
            listViewItem = (FillListOfAllVisitorItems) layoutInflater.inflate(R.layout.fulldetailsallvisitors, null);

        } else {
            listViewItem = (FillListOfAllVisitorItems) convertView;
        }
        listViewItem.setContent(list.get(position));
        return listViewItem;

    }
}
