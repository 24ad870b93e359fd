/*
 * Shows WorkEntity items in a RecyclerView: each row shows the title and task count, greyed and
 * struck through when completed, on a background graded by position from the theme's work color
 * string. setItems replaces the whole list and lets DiffUtil, through WorkDiffCallback, dispatch
 * only the changed rows. A tap on the name reports onWorkToggled, and a tap elsewhere on the row
 * reports onWorkClick, to the optional WorkListener. Each reports the entity captured at bind
 * time.
 */
package app.todo.list;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welrador.tasktodo.todo.R;

import app.data.entity.WorkEntity;
import app.task.model.ColorTheme;
import app.ui.holder.list.WorkHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class WorkAdapter extends RecyclerView.Adapter<WorkHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Changed within this class only by setItems, which clears and refills this same list object.
     */
    public final ArrayList<WorkEntity> workEntities;
    /**
     * Optional theme; when null or its workColor is empty, the built-in dark gradient applies.
     */
    public ColorTheme colorSettings;

    public WorkListener listener;

    public WorkAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        workEntities = new ArrayList<>();
    }

    public final void setItems(List<WorkEntity> workEntities) {
        // The callback keeps this.workEntities itself, not a copy, so it is handed to DiffUtil.calculateDiff
        // before clear(). After clear() its old list would already hold the new items. The
        // argument must not be this.workEntities, or clear() would empty it before addAll.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new WorkDiffCallback(this.workEntities, workEntities));
        this.workEntities.clear();
        this.workEntities.addAll(workEntities);
        // Dispatch comes after the list holds the new items, because the notify calls it makes can
        // lead RecyclerView to bind rows from workEntities.
        diffResult.dispatchUpdatesTo(this);
    }

    public final int defaultColor(int position) {
        // Same as itemColor with isDone false: an in-range completed item gets #212121 and every
        // other position gets the gradient.
        return itemColor(position, false);
    }

    // Completed items get a fixed color; otherwise the theme's gradient by position
    public final int itemColor(int position, boolean isDone) {
        // With isDone true, an in-range item that is not completed returns green, and a completed
        // one falls through to the gradient.
        if (isDone && position >= 0 && getItemCount() > position) {
            if (!workEntities.get(position).completed) {
                return Color.GREEN;
            }
        }

        // With isDone false, an in-range completed item returns #212121. Out-of-range positions,
        // including negative ones, skip both checks and get the gradient.
        if (!isDone && position >= 0 && getItemCount() > position) {
            if (workEntities.get(position).completed) {
                return Color.parseColor("#212121");
            }
        }

        // Divides by at least 10: position 4 of 8 items gives 0.4, and position 4 of 40 items
        // gives 0.1; a negative position gives 0.
        float ratio = position < 0 ? 0f : ((float) (position * 1.0f)) /
                (getItemCount() > 10 ? getItemCount() : 10);
        int colorFrom = Color.parseColor("#212121");
        int colorTo = Color.parseColor("#424242");

        try {
            if (colorSettings!=null && colorSettings.workColor.length() > 0) {
                // One entry gives a flat color; two or more grade from the first to the second,
                // and any further entries are ignored.
                List<String> colors = StringsKt.split(colorSettings.workColor, new String[]{";"}, false, 0);
                if (colors.size()==1) {
                    colorFrom = Color.parseColor(colors.get(0));
                    colorTo = Color.parseColor(colors.get(0));
                } else if (colors.size()>=2) {
                    colorFrom = Color.parseColor(colors.get(0));
                    colorTo = Color.parseColor(colors.get(1));
                }
            }
        } catch (Exception e) {
            // A bad color string is logged; whichever of colorFrom and colorTo parsed before the
            // failure keeps its new value.
            e.printStackTrace();
        }

        // The boxed Integer's hashCode is its own int value, which is the interpolated ARGB color.
        return (new ArgbEvaluator()).evaluate(ratio, colorFrom, colorTo).hashCode();
    }

    @Override
    public WorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                R.layout.item_recycler_work, parent, false
        );
        return new WorkHolder(view);
    }

    @Override
    public int getItemCount() {
        return workEntities.size();
    }

    @Override
    public void onBindViewHolder(WorkHolder holder, int position) {
        // A recycled holder may arrive hidden, so each bind restores visibility.
        if (holder.itemView.getVisibility() != View.VISIBLE) {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        TextView nameTextView = holder.nameView;
        TextView countTextView = holder.countView;

        final WorkEntity work = workEntities.get(position);
        nameTextView.setText(work.title);
        countTextView.setText(String.valueOf(work.taskCount));

        // Text color and strike-through are set in both branches because a recycled holder keeps
        // whatever the previous item left on it.
        if (work.completed) {
            holder.nameView.setTextColor(Color.GRAY);
            holder.countView.setTextColor(Color.GRAY);
            nameTextView.setPaintFlags(nameTextView.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.nameView.setTextColor(Color.WHITE);
            holder.countView.setTextColor(Color.WHITE);
            if ((holder.nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                // Clears only the strike-through bit and leaves the other paint flags as they
                // were.
                nameTextView.setPaintFlags(nameTextView.getPaintFlags() &
                        ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        
        // Setting click listener for every list item
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener!=null) {
                    // work was captured at bind time, so a tap reports that entity even if the
                    // list has changed since without a rebind.
                    listener.onWorkToggled(work);
                }
            }
        });

        // Taps on nameView go to its own listener above, so this one handles taps on the rest of
        // the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener!=null) {
                    listener.onWorkClick(work);
                }
            }
        });

        // isDone is false here, so completed rows get the fixed #212121 and binding never reaches
        // the green branch.
        int color = itemColor(position, false);

        holder.itemView.setBackgroundColor(color);
    }

    public interface WorkListener {
        void onWorkToggled(WorkEntity work);

        void onWorkClick(WorkEntity work);
    }

    /**
     * Compares by id for identity and by equals for content; it keeps the lists it is given rather
     * than copies, which the call order in setItems relies on.
     */
    public final class WorkDiffCallback extends DiffUtil.Callback {
        public final List<WorkEntity> oldList;
        public final List<WorkEntity> newList;

        public WorkDiffCallback(List<WorkEntity> oldList, List<WorkEntity> newList) {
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
            WorkEntity oldItem = oldList.get(oldItemPosition);
            return Intrinsics.areEqual(oldItem, newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Ids compared with == count as the same item even when titles or counts differ;
            // areContentsTheSame then decides whether to rebind.
            return oldList.get(oldItemPosition).id == newList.get(newItemPosition).id;
        }
    }
}
