/*
 * Declares how members, supertypes, overrides and scope are resolved for an owner, and shares one
 * ResolverCache through the nested Holder. The three void methods return nothing and add their
 * results to the collection or list the caller passes in.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface DescriptorResolver {

    public static final Holder HOLDER = Holder.INSTANCE;


    void resolveMembers(kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww owner, Descriptor descriptor, Collection<kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwv> result);

    List<Descriptor> getSupertypes(kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww owner);

    void resolveOverrides(kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww owner, List<kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww> result);

    void resolveScope(kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww owner, Descriptor descriptor, Collection<kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwv> result);

    List<Descriptor> getScopeDescriptors(kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww owner);

    public static final class Holder {

        /**
         * Static, so every caller of getCache gets this same cache, built once from an empty list
         * when Holder is initialised.
         */
        private static final ResolverCache cache = new ResolverCache(CollectionUtils.emptyList());
        /**
         * cache is declared above INSTANCE, so it is already set when INSTANCE is created.
         */
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        public final ResolverCache getCache() {
            return cache;
        }
    }

}
