/*
 * Makes one round trip to the bank: SecurityUtil turns the message into a parameter map,
 * SendPreUtil posts that map as JSON, and SecurityUtil decrypts the reply's msg field using the
 * reply's etKey.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security.SecurityUtil;

public class SendUtil {
    /**
     * 签名并加密报文，以JSON(signature、msg、etKey)发往银行，再解密银行返回的msg
     */
    public static String send(String bizCode, String msg, boolean needSign) {
        // The request is packed and the reply is decoded with this one charset, so both steps need
        // the current login's charset to be set first.
        String charset = RequestContextUtils.getCharset();
        Map<String, String> sendParam = SecurityUtil.buildSendParam(msg, needSign, charset);
        String rspStr = new SendPreUtil().send(JSON.toJSONString(sendParam));
        JSONObject rspJson = JSONObject.parseObject(rspStr);
        return SecurityUtil.getReceMsg(rspJson.getString("msg"), rspJson.getString("etKey"), charset);
    }
}
