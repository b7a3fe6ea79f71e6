/*
 * Holds the data of one paid deal order: the deal and order ids, the total price as text, the
 * order date, the receipt URL with its sent flag, the buyer's e-mail and the order's vouchers.
 * Each field is set and read through plain accessors, and no value is checked. Ids read as 0 and
 * objects as null until they are set.
 */
package nz.co.zenteto.deals.payment;

import java.util.Date;
import java.util.List;

/**
 * An order paid for a deal: its vouchers and its receipt.
 */
public class ProductOrder {
    /**
     * Each Voucher carries its own deal and order ids, and nothing here keeps them in step with
     * these.
     */
    private long dealID;
    private long orderId;
    /**
     * The price stays text exactly as given, and nothing here parses or formats it.
     */
    private String totalPrice;
    private String receiptUrl;
    private boolean receiptSent;
    private Date orderDate;
    /**
     * setVouchers stores the list it is given, not a copy, so later changes to that list show
     * through getVouchers.
     */
    private List<Voucher> vouchers;
    private String email;
    private boolean emailReceiptSuccessfullySent;

    public long getDealID() {
        return dealID;
    }

    public void setDealID(long dealID) {
        this.dealID = dealID;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public boolean isReceiptSent() {
        return receiptSent;
    }

    public void setReceiptSent(boolean receiptSent) {
        this.receiptSent = receiptSent;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailReceiptSuccessfullySent(boolean sent) {
        emailReceiptSuccessfullySent = sent;
    }
}
