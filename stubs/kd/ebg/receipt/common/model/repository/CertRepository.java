/* Stand-in for the host receipt platform, which is not here: the platform's stored certificates of a bank version, in memory. */
package kd.ebg.receipt.common.model.repository;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.ebg.receipt.common.model.CertInfo;

public class CertRepository {
    protected final List<CertInfo> certs = new CopyOnWriteArrayList<>();

    public void save(CertInfo certInfo) {
        certs.add(certInfo);
    }

    public CertInfo findPlateFormCertByBankVersionIDAndBankConfigID(String bankVersionID, String bankConfigID) {
        return certs.stream().filter(cert -> bankVersionID.equals(cert.getBankVersionID())
                && bankConfigID.equals(cert.getBankConfigID())).findFirst().orElse(null);
    }
}
