/* Stand-in for the host receipt platform, which is not here: the stored certificates and keys of a bank login, in memory. */
package kd.ebg.receipt.common.model.repository;

import kd.ebg.receipt.common.model.CertInfo;

public class UserCertRepository extends CertRepository {
    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankLoginID, String bankConfigID, String customID) {
        return certs.stream().filter(cert -> bankLoginID.equals(cert.getBankLoginID())
                && bankConfigID.equals(cert.getBankConfigID()) && customID.equals(cert.getCustomID())).findFirst().orElse(null);
    }
}
