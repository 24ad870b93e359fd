/*
 * Reads the guide adapter's listener at click time rather than at construction, so a listener set
 * or cleared later takes effect; a null listener makes the click do nothing.
 */
package app.todo.list;

import android.view.View;

// kind 0 forwards a skip click, kind 1 a next click to the guide adapter's listener
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final GuideAdapter adapter;

    @Override
    public final void onClick(View view){
        int kind=this.kind;
        if(kind!=0){
            if(kind!=1){
                // Kinds other than 0 and 1 reach throw null and raise a NullPointerException.
                throw null;
            }
            GuideAdapter.OnGuideActionListener listener = this.adapter.listener;
            if(listener!=null){
                listener.onNextClicked();
            }
        }else {
            GuideAdapter.OnGuideActionListener listener = this.adapter.listener;
            if(listener!=null){
                listener.onSkipClicked();
            }
        }

    }

    public ActionClickListener(int kind, GuideAdapter adapter){
        this.kind=kind;
        this.adapter=adapter;
    }
}
