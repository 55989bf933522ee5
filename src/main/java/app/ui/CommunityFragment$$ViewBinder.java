/*
 * Attaches click listeners to three views of CommunityFragment's layout; no fields are bound, so
 * unbind has nothing to clear.
 */
package app.ui;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description if the id is missing; each listener is built
    // from this binder and the target.
    view = (View) finder.findRequiredView(source, R.id.fb, "method 'onClickFb'");
    ((View) view).setOnClickListener(new FacebookClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.ig, "method 'onClickIg'");
    ((View) view).setOnClickListener(new InstagramClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.tw, "method 'onClickTw'");
    ((View) view).setOnClickListener(new TwitterClickListener(this, target));
  }


  @Override
  public void unbind(T target) {
  }
}
