/* Stand-in for the host receipt platform, which is not here: posts a message over HTTP to the host and port of the current bank login and returns the reply. */
package kd.ebg.egf.common.framework.bank.impl;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.time.Duration;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class SendAndReceiveImpl {
    public abstract void configFactory(ConnectionFactory factory);

    public String send(String message) {
        RequestContextUtils.RequestContext login = RequestContextUtils.getRequestContext();
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        Charset charset = Charset.forName(login.getCharset());
        Duration timeOut = Duration.ofSeconds(login.getTimeOut());
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://" + login.getHost() + ":" + login.getPort() + factory.getUri()))
                .timeout(timeOut).POST(HttpRequest.BodyPublishers.ofString(message, charset));
        factory.getHttpHeaders().forEach(request::header);
        HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).connectTimeout(timeOut).build();
        try {
            return client.send(request.build(), HttpResponse.BodyHandlers.ofString(charset)).body();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
