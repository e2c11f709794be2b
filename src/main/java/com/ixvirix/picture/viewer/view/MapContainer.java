/*
 * A layout meant to sit inside a ScrollView. While a gesture is in progress, it stops the scroll
 * view from intercepting touches, so its children receive the drag.
 */
package com.ixvirix.picture.viewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class MapContainer extends RelativeLayout {


    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer (Context context , AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer (Context context , AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disallows interception for every action except ACTION_UP, which releases it.
        // setScrollView must be called before the first touch, or this throws
        // NullPointerException. Returning false still passes events down to the children.
        scrollView.requestDisallowInterceptTouchEvent(ev.getAction()!=MotionEvent.ACTION_UP);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any touch no child handled, so the gesture stays with this layout.
        return true;
    }

    public void setScrollView (ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
