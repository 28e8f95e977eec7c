/* Stand-in for the host receipt platform, which is not here: one login field of a bank version. */
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BankLoginConfig {
    private String key;
    private MultiLangEnumBridge mlName;
    private MultiLangEnumBridge mlDesc;
    private String defaultValue;
    private boolean mustInput;
    private boolean readOnly;
    private boolean password;

    public BankLoginConfig set2MlDesc(MultiLangEnumBridge mlDesc) {
        this.mlDesc = mlDesc;
        return this;
    }

    public BankLoginConfig set2password() {
        this.password = true;
        return this;
    }
}
