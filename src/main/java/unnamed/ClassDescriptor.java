/*
 * Read-only interface describing a class: it exposes collections of constructors, properties,
 * nested classes, nested class names and subclasses, along with a static scope, a companion object
 * and a visibility. Boolean flags report the kind of class, and it also extends ComboListener,
 * GenericDescriptor and TypeParameterOwner.
 */
package unnamed;

import java.util.Collection;

public interface ClassDescriptor extends ComboListener, GenericDescriptor, TypeParameterOwner {
    public Collection<NestedClassDescriptor> getConstructors();

    public Collection<NestedClassDescriptor> getDeclaredConstructors();

    public StaticScope getStaticScope();

    public Collection<PropertyDescriptor> getProperties();

    public Collection<Name> getNestedClassNames();

    public ClassDescriptor getCompanionObject();

    public Visibility getVisibility();

    public Collection<ClassifierDescriptor> getNestedClasses();

    public Collection<FunctionDescriptor> getSubclasses();

    public Collection<SubclassDescriptor> getSealedSubclasses();

    public boolean isData();

    public boolean isFunInterface();

    public boolean isInline();

    public boolean isInterface();

    public boolean isCompanion();

    public boolean isValueClass();
}
