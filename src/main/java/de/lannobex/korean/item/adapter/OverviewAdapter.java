/*
 * Feeds a ListView from a list of NavigationEntry objects, with one row per entry. Each row is the
 * platform's one-line list item, and its text is the entry's name. The list is held by reference,
 * not copied, so later changes the caller makes to it change what getCount and getView return.
 */
package de.lannobex.korean.item.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.lannobex.korean.item.NavigationEntry;

import java.util.ArrayList;

/**
 * Adapter of the lesson overview; each row shows the name of its NavigationEntry.
 */
public class OverviewAdapter extends BaseAdapter {

    private final ArrayList<NavigationEntry> items;
    private final LayoutInflater inflater;

    public OverviewAdapter(Activity activity, ArrayList<NavigationEntry> newData) {
        items = newData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order does not change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is, and only its text is replaced below.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return view;
    }
}
