/*
 * Lets the user pick one of six power levels and highlights the row that matches the connected
 * device's current level. onCreateView inflates the layout, attaches a
 * HeatingProfileOptionClickListener to each row and resolves two colors from the view's context.
 * onResume sets the title, adds stateListener and redraws from FireflyManager.getConnected();
 * onPause removes that same listener. Both paths end in updateConnectionStatus, which needs
 * rootView and the colors from onCreateView. A click sends the level to the device, and the dot
 * moves only on a later redraw.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyStateBroadcaster;
import app.firefly.PowerLevel;
import app.ui.common.BaseFragment;

import app.util.ViewInjector;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class HeatingProfileOldFragment extends BaseFragment {
  private ViewGroup rootView;
  /**
   * A single instance, so onPause can remove the object onResume added.
   */
  private FireflyStateBroadcaster.FireflyStateListener stateListener = new HeatingProfileStateListener(this);
  private int grayColor;
  private int whiteColor;

  /**
   * Maps each power level to its row, dot and label ids, from P6 for Concentrates down to P1 for
   * Low; the loops visit the options in this order.
   */
  enum HeatingProfileOption {
    P6(R.id.power6_row, R.id.power6_dot, R.id.power6_text, PowerLevel.Concentrates),
    P5(R.id.power5_row, R.id.power5_dot, R.id.power5_text, PowerLevel.High),
    P4(R.id.power4_row, R.id.power4_dot, R.id.power4_text, PowerLevel.MediumHigh),
    P3(R.id.power3_row, R.id.power3_dot, R.id.power3_text, PowerLevel.Medium),
    P2(R.id.power2_row, R.id.power2_dot, R.id.power2_text, PowerLevel.MediumLow),
    P1(R.id.power1_row, R.id.power1_dot, R.id.power1_text, PowerLevel.Low);

    final int rowId;
    final int dotId;
    final int textId;
    final PowerLevel power;

    HeatingProfileOption(int rowId, int dotId, int textId, PowerLevel power) {
      this.rowId = rowId;
      this.dotId = dotId;
      this.power = power;
      this.textId = textId;
    }

    /**
     * Returns the first option whose power is the same enum value. Any level without an option,
     * INVALID included, throws IllegalArgumentException with its name, which is why
     * updateConnectionStatus filters INVALID out first.
     */
    public static HeatingProfileOption fromPower(PowerLevel power) {
      for (HeatingProfileOption option : values()) {
        if (option.power == power) {
          return option;
        }
      }
      throw new IllegalArgumentException(power.name());
    }

    public View getRow(View rootView) {
      return rootView.findViewById(rowId);
    }

    public TextView getText(View rootView) {
      return (TextView) rootView.findViewById(textId);
    }

    public View getDot(View rootView) {
      return rootView.findViewById(dotId);
    }
  }

  /**
   * The empty bundle only makes getArguments() non-null; no argument is read here.
   */
  public static HeatingProfileOldFragment newInstance() {
    HeatingProfileOldFragment result = new HeatingProfileOldFragment();
    Bundle b = new Bundle();
    result.setArguments(b);
    return result;
  }

  @Override
  public void onPause() {
    super.onPause();
    FireflyStateBroadcaster.removeListener(stateListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppActivity activity = AppActivity.fromContext(getActivity());
    if (activity != null) {
      activity.setTitle(rootView, R.string.heating_profile_title);
    }

    // The listener is added first, then the screen is redrawn at once from the current device, so
    // the rows are correct even before a new event arrives.
    FireflyStateBroadcaster.addListener(stateListener);
    updateConnectionStatus(FireflyManager.getConnected());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.settings_heating_profile_old, container, false);
    ViewInjector.applyTypeface(view);
    rootView = (ViewGroup) view;
    ButterKnife.bind(this, rootView);
    for (HeatingProfileOption option : HeatingProfileOption.values()) {
      option.getRow(rootView).setOnClickListener(new HeatingProfileOptionClickListener(this, option));
    }

    // The colors come from the inflated view's context and are cached for every later redraw.
    grayColor = ContextCompat.getColor(rootView.getContext(), R.color.grayText);
    whiteColor = ContextCompat.getColor(rootView.getContext(), R.color.white);

    return rootView;
  }

  void updateConnectionStatus(Firefly device) {
    // Every row is reset to gray with a hidden dot before at most one is highlighted, so an old
    // highlight does not survive a redraw.
    for (HeatingProfileOption option : HeatingProfileOption.values()) {
      option.getDot(rootView).setVisibility(View.INVISIBLE);
      option.getText(rootView).setTextColor(grayColor);
    }
    // Only a non-null device with a level other than INVALID is highlighted. For example, a device
    // reporting Medium lights row P3, while a null device or INVALID leaves all rows gray.
    if (device != null && device.getPowerLevel() != PowerLevel.INVALID) {
      HeatingProfileOption option = HeatingProfileOption.fromPower(device.getPowerLevel());
      option.getDot(rootView).setVisibility(View.VISIBLE);
      option.getText(rootView).setTextColor(whiteColor);
    }

  }

  @Override
  protected String logTag() {
    return "HeatingProfileOldFragment";
  }
}
