/*
 * Opens the study screen chosen in a lesson's overview list and passes the same lesson number on.
 */
package de.lannobex.korean;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.lannobex.korean.item.NavigationEntry;

class OverviewItemClickListener implements AdapterView.OnItemClickListener {
		final LessonOverviewActivity activity;
		
		OverviewItemClickListener(LessonOverviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// The clicked entry supplies the activity class to start. The lesson number travels
        	// under the key each lesson screen reads.
        	NavigationEntry entry = (NavigationEntry) activity.overviewAdapter.getItem(position);
        	Intent intent = new Intent(view.getContext(), entry.getTargetClass());
			intent.putExtra("de.lannobex.korean.lessonExtra", activity.lessonId);
			activity.startActivity(intent);
		}
	}
