/* Stand-in for the host receipt platform, which is not here: writes a Base64 text as a file. */
package kd.ebg.receipt.common.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

public class FileCommonUtils {
    public static boolean base64ToFile(String base64, String filePath) {
        try {
            Path path = Paths.get(filePath);
            Files.createDirectories(path.getParent());
            Files.write(path, Base64.getDecoder().decode(base64));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
