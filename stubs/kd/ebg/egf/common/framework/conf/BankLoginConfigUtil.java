/* Stand-in for the host receipt platform, which is not here: builds login fields. */
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            String defaultValue, boolean mustInput, boolean readOnly) {
        return new BankLoginConfig(key, name, desc, defaultValue, mustInput, readOnly, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, String defaultValue,
            boolean mustInput, boolean readOnly) {
        return getMlBankLoginConfig(key, new MultiLangEnumBridge(name, key, ""), new MultiLangEnumBridge(desc, key, ""),
                defaultValue, mustInput, readOnly);
    }
}
