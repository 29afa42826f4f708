package com.qualerel.verybase.entity.resbody;

/**
 * 客户端意见反馈
 * 
 * 
 */
public class ClientFeedBackResBody
{
}
