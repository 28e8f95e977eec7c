/*
 * Checks the metadata this bank version registers with the host: its ids and names, exchange
 * settings, the service classes, the login fields and the cloud-type property. The last test swaps
 * in a request context whose bank parameter map it then edits, and calls isPreCloud after each
 * change to show the current value is read again on every call.
 */
package kd.ebg.receipt.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.fetch.BankReceiptFetchImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import org.junit.jupiter.api.Test;
import standin.HostStart;

class RegistrationTest {
    private final GdbOpbMetaDataImpl meta = HostStart.register();

    @Test
    void registersTheBankVersion() {
        assertEquals("GDB_OPB", meta.getBankVersionID());
        assertEquals("GDB", meta.getBankShortName());
        assertEquals("广发银行云直联版", meta.getBankVersionName());
        assertTrue(meta.getKeyNames().isEmpty());
        // Protocol, timeout and charset are compared as one list, so a change in any of them, or
        // in their order, fails the check.
        assertEquals(List.of("HTTP", 3, "UTF-8"), List.of(meta.getExchangeProtocol(), meta.getTimeOut(), meta.getCharSet()));
        assertTrue(meta.isSupportTodayReceipt());
        assertFalse(meta.showAchieveWay());
        // The order is asserted as well as the members: file query first, then fetch, then
        // download.
        assertEquals(List.of(FileReceiptImpl.class, BankReceiptFetchImpl.class, BankReceiptDownloadImpl.class), meta.getBizImplClasses());
    }

    @Test
    void offersFourLoginFieldsWithThePasswordLast() {
        List<BankLoginConfig> fields = meta.getBankLoginExtraConfig();
        // Keys are checked in order, and the next line shows that only op_pd, the last one, is
        // marked as a password.
        assertEquals(List.of("cst_no", "app_id", "op_no", "op_pd"), fields.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        assertEquals(List.of(false, false, false, true), fields.stream().map(BankLoginConfig::isPassword).collect(Collectors.toList()));
    }

    @Test
    void addsTheRequiredCloudTypeSettingAndReadsPreOnly() {
        List<PropertyConfigItem> items = meta.getPropertyConfig().getAllPropertyConfigItems();
        // The property is taken from the end of the list, so CLOUD_TYPE must remain the last item
        // appended.
        PropertyConfigItem cloudType = items.get(items.size() - 1);
        assertEquals("CLOUD_TYPE", cloudType.getKey());
        assertEquals(List.of("SAAS", "NORMAL"), cloudType.getSourceValues());
        assertEquals(List.of("NORMAL"), cloudType.getDefaultValues());
        assertTrue(cloudType.isMustInput());

        Map<String, String> stored = new HashMap<>();
        RequestContextUtils.setRequestContext(RequestContextUtils.RequestContext.builder().bankParameters(stored).build());
        // With an empty parameter map, the current value falls back to the default NORMAL.
        assertEquals("NORMAL", cloudType.getCurrentValue());
        assertFalse(BankBusinessConfig.isPreCloud());
        // Of the three values tried, only "pre" makes isPreCloud true, even though "pre" is not
        // one of the listed source values. NORMAL and SAAS both give false.
        stored.put("CLOUD_TYPE", "pre");
        assertTrue(BankBusinessConfig.isPreCloud());
        stored.put("CLOUD_TYPE", "SAAS");
        assertFalse(BankBusinessConfig.isPreCloud());
    }
}
