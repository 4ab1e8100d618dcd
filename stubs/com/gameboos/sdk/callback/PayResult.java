/*
 * Stand-in for the GameBoos SDK's answer to pay: one instance, filled by each payment.
 */
package com.gameboos.sdk.callback;

public class PayResult extends Result {
    private static final PayResult instance = new PayResult();
    private String orderNumber;
    private String gamebossOrderId;
    private int amount;

    private PayResult() {
        super(Type.PAY, -1);
    }

    public static PayResult getInStance() {
        return instance;
    }

    public void fill(int code, String orderNumber, int amount, String gamebossOrderId) {
        this.code = code;
        this.orderNumber = orderNumber;
        this.amount = amount;
        this.gamebossOrderId = gamebossOrderId;
    }

    public String getGamebossOrderId() {
        return gamebossOrderId;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return super.toString() + "{orderNumber=" + orderNumber + ", amount=" + amount
                + ", gamebossOrderId=" + gamebossOrderId + "}";
    }
}
