/*
 * Carries the result of submitting a flight booking as plain string fields, each set and read
 * through its own accessor pair with no checks or conversions. A caller reads isSuccess first,
 * then isChange to see whether the old and new price pairs differ, and on failure reads errorCode
 * and errorMsg. The order identifiers and times describe the created booking. Nothing here links
 * the fields, so any agreement between the flags and the values rests on whoever fills the object.
 */
package com.qualerel.verybase.entity.resbody;

/**
 * 提交订单接口
 * 
 * 
 */
public class FlightSubmitOrderResBody
{
    /**
     * Held as text, so a success check must compare the string with "01" rather than parse it; a
     * null here means the value was never set.
     */
    private String isSuccess; // 预定是否成功：01-预定成功；00-预定失败
    /**
     * When this reads "01" the old/new pairs below are the ones to compare; for example
     * oldAdultPrice 800 against newAdultPrice 850 is a rise of 50 per adult.
     */
    private String isChange; // 是否变更：01-产品有且价格有调整；00-产品无价格不调整
    /**
     * Prices arrive as strings, so any arithmetic on them, such as new minus old, needs parsing
     * first and must handle null or blank values.
     */
    private String oldAdultSysPrice; // 旧成人机建（定向机建）
    private String newAdultSysPrice; // 新成人机建（定向机建）
    private String oldChildSysPrice; // 旧儿童机建（定向机建）
    private String newChildSysPrice; // 新儿童机建（定向机建）
    private String oldAdultPrice; // 旧成人价格（定向价格）
    private String newAdultPrice; // 新成人价格（定向价格）
    private String oldChildPrice; // 旧儿童价格（定向价格）
    private String newChildPrice; // 新儿童价格（定向价格）
    /**
     * Read together with errorMsg when isSuccess is not "01".
     */
    private String errorCode; // 错误码
    private String errorMsg; // 错误描述
    /**
     * Two identifiers are kept apart, orderId and the user order number orderSerialId; both are
     * stored and returned unchanged.
     */
    private String orderId; // 订单Id
    private String orderSerialId; // 用户订单号
    private String bookingTime; // 下单时间
    private String expireTime; // 到期时间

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

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getOrderSerialId()
    {
        return orderSerialId;
    }

    public void setOrderSerialId(String orderSerialId)
    {
        this.orderSerialId = orderSerialId;
    }

    public String getBookingTime()
    {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime)
    {
        this.bookingTime = bookingTime;
    }

    public String getExpireTime()
    {
        return expireTime;
    }

    public void setExpireTime(String expireTime)
    {
        this.expireTime = expireTime;
    }

}
