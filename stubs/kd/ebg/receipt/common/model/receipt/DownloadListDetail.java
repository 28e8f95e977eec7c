/* Stand-in for the host receipt platform, which is not here: a stored receipt row of a task. */
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private long refId;
    private String fileName;
    private String fileLink;
    private String receiptJson;
    private int uploadFlag;
}
