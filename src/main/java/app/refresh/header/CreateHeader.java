/*
 * Builds a pull-down header that folds open like a flap as it is dragged and shows hint texts
 * along the way. getView inflates the layout, keeps the header container and its text view, and
 * paints the container with backgroundColor. onDropAnim turns the drag distance into a rotation,
 * and onPreDrag and onLimitDes set the hint text. setHeaderColor works before or after inflation,
 * because getView reads the stored field again.
 */
package app.refresh.header;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrador.tasktodo.todo.R;
import com.liaoinstan.springview.container.BaseHeader;

public final class CreateHeader extends BaseHeader {
    public View headerLayout;
    public TextView pullText;
    public int backgroundColor = Color.RED;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true and a non-null parent, inflate returns the parent, so the lookups
        // below search the whole parent.
        View view = inflater.inflate(R.layout.header_create, viewGroup, true);
        headerLayout = view != null ? view.findViewById(R.id.ll_header) : null;

        if (headerLayout != null) {
            headerLayout.setBackgroundColor(backgroundColor);
        }

        pullText = view != null ? view.findViewById(R.id.tv_pull_header) : null;

        return view;
    }

    @Override
    public void onPreDrag(View rootView) {
        if (pullText != null) pullText.setText(R.string.pull_to_create_item);
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
        View mHeaderContent = headerLayout;
        if (mHeaderContent != null) {
            int mHeaderHeight = mHeaderContent.getHeight();
            float triggerOffsets;
            float currentDragPercent;
            // Up to the header's height the percent grows linearly; past it, it grows at a third of that rate.
            if (dy <= mHeaderHeight) {
                triggerOffsets = (float) dy;
                currentDragPercent = triggerOffsets / (float) mHeaderHeight;
            } else {
                triggerOffsets = (float) dy;
                currentDragPercent = (triggerOffsets - (float) mHeaderHeight) / ((float) mHeaderHeight * 2.0F) + 1.0F;
            }

            // Fold the header around its bottom edge as it is pulled down.
            mHeaderContent.setPivotY((float) mHeaderContent.getHeight());
            // Example with a height of 100: dy 50 gives a percent of 0.5 and 45°, dy 100 gives 1.0
            // and 0°, and dy 250 gives 1.75 and -67.5°, so an overpulled header tips past flat.
            mHeaderContent.setRotationX((1.0F - currentDragPercent) * 90.0F);
        }
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        if (upORdown) {
            if (pullText == null) return;
            pullText.setText(R.string.release_to_cancel);
        } else {
            if (pullText == null) return;
            pullText.setText(R.string.release_to_create_item);
        }

    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }

    /**
     * Stores the color for the next getView and, if the layout is already inflated, repaints it at
     * once.
     */
    public final void setHeaderColor(int headerColor) {
        backgroundColor = headerColor;
        View headerView = headerLayout;
        if (headerView != null) {
            headerView.setBackgroundColor(headerColor);
        }
    }
}
