/*
 * Stand-in for the bank, which is not here: an HTTP server on 127.0.0.1 (port from the setting bank.port,
 * else a free one) at /CGBClient/BankAction. It unwraps etKey with the bank's RSA key, decrypts msg with that
 * SM4 key, reads the text in the charset of its Content-Type, checks the customer number and the SM2-encrypted operator password, and answers trade 0095 with
 * the file <hostTrxId>.pdf of its folder. The answer is SM4-encrypted with a new key wrapped for the user's
 * RSA public key.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BankServer {
    private static final Provider BC = new BouncyCastleProvider();

    private final PrivateKey bankKey;
    private final PublicKey userKey;
    private final ECPrivateKeyParameters passwordKey;
    private final String cstNo;
    private final String password;
    private final Path folder;
    private final HttpServer server;

    public BankServer(PrivateKey bankKey, PublicKey userKey, ECPrivateKeyParameters passwordKey, String cstNo,
            String password, Path folder) throws IOException {
        this.bankKey = bankKey;
        this.userKey = userKey;
        this.passwordKey = passwordKey;
        this.cstNo = cstNo;
        this.password = password;
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("bank.port", 0)), 0);
        server.createContext("/CGBClient/BankAction", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static byte[] sm2Decrypt(ECPrivateKeyParameters key, byte[] cipherText) throws Exception {
        SM2Engine engine = new SM2Engine();
        engine.init(false, key);
        return engine.processBlock(cipherText, 0, cipherText.length);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Charset charset = Charset.forName(type.substring(type.indexOf("charset=") + 8));
            JSONObject envelope = JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] requestKey = crypt("RSA/ECB/PKCS1Padding", Cipher.DECRYPT_MODE, bankKey, Base64.getDecoder().decode(envelope.getString("etKey")));
            byte[] request = crypt("SM4/ECB/PKCS5Padding", Cipher.DECRYPT_MODE, new SecretKeySpec(requestKey, "SM4"), Hex.decodeHex(envelope.getString("msg")));
            byte[] answer = new JSONObject().fluentPut("Body", answer(JSONObject.parseObject(new String(request, charset))))
                    .toJSONString().getBytes(charset);
            byte[] replyKey = new byte[16];
            new SecureRandom().nextBytes(replyKey);
            reply = new JSONObject()
                    .fluentPut("msg", Hex.encodeHexString(crypt("SM4/ECB/PKCS5Padding", Cipher.ENCRYPT_MODE, new SecretKeySpec(replyKey, "SM4"), answer)))
                    .fluentPut("etKey", Base64.getEncoder().encodeToString(crypt("RSA/ECB/PKCS1Padding", Cipher.ENCRYPT_MODE, userKey, replyKey)))
                    .toJSONString();
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject answer(JSONObject request) throws IOException {
        JSONObject header = request.getJSONObject("Header");
        String hostTrxId = request.getJSONObject("Body").getString("hostTrxId");
        File file = new File(folder.toFile(), hostTrxId + ".pdf");
        JSONObject body = new JSONObject().fluentPut("bizRetCode", "000000").fluentPut("bizRetInfo", "交易成功");
        if (!cstNo.equals(header.getString("entCstNo")) || !password.equals(password(header.getString("password")))) {
            return body.fluentPut("bizRetCode", "E10001").fluentPut("bizRetInfo", "客户号或操作员密码错误");
        }
        if (!"0095".equals(header.getString("tradeCode"))) {
            return body.fluentPut("bizRetCode", "E10002").fluentPut("bizRetInfo", "不支持的交易：" + header.getString("tradeCode"));
        }
        if (!file.isFile()) {
            return body.fluentPut("bizRetCode", "E20001").fluentPut("bizRetInfo", "无此流水的回单：" + hostTrxId);
        }
        return body.fluentPut("fileData", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
    }

    /** The operator password: after a prefix of 20 characters the hex of SM2(two-digit length + password). */
    private String password(String signed) {
        try {
            String plain = new String(sm2Decrypt(passwordKey, Hex.decodeHex(signed.substring(20))), StandardCharsets.UTF_8);
            return plain.substring(2, 2 + Integer.parseInt(plain.substring(0, 2)));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] crypt(String transformation, int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation, BC);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
