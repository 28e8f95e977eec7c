/* Stand-in for the host receipt platform, which is not here: a stored transaction of an account, as JSON. */
package kd.ebg.egf.common.model.detail;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DetailInfoOnReceipt {
    private String jsonMap;
}
