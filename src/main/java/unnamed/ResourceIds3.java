/*
 * Collects int constants whose names repeat their own values, so other code can refer to each
 * value by name. Each is a compile-time constant, so the Java compiler copies its value into every
 * class that reads it. A changed value here reaches those classes only after they are recompiled
 * as well.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed, and it declares nothing besides these fields.
 */
public final class ResourceIds3 {
    /**
     * All values lie between 2130968584 and 2130969653, well under Integer.MAX_VALUE (2147483647),
     * so each fits in an int.
     */
    public static final int RES_2130969159 = 2130969159;

    public static final int RES_2130969066 = 2130969066;

    public static final int RES_2130969040 = 2130969040;

    public static final int RES_2130968947 = 2130968947;

    public static final int RES_2130968943 = 2130968943;

    public static final int RES_2130968942 = 2130968942;

    public static final int RES_2130968892 = 2130968892;

    public static final int RES_2130968807 = 2130968807;

    public static final int RES_2130968803 = 2130968803;

    public static final int RES_2130968801 = 2130968801;

    public static final int RES_2130968800 = 2130968800;

    public static final int RES_2130968799 = 2130968799;

    public static final int RES_2130968798 = 2130968798;

    public static final int RES_2130968796 = 2130968796;

    public static final int RES_2130968758 = 2130968758;

    public static final int RES_2130968735 = 2130968735;

    public static final int RES_2130968679 = 2130968679;

    public static final int RES_2130968665 = 2130968665;

    public static final int RES_2130968664 = 2130968664;

    public static final int RES_2130968663 = 2130968663;

    public static final int RES_2130968612 = 2130968612;

    public static final int RES_2130968611 = 2130968611;

    /**
     * Declaration order is not numeric: from here, values above 2130969600 alternate with the
     * descending lower run, so nothing should assume the fields are sorted.
     */
    public static final int RES_2130969653 = 2130969653;

    public static final int RES_2130968609 = 2130968609;

    public static final int RES_2130969652 = 2130969652;

    public static final int RES_2130968605 = 2130968605;

    public static final int RES_2130969623 = 2130969623;

    public static final int RES_2130968594 = 2130968594;

    public static final int RES_2130969572 = 2130969572;

    public static final int RES_2130968592 = 2130968592;

    public static final int RES_2130969519 = 2130969519;

    public static final int RES_2130968591 = 2130968591;

    public static final int RES_2130969449 = 2130969449;

    public static final int RES_2130968590 = 2130968590;

    public static final int RES_2130969447 = 2130969447;

    public static final int RES_2130968589 = 2130968589;

    public static final int RES_2130969371 = 2130969371;

    public static final int RES_2130968587 = 2130968587;

    public static final int RES_2130969370 = 2130969370;

    public static final int RES_2130968585 = 2130968585;

    public static final int RES_2130969334 = 2130969334;

    public static final int RES_2130968584 = 2130968584;

    /**
     * This last entry sits directly above the first one, 2130969159, rather than next to it.
     */
    public static final int RES_2130969160 = 2130969160;
}
