/*
 * Holds two int constants, each named after its own value.
 */
package unnamed;

public final class DrawableResourceIds {
    public static final int RES_2131231123 = 2131231123;

    public static final int RES_2131231033 = 2131231033;
}
