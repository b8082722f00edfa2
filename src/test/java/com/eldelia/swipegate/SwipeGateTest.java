/*
 * Drives the swipe gate with touch events sent to a Robolectric activity, and checks what the game
 * is told by reading log entries under the tag "Unity". Before each test a gate is shown for the
 * object "Gate", and after each test it is hidden. The gate is found as the first child of the
 * content view's last child. It counts as shown while that last child is a FrameLayout. The
 * helpers build multi-pointer MotionEvents, so tests can replay taps and swipes with one, two or
 * three fingers, and check passing, bouncing, discarding, cancelling, replaced strings and
 * colours.
 */
package com.eldelia.swipegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SwipeGateTest {
    private Activity activity;

    @Before
    public void showGate() {
        // The activity is made UnityPlayer.currentActivity before ShowSwipeGate runs, and
        // content() and gate() look for the gate in this activity's content view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        SwipeGate.ShowSwipeGate("Gate");
        // Runs the tasks queued on the main looper, so anything ShowSwipeGate posted has run
        // before a test inspects the views.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void hideGate() {
        // As hideCancelsOnlyAShownGate shows, a hide with no gate shown sends nothing, so this
        // adds no message after a test has already passed or cancelled the gate.
        SwipeGate.HideSwipeGate();
    }

    private static List<String> received() {
        // Returns, in order, the text of every message sent so far, in the form "Object.Method:
        // text" that the assertions expect.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private SwipeGate gate() {
        // The gate's overlay is expected to be the last child added to the content view, with the
        // SwipeGate as its first child.
        ViewGroup overlay = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        return (SwipeGate) overlay.getChildAt(0);
    }

    private String instruction() {
        return ((TextView) gate().findViewById(R.id.swipe_gate_text)).getText().toString();
    }

    /**
     * Builds one event whose pointer i has id i at points[i], with down time and event time both
     * set to now. The trailing arguments are metaState 0, buttonState 0, x and y precision 1,
     * deviceId 0, edgeFlags 0, source 0 and flags 0.
     */
    private static MotionEvent event(int action, float[][] points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids match indices, so each finger keeps the same id across its down, move and up
            // events.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Fingers, in the activity's window, start at (100, 200), (200, 200)... and each moves by (dx, dy); the last one down lifts first. */
    private void swipe(int fingers, float[] move) {
        // For two fingers and move (0, -100): DOWN at (100,200), then POINTER_DOWN for index 1
        // with both points, then one MOVE to (100,100) and (200,100), then POINTER_UP for index 1,
        // then UP at (100,100).
        float[][] start = new float[fingers][], end = new float[fingers][];
        for (int i = 0; i < fingers; i++) {
            start[i] = new float[]{100 + 100 * i, 200};
            end[i] = new float[]{start[i][0] + move[0], 200 + move[1]};
            // Shifting the index by ACTION_POINTER_INDEX_SHIFT puts it into the action's index
            // bits, which tell which pointer went down. The first finger uses plain ACTION_DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            // Each down event carries only the fingers that are down so far.
            activity.dispatchTouchEvent(event(action, Arrays.copyOf(start, i + 1)));
        }
        // The whole move is a single MOVE event that carries every finger at its end point.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, end));
        for (int i = fingers - 1; i > 0; i--) {
            activity.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT), Arrays.copyOf(end, i + 1)));
        }
        // Only the first finger is still down, so the final UP carries that finger alone.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[][]{end[0]}));
    }

    /** A 100-pixel move in the direction that the instruction names, or against it. */
    private float[] move(boolean along) {
        // The instruction's last word picks the direction. For example, text ending in "LEFT" with
        // along false gives (100, 0), a move to the right. Screen y grows downward, so UP needs a
        // negative dy.
        String text = instruction();
        float length = along ? 100 : -100;
        if (text.endsWith("UP")) return new float[]{0, -length};
        if (text.endsWith("DOWN")) return new float[]{0, length};
        if (text.endsWith("LEFT")) return new float[]{-length, 0};
        // Text that ends in none of UP, DOWN or LEFT must end in RIGHT, otherwise the test fails
        // with the text as its message.
        assertTrue(text, text.endsWith("RIGHT"));
        return new float[]{length, 0};
    }

    private void tap(float x, float y) {
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][]{{x, y}}));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[][]{{x, y}}));
    }

    private boolean shown() {
        return content().getChildAt(content().getChildCount() - 1) instanceof FrameLayout;
    }

    @Test
    public void twoFingersInTheShownDirectionPass() {
        // A correct two-finger swipe sends exactly one message, OnSwipeGatePassed with "Success!",
        // and removes the overlay.
        assertTrue(shown());
        swipe(2, move(true));

        assertEquals(List.of("Gate.OnSwipeGatePassed: Success!"), received());
        assertFalse(shown());
    }

    @Test
    public void wrongPairBouncesAndOneOrThreeFingersAreDiscarded() {
        // The gate is kept before swiping so the bounce animation can be checked on this same view
        // afterwards.
        SwipeGate gate = gate();
        swipe(2, move(false));
        // A two-finger swipe in the wrong direction sets an animation on swipe_gate_view and sends
        // nothing.
        assertNotNull(gate.findViewById(R.id.swipe_gate_view).getAnimation());
        swipe(1, move(true));
        swipe(3, move(true));

        // None of the three swipes sent a message or hid the gate, so a correct swipe afterwards
        // still passes.
        assertTrue(received().isEmpty());
        assertTrue(shown());
        swipe(2, move(true));
        assertTrue(received().contains("Gate.OnSwipeGatePassed: Success!"));
    }

    @Test
    public void tapOutsideTheRectangleCancels() {
        Rect rectangle = new Rect();
        // The rectangle's bounds are read from the laid-out view so the taps can be placed
        // relative to its edges.
        gate().findViewById(R.id.swipe_gate_rectangle_layout).getGlobalVisibleRect(rectangle);
        // Just inside the rectangle's top edge, in screen coordinates.
        tap(rectangle.centerX(), rectangle.top + 5);
        assertTrue(shown());

        // A tap 20 pixels below the bottom edge lies outside the rectangle, so it cancels and
        // hides the gate, while the tap inside sent nothing.
        tap(rectangle.centerX(), rectangle.bottom + 20);
        assertEquals(List.of("Gate.OnSwipeGateCancelled: Cancelled!"), received());
        assertFalse(shown());
    }

    @Test
    public void hideCancelsOnlyAShownGate() throws InterruptedException {
        // The game calls from its own thread, so both calls are made before the UI thread hides.
        Thread game = new Thread(() -> {
            // The second hide is made before the first has run on the UI thread.
            SwipeGate.HideSwipeGate();
            SwipeGate.HideSwipeGate();
        });
        game.start();
        game.join();
        // Runs the hide work that the game thread posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertFalse(shown());
        // This hide finds no gate shown, so across all three hides only one cancel may reach the
        // game.
        SwipeGate.HideSwipeGate();

        assertEquals(List.of("Gate.OnSwipeGateCancelled: Cancelled!"), received());
    }

    @Test
    public void setStringsReplaceTheInstructions() {
        // Each setter replaces one direction's instruction. The gate picks one direction, so the
        // test checks only the shared prefix. Each string still ends in its direction word, as
        // move() needs.
        SwipeGate.SetUpString("Zwei Finger UP");
        SwipeGate.SetDownString("Zwei Finger DOWN");
        SwipeGate.SetLeftString("Zwei Finger LEFT");
        SwipeGate.SetRightString("Zwei Finger RIGHT");
        // Showing again picks up the new strings, and gate() reads the gate that was added last.
        SwipeGate.ShowSwipeGate("Gate");

        assertTrue(instruction(), instruction().startsWith("Zwei Finger "));
    }

    @Test
    public void colorConstructorSetsLaterGatesColorsAndWarnsOfAMalformedOne() {
        // The arguments are text colour, rectangle colour and container colour, plus an int that
        // these assertions don't check. "#000000" becomes opaque black 0xFF000000, while
        // "#80000000" keeps its 0x80 alpha.
        new SwipeGate(activity, "#000000", "#FF0000", "#80000000", 2);
        SwipeGate.ShowSwipeGate("Gate");
        SwipeGate gate = gate();
        assertEquals(0xFF000000, ((TextView) gate.findViewById(R.id.swipe_gate_text)).getCurrentTextColor());
        assertEquals(0xFFFF0000, ((GradientDrawable) gate.findViewById(R.id.swipe_gate_rectangle_layout)
                .getBackground()).getColor().getDefaultColor());
        assertEquals(0x80000000, ((ColorDrawable) gate.findViewById(R.id.swipe_gate_container).getBackground()).getColor());

        // "cyan-ish" is not a colour string, so exactly one warning must be logged under the tag
        // SwipeGateView.
        new SwipeGate(activity, "#FFFFFF", "cyan-ish", "#00000000", 3);
        assertEquals(1, ShadowLog.getLogsForTag("SwipeGateView").size());
        // The colour fields are static and shared by every later gate, so they are set here so
        // that later tests don't see the colours this test left behind.
        SwipeGate._textColor = android.graphics.Color.WHITE;
        SwipeGate._containerColor = android.graphics.Color.CYAN;
        SwipeGate._backgroundColor = 0;
    }
}
