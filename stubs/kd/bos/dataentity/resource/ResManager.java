/* Stand-in for the host receipt platform, which is not here: gives back the text it is given. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceID, String systemType, Object... args) {
        return text;
    }
}
