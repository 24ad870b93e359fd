/*
 * Provides a header that only inflates a fixed layout: every drag and animation callback is empty,
 * so the header never changes while it is pulled or released.
 */
package app.refresh.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrador.tasktodo.todo.R;
import com.liaoinstan.springview.container.BaseHeader;

public final class EmptyHeader extends BaseHeader {

    public EmptyHeader() {
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With no inflater it returns null and inflates nothing.
        if (inflater != null) {
            View view = inflater.inflate(R.layout.header_empty, viewGroup, true);
            return view;
        } else {
            return null;
        }
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }
}
