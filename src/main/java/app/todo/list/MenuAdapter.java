/*
 * Shows a list of TaskModel menu entries, each with a title, an optional count badge and a
 * background shaded by its row position. setMenus replaces the list: it diffs the old and new
 * lists through MenuDiffCallback and lets RecyclerView update only the changed rows. A tap on a
 * row goes to MenuClickListener, which looks up the model at the holder's current position and
 * hands it to the listener field.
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

import app.task.model.TaskModel;
import app.ui.holder.list.MenuHolder;

import com.welrador.tasktodo.todo.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MenuAdapter extends RecyclerView.Adapter {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(TaskModel menu);
	}

	public final Context context;
	public final LayoutInflater inflater;
	/**
	 * Backing list for the rows; MenuClickListener indexes it directly, so it has to match what
	 * was last dispatched to RecyclerView.
	 */
	public final ArrayList<TaskModel> menuModels;

	public MenuAdapter.OnMenuItemClickListener listener;

	public MenuAdapter(Context context) {
		if (context == null) {
			Intrinsics.checkParameterIsNotNull(null, "context");
			throw null;
		}

		this.context = context;
		LayoutInflater from = LayoutInflater.from(this.context);
		Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
		this.inflater = from;
		this.menuModels = new ArrayList<>();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder == null) {
			Intrinsics.checkParameterIsNotNull(null, "holder");
			throw null;
		}

		MenuHolder holder = (MenuHolder) viewHolder;
		View item = holder.itemView;
		Intrinsics.checkExpressionValueIsNotNull(item, "holder.itemView");

		// A row view left hidden by earlier use is made visible again before it is filled.
		if (item.getVisibility() != View.VISIBLE) {
			item.setVisibility(View.VISIBLE);
		}

		TaskModel menu = this.menuModels.get(position);
		Intrinsics.checkExpressionValueIsNotNull(menu, "menuModels[position]");
		holder.nameView.setText(menu.title);
		holder.countView.setText(String.valueOf(menu.getCount()));
		// The count badge is shown only when showCount is set. It is hidden with GONE so it takes no
		// space.
		if (menu.showCount) {
			holder.countLayout.setVisibility(View.VISIBLE);
		} else {
			holder.countLayout.setVisibility(View.GONE);
		}

		holder.itemView.setOnClickListener(new MenuClickListener(this, holder));

		// Rows shade from #212121 toward #424242 over at least ten steps: with 5 items row 3 gets
		// 3/10 = 0.3, with 20 items it gets 3/20 = 0.15, so a short list never reaches the end
		// color. ArgbEvaluator returns a boxed Integer, whose hashCode is the color value itself.
		float fraction = position < 0 ? 0 : (position * 1f) / (getItemCount() > 10 ? getItemCount() : 10);
		int color = new ArgbEvaluator().evaluate(fraction,
			Color.parseColor("#212121"),
			Color.parseColor("#424242"))
			.hashCode();

		holder.itemView.setBackgroundColor(color);

	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		if (parent == null) {
			Intrinsics.checkParameterIsNotNull(null, "parent");
			throw null;
		}
		View itemView = this.inflater.inflate(R.layout.item_recycler_menu, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(\n      \u2026      false\n            )");
		return new MenuHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return this.menuModels.size();
	}

	public final void setMenus(List<TaskModel> menuModels) {

		if (menuModels == null) {
			Intrinsics.checkParameterIsNotNull(null, "menuModels");
			throw null;
		}

		// The diff has to be computed before the clear, because the callback holds this same
		// menuModels list as its old side; clearing and refilling first would give both sides the
		// new items, and no change would be dispatched.
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MenuDiffCallback(this.menuModels, menuModels));
		Intrinsics.checkExpressionValueIsNotNull(diffResult, "DiffUtil.calculateDiff(diffCallback)");
		this.menuModels.clear();
		this.menuModels.addAll(menuModels);
		diffResult.dispatchUpdatesTo(this);
	}

	/**
	 * Tells DiffUtil that two rows are the same entry when their ids match, and unchanged when the
	 * models are equal by equals, with null equal only to null.
	 */
	public final class MenuDiffCallback extends DiffUtil.Callback {
		public final List<TaskModel> mNewMenuList;
		public final List<TaskModel> mOldMenuList;

		public MenuDiffCallback(List<TaskModel> mOldMenuList, List<TaskModel> mNewMenuList) {
			if (mOldMenuList == null) {
				Intrinsics.checkParameterIsNotNull(null, "mOldMenuList");
				throw null;
			}
			if (mNewMenuList == null) {
				Intrinsics.checkParameterIsNotNull(null, "mNewMenuList");
				throw null;
			}

			this.mOldMenuList = mOldMenuList;
			this.mNewMenuList = mNewMenuList;
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			return this.mOldMenuList.get(oldItemPosition).id == this.mNewMenuList.get(newItemPosition).id;
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

			TaskModel mOldMenu = this.mOldMenuList.get(oldItemPosition);
			TaskModel mNewMenu = this.mNewMenuList.get(newItemPosition);

			return Intrinsics.areEqual(mOldMenu, mNewMenu);
		}

		@Override
		public int getNewListSize() {
			return this.mNewMenuList.size();
		}

		@Override
		public int getOldListSize() {
			return this.mOldMenuList.size();
		}
	}
}
