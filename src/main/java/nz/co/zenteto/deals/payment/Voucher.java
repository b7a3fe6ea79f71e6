/*
 * Holds one voucher code with the ids of the deal and order it belongs to. The values are set and
 * read through plain accessors with no checks; the ids read as 0 until set.
 */
package nz.co.zenteto.deals.payment;

/**
 * One voucher code of a paid order.
 */
public class Voucher {
    private long dealId;
    private long orderId;
    private String voucherCode;

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
