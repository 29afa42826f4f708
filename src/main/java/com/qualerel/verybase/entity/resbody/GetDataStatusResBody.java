/*
 * Holds three independent string flags saying whether flight city, hotel keyword and flight line
 * data have been updated; the class defines no values for them.
 */
package com.qualerel.verybase.entity.resbody;

/**
 * 获取数据状态接口
 * 
 * 
 */
public class GetDataStatusResBody
{
    /**
     * Each flag is set on its own, so one flag left null says nothing about the others.
     */
    private String flightCity; // 机票城市是否更新
    private String hotelKeyword; // 酒店关键字是否更新
    private String flightLine; // 机票线路是否更新

    public String getFlightCity()
    {
        return flightCity;
    }

    public void setFlightCity(String flightCity)
    {
        this.flightCity = flightCity;
    }

    public String getHotelKeyword()
    {
        return hotelKeyword;
    }

    public void setHotelKeyword(String hotelKeyword)
    {
        this.hotelKeyword = hotelKeyword;
    }

    public String getFlightLine()
    {
        return flightLine;
    }

    public void setFlightLine(String flightLine)
    {
        this.flightLine = flightLine;
    }
}
