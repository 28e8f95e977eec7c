/* Stand-in for the host receipt platform, which is not here: a stored file's bytes and the version of its storage cipher. */
package kd.ebg.egf.common.framework.security.manage;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CipherInfo {
    private byte[] fileBytes;
    private String cipherVersion;
}
