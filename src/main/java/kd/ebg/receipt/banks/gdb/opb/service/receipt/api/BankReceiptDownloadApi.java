/*
 * Downloads one receipt file from the bank. doBiz packs a JSON request under biz code 0095, sends
 * it through SendUtil and parses the reply. The host transaction id is taken from the caller's
 * request string, so that string must already hold the bank's transaction id for the receipt. A
 * non-success bizRetCode or an empty fileData gives a fail response rather than an exception.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.api;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.receipt.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.util.Packer;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.util.SendUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;

public class BankReceiptDownloadApi extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadApi.class);

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "0095";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr, false);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            // Any failure in packing, sending or parsing, such as malformed JSON, is rethrown as a
            // service exception.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String hostTrxId = bankReceiptRequest.getRequestStr();
        JSONObject jsonObject = new JSONObject();
        // The header uses the same biz code that doBiz sends with, so the two stay in step.
        jsonObject.put("Header", Packer.createHeader(getBizCode()));
        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);
        body.put("account", bankReceiptRequest.getAccNo());
        body.put("ccyType", "156");//人民币
        body.put("fileType", "P");
        body.put("hostTrxId", hostTrxId);
        return jsonObject.toString();
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        // A reply without Body leaves body null, so the next line throws, and doBiz wraps that
        // error.
        JSONObject body = jsonObject.getJSONObject("Body");
        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");
        //业务码如果不是成功码，那么业务报错
        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            // getBizDesc returns an empty string, so the first placeholder in this message is
            // blank.
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码：%2$s，异常信息：%3$s。", "BankReceiptDownloadApi_0", "ebg-receipt-banks-gdb-opb"), getBizDesc(), bizRetCode, bizRetInfo);
            logger.info(errorMsg);
            return BankReceiptResponseEB.fail(errorMsg);
        }
        //取回单文件内容
        String fileData = body.getString("fileData");
        // Null or empty fileData under a success code still gives a fail response, with no
        // message.
        if (EBGStringUtils.isNotEmpty(fileData)) {
            return BankReceiptResponseEB.success(fileData);
        }
        return BankReceiptResponseEB.fail();
    }
}
