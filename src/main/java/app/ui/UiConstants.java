/*
 * Shared integer constants in one interface, so any class that implements it or imports it
 * statically uses them by bare name; every field is implicitly public, static and final. Values
 * fall into families by prefix: OP_ numbers, single-bit FLAG_ values, API_ levels, VERSION_
 * numbers, TYPE_CODE_, KIND_, MODE_ and boxed ELEMENT_ values. Several names in different families
 * share a value, so a value alone cannot tell which name produced it.
 */
package app.ui;

public interface UiConstants {
    /**
     * Each VERSION_ value from 46 to 62 holds its suffix as a plain number, so VERSION_62 is 0x3e,
     * which is 62.
     */
    int VERSION_62 = 0x0000003e;
    /**
     * Each OP_ value equals its suffix in decimal; for example, 0x59 is 89. The suffixes skip some
     * numbers, such as 19, 20, 26 to 45, 59 to 78 and 196.
     */
    int OP_89 = 0x00000059;
    int OP_141 = 0x0000008d;
    int OP_193 = 0x000000c1;
    /**
     * ANDing with VERSION_MASK keeps only the upper 16 bits; VERSION_45_3 & VERSION_MASK gives
     * 0x00030000.
     */
    int VERSION_MASK = 0xffff0000;
    int OP_90 = 0x0000005a;
    int OP_142 = 0x0000008e;
    int OP_194 = 0x000000c2;
    /**
     * FLAG_ values are single bits named by their decimal value, so they combine with | and are
     * tested with &; FLAG_1 | FLAG_8 gives 9, and 9 & FLAG_8 is nonzero.
     */
    int FLAG_1 = 0x00000001;
    int OP_91 = 0x0000005b;
    int OP_143 = 0x0000008f;
    int OP_195 = 0x000000c3;
    int FLAG_2 = 0x00000002;
    int OP_92 = 0x0000005c;
    int OP_144 = 0x00000090;
    int OP_197 = 0x000000c5;
    int FLAG_4 = 0x00000004;
    int OP_93 = 0x0000005d;
    int OP_145 = 0x00000091;
    int OP_198 = 0x000000c6;
    int FLAG_8 = 0x00000008;
    int OP_0 = 0x00000000;
    int OP_94 = 0x0000005e;
    int OP_146 = 0x00000092;
    int OP_199 = 0x000000c7;
    int FLAG_16 = 0x00000010;
    /**
     * OP_1 shares its value with FLAG_1, KIND_1 and MODE_1, and likewise OP_4 matches FLAG_4,
     * TYPE_CODE_4, KIND_4 and MODE_4, so equal values from different families cannot be told apart
     * at run time.
     */
    int OP_1 = 0x00000001;
    int OP_95 = 0x0000005f;
    int OP_147 = 0x00000093;
    int FLAG_32 = 0x00000020;
    int OP_2 = 0x00000002;
    int OP_96 = 0x00000060;
    int OP_148 = 0x00000094;
    /**
     * FLAG_32_SECOND, _THIRD and _FOURTH repeat FLAG_32 exactly. The _SECOND and _THIRD variants
     * of FLAG_64, FLAG_128 and FLAG_32768 repeat theirs in the same way, so a test against one
     * matches the others too.
     */
    int FLAG_32_SECOND = 0x00000020;
    int OP_3 = 0x00000003;
    int OP_97 = 0x00000061;
    int OP_149 = 0x00000095;
    int FLAG_32_THIRD = 0x00000020;
    int OP_4 = 0x00000004;
    int OP_98 = 0x00000062;
    int OP_150 = 0x00000096;
    int FLAG_32_FOURTH = 0x00000020;
    int OP_5 = 0x00000005;
    int OP_99 = 0x00000063;
    int OP_151 = 0x00000097;
    int FLAG_64 = 0x00000040;
    int OP_6 = 0x00000006;
    int OP_100 = 0x00000064;
    int OP_152 = 0x00000098;
    int FLAG_64_SECOND = 0x00000040;
    int OP_7 = 0x00000007;
    int OP_101 = 0x00000065;
    int OP_153 = 0x00000099;
    int FLAG_64_THIRD = 0x00000040;
    int OP_8 = 0x00000008;
    int OP_102 = 0x00000066;
    int OP_154 = 0x0000009a;
    int FLAG_128 = 0x00000080;
    int OP_9 = 0x00000009;
    int OP_103 = 0x00000067;
    int OP_155 = 0x0000009b;
    int FLAG_128_SECOND = 0x00000080;
    int OP_10 = 0x0000000a;
    int OP_104 = 0x00000068;
    int OP_156 = 0x0000009c;
    int FLAG_256 = 0x00000100;
    int OP_11 = 0x0000000b;
    int OP_105 = 0x00000069;
    int OP_157 = 0x0000009d;
    int FLAG_512 = 0x00000200;
    int OP_12 = 0x0000000c;
    int OP_106 = 0x0000006a;
    int OP_158 = 0x0000009e;
    int FLAG_1024 = 0x00000400;
    int OP_13 = 0x0000000d;
    int OP_107 = 0x0000006b;
    int OP_159 = 0x0000009f;
    int FLAG_2048 = 0x00000800;
    int OP_14 = 0x0000000e;
    int OP_108 = 0x0000006c;
    int OP_160 = 0x000000a0;
    int FLAG_4096 = 0x00001000;
    int OP_15 = 0x0000000f;
    int OP_109 = 0x0000006d;
    int OP_161 = 0x000000a1;
    int FLAG_8192 = 0x00002000;
    int OP_16 = 0x00000010;
    int OP_110 = 0x0000006e;
    int OP_162 = 0x000000a2;
    int FLAG_16384 = 0x00004000;
    int OP_17 = 0x00000011;
    int OP_111 = 0x0000006f;
    int OP_163 = 0x000000a3;
    int FLAG_32768 = 0x00008000;
    int OP_18 = 0x00000012;
    int OP_112 = 0x00000070;
    int OP_164 = 0x000000a4;
    int FLAG_32768_SECOND = 0x00008000;
    int OP_21 = 0x00000015;
    int OP_113 = 0x00000071;
    int OP_165 = 0x000000a5;
    int FLAG_65536 = 0x00010000;
    int OP_22 = 0x00000016;
    int OP_114 = 0x00000072;
    int OP_166 = 0x000000a6;
    /**
     * API_4 through API_9 put the level in the upper 16 bits; API_4 is 4 << 16, which is 0x40000.
     * These are six of the seven levels the DelegateBase constructor accepts.
     */
    int API_4 = 0x00040000;
    int FLAG_131072 = 0x00020000;
    int OP_23 = 0x00000017;
    int OP_115 = 0x00000073;
    int OP_167 = 0x000000a7;
    int API_5 = 0x00050000;
    /**
     * TYPE_CODE_ values run from 4 to 11 and each equals its suffix.
     */
    int TYPE_CODE_4 = 0x00000004;
    int OP_24 = 0x00000018;
    int OP_116 = 0x00000074;
    int OP_168 = 0x000000a8;
    int API_6 = 0x00060000;
    int TYPE_CODE_5 = 0x00000005;
    int OP_25 = 0x00000019;
    int OP_117 = 0x00000075;
    int OP_169 = 0x000000a9;
    int API_7 = 0x00070000;
    int TYPE_CODE_6 = 0x00000006;
    int OP_46 = 0x0000002e;
    int OP_118 = 0x00000076;
    int OP_170 = 0x000000aa;
    int API_8 = 0x00080000;
    int TYPE_CODE_7 = 0x00000007;
    int OP_47 = 0x0000002f;
    int OP_119 = 0x00000077;
    int OP_171 = 0x000000ab;
    int API_9 = 0x00090000;
    int TYPE_CODE_8 = 0x00000008;
    int OP_48 = 0x00000030;
    int OP_120 = 0x00000078;
    int OP_172 = 0x000000ac;
    /**
     * The seventh level DelegateBase accepts is 0x10a << 16; passing it makes that constructor
     * call ApiGuard.checkExperimental. Referring to it draws a deprecation warning.
     */
    @Deprecated
    int API_EXPERIMENTAL = 0x010a0000;
    int TYPE_CODE_9 = 0x00000009;
    int OP_49 = 0x00000031;
    int OP_121 = 0x00000079;
    int OP_173 = 0x000000ad;
    /**
     * EXTENDED_FLAG and EXTENDED_MASK are both 0x100, the same bit as FLAG_256, so masking with
     * EXTENDED_MASK isolates exactly the bit EXTENDED_FLAG sets.
     */
    int EXTENDED_FLAG = 0x00000100;
    int TYPE_CODE_10 = 0x0000000a;
    int OP_50 = 0x00000032;
    int OP_122 = 0x0000007a;
    int OP_174 = 0x000000ae;
    int EXTENDED_MASK = 0x00000100;
    int TYPE_CODE_11 = 0x0000000b;
    int OP_51 = 0x00000033;
    int OP_123 = 0x0000007b;
    int OP_175 = 0x000000af;
    /**
     * Holds 3 in the upper 16 bits and 45 (0x2d) in the lower 16. The other VERSION_ values use
     * only the lower half.
     */
    int VERSION_45_3 = 0x0003002d;
    /**
     * KIND_1 to KIND_9 equal their suffixes, one to nine.
     */
    int KIND_1 = 0x00000001;
    int OP_52 = 0x00000034;
    int OP_124 = 0x0000007c;
    int OP_176 = 0x000000b0;
    int VERSION_46 = 0x0000002e;
    int KIND_2 = 0x00000002;
    int OP_53 = 0x00000035;
    int OP_125 = 0x0000007d;
    int OP_177 = 0x000000b1;
    int VERSION_47 = 0x0000002f;
    int KIND_3 = 0x00000003;
    int OP_54 = 0x00000036;
    int OP_126 = 0x0000007e;
    int OP_178 = 0x000000b2;
    int VERSION_48 = 0x00000030;
    int KIND_4 = 0x00000004;
    int OP_55 = 0x00000037;
    int OP_127 = 0x0000007f;
    int OP_179 = 0x000000b3;
    int VERSION_49 = 0x00000031;
    int KIND_5 = 0x00000005;
    int OP_56 = 0x00000038;
    int OP_128 = 0x00000080;
    int OP_180 = 0x000000b4;
    int VERSION_50 = 0x00000032;
    int KIND_6 = 0x00000006;
    int OP_57 = 0x00000039;
    int OP_129 = 0x00000081;
    int OP_181 = 0x000000b5;
    int VERSION_51 = 0x00000033;
    int KIND_7 = 0x00000007;
    int OP_58 = 0x0000003a;
    int OP_130 = 0x00000082;
    int OP_182 = 0x000000b6;
    int VERSION_52 = 0x00000034;
    int KIND_8 = 0x00000008;
    int OP_79 = 0x0000004f;
    int OP_131 = 0x00000083;
    int OP_183 = 0x000000b7;
    int VERSION_53 = 0x00000035;
    int KIND_9 = 0x00000009;
    int OP_80 = 0x00000050;
    int OP_132 = 0x00000084;
    int OP_184 = 0x000000b8;
    int VERSION_54 = 0x00000036;
    /**
     * All 32 bits set, which as an int is -1; MODE_0 to MODE_4 follow as 0 to 4.
     */
    int MODE_MINUS_1 = 0xffffffff;
    int OP_81 = 0x00000051;
    int OP_133 = 0x00000085;
    int OP_185 = 0x000000b9;
    int VERSION_55 = 0x00000037;
    int MODE_0 = 0x00000000;
    int OP_82 = 0x00000052;
    int OP_134 = 0x00000086;
    int OP_186 = 0x000000ba;
    int VERSION_56 = 0x00000038;
    int MODE_1 = 0x00000001;
    int OP_83 = 0x00000053;
    int OP_135 = 0x00000087;
    int OP_187 = 0x000000bb;
    int VERSION_57 = 0x00000039;
    int MODE_2 = 0x00000002;
    int OP_84 = 0x00000054;
    int OP_136 = 0x00000088;
    int OP_188 = 0x000000bc;
    int VERSION_58 = 0x0000003a;
    int MODE_3 = 0x00000003;
    int OP_85 = 0x00000055;
    int OP_137 = 0x00000089;
    int OP_189 = 0x000000bd;
    int VERSION_59 = 0x0000003b;
    int MODE_4 = 0x00000004;
    int OP_86 = 0x00000056;
    int OP_138 = 0x0000008a;
    int OP_190 = 0x000000be;
    int VERSION_60 = 0x0000003c;
    int OP_87 = 0x00000057;
    int OP_139 = 0x0000008b;
    int OP_191 = 0x000000bf;
    int VERSION_61 = 0x0000003d;
    int OP_88 = 0x00000058;
    int OP_140 = 0x0000008c;
    int OP_192 = 0x000000c0;
    /**
     * These are boxed Integer objects rather than int, so they are not compile-time constants and
     * are not inlined into callers. Autoboxing values this small returns cached instances, so
     * ELEMENT_0 == Integer.valueOf(0) holds.
     */
    Integer ELEMENT_0 = 0;
    Integer ELEMENT_1 = 1;
    Integer ELEMENT_2 = 2;
    Integer ELEMENT_3 = 3;
    Integer ELEMENT_4 = 4;
    Integer ELEMENT_5 = 5;
    Integer ELEMENT_6 = 6;

}
