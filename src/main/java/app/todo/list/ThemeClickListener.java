/*
 * Turns a tap on a theme row into a call to the adapter's listener with the ColorTheme at the
 * holder's current adapter position. It does nothing when no listener is set. When the holder
 * reports NO_POSITION, as RecyclerView does for a row being removed or waiting for layout after a
 * change, it returns before indexing themeModels with -1.
 */
package app.todo.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.model.ColorTheme;
import app.ui.holder.list.ThemeHolder;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeClickListener implements View.OnClickListener {

	public final ThemeAdapter themeAdapter;
	public final ThemeHolder holder;

	public ThemeClickListener(ThemeAdapter themeAdapter, ThemeHolder holder) {
		this.themeAdapter = themeAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		ThemeAdapter adapter = this.themeAdapter;
		ThemeAdapter.OnThemeClickListener listener = adapter.listener;
		if (listener != null) {
			ArrayList<ColorTheme> themeModels = adapter.themeModels;
			ThemeHolder themeHolder = this.holder;
			if (themeHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			ColorTheme theme = themeModels.get(themeHolder.getAdapterPosition());
			Intrinsics.checkExpressionValueIsNotNull(theme, "themeModels[holder.adapterPosition]");
			listener.onThemeClick(theme);
		}
	}
}
