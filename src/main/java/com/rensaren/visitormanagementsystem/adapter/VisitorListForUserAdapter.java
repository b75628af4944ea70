/*
 * Feeds the visitor rows of VisitorListForUserActivity to its list view, drawing each one with a
 * VisitorListForUserItems view inflated from visitorlistforuseritems. The list held here is the
 * activity's own list, so rows the activity appends appear after it calls notifyDataSetChanged.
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
import com.rensaren.visitormanagementsystem.model.VisitorListForUserDetails;
import com.rensaren.visitormanagementsystem.view.VisitorListForUserItems;

import java.util.List;

public class VisitorListForUserAdapter extends ArrayAdapter<VisitorListForUserDetails> {
    LayoutInflater layoutInflater;
    List<VisitorListForUserDetails> list;

    public VisitorListForUserAdapter(@NonNull Context context,List<VisitorListForUserDetails> visitorListForUserDetails) {
        super(context, R.layout.visitorlistforuseritems, visitorListForUserDetails);
        layoutInflater = LayoutInflater.from(context);
        list = visitorListForUserDetails;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Recycled rows are refilled rather than inflated again; the cast only succeeds if the
        // visitorlistforuseritems root is a VisitorListForUserItems.
        VisitorListForUserItems listViewItem;
        if (convertView == null) {
            listViewItem = (VisitorListForUserItems) layoutInflater.inflate(R.layout.visitorlistforuseritems, null);

        } else {
            listViewItem = (VisitorListForUserItems) convertView;
        }
        listViewItem.setContent(list.get(position));
        return listViewItem;

    }
}
