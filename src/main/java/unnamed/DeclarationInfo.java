/*
 * Describes an annotated declaration through its container, type parameters, external flag, source
 * and overridden types, and through substitute, which gives a DeclarationInfo under a
 * TypeSubstitutor.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface DeclarationInfo extends Annotated {

    Container getContainer();

    List<kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwv> getTypeParameters();

    boolean isExternal();

    kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwww getSource();

    DeclarationInfo substitute(TypeSubstitutor substitutor);

    Collection<KotlinType> getOverridden();

}
