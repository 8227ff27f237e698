// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMMessageReceipt): a read receipt (type only).
package com.tencent.imsdk.v2;

/**
 * Empty in this stub, whereas the SDK's receipt exposes the user id and timestamp.
 */
public class V2TIMMessageReceipt {
}
