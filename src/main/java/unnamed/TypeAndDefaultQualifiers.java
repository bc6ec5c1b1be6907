/*
 * Immutable value holder that pairs a Kotlin type with its default qualifiers, the type parameter
 * it is an argument for, and a star-projection flag. equals and hashCode compare all four fields,
 * so instances work as map keys and set members.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

final class TypeAndDefaultQualifiers {
   private final KotlinType type;
   private final DefaultQualifiers defaultQualifiers;
   private final TypeParameterDescriptor typeParameterForArgument;
   private final boolean isFromStarProjection;

   public TypeAndDefaultQualifiers(KotlinType type, DefaultQualifiers defaultQualifiers, TypeParameterDescriptor typeParameterForArgument, boolean isFromStarProjection) {
      super();
      // Only the type is checked for null. The qualifiers and the type parameter may be null, and
      // both equals and hashCode tolerate that.
      Intrinsics.checkNotNullParameter(type, "type");
      this.type = type;
      this.defaultQualifiers = defaultQualifiers;
      this.typeParameterForArgument = typeParameterForArgument;
      this.isFromStarProjection = isFromStarProjection;
   }

   public final KotlinType getPrimaryType() {
      return this.type;
   }

   public final boolean isFromStarProjection() {
      return this.isFromStarProjection;
   }

   public final TypeParameterDescriptor getTypeParameterForArgument() {
      return this.typeParameterForArgument;
   }

   public final DefaultQualifiers getDefaultQualifiers() {
      return this.defaultQualifiers;
   }

   /**
    * This is the only componentN accessor, so destructuring yields just the type, which is the
    * same value getPrimaryType returns.
    */
   public final KotlinType component1() {
      return this.type;
   }

   @Override
   public String toString() {
      return "TypeAndDefaultQualifiers(type=" + this.type + ", defaultQualifiers=" + this.defaultQualifiers + ", typeParameterForArgument=" + this.typeParameterForArgument + ", isFromStarProjection=" + this.isFromStarProjection + ')';
   }

   @Override
   public int hashCode() {
      // Fields are folded with a multiplier of 31. A null field counts as 0 and the flag counts as
      // 1 or 0, so instances that are equal under equals always hash alike.
      int result = this.type.hashCode();
      result = result * 31 + (this.defaultQualifiers == null ? 0 : this.defaultQualifiers.hashCode());
      result = result * 31 + (this.typeParameterForArgument == null ? 0 : this.typeParameterForArgument.hashCode());
      return result * 31 + (this.isFromStarProjection ? 1 : 0);
   }

   @Override
   public boolean equals(Object other) {
      // Because the class is final, the instanceof test only admits exact instances. Fields are
      // then compared in declaration order with the null-tolerant Intrinsics.areEqual.
      if (this == other)
         return true;
      else if (!(other instanceof TypeAndDefaultQualifiers))
         return false;
      else {
         TypeAndDefaultQualifiers that = (TypeAndDefaultQualifiers)other;
         if (!Intrinsics.areEqual(this.type, that.type))
            return false;
         else if (!Intrinsics.areEqual(this.defaultQualifiers, that.defaultQualifiers))
            return false;
         else if (!Intrinsics.areEqual(this.typeParameterForArgument, that.typeParameterForArgument))
            return false;
         else
            return this.isFromStarProjection == that.isFromStarProjection;
      }
   }
}
