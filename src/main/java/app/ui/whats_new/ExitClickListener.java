/*
 * Forwards clicks on the what's-new exit view to the fragment's onExitClicked. ButterKnife's
 * debouncing drops repeat clicks that arrive in quick succession.
 */
package app.ui.whats_new;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExitClickListener extends DebouncingOnClickListener {
	final WhatsNewFragment$$ViewBinder binder;
	final WhatsNewFragment fragment;

	ExitClickListener(WhatsNewFragment$$ViewBinder binder, WhatsNewFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onExitClicked();
	}
}
