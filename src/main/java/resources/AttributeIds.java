/*
 * Holds fixed tables of int ids: each ATTR_SET_n array is one ordered list, and each
 * ATTR_SET_n_INDEX_i constant names a position in that list, so a value is read as
 * ATTR_SET_n[ATTR_SET_n_INDEX_i]. Every array here is in strictly ascending order. An index
 * constant is valid only for its own array, because the same id often sits at different positions
 * in different sets. The index constants are compile-time constants, so callers hold their values
 * directly and must be recompiled when one changes, while each array is one instance shared by
 * every reader of the class.
 */
package resources;

/**
 * Android attribute ids.
 * Each ATTR_SET_n array lists the attribute ids of one set, and each
 * ATTR_SET_n_INDEX_i constant is the position of an attribute within that array.
 */
public abstract class AttributeIds {
    /**
     * Nine ids at positions 0 to 8, with no index constants; 2130969387, 2130969388 and 2130969389
     * form a run at positions 5 to 7, and 2130969057 at position 3 sits at position 2 of
     * ATTR_SET_6 and position 6 of ATTR_SET_63.
     */
    public static final int[] ATTR_SET_1 = {16842964, 16843919, 16844096, 2130969057, 2130969088, 2130969387,
            2130969388, 2130969389, 2130969800};

    /**
     * Four ids with no index constants; the two ids 2130969794 and 2130969795 that fall between
     * its second and third entries make up ATTR_SET_38 instead.
     */
    public static final int[] ATTR_SET_2 = {2130969791, 2130969792, 2130969796, 2130969797};

    /**
     * Three consecutive ids, 2130969383 to 2130969385, with no index constants.
     */
    public static final int[] ATTR_SET_3 = {2130969383, 2130969384, 2130969385};

    /**
     * Twenty-eight ids with one constant per position from 0 to 27, so each constant equals its
     * suffix; for example ATTR_SET_4_INDEX_21 is 21 and ATTR_SET_4[21] is 2130969311. Inserting an
     * id anywhere but the end would shift every later position and leave those constants pointing
     * at different ids, and keeping the ascending order decides where a new id has to go.
     */
    public static final int[] ATTR_SET_4 = {2130968639, 2130968651, 2130968661, 2130968662, 2130968663, 2130968664,
            2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
            2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130969229, 2130969230, 2130969311,
            2130969502, 2130969506, 2130969603, 2130969605, 2130970046, 2130970047};
    public static final int ATTR_SET_4_INDEX_0 = 0;
    public static final int ATTR_SET_4_INDEX_1 = 1;
    public static final int ATTR_SET_4_INDEX_2 = 2;
    public static final int ATTR_SET_4_INDEX_3 = 3;
    public static final int ATTR_SET_4_INDEX_4 = 4;
    public static final int ATTR_SET_4_INDEX_5 = 5;
    public static final int ATTR_SET_4_INDEX_6 = 6;
    public static final int ATTR_SET_4_INDEX_7 = 7;
    public static final int ATTR_SET_4_INDEX_8 = 8;
    public static final int ATTR_SET_4_INDEX_9 = 9;
    public static final int ATTR_SET_4_INDEX_10 = 10;
    public static final int ATTR_SET_4_INDEX_11 = 11;
    public static final int ATTR_SET_4_INDEX_12 = 12;
    public static final int ATTR_SET_4_INDEX_13 = 13;
    public static final int ATTR_SET_4_INDEX_14 = 14;
    public static final int ATTR_SET_4_INDEX_15 = 15;
    public static final int ATTR_SET_4_INDEX_16 = 16;
    public static final int ATTR_SET_4_INDEX_17 = 17;
    public static final int ATTR_SET_4_INDEX_18 = 18;
    public static final int ATTR_SET_4_INDEX_19 = 19;
    public static final int ATTR_SET_4_INDEX_20 = 20;
    public static final int ATTR_SET_4_INDEX_21 = 21;
    public static final int ATTR_SET_4_INDEX_22 = 22;
    public static final int ATTR_SET_4_INDEX_23 = 23;
    public static final int ATTR_SET_4_INDEX_24 = 24;
    public static final int ATTR_SET_4_INDEX_25 = 25;
    public static final int ATTR_SET_4_INDEX_26 = 26;
    public static final int ATTR_SET_4_INDEX_27 = 27;

    /**
     * Sixteen ids; the first, 16843065, sits at position 0, and the other fifteen run from
     * 2130969214 to 2130970066.
     */
    public static final int[] ATTR_SET_5 = {16843065, 2130969214, 2130969253, 2130969256, 2130969261, 2130969516,
            2130969724, 2130969726, 2130970008, 2130970011, 2130970028, 2130970056, 2130970062, 2130970064,
            2130970065, 2130970066};
    /**
     * Constants start at position 1, and no constant names position 0, so ATTR_SET_5_INDEX_1 reads
     * 2130969214 and ATTR_SET_5_INDEX_15 reads 2130970066, the last entry.
     */
    public static final int ATTR_SET_5_INDEX_1 = 1;
    public static final int ATTR_SET_5_INDEX_2 = 2;
    public static final int ATTR_SET_5_INDEX_3 = 3;
    public static final int ATTR_SET_5_INDEX_4 = 4;
    public static final int ATTR_SET_5_INDEX_5 = 5;
    public static final int ATTR_SET_5_INDEX_6 = 6;
    public static final int ATTR_SET_5_INDEX_7 = 7;
    public static final int ATTR_SET_5_INDEX_8 = 8;
    public static final int ATTR_SET_5_INDEX_9 = 9;
    public static final int ATTR_SET_5_INDEX_10 = 10;
    public static final int ATTR_SET_5_INDEX_11 = 11;
    public static final int ATTR_SET_5_INDEX_12 = 12;
    public static final int ATTR_SET_5_INDEX_13 = 13;
    public static final int ATTR_SET_5_INDEX_14 = 14;
    public static final int ATTR_SET_5_INDEX_15 = 15;

