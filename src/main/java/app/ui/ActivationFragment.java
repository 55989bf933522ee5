/*
 * Shows one row per ActivationRow constant and highlights the row that matches the connected
 * device's activation method. onCreateView inflates the layout, gives each row an
 * ActivationRowClickListener and caches the gray and white text colors. onResume sets the title,
 * adds stateListener and redraws from FireflyManager.getConnected(); onPause removes that same
 * listener. Every redraw goes through updateConnectionStatus, which reads rootView and the cached
 * colors, so it relies on onCreateView having run. A click only calls the device's
 * setActivationMethod, and the highlight moves when a later redraw sees the new method.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.firefly.ActivationMethod;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyStateBroadcaster;
import app.ui.common.BaseFragment;

import app.base.BaseApplication;
import app.util.ViewInjector;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class ActivationFragment extends BaseFragment {
  private ViewGroup rootView;
  /**
   * Kept as a single instance so that onPause removes exactly the object onResume added.
   */
  private FireflyStateBroadcaster.FireflyStateListener stateListener = new ActivationFragmentListener(this);
  private int grayColor;
  private int whiteColor;

  /**
   * Links each activation method to the ids of its clickable row, the dot that marks the current
   * choice, and its label.
   */
  enum ActivationRow {
    BOTH(R.id.both_row, R.id.both_dot, R.id.both_text, ActivationMethod.Both),
    LEFT(R.id.left_row, R.id.left_dot, R.id.left_text, ActivationMethod.Left),
    RIGHT(R.id.right_row, R.id.right_dot, R.id.right_text, ActivationMethod.Right),
    EITHER(R.id.either_row, R.id.either_dot, R.id.either_text, ActivationMethod.Either);

    final int rowId;
    final int dotId;
    final int textId;
    final ActivationMethod side;

    ActivationRow(int rowId, int dotId, int textId, ActivationMethod side) {
      this.rowId = rowId;
      this.dotId = dotId;
      this.textId = textId;
      this.side = side;
    }

    /**
     * Scans the constants in order and returns the one whose side is the same enum value. A method
     * with no row throws IllegalArgumentException carrying its name, so each new ActivationMethod
     * constant needs a row here.
     */
    public static ActivationRow fromSide(ActivationMethod side) {
      for (ActivationRow row : values()) {
        if (row.side == side) {
          return row;
        }
      }
      throw new IllegalArgumentException(side.name());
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

  public static ActivationFragment newInstance() {
    ActivationFragment result = new ActivationFragment();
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
    // fromContext can give null, and then only the title is skipped; the listener is still added
    // and the rows are still redrawn.
    if (activity != null) {
      activity.setTitle(rootView, R.string.word_activation_lower);
    }

    FireflyStateBroadcaster.addListener(stateListener);
    updateConnectionStatus(FireflyManager.getConnected());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.settings_activation_layout, container, false);

    ViewInjector.applyTypeface(view);

    rootView = (ViewGroup) view;
    ButterKnife.bind(this, rootView);

    for (ActivationRow row : ActivationRow.values()) {
      // Each row gets its own listener holding its constant, so one handler class serves all four
      // rows.
      row.getRow(rootView).setOnClickListener(new ActivationRowClickListener(this, row));
    }

    grayColor = BaseApplication.getAppContext().getResources().getColor(R.color.grayText);
    whiteColor = BaseApplication.getAppContext().getResources().getColor(android.R.color.white);

    return rootView;
  }

  void updateConnectionStatus(Firefly device) {
    for (ActivationRow row : ActivationRow.values()) {
      // Resetting all rows first clears the previous highlight. A null or unconnected device then
      // leaves every row gray with its dot hidden.
      row.getDot(rootView).setVisibility(View.INVISIBLE);
      row.getText(rootView).setTextColor(grayColor);
    }
    if (device != null && device.isConnected()) {
      ActivationRow row = ActivationRow.fromSide(device.getActivationMethod());
      row.getDot(rootView).setVisibility(View.VISIBLE);
      row.getText(rootView).setTextColor(whiteColor);
    }

  }

  @Override
  protected String logTag() {
    return "ActivationFragment";
  }
}
