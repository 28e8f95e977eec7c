/* Stand-in for the host receipt platform, which is not here: one setting; its current value is the current bank login's stored one, else its default. */
package kd.ebg.receipt.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc;
    private List<MultiLangEnumBridge> sourceNames;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private boolean mustInput;

    public String getCurrentValue() {
        String value = RequestContextUtils.getBankParameterValue(key);
        return value != null ? value : defaultValues.get(0);
    }
}
