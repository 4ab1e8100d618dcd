/*
 * Stand-in for the GameBoos SDK's statistics parameters: the values the game reports, by name.
 */
package com.gameboos.sdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class GBStatisticsParames {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setPayOrderNumber(String payOrderNumber) {
        values.put("payOrderNumber", payOrderNumber);
    }

    public void setPayAmount(int payAmount) {
        values.put("payAmount", payAmount);
    }

    public void setPaymentType(String paymentType) {
        values.put("paymentType", paymentType);
    }

    public void setCurrencyType(String currencyType) {
        values.put("currencyType", currencyType);
    }

    public void setProductNum(int productNum) {
        values.put("productNum", productNum);
    }

    public void setRoleName(String roleName) {
        values.put("roleName", roleName);
    }

    public void setRoleId(String roleId) {
        values.put("roleId", roleId);
    }

    public void setServerId(String serverId) {
        values.put("serverId", serverId);
    }

    public void setRoleLevel(String roleLevel) {
        values.put("roleLevel", roleLevel);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
