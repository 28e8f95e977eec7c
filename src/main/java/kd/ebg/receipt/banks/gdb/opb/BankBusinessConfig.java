/*
 * Declares this bank version's own settings. It adds one required cloud connection mode item to
 * the inherited additional items, offering SAAS or NORMAL with NORMAL as the default. A static
 * check of that item's current value can be called without an instance.
 */
package kd.ebg.receipt.banks.gdb.opb;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Read only once, when the static cloud_type item below is built, so assigning it later does
     * not change that item's default.
     */
    static String cloudType = "NORMAL";

    @Override
    public String getBankVersionID() {
        return "GDB_OPB";
    }

    /**
     * The two label constants pair by position with the stored values SAAS and NORMAL.
     */
    private static final PropertyConfigItem cloud_type = PropertyConfigItem.builder()
            .key("CLOUD_TYPE")
            .mlName(new MultiLangEnumBridge("云直联模式",
                    "BankBusinessConfig_35",
                    "ebg-receipt-banks-gdb-opb"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本。",
                            "BankBusinessConfig_36",
                            "ebg-receipt-banks-gdb-opb")))
            .sourceNames(Lists.newArrayList(CLOUD_TYPE_KEY_S, CLOUD_TYPE_KEY_N))
            .sourceValues(Lists.newArrayList("SAAS", "NORMAL"))
            .defaultValues(Lists.newArrayList(cloudType))
            .mustInput(true)
            .build();

    public static boolean isPreCloud() {
        // Any Throwable, including one from reading the current value, yields false, so true means
        // only that the stored value equals PRE, ignoring case.
        try {
            String currentValue = cloud_type.getCurrentValue();
            return "PRE".equalsIgnoreCase(currentValue);
        } catch (Throwable e) {
            return false;
        }


    }


    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The cloud mode item is appended after the inherited items.
        List<PropertyConfigItem> propertyConfigItems = getBankAddtionalPropertyConfigItems();
        propertyConfigItems.addAll(Lists.newArrayList(
                cloud_type
        ));
        return propertyConfigItems;

    }
}
