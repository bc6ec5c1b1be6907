/*
 * Builds a name-indexed view of a JavaClass's methods, fields and nested classes, filtered in the
 * constructor by a caller-supplied member predicate. Methods must also pass a second check that
 * drops those MethodUtils reports as excluded. The constructor fills three insertion-ordered maps
 * that the lookup methods read. getFunctionNames and getVariableNames do not use those maps; they
 * re-run the filters over the class on every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassMemberScope implements MemberScope {
    private final JavaClass jClass;
    /**
     * Raw-typed copy of the constructor argument; the wildcard is cast away so the same filter can
     * be invoked on methods, fields and nested classes alike.
     */
    private final Function<JavaMember, Boolean> memberFilter;
    /**
     * Combined method filter (member filter and not excluded), shared by the constructor and
     * getFunctionNames so that both accept the same methods.
     */
    private final Function<JavaMethod, Boolean> functionFilter;
    /**
     * Overloads share a name, so each name maps to every accepted method with it, in the order the
     * class returns them.
     */
    private final Map<Name, List<JavaMethod>> functionsByName;
    /**
     * Holds one field per name; if two accepted fields share a name, the later one overwrites the
     * earlier.
     */
    private final Map<Name, JavaField> propertiesByName;
    /**
     * Despite its name, this map holds the accepted nested classes, keyed by name.
     */
    private final Map<Name, JavaClassifier> typeAliasesByName;

    public ClassMemberScope(
            JavaClass jClass,
            Function<? super JavaMember, Boolean> memberFilter
    ) {
        NullChecks.checkNotNullParameter(jClass, "jClass");
        NullChecks.checkNotNullParameter(memberFilter, "memberFilter");

        this.jClass = jClass;
        this.memberFilter = (Function<JavaMember, Boolean>) memberFilter;

        // Accepts methods that pass the member filter and are not excluded
        final class MemberFilterAdapter extends CacheLoader implements Function {


            /**
             * Accepts m only when the member filter accepts it and MethodUtils does not mark it
             * excluded; an accepted but excluded method is rejected.
             */
            public final boolean accepts(JavaMethod m) {
                NullChecks.checkNotNullParameter(m, "m");
                return ClassMemberScope.this.memberFilter.invoke(m) && !MethodUtils.isExcluded(m);
            }

            @Override
            public Object invoke(Object o) {
                return accepts((JavaMethod) o);
            }

            MemberFilterAdapter() {
                super(1);
            }
        }
        this .functionFilter = (Function) (new MemberFilterAdapter());

        Iterable functions = (Iterable) this.jClass.getFunctions();
        Sequence filteredFunctions = FilterKt.filter(CollectionUtils.asSequence(functions), (Function) this.functionFilter);
        Map functionsByName = (Map) (new LinkedHashMap());
        Iterator functionIterator = filteredFunctions.iterator();

        while (functionIterator.hasNext()) {
            Object element = functionIterator.next();
            final var function = element;
            final var name = ((JavaMethod) element).getName();

            // Creates the list on the first method with this name and appends later overloads to
            // it, so a stored list is never empty.
            Object value = functionsByName.get(name);
            if (value == null) {
                ArrayList list = new ArrayList();
                functionsByName.put(name, value = list);
            }

            ((List) value).add(function);
        }

        this.functionsByName = functionsByName;
        Iterable properties = (Iterable) this.jClass.getProperties();
        Sequence filteredProperties = FilterKt.filter(CollectionUtils.asSequence(properties), this.memberFilter);
        Map propertiesByName = (Map) (new LinkedHashMap());
        Iterator propertyIterator = filteredProperties.iterator();

        while (propertyIterator.hasNext()) {
            Object property = propertyIterator.next();
            propertiesByName.put(((JavaField) property).getName(), property);
        }

        this.propertiesByName = propertiesByName;
        Iterable nestedClasses = (Iterable) jClass.getNestedClasses();
        Function filter = this.memberFilter;
        Collection accepted = (Collection) (new ArrayList());
        Iterator nestedIterator = nestedClasses.iterator();

        while (nestedIterator.hasNext()) {
            Object element = nestedIterator.next();
            if ((Boolean) filter.invoke(element)) {
                accepted.add(element);
            }
        }

        // Sizes the map from the count of accepted nested classes via mapCapacity, with a floor of
        // 16.
        int capacity = RangeUtils.coerceAtLeast(MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(accepted, 10)), 16);
        LinkedHashMap byName = new LinkedHashMap(capacity);
        Iterator acceptedIterator = accepted.iterator();

        while (acceptedIterator.hasNext()) {
            Object element = acceptedIterator.next();
            byName.put(((JavaClassifier) element).getName(), element);
        }

        this.typeAliasesByName = (Map) byName;
    }

    @Override
    public Collection<JavaMethod> getContributedFunctions(Name name) {
        NullChecks.checkNotNullParameter(name, "name");
        Map functions = this.functionsByName;
        // An unknown name yields an empty list rather than null, so callers can iterate the result
        // directly.
        return (Collection) (functions.get(name) != null ? functions.get(name) : CollectionUtils.emptyList());
    }

    @Override
    public JavaField getContributedVariable(Name name) {
        NullChecks.checkNotNullParameter(name, "name");
        // Returns null when no accepted field has this name.
        return this.propertiesByName.get(name);
    }

    @Override
    public Set<Name> getFunctionNames() {
        // Re-filters jClass.getFunctions() on each call through the same combined filter used to
        // build the map, so the names reflect what the class currently returns.
        Sequence filtered = FilterKt.filter(CollectionUtils.asSequence((Iterable) this.jClass.getFunctions()), (Function) this.functionFilter);
        Collection names = (Collection) (new LinkedHashSet());
        Iterator iterator = filtered.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            names.add(((JavaNamedMember) element).getName());
        }

        // Duplicates collapse in the LinkedHashSet, so each overloaded name appears once, in
        // first-seen order.
        return (Set) names;
    }

    @Override
    public Set<Name> getVariableNames() {
        Sequence filtered = FilterKt.filter(CollectionUtils.asSequence((Iterable) this.jClass.getProperties()), this.memberFilter);
        Collection names = (Collection) (new LinkedHashSet());
        Iterator iterator = filtered.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            names.add(((JavaNamedMember) element).getName());
        }

        return (Set) names;
    }

    @Override
    public JavaClassifier getContributedClassifier(Name name) {
        NullChecks.checkNotNullParameter(name, "name");
        return this.typeAliasesByName.get(name);
    }

    @Override
    public Set<Name> getClassifierNames() {
        // Returns the map's live key set, not a copy.
        return this.typeAliasesByName.keySet();
    }
}
