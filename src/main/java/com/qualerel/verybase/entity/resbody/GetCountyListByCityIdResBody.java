/*
 * Holds the county list for a city; the accessors are named countryList, so getter-based tools see
 * that name while field-based tools see countyList.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.specialflight.object.CountryListObject;

import java.util.ArrayList;

/**
 * 根据市编号获取县
 * 
 * 
 */
public class GetCountyListByCityIdResBody
{
    // 市县列表
    private ArrayList<CountryListObject> countyList;

    public ArrayList<CountryListObject> getCountryList()
    {
        return countyList;
    }

    public void setCountryList(ArrayList<CountryListObject> countyList)
    {
        this.countyList = countyList;
    }
}
