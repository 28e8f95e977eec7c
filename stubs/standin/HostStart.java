/*
 * The start: plays the host platform's part (a stand-in, not rebuilt). It makes the keys and certificates,
 * starts the bank's stand-in, registers the plug-in from GdbOpbMetaDataImpl, sets a bank login and stores the
 * day's transactions from its arguments, then runs a PROCESSING task and a DOWNLOADING task through the
 * service that matches each, and prints what they return.
 * Arguments: <receipts folder> <account> <day yyyy-MM-dd> <hostTrxId>...
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.gdb.opb.GdbOpbMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.repository.CertRepository;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class HostStart {
    public static final String BANK_LOGIN_ID = "login-1";
    public static final String CUSTOM_ID = "custom-1";
    public static final String CURRENCY = "CNY";
    public static final String CST_NO = "100012345";
    public static final String OP_PD = "pd123456";

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("arguments: <receipts folder> <account> <day yyyy-MM-dd> <hostTrxId>...");
            System.exit(2);
        }
        GdbOpbMetaDataImpl meta = register();
        BankServer bank = start(meta, Paths.get(args[0]));
        try {
            String accNo = args[1];
            LocalDate day = LocalDate.parse(args[2]);
            storeTransactions(meta, accNo, day, Arrays.copyOfRange(args, 3, args.length));
            String folder = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), accNo, LocalDateUtil.formatDate(day));
            List<DownloadListDetail> fetched = runTask(meta, 1, TaskStatus.PROCESSING, accNo, day).getData();
            for (DownloadListDetail row : fetched) {
                File file = new File(folder, row.getFileName());
                System.out.println("PROCESSING row " + row + "\n  file " + file + " (" + file.length() + " bytes)");
            }
            storeRows(1, fetched);
            runTask(meta, 1, TaskStatus.DOWNLOADING, accNo, day).getData().forEach(row -> System.out.println("DOWNLOADING row " + row));
        } finally {
            bank.stop();
        }
    }

    /** Registers the plug-in as the host does, and prints what it registers. */
    public static GdbOpbMetaDataImpl register() {
        GdbOpbMetaDataImpl meta = new GdbOpbMetaDataImpl();
        meta.metaDataInit();
        meta.baseConfigInit();
        System.out.printf("bank %s, version %s %s, short name %s, %s; key names %s; %s, timeout %d, %s; today's receipts %b, achieve way shown %b%n",
                meta.getBankName(), meta.getBankVersionID(), meta.getBankVersionName(), meta.getBankShortName(), meta.getDescription(),
                meta.getKeyNames(), meta.getExchangeProtocol(), meta.getTimeOut(), meta.getCharSet(), meta.isSupportTodayReceipt(), meta.showAchieveWay());
        for (BankLoginConfig field : meta.getBankLoginExtraConfig()) {
            System.out.println("login field " + field.getKey() + ": " + field.getMlName().loadKDString() + (field.isPassword() ? " (password)" : ""));
        }
        for (PropertyConfigItem item : meta.getPropertyConfig().getAllPropertyConfigItems()) {
            System.out.println("setting " + item.getKey() + ": " + item.getMlName().loadKDString() + " " + item.getSourceValues()
                    + " default " + item.getDefaultValues() + (item.isMustInput() ? " (required)" : ""));
        }
        System.out.println("services " + meta.getBizImplClasses());
        return meta;
    }

    /** Makes and stores the keys, starts the bank on the receipts folder and sets the bank login. */
    public static BankServer start(GdbOpbMetaDataImpl meta, Path receipts) throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair user = rsa.generateKeyPair();
        KeyPair bankPair = rsa.generateKeyPair();
        AsymmetricCipherKeyPair passwordKeys = sm2Keys();
        char[] storePassword = "store-pass".toCharArray();
        KeyStore jks = KeyStore.getInstance("JKS");
        jks.load(null, null);
        jks.setKeyEntry("user", user.getPrivate(), storePassword, new Certificate[] {certify(user)});
        ByteArrayOutputStream jksBytes = new ByteArrayOutputStream();
        jks.store(jksBytes, storePassword);

        UserCertRepository userCerts = new UserCertRepository();
        userCerts.save(userCert(GdbOpbMetaDataImpl.privateKey, jksBytes.toByteArray()).certPassword(new String(storePassword)).build());
        byte[] sm2Public = ((ECPublicKeyParameters) passwordKeys.getPublic()).getQ().getEncoded(false);
        userCerts.save(userCert(GdbOpbMetaDataImpl.publicKey, Hex.encodeHexString(sm2Public).getBytes(StandardCharsets.UTF_8)).build());
        CertRepository platformCerts = new CertRepository();
        platformCerts.save(CertInfo.builder().certID("bank").bankVersionID(meta.getBankVersionID()).bankConfigID("plateForm_public_certInfo")
                .fileContent(Base64.getEncoder().encodeToString(certify(bankPair).getEncoded())).build());
        SpringContextUtil.register(userCerts);
        SpringContextUtil.register(platformCerts);
        SpringContextUtil.register(new DownloadListDetailService());

        BankServer bank = new BankServer(bankPair.getPrivate(), user.getPublic(), (ECPrivateKeyParameters) passwordKeys.getPrivate(), CST_NO, OP_PD, receipts);
        Map<String, String> parameters = new HashMap<>(Map.of(GdbOpbMetaDataImpl.CST_NO, CST_NO, GdbOpbMetaDataImpl.APP_ID, "app-1",
                GdbOpbMetaDataImpl.OP_NO, "op-1", GdbOpbMetaDataImpl.OP_PD, OP_PD));
        RequestContextUtils.setRequestContext(RequestContextUtils.RequestContext.builder().bankLoginID(BANK_LOGIN_ID)
                .bankVersionID(meta.getBankVersionID()).customID(CUSTOM_ID).host("127.0.0.1").port(bank.getPort())
                .timeOut(meta.getTimeOut()).charset(meta.getCharSet()).bankParameters(parameters).build());
        return bank;
    }

    /** Stores the day's transactions of the account, one JSON with its hostTrxId each. */
    public static void storeTransactions(GdbOpbMetaDataImpl meta, String accNo, LocalDate day, String... hostTrxIds) {
        List<DetailInfoOnReceipt> details = Arrays.stream(hostTrxIds)
                .map(id -> new DetailInfoOnReceipt(new JSONObject().fluentPut("hostTrxId", id).toJSONString())).collect(Collectors.toList());
        FetchDataUtils.saveDetailForReceipt(meta.getBankVersionID(), BANK_LOGIN_ID, accNo, day, CURRENCY, details);
    }

    /** Stores a task's rows as the host does once it has uploaded them. */
    public static void storeRows(long taskId, List<DownloadListDetail> rows) {
        for (DownloadListDetail row : rows) {
            row.setRefId(taskId);
            row.setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
            SpringContextUtil.getBean(DownloadListDetailService.class).insert(row);
        }
    }

    /** Runs a task through the first of the plug-in's services that matches it. */
    public static BankReceiptHandleResponseEB runTask(GdbOpbMetaDataImpl meta, long taskId, TaskStatus status, String accNo, LocalDate day) throws Exception {
        BankReceiptHandleRequest request = BankReceiptHandleRequest.builder().taskId(taskId).taskStatus(status.getId())
                .bankVersionId(meta.getBankVersionID()).bankLoginId(BANK_LOGIN_ID).accNo(accNo).transDate(day)
                .header(new BankReceiptHandleRequest.Header(new BankReceiptHandleRequest.Acnt(CURRENCY))).build();
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(request)) {
                return ((IBankReceiptHandle) service).doBiz(request);
            }
        }
        throw new IllegalStateException("no service takes a task in " + status);
    }

    /** An SM2 key pair, whose public key encrypts the operator password. */
    public static AsymmetricCipherKeyPair sm2Keys() {
        ECKeyPairGenerator sm2 = new ECKeyPairGenerator();
        sm2.init(new ECKeyGenerationParameters(new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1")), new SecureRandom()));
        return sm2.generateKeyPair();
    }

    private static CertInfo.CertInfoBuilder userCert(String bankConfigID, byte[] file) {
        return CertInfo.builder().certID(bankConfigID).customID(CUSTOM_ID).bankLoginID(BANK_LOGIN_ID).bankConfigID(bankConfigID)
                .fileContent(Base64.getEncoder().encodeToString(file));
    }

    private static X509Certificate certify(KeyPair pair) throws Exception {
        X500Name name = new X500Name("CN=" + CUSTOM_ID);
        Date now = new Date();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()),
                now, new Date(now.getTime() + 365L * 24 * 3600 * 1000), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }
}
