/*
 * Wraps a single AllChangeDataObject for the response; the setter stores the given reference and
 * the getter hands back that same reference.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.specialflight.object.AllChangeDataObject;

/**
 * 获取所有展开项里面的内容
 * 
 * 
 */
public class GetAllChangeDataResBody
{
    private AllChangeDataObject allChangeData;

    public AllChangeDataObject getAllChangeData()
    {
        return allChangeData;
    }

    public void setAllChangeData(AllChangeDataObject allChangeData)
    {
        this.allChangeData = allChangeData;
    }
}
