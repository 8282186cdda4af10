/*
 * Home screen that lists every lesson from the repository as a ChapterRow; tapping a row opens
 * LessonOverviewActivity for that lesson's number.
 */
package de.lannobex.korean;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import de.lannobex.korean.item.ChapterRow;
import de.lannobex.korean.item.adapter.ChapterListAdapter;
import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.model.repository.LessonRepository;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class MainActivity extends ListActivity {

	private ChapterListAdapter lessonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// ListActivity requires its layout to contain a ListView with the id android.R.id.list.
		ListView lessonListView = (ListView) findViewById(android.R.id.list);
		ArrayList<ChapterRow> manageObjects = new ArrayList<ChapterRow>();
		
		// for each chapter in lessons, add a ChapterRow to manageObjects
		for (Chapter chapter : (List<Chapter>) LessonRepository.getInstance(this).getLessons()) {
			manageObjects.add(new ChapterRow(chapter));
		}

		lessonAdapter = new ChapterListAdapter(this, manageObjects);
		lessonListView.setAdapter(lessonAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, LessonOverviewActivity.class);
		// The chapter's number, not the list position, is sent as the lesson extra, since each
		// lesson screen looks the chapter up in the repository by that number.
		intent.putExtra("de.lannobex.korean.lessonExtra", ((ChapterRow) lessonAdapter.getItem(position)).getChapter()
				.getNumber());
		startActivity(intent);
	}
}
