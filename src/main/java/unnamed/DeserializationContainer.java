/*
 * Builds one DeserializationComponents bundle from eleven caller-supplied services plus fixed
 * defaults, after every argument has gone through NullChecks, and hands it out through
 * getComponents. The only input it inspects is the container taken from the module descriptor.
 * When that container is a JavaModuleOwner, its annotations and module info are passed on.
 * Otherwise empty annotations and no source element are used.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses;

public final class DeserializationContainer {
    private final DeserializationComponents components;

    public DeserializationContainer(StorageManager storageManager, ModuleDescriptor moduleDescriptor, DeserializationConfiguration configuration, ClassDataFinder classDataFinder, AnnotationAndConstantLoader annotationAndConstLoader, PackageFragmentProvider packageFragmentProvider, NotFoundClasses notFoundClasses, ErrorReporter errorReporter, LookupTracker lookupTracker, ContractDeserializer contractDeserializer, KotlinTypeChecker kotlinTypeChecker) {
        NullChecks.checkNotNullParameter(storageManager, "storageManager");
        NullChecks.checkNotNullParameter(moduleDescriptor, "moduleDescriptor");
        NullChecks.checkNotNullParameter(configuration, "configuration");
        NullChecks.checkNotNullParameter(classDataFinder, "classDataFinder");
        NullChecks.checkNotNullParameter(annotationAndConstLoader, "annotationAndConstantLoader");
        NullChecks.checkNotNullParameter(packageFragmentProvider, "packageFragmentProvider");
        NullChecks.checkNotNullParameter(notFoundClasses, "notFoundClasses");
        NullChecks.checkNotNullParameter(errorReporter, "errorReporter");
        NullChecks.checkNotNullParameter(lookupTracker, "lookupTracker");
        NullChecks.checkNotNullParameter(contractDeserializer, "contractDeserializer");
        NullChecks.checkNotNullParameter(kotlinTypeChecker, "kotlinTypeChecker");
        // Only the type of this container matters here, because it decides where the module
        // annotations and source element come from below.
        Container container = moduleDescriptor.Wwwwwwwwwwwwwwwww();
        JavaModuleInfo javaModuleInfo = null;
        // A container that is not a JavaModuleOwner leaves javaModuleOwner null, which makes both
        // lookups in the next statement take their fallback.
        JavaModuleOwner javaModuleOwner = container instanceof JavaModuleOwner ? (JavaModuleOwner) container : null;
        ModuleAnnotations moduleAnnotations;
        // Annotations fall back to DefaultAnnotations.EMPTY and the source to
        // DefaultSourceElement.NO_SOURCE when there is no owner or the owner returns null. Flags,
        // class policy, contract lookup and the storage cache with an empty collection are fixed
        // here rather than taken as parameters.
        this.components = new DeserializationComponents(storageManager, moduleDescriptor, configuration, classDataFinder, annotationAndConstLoader, packageFragmentProvider, DeserializationFlags.DEFAULT, errorReporter, lookupTracker, ClassDeserializationPolicy.DEFAULT, CollectionUtils.getEmptyCollection(), notFoundClasses, contractDeserializer, (moduleAnnotations = javaModuleOwner == null ? null : javaModuleOwner.getAnnotations()) == null ? DefaultAnnotations.EMPTY : moduleAnnotations, (javaModuleInfo = javaModuleOwner != null ? javaModuleOwner.getModuleInfo() : javaModuleInfo) == null ? DefaultSourceElement.NO_SOURCE : javaModuleInfo, ContractLookup.getDefault(), kotlinTypeChecker, new StorageCache(storageManager, CollectionUtils.getEmptyCollection()), null, 262144, null);
    }

    /**
     * Returns the instance built once in the constructor, so every caller shares the same
     * components.
     */
    public final DeserializationComponents getComponents() {
        return this.components;
    }
}
