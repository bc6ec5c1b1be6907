/*
 * Holds five int constants, each named after its own value, in descending order.
 */
package unnamed;

public final class ViewResourceIds {
    public static final int RES_2131363031 = 2131363031;

    public static final int RES_2131363029 = 2131363029;

    public static final int RES_2131363027 = 2131363027;

    public static final int RES_2131362810 = 2131362810;

    public static final int RES_2131362676 = 2131362676;
}
