/*
 * Shows a list of Category items in a RecyclerView, one inflated row per item with its name and a
 * background color graded by row position between the colors in the theme's task color string.
 * Each bind attaches a TutorialClickListener that reads tutorialModels and listener back from this
 * adapter when the row is tapped. TutorialDiffCallback compares two Category lists by id for
 * identity and by equality for content, for use with DiffUtil.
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

import com.welrador.tasktodo.todo.R;

import app.task.model.Category;
import app.task.model.ColorTheme;
import app.ui.holder.list.TutorialHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class TutorialAdapter extends RecyclerView.Adapter<TutorialHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Backing list read by getItemCount, onBindViewHolder and the click listener; nothing in this
     * class adds to it or sends change notifications.
     */
    public final ArrayList<Category> tutorialModels;
    /**
     * Optional theme; when null or its taskColor is empty, rows use the built-in dark gradient
     * from #212121 to #424242.
     */
    public ColorTheme colorSettings;

    /**
     * May be null, in which case a tap only toggles the name view's selected state.
     */
    public TutorialSelectListener listener;

    public TutorialAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tutorialModels = new ArrayList<>();
    }

    public interface TutorialSelectListener {
        void onTutorialSelected(Category category);
    }

    // Interpolates between the theme's gradient colors by the item's position in the list
    public final int defaultColor(int position) {
        // Divides by at least 10, so short lists cover only part of the gradient: position 3 of 5
        // items gives 0.3, position 5 of 20 items gives 0.25. Negative positions clamp to 0.
        float ratio = position < 0 ? 0f : ((float) (position * 1.0f)) /
                (getItemCount() > 10 ? getItemCount() : 10);
        int colorFrom = Color.parseColor("#212121");
        int colorTo = Color.parseColor("#424242");

        try {
            if (colorSettings!=null && colorSettings.taskColor.length() > 0) {
                // One entry colors every row the same; two or more use only the first two, so
                // "A;B;C" grades from A to B.
                List<String> colors = StringsKt.split(colorSettings.taskColor, new String[]{";"}, false, 0);
                if (colors.size()==1) {
                    colorFrom = Color.parseColor(colors.get(0));
                    colorTo = Color.parseColor(colors.get(0));
                } else if (colors.size()>=2) {
                    colorFrom = Color.parseColor(colors.get(0));
                    colorTo = Color.parseColor(colors.get(1));
                }
            }
        } catch (Exception e) {
            // A color string that fails to parse is logged and the defaults remain, except that if
            // the first entry parses and the second fails, colorFrom keeps the parsed value while
            // colorTo stays #424242.
            e.printStackTrace();
        }

        // evaluate returns a boxed Integer, and an Integer's hashCode is its own int value, which
        // is the interpolated ARGB color.
        return (new ArgbEvaluator()).evaluate(ratio, colorFrom, colorTo).hashCode();
    }

    @Override
    public TutorialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                R.layout.item_recycler_tutorial, parent, false
        );
        return new TutorialHolder(view);
    }

    @Override
    public int getItemCount() {
        return tutorialModels.size();
    }

    @Override
    public void onBindViewHolder(TutorialHolder holder, int position) {
        // A recycled holder may come back hidden, so each bind restores visibility.
        if (holder.itemView.getVisibility() != View.VISIBLE) {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        Category tutorial = tutorialModels.get(position);
        holder.nameView.setText(tutorial.getName());

        // A new listener on each bind; it finds the item by the holder's adapter position at tap
        // time, not by this position.
        holder.itemView.setOnClickListener(new TutorialClickListener(this, holder));
        int color = defaultColor(position);
        holder.itemView.setBackgroundColor(color);
    }

    /**
     * Inner, non-static class, so an instance needs an enclosing adapter; it keeps the two lists
     * it is given rather than copies.
     */
    public final class TutorialDiffCallback extends DiffUtil.Callback {
        public final List<Category> oldList;
        public final List<Category> newList;

        public TutorialDiffCallback(List<Category> oldList, List<Category> newList) {
            super();
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Category oldItem = oldList.get(oldItemPosition);
            // Intrinsics.areEqual is a null-safe equals, so the outcome depends on Category's
            // equals.
            return Intrinsics.areEqual(oldItem, newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows count as the same item when ids match with ==, even if other fields differ;
            // areContentsTheSame then decides whether the row is rebound.
            return oldList.get(oldItemPosition).id == newList.get(newItemPosition).id;
        }
    }
}
