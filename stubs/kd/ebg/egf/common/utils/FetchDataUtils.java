/* Stand-in for the host receipt platform, which is not here: the stored transactions of an account and day, in memory. */
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;

public class FetchDataUtils {
    private static final Map<String, List<DetailInfoOnReceipt>> DETAILS = new ConcurrentHashMap<>();

    public static void saveDetailForReceipt(String bankVersionId, String bankLoginId, String accNo, LocalDate transDate,
            String currency, List<DetailInfoOnReceipt> details) {
        DETAILS.put(key(bankVersionId, bankLoginId, accNo, transDate, currency), details);
    }

    public static List<DetailInfoOnReceipt> queryDetailFromReceipt(String bankVersionId, String bankLoginId, String accNo,
            LocalDate transDate, String currency) {
        return DETAILS.getOrDefault(key(bankVersionId, bankLoginId, accNo, transDate, currency), List.of());
    }

    private static String key(Object... parts) {
        return Arrays.toString(parts);
    }
}
