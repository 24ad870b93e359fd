/*
 * Records an anchor screen Y on the activity, then brings the visible rows of rv_task in from that
 * anchor. When the layout manager is a LinearLayoutManager with no valid visible range, it only
 * shows spv_pull_layout_task, setting itv_title from works at position if it was hidden. Otherwise
 * each visible row bound to a TaskHolder is tagged with its adapter position and given a posted
 * step. That step shows the pull layout if needed and animates the row from the anchor back to
 * rest through animateItem with false.
 */
package app.task.ui.animation;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyriren.iother.ITextView;
import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick;
import com.liaoinstan.springview.widget.SpringView;
import app.ui.holder.list.TaskHolder;

public final class ShowTaskListRunnable implements Runnable {
   @Override
   public final void run() {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      // y uses the same topOffset-adjusted coordinates as the rows measured later, so their
      // difference is the distance from anchor to row.
      int y = location[1] - topOffset;
      activity.anchorY = y;
      RecyclerViewHandlerClick taskRecycler = (RecyclerViewHandlerClick)activity.findCachedViewById(R.id.rv_task);
      RecyclerView.LayoutManager layoutManager = taskRecycler.getLayoutManager();
      // With any other layout manager nothing is animated and only anchorY is set.
      if (layoutManager instanceof LinearLayoutManager) {
         LinearLayoutManager manager = (LinearLayoutManager)layoutManager;
         int first = manager.findFirstVisibleItemPosition();
         int last = manager.findLastVisibleItemPosition();
         // The visible-position lookups return -1 (RecyclerView.NO_POSITION) when no row is
         // visible, as with an empty list, so this branch covers an unusable range.
         if (first > last || first <= -1 || last <= -1) {
            SpringView pullLayout = (SpringView)activity.findCachedViewById(R.id.spv_pull_layout_task);
            // The title is set only when the layout is being made visible.
            if (pullLayout.getVisibility() != View.VISIBLE) {
               ((ITextView)activity.findCachedViewById(R.id.itv_title)).setText(activity.works.get(position).title);
               pullLayout.setVisibility(View.VISIBLE);
            }
         } else if (first <= last) {
            // Walks positions first through last inclusive; the check before the increment ends
            // the loop right after the last row.
            while(true) {
               RecyclerViewHandlerClick recycler = (RecyclerViewHandlerClick)this.activity.findCachedViewById(R.id.rv_task);
               // A null holder or one of another type skips that position, but the loop still
               // advances.
               RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(first);
               if (holder instanceof TaskHolder) {
                  final View itemView = holder.itemView;
                  // The Integer tag holds the position, and the posted step animates only when it
                  // finds an Integer tag.
                  itemView.setTag(Integer.valueOf(first));
                  // post runs this later on the UI thread, so the row's screen position is read
                  // after the current work has finished.
                  itemView.post(new Runnable() {
                     @Override
                     public final void run() {
                        SpringView pullLayout = (SpringView)activity.findCachedViewById(R.id.spv_pull_layout_task);
                        // Each posted step checks visibility first, so the title is set by the
                        // first step that finds the layout hidden.
                        if (pullLayout.getVisibility() != View.VISIBLE) {
                           ((ITextView)activity.findCachedViewById(R.id.itv_title)).setText(activity.works.get(position).title);
                           pullLayout.setVisibility(View.VISIBLE);
                        }

                        if (itemView.getTag() instanceof Integer) {
                           int[] itemLocation = new int[2];
                           itemView.getLocationOnScreen(itemLocation);
                           int itemY = itemLocation[1] - ShowTaskListRunnable.this.topOffset;
                           // Example: anchor y 120 and row itemY 500 give translateY = -380, so
                           // the row starts 380 px up at the anchor and animates to 0.
                           float translateY = y - itemY;
                           itemView.setTag(R.id.index_from_translation_Y, translateY);
                           itemView.setTag(R.id.index_to_translation_Y, 0.0F);
                           ShowTaskListRunnable.this.activity.animateItem(itemView, false);
                        }

                     }
                  });
               }

               if (first == last) {
                  break;
               }

               ++first;
            }
         }
      }

   }

   public ShowTaskListRunnable(MainActivity activity, View view, int topOffset, int position) {
      this.activity = activity;
      this.view = view;
      this.topOffset = topOffset;
      this.position = position;
   }

   public final MainActivity activity;
   public final View view;
   public final int topOffset;
   public final int position;
}
