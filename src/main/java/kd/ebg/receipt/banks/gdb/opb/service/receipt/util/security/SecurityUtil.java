/*
 * Builds the signed, encrypted parameters for requests to one bank channel and decrypts the bank's
 * responses, using keys loaded for the current request. buildSendParam signs the plain message
 * with the user's private key from a JKS store and encrypts the message under a fresh 128-bit SM4
 * key. It then wraps that SM4 key with the RSA public key of the platform certificate. getReceMsg
 * reverses this: it unwraps the response key with the same private key and decrypts the hex body.
 * Every key lookup reads the bank login, custom ID or bank version from the request context, so
 * these methods only work inside a request. signPwd separately length-prefixes an operator
 * password and encrypts it with a stored public key.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.repository.CertRepository;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SecurityUtil {
    /**
     * A single logger shared by all static methods; every message logs under this class.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SecurityUtil.class);

    static {
        // Cipher.getInstance(..., "BC") below needs the BouncyCastle provider
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * 将byte[]数组 信息转化为十六进制String
     * 参数：  要转换成字符串的数据
     * 返回：  返回转换完成后的字符串
     */
    public static String bytesToHexString(byte[] ba) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ba.length; i++) {
            // "%02X" emits two uppercase hex digits per byte, so a byte of -1 becomes "FF" and
            // {0x0A, 0x01} becomes "0A01". The result is always twice the array length, and a null
            // array throws at ba.length.
            s.append(String.format("%02X", ba[i]));
        }
        return s.toString();
    }

    /**
     * @description 操作员密码加密接口
     * @param pwd 操作员密码
     * @return 加密密文（已转换成Hex格式的）
     */
    public static String signPwd(String pwd) {
        // The key is loaded before the length check, so a missing key record fails even for an
        // oversized password.
        String publicKey = getUserPublicKey();
        int length = pwd.length();
        // The password gets a two-digit decimal length prefix: "abc" becomes "03abc", and a
        // 12-character password becomes "12" followed by the password. A password of 100
        // characters or more returns a fixed marker and is never encrypted.
        if(length < 10) {
            pwd = "0" + length + pwd;
        } else if (length < 100){
            pwd = length + pwd;
        } else{
            return "888";
        }

        try {
            // The stored key text is hex-decoded to bytes for SM2Util.encrypt. The cipher bytes
            // are hex-encoded and placed after a constant prefix, and pwd.getBytes() uses the
            // platform default charset.
            return "====================" + bytesToHexString(SM2Util.encrypt(Hex.decode(publicKey), pwd.getBytes()));
        } catch (Exception ex) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("操作员密码加密失败。",
                    "SecurityUtil_0", "ebg-receipt-banks-gdb-opb", new Object[0]) , ex);
        }
    }
    /**
     * @description 生成加密后报文
     * 签名：用用户私钥对报文摘要签名，再进行BASE64编码，得到signature；
     * 加密：1.生成128位SM4随机密钥；
     *       2.用随机密钥对请求报文进行加密，记为msg；
     *       3.用银行公钥证书对随机密钥进行RSA加密，得到加密后的密钥etKey。
     */
    public static Map<String, String> buildSendParam(String originalMsg, boolean needSign, String encoding) {

        // Filled with exactly three entries, "signature", "msg" and "etKey", which the caller
        // sends together.
        Map<String, String> result = new HashMap<>(16);
        try {
            String oriReqStr = originalMsg;
            logger.info("请求报文原文：\n" + oriReqStr);

            String entSignature = "";
            //1.根据HASH算法生成摘要
            byte[] signDigest = RSAUtils.sha1X16(oriReqStr + entSignature, encoding);
            //2.用用户私钥(JKS格式)对摘要签名并进行BASE64编码
            String signature = new String(Base64.encodeBase64(RSAUtils.signBySoft(getUserPrivateKey(), signDigest)));
            // The signature is Base64 text over the SHA digest, produced with the same private key
            // that getReceMsg later uses for decryption.
            logger.info("金蝶签名结果：\n" + signature);
            //3.用SM4随机密钥加密 报文原文
            byte[] sm4keyByte = SM4Util.generateKey(128);
            // Each call generates a new SM4 key, and the same key must go to both the ECB
            // encryption here and the RSA wrap below. Otherwise the receiver could not decrypt
            // msg.
            String msg = Hex.encode(SM4Util.encryptECB(oriReqStr.getBytes(encoding), sm4keyByte));
            logger.info("请求报文加密结果：\n" + msg);
            //4.用银行公钥证书RSA加密 SM4随机密钥
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            // The key is wrapped with the platform certificate's public key, so only the matching
            // private key can recover the SM4 key.
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            // The wrapped key is Base64-encoded and then turned into text in the caller's
            // encoding.
            String etKey = new String(Base64.encodeBase64(cipher.doFinal(sm4keyByte)), encoding);

            result.put("signature", signature);
            result.put("msg", msg);
            result.put("etKey", etKey);
            return result;
        } catch (Exception e) {
            // Any failure in digesting, signing, SM4 or RSA ends here and is rethrown as one
            // service exception with the original cause.
            logger.info("加密或签名失败：", e.getMessage());
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("加密或签名失败:",
                    "SecurityUtil_1", "ebg-receipt-banks-gdb-opb", new Object[0])  , e);
        }
    }

    /**
     * @description 对返回的响应报文进行解密
     *       1.以报文密钥密文(etKey)为已BASE64编码的密文数据，密钥为用户私钥，按
     *         “RSA/ECB/PKCS1Padding” 方式还原出会话密钥，即SM4随机密钥；
     *       2.用会话密钥解密Hex编码的报文数据，得到明文的报文原文。
     */
    public static String getReceMsg(String resp, String encryptKey, String encoding) {

        // The order mirrors buildSendParam in reverse: the Base64 etKey is RSA-unwrapped first,
        // and the recovered SM4 key then decrypts the hex body.
        try {
            //5.用用户私钥RSA解密 SM4随机密钥
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, getUserPrivateKey());
            byte[] sm4keyByte = cipher.doFinal(Base64.decodeBase64(encryptKey.getBytes(encoding)));
            //6.用SM4密钥解密收到报文
            String respStr = new String(SM4Util.decryptECB(Hex.decode(resp), sm4keyByte), encoding);
            logger.info("响应报文：\n"+respStr);

            return respStr;
        } catch (Exception e) {
            logger.info("解密失败：", e.getMessage());
            // The low-level message is added to the text and the cause is kept.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("解密失败：%s。",
                   "SecurityUtil_9", "ebg-receipt-banks-gdb-opb", new Object[0]), e.getMessage()) , e);
        }
    }

    /**
     * 获取用户公钥证书
     */
    public static String getUserPublicKey() {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        // Looks up the record stored under "public_key" for the current bank login and custom ID.
        // The stored content is split into bytes and a cipher version, then DES-decrypted using
        // the record's custom ID and cert ID.
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(RequestContextUtils.getRequestContext().getBankLoginID(), "public_key", RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取银行公钥文件失败，请先配置银行公钥。",
                    "SecurityUtil_3", "ebg-receipt-banks-gdb-opb", new Object[0]));
        }
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        // The decrypted bytes become a string, which signPwd then hex-decodes.
        return getKey(fileContent);
    }

    /**
     * 获取用户私钥证书(JKS格式)
     */
    public static PrivateKey getUserPrivateKey() {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        // Same lookup and decryption as getUserPublicKey, but with config ID "private_key", and
        // the result is read as a JKS store.
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(RequestContextUtils.getRequestContext().getBankLoginID(), "private_key", RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取用户私钥证书失败，请先配置用户私钥证书。",
                    "SecurityUtil_4", "ebg-receipt-banks-gdb-opb", new Object[0]));
        }
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        InputStream keyStream = null;
        try {
            KeyStore ks = KeyStore.getInstance("JKS");//JKS代表java密钥库。Java Key Store
            keyStream = new ByteArrayInputStream(fileContent);
            // The record's password opens both the store and the key entry inside it.
            ks.load(keyStream, certInfo.getCertPassword().toCharArray());
            // Only the first alias is used, so a store holding several keys always yields the
            // first one.
            PrivateKey privateKey = (PrivateKey) ks.getKey(getAlias(ks.aliases()), certInfo.getCertPassword().toCharArray());
            return privateKey;
        } catch (Exception ex) {
            // Any load or key failure, including a wrong password, becomes this exception without
            // the original cause.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取用户私钥证书失败，请确认用户私钥证书是否正确。",
                    "SecurityUtil_5", "ebg-receipt-banks-gdb-opb", new Object[0]));
        } finally {
            // A close failure is ignored because the stream only wraps an in-memory array.
            try {
                if (keyStream != null) {
                    keyStream.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public static PublicKey getPublicKey() {
        CertRepository certRepository = SpringContextUtil.getBean(CertRepository.class);
        // Unlike the user keys, the platform certificate is found by bank version and not by login
        // or custom ID.
        CertInfo certInfo = certRepository.findPlateFormCertByBankVersionIDAndBankConfigID(RequestContextUtils.getRequestContext().getBankVersionID(), "plateForm_public_certInfo");
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取银行公钥证书失败，联系银企云管理员配置银行公钥证书。",
                    "SecurityUtil_6", "ebg-receipt-banks-gdb-opb", new Object[0]));
        }
        return getPublicKey(certInfo.getFileContent(), certInfo.getCustomID(), certInfo.getCertID());
    }
    /**
     * Decrypts the stored certificate content and parses it as X.509. The inner service exception
     * is caught again by the outer catch, so its message gets wrapped a second time.
     */
    public static PublicKey getPublicKey(String data, String customID, String certID) {
        try {
            CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(data);
            byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), customID, cipherInfo.getCipherVersion(), certID);

            InputStream keyStream = null;
            try {
                keyStream = new ByteArrayInputStream(fileContent);
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(keyStream);
                return cert.getPublicKey();
            } catch (Exception ex) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取银行公钥证书失败，请确认银行公钥证书是否正确。",
                        "SecurityUtil_7", "ebg-receipt-banks-gdb-opb", new Object[0]));
            } finally {
                if (keyStream != null)
                    keyStream.close();
            }

        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("获取publicKey失败%s。",
                            "SecurityUtil_10", "ebg-receipt-banks-gdb-opb", new Object[0]), e.getMessage()) , e);
        }
    }

    /**
     * byte[] 转换为string
     */
    public static String getKey(byte[] fileContent) {
        // Delegates the conversion to StringUtils.byteToString.
        return StringUtils.byteToString(fileContent);
    }

    /**
     * 获取证书别名alias
     */
    public static String getAlias(Enumeration<String> aliases) {
        // Takes only the first alias and returns null when the store has no aliases.
        if (aliases.hasMoreElements()) {
            return aliases.nextElement();
        }
        return null;
    }


}
