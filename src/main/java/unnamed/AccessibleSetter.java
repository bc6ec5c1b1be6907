/*
 * Makes any reflected member passed in accessible, bypassing Java access checks.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

final class AccessibleSetter extends AccessibleBase {
  @Override
  public void setAccessible(AccessibleObject object) {
    object.setAccessible(true);
  }
}
