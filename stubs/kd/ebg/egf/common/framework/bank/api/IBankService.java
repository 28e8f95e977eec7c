/* Stand-in for the host receipt platform, which is not here: a service of a bank version. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
