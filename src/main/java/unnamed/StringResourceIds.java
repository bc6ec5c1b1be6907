/*
 * Groups sixteen int constants named after their own values, declared in nearly descending order.
 */
package unnamed;

public final class StringResourceIds {
    public static final int RES_2131952300 = 2131952300;

    /**
     * This entry is larger than the one above it and breaks the descending order; like the others,
     * its value is inlined into every reader at compile time.
     */
    public static final int RES_2131952304 = 2131952304;

    public static final int RES_2131952299 = 2131952299;

    public static final int RES_2131952289 = 2131952289;

    public static final int RES_2131952284 = 2131952284;

    public static final int RES_2131952283 = 2131952283;

    public static final int RES_2131952282 = 2131952282;

    public static final int RES_2131952280 = 2131952280;

    public static final int RES_2131952279 = 2131952279;

    public static final int RES_2131952278 = 2131952278;

    public static final int RES_2131952277 = 2131952277;

    public static final int RES_2131952275 = 2131952275;

    public static final int RES_2131952274 = 2131952274;

    public static final int RES_2131952108 = 2131952108;

    public static final int RES_2131952101 = 2131952101;

    public static final int RES_2131952047 = 2131952047;
}
