/*
 * Pairs the flight city list with the newest version number sent with it; the two are set
 * independently, so nothing here keeps them in step.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.verybase.entity.FlightCity;

import java.util.ArrayList;

/**
 * 获取机票城市接口
 * 
 * 
 */
public class GetFlightCityListResBody
{
    /**
     * Stored as a string; comparing versions numerically needs parsing first.
     */
    private String finalVersion; // 最新版本号
    private ArrayList<FlightCity> flightCityList; // 机票城市列表

    public ArrayList<FlightCity> getFlightCityList()
    {
        return flightCityList;
    }

    public void setFlightCityList(ArrayList<FlightCity> flightCityList)
    {
        this.flightCityList = flightCityList;
    }

    public String getFinalVersion()
    {
        return finalVersion;
    }

    public void setFinalVersion(String finalVersion)
    {
        this.finalVersion = finalVersion;
    }
}
