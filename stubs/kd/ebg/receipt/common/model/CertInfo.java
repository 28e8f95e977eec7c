/* Stand-in for the host receipt platform, which is not here: a stored certificate or key, its file as Base64. */
package kd.ebg.receipt.common.model;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CertInfo {
    private String certID;
    private String customID;
    private String bankVersionID;
    private String bankLoginID;
    private String bankConfigID;
    private String fileContent;
    private String certPassword;
}
