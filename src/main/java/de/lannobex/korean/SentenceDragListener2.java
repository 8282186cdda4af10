/*
 * Starts a drag of the long-pressed view and passes that view as local state, so a drop target in
 * the same activity can tell what was dragged.
 */
package de.lannobex.korean;

import android.content.ClipData;
import android.view.View;

final class SentenceDragListener2 implements View.OnLongClickListener {

    final SentenceBuilderActivity activity;

    SentenceDragListener2(SentenceBuilderActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onLongClick(View view) {
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        // The clip data is empty text, so only the local-state view carries information.
        view.startDrag(ClipData.newPlainText("", ""), shadowBuilder, view, 0);
        // Returning true consumes the long press.
        return true;
    }
}
