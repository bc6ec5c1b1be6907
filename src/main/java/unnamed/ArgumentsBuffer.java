/*
 * Pairs each value with the converter that will apply it, filling a fixed number of slots, and
 * later passes every stored value with a Target to its converter.
 */
package unnamed;

final class ArgumentsBuffer {
    private final ArgumentConverter<Object>[] converters;
    public final Target target;
    private final Object[] values;
    private int size;

    public ArgumentsBuffer(Target target, int count) {
        this.target = target;
        this.values = new Object[count];
        this.converters = new ArgumentConverter[count];
    }

    // Applies the stored values from the last slot down to the first.
    public final void applyTo(Target target) {
        // The loop walks the full array length, not size, so all count slots must be filled by add
        // before this runs.
        int i = converters.length - 1;
        if (i < 0) return;
        while (true) {
            int next = i - 1;
            Intrinsics.checkNotNull(converters[i]);
            converters[i].convert(target, values[i]);
            if (next < 0) return;
            i = next;
        }
    }

    public final void add(ArgumentConverter<?> converter, Object value) {
        // Slots fill from index 0 upward, and a call past the constructor's count throws
        // ArrayIndexOutOfBoundsException here before size changes.
        values[size] = value;
        int i = size;
        size++;
        converters[i] = (ArgumentConverter<Object>) converter;
    }
}
