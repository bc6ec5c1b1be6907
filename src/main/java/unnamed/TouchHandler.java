/*
 * Routes a view's touch events to groups of per-target actions and registers per-target
 * attachments with each group's host. Builder collects the groups. build then creates the handler,
 * optionally installs its DispatchListener on the view, and by default calls attach. In exclusive
 * mode, each event reaches every group's actions first, then the optional listener, then
 * press-state logic that decides whether the event is consumed. In non-exclusive mode the groups
 * are skipped and the event is only forwarded.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class TouchHandler
{
    /**
     * When false, DispatchListener skips all groups and press handling and returns false, so the
     * event is not consumed.
     */
    private boolean exclusive;
    private boolean disallowIntercept;
    private final View view;
    private final View.OnTouchListener listener;
    /**
     * The Builder's own list is passed in without copying, so groups added to the Builder after
     * build also reach this handler.
     */
    private final List<TouchGroup> groups;
    private final DispatchListener internalListener;
    
    /**
     * Groups built by addGroup carry a null handler array, which the null check skips.
     */
    public void attach()
    {
        for(final TouchGroup group : this.groups)
        {
            for(final Attachment attachment : group.attachments)
                group.host.addAttachment(attachment);
            if(group.handlers != null)
                for(final Handler handler : group.handlers)
                    group.host.addHandler(handler);
        }
    }
    
    private TouchHandler(final View view, final List<TouchGroup> groups, final View.OnTouchListener listener, final boolean exclusive, final boolean registerListener, final boolean disallowIntercept) {
        this.view = view;
        this.groups = groups;
        this.listener = listener;
        this.internalListener = new DispatchListener();
        this.exclusive = exclusive;
        this.disallowIntercept = disallowIntercept;
        // With registerListener false, this class never installs the DispatchListener, so the
        // groups get no events through it.
        if(registerListener)
            view.setOnTouchListener(this.internalListener);
    }
    
    public static final class TouchGroup
    {
        /**
         * Index-aligned with attachments, since both entries at index i were built from the same
         * target.
         */
        private final TouchAction[] actions;
        private final Attachment[] attachments;
        private final Host host;
        private final Handler[] handlers;
        
        private TouchGroup(final Host host, final TouchAction[] actions, final Attachment[] attachments, final Handler[] handlers) {
            this.actions = actions;
            this.attachments = attachments;
            this.host = host;
            this.handlers = handlers;
        }
    }
    
    public static class Builder
    {
        private final List<TouchGroup> groups;
        private final View target;
        private View.OnTouchListener listener;
        private boolean exclusive;
        private boolean setListener;
        private boolean disallowIntercept;
        private boolean attachOnBuild;
        
        public Builder(final Owner owner, final View target) {
            super();
            this.groups = new ArrayList<TouchGroup>();
            this.exclusive = true;
            this.setListener = true;
            this.disallowIntercept = false;
            this.attachOnBuild = true;
            this.target = target;
        }
        
        /**
         * Each target yields one TouchAction with the shared priority, threshold and flags, plus
         * an Attachment linking the builder's view to that target's dispatcher. Two targets give
         * arrays of length two, and zero targets give an empty group that is still added.
         */
        private TouchGroup createGroup(final Host host, final TouchTarget[] targets, final Handler[] handlers, final int threshold, final int flags, final int priority) {
            final TouchAction[] actions = new TouchAction[targets.length];
            final Attachment[] attachments = new Attachment[targets.length];
            for(int i = 0; i < targets.length; ++i) {
                final TouchTarget target = targets[i];
                actions[i] = new TouchAction(host, target, priority, threshold, flags);
                attachments[i] = new Attachment(this.target, target.getDispatcher());
            }
            return new TouchGroup(host, actions, attachments, handlers);
        }
        
        public TouchHandler build() {
            final TouchHandler touchHandler = new TouchHandler(this.target, this.groups, this.listener, this.exclusive, this.setListener, this.disallowIntercept);
            if(this.attachOnBuild)
                touchHandler.attach();
            return touchHandler;
        }
        
        /**
         * Groups added here always use priority 0 and carry no handlers.
         */
        public Builder addGroup(final Host host, final int threshold, final int flags, final TouchTarget... targets) {
            this.groups.add(this.createGroup(host, targets, null, threshold, flags, 0));
            return this;
        }
    }
    
    private class DispatchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            if(!TouchHandler.this.exclusive) {
                if(TouchHandler.this.listener != null)
                    TouchHandler.this.listener.onTouch(view, motionEvent);
                return false;
            }
            for(final TouchGroup group : TouchHandler.this.groups) {
                for(final TouchAction action : group.actions)
                    action.dispatch(view, motionEvent);
            }
            if(TouchHandler.this.listener != null)
                TouchHandler.this.listener.onTouch(view, motionEvent);
            if(TouchHandler.this.disallowIntercept)
                view.getParent().requestDisallowInterceptTouchEvent(true);
            if(view.isClickable()) {
                // a touch held past the long-press timeout no longer counts as a press
                if(motionEvent.getEventTime() - motionEvent.getDownTime() > ViewConfiguration.getLongPressTimeout()) {
                    view.setPressed(false);
                    return true;
                }
                boolean moved = false;
                if(motionEvent.getHistorySize() > 0) {
                    // moving more than 10 px since the last historical sample cancels the press
                    final double distance = Math.pow(motionEvent.getHistoricalX(motionEvent.getHistorySize() - 1) - motionEvent.getX(), 2.0) + Math.pow(motionEvent.getHistoricalY(motionEvent.getHistorySize() - 1) - motionEvent.getY(), 2.0);
                    // Comparing squared values against 100 avoids a square root. An offset of 6 by
                    // 8 gives 36 + 64 = 100, which is not above 100, so the view stays pressed and
                    // false is returned. An offset of 8 by 8 gives 128, which clears the press and
                    // returns true.
                    moved = distance > Math.pow(10.0, 2.0);
                    view.setPressed(!moved);
                }
                return moved;
            }
            return true;
        }
    }
}
