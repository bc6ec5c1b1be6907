/*
 * Holds Element values in an ArrayList and exposes typed lookup, removal and count methods for
 * ElementCollection. The Object-typed ArrayList overrides test with instanceof and then call the
 * typed methods. Those reach ArrayList through super, so the calls never loop back into the
 * overrides.
 */
package unnamed;

import java.util.ArrayList;

public final class ObserverList extends ArrayList<Element> implements ElementCollection
{
    public ObserverList(final int initialCapacity) {
        super(initialCapacity);
    }

    public boolean removeElement(final Element element) {
        return super.remove(element);
    }

    public int lastIndexOfElement(final Element element) {
        return super.lastIndexOf(element);
    }

    public int indexOfElement(final Element element) {
        return super.indexOf(element);
    }

    public int elementCount() {
        return super.size();
    }

    public boolean containsElement(final Element element) {
        return super.contains(element);
    }

    /**
     * A null or non-Element argument yields false here, even if the list stores a null.
     */
    @Override
    public final boolean contains(final Object object) {
        return object instanceof Element && this.containsElement((Element)object);
    }

    @Override
    public final int indexOf(final Object object) {
        return object instanceof Element ? this.indexOfElement((Element)object) : -1;
    }

    @Override
    public final int lastIndexOf(final Object object) {
        return object instanceof Element ? this.lastIndexOfElement((Element)object) : -1;
    }

    @Override
    public final boolean remove(final Object object) {
        return object instanceof Element && this.removeElement((Element)object);
    }

    /**
     * Goes through elementCount, which calls super.size, so overriding elementCount would change
     * what size reports.
     */
    @Override
    public final int size() {
        return this.elementCount();
    }
}
