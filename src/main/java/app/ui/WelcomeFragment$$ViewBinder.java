/*
 * Binds the view fields of WelcomeFragment from a source view and clears them again. Each field is
 * found with findRequiredView, which fails with the quoted description if the id is missing, and
 * is then cast with castView. The exit view also gets a WelcomeExitListener built from this binder
 * and the target. unbind nulls all five fields.
 */
package app.ui;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class WelcomeFragment$$ViewBinder<T extends WelcomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewPagerIndicator, "field 'viewPageIndicator'");
    target.viewPageIndicator = finder.castView(view, R.id.viewPagerIndicator, "field 'viewPageIndicator'");
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'onExitClicked'");
    target.exit = view;
    view.setOnClickListener(new WelcomeExitListener(this, target));
    // title is declared as a plain View, so it is assigned without a castView step.
    target.title = finder.findRequiredView(source, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.viewPager = null;
    target.viewPageIndicator = null;
    target.exit = null;
    target.title = null;
  }
}
