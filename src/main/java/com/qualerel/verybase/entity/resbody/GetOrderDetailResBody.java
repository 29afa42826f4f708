/*
 * Carries the full detail of one flight order as a flat set of string fields plus a refund-rule
 * object and a passenger list. The fields fall into groups: order status and identifiers, flight
 * and route data, per-person prices and earnings, contact data, action flags, and delivery data.
 * Every value is stored and returned as given by its accessor pair, with no parsing, checks or
 * derived values, so status codes and amounts stay strings the caller must interpret. Because the
 * class is Serializable, the RefundRuleInfoObject and OrderPassengerListObject it holds must also
 * be serializable when non-null for Java serialization to succeed.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.specialflight.object.OrderPassengerListObject;
import com.qualerel.specialflight.object.RefundRuleInfoObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情
 * 
 * 
 */
public class GetOrderDetailResBody implements Serializable
{
    /**
     * Compare with the two-digit codes as text; nothing here maps a code to orderStatusDesc, so an
     * unlisted code or null is left for the caller to handle.
     */
    private String orderStatus; // 订单状态：00 待支付 01 支付成功 02 已退款 03 已被取消
    private String orderStatusDesc; // 订单状态描述
    /**
     * orderId and orderSerialId are separate values, and nothing here ties one to the other.
     */
    private String orderId; // 订单id
    private String orderSerialId; // 订单编号
    private String createDate;// 创建日期
    /**
     * Flight fields are display strings, and date and time are held apart, so a departure moment
     * is flyOffDate taken together with flyOffTime.
     */
    private String airCompanyName; // 航空公司/机型
    private String flightNo; // 航班号
    private String roomCode; // 舱位（经济舱/商务舱）
    private String flyOffDate; // 出发日期
    /**
     * Airport values are kept as plain strings with no format check.
     */
    private String originAirportCode; // 出发机场
    private String flyOffTime; // 起飞时间
    private String arriveAirportCode; // 到达机场
    private String arriveTime; // 到达时间
    /**
     * The per-adult and per-child airport construction fees; they feed the earnings formulas noted
     * below.
     */
    private String sysPriceAdult; // 成人机建
    private String sysPriceChild; // 儿童机建
    private String clientAdultPrice; // 成人对客结算价
    private String clientChildPrice; // 儿童对客结算价
    /**
     * The value arrives precomputed; per the formula beside it, a client adult price of 1000 with
     * a fee of 50 and insurance of 20 gives 930.
     */
    private String aptAdult; // 成人机师（平台收益），成人对客结算价-机建-保险
    private String aptChild; // 儿童机师（平台收益），儿童对客结算价-机建-保险
    /**
     * Also precomputed; for example a ticket amount of 900 less commission 30 and voucher 20 gives
     * 850.
     */
    private String aotAdult; // 成人机票（机票收益），机票金额-佣金-代金券
    private String aotChild; // 儿童机票（机票收益），机票金额-佣金-代金券
    /**
     * For 2 adults at 500 and 1 child at 250 the formula gives 2×500+1×250 = 1250;
     * clientTotalPriceReal is the amount actually paid and can differ, and the two are never
     * checked against each other here.
     */
    private String clientTotalPrice; // 总对客结算价 成人对客结算价*成人人数+儿童对客结算价*儿童人数
    private String clientTotalPriceReal; // 实际支付总额（对客总结算价）
    private String linkMan; // 联系人姓名
    private String linkPhone; // 联系人电话
    /**
     * Both flags use "01" for allowed and "00" for not allowed, compared as strings; any other
     * value, including null, matches neither code.
     */
    private String ifCanPay; // 是否可以支付：00-不可以； 01-可以。
    private String ifCanCancel; // 是否可以取消订单：00-不可以； 01-可以。
    /**
     * Stored by reference; a null means no rule was supplied, and the getter returns it unchanged.
     */
    private RefundRuleInfoObject refundRuleInfo; // 退款规则
    /**
     * The list is kept as the caller's own ArrayList, so changing it later also changes what
     * getOrderPassengerList returns.
     */
    private ArrayList<OrderPassengerListObject> orderPassengerList; // 乘机人信息列表
    // 配送信息内容
    private String postFee;
    /**
     * A code outside 00 to 03, or null, matches none of the listed delivery states.
     */
    private String postStatus; // 配送状态 00代表未配送，01代表配送中，02代表已配送，03代表配送失败
    /**
     * The name postNumbe is used as it stands by its accessors, so getter-based and field-based
     * binding both see postNumbe.
     */
    private String postNumbe;
    /**
     * The delivery address is split into province, city, county, street address and post code,
     * each a separate string with no check that they agree.
     */
    private String postType;
    private String postProvince;
    private String postCity;
    private String postCounty;
    private String postAddress;
    private String postCode;
    /**
     * The delivery recipient's name and phone are separate from linkMan and linkPhone, and nothing
     * copies one pair into the other.
     */
    private String postName;
    private String postPhone;

    public String getPostStatus()
    {
        return postStatus;
    }

    public void setPostStatus(String postStatus)
    {
        this.postStatus = postStatus;
    }

