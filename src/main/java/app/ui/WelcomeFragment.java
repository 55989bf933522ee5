/*
 * Shows the welcome content in one of two modes, chosen by the WelcomeType stored in the
 * arguments. WELCOME uses a paged ViewPager with a circle indicator, and GETTING_STARTED uses a
 * ListView under a heading. onCreateView inflates and binds the shared layout, and
 * onActivityCreated then attaches the adapter for the mode in use. onResume and onPause add and
 * remove stateListener. finishWelcome, called from onExitClicked, records HAS_SEEN_WELCOME and
 * then either moves on to WHATS_NEW or pops the navigator. updateConnectionStatus rewrites the
 * connect views found inside the pager.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyStateBroadcaster;
import app.ui.common.AppState;
import app.ui.common.BaseFragment;

import app.util.PreferenceUtil;
import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import thefirefly.android.prod.R;

public class WelcomeFragment extends BaseFragment {
  private ViewGroup rootView;

  @Bind(R.id.listView)
  ListView listView;
  @Bind(R.id.viewPager)
  ViewPager viewPager;
  @Bind(R.id.viewPagerIndicator)
  CirclePageIndicator viewPageIndicator;
  @Bind(R.id.exit)
  View exit;
  @Bind(R.id.title)
  View title;
  private FireflyStateBroadcaster.FireflyStateListener stateListener = new WelcomeConnectionListener(this);

  /**
   * Bundle key under which newInstance stores the WelcomeType.
   */
  private static final String TYPE = "TYPE";
  public static enum WelcomeType {WELCOME, GETTING_STARTED}

  private WelcomeType getType() {
    // Relies on the arguments set by newInstance; the type is read again on each call rather than
    // cached.
    Bundle b = getArguments();
    return (WelcomeType) b.getSerializable(TYPE);
  }

  /**
   * Page layouts for the welcome flow; selectable marks the pages that getSelectable and
   * countSelectable count.
   */
  enum WelcomePage {
    WELCOME(R.layout.welcome_welcome, false),
    SETTINGS(R.layout.welcome_settings, true),
    INFORMATION(R.layout.welcome_info, true);
    final int layoutRes;
    final boolean selectable;

    WelcomePage(int layoutRes, boolean selectable) {
      this.layoutRes = layoutRes;
      this.selectable = selectable;
    }

    // The index counts only selectable pages.
    static WelcomePage getSelectable(int i) {
      // Walks the constants in order and lowers i at each selectable page until it reaches 0. For
      // i = 1, WELCOME is skipped, SETTINGS lowers i to 0, and INFORMATION is returned. Any i of 2
      // or more, or any negative i, ends in ArrayIndexOutOfBoundsException.
      for (WelcomePage page : WelcomePage.values()) {
        if (page.selectable) {
          if (i == 0) {
            return page;
          } else {
            --i;
          }
        }
      }
      throw new ArrayIndexOutOfBoundsException();
    }

    static int countSelectable() {
      // With the current constants this returns 2, which matches the valid range 0 to 1 for
      // getSelectable.
      int result = 0;
      for (WelcomePage page : WelcomePage.values()) {
        if (page.selectable) {
          ++result;
        }
      }
      return result;
    }
  }

  void finishWelcome() {
    // The flag is written before the branch, so it is set whichever way the welcome ends.
    PreferenceUtil.setBoolean(R.string.HAS_SEEN_WELCOME, true);
    // WELCOME moves the app state on to WHATS_NEW; GETTING_STARTED only calls the navigator's
    // popBackStack.
    if (WelcomeType.WELCOME == getType()) {
      AppActivity activity = AppActivity.fromContext(getActivity());
      AppState.transition(activity, AppState.WHATS_NEW, false);
    } else {
      AppActivity activity = AppActivity.fromContext(getActivity());
      activity.navigator.popBackStack();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Uses the views bound in onCreateView, so that method must have run first. WELCOME hides the
    // title and wires the pager to its indicator; the other mode sets the heading, hides exit and
    // fills the list.
    if (WelcomeType.WELCOME == getType()) {
      title.setVisibility(View.GONE);
      viewPager.setAdapter(new WelcomePagerAdapter(this));
      viewPageIndicator.setViewPager(viewPager);
    } else {
      AppActivity activity = AppActivity.fromContext(getActivity());
      if (activity != null) {
        activity.setTitle(rootView, R.string.getting_started_lower);
      }

      exit.setVisibility(View.GONE);
      listView.setAdapter(new GettingStartedAdapter(this));
    }
  }

  @Override
  protected String logTag() {
    return "WelcomeFragment";
  }

  /**
   * Paired with onResume: the listener is removed here so device events stop reaching the views after
   * this point.
   */
  @Override
  public void onPause() {
    super.onPause();
    FireflyStateBroadcaster.removeListener(stateListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registers for device events; onPause removes the same listener object, so the field must stay the
    // one instance.
    FireflyStateBroadcaster.addListener(stateListener);

    AppActivity activity = AppActivity.fromContext(getActivity());
    if (activity != null) {
      // Sets the actions to INVISIBLE in both modes and shows the heading only for
      // GETTING_STARTED.
      activity.setActionsState(AppActivity.ActionsState.INVISIBLE);
      activity.setHeadingVisible(WelcomeType.GETTING_STARTED == getType());
    }
  }

  @OnClick(R.id.exit)
  public void onExitClicked(View v) {
    finishWelcome();
  }

  public static WelcomeFragment newInstance(WelcomeType type) {
    // The type is stored as a Serializable in the arguments, so it is still available when the
    // fragment is recreated from them.
    WelcomeFragment result = new WelcomeFragment();
    Bundle b = new Bundle();
    b.putSerializable(TYPE, type);
    result.setArguments(b);
    return result;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.welcome_viewpager, container, false);

    ViewInjector.applyTypeface(view);

    rootView = (ViewGroup) view;
    ButterKnife.bind(this, rootView);

    // Hides the views of the mode not in use; onActivityCreated then fills in only the visible one.
    if (WelcomeType.WELCOME == getType()) {
      listView.setVisibility(View.GONE);
    } else {
      viewPager.setVisibility(View.GONE);
      viewPageIndicator.setVisibility(View.GONE);
    }

    return rootView;
  }

  void updateConnectionStatus(Firefly device) {
    // Each lookup searches inside viewPager and may return null, so every result is checked before
    // use; in GETTING_STARTED mode the pager is hidden but is still searched.
    TextView tv = (TextView) viewPager.findViewById(R.id.connect);
    if (tv != null) {
      // The device argument is not read; every state comes from FireflyManager.getConnected().
      tv.setText(FireflyManager.getConnected() == null ? R.string.word_connect_lower : R.string.word_connected);
    }
    tv = (TextView) viewPager.findViewById(R.id.connectText);
    if (tv != null) {
      tv.setVisibility(FireflyManager.getConnected() == null ? View.VISIBLE : View.GONE);
    }
    ImageView iv = (ImageView) viewPager.findViewById(R.id.greencheck);
    if (iv != null) {
      iv.setVisibility(FireflyManager.getConnected() != null ? View.VISIBLE : View.GONE);
    }
    Button btn = (Button) viewPager.findViewById(R.id.connectButton);
    if (btn != null) {
      // Each call sets a new WelcomeNextListener in place of any earlier one and forces the button
      // visible.
      btn.setOnClickListener(new WelcomeNextListener(this));
      btn.setVisibility(View.VISIBLE);
    }

  }
}
