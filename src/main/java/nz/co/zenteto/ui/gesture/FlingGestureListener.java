/*
 * Treats a fling as a swipe when it covers more than 120 pixels along one axis at over 200 pixels
 * per second, and returns true only for right-to-left swipes. Returning true from onDown lets the
 * gesture detector keep following the touch, so onFling can be reached.
 */
package nz.co.zenteto.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener{

	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isValidSwipeGesture = false;
       
        // right to left swipe
        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            isValidSwipeGesture = true;
        }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        	//left to right swipe
        } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
        	//bottom to top
        } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
        	//top to bottom
        }
        
        return isValidSwipeGesture;
	}
	
	@Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

}
