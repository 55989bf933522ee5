/*
 * Drives fragment navigation inside one container view of a host activity. It can show a fragment
 * instance, a fragment built from its class, or a plain layout wrapped in InflatingFragment. It
 * can also read the current fragment, pop or clear the back stack, and dismiss dialogs by tag.
 * Every operation goes through the host's support fragment manager.
 */
package app.navigation;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.DialogHost;

import app.ui.base.ActivityHost;
import app.ui.base.InflatingFragment;
import app.util.FragmentArgsBuilder;

public class FragmentNavigator implements DialogHost {
	private final ActivityHost activity;
	private final int container;
	
	public FragmentNavigator(ActivityHost activity, int container) {
		this.activity = activity;
		this.container = container;
	}

	public void showFragment(Fragment fragment, boolean addToBackStack) {
		// A finishing host gets no new transaction, so the call is silently dropped.
		if (activity.isFinishing()) {
			return;
		}
		
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(container, fragment);
		if (addToBackStack) {
			// A null name means the entry can only be popped by position, as popBackStack and
			// clearToRoot do.
			transaction.addToBackStack(null);
		}
		// commit is asynchronous, so getCurrentFragment called right after may still return the
		// previous fragment.
		transaction.commit();
		
		logNavigation("replace", fragment);
	}

	public Fragment getCurrentFragment() {
		return activity.getSupportFragmentManager().findFragmentById(container);
	}

	public void popBackStack() {
		activity.getSupportFragmentManager().popBackStack();
		
		logNavigation("popBackStack", null);
	}

	public void showFragmentOfClass(Class<? extends Fragment> clazz, boolean addToBackStack) {
		FragmentArgsBuilder builder = new FragmentArgsBuilder(clazz);
		showFragment(builder.build(), addToBackStack);
	}

	public void showLayout(int layoutResId, boolean addToBackStack) {
		FragmentArgsBuilder builder = new FragmentArgsBuilder(InflatingFragment.class);
		// The layout id is passed to InflatingFragment as the LAYOUT_ID argument.
		builder.putInt("LAYOUT_ID", layoutResId);
		showFragment(builder.build(), addToBackStack);
	}

	public void clearToRoot() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry at once.
		activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
		logNavigation("clearToRoot", null);
	}
	
	public void dismissDialog(String tag) {
		FragmentManager manager = activity.getSupportFragmentManager();
		// A missing tag does nothing. A tag that belongs to a non-dialog fragment makes the cast
		// throw ClassCastException.
		DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);

		if (fragment != null) {
			fragment.dismiss();
		}
	}

	private void logNavigation(String method, Fragment fragment) {
	}
}
