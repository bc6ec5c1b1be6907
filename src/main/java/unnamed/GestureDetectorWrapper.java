/*
 * Forwards touch events to an android GestureDetector through a small TouchEventHandler interface.
 * Each constructor builds a CompatGestureDetector, and onTouchEvent delegates to it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureDetectorWrapper {
    /**
     * Is set once in the constructor and never replaced, so every event reaches the same detector.
     */
    private final TouchEventHandler implementation;

    interface TouchEventHandler {
        boolean onTouchEvent(MotionEvent motionEvent);
    }

    public GestureDetectorWrapper(Context context, GestureDetector.OnGestureListener listener) {
        // Passes a null Handler, which GestureDetector accepts in place of an explicit one.
        this(context, listener, null);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return implementation.onTouchEvent(ev);
    }

    public GestureDetectorWrapper(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
        implementation = new CompatGestureDetector(context, listener, handler);
    }

    static class CompatGestureDetector implements TouchEventHandler {
        private final GestureDetector detector;

        CompatGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
            detector = new GestureDetector(context, listener, handler);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The returned flag is GestureDetector's answer on whether the event was consumed.
            return detector.onTouchEvent(event);
        }
    }
}
