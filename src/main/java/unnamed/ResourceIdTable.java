/*
 * Holds fixed tables of 32-bit integer identifiers as public static arrays, plus three small int
 * constants, with no methods and no per-instance state. Every array is in strictly ascending
 * numeric order, so no array repeats a value, though the same value may sit in several arrays.
 * Values fall into two ranges, 0x0101xxxx and 0x7f04xxxx. Both are positive as Java ints, so
 * ascending order puts all 0x0101xxxx entries before any 0x7f04xxxx entry. Readers share the array
 * objects directly, so an element written anywhere is seen by every other reader.
 */
package unnamed;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. An instance
 * carries no data, and every table is reached through the class itself.
 */
public final class ResourceIdTable {

    /**
     * These are compile-time constants, so Java copies their values into each class that reads
     * them. Changing one here only takes effect in those classes once they are recompiled.
     */
    public static final int VALUE_TWO = 0x02;
    public static final int VALUE_ONE = 0x01;
    public static final int VALUE_ZERO = 0x00;

    /**
     * Holds 29 entries at indices 0 to 28. Inserting a value shifts every later entry, so any
     * index kept for this array changes. For example, adding a value between 0x7f04006f and
     * 0x7f0400ed would move 0x7f040432 from index 28 to 29.
     */
    public static final int[] themeAttrIds01 = {
        0x7f04006d, 0x7f04006e, 0x7f04006f,
        0x7f0400ed, 0x7f0400ee, 0x7f0400ef,
        0x7f0400f0, 0x7f0400f1, 0x7f0400f2,
        0x7f040112, 0x7f04013e, 0x7f04013f,
        0x7f040174, 0x7f0401c6, 0x7f0401cb,
        0x7f0401d0, 0x7f0401d1, 0x7f0401df,
        0x7f0401eb, 0x7f0401f5, 0x7f040262,
        0x7f0402e2, 0x7f040300, 0x7f040305,
        0x7f040306, 0x7f0403d5, 0x7f0403d8,
        0x7f040428, 0x7f040432
    };

    /**
     * A one-element array has only index 0. 0x010100b3 also appears in themeAttrIds24 and
     * styleableIds02. Each array holds its own copy, so editing one leaves the others unchanged.
     */
    public static final int[] themeAttrIds02 = {
        0x010100b3
    };

    public static final int[] themeAttrIds03 = {
        0x0101013f
    };

    /**
     * Shares five values with themeAttrIds01, but at other positions. For example, 0x7f0401c6 is
     * at index 3 here and at index 13 there, and 0x7f0400d6 takes index 2 here.
     */
    public static final int[] themeAttrIds04 = {
        0x7f04006d, 0x7f04006e, 0x7f0400d6,
        0x7f0401c6, 0x7f0403d8, 0x7f040432
    };

    public static final int[] themeAttrIds05 = {
        0x7f040197, 0x7f0401ec
    };

    /**
     * The single 0x0101 value sits at index 0, ahead of 0x7f04009c, because the signed comparison
     * behind the ordering treats both ranges as positive.
     */
    public static final int[] themeAttrIds06 = {
        0x010100f2, 0x7f04009c, 0x7f04009d,
        0x7f040245, 0x7f040246, 0x7f0402df,
        0x7f04037a, 0x7f040388
    };

    /**
     * The three 0x0101 values take indices 0 to 2, and 0x7f040174 takes index 3. That value also
     * appears in themeAttrIds01, themeAttrIds16, themeAttrIds27, styleableIds08 and
     * styleableIds18.
     */
    public static final int[] themeAttrIds07 = {
        0x010100d4, 0x0101048f, 0x01010540,
        0x7f040174, 0x7f040198, 0x7f04023c
    };

    public static final int[] themeAttrIds08 = {
        0x7f0403ca, 0x7f0403cb, 0x7f0403cc, 0x7f0403cd
    };

    public static final int[] themeAttrIds09 = {
        0x7f04023a, 0x7f04023b
    };

    public static final int[] themeAttrIds10 = {
        0x01010119, 0x7f0403c7, 0x7f040426,
        0x7f040427
    };

    public static final int[] themeAttrIds11 = {
        0x01010142, 0x7f040421, 0x7f040422,
        0x7f040423
    };

    /**
     * All seven entries come from the 0x0101 range, so this array has no 0x7f04 part.
     */
    public static final int[] themeAttrIds12 = {
        0x01010034, 0x0101016d, 0x0101016e,
        0x0101016f, 0x01010170, 0x01010392, 0x01010393
    };

