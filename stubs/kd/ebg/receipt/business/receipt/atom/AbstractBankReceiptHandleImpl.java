/* Stand-in for the host receipt platform, which is not here: the base of a task service. */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
