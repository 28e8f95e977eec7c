/* Stand-in for the host receipt platform, which is not here: this machine's address and MAC address. */
package kd.ebg.egf.common.utils.net;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.StringJoiner;

public class NetUtil {
    public static InetAddress getLocalhost() {
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    public static String getMacAddress(InetAddress address) {
        StringJoiner mac = new StringJoiner("-");
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
            byte[] hardware = networkInterface == null ? null : networkInterface.getHardwareAddress();
            for (int i = 0; hardware != null && i < hardware.length; i++) {
                mac.add(String.format("%02X", hardware[i]));
            }
        } catch (SocketException e) {
            return "";
        }
        return mac.toString();
    }
}
