/*
 * Reports each newly selected what's-new page to the fragment's presenter together with the
 * adapter's page count, so the presenter can tell when the last page is reached. Scroll callbacks
 * are ignored.
 */
package app.ui.whats_new;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final WhatsNewFragment fragment;

	PageChangeListener(WhatsNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int position) {
		fragment.presenter.onPageChanged(position, fragment.pagerAdapter.getCount());
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