    /**
     * Holds 21 entries. 0x7f040169 is skipped between 0x7f040168 and 0x7f04016a, so positions
     * after that gap are one lower than a plain count from the run start would give.
     */
    public static final int[] themeAttrIds13 = {
        0x01010034, 0x7f040068, 0x7f040069,
        0x7f04006a, 0x7f04006b, 0x7f04006c,
        0x7f040165, 0x7f040166, 0x7f040167,
        0x7f040168, 0x7f04016a, 0x7f04016b,
        0x7f04016c, 0x7f04016d, 0x7f0401b4,
        0x7f0401b7, 0x7f0401c0, 0x7f0401fd,
        0x7f04023d, 0x7f040400, 0x7f04041a
    };

    /**
     * The largest table, with 125 entries: two 0x0101 values, then 123 from 0x7f04. Positions
     * cannot be worked out from values across gaps. 0x7f040012 is at index 14, and 0x7f040013 is
     * absent, so 0x7f040014 sits at index 15, not 16.
     */
    public static final int[] themeAttrIds14 = {
        0x01010057, 0x010100ae, 0x7f040006,
        0x7f040007, 0x7f040008, 0x7f040009,
        0x7f04000a, 0x7f04000b, 0x7f04000c,
        0x7f04000d, 0x7f04000e, 0x7f04000f,
        0x7f040010, 0x7f040011, 0x7f040012,
        0x7f040014, 0x7f040015, 0x7f040016,
        0x7f040017, 0x7f040018, 0x7f040019,
        0x7f04001a, 0x7f04001b, 0x7f04001c,
        0x7f04001d, 0x7f04001e, 0x7f04001f,
        0x7f040020, 0x7f040021, 0x7f040022,
        0x7f040023, 0x7f040024, 0x7f04002b,
        0x7f040056, 0x7f040057, 0x7f040058,
        0x7f040059, 0x7f040067, 0x7f04007f,
        0x7f040095, 0x7f040096, 0x7f040097,
        0x7f040098, 0x7f040099, 0x7f04009f,
        0x7f0400a0, 0x7f0400b6, 0x7f0400bb,
        0x7f0400dc, 0x7f0400dd, 0x7f0400de,
        0x7f0400df, 0x7f0400e0, 0x7f0400e1,
        0x7f0400e2, 0x7f0400e3, 0x7f0400e4,
        0x7f0400e7, 0x7f0400f9, 0x7f04013a,
        0x7f04013b, 0x7f04013c, 0x7f040140,
        0x7f040142, 0x7f04016f, 0x7f040170,
        0x7f040171, 0x7f040172, 0x7f040173,
        0x7f0401d0, 0x7f0401ea, 0x7f040241,
        0x7f040242, 0x7f040243, 0x7f040244,
        0x7f040247, 0x7f040248, 0x7f040249,
        0x7f04024a, 0x7f04024b, 0x7f04024c,
        0x7f04024d, 0x7f04024e, 0x7f04024f,
        0x7f0402f5, 0x7f0402f6, 0x7f0402f7,
        0x7f0402ff, 0x7f040301, 0x7f04031a,
        0x7f04031b, 0x7f04031c, 0x7f04031d,
        0x7f040367, 0x7f040369, 0x7f04036a,
        0x7f04036b, 0x7f0403ae, 0x7f0403af,
        0x7f0403e4, 0x7f04040b, 0x7f04040c,
        0x7f04040d, 0x7f04040e, 0x7f040410,
        0x7f040411, 0x7f040412, 0x7f040413,
        0x7f040416, 0x7f040417, 0x7f040434,
        0x7f040435, 0x7f040436, 0x7f040437,
        0x7f04045f, 0x7f040461, 0x7f040462,
        0x7f040463, 0x7f040464, 0x7f040465,
        0x7f040466, 0x7f040467, 0x7f040468,
        0x7f040469, 0x7f04046a
    };

    /**
     * Three consecutive values, at indices 0 to 2.
     */
    public static final int[] themeAttrIds15 = {
        0x7f04007b, 0x7f04007c, 0x7f04007d
    };

    public static final int[] themeAttrIds16 = {
        0x7f040174, 0x7f0401ef, 0x7f0401f1,
        0x7f0401f3, 0x7f0401f4, 0x7f0401f8,
        0x7f0401f9, 0x7f0401fa, 0x7f0401fc,
        0x7f0402ab
    };

