/*
 * Drops the visible rows of the work list into place from the list's top edge and shows the work
 * pull layout with the list title. First, run records the anchor's top minus offset as the
 * activity's translationListY. It then tags each visible WorkHolder row with its adapter position
 * and posts per-row work. Each posted runnable makes the pull layout visible if needed, measures
 * the row and animates it from the list top down to translation 0. If no row is visible, only the
 * pull layout is shown. Any layout manager other than LinearLayoutManager leaves the screen
 * unchanged.
 */
package app.task.ui.animation;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.list.WorkHolder;
import com.cyriren.iother.ITextView;
import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick;
import com.liaoinstan.springview.widget.SpringView;

public final class WorkListScrollRunnable implements Runnable {
    public final MainActivity activity;
    public final int offset;
    public final View view;

    @Override
    public final void run() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int listTop = location[1] - offset;
        activity.translationListY = listTop;

        final LinearLayoutManager linearLayoutManager;
        RecyclerView.LayoutManager layoutManager = ((RecyclerViewHandlerClick) activity.findCachedViewById(R.id.rv_work)).getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

            // Both ends are -1 when nothing is visible, which sends an empty list to the else
            // branch instead of the loop.
            if (firstPosition <= lastPosition && firstPosition > -1 && lastPosition > -1) {
                while (true) {
                    RecyclerView.ViewHolder viewHolder =
                            ((RecyclerViewHandlerClick) this.activity.findCachedViewById(R.id.rv_work)).findViewHolderForAdapterPosition(firstPosition);
                    // A null or non-WorkHolder holder is skipped, yet the position still advances.
                    if (viewHolder instanceof WorkHolder) {
                        final View view = viewHolder.itemView;
                        // The Integer tag both marks the row for the posted check and holds its
                        // position. This local view shadows the anchor field.
                        view.setTag(firstPosition);
                        view.post(new Runnable() {
                            public final void run() {
                                SpringView pullLayout = (SpringView) WorkListScrollRunnable.this.activity.findCachedViewById(R.id.spv_pull_layout_work);
                                // Later runnables in the same pass see VISIBLE and leave the title
                                // alone.
                                if (pullLayout.getVisibility() != View.VISIBLE) {
                                    ((ITextView) WorkListScrollRunnable.this.activity.findCachedViewById(R.id.itv_title)).setText(R.string.menu_list);
                                    pullLayout.setVisibility(View.VISIBLE);
                                }
                                if (view.getTag() instanceof Integer) {
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    // Example: listTop 150 and a row whose measured top minus
                                    // offset is 390 start at -240, stacked at the list top.
                                    float translateY = (float) (listTop - (location[1] - offset));
                                    view.setTag(R.id.index_from_translation_Y, translateY);
                                    view.setTag(R.id.index_to_translation_Y, 0.0f);
                                    activity.animateItem(view, false);
                                }
                            }
                        });
                    }
                    if (firstPosition == lastPosition) {
                        break;
                    }
                    firstPosition++;
                }
            } else {
                SpringView pullLayout = (SpringView) activity.findCachedViewById(R.id.spv_pull_layout_work);
                if (pullLayout.getVisibility() != View.VISIBLE) {
                    ((ITextView) activity.findCachedViewById(R.id.itv_title)).setText(R.string.menu_list);
                    pullLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public WorkListScrollRunnable(MainActivity mainActivity, View view, int offset) {
        this.activity = mainActivity;
        this.view = view;
        this.offset = offset;
    }
}
