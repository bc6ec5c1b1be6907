package unnamed;

import java.util.ArrayList;

/**
 * A cloneable base class that keeps a list of listeners.
 */
public abstract class ItemList implements Cloneable {

    /**
     * The registered listeners.
     */
    ArrayList<Listener> items = null;


    /**
     * clones the object together with a copy of the listener list
     *
     * @return the cloned object
     */
    @Override
    public ItemList clone() {
        // super.clone() copies fields shallowly, so without the steps below the clone would share
        // the original listener list.
        ItemList ret;
        try {
            ret = (ItemList)super.clone();
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new AssertionError();
        }

        // A null list stays null in the clone. Otherwise the clone gets its own list, holding the
        // same listener objects, so adding or removing listeners on one side never changes the
        // other.
        if(this.items != null) {
            ArrayList<Listener> originalList = this.items;
            ret.items = new ArrayList<>();
            for (int i = 0, size = originalList.size(); i < size; i++) {
                ret.items.add(originalList.get(i));
            }
        }
        return ret;
    }


    public interface Listener {

        public void onAttached(ItemList itemList);

        public void onDetached(ItemList itemList);

        public void onShown(ItemList itemList);

        public void onHidden(ItemList itemList);

    }

}
