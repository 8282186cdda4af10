/*
 * Reveals a lesson fragment's hidden caption on the first tap; later taps find it visible and
 * change nothing.
 */
package de.lannobex.korean;

import android.view.View;

class RevealTextListener implements View.OnClickListener {

    final LessonFragment fragment;

    RevealTextListener(LessonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View clickedLabel) {
        // The clicked view is the image the listener was set on, not the label.
        if (this.fragment.label.getVisibility() == View.INVISIBLE) {
            this.fragment.label.setVisibility(View.VISIBLE);
        }
    }
}
