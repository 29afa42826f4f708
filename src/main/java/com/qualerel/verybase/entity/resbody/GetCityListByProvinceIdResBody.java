/*
 * Returns the cities for one province as an ArrayList; the getter yields null until the setter has
 * been called.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.specialflight.object.CityListObject;

import java.util.ArrayList;

/**
 * 根据省编号获取市
 * 
 * 
 */
public class GetCityListByProvinceIdResBody
{
    // 市列表
    private ArrayList<CityListObject> cityList;

    public ArrayList<CityListObject> getCityList()
    {
        return cityList;
    }

    public void setCityList(ArrayList<CityListObject> cityList)
    {
        this.cityList = cityList;
    }
}
