/*
 * Immutable holder for one in-app purchase request: product id, CP order id and role info, each
 * set once in the constructor.
 */
package com.obvator.glolib.sdk.payment.model;

/**
 * IAP支付实体
 */

public class PayEnty {

    private String productId;
    private String CpOrderId;
    private String roleinfo;

    public PayEnty(String productId, String CpOrderId, String roleinfo){
        this.productId = productId;
        this.CpOrderId = CpOrderId;
        this.roleinfo = roleinfo;

    }

    public String getProductId(){
        return this.productId;
    }

    public String getCpOrderId(){
        return this.CpOrderId;
    }

    public String getRoleinfo(){
        return this.roleinfo;
    }

    @Override
    public String toString(){
        return "{productId:\"" + this.productId + "\"" +
                ", CpOrderId:\"" + this.CpOrderId + "\"" +
                ", roleinfo:\"" + this.roleinfo + "\"}";
    }
}