    public String getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDesc()
    {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc)
    {
        this.orderStatusDesc = orderStatusDesc;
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

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public String getAirCompanyName()
    {
        return airCompanyName;
    }

    public void setAirCompanyName(String airCompanyName)
    {
        this.airCompanyName = airCompanyName;
    }

    public String getFlightNo()
    {
        return flightNo;
    }

    public void setFlightNo(String flightNo)
    {
        this.flightNo = flightNo;
    }

    public String getRoomCode()
    {
        return roomCode;
    }

    public void setRoomCode(String roomCode)
    {
        this.roomCode = roomCode;
    }

    public String getFlyOffDate()
    {
        return flyOffDate;
    }

    public void setFlyOffDate(String flyOffDate)
    {
        this.flyOffDate = flyOffDate;
    }

    public String getOriginAirportCode()
    {
        return originAirportCode;
    }

    public void setOriginAirportCode(String originAirportCode)
    {
        this.originAirportCode = originAirportCode;
    }

    public String getFlyOffTime()
    {
        return flyOffTime;
    }

    public void setFlyOffTime(String flyOffTime)
    {
        this.flyOffTime = flyOffTime;
    }

    public String getArriveAirportCode()
    {
        return arriveAirportCode;
    }

    public void setArriveAirportCode(String arriveAirportCode)
    {
        this.arriveAirportCode = arriveAirportCode;
    }

    public String getArriveTime()
    {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime)
    {
        this.arriveTime = arriveTime;
    }

    public String getSysPriceAdult()
    {
        return sysPriceAdult;
    }

    public void setSysPriceAdult(String sysPriceAdult)
    {
        this.sysPriceAdult = sysPriceAdult;
    }

    public String getSysPriceChild()
    {
        return sysPriceChild;
    }

    public void setSysPriceChild(String sysPriceChild)
    {
        this.sysPriceChild = sysPriceChild;
    }

    public String getClientAdultPrice()
    {
        return clientAdultPrice;
    }

    public void setClientAdultPrice(String clientAdultPrice)
    {
        this.clientAdultPrice = clientAdultPrice;
    }

    public String getClientChildPrice()
    {
        return clientChildPrice;
    }

    public void setClientChildPrice(String clientChildPrice)
    {
        this.clientChildPrice = clientChildPrice;
    }

    public String getAptAdult()
    {
        return aptAdult;
    }

    public void setAptAdult(String aptAdult)
    {
        this.aptAdult = aptAdult;
    }

    public String getAptChild()
    {
        return aptChild;
    }

    public void setAptChild(String aptChild)
    {
        this.aptChild = aptChild;
    }

    public String getAotAdult()
    {
        return aotAdult;
    }

    public void setAotAdult(String aotAdult)
    {
        this.aotAdult = aotAdult;
    }

    public String getAotChild()
    {
        return aotChild;
    }

    public void setAotChild(String aotChild)
    {
        this.aotChild = aotChild;
    }

    public String getClientTotalPrice()
    {
        return clientTotalPrice;
    }

    public void setClientTotalPrice(String clientTotalPrice)
    {
        this.clientTotalPrice = clientTotalPrice;
    }

    public String getClientTotalPriceReal()
    {
        return clientTotalPriceReal;
    }

    public void setClientTotalPriceReal(String clientTotalPriceReal)
    {
        this.clientTotalPriceReal = clientTotalPriceReal;
    }

    /**
     * Contact fields hold whatever the sender supplied; no format check is done on the phone
     * number.
     */
    public String getLinkMan()
    {
        return linkMan;
    }

    public void setLinkMan(String linkMan)
    {
        this.linkMan = linkMan;
    }

    public String getLinkPhone()
    {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone)
    {
        this.linkPhone = linkPhone;
    }

    public String getIfCanPay()
    {
        return ifCanPay;
    }

    public void setIfCanPay(String ifCanPay)
    {
        this.ifCanPay = ifCanPay;
    }

    public String getIfCanCancel()
    {
        return ifCanCancel;
    }

    public void setIfCanCancel(String ifCanCancel)
    {
        this.ifCanCancel = ifCanCancel;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove passengers change
     * this response.
     */
    public ArrayList<OrderPassengerListObject> getOrderPassengerList()
    {
        return orderPassengerList;
    }

    public void setOrderPassengerList(ArrayList<OrderPassengerListObject> orderPassengerList)
    {
        this.orderPassengerList = orderPassengerList;
    }

    public RefundRuleInfoObject getRefundRuleInfo()
    {
        return refundRuleInfo;
    }

    public void setRefundRuleInfo(RefundRuleInfoObject refundRuleInfo)
    {
        this.refundRuleInfo = refundRuleInfo;
    }

    // 配送信息内容
    public String getPostFee()
    {
        return postFee;
    }

    /**
     * The fee is text, so any sum with clientTotalPriceReal needs parsing and null handling first.
     */
    public void setPostFee(String postFee)
    {
        this.postFee = postFee;
    }

    public String getPostNumbe()
    {
        return postNumbe;
    }

    public void setPostNumbe(String postNumbe)
    {
        this.postNumbe = postNumbe;
    }

    public String getPostType()
    {
        return postType;
    }

    public void setPostType(String postType)
    {
        this.postType = postType;
    }

    public String getPostProvince()
    {
        return postProvince;
    }

    public void setPostProvince(String postProvince)
    {
        this.postProvince = postProvince;
    }

    public String getPostCity()
    {
        return postCity;
    }

    public void setPostCity(String postCity)
    {
        this.postCity = postCity;
    }

    public String getPostCounty()
    {
        return postCounty;
    }

    public void setPostCounty(String postCounty)
    {
        this.postCounty = postCounty;
    }

    public String getPostAddress()
    {
        return postAddress;
    }

    public void setPostAddress(String postAddress)
    {
        this.postAddress = postAddress;
    }

    public String getPostCode()
    {
        return postCode;
    }

    public void setPostCode(String postCode)
    {
        this.postCode = postCode;
    }

    public String getPostName()
    {
        return postName;
    }

    public void setPostName(String postName)
    {
        this.postName = postName;
    }

    public String getPostPhone()
    {
        return postPhone;
    }

    public void setPostPhone(String postPhone)
    {
        this.postPhone = postPhone;
    }

}
