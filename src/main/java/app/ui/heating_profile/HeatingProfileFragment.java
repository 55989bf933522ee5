/*
 * Shows the heating profile screen, where a seek bar picks one profile, text views show its
 * temperature and title, and two background drawables fade with the bar position. The presenter
 * drives the display through the view methods here, while user drags on the bar flow back to it as
 * selections. A selection is written to the device one second after the last drag step, or at once
 * when the finger lifts, and presenter updates are held back for the length of a drag.
 */
package app.ui.heating_profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class HeatingProfileFragment extends NavigableFragment implements HeatingProfileView, SeekBar.OnSeekBarChangeListener{
    private final HeatingProfilePresenter presenter = new HeatingProfilePresenter();

    public static HeatingProfileFragment newInstance() {
        return new HeatingProfileFragment();
    }

    @Override
    protected String logTag() {
        return HeatingProfileFragment.class.getSimpleName();
    }

    @Override
    protected ViewPresenter controller() {
        return presenter;
    }

    @Override
    public void setControlsEnabled(boolean isEnabled) {
        // Turning controls off resets the bar to zero first and only then clears both backgrounds,
        // because setProgress itself would give them the starting alphas of 75 and 105.
        if (!isEnabled) {
            setDimmed(true);
            setProgress(0);
            temperatureTextView.setText("");
            temperatureSignTextView.setText("");
            profileTitleTextView.setText("");
            layoutBackground.setAlpha(0);
            logoBackground.setAlpha(0);
        }

        heatingProfileBar.setEnabled(isEnabled);
    }

    @Override
    public void setProgress(int progress) {
        heatingProfileBar.setProgress(progress);
        updateAlphas(heatingProfileBar.getMax(), progress);
    }

    /**
     * Maps the bar position onto drawable alpha in 0 to 255, taking the layout from 75 to 255 and
     * the logo from 105 to 255. Multiplying before dividing keeps integer precision: with max 10
     * and progress 5 the layout gets 75 + 900 / 10 = 165 and the logo 105 + 750 / 10 = 180.
     */
    private void updateAlphas(int max, int progress) {
        layoutBackground.setAlpha(75 + 180 * progress / max);
        logoBackground.setAlpha(105 + 150 * progress / max);
    }

    @Override
    public void setMaxProgress(int max) {
        heatingProfileBar.setMax(max);
    }

    @Override
    public void setDimmed(boolean boolDimmed) {
        // The presenter dims the texts while the shown profile differs from the device's current
        // one.
        float dimmedAlpha = boolDimmed ? 0.5f : 1;

        temperatureTextView.setAlpha(dimmedAlpha);
        temperatureSignTextView.setAlpha(dimmedAlpha);
        profileTitleTextView.setAlpha(boolDimmed ? 0.5f : 1f);
    }

    @Override
    public void showSettingFailure() {
        Toast.makeText(requireActivity(), getString(R.string.heating_profile_fail_setting_profile), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProfileTitle(int profileTitleIndex) {
        // The index comes from the presenter's title bands, 0 to 6, and must fall inside the
        // string array.
        profileTitleTextView.setText(getResources().getStringArray(R.array.heating_profiles__heating_profile_titles)[profileTitleIndex]);
    }

    @Override
    public void showFahrenheit(int valueFahrenheit) {
        temperatureTextView.setText(String.format(getString(R.string.heating_profile_temperature), valueFahrenheit));
        temperatureSignTextView.setText(R.string.heating_profile_percent_sign);
    }

    @Override
    public void showCelsius(int valueCelsius) {
        temperatureTextView.setText(String.format(getString(R.string.heating_profile_temperature), valueCelsius));
        temperatureSignTextView.setText(R.string.heating_profile_percent_sign);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page counter goes down when this screen stops being shown and up again in onResume, so the
        // two must stay paired.
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.pageIndex--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.setHeadingVisible(false);
            activity.setActionsState(AppActivity.ActionsState.LIGHTNING_BOLT);
            activity.pageIndex++;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rawView = inflater.inflate(R.layout.settings_heating_profile, container, false);
        ViewInjector.applyTypeface(rawView);
        rootView = (ViewGroup) rawView;

        // Binding must come before the listener, the posted layout step and the background reads
        // below, which all use bound fields.
        ButterKnife.bind(this, rootView);

        heatingProfileBar.setOnSeekBarChangeListener(this);
        // Posting defers the width change until after layout, when the holding layout has a height
        // to copy.
        heatingProfileBar.post(new SeekBarLayoutRunnable(this));

        layoutBackground = linearLayout.getBackground();
        logoBackground = logoGradientView.getBackground();

        return rootView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress from the presenter arrive here with fromUser false and are
        // ignored, so showing a selection never starts another selection or a write.
        if (!fromUser) {
            return;
        }

        presenter.selectProfile(progress);
        // Removing the pending send before reposting restarts the one-second delay, so steady
        // dragging writes nothing until the bar rests for a second.
        handler.removeCallbacks(sendProfileRunnable);
        handler.postDelayed(sendProfileRunnable, 1000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        presenter.setSuppressUpdates(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cancelling the delayed send avoids writing the same profile twice; updates are unblocked
        // only after the send has set the presenter's wait flag.
        handler.removeCallbacks(sendProfileRunnable);
        presenter.sendSelectedProfile();
        presenter.setSuppressUpdates(false);
    }

    private class SendProfileRunnable implements Runnable {
        @Override
        public void run() {
            presenter.sendSelectedProfile();
        }
    }

    private final SendProfileRunnable sendProfileRunnable = new SendProfileRunnable();

    @Bind(R.id.linear_layout_parent)
    LinearLayout linearLayout;

    @Bind(R.id.heating_profile_logo_back_view)
    View logoGradientView;

    @Bind(R.id.heating_profile_temperature_text)
    TextView temperatureTextView;

    @Bind(R.id.heating_profile_temperature_sign)
    TextView temperatureSignTextView;

    @Bind(R.id.heating_profile_title_text)
    TextView profileTitleTextView;

    @Bind(R.id.heating_profile_bar)
    SeekBar heatingProfileBar;

    @Bind(R.id.heating_profile_relative_layout)
    LinearLayout linearLayoutWithSeekbar;

    private ViewGroup rootView;
    private Drawable layoutBackground;
    private Drawable logoBackground;

    /**
     * A Handler made with no arguments uses the looper of the thread that creates the fragment,
     * and the delayed sends run there.
     */
    private Handler handler = new Handler();

}
