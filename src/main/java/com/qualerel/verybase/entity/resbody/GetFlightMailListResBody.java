/*
 * Holds the flight voucher list for the current frequent traveller; an empty list and a null list
 * stay distinct, since the setter stores whatever it gets.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.specialflight.object.FlightMailListObject;

import java.util.ArrayList;

/**
 * 获取当前常旅客所拥有的机票兑换券列表
 * 
 * 
 */
public class GetFlightMailListResBody
{
    // 机票兑换券列表
    private ArrayList<FlightMailListObject> flightMailList;

    public ArrayList<FlightMailListObject> getFlightMailList()
    {
        return flightMailList;
    }

    public void setFlightMailList(ArrayList<FlightMailListObject> flightMailList)
    {
        this.flightMailList = flightMailList;
    }
}
