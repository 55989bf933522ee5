package app.ui.heating_profile;

import android.view.View;
import android.view.ViewGroup;

// Sets the width of the profile selection bar to the height of the layout that holds it,
// then makes the bar visible.
class SeekBarLayoutRunnable implements Runnable {
    final HeatingProfileFragment fragment;

    SeekBarLayoutRunnable(HeatingProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The width is set to the height, so the bar must be placed sideways in its layout for this to
     * fit.
     */
    @Override
    public void run() {
        ViewGroup.LayoutParams params = fragment.heatingProfileBar.getLayoutParams();
        params.width = fragment.linearLayoutWithSeekbar.getHeight();
        fragment.heatingProfileBar.setLayoutParams(params);

        fragment.heatingProfileBar.setVisibility(View.VISIBLE);
    }
}
