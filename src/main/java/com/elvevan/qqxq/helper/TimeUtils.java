/*
 * Formats time as text: a millisecond duration as zero-padded minutes and seconds, and the current
 * moment as a compact timestamp.
 */
package com.elvevan.qqxq.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    //将long 类型转换成String 类型数据
    public static String long2String(long  time){
        //将time变为秒
        int second=(int)time/1000;
        //得到分钟
        int minutes=second/60;
        //得到秒数
        second=second%60;
        // Parts below 10 get a leading zero; 65000 ms gives 65 s, so minutes 1 and seconds 5, then
        // "01:05".
        if(minutes<10){
            if(second<10){
                return "0"+minutes+":0"+second;
            }else{
                return "0"+minutes+":"+second;
            }
        }else{
            if(second<10){
                return minutes+":0"+second;
            }else{
                return minutes+":"+second;
            }
        }
    }

    //得到当前时间
    public static String getCurrentTime(){
        // Fourteen digits from year down to second, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        return time;
    }

}
