/*
 * Looks up the views of a welcome list item once, at construction: an image, an ITextView
 * description and four linear layouts. Keeping them in final fields spares repeated findViewById
 * calls whenever they are needed.
 */
package app.ui.holder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyriren.iother.ITextView;
import com.welrador.tasktodo.todo.R;

public final class WelcomeHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final ITextView welcomeDescription;

    public final LinearLayout welcomeLayout;
    public final LinearLayout endLayout;
    public final LinearLayout yesLayout;
    public final LinearLayout noLayout;

    public WelcomeHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.iv_image);
        welcomeLayout = itemView.findViewById(R.id.ll_welcome);
        endLayout = itemView.findViewById(R.id.ll_end);
        yesLayout = itemView.findViewById(R.id.ll_yes);
        noLayout = itemView.findViewById(R.id.ll_no);
        welcomeDescription = itemView.findViewById(R.id.itv_welcome_des);
    }
}
