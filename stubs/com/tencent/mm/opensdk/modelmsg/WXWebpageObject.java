// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelmsg.WXWebpageObject): a web link to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
