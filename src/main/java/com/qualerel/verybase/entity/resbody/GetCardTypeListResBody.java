/*
 * Holds the credit card type list for the response; the setter keeps the caller's ArrayList
 * itself, so later changes to that list show through the getter.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.verybase.entity.flight.CreditCardTypeObject;

import java.util.ArrayList;

/**
 * 获取信用卡类型
 * 
 * 
 */
public class GetCardTypeListResBody
{
    // 信用卡类型列表
    private ArrayList<CreditCardTypeObject> creditCardTypeList;

    public void setCreditCardTypeList(ArrayList<CreditCardTypeObject> creditCardTypeList)
    {
        this.creditCardTypeList = creditCardTypeList;
    }

    public ArrayList<CreditCardTypeObject> getCreditCardTypeList()
    {
        return creditCardTypeList;
    }
}
