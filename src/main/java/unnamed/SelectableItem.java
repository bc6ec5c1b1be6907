/*
 * Declares a selectable item that supplies a layout id, builds its own View, and reports and sets
 * its selection state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * interface for a selectable item declaring a view and its "selected" state
 */
public interface SelectableItem<T, VH extends RecyclerView.ViewHolder> extends IItem<T, VH>, ItemProvider<T, SelectableItem>, ItemBinder<SelectableItem, SelectableItem> {

    int getLayoutId();
    View createView(Context context, ViewGroup viewGroup);
    @Override
    boolean isSelectable();
    @Override
    boolean isEnabled();
    @Override
    boolean isSelected();
    @Override
    T setSelected(boolean selected);


}
