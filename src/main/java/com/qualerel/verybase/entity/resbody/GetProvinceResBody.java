/*
 * Holds the full province list as an ArrayList; the setter keeps the given reference and the
 * getter returns it, null until set.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.specialflight.object.ProvinceObject;

import java.util.ArrayList;

/**
 * 获取所有省
 * 
 * 
 */
public class GetProvinceResBody
{
    // 省列表
    private ArrayList<ProvinceObject> provinceList;

    public ArrayList<ProvinceObject> getProvinceList()
    {
        return provinceList;
    }

    public void setProvinceList(ArrayList<ProvinceObject> provinceList)
    {
        this.provinceList = provinceList;
    }
}