    public static final int[] themeAttrIds17 = {
        0x7f040076, 0x7f040077, 0x7f040079,
        0x7f04007a
    };

    /**
     * One entry, at index 0.
     */
    public static final int[] themeAttrIds18 = {
        0x7f04005a
    };

    public static final int[] themeAttrIds19 = {
        0x7f0400d9, 0x7f0400da, 0x7f0400f8,
        0x7f040199, 0x7f04019a, 0x7f04019b,
        0x7f04019c, 0x7f04019d, 0x7f04019e,
        0x7f04019f, 0x7f04035d, 0x7f04035f,
        0x7f0403cf, 0x7f040428, 0x7f040429,
        0x7f040433
    };

    public static final int[] themeAttrIds20 = {
        0x7f040203, 0x7f040204
    };

    /**
     * Two 0x0101 values at indices 0 and 1, then 0x7f04005b at index 2.
     */
    public static final int[] themeAttrIds21 = {
        0x010101a5, 0x0101031f, 0x7f04005b
    };

    public static final int[] themeAttrIds22 = {
        0x01010107, 0x7f04009a, 0x7f0400a1, 0x7f0400a2
    };

    public static final int[] themeAttrIds23 = {
        0x7f0401fb, 0x7f0403ce
    };

    public static final int[] themeAttrIds24 = {
        0x010100b3, 0x7f040200, 0x7f040201,
        0x7f040202, 0x7f04022e, 0x7f040237,
        0x7f040238
    };

    public static final int[] themeAttrIds25 = {
        0x7f040082, 0x7f040083
    };

    public static final int[] themeAttrIds26 = {
        0x7f04005e, 0x7f040062, 0x7f040072,
        0x7f0400db, 0x7f040169, 0x7f0401c3,
        0x7f0403ad, 0x7f04041d
    };

    public static final int[] themeAttrIds27 = {
        0x7f040070, 0x7f040071, 0x7f04007e,
        0x7f040174, 0x7f0401a4, 0x7f0401a5,
        0x7f0401a6, 0x7f0401a7, 0x7f0401a8,
        0x7f0401a9, 0x7f0401aa, 0x7f0401ab,
        0x7f0401ac, 0x7f0401ad, 0x7f0401ae,
        0x7f0401ca, 0x7f0401d2, 0x7f04028c,
        0x7f040304, 0x7f04033e, 0x7f040378,
        0x7f04045c
    };

    /**
     * One entry, at index 0.
     */
    public static final int[] themeAttrIds28 = {
        0x7f040075
    };

    public static final int[] themeAttrIds29 = {
        0x7f0401b8, 0x7f0401b9, 0x7f0401ba,
        0x7f0401bb, 0x7f0401bc, 0x7f0401bd,
        0x7f0401be
    };

    /**
     * Five 0x0101 values take indices 0 to 4, so the first 0x7f04 value, 0x7f0401b6, is at index
     * 5.
     */
    public static final int[] themeAttrIds30 = {
        0x01010532, 0x01010533, 0x0101053f,
        0x0101056f, 0x01010570, 0x7f0401b6,
        0x7f0401bf, 0x7f0401c0, 0x7f0401c1,
        0x7f04045a
    };

    public static final int[] themeAttrIds31 = {
        0x01010109, 0x01010200, 0x7f0401c2
    };

    /**
     * Twelve consecutive values with no gap, so each index equals the value minus 0x7f0401d3. For
     * example, 0x7f0401da is at index 7.
     */
    public static final int[] themeAttrIds32 = {
        0x7f0401d3, 0x7f0401d4, 0x7f0401d5,
        0x7f0401d6, 0x7f0401d7, 0x7f0401d8,
        0x7f0401d9, 0x7f0401da, 0x7f0401db,
        0x7f0401dc, 0x7f0401dd, 0x7f0401de
    };

    /**
     * The styleable tables follow the same ascending rule as the theme tables. 0x7f04013f appears
     * here at index 5 and in themeAttrIds01 at index 11.
     */
    public static final int[] styleableIds01 = {
        0x010100af, 0x010100c4, 0x01010126,
        0x01010127, 0x01010128, 0x7f04013f,
        0x7f040141, 0x7f0402aa, 0x7f040377
    };

    public static final int[] styleableIds02 = {
        0x010100b3, 0x010100f4, 0x010100f5,
        0x01010181
    };

    public static final int[] styleableIds03 = {
        0x010102ac, 0x010102ad
    };

