/*
 * Configures the HTTP connection for outgoing requests: it fixes the request path and declares a
 * JSON body in the charset from the front-end configuration.
 */
package kd.ebg.receipt.banks.gdb.opb.service.receipt.util;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.impl.SendAndReceiveImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class SendPreUtil extends SendAndReceiveImpl {

    /**
     * 传输协议是http，实现configFactory方法进行连接工厂的配置
     *
     * @param factory
     */
    public void configFactory(ConnectionFactory factory) {
        // 从前置机配置中获取字符编码
        String encoding = RequestContextUtils.getCharset();
        factory.setUri("/CGBClient/BankAction");
        factory.setHttpHeader("Content-Type", "application/json;charset=" + encoding);
    }
}
