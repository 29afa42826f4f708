package com.qualerel.verybase.entity.resbody;

/**
 * 更新价格
 * 
 * 
 */
public class UpdateCustomerPriceResBody
{

}
