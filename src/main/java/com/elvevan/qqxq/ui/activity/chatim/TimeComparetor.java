/*
 * Orders IM messages newest first: a later timestamp sorts earlier, equal timestamps compare as 0,
 * and an earlier one sorts after.
 */
package com.elvevan.qqxq.ui.activity.chatim;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Comparator;

public class TimeComparetor implements Comparator<V2TIMMessage> {
    @Override
    public int compare(V2TIMMessage o1, V2TIMMessage o2) {
        if(o1.getTimestamp() < o2.getTimestamp()){
            return 1 ;
        }else if(o1.getTimestamp() == o2.getTimestamp()){
            return 0 ;
        }else{
            return -1 ;
        }
    }
}
