/*
 * Unit tests of the security and naming rules: file-name numbering for repeated ids, SM4 round
 * trips in two padding modes, strict hex decoding, and password encryption under an SM2 key read
 * from the host's certificate store. The password test first registers a certificate repository
 * and sets the request context, because signPwd finds the key through the login and custom ids in
 * that context.
 */
package kd.ebg.receipt.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.fetch.BankReceiptFetchImpl;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security.Hex;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security.SM4Util;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security.SecurityUtil;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.jupiter.api.Test;
import standin.BankServer;
import standin.HostStart;

class SecurityRulesTest {

    @Test
    void packFileNameNumbersEachRepeatOfAnId() {
        // The counts map carries state between calls. The first name for an id has no suffix, and
        // each repeat takes the next four-digit number: X, X_0001, X_0002. A new id Y starts again
        // with no suffix.
        BankReceiptFetchImpl fetch = new BankReceiptFetchImpl();
        Map<String, Integer> counts = new HashMap<>();
        assertEquals("A_D_X.pdf", fetch.packFileName("A", "D", "X", counts));
        assertEquals("A_D_X_0001.pdf", fetch.packFileName("A", "D", "X", counts));
        assertEquals("A_D_X_0002.pdf", fetch.packFileName("A", "D", "X", counts));
        assertEquals("A_D_Y.pdf", fetch.packFileName("A", "D", "Y", counts));
    }

    @Test
    void sm4RoundTripsInBothPaddingModes() {
        // A 128-bit key is 16 bytes, which is the SM4 key size.
        byte[] key = SM4Util.generateKey(128);
        byte[] data = "回单报文 receipt".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(data, SM4Util.decryptECB(SM4Util.encryptECB(data, key), key));
        // Lengths of 5, 10 and 16 bytes cover input shorter than one 16-byte SM4 block and input
        // of exactly one block.
        for (String text : new String[] {"01234", "0123456789", "0123456789abcdef"}) {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            // The padding mode 5 must be given the same value for both encryption and decryption.
            assertArrayEquals(plain, SM4Util.decryptECB(SM4Util.encryptECB(plain, key, 5), key, 5), text);
        }
    }

    @Test
    void hexDecodeRefusesAnOddLengthAndABadDigit() throws KeyException {
        // Case does not matter: "ab0F" decodes to 0xAB, 0x0F. Odd length or a non-hex digit throws
        // KeyException.
        assertArrayEquals(new byte[] {(byte) 0xAB, 0x0f}, Hex.decode("ab0F"));
        assertThrows(KeyException.class, () -> Hex.decode("ABC"));
        assertThrows(KeyException.class, () -> Hex.decode("0G"));
    }

    @Test
    void signPwdEncryptsTheLengthPrefixedPasswordForTheSm2PrivateKey() throws Exception {
        AsymmetricCipherKeyPair keys = HostStart.sm2Keys();
        // The public key is the uncompressed point 04|X|Y as hex text, stored Base64-encoded like
        // a certificate file.
        String publicHex = Hex.encode(((ECPublicKeyParameters) keys.getPublic()).getQ().getEncoded(false));
        UserCertRepository certs = new UserCertRepository();
        // The certificate is saved under bankConfigID public_key and is tied to the same login and
        // custom ids that the request context sets below.
        certs.save(CertInfo.builder().bankLoginID("login").bankConfigID("public_key").customID("custom")
                .fileContent(Base64.getEncoder().encodeToString(publicHex.getBytes(StandardCharsets.UTF_8))).build());
        // Registering the repository lets SecurityUtil find it through SpringContextUtil.
        SpringContextUtil.register(certs);
        RequestContextUtils.setRequestContext(RequestContextUtils.RequestContext.builder().bankLoginID("login").customID("custom").build());

        for (String password : new String[] {"pd123456", "password1234"}) {
            String signed = SecurityUtil.signPwd(password);
            // The result is 20 '=' characters followed by the hex ciphertext, which is why the
            // decryption starts at index 20.
            assertTrue(signed.startsWith("===================="));
            byte[] plain = BankServer.sm2Decrypt((ECPrivateKeyParameters) keys.getPrivate(), Hex.decode(signed.substring(20)));
            // The plaintext is the length as two digits followed by the password: "pd123456"
            // becomes "08pd123456", and "password1234" becomes "12password1234".
            assertEquals(String.format("%02d", password.length()) + password, new String(plain, StandardCharsets.UTF_8));
        }
        // A 100-character password, whose length needs three digits, gives "888" instead of a
        // ciphertext.
        assertEquals("888", SecurityUtil.signPwd("x".repeat(100)));
    }
}
