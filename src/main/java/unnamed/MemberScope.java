/*
 * Lookup contract for a scope's members by name: a classifier, functions, a variable, and the sets
 * of names for each kind. The nested EmptyMemberScope is a single shared instance that answers
 * every lookup with nothing: null for single results and empty sets or lists for the rest.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface MemberScope {

    public Set<Name> getClassifierNames();

    public ClassifierDescriptor getContributedClassifier(Name name);

    public Collection<FunctionDescriptor> getContributedFunctions(Name name);

    public PropertyDescriptor getContributedVariable(Name name);

    public Set<Name> getFunctionNames();
    public Set<Name> getVariableNames();

    final class EmptyMemberScope implements MemberScope {
        public static final MemberScope.EmptyMemberScope INSTANCE;

        public Set<Name> getClassifierNames() {
            return SetUtils.emptySet();
        }

        public ClassifierDescriptor getContributedClassifier(Name name) {
            // The name is checked even though it is never used, so null arguments go through the
            // same check as in other scopes.
            NullChecks.checkParameterIsNotNull(name, "name");

            return null;
        }

        /**
         * Returns List, which narrows the interface's Collection return type as a covariant
         * override.
         */
        public List<FunctionDescriptor> getContributedFunctions(Name name) {
            NullChecks.checkParameterIsNotNull(name, "name");

            return CollectionUtils.emptyList();
        }

        public PropertyDescriptor getContributedVariable(Name name) {
            NullChecks.checkParameterIsNotNull(name, "name");

            return null;
        }

        public Set<Name> getFunctionNames() {
            return SetUtils.emptySet();
        }
        public Set<Name> getVariableNames() {
            return SetUtils.emptySet();
        }

        /**
         * The private constructor plus the static block make INSTANCE the only EmptyMemberScope
         * that can exist.
         */
        private EmptyMemberScope() {
        }

        static {
            MemberScope.EmptyMemberScope instance = new MemberScope.EmptyMemberScope();
            INSTANCE = instance;
        }
    }
}
