/*
 * Forwards clicks to CommunityFragment.onClickIg with the tapped view; the
 * DebouncingOnClickListener base from ButterKnife drops rapid repeat clicks before doClick runs.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InstagramClickListener extends DebouncingOnClickListener {
  final CommunityFragment$$ViewBinder binder;
  final CommunityFragment fragment;

  InstagramClickListener(CommunityFragment$$ViewBinder binder, CommunityFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickIg(view);
  }
}