    /**
     * Seventeen ids with no index constants. 2130968659 is at position 1 here, position 3 in
     * ATTR_SET_8, position 0 in ATTR_SET_17 and position 4 in ATTR_SET_28, so a position constant
     * from one set cannot be used to read another.
     */
    public static final int[] ATTR_SET_6 = {2130968619, 2130968659, 2130969057, 2130969122, 2130969123, 2130969124,
            2130969125, 2130969126, 2130969127, 2130969128, 2130969218, 2130969512, 2130969596, 2130969617,
            2130969619, 2130969620, 2130969677};

    /**
     * Five ids with no constants; 2130969700 and 2130969711 sit at positions 3 and 4, the same
     * pair that makes up the whole of ATTR_SET_41, where they are at 0 and 1.
     */
    public static final int[] ATTR_SET_7 = {16843072, 2130968915, 2130969274, 2130969700, 2130969711};

    /**
     * Twenty-five ids. Its first five entries, 16843039, 16843040, 16843840, 2130968659 and
     * 2130968685, are also the first five of ATTR_SET_60, so ATTR_SET_8_INDEX_4 and
     * ATTR_SET_60_INDEX_4 both reach 2130968685; from position 5 on the two arrays differ.
     */
    public static final int[] ATTR_SET_8 = {16843039, 16843040, 16843840, 2130968659, 2130968685, 2130968686,
            2130968687, 2130968688, 2130968689, 2130968690, 2130968692, 2130968693, 2130968694, 2130968695,
            2130969191, 2130969440, 2130969441, 2130969442, 2130969617, 2130969619, 2130969620, 2130969624,
            2130969700, 2130969711, 2130969723};
    /**
     * Each constant equals its suffix; ATTR_SET_8_INDEX_14 is 14 and reads 2130969191, the entry
     * right after 2130968695 at position 13.
     */
    public static final int ATTR_SET_8_INDEX_0 = 0;
    public static final int ATTR_SET_8_INDEX_1 = 1;
    public static final int ATTR_SET_8_INDEX_2 = 2;
    public static final int ATTR_SET_8_INDEX_3 = 3;
    public static final int ATTR_SET_8_INDEX_4 = 4;
    public static final int ATTR_SET_8_INDEX_5 = 5;
    public static final int ATTR_SET_8_INDEX_6 = 6;
    public static final int ATTR_SET_8_INDEX_7 = 7;
    public static final int ATTR_SET_8_INDEX_8 = 8;
    public static final int ATTR_SET_8_INDEX_9 = 9;
    public static final int ATTR_SET_8_INDEX_10 = 10;
    public static final int ATTR_SET_8_INDEX_11 = 11;
    public static final int ATTR_SET_8_INDEX_12 = 12;
    public static final int ATTR_SET_8_INDEX_13 = 13;
    public static final int ATTR_SET_8_INDEX_14 = 14;
    public static final int ATTR_SET_8_INDEX_15 = 15;
    public static final int ATTR_SET_8_INDEX_16 = 16;
    public static final int ATTR_SET_8_INDEX_17 = 17;
    public static final int ATTR_SET_8_INDEX_18 = 18;
    public static final int ATTR_SET_8_INDEX_19 = 19;
    public static final int ATTR_SET_8_INDEX_20 = 20;
    public static final int ATTR_SET_8_INDEX_21 = 21;
    public static final int ATTR_SET_8_INDEX_22 = 22;
    /**
     * Position 23 is skipped: it holds 2130969711 and has no constant, so this constant, for
     * position 24, reads 2130969723, the last entry, while 2130969700 at position 22 is named by
     * INDEX_22.
     */
    public static final int ATTR_SET_8_INDEX_24 = 24;

    /**
     * Eleven consecutive ids, 2130968745 through 2130968755, at positions 0 to 10.
     */
    public static final int[] ATTR_SET_9 = {2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750,
            2130968751, 2130968752, 2130968753, 2130968754, 2130968755};
    /**
     * Only position 0 is named, reading 2130968745; positions 1 to 10 have no constants.
     */
    public static final int ATTR_SET_9_INDEX_0 = 0;

