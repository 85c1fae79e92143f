/*
 * Supplies a two-page pager with the add fragment at page 0 and the delete fragment at page 1,
 * titled from string resources.
 */
package battery.saver.charger.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import battery.saver.charger.R;
import battery.saver.charger.fragments.FragmentListExcAdd;
import battery.saver.charger.fragments.FragmentListExcDelete;

public class ExceptionListPagerAdapter extends FragmentPagerAdapter {
	/**
	 * This field is static, so each new adapter overwrites the titles that every instance reads.
	 */
	private static String[] TITLE_FRAGMENTS;
	private static final int PAGE_COUNT = 2;

	public ExceptionListPagerAdapter(FragmentManager fm, Context context) {
		super(fm);

		TITLE_FRAGMENTS = new String[] { context.getString(R.string.title_add),
				context.getString(R.string.title_delete) };
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions other than 0 and 1 return null, but getCount limits the pager to those two.
		Fragment fragment = null;
		switch (position) {

		case 0:
			fragment = FragmentListExcAdd.newInstance();
			break;
		case 1:
			fragment = FragmentListExcDelete.newInstance();
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLE_FRAGMENTS[position];
	}

}
