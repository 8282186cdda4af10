package de.lannobex.korean;

import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * One instance serves every slot in both panels, so words can be moved in either direction.
 */
final class SentenceDragListener implements View.OnDragListener {
	final SentenceBuilderActivity activity;
	final Drawable dragDrawable;
	final Drawable dropDrawable;
	
	SentenceDragListener(SentenceBuilderActivity sentenceBuilderActivity) {
		activity = sentenceBuilderActivity;
		dropDrawable = activity.getResources().getDrawable(R.drawable.shape_droptarget);
		dragDrawable = activity.getResources().getDrawable(R.drawable.shape_dragtarget);
	}
	@Override
	public boolean onDrag(View v, DragEvent e) {
		switch (e.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// invisible, but still takes up space
			((View) e.getLocalState()).setVisibility(View.INVISIBLE);
			break;

		case DragEvent.ACTION_DRAG_ENTERED:
			// colored rectangle
			v.setBackgroundDrawable(dropDrawable);
			break;

		case DragEvent.ACTION_DRAG_EXITED:
			// normal rectangle
			v.setBackgroundDrawable(dragDrawable);
			break;

		// The local state is the dragged view; it moves from its old slot into this one, and the
		// answer is checked after every drop.
		case DragEvent.ACTION_DROP:
			// Dropped
			View view = (View) e.getLocalState();
			ViewGroup owner = (ViewGroup) view.getParent();
			owner.removeView(view); // remove the item from its parent
			LinearLayout container = (LinearLayout) v; // the target layout

			container.addView(view); // add the item to the layout
			view.setVisibility(View.VISIBLE); // finally, show the item again
			v.setBackgroundDrawable(dragDrawable);
			activity.checkAnswer();
			break;

		// This runs even when the drop lands outside any slot, so the hidden word is shown again
		// here.
		case DragEvent.ACTION_DRAG_ENDED:
			// finally, make sure to paint item
			// visible again
			((View) e.getLocalState()).setVisibility(View.VISIBLE);
			v.setBackgroundDrawable(dragDrawable);
		default:
			break;
		}
		// Returning true keeps this view receiving the rest of the drag's events, including the
		// end event.
		return true;
	}
}
