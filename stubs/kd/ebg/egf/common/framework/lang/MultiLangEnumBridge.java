/* Stand-in for the host receipt platform, which is not here: a text with its resource id. */
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MultiLangEnumBridge {
    private String description;
    private String resourceID;
    private String systemType;

    public String loadKDString() {
        return ResManager.loadKDString(description, resourceID, systemType);
    }
}
