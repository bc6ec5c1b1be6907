package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Implement for one Item type; the adapter passed in must hold that same type.
 */
public interface OnTouchListener<Item extends IItem> {
    /**
     * @param v       the touched view
     * @param event   the motion event
     * @param fastAdapter the adapter
     * @param item    the corresponding item to the view
     * @param position  the position of this event
     * @return return true if this callback consumned the touch event
     */
    boolean onTouch(View v, MotionEvent event, ItemAdapter<Item> fastAdapter, Item item, int position);
}
