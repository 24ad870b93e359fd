/*
 * A small stand-in for the SpringView library (not served by any registry), written for this
 * project, with only the members the project uses.
 */
package com.liaoinstan.springview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

/**
 * Pull-to-refresh layout around a single vertically scrolling child. Pulling down past the top
 * reveals the header, pulling up past the bottom reveals the footer. The layout scrolls with the
 * finger at half speed (the content's translationY is left to the app); releasing past the
 * header's or footer's height starts the action and holds the scroll there until
 * {@link #onFinishFreshAndLoad()}.
 */
public class SpringView extends ViewGroup {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final float RESISTANCE = 0.5f;
    private static final long ANIM_DURATION = 300;

    private BaseHeader header;
    private BaseFooter footer;
    private FrameLayout headerContainer;
    private FrameLayout footerContainer;
    private OnFreshListener listener;

    private int touchSlop;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float downX;
    private float downY;
    private float lastY;
    private boolean multiTouch;
    private boolean dragging;

    /** true while the current (or last) pull is downwards, i.e. involves the header. */
    private boolean pullingDown;
    private boolean pastLimit;
    /** true from a release past the limit until onFinishFreshAndLoad(). */
    private boolean busy;
    /** Finger distance of the current drag, signed; the content moves RESISTANCE times this. */
    private float pullDistance;
    /** Current content offset in px: positive shows the header, negative the footer. */
    private float offset;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(BaseHeader header) {
        if (headerContainer != null) removeView(headerContainer);
        this.header = header;
        headerContainer = header == null ? null : createContainer();
        if (header != null) header.getView(LayoutInflater.from(getContext()), headerContainer);
    }

    public void setFooter(BaseFooter footer) {
        if (footerContainer != null) removeView(footerContainer);
        this.footer = footer;
        footerContainer = footer == null ? null : createContainer();
        if (footer != null) footer.getView(LayoutInflater.from(getContext()), footerContainer);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or load: springs back to rest, then calls the header's or footer's onFinishAnim(). */
    public void onFinishFreshAndLoad() {
        if (!busy) return;
        busy = false;
        animateTo(0, true);
    }

    private FrameLayout createContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setVisibility(INVISIBLE);
        // Index 0 so the content is drawn on top of the containers.
        addView(container, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return container;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != footerContainer) return child;
        }
        return null;
    }

    private View activeContainer() {
        return pullingDown ? headerContainer : footerContainer;
    }

    private int limit() {
        View container = activeContainer();
        return container == null ? 0 : container.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = getContent();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        // The containers take their natural height; that height is the trigger limit.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerContainer != null) measureChild(headerContainer, widthMeasureSpec, unspecified);
        if (footerContainer != null) measureChild(footerContainer, widthMeasureSpec, unspecified);
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top;
        View content = getContent();
        if (content != null) {
            bottom = top + content.getMeasuredHeight();
            content.layout(left, top, left + content.getMeasuredWidth(), bottom);
        }
        // Header just above the content, footer just below; scrolling brings them into view.
        if (headerContainer != null) {
            headerContainer.layout(left, top - headerContainer.getMeasuredHeight(),
                    left + headerContainer.getMeasuredWidth(), top);
        }
        if (footerContainer != null) {
            footerContainer.layout(left, bottom, left + footerContainer.getMeasuredWidth(),
                    bottom + footerContainer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) tryStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                startGesture(ev);
                return header != null || footer != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(ev.getActionIndex()) == activePointerId) {
                    // Continue the drag with another finger, without a jump.
                    int newIndex = ev.getActionIndex() == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastY = ev.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev);
                } else {
                    int index = ev.findPointerIndex(activePointerId);
                    if (index < 0) break;
                    float y = ev.getY(index);
                    dragBy(y - lastY);
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        activePointerId = ev.getPointerId(0);
        downX = ev.getX();
        downY = ev.getY();
        multiTouch = false;
        dragging = false;
    }

    /** Starts a drag once a single finger moved vertically past the slop towards a free edge. */
    private boolean tryStartDrag(MotionEvent ev) {
        View content = getContent();
        boolean animating = animator != null && animator.isRunning();
        if (content == null || multiTouch || busy || animating) return false;
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) return false;
        float y = ev.getY(index);
        float dx = ev.getX(index) - downX;
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        boolean down = dy > 0;
        if (down && (header == null || content.canScrollVertically(-1))) return false;
        if (!down && (footer == null || content.canScrollVertically(1))) return false;

        dragging = true;
        pullingDown = down;
        pastLimit = false;
        pullDistance = 0;
        lastY = y;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (down) {
            header.onPreDrag(headerContainer);
        } else {
            footer.onPreDrag(footerContainer);
        }
        return true;
    }

    private void dragBy(float fingerDy) {
        pullDistance += fingerDy;
        // Never pull past rest into the other direction during one drag.
        if (pullingDown ? pullDistance < 0 : pullDistance > 0) pullDistance = 0;
        setOffset(pullDistance * RESISTANCE);

        boolean past = Math.abs(offset) > limit();
        if (past == pastLimit) return;
        pastLimit = past;
        if (pullingDown && header != null) {
            header.onLimitDes(headerContainer, !past);
        } else if (!pullingDown && footer != null) {
            footer.onLimitDes(footerContainer, past);
        }
    }

    private void release() {
        if (!pastLimit) {
            animateTo(0, false);
            return;
        }
        busy = true;
        // Animation first, so a listener finishing at once simply replaces it.
        animateTo(pullingDown ? limit() : -limit(), false);
        if (pullingDown) {
            if (header != null) header.onStartAnim();
            if (listener != null) listener.onRefresh();
        } else {
            if (footer != null) footer.onStartAnim();
            if (listener != null) listener.onLoadmore();
        }
    }

    private void setOffset(float value) {
        offset = value;
        scrollTo(0, -Math.round(value));
        moveContainer(headerContainer, value > 0);
        moveContainer(footerContainer, value < 0);
        int dy = Math.round(Math.abs(value));
        if (pullingDown && header != null) {
            header.onDropAnim(headerContainer, dy);
        } else if (!pullingDown && footer != null) {
            footer.onDropAnim(footerContainer, dy);
        }
    }

    private static void moveContainer(View container, boolean shown) {
        if (container == null) return;
        container.setVisibility(shown ? VISIBLE : INVISIBLE);
    }

    private void animateTo(float target, final boolean finishAction) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        if (finishAction) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pullingDown && header != null) {
                        header.onFinishAnim();
                    } else if (!pullingDown && footer != null) {
                        footer.onFinishAnim();
                    }
                }
            });
        }
        animator.start();
    }

    private void cancelAnimation() {
        if (animator == null) return;
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator.cancel();
        animator = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jump to the end so the content is not left half-way and end callbacks still run.
        if (animator != null) animator.end();
        super.onDetachedFromWindow();
    }
}
