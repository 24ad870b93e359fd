/*
 * Adapts ItemTouchHelper gestures for a RecyclerView, allowing long-press drag up or down and
 * swipe left or right, and forwards each gesture event to a SwipeListener. While a row is being
 * swiped it draws a delete icon at the right edge for left swipes and a done icon at the left edge
 * for right swipes. The icons are loaded in the constructor from App.Companion.getContext(), so
 * that context must be ready before construction. Every callback uses the listener without a null
 * check.
 */
package app.todo.list.swipe;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.welrador.tasktodo.todo.App;
import com.welrador.tasktodo.todo.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class SwipeCallback extends ItemTouchHelper.Callback {
    public final SwipeListener listener;
    public Drawable deleteIcon;
    public Drawable doneIcon;

    public SwipeCallback(SwipeListener mListener) {
        super();
        listener = mListener;
        // ContextCompat.getDrawable can return null, and onChildDraw then skips drawing that icon.
        deleteIcon = ContextCompat.getDrawable(App.Companion.getContext(),
                R.drawable.ic_delete_black_24dp);
        doneIcon = ContextCompat.getDrawable(App.Companion.getContext(),
                R.drawable.ic_done_black_24dp);
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemCleared(viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        listener.onItemMoved(viewHolder, target);
        // Returning true tells ItemTouchHelper the move took place, so it then calls onMoved,
        // which reports onItemDropped; each move step therefore gives onItemMoved followed by
        // onItemDropped.
        return true;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder, direction);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        // Drag up/down, swipe left/right
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // The listener is told about every draw, for drags as well as swipes.
        listener.onChildDrawn(viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Draw the icon only while swiping
        if ((actionState & ItemTouchHelper.ACTION_STATE_SWIPE) > 0) {
            Drawable icon;
            // dX below 0 is a left swipe and shows the delete icon; dX above 0 is a right swipe
            // with the done icon; dX of exactly 0 draws nothing.
            if (dX < 0.0F) {
                icon = deleteIcon;
                if (icon==null)
                    return;

                View itemView = viewHolder.itemView;
                // The margin (row height minus icon height) / 2 centers the icon vertically and
                // insets it by the same amount from the side: a 120 px tall, 1080 px wide row with
                // a 24 px icon gives margin 48, left 1080 - 24 - 48 = 1008 and top = itemTop + 48.
                int top = itemView.getTop() + (itemView.getHeight()-icon.getIntrinsicHeight()) / 2;
                int left = itemView.getWidth() - icon.getIntrinsicWidth() -
                        (itemView.getHeight()-icon.getIntrinsicHeight()) / 2;
                // Width uses the intrinsic height too, so the bounds are square; the position
                // ignores dX, so the icon stays put while the row slides.
                icon.setBounds(left, top,
                        left + icon.getIntrinsicHeight(),
                        top + icon.getIntrinsicHeight()
                );
            } else {
                if (!(dX > 0.0F))
                    return;

                icon = doneIcon;
                if (icon==null)
                    return;

                View itemView = viewHolder.itemView;
                int top = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                // Same margin measured from the left edge, so in the 120 px row example left is
                // 48.
                int left = (itemView.getHeight()-icon.getIntrinsicHeight()) / 2;
                icon.setBounds(left, top,
                        left + icon.getIntrinsicHeight(),
                        top + icon.getIntrinsicHeight()
                );
            }

            icon.draw(canvas);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The super result is discarded; returning true lets a long press start a drag.
        super.isLongPressDragEnabled();
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, ViewHolder viewHolder, int fromPos,
                  ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        listener.onItemDropped(viewHolder, target);
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when the state returns to idle, so the listener has
        // to accept null here.
        listener.onItemSelected(viewHolder, actionState);
    }

    public interface SwipeListener {
        void onItemMoved(ViewHolder viewHolder, ViewHolder target);

        void onItemSwiped(ViewHolder viewHolder, int direction);

        void onItemDropped(ViewHolder viewHolder, ViewHolder target);

        void onItemSelected(ViewHolder viewHolder, int actionState);

        void onItemCleared(ViewHolder viewHolder);

        void onChildDrawn(ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);
    }

}
