/*
 * Holds the bank's success return code and an underscore separator.
 */
package kd.ebg.receipt.banks.gdb.opb.constants;

public interface GDBOpbConstants {
    String SUCCESS_CODE = "000000";
    String FILE_SPLIT = "_";
}
