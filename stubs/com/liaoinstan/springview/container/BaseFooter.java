/*
 * A small stand-in for the SpringView library (not served by any registry), written for this
 * project, with only the members the project uses.
 */
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The view revealed below the content when it is pulled up. */
public abstract class BaseFooter {

    /** Inflates the footer into viewGroup, the container SpringView made for it. */
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** A drag from rest starts. */
    public abstract void onPreDrag(View rootView);

    /** The pull distance changed; dy is in px and never negative. */
    public abstract void onDropAnim(View rootView, int dy);

    /** true when the pull grows past the footer's height, false when it shrinks back below. */
    public abstract void onLimitDes(View rootView, boolean upORdown);

    /** Released past the limit; the load starts. */
    public abstract void onStartAnim();

    /** The content sprang back after the load finished. */
    public abstract void onFinishAnim();
}
