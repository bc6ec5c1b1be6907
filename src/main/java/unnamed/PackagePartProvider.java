/*
 * Declares a lookup from a package's fully qualified name to a list of part names. It includes a
 * singleton implementation that always answers with an empty list.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public interface PackagePartProvider {
   List<String> getPackageParts(String packageFqName);

   public static final class EmptyPackagePartProvider implements PackagePartProvider {
      public static final PackagePartProvider.EmptyPackagePartProvider INSTANCE = new PackagePartProvider.EmptyPackagePartProvider();

      private EmptyPackagePartProvider() {
      }

      @Override
      public List<String> getPackageParts(String packageFqName) {
         // A null name is rejected with an exception even though the result never uses it.
         Intrinsics.checkNotNullParameter(packageFqName, "packageFqName");
         return CollectionsKt.emptyList();
      }
   }
}
