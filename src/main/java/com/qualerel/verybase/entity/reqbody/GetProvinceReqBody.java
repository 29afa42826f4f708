/*
 * Declares no fields, so its request body carries no parameters.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetProvinceReqBody {
}