    /**
     * Eleven consecutive values, 0x7f04027e through 0x7f040288, at indices 0 to 10.
     */
    public static final int[] styleableIds04 = {
        0x7f04027e, 0x7f04027f, 0x7f040280,
        0x7f040281, 0x7f040282, 0x7f040283,
        0x7f040284, 0x7f040285, 0x7f040286,
        0x7f040287, 0x7f040288
    };

    public static final int[] styleableIds05 = {
        0x0101000e, 0x010100d0, 0x01010194,
        0x010101de, 0x010101df, 0x010101e0
    };

    /**
     * Contains five of the six values of styleableIds05, but not 0x010101e0. They sit at shifted
     * indices, for example 0x0101000e at index 1 here and index 0 there.
     */
    public static final int[] styleableIds06 = {
        0x01010002, 0x0101000e, 0x010100d0,
        0x01010106, 0x01010194, 0x010101de,
        0x010101df, 0x010101e1, 0x010101e2,
        0x010101e3, 0x010101e4, 0x010101e5,
        0x0101026f, 0x7f040013, 0x7f040025,
        0x7f04002a, 0x7f04005c, 0x7f0400ec,
        0x7f0401e5, 0x7f0401e6, 0x7f0402e8,
        0x7f040376, 0x7f040438
    };

    public static final int[] styleableIds07 = {
        0x010100ae, 0x0101012c, 0x0101012d,
        0x0101012e, 0x0101012f, 0x01010130,
        0x01010131, 0x7f040303, 0x7f0403d3
    };

    public static final int[] styleableIds08 = {
        0x010100d4, 0x010100dd, 0x0101011f,
        0x7f040174, 0x7f0401c5, 0x7f0401ef,
        0x7f0401f0, 0x7f0401f2, 0x7f0401f4,
        0x7f0401f7, 0x7f0401fa, 0x7f0402ab
    };

    public static final int[] styleableIds09 = {
        0x01010176, 0x010102c9, 0x7f0402ef
    };

    /**
     * Like styleableIds13 to styleableIds16 below, this is a one-element array reachable only at
     * index 0.
     */
    public static final int[] styleableIds10 = {
        0x7f0403c9
    };

    public static final int[] styleableIds11 = {
        0x7f0402f0, 0x7f0402f3
    };

    public static final int[] styleableIds12 = {
        0x010100c4, 0x010100eb, 0x010100f1,
        0x7f0401af, 0x7f0401b0, 0x7f0401b1,
        0x7f0401b2, 0x7f0401b3, 0x7f0401ff,
        0x7f04033d, 0x7f0403ac, 0x7f0403c8
    };

    public static final int[] styleableIds13 = {
        0x7f0401ed
    };

    public static final int[] styleableIds14 = {
        0x7f04038b
    };

    public static final int[] styleableIds15 = {
        0x7f04038c
    };

    public static final int[] styleableIds16 = {
        0x7f040078
    };

    public static final int[] styleableIds17 = {
        0x010100da, 0x0101011f, 0x01010220,
        0x01010264, 0x7f0400cf, 0x7f0400e8,
        0x7f040113, 0x7f0401c4, 0x7f0401e7,
        0x7f0401fe, 0x7f040316, 0x7f040317,
        0x7f040363, 0x7f040364, 0x7f0403d4,
        0x7f0403d9, 0x7f040460
    };

    public static final int[] styleableIds18 = {
        0x0101011f, 0x7f040174, 0x7f040289
    };

    public static final int[] styleableIds19 = {
        0x010100af, 0x010100b2, 0x0101013f,
        0x01010140, 0x01010176, 0x0101017b,
        0x01010262, 0x7f040300, 0x7f0403b1,
        0x7f0403b2, 0x7f0403b3, 0x7f0403b4,
        0x7f0403b5, 0x7f0403b6, 0x7f0403b7,
        0x7f0403b8, 0x7f0403b9, 0x7f0403ba,
        0x7f0403bb, 0x7f0403bc, 0x7f0403bd,
        0x7f0403be, 0x7f0403bf, 0x7f0403c0,
        0x7f0403c1, 0x7f0403c2, 0x7f0403c3,
        0x7f0403c4, 0x7f0403c5
    };

    public static final int[] styleableIds20 = {
        0x01010124, 0x01010125, 0x01010142,
        0x7f040379, 0x7f0403b0, 0x7f0403e2,
        0x7f0403e3, 0x7f0403e5, 0x7f04041e,
        0x7f04041f, 0x7f040420, 0x7f040457,
        0x7f040458, 0x7f040459
    };

