/*
 * Drives an expandable vocabulary list. Groups are strings shown as English headers, and children
 * holds one inner list per group, matched by position, whose entries are String arrays with Hangul
 * at index 0 and romanization at index 1. The constructor gets a speech engine for the activity,
 * picks a voice and registers a logging SpeechPlaybackListener. Each child row's play icon gets a
 * SpeakOnClickListener that speaks that row's Hangul through the shared engine. If setup throws
 * CommandException, a toast is shown, and speech stays null when getInstance was the call that
 * failed.
 */
package de.lannobex.korean.item.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.lannobex.korean.R;
import de.lannobex.korean.listener.SpeakOnClickListener;

import java.util.List;

import org.evvotor.SpeechSynthesis;
import org.evvotor.error.CommandException;

public class VocabularyExpandableAdapter extends BaseExpandableListAdapter {


    private final Activity activity;
    private final List children;
    private final List groups;
    /**
     * The same engine is handed to every row's play listener, which skips speaking when it is
     * null.
     */
    private SpeechSynthesis speech;

    public VocabularyExpandableAdapter(Activity activity, List groups, List children) {
        this.activity = activity;
        this.groups = groups;
        this.children = children;

        // A CommandException from any setup call is caught here, so construction does not fail on
        // it and the list still displays.
        try {
            speech = SpeechSynthesis.getInstance(activity);
            speech.setVoice("krkoreanfemale");
            speech.addListener(new SpeechPlaybackListener(this));
            speech.setVoice("krkoreanfemale");
        } catch (CommandException e) {
            Toast.makeText(activity, "ERROR: No voice available!",
                    Toast.LENGTH_LONG).show();
        }
    }

    public Object getChild(int groupPosition, int childPosition) {

        // children.get(groupPosition) must be a List; for example, getChild(1, 2) returns the
        // third entry in the second group's list.
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position within its group.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Each child must be a String array with at least two entries, or the cast or the index
        // reads below throw.
        final String[] childItem = (String[]) getChild(groupPosition,
                childPosition);

        View view = convertView;
        // A row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.vocabulary_child_item, null);
        }
        TextView vocabHangul =
                (TextView) view.findViewById(R.id.vocabHangul);
        TextView vocabHangulRomanized =
                (TextView) view.findViewById(R.id.vocabHangulRomanized);
        Typeface fontKorean =
                Typeface.createFromAsset(activity.getApplicationContext()
                        .getAssets(), "fonts/NanumGothic.ttf");
        vocabHangulRomanized.setTypeface(fontKorean);
        vocabHangul.setTypeface(fontKorean);
        vocabHangul.setText(childItem[0]);
        // Romanization is shown in brackets, so {"안녕", "annyeong"} displays "[annyeong]".
        vocabHangulRomanized.setText("[" + childItem[1] + "]");

        ImageView playIcon =
                (ImageView) view.findViewById(R.id.icon_play_vocab);
        // A new listener is set on every bind so that a recycled row speaks its current word, not
        // the word it was first built for.
        playIcon.setOnClickListener(new SpeakOnClickListener(activity, speech,
                childItem[0]));

        return view;
    }

    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the inner list at the same position as the group.
        return ((List) children.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Groups must be Strings; they are shown as the English header.
        final String groupItem = (String) getGroup(groupPosition);

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.vocabulary_group_item, null);
        }
        TextView title = (TextView) view.findViewById(R.id.vocabEnglish);
        title.setText(groupItem);
        return view;
    }

    /**
     * Group and child ids are plain positions, as returned by getGroupId and getChildId.
     */
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returning true lets child rows be selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
