package unnamed;

import java.util.List;

/**
 * interface for an item which has subItems
 */
public interface SubItemHolder<Item extends IItem> {
    /**
     * @return a list with subItems which belong to the current item
     */
    List<SubItem<Item>> getSubItems();
}
