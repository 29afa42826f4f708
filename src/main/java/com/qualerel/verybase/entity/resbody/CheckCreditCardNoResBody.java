package com.qualerel.verybase.entity.resbody;

/**
 * 验证信用卡有效期
 * 
 * 
 */
public class CheckCreditCardNoResBody
{
}
