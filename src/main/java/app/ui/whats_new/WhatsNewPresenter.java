/*
 * Decides the what's-new screen's behaviour from its launch mode. It chooses where exit navigates,
 * whether the title shows, and whether the exit view and hint animation appear as pages change.
 */
package app.ui.whats_new;

import app.firefly.FireflyManager;
import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

import app.util.PreferenceUtil;

import thefirefly.android.prod.R;

class WhatsNewPresenter extends ViewPresenter<WhatsNewView> {

	private WhatsNewFragment.LaunchMode mode;

	WhatsNewPresenter(WhatsNewFragment.LaunchMode mode) {
		this.mode = mode;
	}

	void onExit(boolean updateFirmwareOnInfo) {
		// INFO goes back to the info screen and skips the preference write below.
		if (mode == WhatsNewFragment.LaunchMode.INFO) {
			navigate(AppState.INFO);
			return;
		} else {
			if (updateFirmwareOnInfo) {
				navigate(AppState.UPDATE_FIRMWARE_AUTOSTART);
			} else {
				if (FireflyManager.isConnected()) {
					navigate(AppState.HEATING_PROFILE);
				} else {
					navigate(AppState.START);
				}
			}
		}

		// Only the non-INFO paths store the fixed value 2010005013 under
		// WHATS_NEW_SEEN_ON_BUILD_VERSION_CODE.
		PreferenceUtil.setInt(R.string.WHATS_NEW_SEEN_ON_BUILD_VERSION_CODE, 2010005013);
	}

	void applyTitleVisibility() {
		getView().setTitleVisible(mode == WhatsNewFragment.LaunchMode.INFO);
	}

	void onPageChanged(int position, int pageCount) {
		// With 4 pages, position 3 is the last; the hint animation plays on it in both modes.
		boolean lastReached = position == (pageCount - 1);

		if (mode == WhatsNewFragment.LaunchMode.APP_LAUNCH) {
			getView().setExitVisible(lastReached);
		}

		if (lastReached) {
			getView().playHintAnimation();
		}
	}
}
