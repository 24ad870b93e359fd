/*
 * Passes a tap on a guide page to the adapter's listener as the holder's adapter position, read at
 * click time so it reflects where the holder sits then; nothing happens while that listener is
 * null.
 */
package app.todo.list;

import android.view.View;

import app.ui.holder.list.WelcomeHolder;

public final class GuideClickListener implements View.OnClickListener {

	public final GuideAdapter guideAdapter;
	public final WelcomeHolder holder;

	public GuideClickListener(GuideAdapter guideAdapter, WelcomeHolder holder) {
		this.guideAdapter = guideAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		GuideAdapter.OnGuideActionListener listener = this.guideAdapter.listener;
		if (listener != null) {
			listener.onGuideSelected(this.holder.getAdapterPosition());
		}
	}
}
