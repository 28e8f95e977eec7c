/*
 * Downloads bank receipt PDFs for one account and transaction date and hands the resulting file
 * records back to the scheduling framework. doBiz loads the task's existing download records and
 * queries the stored transaction details for the account, date and currency. It then builds a file
 * name for each detail with packFileName. Details whose name already belongs to a successfully
 * uploaded record are reused with refreshed JSON. The rest are fetched through
 * BankReceiptDownloadApi by their hostTrxId and written as Base64-decoded files into the backup
 * directory, and only records whose file was written are returned.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.fetch;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.api.BankReceiptDownloadApi;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptFetchImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    /**
     * Set by init at the start of each doBiz call from the Spring context, so it stays null until
     * the first call.
     */
    public DownloadListDetailService downloadListDetailService;

    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    /**
     * Accepts only requests whose task status id equals the PROCESSING id; any other status
     * returns false.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request.getTaskStatus() != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }


    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        // 将任务下的所有文件返回到调度框架
        List<DownloadListDetail> result = new ArrayList<>(1);
        long taskId = request.getTaskId();
        // All download records already linked to this task id, used below to recognise files
        // uploaded in an earlier run.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // 已经向调度提交过的文件的文件名信息
        Map<String, DownloadListDetail> existMap = Maps.newHashMapWithExpectedSize(1);
        // Only records flagged UPLOAD_SUCCESS are remembered; if two share a file name, the later
        // one in the list replaces the earlier.
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                existMap.put(downloadListDetail.getFileName(), downloadListDetail);
            }
        }
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(request.getBankVersionId(), accNo, transDateStr);
        String bankCurrency = request.getHeader().getAcnt().getCurrency();
        BankReceiptDownloadApi bankReceiptDownloadApi = new BankReceiptDownloadApi();
        // One request object serves every detail; its request string is overwritten with each
        // hostTrxId before the download call.
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).build();
        // 从库中获取该所有数据，以便代替客户进行下载文件
        List<DetailInfoOnReceipt> detailInfoList = FetchDataUtils.queryDetailFromReceipt(request.getBankVersionId(), request.getBankLoginId(), accNo, transDate, bankCurrency);
        // 在这块做文件名重复时序号的重新生成，以确保不混乱
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(detailInfoList.size());
        for (DetailInfoOnReceipt detailInfoOnReceipt : detailInfoList) {
            String jsonStr = detailInfoOnReceipt.getJsonMap();
            // 上送报文中提取银企流水号
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            String hostTrxId = jsonObject.getString("hostTrxId");
            bankReceiptRequest.setRequestStr(hostTrxId);
            // Called for every detail, including ones reused below, so the duplicate counters
            // advance in list order and the suffixes match earlier names when the details come
            // back in the same order.
            String fileName = packFileName(accNo, transDateStr, hostTrxId, countMap);
            // A name already uploaded successfully is returned without a new bank call or file
            // write.
            if (existMap.containsKey(fileName)) {
                DownloadListDetail downloadListDetail = existMap.get(fileName);
                // 但其对应的json还是要根据实际的上送json重新生成
                downloadListDetail.setReceiptJson(jsonStr);
                result.add(downloadListDetail);
                continue;
            }
            DownloadListDetail downloadListDetail = new DownloadListDetail();
            // Downloads happen one detail at a time; a non-success code or a failed file write
            // drops that detail from the result without raising an error.
            BankReceiptResponseEB receiptResponseEB = bankReceiptDownloadApi.doBiz(bankReceiptRequest);
            if (receiptResponseEB.getCode() == BankReceiptResponseEB.ResultEnum.SUCCESS.getCode()) {
                String base64 = (String)receiptResponseEB.getData();
                // 转为pdf文件
                if (FileCommonUtils.base64ToFile(base64, bakFilePath + File.separator + fileName)) {
                    downloadListDetail.setFileName(fileName);
                    downloadListDetail.setFileLink(hostTrxId);
                    downloadListDetail.setReceiptJson(jsonStr);
                    result.add(downloadListDetail);
                }
            }
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Builds accNo_date_serial.pdf and records each base name in countMap so repeats get a
     * four-digit counter. Example with base acc_d_tx1: the first call stores 0 and gives
     * acc_d_tx1.pdf, the second stores 1 and gives acc_d_tx1_0001.pdf, and the third gives
     * acc_d_tx1_0002.pdf.
     */
    public String packFileName(String accNo, String transDateStr, String serialNo, Map<String, Integer> countMap) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(accNo).append("_");
        fileName.append(transDateStr).append("_");
        fileName.append(serialNo);
        if (countMap.containsKey(fileName.toString())) {
            int recount = countMap.get(fileName.toString());
            countMap.put(fileName.toString(), recount + 1);
            fileName.append("_").append(String.format("%04d", recount + 1));
        } else {
            countMap.put(fileName.toString(), 0);
        }
        fileName.append(".pdf");
        return fileName.toString();
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }
}