    /**
     * Forty-two ids: seven small ones from 16842804 to 16843237 at positions 0 to 6, then
     * thirty-five from 2130968765 to 2130969943 at positions 7 to 41.
     */
    public static final int[] ATTR_SET_10 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968765, 2130968766, 2130968770, 2130968771, 2130968774, 2130968775, 2130968776, 2130968778,
            2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968789, 2130968790,
            2130968791, 2130968793, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813,
            2130968814, 2130969076, 2130969215, 2130969233, 2130969238, 2130969679, 2130969700, 2130969711,
            2130969729, 2130969928, 2130969943};
    /**
     * Each constant here equals its suffix; for instance ATTR_SET_10_INDEX_7 is 7 and reads
     * 2130968765, the first of the larger ids.
     */
    public static final int ATTR_SET_10_INDEX_0 = 0;
    public static final int ATTR_SET_10_INDEX_1 = 1;
    /**
     * Position 2, holding 16842904, has no constant, so the names jump from INDEX_1 to INDEX_3.
     */
    public static final int ATTR_SET_10_INDEX_3 = 3;
    public static final int ATTR_SET_10_INDEX_4 = 4;
    public static final int ATTR_SET_10_INDEX_5 = 5;
    public static final int ATTR_SET_10_INDEX_6 = 6;
    public static final int ATTR_SET_10_INDEX_7 = 7;
    public static final int ATTR_SET_10_INDEX_8 = 8;
    public static final int ATTR_SET_10_INDEX_9 = 9;
    public static final int ATTR_SET_10_INDEX_10 = 10;
    public static final int ATTR_SET_10_INDEX_11 = 11;
    public static final int ATTR_SET_10_INDEX_12 = 12;
    public static final int ATTR_SET_10_INDEX_13 = 13;
    public static final int ATTR_SET_10_INDEX_14 = 14;
    public static final int ATTR_SET_10_INDEX_15 = 15;
    public static final int ATTR_SET_10_INDEX_16 = 16;
    public static final int ATTR_SET_10_INDEX_17 = 17;
    public static final int ATTR_SET_10_INDEX_18 = 18;
    public static final int ATTR_SET_10_INDEX_19 = 19;
    public static final int ATTR_SET_10_INDEX_20 = 20;
    public static final int ATTR_SET_10_INDEX_21 = 21;
    public static final int ATTR_SET_10_INDEX_22 = 22;
    public static final int ATTR_SET_10_INDEX_23 = 23;
    public static final int ATTR_SET_10_INDEX_24 = 24;
    public static final int ATTR_SET_10_INDEX_25 = 25;
    public static final int ATTR_SET_10_INDEX_26 = 26;
    public static final int ATTR_SET_10_INDEX_27 = 27;
    public static final int ATTR_SET_10_INDEX_28 = 28;
    public static final int ATTR_SET_10_INDEX_29 = 29;
    public static final int ATTR_SET_10_INDEX_30 = 30;
    public static final int ATTR_SET_10_INDEX_31 = 31;
    public static final int ATTR_SET_10_INDEX_32 = 32;
    public static final int ATTR_SET_10_INDEX_33 = 33;
    public static final int ATTR_SET_10_INDEX_34 = 34;
    public static final int ATTR_SET_10_INDEX_35 = 35;
    public static final int ATTR_SET_10_INDEX_36 = 36;
    public static final int ATTR_SET_10_INDEX_37 = 37;
    /**
     * Position 38, holding 2130969711, has no constant; position 37 before it holds 2130969700 and
     * position 39 after it holds 2130969729.
     */
    public static final int ATTR_SET_10_INDEX_39 = 39;
    public static final int ATTR_SET_10_INDEX_40 = 40;
    public static final int ATTR_SET_10_INDEX_41 = 41;

    /**
     * Seven ids with no index constants; 2130969697 and 2130969742 also appear in ATTR_SET_33 at
     * positions 4 and 7, which are among the positions that set's constants name.
     */
    public static final int[] ATTR_SET_11 = {2130968764, 2130968785, 2130968786, 2130968787, 2130969697, 2130969741,
            2130969742};

    /**
     * Five ids with a constant for every position; 2130969260, the last entry, is also the last
     * entry of ATTR_SET_27 and at position 4 there too, although that set has no constants.
     */
    public static final int[] ATTR_SET_12 = {2130969252, 2130969255, 2130969257, 2130969259, 2130969260};
    public static final int ATTR_SET_12_INDEX_0 = 0;
    public static final int ATTR_SET_12_INDEX_1 = 1;
    public static final int ATTR_SET_12_INDEX_2 = 2;
    public static final int ATTR_SET_12_INDEX_3 = 3;
    public static final int ATTR_SET_12_INDEX_4 = 4;

    /**
     * Two ids, each named: INDEX_0 reads 2130968804 and INDEX_1 reads 2130968807.
     */
    public static final int[] ATTR_SET_13 = {2130968804, 2130968807};
    public static final int ATTR_SET_13_INDEX_0 = 0;
    public static final int ATTR_SET_13_INDEX_1 = 1;

    /**
     * Three ids, all named; 2130969474 at position 1 here is the only entry of ATTR_SET_52, where
     * it is at position 0.
     */
    public static final int[] ATTR_SET_14 = {2130968805, 2130969474, 2130969698};
    public static final int ATTR_SET_14_INDEX_0 = 0;
    public static final int ATTR_SET_14_INDEX_1 = 1;
    public static final int ATTR_SET_14_INDEX_2 = 2;

    public static final int[] ATTR_SET_15 = {2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842,
            2130968956, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
            2130969106, 2130969107, 2130969108, 2130969109, 2130969121, 2130969186, 2130969505, 2130969686,
            2130969688, 2130969801, 2130969812, 2130969814, 2130969978, 2130969980, 2130969981, 2130969988,
            2130969989, 2130969992, 2130969995};

    /**
     * Two consecutive ids with no index constants.
     */
    public static final int[] ATTR_SET_16 = {2130969321, 2130969322};

    /**
     * Three ids with no constants; 2130969617 and 2130969624 also appear in ATTR_SET_25 at
     * positions 4 and 8 and in ATTR_SET_8 at positions 18 and 21.
     */
    public static final int[] ATTR_SET_17 = {2130968659, 2130969617, 2130969624};

    public static final int[] ATTR_SET_18 = {2130968836, 2130969057, 2130969111, 2130969112, 2130969215, 2130969729,
            2130969733};

    /**
     * Two ids, both named; ATTR_SET_21 holds only the first of them, 2130968683, so
     * ATTR_SET_19_INDEX_0 and ATTR_SET_21_INDEX_0 are both 0 and read the same id, each from its
     * own array.
     */
    public static final int[] ATTR_SET_19 = {2130968683, 2130968684};
    public static final int ATTR_SET_19_INDEX_0 = 0;
    public static final int ATTR_SET_19_INDEX_1 = 1;

    /**
     * Seventeen ids with no index constants, starting with 16842766, which also opens ATTR_SET_32,
     * ATTR_SET_33, ATTR_SET_61 and ATTR_SET_69.
     */
    public static final int[] ATTR_SET_20 = {16842766, 2130968659, 2130968660, 2130968699, 2130969057, 2130969076,
            2130969129, 2130969130, 2130969215, 2130969231, 2130969504, 2130969654, 2130969679, 2130969700,
            2130969711, 2130969729, 2130970042};

    public static final int[] ATTR_SET_21 = {2130968683};
    public static final int ATTR_SET_21_INDEX_0 = 0;

    /**
     * Five ids with no constants: 2130968659, then 2130969438, 2130969440, 2130969441 and
     * 2130969442, the same four that open ATTR_SET_25 at positions 0 to 3.
     */
    public static final int[] ATTR_SET_22 = {2130968659, 2130969438, 2130969440, 2130969441, 2130969442};

    public static final int[] ATTR_SET_23 = {2130969226, 2130969392};

    public static final int[] ATTR_SET_24 = {16843017, 16843264, 2130969188};
    public static final int ATTR_SET_24_INDEX_0 = 0;
    public static final int ATTR_SET_24_INDEX_1 = 1;
    public static final int ATTR_SET_24_INDEX_2 = 2;

    /**
     * Nine ids with no constants; the last four of ATTR_SET_22 and the last two of ATTR_SET_17 all
     * recur here, each at a position different from the one it has there.
     */
    public static final int[] ATTR_SET_25 = {2130969438, 2130969440, 2130969441, 2130969442, 2130969617, 2130969619,
            2130969620, 2130969622, 2130969624};

    /**
     * Five ids, all named; positions 2 to 4 hold 2130970024, 2130970026 and 2130970027, and
     * 2130970027 is also the last entry of ATTR_SET_61.
     */
    public static final int[] ATTR_SET_26 = {2130969251, 2130969258, 2130970024, 2130970026, 2130970027};
    public static final int ATTR_SET_26_INDEX_0 = 0;
    public static final int ATTR_SET_26_INDEX_1 = 1;
    public static final int ATTR_SET_26_INDEX_2 = 2;
    public static final int ATTR_SET_26_INDEX_3 = 3;
    public static final int ATTR_SET_26_INDEX_4 = 4;

    /**
     * Five ids with no constants; 2130969256 at position 3 also sits at position 3 of ATTR_SET_5,
     * where ATTR_SET_5_INDEX_3 names it.
     */
    public static final int[] ATTR_SET_27 = {2130968923, 2130968924, 2130968939, 2130969256, 2130969260};

    /**
     * Five ids, all named; the constant for position 4 reads 2130968659, the only entry outside
     * the run 2130968652 to 2130968655.
     */
    public static final int[] ATTR_SET_28 = {2130968652, 2130968653, 2130968654, 2130968655, 2130968659};
    public static final int ATTR_SET_28_INDEX_0 = 0;
    public static final int ATTR_SET_28_INDEX_1 = 1;
    public static final int ATTR_SET_28_INDEX_2 = 2;
    public static final int ATTR_SET_28_INDEX_3 = 3;
    public static final int ATTR_SET_28_INDEX_4 = 4;

    /**
     * Six consecutive ids, 2130969443 to 2130969448, with no constants.
     */
    public static final int[] ATTR_SET_29 = {2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448};

    /**
     * Seven ids with a constant for each position; positions 3 to 6 hold the run 2130969736 to
     * 2130969739.
     */
    public static final int[] ATTR_SET_30 = {16843296, 16843916, 2130969049, 2130969736, 2130969737, 2130969738,
            2130969739};
    public static final int ATTR_SET_30_INDEX_0 = 0;
    public static final int ATTR_SET_30_INDEX_1 = 1;
    public static final int ATTR_SET_30_INDEX_2 = 2;
    public static final int ATTR_SET_30_INDEX_3 = 3;
    public static final int ATTR_SET_30_INDEX_4 = 4;
    public static final int ATTR_SET_30_INDEX_5 = 5;
    public static final int ATTR_SET_30_INDEX_6 = 6;

    /**
     * Twenty-four ids. 16843191 to 16843194 sit at positions 2 to 5 here but at positions 0 to 3
     * of ATTR_SET_35, and 2130968966 at position 9 is the one id missing from the run in
     * ATTR_SET_58.
     */
    public static final int[] ATTR_SET_31 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968659, 2130968660, 2130968966, 2130969057, 2130969232, 2130969234, 2130969236, 2130969237,
            2130969239, 2130969240, 2130969613, 2130969679, 2130969700, 2130969711, 2130969803, 2130969804,
            2130969994};
    public static final int ATTR_SET_31_INDEX_0 = 0;
    public static final int ATTR_SET_31_INDEX_1 = 1;
    public static final int ATTR_SET_31_INDEX_2 = 2;
    public static final int ATTR_SET_31_INDEX_3 = 3;
    public static final int ATTR_SET_31_INDEX_4 = 4;
    public static final int ATTR_SET_31_INDEX_5 = 5;
    public static final int ATTR_SET_31_INDEX_6 = 6;
    public static final int ATTR_SET_31_INDEX_7 = 7;
    public static final int ATTR_SET_31_INDEX_8 = 8;
    public static final int ATTR_SET_31_INDEX_9 = 9;
    public static final int ATTR_SET_31_INDEX_10 = 10;
    public static final int ATTR_SET_31_INDEX_11 = 11;
    public static final int ATTR_SET_31_INDEX_12 = 12;
    public static final int ATTR_SET_31_INDEX_13 = 13;
    public static final int ATTR_SET_31_INDEX_14 = 14;
    public static final int ATTR_SET_31_INDEX_15 = 15;
    public static final int ATTR_SET_31_INDEX_16 = 16;
    public static final int ATTR_SET_31_INDEX_17 = 17;
    public static final int ATTR_SET_31_INDEX_18 = 18;
    public static final int ATTR_SET_31_INDEX_19 = 19;
    /**
     * Position 20, holding 2130969711, has no constant, so the names jump from INDEX_19, reading
     * 2130969700, to INDEX_21, reading 2130969803.
     */
    public static final int ATTR_SET_31_INDEX_21 = 21;
    public static final int ATTR_SET_31_INDEX_22 = 22;
    public static final int ATTR_SET_31_INDEX_23 = 23;

    /**
     * Six ids with a constant for every position. It shares its first two ids, and 2130969263 at
     * position 3, with ATTR_SET_33, but its third id is 2130968732 where that set has 2130968763,
     * and 2130969711 is at position 5 here and at 6 there.
     */
    public static final int[] ATTR_SET_32 = {16842766, 16843027, 2130968732, 2130969263, 2130969700, 2130969711};
    public static final int ATTR_SET_32_INDEX_0 = 0;
    public static final int ATTR_SET_32_INDEX_1 = 1;
    public static final int ATTR_SET_32_INDEX_2 = 2;
    public static final int ATTR_SET_32_INDEX_3 = 3;
    public static final int ATTR_SET_32_INDEX_4 = 4;
    public static final int ATTR_SET_32_INDEX_5 = 5;

    /**
     * Eight ids, but only positions 0, 2, 4 and 7 have constants, reading 16842766, 2130968763,
     * 2130969697 and 2130969742.
     */
    public static final int[] ATTR_SET_33 = {16842766, 16843027, 2130968763, 2130969263, 2130969697, 2130969700,
            2130969711, 2130969742};
    public static final int ATTR_SET_33_INDEX_0 = 0;
    public static final int ATTR_SET_33_INDEX_2 = 2;
    public static final int ATTR_SET_33_INDEX_4 = 4;
    public static final int ATTR_SET_33_INDEX_7 = 7;

    /**
     * Eleven ids; constants name every position except 0, holding 16843277, and 6, holding
     * 2130969602, so INDEX_5 reads 2130968998 and the next constant, INDEX_7, reads 2130969664.
     */
    public static final int[] ATTR_SET_34 = {16843277, 2130968659, 2130968995, 2130968996, 2130968997, 2130968998,
            2130969602, 2130969664, 2130970078, 2130970079, 2130970080};
    public static final int ATTR_SET_34_INDEX_1 = 1;
    public static final int ATTR_SET_34_INDEX_2 = 2;
    public static final int ATTR_SET_34_INDEX_3 = 3;
    public static final int ATTR_SET_34_INDEX_4 = 4;
    public static final int ATTR_SET_34_INDEX_5 = 5;
    public static final int ATTR_SET_34_INDEX_7 = 7;
    public static final int ATTR_SET_34_INDEX_8 = 8;
    public static final int ATTR_SET_34_INDEX_9 = 9;
    public static final int ATTR_SET_34_INDEX_10 = 10;

    /**
     * Ten ids with a constant for each position: four small ids at positions 0 to 3, then six
     * larger ones from 2130969271 to 2130969299.
     */
    public static final int[] ATTR_SET_35 = {16843191, 16843192, 16843193, 16843194, 2130969271, 2130969285,
            2130969286, 2130969293, 2130969294, 2130969299};
    public static final int ATTR_SET_35_INDEX_0 = 0;
    public static final int ATTR_SET_35_INDEX_1 = 1;
    public static final int ATTR_SET_35_INDEX_2 = 2;
    public static final int ATTR_SET_35_INDEX_3 = 3;
    public static final int ATTR_SET_35_INDEX_4 = 4;
    public static final int ATTR_SET_35_INDEX_5 = 5;
    public static final int ATTR_SET_35_INDEX_6 = 6;
    public static final int ATTR_SET_35_INDEX_7 = 7;
    public static final int ATTR_SET_35_INDEX_8 = 8;
    public static final int ATTR_SET_35_INDEX_9 = 9;

    /**
     * Thirteen ids with no constants; 2130969803 and 2130969804 close this set just as they close
     * ATTR_SET_59, at positions 9 and 10 there, while ATTR_SET_31 follows them with 2130969994.
     */
    public static final int[] ATTR_SET_36 = {16843237, 2130968740, 2130968765, 2130968767, 2130968768, 2130968769,
            2130968770, 2130969679, 2130969700, 2130969711, 2130969793, 2130969803, 2130969804};

    /**
     * Eleven ids; 2130968735 at position 5 and 2130970044 at position 10 together make up
     * ATTR_SET_40, where they sit at positions 0 and 1, and 2130970044 alone makes up ATTR_SET_65.
     */
    public static final int[] ATTR_SET_37 = {16843015, 2130968724, 2130968726, 2130968728, 2130968729, 2130968735,
            2130968756, 2130968772, 2130969077, 2130969084, 2130970044};
    public static final int ATTR_SET_37_INDEX_0 = 0;
    public static final int ATTR_SET_37_INDEX_1 = 1;
    public static final int ATTR_SET_37_INDEX_2 = 2;
    public static final int ATTR_SET_37_INDEX_3 = 3;
    public static final int ATTR_SET_37_INDEX_4 = 4;
    /**
     * Position 5, holding 2130968735, has no constant here, although ATTR_SET_40_INDEX_0 names the
     * same id in ATTR_SET_40.
     */
    public static final int ATTR_SET_37_INDEX_6 = 6;
    public static final int ATTR_SET_37_INDEX_7 = 7;
    public static final int ATTR_SET_37_INDEX_8 = 8;
    public static final int ATTR_SET_37_INDEX_9 = 9;
    public static final int ATTR_SET_37_INDEX_10 = 10;

    /**
     * Two consecutive ids with no constants.
     */
    public static final int[] ATTR_SET_38 = {2130969794, 2130969795};

    /**
     * Five ids; constants cover positions 0 to 3 only, so the last entry, 2130969313 at position
     * 4, has no name.
     */
    public static final int[] ATTR_SET_39 = {2130969024, 2130969026, 2130969027, 2130969029, 2130969313};
    public static final int ATTR_SET_39_INDEX_0 = 0;
    public static final int ATTR_SET_39_INDEX_1 = 1;
    public static final int ATTR_SET_39_INDEX_2 = 2;
    public static final int ATTR_SET_39_INDEX_3 = 3;

    /**
     * Both positions are named; applying these constants to ATTR_SET_37 instead would read
     * 16843015 and 2130968724, not the two ids held here.
     */
    public static final int[] ATTR_SET_40 = {2130968735, 2130970044};
    public static final int ATTR_SET_40_INDEX_0 = 0;
    public static final int ATTR_SET_40_INDEX_1 = 1;

    /**
     * Both positions are named: 0 reads 2130969700 and 1 reads 2130969711, a pair that sits side
     * by side in many larger sets here at positions that differ from set to set.
     */
    public static final int[] ATTR_SET_41 = {2130969700, 2130969711};
    public static final int ATTR_SET_41_INDEX_0 = 0;
    public static final int ATTR_SET_41_INDEX_1 = 1;

    /**
     * Two ids, both named.
     */
    public static final int[] ATTR_SET_42 = {2130968994, 2130969802};
    public static final int ATTR_SET_42_INDEX_0 = 0;
    public static final int ATTR_SET_42_INDEX_1 = 1;

    /**
     * Seven ids with no constants: 2130969953 to 2130969956, then 2130970013 to 2130970015.
     */
    public static final int[] ATTR_SET_43 = {2130969953, 2130969954, 2130969955, 2130969956, 2130970013, 2130970014,
            2130970015};

    public static final int[] ATTR_SET_44 = {16843958, 16844144, 16844159, 2130969184, 2130969391};
    /**
     * 16844159 is at position 2 here and at 1 in ATTR_SET_45, and 2130969391 is at 4 here and at 2
     * there. A shared id does not mean a shared position.
     */
    public static final int ATTR_SET_44_INDEX_0 = 0;
    public static final int ATTR_SET_44_INDEX_1 = 1;
    public static final int ATTR_SET_44_INDEX_2 = 2;
    public static final int ATTR_SET_44_INDEX_3 = 3;
    public static final int ATTR_SET_44_INDEX_4 = 4;

    /**
     * Three ids, all named; 16842804 at position 0 also opens ATTR_SET_10, ATTR_SET_56,
     * ATTR_SET_57, ATTR_SET_70 and ATTR_SET_71.
     */
    public static final int[] ATTR_SET_45 = {16842804, 16844159, 2130969391};
    public static final int ATTR_SET_45_INDEX_0 = 0;
    public static final int ATTR_SET_45_INDEX_1 = 1;
    public static final int ATTR_SET_45_INDEX_2 = 2;

    /**
     * Three ids with no constants; 2130968659 is at position 0 here.
     */
    public static final int[] ATTR_SET_46 = {2130968659, 2130968806, 2130969302};

    /**
     * Five ids with a constant for each position; 2130969596 at position 2 also appears in
     * ATTR_SET_6 and ATTR_SET_56.
     */
    public static final int[] ATTR_SET_47 = {2130969411, 2130969413, 2130969596, 2130969813, 2130969979};
    public static final int ATTR_SET_47_INDEX_0 = 0;
    public static final int ATTR_SET_47_INDEX_1 = 1;
    public static final int ATTR_SET_47_INDEX_2 = 2;
    public static final int ATTR_SET_47_INDEX_3 = 3;
    public static final int ATTR_SET_47_INDEX_4 = 4;

    /**
     * Twelve ids with no constants; 2130969439, which ATTR_SET_22 and ATTR_SET_25 skip over, is at
     * position 10 here.
     */
    public static final int[] ATTR_SET_48 = {16843093, 16843097, 16843173, 2130969089, 2130969090, 2130969091,
            2130969092, 2130969093, 2130969096, 2130969110, 2130969439, 2130969700};

    /**
     * Twenty-four ids with no index constants; 2130969299 is at position 18 here and at position 9
     * in ATTR_SET_35, where a constant names it.
     */
    public static final int[] ATTR_SET_49 = {2130968614, 2130968659, 2130969057, 2130969227, 2130969228, 2130969235,
            2130969269, 2130969270, 2130969272, 2130969275, 2130969277, 2130969278, 2130969282, 2130969283,
            2130969284, 2130969296, 2130969297, 2130969298, 2130969299, 2130969306, 2130969307, 2130969310,
            2130969509, 2130969511};

    /**
     * Eighteen ids with no index constants.
     */
    public static final int[] ATTR_SET_50 = {2130968835, 2130968948, 2130969088, 2130969095, 2130969097, 2130969098,
            2130969207, 2130969208, 2130969280, 2130969292, 2130969513, 2130969617, 2130969622, 2130969624,
            2130969689, 2130969700, 2130969711, 2130969810};

    /**
     * Thirty-eight ids with no constants; it shares several of its larger ids with ATTR_SET_49,
     * such as 2130969270, 2130969277 and 2130969278.
     */
    public static final int[] ATTR_SET_51 = {16842931, 16842964, 16842973, 16843039, 2130968702, 2130969026,
            2130969027, 2130969047, 2130969057, 2130969073, 2130969207, 2130969270, 2130969273, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969291, 2130969295, 2130969297, 2130969299, 2130969300, 2130969511,
            2130969700, 2130969711, 2130969788, 2130969806, 2130969807, 2130969808, 2130969809, 2130970003};

    /**
     * One id, named by INDEX_0.
     */
    public static final int[] ATTR_SET_52 = {2130969474};
    public static final int ATTR_SET_52_INDEX_0 = 0;

    public static final int[] ATTR_SET_53 = {2130969517, 2130970045};

    public static final int[] ATTR_SET_54 = {2130969264};

    /**
     * One id, named by INDEX_0; 2130968691 falls between the 2130968690 and 2130968692 that
     * ATTR_SET_8 holds at positions 9 and 10, and it is not itself in that set.
     */
    public static final int[] ATTR_SET_55 = {2130968691};
    public static final int ATTR_SET_55_INDEX_0 = 0;

    /**
     * Seventeen ids with no index constants.
     */
    public static final int[] ATTR_SET_56 = {16842804, 16843039, 16843087, 16843088, 2130968659, 2130969008,
            2130969010, 2130969057, 2130969187, 2130969216, 2130969387, 2130969388, 2130969596, 2130969803,
            2130969804, 2130969925, 2130969977};

    /**
     * Twenty-nine ids with no constants: seven small ids at positions 0 to 6, then twenty-two from
     * 2130968629 to 2130970054.
     */
    public static final int[] ATTR_SET_57 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
            2130968629, 2130968630, 2130968642, 2130968649, 2130968659, 2130968808, 2130968914, 2130969009,
            2130969192, 2130969207, 2130969216, 2130969241, 2130969314, 2130969660, 2130969661, 2130969690,
            2130969691, 2130969692, 2130969811, 2130969821, 2130970043, 2130970054};

    /**
     * Ten ids, each position named: the run 2130968961 to 2130968971 without 2130968966, so
     * positions 0 to 4 hold 2130968961 to 2130968965 and position 5 holds 2130968967.
     */
    public static final int[] ATTR_SET_58 = {2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968967,
            2130968968, 2130968969, 2130968970, 2130968971};
    public static final int ATTR_SET_58_INDEX_0 = 0;
    public static final int ATTR_SET_58_INDEX_1 = 1;
    public static final int ATTR_SET_58_INDEX_2 = 2;
    public static final int ATTR_SET_58_INDEX_3 = 3;
    public static final int ATTR_SET_58_INDEX_4 = 4;
    public static final int ATTR_SET_58_INDEX_5 = 5;
    public static final int ATTR_SET_58_INDEX_6 = 6;
    public static final int ATTR_SET_58_INDEX_7 = 7;
    public static final int ATTR_SET_58_INDEX_8 = 8;
    public static final int ATTR_SET_58_INDEX_9 = 9;

    /**
     * Eleven ids with no constants: the run 2130968949 to 2130968955 at positions 0 to 6, followed
     * by 2130969700, 2130969711, 2130969803 and 2130969804.
     */
    public static final int[] ATTR_SET_59 = {2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954,
            2130968955, 2130969700, 2130969711, 2130969803, 2130969804};

    /**
     * Eight ids; only positions 2 to 6 have constants, so 16843039 and 16843040 at positions 0 and
     * 1 and 2130969711 at position 7 go unnamed, and INDEX_5 reads 2130968960, the first entry
     * that differs from ATTR_SET_8.
     */
    public static final int[] ATTR_SET_60 = {16843039, 16843040, 16843840, 2130968659, 2130968685, 2130968960,
            2130969700, 2130969711};
    public static final int ATTR_SET_60_INDEX_2 = 2;
    public static final int ATTR_SET_60_INDEX_3 = 3;
    public static final int ATTR_SET_60_INDEX_4 = 4;
    public static final int ATTR_SET_60_INDEX_5 = 5;
    public static final int ATTR_SET_60_INDEX_6 = 6;

    /**
     * Forty-one ids with no index constants: six small ids at positions 0 to 5 and thirty-five
     * larger ones from 2130968757 to 2130970027.
     */
    public static final int[] ATTR_SET_61 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968757,
            2130969205, 2130969206, 2130969305, 2130969308, 2130969518, 2130969950, 2130969951, 2130969952,
            2130969957, 2130969958, 2130969959, 2130969963, 2130969964, 2130969965, 2130969966, 2130969967,
            2130969971, 2130969972, 2130969973, 2130969974, 2130970008, 2130970009, 2130970010, 2130970012,
            2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023,
            2130970025, 2130970027};

    /**
     * Three consecutive ids with no constants.
     */
    public static final int[] ATTR_SET_62 = {2130969746, 2130969747, 2130969748};

    /**
     * Ten ids with a constant for each position; 16843039 at position 0 also opens ATTR_SET_8 and
     * ATTR_SET_60.
     */
    public static final int[] ATTR_SET_63 = {16843039, 2130968612, 2130968632, 2130968656, 2130968659, 2130968660,
            2130969057, 2130969500, 2130969700, 2130969711};
    public static final int ATTR_SET_63_INDEX_0 = 0;
    public static final int ATTR_SET_63_INDEX_1 = 1;
    public static final int ATTR_SET_63_INDEX_2 = 2;
    public static final int ATTR_SET_63_INDEX_3 = 3;
    public static final int ATTR_SET_63_INDEX_4 = 4;
    public static final int ATTR_SET_63_INDEX_5 = 5;
    public static final int ATTR_SET_63_INDEX_6 = 6;
    public static final int ATTR_SET_63_INDEX_7 = 7;
    public static final int ATTR_SET_63_INDEX_8 = 8;
    public static final int ATTR_SET_63_INDEX_9 = 9;

    /**
     * One id, named by INDEX_0.
     */
    public static final int[] ATTR_SET_64 = {2130970067};
    public static final int ATTR_SET_64_INDEX_0 = 0;

    /**
     * One id and no constant; the same id is the last entry of ATTR_SET_37 and of ATTR_SET_40.
     */
    public static final int[] ATTR_SET_65 = {2130970044};

    /**
     * Three small ids, 16842754, 16842994 and 16843087, with no constants.
     */
    public static final int[] ATTR_SET_66 = {16842754, 16842994, 16843087};

    /**
     * Twenty-seven ids with a constant for every position, so each suffix equals its position; the
     * ids skip some values, for example position 12 holds 2130969843 right after 2130969840 at
     * position 11.
     */
    public static final int[] ATTR_SET_67 = {2130969827, 2130969829, 2130969831, 2130969832, 2130969833, 2130969834,
            2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969843, 2130969844,
            2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852,
            2130969856, 2130969857, 2130969859, 2130969861, 2130969862};
    public static final int ATTR_SET_67_INDEX_0 = 0;
    public static final int ATTR_SET_67_INDEX_1 = 1;
    public static final int ATTR_SET_67_INDEX_2 = 2;
    public static final int ATTR_SET_67_INDEX_3 = 3;
    public static final int ATTR_SET_67_INDEX_4 = 4;
    public static final int ATTR_SET_67_INDEX_5 = 5;
    public static final int ATTR_SET_67_INDEX_6 = 6;
    public static final int ATTR_SET_67_INDEX_7 = 7;
    public static final int ATTR_SET_67_INDEX_8 = 8;
    public static final int ATTR_SET_67_INDEX_9 = 9;
    public static final int ATTR_SET_67_INDEX_10 = 10;
    public static final int ATTR_SET_67_INDEX_11 = 11;
    public static final int ATTR_SET_67_INDEX_12 = 12;
    public static final int ATTR_SET_67_INDEX_13 = 13;
    public static final int ATTR_SET_67_INDEX_14 = 14;
    public static final int ATTR_SET_67_INDEX_15 = 15;
    public static final int ATTR_SET_67_INDEX_16 = 16;
    public static final int ATTR_SET_67_INDEX_17 = 17;
    public static final int ATTR_SET_67_INDEX_18 = 18;
    public static final int ATTR_SET_67_INDEX_19 = 19;
    public static final int ATTR_SET_67_INDEX_20 = 20;
    public static final int ATTR_SET_67_INDEX_21 = 21;
    public static final int ATTR_SET_67_INDEX_22 = 22;
    public static final int ATTR_SET_67_INDEX_23 = 23;
    public static final int ATTR_SET_67_INDEX_24 = 24;
    public static final int ATTR_SET_67_INDEX_25 = 25;
    public static final int ATTR_SET_67_INDEX_26 = 26;

    /**
     * One id, named by INDEX_0.
     */
    public static final int[] ATTR_SET_68 = {2130969933};
    public static final int ATTR_SET_68_INDEX_0 = 0;

    /**
     * Seventy-five ids, the largest array here: seven small ids at positions 0 to 6 and
     * sixty-eight from 2130968707 to 2130969820 at positions 7 to 74.
     */
    public static final int[] ATTR_SET_69 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
            2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714,
            2130968715, 2130968716, 2130968717, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976,
            2130968977, 2130968981, 2130968982, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
            2130969070, 2130969071, 2130969072, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
            2130969083, 2130969085, 2130969086, 2130969094, 2130969210, 2130969211, 2130969212, 2130969213,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969628, 2130969629, 2130969630,
            2130969631, 2130969632, 2130969641, 2130969642, 2130969643, 2130969650, 2130969651, 2130969652,
            2130969700, 2130969711, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786,
            2130969787, 2130969818, 2130969819, 2130969820};
    /**
     * Constants cover positions 0 to 62 and 65 to 74, each equal to its suffix; INDEX_7 reads
     * 2130968707 and INDEX_74 reads 2130969820.
     */
    public static final int ATTR_SET_69_INDEX_0 = 0;
    public static final int ATTR_SET_69_INDEX_1 = 1;
    public static final int ATTR_SET_69_INDEX_2 = 2;
    public static final int ATTR_SET_69_INDEX_3 = 3;
    public static final int ATTR_SET_69_INDEX_4 = 4;
    public static final int ATTR_SET_69_INDEX_5 = 5;
    public static final int ATTR_SET_69_INDEX_6 = 6;
    public static final int ATTR_SET_69_INDEX_7 = 7;
    public static final int ATTR_SET_69_INDEX_8 = 8;
    public static final int ATTR_SET_69_INDEX_9 = 9;
    public static final int ATTR_SET_69_INDEX_10 = 10;
    public static final int ATTR_SET_69_INDEX_11 = 11;
    public static final int ATTR_SET_69_INDEX_12 = 12;
    public static final int ATTR_SET_69_INDEX_13 = 13;
    public static final int ATTR_SET_69_INDEX_14 = 14;
    public static final int ATTR_SET_69_INDEX_15 = 15;
    public static final int ATTR_SET_69_INDEX_16 = 16;
    public static final int ATTR_SET_69_INDEX_17 = 17;
    public static final int ATTR_SET_69_INDEX_18 = 18;
    public static final int ATTR_SET_69_INDEX_19 = 19;
    public static final int ATTR_SET_69_INDEX_20 = 20;
    public static final int ATTR_SET_69_INDEX_21 = 21;
    public static final int ATTR_SET_69_INDEX_22 = 22;
    public static final int ATTR_SET_69_INDEX_23 = 23;
    public static final int ATTR_SET_69_INDEX_24 = 24;
    public static final int ATTR_SET_69_INDEX_25 = 25;
    public static final int ATTR_SET_69_INDEX_26 = 26;
    public static final int ATTR_SET_69_INDEX_27 = 27;
    public static final int ATTR_SET_69_INDEX_28 = 28;
    public static final int ATTR_SET_69_INDEX_29 = 29;
    public static final int ATTR_SET_69_INDEX_30 = 30;
    public static final int ATTR_SET_69_INDEX_31 = 31;
    public static final int ATTR_SET_69_INDEX_32 = 32;
    public static final int ATTR_SET_69_INDEX_33 = 33;
    public static final int ATTR_SET_69_INDEX_34 = 34;
    public static final int ATTR_SET_69_INDEX_35 = 35;
    public static final int ATTR_SET_69_INDEX_36 = 36;
    public static final int ATTR_SET_69_INDEX_37 = 37;
    public static final int ATTR_SET_69_INDEX_38 = 38;
    public static final int ATTR_SET_69_INDEX_39 = 39;
    public static final int ATTR_SET_69_INDEX_40 = 40;
    public static final int ATTR_SET_69_INDEX_41 = 41;
    public static final int ATTR_SET_69_INDEX_42 = 42;
    public static final int ATTR_SET_69_INDEX_43 = 43;
    public static final int ATTR_SET_69_INDEX_44 = 44;
    public static final int ATTR_SET_69_INDEX_45 = 45;
    public static final int ATTR_SET_69_INDEX_46 = 46;
    public static final int ATTR_SET_69_INDEX_47 = 47;
    public static final int ATTR_SET_69_INDEX_48 = 48;
    public static final int ATTR_SET_69_INDEX_49 = 49;
    public static final int ATTR_SET_69_INDEX_50 = 50;
    public static final int ATTR_SET_69_INDEX_51 = 51;
    public static final int ATTR_SET_69_INDEX_52 = 52;
    public static final int ATTR_SET_69_INDEX_53 = 53;
    public static final int ATTR_SET_69_INDEX_54 = 54;
    public static final int ATTR_SET_69_INDEX_55 = 55;
    public static final int ATTR_SET_69_INDEX_56 = 56;
    public static final int ATTR_SET_69_INDEX_57 = 57;
    public static final int ATTR_SET_69_INDEX_58 = 58;
    public static final int ATTR_SET_69_INDEX_59 = 59;
    public static final int ATTR_SET_69_INDEX_60 = 60;
    public static final int ATTR_SET_69_INDEX_61 = 61;
    public static final int ATTR_SET_69_INDEX_62 = 62;
    /**
     * Positions 63 and 64, holding 2130969700 and 2130969711, have no constants, so the names jump
     * from INDEX_62, reading 2130969652, to INDEX_65, reading 2130969781.
     */
    public static final int ATTR_SET_69_INDEX_65 = 65;
    public static final int ATTR_SET_69_INDEX_66 = 66;
    public static final int ATTR_SET_69_INDEX_67 = 67;
    public static final int ATTR_SET_69_INDEX_68 = 68;
    public static final int ATTR_SET_69_INDEX_69 = 69;
    public static final int ATTR_SET_69_INDEX_70 = 70;
    public static final int ATTR_SET_69_INDEX_71 = 71;
    public static final int ATTR_SET_69_INDEX_72 = 72;
    public static final int ATTR_SET_69_INDEX_73 = 73;
    public static final int ATTR_SET_69_INDEX_74 = 74;

    /**
     * Three ids, all named; 16842804 at position 0 is followed by 2130969074 and 2130969075.
     */
    public static final int[] ATTR_SET_70 = {16842804, 2130969074, 2130969075};
    public static final int ATTR_SET_70_INDEX_0 = 0;
    public static final int ATTR_SET_70_INDEX_1 = 1;
    public static final int ATTR_SET_70_INDEX_2 = 2;

    /**
     * Nine ids with no constants; 2130968659 is at position 7 here, one more id whose position
     * depends on the set that holds it.
     */
    public static final int[] ATTR_SET_71 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968659, 2130969728};
}
