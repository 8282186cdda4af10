/*
 * Feeds a list view with one row per ChapterRow, showing the chapter title as the header and the
 * subtitle as the description in the bundled Korean font. The adapter keeps the caller's list
 * rather than a copy and reads it by position in getCount, getItem and getView.
 */
package de.lannobex.korean.item.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.lannobex.korean.R;
import de.lannobex.korean.item.ChapterRow;

import java.util.ArrayList;

public class ChapterListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;
    /**
     * Because it is static, this holds whichever inflater the latest constructor stored, and every
     * instance shares it.
     */
    private static LayoutInflater inflater = null;

    public ChapterListAdapter(Activity activity, ArrayList newData) {
        this.activity = activity;
        items = newData;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when there is no recycled view to reuse, so each later bind fills
        // an existing row.
        if (view == null) {
            view = inflater.inflate(R.layout.main_list_item, null);
        }
        TextView header = (TextView) view.findViewById(R.id.list_header);
        TextView description = (TextView) view
                .findViewById(R.id.list_description);
        // The font is loaded from assets on each call to getView.
        Typeface fontEnglish =
                Typeface.createFromAsset(this.activity.getApplicationContext()
                        .getAssets(), "fonts/NanumGothic.ttf");
        description.setTypeface(fontEnglish);

        // Items must be ChapterRow instances; any other type throws ClassCastException here.
        ChapterRow datum = (ChapterRow) items.get(position);
        header.setText(datum.getTitle());
        description.setText(datum.getSubtitle());

        return view;
    }
}
