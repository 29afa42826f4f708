package com.qualerel.verybase.entity.resbody;

/**
 * 取消订单接口
 * 
 * 
 */
public class CancelFlightOrderResBody
{
}
