/* Stand-in for the host receipt platform, which is not here: reads a stored file, kept as Base64 with no storage cipher. */
package kd.ebg.egf.common.utils;

import java.util.Base64;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

public class CipherInfoUtil {
    public static CipherInfo getCipherInfo(String fileContent) {
        return new CipherInfo(Base64.getDecoder().decode(fileContent), "");
    }
}
