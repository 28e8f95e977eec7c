/*
 * Converts between byte arrays and hexadecimal text. encode emits uppercase digits, two per byte,
 * while decode accepts upper- or lowercase digits and rejects odd-length or non-hex input with a
 * KeyException.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security;

import java.security.KeyException;

import kd.bos.dataentity.resource.ResManager;

public class Hex {
    private static char[] hex = "0123456789ABCDEF".toCharArray();

    public static String encode(byte[] raw) {
        return encode(raw, 0, raw.length);
    }

    /**
     * Encodes len bytes starting at pos; pos + len must stay within raw. Example: byte 0xAB masks
     * to 171, its high nibble 10 gives A and its low nibble 11 gives B, producing AB.
     */
    public static String encode(byte[] raw, int pos, int len) {
        char[] hexCh = new char[len * 2];

        for(int i = pos, j = 0; i < len + pos; ++i) {
            hexCh[j++] = hex[(raw[i] & 255) >> 4];
            hexCh[j++] = hex[raw[i] & 15];
        }

        return new String(hexCh);
    }

    /**
     * Null or empty input returns null rather than an empty array.
     */
    public static byte[] decode(String hex) throws KeyException {
        if (hex != null && !"".equals(hex)) {
            // Each byte needs exactly two digits, so an odd length cannot be split into pairs.
            if (hex.length() % 2 != 0) {
                throw new KeyException(ResManager.loadKDString("字符串长度不正确，请检查字符串是否正确输入。", "Hex_0", "ebg-receipt-banks-gdb-opb", new Object[0]));
            } else {
                int ascLen = hex.length() / 2;
                char[] hexCh = hex.toCharArray();
                byte[] asc = new byte[ascLen];

                // The first digit of each pair becomes the high nibble and the second is ORed in
                // as the low nibble; for 1f that is 1 << 4 = 16, then 16 | 15 = 31.
                for(int i = 0; i < ascLen; ++i) {
                    if (hexCh[2 * i] >= '0' && hexCh[2 * i] <= '9') {
                        asc[i] = (byte)(hexCh[2 * i] - '0' << 4);
                    } else if (hexCh[2 * i] >= 'A' && hexCh[2 * i] <= 'F') {
                        asc[i] = (byte)(hexCh[2 * i] - 'A' + 10 << 4);
                    } else {
                        if (hexCh[2 * i] < 'a' || hexCh[2 * i] > 'f') {
                            throw new KeyException(ResManager.loadKDString("请检查字符串是否正确输入。", "Hex_1", "ebg-receipt-banks-gdb-opb", new Object[0]));
                        }

                        asc[i] = (byte)(hexCh[2 * i] - 'a' + 10 << 4);
                    }

                    if (hexCh[2 * i + 1] >= '0' && hexCh[2 * i + 1] <= '9') {
                        asc[i] |= hexCh[2 * i + 1] - '0';
                    } else if (hexCh[2 * i + 1] >= 'A' && hexCh[2 * i + 1] <= 'F') {
                        asc[i] |= hexCh[2 * i + 1] - 'A' + 10;
                    } else {
                        if (hexCh[2 * i + 1] < 'a' || hexCh[2 * i + 1] > 'f') {
                            throw new KeyException(ResManager.loadKDString("请检查字符串是否正确输入。", "Hex_1", "ebg-receipt-banks-gdb-opb", new Object[0]));
                        }

                        asc[i] |= hexCh[2 * i + 1] - 'a' + 10;
                    }
                }

                return asc;
            }
        } else {
            return null;
        }
    }
}
