/*
 * Provides SM4 encryption in ECB mode on top of the BouncyCastle SM4Engine, plus key generation
 * and a padding helper. encryptECB pads the data to a multiple of 16 bytes and then encrypts each
 * 16-byte block in place. decryptECB decrypts each block into a new array and then strips the
 * padding. Padding mode 1 selects type 7 and any other value selects type 5; both append n bytes
 * of value n. Padding errors are caught and logged, not thrown.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security;

import java.security.SecureRandom;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.log.EBGLogger;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

public class SM4Util {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SM4Util.class);

    /**
     * keySize is in bits, so 128 gives the 16-byte key SM4 takes; a size not divisible by 8 is
     * rounded down.
     */
    public static byte[] generateKey(int keySize) {
        byte[] key = new byte[keySize / 8];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(key);
        return key;
    }

    public static byte[] encryptECB(byte[] data, byte[] key) {
        return encryptECB(data, key, 1);
    }

    public static byte[] decryptECB(byte[] cipher, byte[] key) {
        return decryptECB(cipher, key, 1);
    }

    /**
     * The padded array is overwritten block by block and returned. If padding throws, the error is
     * logged and data stays as passed in.
     */
    public static byte[] encryptECB(byte[] data, byte[] key, int paddingMode) {
        BlockCipher engine = new SM4Engine();
        engine.init(true, new KeyParameter(key));
        if (paddingMode == 1) {
            try {
                data = padding(data, 1, 7);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        } else {
            try {
                data = padding(data, 1, 5);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }

        int length = data != null ? data.length : 0;

        // Steps through 16-byte blocks until length runs out; padding keeps the length a multiple
        // of 16.
        for(int j = 0; length > 0; j += 16) {
            engine.processBlock(data, j, data, j);
            length -= 16;
        }

        return data;
    }

    /**
     * cipher must be a whole number of 16-byte blocks. Output goes to tmp, so cipher is left
     * unchanged, and the method returns null if stripping the padding throws.
     */
    public static byte[] decryptECB(byte[] cipher, byte[] key, int paddingMode) throws DataLengthException, IllegalStateException {
        BlockCipher engine = new SM4Engine();
        engine.init(false, new KeyParameter(key));
        int length = cipher.length;
        byte[] tmp = new byte[cipher.length];

        for(int j = 0; length > 0; j += 16) {
            engine.processBlock(cipher, j, tmp, j);
            length -= 16;
        }

        byte[] plain = null;
        if (paddingMode == 1) {
            try {
                plain = padding(tmp, 0, 7);
            } catch (Exception e) {
                logger.info(e.getMessage());
            }
        } else {
            try {
                plain = padding(tmp, 0, 5);
            } catch (Exception e) {
                logger.info(e.getMessage());
            }
        }

        return plain;
    }

    /**
     * mode 1 adds padding of the given type and any other mode removes it; null input returns
     * null. Only types 5 and 7 pad, so any other type leaves ret null.
     */
    public static byte[] padding(byte[] input, int mode, int type) throws Exception {
        if (input == null) {
            return null;
        } else {
            byte[] ret = null;
            if (mode == 1) {
                byte[] plusbyte;
                switch(type) {
                    case 5:
                        if (input.length <= 0) {
                            throw new Exception(ResManager.loadKDString("数据异常。PKCS6Padding填充模式错误，字节参数为空。", "SM4Util_0", "ebg-receipt-banks-gdb-opb", new Object[0]));
                        }

                        try {
                            int length = input.length;
                            // leftLength ranges from 1 to 16, so input that is already a multiple
                            // of 16 gains a full extra block.
                            int leftLength = 16 - length % 16;
                            // Index n holds value n, so plusbyte[leftLength] equals leftLength.
                            plusbyte = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
                            byte[] arrayReturn;
                            if (leftLength > 0) {
                                arrayReturn = new byte[length + leftLength];

                                for(int i = 0; i < length + leftLength; ++i) {
                                    if (i < length) {
                                        arrayReturn[i] = input[i];
                                    } else {
                                        arrayReturn[i] = plusbyte[leftLength];
                                    }
                                }

                                ret = arrayReturn.clone();
                            } else {
                                ret = input.clone();
                            }
                            break;
                        } catch (Exception e) {
                            throw new Exception(ResManager.loadKDString("数据异常，PKCS5Padding填充模式错误，异常抛出。", "SM4Util_2", "ebg-receipt-banks-gdb-opb", new Object[0]), e);
                        }
                    case 7:
                        // Example: 20 bytes gives 16 - 4 = 12 and a 32-byte result whose last 12
                        // bytes are 12; 16 bytes gains a full block of sixteen 16s.
                        int length = 16 - input.length % 16;
                        ret = new byte[input.length + length];
                        System.arraycopy(input, 0, ret, 0, input.length);

                        for(int i = 0; i < length; ++i) {
                            ret[input.length + i] = (byte)length;
                        }
                }
            } else {
                // Removal reads the pad count from the last byte and drops that many bytes; a
                // 32-byte block ending in 12 yields its first 20 bytes.
                int p = input[input.length - 1];
                ret = new byte[input.length - p];
                System.arraycopy(input, 0, ret, 0, input.length - p);
            }

            return ret;
        }
    }
}
