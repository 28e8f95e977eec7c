/*
 * Helpers for the RSA signing path, each working on the bytes it is given.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

import org.apache.commons.codec.digest.DigestUtils;

public class RSAUtils {
    /**
     * 报文的SHA-1摘要，以其十六进制字符串的字节返回
     */
    public static byte[] sha1X16(String text, String encoding) throws UnsupportedEncodingException {
        // Returns the 40-character lowercase hex SHA-1 text, encoded in the given charset, and not
        // the 20 raw digest bytes; in UTF-8 or GBK that text is 40 bytes long.
        return DigestUtils.sha1Hex(text.getBytes(encoding)).getBytes(encoding);
    }

    /**
     * 用私钥做SHA1withRSA签名
     */
    public static byte[] signBySoft(PrivateKey key, byte[] data) throws GeneralSecurityException {
        // SHA1withRSA hashes the data itself, so a digest passed in as data is hashed again before
        // signing.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }
}
