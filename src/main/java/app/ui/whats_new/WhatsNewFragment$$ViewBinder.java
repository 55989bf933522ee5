/*
 * Binds the what's-new layout's views into WhatsNewFragment's package-private fields and wires the
 * exit view's click to onExitClicked; unbind clears those fields. ButterKnife.bind calls bind with
 * the inflated root. A view missing from the layout makes findRequiredView throw, with the quoted
 * field text in the message.
 */
package app.ui.whats_new;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import thefirefly.android.prod.R;

public class WhatsNewFragment$$ViewBinder<T extends WhatsNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleViewGroup'");
    target.titleViewGroup = finder.castView(view, R.id.title, "field 'titleViewGroup'");
    view = finder.findRequiredView(source, R.id.viewPagerIndicator, "field 'viewPageIndicator'");
    target.viewPageIndicator = finder.castView(view, R.id.viewPagerIndicator, "field 'viewPageIndicator'");
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'onExitClicked'");
    target.exit = view;
    // Clicks go through ExitClickListener, which calls onExitClicked on the target.
    view.setOnClickListener(new ExitClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the view references once the view is destroyed.
    target.viewPager = null;
    target.titleViewGroup = null;
    target.viewPageIndicator = null;
    target.exit = null;
  }
}
