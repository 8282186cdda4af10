/*
 * Shows one lesson card: an image with a Korean caption that starts hidden and appears when the
 * image is tapped. The constructor puts its values into the fragment's argument bundle, and
 * onCreateView reads them back, sets up the label and gives the fragment to a RevealTextListener,
 * which reads the label field.
 */
package de.lannobex.korean;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class LessonFragment extends Fragment {
    /**
     * Assigned in onCreateView and read by RevealTextListener, so it is null until the view has
     * been created.
     */
    TextView label;

    /** Used by the FragmentManager when it re-creates the fragment, e.g. after a rotation. */
    public LessonFragment() {
    }

    /**
     * The values go into the arguments rather than fields because the framework rebuilds the
     * fragment with the no-argument constructor and restores only the bundle.
     */
    public LessonFragment(int imageResId, String text) {
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        args.putString("text", text);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_lesson_study, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        imageView.setImageResource(getArguments().getInt("imageResId"));
        Typeface fontKorean =
                Typeface.createFromAsset(getActivity().getAssets(), "fonts/NanumGothic.ttf");
        label = (TextView) view.findViewById(R.id.text);
        label.setTypeface(fontKorean);
        label.setText(getArguments().getString("text"));
        // INVISIBLE keeps the label's space in the layout, so revealing it does not shift the
        // image.
        label.setVisibility(View.INVISIBLE);

        imageView.setOnClickListener(new RevealTextListener(this));

        return view;
    }
}
