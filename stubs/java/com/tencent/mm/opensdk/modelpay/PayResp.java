package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat Pay answer.
 */
public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;
}
