// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMUserFullInfo): a user's IM profile. The
// start area only names the type; profile fields come with the screens that read them.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
}
