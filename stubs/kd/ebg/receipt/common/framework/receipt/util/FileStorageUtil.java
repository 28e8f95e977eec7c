/* Stand-in for the host receipt platform, which is not here: the backup folder of an account's day, under the setting ebg.receipt.bakPath. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String transDate) {
        String root = System.getProperty("ebg.receipt.bakPath", Paths.get(System.getProperty("java.io.tmpdir"), "ebg-receipt").toString());
        return Paths.get(root, bankVersionId, accNo, transDate).toString();
    }
}
