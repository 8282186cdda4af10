/*
 * Ties an action-bar tab strip to a ViewPager so both show the same word: selecting a tab moves
 * the pager, and swiping the pager selects the tab. Each word is stored in tabWords and also set
 * as its tab's tag. List index, tab index and page position therefore match as long as tabs are
 * added only through addTab. The constructor installs the adapter as the pager's adapter and page
 * listener.
 */
package de.lannobex.korean;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.lannobex.korean.data.Word;

import java.util.ArrayList;
import java.util.List;

public class LessonTabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
				ActionBar.TabListener {
	private final ViewPager pager;
	private final ActionBar actionBar;
	/**
	 * Words in tab order, so entry i backs both page i and tab i.
	 */
	private final List tabWords = new ArrayList();

	public LessonTabsAdapter(SherlockFragmentActivity activity, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		actionBar = activity.getSupportActionBar();
		this.pager = pager;
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built from the word's Hangul on every request.
		return new LessonFragment(R.drawable.ic_launcher, ((Word) tabWords
				.get(position)).getHangul());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Object tag = tab.getTag();
		for (int i = 0; i < tabWords.size(); i++) {
			// The comparison is by reference against the tag that addTab set, so two equal but
			// distinct Word objects still map to their own tabs.
			if (tabWords.get(i) == tag) {
				pager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void addTab(ActionBar.Tab tab, Word word) {
		tabWords.add(word);
		tab.setTag(word);
		tab.setTabListener(this);
		actionBar.addTab(tab);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabWords.size();
	}
}
