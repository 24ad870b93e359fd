/*
 * Turns a tap on a menu row into a call to the adapter's listener with the TaskModel at the
 * holder's current adapter position. It does nothing when no listener is set. It returns early on
 * NO_POSITION, which RecyclerView reports for a holder that is being removed or is waiting for
 * layout after a data change, so menuModels is never indexed with -1.
 */
package app.todo.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.model.TaskModel;
import app.ui.holder.list.MenuHolder;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {

	public final MenuAdapter menuAdapter;
	public final MenuHolder holder;

	public MenuClickListener(MenuAdapter menuAdapter, MenuHolder holder) {
		this.menuAdapter = menuAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		MenuAdapter adapter = this.menuAdapter;
		MenuAdapter.OnMenuItemClickListener listener = adapter.listener;
		if (listener != null) {
			ArrayList<TaskModel> menuModels = adapter.menuModels;
			MenuHolder menuHolder = this.holder;
			if (menuHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			TaskModel menu = menuModels.get(menuHolder.getAdapterPosition());
			Intrinsics.checkExpressionValueIsNotNull(menu, "menuModels[holder.adapterPosition]");
			listener.onMenuItemClick(menu);
		}
	}
}
