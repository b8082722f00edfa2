/*
 * Shows a full-screen overlay that asks the user to swipe two fingers in a randomly chosen
 * direction, and reports the result by name to a Unity object. ShowSwipeGate creates a FrameLayout
 * on the UI thread, builds a gate inside it and adds both to the current Unity activity. Touches
 * then flow from init's listener to handleMotionEventDown, which records where each pointer
 * starts, and to handleMotionEventUp, which classifies each swipe by its angle and judges the
 * pair. Static fields hold the callback name, the overlay, the live gate and the colors, so
 * ShowSwipeGate sets them before the constructor reads them. A correct pair sends
 * OnSwipeGatePassed and removes the overlay, while a wrong pair bounces and picks a new direction.
 */
package com.eldelia.swipegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class SwipeGate extends RelativeLayout {
    //Manage the possible gesture directions
    private enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        INVALID
    }

    //Start position and deduced direction of a single pointer's swipe
    private class SwipeGesture {
        /**
         * Position recorded on ACTION_DOWN or ACTION_POINTER_DOWN, compared with the release
         * position to get the swipe angle.
         */
        MotionEvent.PointerCoords pointerStart;
        /**
         * Stays INVALID until handleMotionEventUp classifies it, and that check keeps a swipe from
         * being classified again by a later up event of the same gesture.
         */
        Direction direction;

        SwipeGesture() {
            //Aux record pointer coordinates for direction deduction
            pointerStart = new MotionEvent.PointerCoords();
            direction = Direction.INVALID;
        }
    }

    //customization params
    public static int _containerColor = Color.CYAN;
    /**
     * Colors are static, so colors parsed by the string constructor stay in force for every later
     * gate, and initLayout applies them when each gate is built.
     */
    public static int _textColor = Color.WHITE;
    public static int _backgroundColor;

    /**
     * Set before the gate is constructed because init hands it to TapGestureListener, and the up
     * handler and the detach method send messages to it.
     */
    private static String _callBackObjectName;
    private static FrameLayout _frameLayout;
    private static SwipeGate _swipeGate;
    /**
     * True from the end of ShowSwipeGate's UI-thread work until the gate is detached, and
     * HideSwipeGate does nothing while it is false.
     */
    private static boolean _isActive;

    private final String LOG_TAG = "SwipeGateView";

    //required swipes to unlock
    private final int _numSwipesRequired = 2;
    //historic gestures
    SparseArray<SwipeGesture> _swipes = new SparseArray<>();

    private GestureDetector _gestureDetector = null;
    /**
     * Target direction set by resetDirection, which never picks INVALID.
     */
    Direction _direction = Direction.INVALID;
    private Random _random = new Random();
    boolean _completed = false;
    int _instanceID = -1;


    //constructor, requires instance ID
    SwipeGate(Context context, int instanceID) {
        super(context);
        init(instanceID);
    }

    //constructor, requires instance ID
    public SwipeGate(Context context, AttributeSet attrs, int instanceID) {
        super(context, attrs);
        init(instanceID);
    }

    //constructor, requires instance ID
    public SwipeGate(Context context, AttributeSet attr, int defStyleAttr, int instanceID) {
        super(context, attr, defStyleAttr);
        init(instanceID);
    }

    //constructor, requires instance ID
    public SwipeGate(Context context, String textColor, String rectangleColor,
                     String backgroundColor, int instanceID) {
        super(context);

        //parse string
        try {
            // The colors are assigned in turn, so if a later string is malformed the earlier
            // colors are already changed and the rest keep their previous static values.
            _textColor = Color.parseColor(textColor);
            _containerColor = Color.parseColor(rectangleColor);
            _backgroundColor = Color.parseColor(backgroundColor);

        } catch (IllegalArgumentException e) {
            Log.w(LOG_TAG, " - invalid color passed to utSwipeGateView constructor "
                    + textColor + ", " + rectangleColor + ", " + backgroundColor);
        }

        init(instanceID);
    }

    /**
     * Configures and shows SwipeGate.

     * @param callBackObjectName name of the Unity object that will receive callbacks
     */
    public static void ShowSwipeGate(String callBackObjectName) {
        // Stored on the caller's thread before posting, so it is already set when the posted
        // runnable constructs the gate.
        _callBackObjectName = callBackObjectName;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay must exist before the gate is built because init passes _frameLayout
                // to TapGestureListener, and swapping these two lines would pass the previous
                // overlay or null.
                _frameLayout = new FrameLayout(UnityPlayer.currentActivity);
                _swipeGate = new SwipeGate(UnityPlayer.currentActivity, 1);

                UnityPlayer.currentActivity.addContentView(_frameLayout, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                ));

                _frameLayout.addView(_swipeGate, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                ));

                _isActive = true;
            }
        });
    }

    public static void HideSwipeGate() {
        // This check runs on the caller's thread, so a call made before ShowSwipeGate's runnable
        // has run sees _isActive false and hides nothing. It is made again on the UI thread,
        // because an earlier hide, a pass or a tap may have removed the overlay in between.
        if (_isActive && _swipeGate != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_isActive) {
                        _swipeGate.Hide();
                    }
                }
            });
        }
    }

    private void Hide() {
        // Removing the overlay from its content parent detaches the gate, which triggers
        // onDetachedFromWindow.
        FrameLayout parent = (FrameLayout) _frameLayout.getParent();
        parent.removeView(_frameLayout);
    }

    /**
     * Instruction text for each direction, shared by all gates; the setters below replace entries,
     * and new text appears the next time resetDirection runs.
     */
    static final private HashMapWithDefaultValue<Direction, String> _instructionStringsMap = new HashMapWithDefaultValue<Direction, String>("INVALID") {
        {
            put(Direction.UP, "Swipe two fingers UP");
            put(Direction.DOWN, "Swipe two fingers DOWN");
            put(Direction.LEFT, "Swipe two fingers LEFT");
            put(Direction.RIGHT, "Swipe two fingers RIGHT");
        }
    };

    public static void SetUpString(String newString)
    {
        _instructionStringsMap.put(Direction.UP, newString);
    }
    public static void SetDownString(String newString)
    {
        _instructionStringsMap.put(Direction.DOWN, newString);
    }
    public static void SetLeftString(String newString)
    {
        _instructionStringsMap.put(Direction.LEFT, newString);
    }
    public static void SetRightString(String newString)
    {
        _instructionStringsMap.put(Direction.RIGHT, newString);
    }

    //randomly pick a direction
    private void resetDirection() {
        Direction[] possibleDirections = Direction.values();

        // INVALID is the last constant, so nextInt(length - 1) excludes it: with five values,
        // nextInt(4) yields 0 to 3, that is UP to RIGHT.
        _direction = possibleDirections[this._random.nextInt(possibleDirections.length - 1)];

        TextView title = findViewById(R.id.swipe_gate_text);
        String instruction = _instructionStringsMap.get(_direction);
        title.setText(instruction);
    }

    private void init(int instanceID) {
        _instanceID = instanceID;

        // The layout must be inflated first, or the rectangle and text lookups here and in
        // resetDirection find nothing.
        initLayout();

        FrameLayout clip = findViewById(R.id.swipe_gate_rectangle_layout);
        _gestureDetector = new GestureDetector(getContext(), new TapGestureListener(clip, this, _frameLayout, _callBackObjectName));

        resetDirection();

        // Every event goes to the detector first for tap dismissal, then downs and ups go to the
        // swipe handlers; moves are ignored because only the start and end positions count.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (_gestureDetector != null) {
                    _gestureDetector.onTouchEvent(event);
                }

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    handleMotionEventDown(event);
                } else {

                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                        handleMotionEventUp(event);
                    }
                }
                // Returning true claims the whole touch stream, so later pointer and up events
                // keep arriving.
                return true;
            }
        });
    }

    private void initLayout() {
        inflate(getContext(), R.layout.swipe_gate_view, this);

        LinearLayout container = findViewById(R.id.swipe_gate_container);
        container.setBackgroundColor(_backgroundColor);

        TextView textView = findViewById(R.id.swipe_gate_text);
        textView.setTextColor(_textColor);

        FrameLayout rectView = findViewById(R.id.swipe_gate_rectangle_layout);

        // The rectangle's background is tinted only when it is a GradientDrawable, and any other
        // type keeps its color and logs a warning.
        Drawable background = rectView.getBackground();
        try {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(_containerColor);
        } catch (ClassCastException e) {
            Log.w(LOG_TAG, " - failed to set container color, incorrect drawable type.");
        }
    }

    private void handleMotionEventDown(MotionEvent event) {
        try {
            SwipeGesture swipe = new SwipeGesture();

            // The action index identifies the pointer that just went down, and its id is the
            // stable key used to match it on release.
            int pointerId = event.getPointerId(event.getActionIndex());
            event.getPointerCoords(event.getActionIndex(), swipe.pointerStart); //store pointer position at the start of the tap

            // If a pointer id is already present, its first record is kept and the new one is
            // dropped.
            if (_swipes.get(pointerId) == null) {
                _swipes.append(pointerId, swipe);
            } else {
                Log.w(LOG_TAG, "Tried to add duplicate pointerID for swipe gesture : " + pointerId);
            }

        } catch (NullPointerException e) {
            Log.w(LOG_TAG, "NULL touch in swipe genture");
        }
    }

    private void handleMotionEventUp(MotionEvent event) {
        int i, j;
        //I. Get the swipe direction
        for (i = 0; i < event.getPointerCount(); i++) {
            for (j = 0; j < _swipes.size(); j++) {
                int id = _swipes.keyAt(j);
                SwipeGesture currentSwipe = _swipes.valueAt(j);

                if (event.getPointerId(i) == id && currentSwipe.direction == Direction.INVALID) {
                    MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
                    event.getPointerCoords(i, coords);

                    //deduce swipe direction by finding the angle
                    float degrees = (float) Math.toDegrees(Math.atan2(coords.y - currentSwipe.pointerStart.y, coords.x - currentSwipe.pointerStart.x));

                    // atan2 returns -180 to 180, and adding 360 to negative values maps every
                    // angle into 0 to 360, where each direction owns a 90-degree sector around its
                    // axis.
                    if (degrees < 0) {
                        degrees += 360; //Get rid of negative angles
                    }

                    //up
                    if (degrees >= 225 && degrees < 315) {
                        currentSwipe.direction = Direction.UP;
                    } else {
                        //down
                        if (degrees >= 45 && degrees < 135) {
                            currentSwipe.direction = Direction.DOWN;
                        } else {
                            //left
                            if (degrees >= 135 && degrees < 225) {
                                currentSwipe.direction = Direction.LEFT;
                            } else {
                                //right
                                if ((degrees >= 0 && degrees < 45) || (degrees >= 315 && degrees <= 360)) {
                                    currentSwipe.direction = Direction.RIGHT;
                                }
                            }
                        }
                    }
                }
            }
        }

        //II. Initiate next state or complete depending on number of complete swipes
        if (_swipes.size() > 0 && _swipes.size() != _numSwipesRequired) {
            // A finger released on its own, or a touch of more fingers than required, is discarded,
            // so it cannot pair with a later finger.
            _swipes.clear();
        } else{
            // With two fingers down, the first finger's POINTER_UP still lists both pointers, so
            // both are classified and judged here; the second finger's ACTION_UP then finds the
            // set empty.
            if (_swipes.size() == _numSwipesRequired) {
                //deduce our complete condition
                //assume all correct
                boolean success = true;

                // Both swipes must match the target, so one finger UP and one DOWN against a
                // required UP fails.
                for (j = 0; j < _swipes.size(); j++) {
                    SwipeGesture swipeGesture = _swipes.valueAt(j);

                    if (swipeGesture.direction != _direction) {
                        success = false;
                    }
                }

                //success
                if (success) {
                    _completed = true;

                    UnityPlayer.UnitySendMessage(_callBackObjectName, "OnSwipeGatePassed", "Success!");

                    FrameLayout parent = (FrameLayout) _frameLayout.getParent();
                    parent.removeView(_frameLayout);
                } else {
                    LinearLayout container = findViewById(R.id.swipe_gate_view);
                    Animation bounce = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_gate_bounce);

                    container.startAnimation(bounce);

                    // A failed attempt also shows a new random direction, so the next try faces a
                    // fresh target.
                    resetDirection();
                }

                // Cleared after either outcome, so the next attempt starts with no recorded
                // pointers.
                _swipes.clear(); //reset state
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs whenever the gate leaves the window, and clearing _isActive turns later
        // HideSwipeGate calls into no-ops. A gate that was passed is not also cancelled.
        if (!_completed) {
            UnityPlayer.UnitySendMessage(_callBackObjectName, "OnSwipeGateCancelled", "Cancelled!");
        }
        _isActive = false;

        super.onDetachedFromWindow();
    }
}
