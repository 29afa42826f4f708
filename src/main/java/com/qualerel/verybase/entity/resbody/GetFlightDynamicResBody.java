/*
 * Carries the list of flight status items for the response; the list is stored and returned by
 * reference, with no copy, filtering or sorting applied.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.verybase.entity.flight.FlightDynamicItemObject;

import java.util.ArrayList;

/**
 * 飞机动态信息
 * 
 * 
 */
public class GetFlightDynamicResBody
{
    /**
     * 航班动态列表
     */
    private ArrayList<FlightDynamicItemObject> flightDynamicList;

    public ArrayList<FlightDynamicItemObject> getFlightDynamicList()
    {
        return flightDynamicList;
    }

    public void setFlightDynamicList(ArrayList<FlightDynamicItemObject> flightDynamicList)
    {
        this.flightDynamicList = flightDynamicList;
    }
}
