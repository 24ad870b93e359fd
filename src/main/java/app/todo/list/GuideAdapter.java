/*
 * Feeds an onboarding pager with a welcome page, then one image page for each entry in guideIds,
 * then a closing page, so getItemCount is always guideIds.size() + 2. Every page is inflated from
 * the same layout into a WelcomeHolder. onBindViewHolder chooses the page by switching which of
 * the holder's four areas is visible. Clicks go out through the listener field, which the caller
 * assigns: GuideClickListener reports the tapped page, and ActionClickListener instances built
 * with codes 0 and 1 are attached to the yes and no areas on every bind.
 */
package app.todo.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.list.WelcomeHolder;

import com.bumptech.glide.Glide;
import com.welrador.tasktodo.todo.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GuideAdapter extends RecyclerView.Adapter {

	public interface OnGuideActionListener {
		void onNextClicked();

		void onSkipClicked();

		void onGuideSelected(int position);
	}

	public final LayoutInflater inflater;
	/**
	 * Drawable resource ids for the middle pages, in page order; with 3 ids the pager has 5 pages,
	 * and ids 0..2 show on pages 1..3.
	 */
	public final ArrayList<Integer> guideIds;

	public GuideAdapter.OnGuideActionListener listener;

	public GuideAdapter(Context context) {
		if (context == null) {
			Intrinsics.checkParameterIsNotNull(null, "context");
			throw null;
		}
		LayoutInflater from = LayoutInflater.from(context);
		Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
		this.inflater = from;
		this.guideIds = new ArrayList<>();
	}


	//Usual binding and creation
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder == null) {
			Intrinsics.checkParameterIsNotNull(null, "holder");
			throw null;
		}

		WelcomeHolder holder = (WelcomeHolder) viewHolder;
		// Every branch sets all four areas, because a recycled holder keeps whatever the previous
		// page left visible. With an empty guideIds the count is 2, so position 1 takes the
		// last-page branch and no id is read.
		if (position == 0) {
			holder.image.setVisibility(View.INVISIBLE);
			holder.welcomeLayout.setVisibility(View.VISIBLE);
			holder.welcomeDescription.setVisibility(View.VISIBLE);
			holder.endLayout.setVisibility(View.INVISIBLE);

		} else if (position == getItemCount() - 1) {

			holder.image.setVisibility(View.INVISIBLE);
			holder.welcomeLayout.setVisibility(View.INVISIBLE);
			holder.welcomeDescription.setVisibility(View.INVISIBLE);
			holder.endLayout.setVisibility(View.VISIBLE);


		} else {
			// - 1 since the first page is the welcome page
			int resource = this.guideIds.get(position - 1);

			View itemView = holder.itemView;
			Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
			Glide.with(itemView.getContext())
				.load(resource)
				.into(holder.image);

			holder.image.setVisibility(View.VISIBLE);
			holder.welcomeLayout.setVisibility(View.INVISIBLE);
			holder.welcomeDescription.setVisibility(View.INVISIBLE);
			holder.endLayout.setVisibility(View.INVISIBLE);
		}

		// Listeners are created anew on each bind; the page listener reads the holder's position
		// when tapped rather than capturing this position.
		holder.itemView.setOnClickListener(new GuideClickListener(this, holder));
		holder.yesLayout.setOnClickListener(new ActionClickListener(0, this));
		holder.noLayout.setOnClickListener(new ActionClickListener(1, this));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (parent == null) {
			Intrinsics.checkParameterIsNotNull(null, "parent");
			throw null;
		}

		View itemView = this.inflater.inflate(R.layout.item_pager_guide, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(R.layou\u2026ger_guide, parent, false)");
		return new WelcomeHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return this.guideIds.size() + 2;
	}
}
