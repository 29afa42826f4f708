/*
 * Carries the result of a payment check: a success flag, a change flag, old and new per-person
 * fees and prices, and old and new order totals, all as strings. Each field has a plain accessor
 * pair with no checks, so the object holds only what the sender filled in. isChange tells whether
 * the old/new pairs are meant to differ.
 */
package com.qualerel.verybase.entity.resbody;

/**
 * 验证支付接口
 * 
 * 
 */
public class ValidatePaymentResBody
{
    /**
     * Text codes: compare with "01" as a string; null or any other value matches neither listed
     * code.
     */
    private String isSuccess; // 付款是否成功：01-付款成功；00-付款失败
    /**
     * With "01", for example, oldClientTotalPrice 1000 and newClientTotalPrice 1100 means the
     * payable total rose by 100.
     */
    private String isChange; // 是否变更：01-产品有且价格有调整；00-产品无价格不调整
    private String oldAdultSysPrice; // 旧成人机建（定向机建）
    private String newAdultSysPrice; // 新成人机建（定向机建）
    private String oldChildSysPrice; // 旧儿童机建（定向机建）
    private String newChildSysPrice; // 新儿童机建（定向机建）
    private String oldAdultPrice; // 旧成人价格（定向价格）
    private String newAdultPrice; // 新成人价格（定向价格）
    private String oldChildPrice; // 旧儿童价格（定向价格）
    private String newChildPrice; // 新儿童价格（定向价格）
    /**
     * Unlike the booking result, these two totals cover the whole order rather than one adult or
     * child, and nothing here checks them against the per-person prices.
     */
    private String oldClientTotalPrice; // 旧售价（对客总结算价）
    private String newClientTotalPrice; // 新售价（对客总结算价）

    public String getIsSuccess()
    {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess)
    {
        this.isSuccess = isSuccess;
    }

    public String getIsChange()
    {
        return isChange;
    }

    public void setIsChange(String isChange)
    {
        this.isChange = isChange;
    }

    public String getOldAdultSysPrice()
    {
        return oldAdultSysPrice;
    }

    public void setOldAdultSysPrice(String oldAdultSysPrice)
    {
        this.oldAdultSysPrice = oldAdultSysPrice;
    }

    public String getNewAdultSysPrice()
    {
        return newAdultSysPrice;
    }

    public void setNewAdultSysPrice(String newAdultSysPrice)
    {
        this.newAdultSysPrice = newAdultSysPrice;
    }

    public String getOldChildSysPrice()
    {
        return oldChildSysPrice;
    }

    public void setOldChildSysPrice(String oldChildSysPrice)
    {
        this.oldChildSysPrice = oldChildSysPrice;
    }

    public String getNewChildSysPrice()
    {
        return newChildSysPrice;
    }

    public void setNewChildSysPrice(String newChildSysPrice)
    {
        this.newChildSysPrice = newChildSysPrice;
    }

    public String getOldAdultPrice()
    {
        return oldAdultPrice;
    }

    public void setOldAdultPrice(String oldAdultPrice)
    {
        this.oldAdultPrice = oldAdultPrice;
    }

    public String getNewAdultPrice()
    {
        return newAdultPrice;
    }

    public void setNewAdultPrice(String newAdultPrice)
    {
        this.newAdultPrice = newAdultPrice;
    }

    public String getOldChildPrice()
    {
        return oldChildPrice;
    }

    public void setOldChildPrice(String oldChildPrice)
    {
        this.oldChildPrice = oldChildPrice;
    }

    public String getNewChildPrice()
    {
        return newChildPrice;
    }

    public void setNewChildPrice(String newChildPrice)
    {
        this.newChildPrice = newChildPrice;
    }

    public String getOldClientTotalPrice()
    {
        return oldClientTotalPrice;
    }

    public void setOldClientTotalPrice(String oldClientTotalPrice)
    {
        this.oldClientTotalPrice = oldClientTotalPrice;
    }

    public String getNewClientTotalPrice()
    {
        return newClientTotalPrice;
    }

    public void setNewClientTotalPrice(String newClientTotalPrice)
    {
        this.newClientTotalPrice = newClientTotalPrice;
    }

}
