/*
 * Registers this bank version with the receipt framework. It supplies the display names and
 * identifier, the four login fields an operator fills in, and the service classes that query,
 * fetch and download receipts. It also supplies the property config and the connection defaults.
 * metaDataInit and baseConfigInit store values through inherited setters, while the other
 * overrides build and return new values on each call.
 */
package kd.ebg.receipt.banks.gdb.opb;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.fetch.BankReceiptFetchImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class GdbOpbMetaDataImpl extends FBEMetaDataTemplate {
    /**
     * Must equal what BankBusinessConfig.getBankVersionID returns, since both describe the same
     * bank version.
     */
    public static final String BANK_VERSION_ID = "GDB_OPB";
    /**
     * Keys under which getBankLoginExtraConfig registers its login fields.
     */
    public static final String CST_NO = "cst_no";
    public static final String APP_ID = "app_id";
    public static final String OP_NO = "op_no";
    public static final String OP_PD = "op_pd";
    public static final String privateKey = "private_key";
    public static final String publicKey = "public_key";

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("广发银行", "GdbOpbMetaDataImpl_0", "ebg-receipt-banks-gdb-opb"));
        setBankVersionID(BANK_VERSION_ID);
        setBankShortName("GDB");
        setBankVersionName(ResManager.loadKDString("广发银行云直联版", "GdbOpbMetaDataImpl_1", "ebg-receipt-banks-gdb-opb"));
        setDescription(ResManager.loadKDString("广东发展银行", "GdbOpbMetaDataImpl_2", "ebg-receipt-banks-gdb-opb"));
        // 标记不需要用该公私钥
        setKeyNames(Lists.newArrayList());
    }


    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Builds four login entries in this order: customer number, APPID, operator and operator
        // password. APPID is built with a fixed label, and its localized description is attached
        // afterwards. The password entry is marked through set2password.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(CST_NO,
                        new MultiLangEnumBridge("客户号",
                                "GdbOpbMetaDataImpl_11",
                                "ebg-receipt-banks-gdb-opb"),
                        new MultiLangEnumBridge("客户号，银行提供",
                                "GdbOpbMetaDataImpl_12",
                                "ebg-receipt-banks-gdb-opb"),
                        "",
                        false,
                        false),
                BankLoginConfigUtil.getBankLoginConfig(APP_ID,
                        "APPID",
                        "",
                        "",
                        false,
                        false).set2MlDesc(new MultiLangEnumBridge("appid，银行提供或从数字证书内查询。",
                        "GdbOpbMetaDataImpl_13",
                        "ebg-receipt-banks-gdb-opb")),
                BankLoginConfigUtil.getMlBankLoginConfig(OP_NO,
                        new MultiLangEnumBridge("操作员", "GdbOpbMetaDataImpl_14", "ebg-receipt-banks-gdb-opb"),
                        new MultiLangEnumBridge("银行提供", "GdbOpbMetaDataImpl_18", "ebg-receipt-banks-gdb-opb"),
                        "",
                        false,
                        false),
                BankLoginConfigUtil.getMlBankLoginConfig(OP_PD,
                        new MultiLangEnumBridge("操作员密码", "GdbOpbMetaDataImpl_15", "ebg-receipt-banks-gdb-opb"),
                        new MultiLangEnumBridge("银行提供", "GdbOpbMetaDataImpl_18", "ebg-receipt-banks-gdb-opb"),
                        "",
                        false,
                        false).set2password()

        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The services the framework can use for this bank. BankReceiptDownloadImpl takes only
        // tasks already in DOWNLOADING status.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchImpl.class,
                BankReceiptDownloadImpl.class
        );
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new config object is returned on each call, but its items are static, so every
        // instance shares the same cloud mode item.
        return new BankBusinessConfig();
    }

    @Override
    public void baseConfigInit() {
        // Requests go over HTTP with a timeout value of 3 and UTF-8 encoding.
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public boolean isSupportTodayReceipt() {
        // Declares that receipts for the current day can be requested.
        return true;
    }


    @Override
    public boolean showAchieveWay() {
        // Returning false keeps the achieve-way option from being shown.
        return false;
    }

}
