/*
 * Supplies a pull-up footer for a SpringView container: getView inflates the footer layout and
 * keeps its label, and the drag callbacks rewrite the label's text. onPreDrag shows a pull hint,
 * and onLimitDes switches between defaultTextRes and a cancel text depending on upORdown; the
 * animation callbacks do nothing.
 */
package app.refresh.footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrador.tasktodo.todo.R;
import com.liaoinstan.springview.container.BaseFooter;

public final class BackPreviousFooter extends BaseFooter {

    public int defaultTextRes = R.string.back_previous;
    public TextView label;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With no inflater nothing is inflated and label stays null, so every callback below skips
        // its text update.
        if (inflater == null) return null;

        View view = inflater.inflate(R.layout.footer_back, viewGroup, true);
        label = view.findViewById(R.id.itv_footer);
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {
        if (label != null) label.setText(R.string.pull_to_back_previous);
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        if (upORdown) {
            if (label == null) return;
            label.setText(defaultTextRes);
        } else {
            if (label == null) return;
            label.setText(R.string.cancel);
        }
    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }
}
