/*
 * Offers one static entry point for sequence operations. The three creation methods call
 * SequenceBuilders, and every other method calls the same-named static method of SequenceOps
 * unchanged. No method adds logic of its own, so the result on empty or null input is whatever the
 * target method returns.
 */
package unnamed;

import java.util.List;

public final class SequencesKt extends SequenceOps
{
    public static <T> Sequence<T> emptySequence() {
        return SequenceBuilders.emptySequence();
    }
    
    /**
     * The seed and function go to SequenceBuilders as given, with no null check on either.
     */
    public static <T> Sequence<T> generateSequence(final T seed, final Function<? super T, ? extends T> function) {
        return SequenceBuilders.generateSequence(seed, function);
    }
    
    public static <T> Sequence<T> fromIterable(final Producer<? extends T> producer) {
        return SequenceBuilders.fromIterable(producer);
    }

    
    public static <T> Iterable<T> asIterable(final Sequence<? extends T> sequence) {
        // The SequenceOps qualifier is needed because these static methods hide the parent's
        // methods with the same signature, so an unqualified call would resolve to this class and
        // recurse forever.
        return SequenceOps.asIterable(sequence);
    }

    
    public static <T> int count(final Sequence<? extends T> sequence) {
        return SequenceOps.count(sequence);
    }

    
    /**
     * The count n is passed through unchecked, so any rule for negative n lies in
     * SequenceOps.drop.
     */
    public static <T> Sequence<T> drop(final Sequence<? extends T> sequence, final int n) {
        return SequenceOps.drop(sequence, n);
    }

    
    public static <T> Sequence<T> dropWhile(final Sequence<? extends T> sequence, final Function<? super T, Boolean> function) {
        return SequenceOps.dropWhile(sequence, function);
    }

    
    public static <T> Sequence<T> filterNot(final Sequence<? extends T> sequence, final Function<? super T, Boolean> function) {
        return SequenceOps.filterNot(sequence, function);
    }

    
    public static <T> Sequence<T> filterNotNull(final Sequence<? extends T> sequence) {
        return SequenceOps.filterNotNull(sequence);
    }

    
    /**
     * For an empty sequence this returns or throws whatever SequenceOps does, since this class
     * adds no empty check.
     */
    public static <T> T last(final Sequence<? extends T> sequence) {
        return SequenceOps.last(sequence);
    }

    
    public static <T, R> Sequence<R> flatMap(final Sequence<? extends T> sequence, final Function<? super T, ? extends Sequence<? extends R>> function) {
        return SequenceOps.flatMap(sequence, function);
    }

    
    public static <T> T first(final Sequence<? extends T> sequence) {
        return SequenceOps.first(sequence);
    }

    
    public static <T, R> Sequence<R> mapNotNull(final Sequence<? extends T> sequence, final Function<? super T, ? extends R> function) {
        return SequenceOps.mapNotNull(sequence, function);
    }

    
    public static <T, R> Sequence<R> map(final Sequence<? extends T> sequence, final Function<? super T, ? extends R> function) {
        return SequenceOps.map(sequence, function);
    }

    
    public static <T> Sequence<T> plusAll(final Sequence<? extends T> sequence, final Iterable<? extends T> elements) {
        return SequenceOps.plusAll(sequence, elements);
    }

    
    public static <T> Sequence<T> plus(final Sequence<? extends T> sequence, final T element) {
        return SequenceOps.plus(sequence, element);
    }

    
    public static <T> Sequence<T> filter(final Sequence<? extends T> sequence, final Function<? super T, Boolean> function) {
        return SequenceOps.filter(sequence, function);
    }

    
    /**
     * toMutableList and toList both return java.util.List, and any difference in mutability comes
     * only from SequenceOps.
     */
    public static <T> List<T> toMutableList(final Sequence<? extends T> sequence) {
        return SequenceOps.toMutableList(sequence);
    }

    
    public static <T> List<T> toList(final Sequence<? extends T> sequence) {
        return SequenceOps.toList(sequence);
    }
}
