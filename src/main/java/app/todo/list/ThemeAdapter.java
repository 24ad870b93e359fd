/*
 * Lists ColorTheme entries by name, shading each row with a gradient taken from selectedTheme, and
 * reports taps through the listener field via ThemeClickListener, which resolves the holder's
 * current position to a theme. computeColor reads selectedTheme and the item count at bind time,
 * so a change to either recolors only rows bound afterwards. ThemeDiffCallback compares two theme
 * lists, matching entries by name.
 */
package app.todo.list;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.task.model.ColorTheme;
import app.ui.holder.list.ThemeHolder;

import com.welrador.tasktodo.todo.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ThemeAdapter extends RecyclerView.Adapter {

	public interface OnThemeClickListener {
		void onThemeClick(ColorTheme theme);
	}

	public final LayoutInflater inflater;
	public final ArrayList<ColorTheme> themeModels;
	/**
	 * Theme whose taskColor sets the gradient for every row; assigning it does not re-bind any row
	 * by itself.
	 */
	public ColorTheme selectedTheme;

	public ThemeAdapter(Context context) {
		if (context == null) {
			Intrinsics.checkParameterIsNotNull(null, "context");
			throw null;
		}
		LayoutInflater from = LayoutInflater.from(context);
		Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
		this.inflater = from;
		this.themeModels = new ArrayList<>();
	}

	public ThemeAdapter.OnThemeClickListener listener;


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder == null) {
			Intrinsics.checkParameterIsNotNull(null, "holder");
			throw null;
		}

		ThemeHolder holder = (ThemeHolder) viewHolder;
		View item = holder.itemView;
		Intrinsics.checkExpressionValueIsNotNull(item, "holder.itemView");

		// A row view left hidden by earlier use is shown again before it is filled.
		if (item.getVisibility() != View.VISIBLE) {
			item.setVisibility(View.VISIBLE);
		}

		ColorTheme theme = this.themeModels.get(position);
		Intrinsics.checkExpressionValueIsNotNull(theme, "themeModels[position]");
		holder.nameView.setText(theme.name);
		holder.itemView.setOnClickListener(new ThemeClickListener(this, holder));
		// The computed color reaches the row through ThemeHolder.applyBackgroundColor rather than
		// through a direct background call.
		holder.applyBackgroundColor(computeColor(position));

	}

	/**
	 * Uses the same gradient rule as the task rows, without the completed-task shortcut: with 6
	 * themes, row 3 sits at 3/10 = 0.3 of the way from start to end. A single entry in taskColor
	 * paints every row that color. Parse errors are logged and the defaults are kept, except that
	 * a bad second entry still leaves the first entry as the start.
	 */
	public final int computeColor(int position) {
		float fraction = position < 0 ? 0 : (position * 1f) / (getItemCount() > 10 ? getItemCount() : 10);

		int startColor = Color.parseColor("#212121");
		int endColor = Color.parseColor("#424242");

		try {
			if (this.selectedTheme != null && this.selectedTheme.taskColor.length()> 0) {
				CharSequence color = this.selectedTheme.taskColor;
				List colors = StringsKt.split(color, new String[]{";"}, false, 0);
				if (colors.size() == 1) {
					startColor = Color.parseColor((String)colors.get(0));
					endColor = Color.parseColor((String)colors.get(0));
				} else if (colors.size() >= 2) {
					startColor = Color.parseColor((String)colors.get(0));
					endColor = Color.parseColor((String)colors.get(1));
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		int color = (new ArgbEvaluator()).evaluate(fraction, startColor, endColor).hashCode();
		return color;
	}

	//Usual binding and creation

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (parent == null) {
			Intrinsics.checkParameterIsNotNull(null, "parent");
			throw null;
		}

		View itemView = this.inflater.inflate(R.layout.item_recycler_theme, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(\n      \u2026      false\n            )");
		return new ThemeHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return this.themeModels.size();
	}

	/**
	 * Two entries count as the same item when their names are equal, so a renamed theme is handled
	 * as a removal plus an insertion. Contents match only when the whole ColorTheme is equal.
	 */
	public final class ThemeDiffCallback extends DiffUtil.Callback {
		public final List<ColorTheme> oldList;
		public final List<ColorTheme> newList;

		public ThemeDiffCallback(List<ColorTheme> oldList, List<ColorTheme> newList) {
			if (oldList == null) {
				Intrinsics.checkParameterIsNotNull(null, "mOldList");
				throw null;
			}
			if (newList == null) {
				Intrinsics.checkParameterIsNotNull(null, "mNewList");
				throw null;
			}

			this.oldList = oldList;
			this.newList = newList;
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			return Intrinsics.areEqual((this.oldList).get(oldItemPosition).name, (this.newList).get(newItemPosition).name);
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			return Intrinsics.areEqual((this.oldList).get(oldItemPosition), (this.newList).get(newItemPosition));
		}

		@Override
		public int getNewListSize() {
			return this.newList.size();
		}

		@Override
		public int getOldListSize() {
			return this.oldList.size();
		}
	}
}
