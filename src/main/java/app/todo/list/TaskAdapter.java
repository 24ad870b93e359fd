/*
 * Shows TaskEntity rows with a title, an order number, an optional reminder time and a shaded
 * background, and reports taps through the listener field. setTasks replaces the list by diffing
 * it against the current one with TaskDiffCallback and dispatching only the changes.
 * onBindViewHolder sets every visual state of a recycled TaskHolder from its task. toggleReminder
 * animates the reminder line in or out for animDuration, which is 300 ms. Row color comes from
 * computeColor, which uses both the task's completed flag and the gradient colors in currentTheme.
 */
package app.todo.list;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.TaskEntity;
import app.task.model.ColorTheme;
import app.ui.holder.list.TaskHolder;
import app.util.TimeFormatter;
import common.res.ResourceWrapper;

import com.welrador.tasktodo.todo.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TaskAdapter extends RecyclerView.Adapter {

	public interface OnTaskActionListener {
		void onReminderClick(TaskEntity task);
		void onTaskToggled(TaskEntity task);
		void onTaskClick(TaskEntity task);
	}

	
	public final Context context;
	public final LayoutInflater inflater;
	public final ArrayList<TaskEntity> taskEntities;
	/**
	 * Theme whose taskColor string gives the background gradient; assigning it does not notify
	 * RecyclerView, so rows change color when they are next bound.
	 */
	public ColorTheme currentTheme;

	/**
	 * Background color for a row under the non-inverse rule, the same value onBindViewHolder
	 * computes.
	 */
	public final int getBackgroundColor(int position) {
		return this.computeColor(position,false);
	}

	public final long animDuration;


	/**
	 * Returns a fixed color for some rows before using the gradient: with inverse false a
	 * completed task gets #212121, and with inverse true an incomplete task gets green. Positions
	 * outside 0..getItemCount()-1, and all other cases, take the gradient path.
	 */
	public final int computeColor(int position,boolean inverse) {

		if(position >= 0 && position<getItemCount() && inverse)
		{
			if(!taskEntities.get(position).completed)
			return Color.GREEN;
		}
		else if(position >= 0 && position<getItemCount() && !inverse) {
			if(taskEntities.get(position).completed)
			return Color.parseColor("#212121");

		}

		// The divisor is at least 10: in a list of 4, row 2 sits at 2/10 = 0.2, and in a list of
		// 25, row 5 also sits at 5/25 = 0.2. A negative position uses 0, which is the start color.
		float fraction = position < 0 ? 0 : (position * 1f) / (getItemCount() > 10 ? getItemCount() : 10);


		int startColor = Color.parseColor("#212121");
		int endColor = Color.parseColor("#424242");

		try {
			// taskColor is split on ';': one entry gives a solid color, and two or more give a
			// gradient from the first entry to the second, ignoring the rest.
			if (this.currentTheme != null && this.currentTheme.taskColor.length()> 0) {
				CharSequence color = this.currentTheme.taskColor;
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
			// A color that Color.parseColor rejects is logged and skipped. The start is assigned
			// before the end is parsed, so a bad second entry leaves the theme's first color as
			// the start and #424242 as the end.
			ex.printStackTrace();
		}
		int color = (new ArgbEvaluator()).evaluate(fraction, startColor, endColor).hashCode();
		return color;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder == null) {
			Intrinsics.checkParameterIsNotNull(null, "holder");
			throw null;
		}

		TaskHolder holder = (TaskHolder) viewHolder;
		View view = holder.itemView;
		Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");

		// A recycled hidden row is shown again.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}

		TaskEntity task = this.taskEntities.get(position);
		Intrinsics.checkExpressionValueIsNotNull(task, "taskEntities[position]");
		holder.nameView.setText(task.title);

		long startTime = task.startTime;
		long endTime = task.endTime;
		int visibility = holder.reminderView.getVisibility();

		// A reminder counts as set while startTime is not after endTime, and the row then shows
		// endTime formatted by TimeFormatter. Otherwise the line is hidden with GONE and preset
		// with the add_reminder text.
		if (startTime <= endTime) {


			// Visibility is changed only when it differs.
			if (visibility != View.VISIBLE) {
				holder.reminderView.setVisibility(View.VISIBLE);
			}
			holder.reminderView.setText(TimeFormatter.INSTANCE.format(task.endTime));

		} else {
			if (visibility != View.GONE) {
				holder.reminderView.setVisibility(View.GONE);
			}
			holder.reminderView.setText(R.string.add_reminder);
		}

		holder.countView.setText(String.valueOf(task.order));

		// Both branches set every text color and the strike-through flag, because a recycled
		// holder may still carry the other state; the completed branch ORs the flag in, and the
		// other branch masks it out only when it is present.
		if (task.completed) {
			holder.nameView.setTextColor(Color.GRAY);
			holder.reminderView.setTextColor(Color.GRAY);
			holder.countView.setTextColor(Color.GRAY);

			holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			holder.nameView.setTextColor(Color.WHITE);
			Resources resources = ResourceWrapper.Companion.getInstance(holder.itemView.getContext()).context.getResources();
			// Resources.getColor with a theme argument exists only from API 23; older devices use
			// the one-argument form.
			int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? resources.getColor(R.color.item_des_color, null)
				: resources.getColor(R.color.item_des_color);

			holder.reminderView.setTextColor(color);

			holder.countView.setTextColor(Color.WHITE);

			if ((holder.nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
				holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}

		holder.nameView.setOnClickListener(new TaskClickListener(0, this, holder));
		holder.reminderView.setOnClickListener(new TaskClickListener(1, this, holder));
		holder.itemView.setOnClickListener(new TaskClickListener(2, this, holder));

		// Uses the non-inverse rule, so completed tasks get a flat #212121 instead of a gradient
		// step.
		int backgroundColor = computeColor(position,false);
		holder.itemView.setBackgroundColor(backgroundColor);
	}

	/**
	 * Chooses the direction from the reminder's current visibility. When it is hidden, it is made
	 * VISIBLE first, then the title and reminder slide from offset back to 0 while the reminder
	 * fades in. When it is visible, both slide from 0 to offset while it fades out, and the end
	 * listener resets translation and alpha and sets GONE, so the next show starts from rest and
	 * the hidden line takes no space.
	 */
	public final void toggleReminder(TaskHolder holder) {

		ObjectAnimator reminderMovement;
		ObjectAnimator reminderSlideout;
		if(holder.reminderView.getVisibility() != View.VISIBLE) {
			holder.reminderView.setVisibility(View.VISIBLE);
			float offset = 0;

			// Not laid out yet: estimate half of its height from one line plus padding
			if(holder.reminderView.getHeight() == 0) {
				offset = (holder.reminderView.getLineHeight() / 2.0F) + (
					holder.reminderView.getPaddingTop() + holder.reminderView.getPaddingBottom()) / 2.0F;
			} else {
				offset = (holder.reminderView.getHeight() / 2.0F);
			}

			 reminderMovement = ObjectAnimator.ofFloat(holder.nameView,
				View.TRANSLATION_Y,
				offset, 0.0F);

			 ObjectAnimator reminderAppear = ObjectAnimator
				.ofFloat(holder.reminderView,
					View.TRANSLATION_Y,
					offset, 0.0F);

			reminderSlideout = ObjectAnimator.ofFloat(holder.reminderView, View.ALPHA,
				0.0F, 1.0F);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(
				reminderMovement,
				reminderAppear,
				reminderSlideout
			);
			animatorSet.setDuration(this.animDuration);
			animatorSet.start();
		} else {
			float offset = (holder.reminderView.getHeight() / 2.0F);
			 reminderMovement = ObjectAnimator.ofFloat(holder.nameView,
				View.TRANSLATION_Y, 0.0F, offset);
			 ObjectAnimator reminderAppear = ObjectAnimator
				.ofFloat(holder.reminderView,
					View.TRANSLATION_Y,
					0.0F, offset);

			 reminderSlideout = ObjectAnimator.ofFloat(holder.reminderView, View.ALPHA,
				1.0F, 0.0F);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(
				reminderMovement, reminderAppear, reminderSlideout);
			animatorSet.setDuration(this.animDuration);
			animatorSet.addListener(new Animator.AnimatorListener() {
				public void onAnimationStart(Animator animation) {
				}

				public void onAnimationEnd(Animator animation) {
					holder.nameView.setTranslationY(0.0F);
					holder.reminderView.setTranslationY(0.0F);
					holder.reminderView.setAlpha(1.0F);
					holder.reminderView.setVisibility(View.GONE);
				}

				public void onAnimationCancel(Animator animation) {
				}

				public void onAnimationRepeat(Animator animation) {
				}
			});
			animatorSet.start();
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (parent == null) {
			Intrinsics.checkParameterIsNotNull(null, "parent");
			throw null;
		}

		View itemView = this.inflater.inflate(R.layout.item_recycler_task, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(\n      \u2026      false\n            )");
		return new TaskHolder(itemView);
	}

	public final void setTasks(List<TaskEntity> taskEntities) {

		if (taskEntities == null) {
			Intrinsics.checkParameterIsNotNull(null, "taskEntities");
			throw null;
		}

		// The diff is computed before the clear because TaskDiffCallback keeps this taskEntities
		// list as its old side; clearing first would give both sides the new items and dispatch
		// nothing.
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TaskDiffCallback(this.taskEntities, taskEntities));
		Intrinsics.checkExpressionValueIsNotNull(diffResult, "DiffUtil.calculateDiff(diffCallback)");
		this.taskEntities.clear();
		this.taskEntities.addAll(taskEntities);
		diffResult.dispatchUpdatesTo(this);
	}

	@Override
	public int getItemCount() {
		return this.taskEntities.size();
	}

	public OnTaskActionListener listener;

	public TaskAdapter(Context context) {
		if (context == null) {
			Intrinsics.checkParameterIsNotNull(null, "context");
			throw null;
		}



		this.context = context;
		LayoutInflater from = LayoutInflater.from(this.context);
		Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
		this.inflater = from;
		this.taskEntities = new ArrayList<TaskEntity>();
		this.animDuration = 300L;
	}

	/**
	 * Rows are the same task when their ids match, and unchanged when equals reports the two
	 * entities equal, with null equal only to null.
	 */
	public final class TaskDiffCallback extends DiffUtil.Callback {
		public final List<TaskEntity> mNewTaskList;
		public final List<TaskEntity> mOldTaskList;

		public TaskDiffCallback(List<TaskEntity> oldTaskList, List<TaskEntity> newTaskList) {
			if (oldTaskList == null) {
				Intrinsics.checkParameterIsNotNull(null, "mOldTaskList");
				throw null;
			}

			if (newTaskList == null) {
				Intrinsics.checkParameterIsNotNull(null, "mNewTaskList");
				throw null;
			}

			this.mOldTaskList = oldTaskList;
			this.mNewTaskList = newTaskList;
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			TaskEntity mOldTask = this.mOldTaskList.get(oldItemPosition);
			TaskEntity mNewTask = this.mNewTaskList.get(newItemPosition);
			return mOldTask.id == mNewTask.id;
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			TaskEntity mOldTask = this.mOldTaskList.get(oldItemPosition);
			TaskEntity mNewTask = this.mNewTaskList.get(newItemPosition);
			return Intrinsics.areEqual(mOldTask, mNewTask);
		}

		@Override
		public int getNewListSize() {
			return this.mNewTaskList.size();
		}

		@Override
		public int getOldListSize() {
			return this.mOldTaskList.size();
		}
	}
}
