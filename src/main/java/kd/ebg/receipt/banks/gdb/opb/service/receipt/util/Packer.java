/*
 * Builds the common JSON request header for one bank transaction code from the bank parameters of
 * the current request context. Each call stamps the current date and time and a fresh 32-character
 * sequence number made from a UUID with its hyphens removed. It also adds the output of
 * SecurityUtil.signPwd on the op_pd parameter and the local machine's MAC address.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.UUID;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.net.NetUtil;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.util.security.SecurityUtil;

public class Packer {
    public static JSONObject createHeader(String transCode) {
        JSONObject header = new JSONObject();
        header.put("entCstNo", RequestContextUtils.getBankParameterValue("cst_no"));
        Date now = new Date();
        header.put("tranDate", DateTimeUtils.format(now, "yyyyMMdd"));
        header.put("tranTime", DateTimeUtils.format(now, "HHmmss"));
        //            交易流水号：随机数
        header.put("seqNo", UUID.randomUUID().toString().replace("-", ""));
        header.put("resdFlag", "N");
        header.put("appId", RequestContextUtils.getBankParameterValue("app_id"));
        header.put("tradeCode", transCode);
        header.put("entUserId", RequestContextUtils.getBankParameterValue("op_no"));
        String pwd = RequestContextUtils.getBankParameterValue("op_pd");
        // Only the signPwd result goes into the header; the op_pd parameter value itself is not
        // added.
        header.put("password", SecurityUtil.signPwd(pwd));
        header.put("macAddr", NetUtil.getMacAddress(NetUtil.getLocalhost()));
        return header;
    }
}
