/* Stand-in for the host receipt platform, which is not here: the storage cipher is not rebuilt, so a stored file is given back as it is. */
package kd.ebg.egf.common.utils;

public class DesUtil {
    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, String cipherVersion, String certID) {
        return fileBytes;
    }
}
