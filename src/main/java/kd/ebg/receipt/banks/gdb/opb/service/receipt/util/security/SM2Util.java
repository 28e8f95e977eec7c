/*
 * SM2 public-key encryption on the named Bouncy Castle curve sm2p256v1. Each call decodes the key
 * into a curve point and builds its own engine with a fresh SecureRandom, so calls share no state.
 * The ciphertext comes back in SM2Engine's default C1C2C3 layout.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security;

import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

public class SM2Util {
    /**
     * SM2公钥加密
     * 参数：公钥（非压缩点 04|X|Y）、明文
     */
    public static byte[] encrypt(byte[] publicKey, byte[] data) throws InvalidCipherTextException {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        // decodePoint throws IllegalArgumentException for bytes that do not encode a point on this
        // curve, so a malformed key fails here and not during encryption.
        ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(publicKey), new ECDomainParameters(curve));
        SM2Engine engine = new SM2Engine();
        // Because of the fresh randomness, the same plaintext gives a different ciphertext on each
        // call, so ciphertexts cannot be compared to check equality.
        engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
        return engine.processBlock(data, 0, data.length);
    }
}
