package de.lannobex.korean;

import android.support.v4.app.Fragment;
import android.support.v4.app.t;
import android.support.v4.app.y;
import android.support.v4.view.ViewPager;
import android.support.v4.view.bc;

import de.lannobex.korean.data.Word;

import java.util.ArrayList;
import java.util.List;

public class LessonTabsAdapter extends t implements bc,
				com.actionbarsherlock.a.f {
	private final ViewPager pager;
	private final com.actionbarsherlock.a.a_2 actionBar;
	/**
	 * Words in the order they were added; page i is built from word i.
	 */
	private final List tabFragments = new ArrayList();

	public LessonTabsAdapter(com.actionbarsherlock.a.g activity, ViewPager pager) {
		super(activity.e());
		actionBar = activity.h();
		this.pager = pager;
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment a(int position) {
		// A new fragment is built from the word's romanization on every request.
		return new LessonFragment(R.drawable.ic_launcher, ((Word) tabFragments
				.get(position)).getRomanized());
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void a_(int position) {
		actionBar.a(position);
	}

	@Override
	public void b_(int state) {
	}

	@Override
	public void a(com.actionbarsherlock.a.e tab, y ft) {
		Object tag = tab.e();
		for (int i = 0; i < tabFragments.size(); i++) {
			// Compared by identity with the stored Word objects, so a distinct but equal Word
			// would not match.
			if (tabFragments.get(i) == tag) {
				pager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void b(com.actionbarsherlock.a.e tab, y ft) {
	}

	@Override
	public void c(com.actionbarsherlock.a.e tab, y ft) {
	}

	public void addTab(com.actionbarsherlock.a.e tab, Word word) {
		// The word is stored first so the page count and the tag lookup include it.
		tabFragments.add(word);
		tab.a(word);
		tab.a(this);
		actionBar.a(tab);
		c();
	}

	@Override
	public int b() {
		// The page count always equals the number of words added.
		return tabFragments.size();
	}
}
