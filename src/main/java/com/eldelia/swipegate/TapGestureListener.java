/*
 * Dismisses the swipe gate overlay when a single tap lands outside the gate's rectangle, using the
 * events that SwipeGate's GestureDetector forwards to it.
 */
package com.eldelia.swipegate;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private View _view = null;
    private SwipeGate _swipeView = null;
    private String _callBackObjectName = null;
    private FrameLayout _frameLayout = null;

    TapGestureListener(View view, SwipeGate swipeView, FrameLayout frameLayout, String callBackObjectName) {
        _view = view;
        _swipeView = swipeView;
        _frameLayout = frameLayout;
        _callBackObjectName = callBackObjectName;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        //need to always return true here otherwise it won't detect gesture
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (_view != null && _swipeView != null) {

            Rect viewRectangle = new Rect();

            //get visible bounds
            _view.getLocalVisibleRect(viewRectangle);
            //make sure our rectangle gets the absolute screen position
            _view.getGlobalVisibleRect(viewRectangle);

            // getGlobalVisibleRect has replaced the local bounds with screen coordinates, and the
            // tap's screen point is tested against them; a tap outside removes the overlay, which
            // detaches the gate and makes it send its cancel message.
            if (!viewRectangle.contains((int) event.getRawX(), (int) event.getRawY())) {
                FrameLayout parent = (FrameLayout) _frameLayout.getParent();
                parent.removeView(_frameLayout);
            }
        }

        return true;
    }
}
