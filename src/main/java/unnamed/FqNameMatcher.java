/*
 * Matches exactly one fully qualified name: getMatch returns MATCH when the given name equals the
 * stored one and null otherwise. It yields no annotation instances, yet isEmpty always reports
 * false.
 */
package unnamed;

import java.util.Iterator;

final class FqNameMatcher implements ClassifierFilter {
    private final FqName fqNameToMatch;

    @Override
    public boolean hasMatch(FqName fqName) {
        return ClassifierFilter.DefaultImpls.hasMatch(this, fqName);
    }

    @Override
    public FilterResult getMatch(FqName fqName) {
        NullChecks.checkNotNullParameter(fqName, "fqName");
        // Uses plain equality, so prefixes and parent names do not match.
        return NullChecks.areEqual(fqName, this.fqNameToMatch) ? FilterResult.MATCH : null;
    }

    @Override
    public Iterator<AnnotationInstance> iterator() {
        return (Iterator) CollectionUtils.emptyList().iterator();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public FqNameMatcher(FqName fqNameToMatch) {
        NullChecks.checkNotNullParameter(fqNameToMatch, "fqNameToMatch");
        this.fqNameToMatch = fqNameToMatch;
    }
}
