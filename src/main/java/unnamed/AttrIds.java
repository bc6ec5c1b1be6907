/*
 * Holds three fixed attribute resource ids as compile-time int constants.
 */
package unnamed;

public final class AttrIds {

	public AttrIds() {
    }
  public static final int firstAttrId = 0x7f04036a;

  public static final int secondAttrId = 0x7f0400e4;

  public static final int thirdAttrId = 0x7f040009;
}
