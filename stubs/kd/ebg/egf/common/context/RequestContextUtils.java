/* Stand-in for the host receipt platform, which is not here: the current bank login, set by the host's part. */
package kd.ebg.egf.common.context;

import java.util.Map;

import lombok.Builder;
import lombok.Data;

public class RequestContextUtils {
    private static RequestContext requestContext;

    public static RequestContext getRequestContext() {
        return requestContext;
    }

    public static void setRequestContext(RequestContext context) {
        requestContext = context;
    }

    public static String getCharset() {
        return requestContext.getCharset();
    }

    public static String getCustomId() {
        return requestContext.getCustomID();
    }

    public static String getBankParameterValue(String key) {
        return requestContext.getBankParameters().get(key);
    }

    @Data
    @Builder
    public static class RequestContext {
        private String bankLoginID;
        private String bankVersionID;
        private String customID;
        private String host;
        private int port;
        private int timeOut;
        private String charset;
        private Map<String, String> bankParameters;
    }
}
