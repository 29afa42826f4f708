/*
 * Carries four independent text clauses for refund, date change, upgrade and transfer of a ticket,
 * each with its own accessor pair.
 */
package com.qualerel.verybase.entity.resbody;

import java.io.Serializable;

/**
 * 获取机票退票、改签规定
 * 
 * 
 */
public class GetFlightRuleResBody implements Serializable
{
    /**
     * The class is Serializable and all four fields are Strings, so instances can be written
     * through Java serialization as they stand.
     */
    private String ticketRefund; // 机票退票条款
    private String ticketChangeDate; // 机票改签条款
    private String ticketUpgrades; // 机票升舱条款
    private String ticketTransfer; // 机票转签条款

    public String getTicketRefund()
    {
        return ticketRefund;
    }

    public void setTicketRefund(String ticketRefund)
    {
        this.ticketRefund = ticketRefund;
    }

    public String getTicketChangeDate()
    {
        return ticketChangeDate;
    }

    public void setTicketChangeDate(String ticketChangeDate)
    {
        this.ticketChangeDate = ticketChangeDate;
    }

    public String getTicketUpgrades()
    {
        return ticketUpgrades;
    }

    public void setTicketUpgrades(String ticketUpgrades)
    {
        this.ticketUpgrades = ticketUpgrades;
    }

    public String getTicketTransfer()
    {
        return ticketTransfer;
    }

    public void setTicketTransfer(String ticketTransfer)
    {
        this.ticketTransfer = ticketTransfer;
    }
}
