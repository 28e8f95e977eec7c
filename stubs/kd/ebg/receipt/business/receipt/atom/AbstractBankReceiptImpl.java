/* Stand-in for the host receipt platform, which is not here: the base of a trade with the bank. */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
}
