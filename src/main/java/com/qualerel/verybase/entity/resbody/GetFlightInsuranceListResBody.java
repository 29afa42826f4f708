/*
 * Holds the insurance options as an ArrayList of InsureObject, stored and returned as the same
 * reference through one accessor pair.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.specialflight.object.InsureObject;

import java.util.ArrayList;

/**
 * 获取保险列表
 * 
 * 
 */
public class GetFlightInsuranceListResBody
{
    // 保险列表
    private ArrayList<InsureObject> insuranceList;

    public ArrayList<InsureObject> getInsuranceList()
    {
        return insuranceList;
    }

    public void setInsuranceList(ArrayList<InsureObject> insuranceList)
    {
        this.insuranceList = insuranceList;
    }

}