    public static final int[] styleableIds21 = {
        0x01010002, 0x010100f2, 0x0101014f
    };

    /**
     * 0x7f0403e6 to 0x7f0403fb run without a gap at indices 0 to 21. 0x7f0403fc is absent, so
     * 0x7f0403fd is at index 22, and the array ends with 25 entries.
     */
    public static final int[] styleableIds22 = {
        0x7f0403e6, 0x7f0403e7,
        0x7f0403e8, 0x7f0403e9,
        0x7f0403ea, 0x7f0403eb,
        0x7f0403ec, 0x7f0403ed,
        0x7f0403ee, 0x7f0403ef,
        0x7f0403f0, 0x7f0403f1,
        0x7f0403f2, 0x7f0403f3,
        0x7f0403f4, 0x7f0403f5,
        0x7f0403f6, 0x7f0403f7,
        0x7f0403f8, 0x7f0403f9,
        0x7f0403fa, 0x7f0403fb,
        0x7f0403fd,
        0x7f0403fe, 0x7f0403ff
    };

    /**
     * The 0x0101 range fills indices 0 to 16, and the five 0x7f04 values take indices 17 to 21.
     * Four of those five also appear in themeAttrIds13.
     */
    public static final int[] styleableIds23 = {
        0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x01010099, 0x0101009a, 0x0101009b,
        0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x0101038c,
        0x010103ac, 0x0101045d, 0x010104b6, 0x010104b7, 0x01010585,
        0x7f0401b7, 0x7f0401c0, 0x7f040400, 0x7f04041a, 0x7f04045b
    };

    public static final int[] styleableIds24 = {
        0x0101009a, 0x01010150,
        0x7f040084, 0x7f040085, 0x7f040086,
        0x7f040087, 0x7f040088, 0x7f040089,
        0x7f04008a, 0x7f04008b, 0x7f04008c,
        0x7f0400fd, 0x7f0400fe, 0x7f0400ff,
        0x7f040100, 0x7f040178, 0x7f040179,
        0x7f0401c7, 0x7f0401c8, 0x7f0401c9,
        0x7f0401cd, 0x7f0401ce, 0x7f0401cf,
        0x7f0402f8, 0x7f0402f9, 0x7f0402fa,
        0x7f0402fb, 0x7f0402fc
    };

    public static final int[] styleableIds25 = {
        0x010100af, 0x01010140, 0x7f04009b,
        0x7f0400d7, 0x7f0400d8,
        0x7f0400ed, 0x7f0400ee, 0x7f0400ef,
        0x7f0400f0, 0x7f0400f1, 0x7f0400f2,
        0x7f040262, 0x7f040263, 0x7f04028a,
        0x7f0402ab, 0x7f0402e0, 0x7f0402e1,
        0x7f040300, 0x7f0403d5,
        0x7f0403d6, 0x7f0403d7, 0x7f040428,
        0x7f04042a, 0x7f04042b, 0x7f04042c,
        0x7f04042d, 0x7f04042e, 0x7f04042f,
        0x7f040430, 0x7f040431
    };

    /**
     * Starts with 0x01010000, the lowest value in any table here. Only three 0x7f04 values close
     * the array.
     */
    public static final int[] styleableIds26 = {
        0x01010000, 0x01010063, 0x0101007f,
        0x010100d4, 0x010100d5, 0x010100d6,
        0x010100d7, 0x010100d8, 0x010100d9,
        0x010100da, 0x010100dc, 0x010100e0,
        0x01010119, 0x0101013f,
        0x01010140, 0x01010215, 0x010102a8,
        0x010102a9, 0x010102aa, 0x010103a5,
        0x010103b0, 0x010103b1, 0x010103b2,
        0x010103b3, 0x010103b4, 0x01010440,
        0x0101046b, 0x0101046c, 0x7f0402f1,
        0x7f0402f2, 0x7f04041c
    };

    public static final int[] styleableIds27 = {
        0x010100d4, 0x7f040070, 0x7f040071
    };

    /**
     * 0x010100d0 is also in styleableIds05 and styleableIds06, and 0x010100f2 is also in
     * themeAttrIds06 and styleableIds21.
     */
    public static final int[] styleableIds28 = {
        0x010100d0, 0x010100f2, 0x010100f3
    };

}
