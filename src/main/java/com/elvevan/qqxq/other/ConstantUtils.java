/*
 * Groups static helpers and shared constants for the app's UI layer. The helpers cover text
 * formatting (relative times, counts in units of ten thousand, truncation, word masking), dates
 * and ages, Glide and frame-animation playback that reports completion through GifListener,
 * mapping level codes to icon resources, launching uCrop, and checking for an installed package.
 * No method calls another except replaceStr, which calls itself. The only mutable state is two
 * public static strings. Several helpers rely on the MyApplication instance for resources, and the
 * animation helpers post delayed work, so they need a thread with a Looper.
 */
package com.elvevan.qqxq.other;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.helper.FileUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConstantUtils {
    public static final String CHAT_VOICE_TYPE_LAUNCH = "launch"; // Type发起语音通话
    public static final String CHAT_VOICE_TYPE_CONNECT = "connect"; // Type通话接通
    public static final String CHAT_VOICE_TYPE_DEDUCTION = "deduction"; // Type正常扣费
    public static final String CHAT_VOICE_TYPE_HANGUP = "hangup"; // Type正常挂断
    public static final String BROADCAST_FEE_FAIL = "fee_fail"; // Type扣费失败 挂断
    /**
     * These four directories are subfolders of FileUtil.YCHAT_DIR and end with a slash, so a file
     * name can be appended to them directly.
     */
    public static final String HEAD_AFTER_SHEAR_DIR = FileUtil.YCHAT_DIR + "head/";
    public static final String COVER_AFTER_SHEAR_DIR = FileUtil.YCHAT_DIR + "cover/";
    public static final String ACTIVE_IMAGE_DIR = FileUtil.YCHAT_DIR + "image/";
    public static final String ACTIVE_VIDEO_DIR = FileUtil.YCHAT_DIR + "video/";
    // 推送分配的id 小米
    public static final long XIAOMI_PUSH_ID = 18680;
    public static final long OPPO_PUSH_ID = 18723;
    public static final long HUAWEI_PUSH_ID = 18710;
    public static final long VIVO_PUSH_ID = 18711;
    public static final String CHAT_IM_USER_ID = "chat_user_id";
    public static final String CHAT_IM_USER_NAME = "chat_user_name";
    public static final String GROUP_ID = "@TGS#37X4DZEIP";
    /**
     * subStringIndex checks only for SUBSTRING_TYPE_FIRST, so any other value, including
     * SUBSTRING_TYPE_END, selects the last occurrence of the separator.
     */
    public static final int SUBSTRING_TYPE_FIRST = 0;
    public static final int SUBSTRING_TYPE_END = 2;
    /**
     * These are passed as the request code to startUCrop, so the cropped result for a cover or a
     * head image comes back under its own code.
     */
    public static final int UCROP_REQUEST_CODE_COVER = 12;
    public static final int UCROP_REQUEST_CODE_HEAD = 15;
    /**
     * 请求相册
     */
    public static final int REQUEST_CODE_CHOOSE = 2;
    public static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * These are mutable globals shared across the process and start empty; this class neither
     * reads nor writes them.
     */
    public static String followUser = "";
    public static String mMessageId = "";

    /**
     * Each matching check overwrites str using the original timeStr, so the last unit found wins.
     * For example, "3 minutes ago" becomes "3 分钟前". Input containing no known unit returns an
     * empty string rather than the input.
     */
    public static String getTimeStr(String timeStr) {
        String str = "";
        if (timeStr.contains("seconds")) {
            str = timeStr.replace("seconds ago", "秒前");
        }
        if (timeStr.contains("minutes")) {
            str = timeStr.replace("minutes ago", "分钟前");
        }
        if (timeStr.contains("hours")) {
            str = timeStr.replace("hours ago", "小时前");
        }
        if (timeStr.contains("days")) {
            str = timeStr.replace("days ago", "天前");
        }
        if (timeStr.contains("weeks")) {
            str = timeStr.replace("weeks ago", "周前");
        }
        if (timeStr.contains("months")) {
            str = timeStr.replace("months ago", "个月前");
        }
        if (timeStr.contains("years")) {
            str = timeStr.replace("years ago", "年前");
        }
        return str;
    }

    public static String toNumber(int num) {
        if (num <= 0) {
            return "0";
        }
        if (num < 10000) {
            return num + "";
        }

        // The quotient is truncated toward zero, not rounded: 25000 gives 2.5, intValue gives 2,
        // and the result is "2w".
        Double dn = Double.valueOf(num / (10000.0));
        int i = dn.intValue();
        return i + "w";
    }

    public static String toW(int num) {
        if (num <= 0) {
            return "0";
        }
        if (num < 10000) {
            return num + "";
        }
        // The ".00" pattern always prints two decimals and drops a leading zero: 25000 gives
        // "2.50w" and 12345 gives "1.23w".
        DecimalFormat df = new DecimalFormat(".00");
        String i = df.format(num / (10000.0));
        return i + "w";
    }

    public static String getContent(String content) {
        // Keeps the first three chars and marks the cut: "abcdef" becomes "abc...", while a string
        // of three or fewer chars is returned unchanged.
        if (content.length() > 3) {
            return content.substring(0, 3) + "...";
        }
        return content;
    }

    /**
     * @param value     要分割的字符串
     * @param beginTemp 截取的开始位置
     * @param type      获取第一个或最后一个，0，2
     * @param split     截取标志
     */
    public static String subStringIndex(String value, int beginTemp, int type, String split) {
        String data = "";
        if (TextUtils.isEmpty(value)) {
            return data;
        }
        if (TextUtils.isEmpty(split)) {
            return value;
        }
        // beginTemp must not exceed the index of the separator chosen, or substring throws. With
        // "a_b_c", begin 0 and "_", type 0 gives "a" and any other type gives "a_b". A value
        // without the separator is returned whole.
        if (value.contains(split)) {
            if (type == SUBSTRING_TYPE_FIRST) {
                data = value.substring(beginTemp, value.indexOf(split));
            } else {
                data = value.substring(beginTemp, value.lastIndexOf(split));
            }
        } else {
            data = value;
        }
        return data;
    }

    public static String replaceStr(String str) {
        // Every entry of the msg_replace array is masked. replaceAll reads each entry as a regular
        // expression, and the whole match becomes a single "*" whatever its length.
        String[] replaceArray = MyApplication.getInstance().getResources().getStringArray(R.array.msg_replace);
        for (int i = 0; i < replaceArray.length; i++) {
            if (str.contains(replaceArray[i])) {
                str = str.replaceAll(replaceArray[i], "*");
                if (i != replaceArray.length - 1) {
                    if (str.contains(replaceArray[i + 1])) {
                        replaceStr(str);
                    }
                }
            }
        }
        return str;
    }

    /**
     * Same as getContent, but with a caller-chosen length: ("abcdef", 4) gives "abcd...".
     */
    public static String getContentNum(String content, int num) {
        if (content.length() > num) {
            return content.substring(0, num) + "...";
        }
        return content;
    }

    public static Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        // The download runs synchronously on the calling thread. Any exception, such as a
        // malformed URL or an I/O error, is swallowed and the launcher icon is returned instead.
        try {
            // 可以在这里通过文件名来判断，是否本地有此图片
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "image.jpg");
        } catch (Exception e) {
            drawable = MyApplication.getInstance().getResources().getDrawable(R.mipmap.ic_launcher);
        }
        return drawable;
    }

    /**
     * SimpleDateFormat uses the device's default time zone and locale. A new formatter is built on
     * every call because the class is not thread-safe.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(d);
    }

    public static String getDataForDay() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(d);
    }

    public static String getDateToTime(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * 根据生日计算年龄
     *
     * @param mBirthDay 生日
     * @return 年龄
     */
    public static String BirthdayToAge(Calendar mBirthDay) {
        // Calendar.MONTH is zero-based, so one is added to both dates. Only the difference of the
        // two dates matters.
        int y = mBirthDay.get(Calendar.YEAR);
        int m = mBirthDay.get(Calendar.MONTH) + 1;
        int d = mBirthDay.get(Calendar.DAY_OF_MONTH);

        Calendar mNowDay = Calendar.getInstance(); //当前系统时间
        int y2 = mNowDay.get(Calendar.YEAR);
        int m2 = mNowDay.get(Calendar.MONTH) + 1;
        int d2 = mNowDay.get(Calendar.DAY_OF_MONTH);
        int age = y2 - y;
        int mm = m2 - m;
        int dd = d2 - d;
        // Returns "0" when the birth year is the current year or later. Otherwise one year is
        // subtracted if this year's birthday has not come yet. For example, with a year difference
        // of 30, a birthday in month 5 on day 20, and today month 5 day 10, mm is 0 and dd is -10,
        // giving 29.
        if (age <= 0) {
            return String.valueOf(0);
        } else if (mm < 0) {
            age = age - 1;
        } else {
            if (mm == 0) {
                if (dd < 0) {
                    age = age - 1;
                }
            }
        }
        return String.valueOf(age);
    }

    /**
     * Loads the model as a GIF into imageView, forces a single loop, and calls gifListener once
     * the summed frame delays have passed. The listener fires only when the resource is ready and
     * every reflective lookup succeeds.
     */
    public static void loadOneTimeGif(Context context, Object object, final ImageView imageView, GifListener gifListener) {
        Glide.with(context)
                .asGif()
                .load(object)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // Frame delays are not public, so reflection walks GifDrawable.state,
                            // then GifState.frameLoader, then GifFrameLoader.gifDecoder, and calls
                            // GifDecoder.getDelay. Renamed fields in the Glide version in use
                            // would make these lookups throw.
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            Field gifFrameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            gifFrameLoaderField.setAccessible(true);

                            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(stateField.get(resource)));
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            //设置只播放一次
                            resource.setLoopCount(1);

                            //获得总帧数
                            int count = resource.getFrameCount();
                            int delay = 0;
                            // Delays are in milliseconds. For three frames of 100, 100 and 200 ms,
                            // the listener runs 400 ms after the image is ready.
                            for (int i = 0; i < count; i++) {
                                //计算每一帧所需要时间进行累加
                                delay += (int) getDelayMethod.invoke(gifDecoder, i);
                            }
                            // Posting through the view runs the callback on the UI thread. The
                            // timer starts when the resource is ready, not when the first frame is
                            // drawn.
                            imageView.postDelayed(() -> {
                                //表示gif已经播放完成，已所需时间。
                                if (gifListener != null) {
                                    gifListener.gifPlayComplete();
                                }
                            }, delay);

                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on and set the drawable into the target.
                        // Returning true would mean the listener had handled it, and the image
                        // would not appear.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // On a failed load, Glide's normal error handling runs and gifListener is
                        // never called.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * call must name an AnimationDrawable resource. The animation plays for 2000 ms, then stops on
     * frame index state, and the listener runs at 4000 ms. A negative state does nothing and never
     * calls the listener.
     */
    public static void loadNumGif(int call, int state, ImageView imageView, GifListener gifListener) {
        try {
            if (state >= 0) {
                imageView.setImageResource(call);
                // If the resource is not an AnimationDrawable, this cast throws, and the empty
                // catch below silently skips the whole playback and the callback.
                AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
                frameAnimation.start();

                //播放一圈后停止，选中目标帧
                Handler handler = new Handler();
                // Stopping before selectDrawable leaves the chosen frame on screen. Without stop,
                // the animation would keep cycling past it.
                handler.postDelayed(() -> {
                    frameAnimation.stop();
                    frameAnimation.selectDrawable(state);
                }, 2000);
                new Handler().postDelayed(() -> {
                    if (gifListener != null) {
                        gifListener.gifPlayComplete();
                    }
                }, 4000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pairs with getUserInfo, which reads the first 15 chars of the same string. This method
     * returns everything after them, so a string of 15 chars or fewer comes back unchanged and
     * null gives "".
     */
    public static String getNickName(String edUserName) {
        if (edUserName == null) {
            return "";
        } else if (edUserName.length() > 15) {
            edUserName = edUserName.substring(15);
        }
        return edUserName;
    }

    public static String[] getUserInfo(String edUserName) {
        // Requires at least 15 chars, or substring throws. The 15-char prefix is split on commas
        // into its fields.
        edUserName = edUserName.substring(0, 15);
        return edUserName.split(",");
    }

    /**
     * 获取财富等级对应的图标
     */
    public static int getWealth(String splitUserName) {
        int wealth = R.mipmap.ic_wealth_1;
        // A single digit is zero-padded so that "7" matches "07" and gives ic_wealth_7. "1", "01"
        // and any unmatched code, including anything above 21, keep the level-one icon.
        if (splitUserName.length() == 1) {
            splitUserName = "0" + splitUserName;
        }
        switch (splitUserName) {
            case "01":
                break;
            case "02":
                wealth = R.mipmap.ic_wealth_2;
                break;
            case "03":
                wealth = R.mipmap.ic_wealth_3;
                break;
            case "04":
                wealth = R.mipmap.ic_wealth_4;
                break;
            case "05":
                wealth = R.mipmap.ic_wealth_5;
                break;
            case "06":
                wealth = R.mipmap.ic_wealth_6;
                break;
            case "07":
                wealth = R.mipmap.ic_wealth_7;
                break;
            case "08":
                wealth = R.mipmap.ic_wealth_8;
                break;
            case "09":
                wealth = R.mipmap.ic_wealth_9;
                break;
            case "10":
                wealth = R.mipmap.ic_wealth_10;
                break;
            case "11":
                wealth = R.mipmap.ic_wealth_11;
                break;
            case "12":
                wealth = R.mipmap.ic_wealth_12;
                break;
            case "13":
                wealth = R.mipmap.ic_wealth_13;
                break;
            case "14":
                wealth = R.mipmap.ic_wealth_14;
                break;
            case "15":
                wealth = R.mipmap.ic_wealth_15;
                break;
            case "16":
                wealth = R.mipmap.ic_wealth_16;
                break;
            case "17":
                wealth = R.mipmap.ic_wealth_17;
                break;
            case "18":
                wealth = R.mipmap.ic_wealth_18;
                break;
            case "19":
                wealth = R.mipmap.ic_wealth_19;
                break;
            case "20":
                wealth = R.mipmap.ic_wealth_20;
                break;
            case "21":
                wealth = R.mipmap.ic_wealth_21;
                break;
        }
        return wealth;
    }

    /**
     * 获取魅力等级对应的图标
     */
    public static int getCharm(String splitUserName) {
        int wealth = R.mipmap.ic_charm_1;
        // Same padding as getWealth, but the table stops at "20". Any other code falls back to the
        // level-one charm icon.
        if (splitUserName.length() == 1) {
            splitUserName = "0" + splitUserName;
        }
        switch (splitUserName) {
            case "01":
                break;
            case "02":
                wealth = R.mipmap.ic_charm_2;
                break;
            case "03":
                wealth = R.mipmap.ic_charm_3;
                break;
            case "04":
                wealth = R.mipmap.ic_charm_4;
                break;
            case "05":
                wealth = R.mipmap.ic_charm_5;
                break;
            case "06":
                wealth = R.mipmap.ic_charm_6;
                break;
            case "07":
                wealth = R.mipmap.ic_charm_7;
                break;
            case "08":
                wealth = R.mipmap.ic_charm_8;
                break;
            case "09":
                wealth = R.mipmap.ic_charm_9;
                break;
            case "10":
                wealth = R.mipmap.ic_charm_10;
                break;
            case "11":
                wealth = R.mipmap.ic_charm_11;
                break;
            case "12":
                wealth = R.mipmap.ic_charm_12;
                break;
            case "13":
                wealth = R.mipmap.ic_charm_13;
                break;
            case "14":
                wealth = R.mipmap.ic_charm_14;
                break;
            case "15":
                wealth = R.mipmap.ic_charm_15;
                break;
            case "16":
                wealth = R.mipmap.ic_charm_16;
                break;
            case "17":
                wealth = R.mipmap.ic_charm_17;
                break;
            case "18":
                wealth = R.mipmap.ic_charm_18;
                break;
            case "19":
                wealth = R.mipmap.ic_charm_19;
                break;
            case "20":
                wealth = R.mipmap.ic_charm_20;
                break;
        }
        return wealth;
    }

    /**
     * 获取背景框id
     */
    public static int getBubble(String userBubble) {
        int wealth;
        // Only codes "32" to "35" have their own frame. Every other code uses the "00" frame.
        switch (userBubble) {
            case "32":
                wealth = R.mipmap.ic_chat_boxsmall_32;
                break;
            case "33":
                wealth = R.mipmap.ic_chat_boxsmall_33;
                break;
            case "34":
                wealth = R.mipmap.ic_chat_boxsmall_34;
                break;
            case "35":
                wealth = R.mipmap.ic_chat_boxsmall_35;
                break;
            default:
                wealth = R.mipmap.ic_chat_boxsmall_00;
                break;
        }
        return wealth;
    }

    /**
     * 获取会员图标
     */
    public static int getVip(String userVIP) {
        // Any code other than "1", "2" or "3" returns 0, which is not a resource id, so callers
        // get no icon to show.
        int vip = 0;
        switch (userVIP) {
            case "1":
                vip = R.mipmap.ic_vip_class_month;
                break;
            case "2":
                vip = R.mipmap.ic_vip_class_quarter;
                break;
            case "3":
                vip = R.mipmap.ic_vip_class_year;
                break;
        }
        return vip;
    }

    public static RequestOptions getRequestOptions() {
        // The same placeholder is used when the model is null (fallback) and when loading fails
        // (error).
        RequestOptions requestOptions = new RequestOptions()
                .fallback(R.mipmap.lodding_img_ic)
                .error(R.mipmap.lodding_img_ic);
        return requestOptions;
    }

    /**
     * Starts uCrop for the image at mCurrentPhotoPath and returns at once with the path the crop
     * will be written to. That file exists only after the crop activity reports success in
     * onActivityResult under UCROP_REQUEST_CODE.
     */
    public static String startUCrop(Activity activity, String mCurrentPhotoPath, int UCROP_REQUEST_CODE, float X, float Y) {
        Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Naming the output by the current time in milliseconds keeps successive crops from
        // overwriting each other in the public Pictures folder.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        String cropImgPath = file.getAbsolutePath();
        Uri destUri = Uri.fromFile(file);
        UCrop.Options options = new UCrop.Options();
        // The three values set the allowed gestures for each of uCrop's three tabs. Because the
        // bottom controls are hidden and free-style cropping is off, the user can only pan and
        // zoom within the fixed X:Y frame.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        options.setToolbarColor(ActivityCompat.getColor(activity, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(activity, R.color.colorPrimary));
        options.setFreeStyleCropEnabled(false);
        UCrop uCrop = UCrop.of(uri, destUri);
        uCrop.withOptions(options);
        uCrop.withAspectRatio(X, Y);
        uCrop.start(activity, UCROP_REQUEST_CODE);
        return cropImgPath;
    }

    public static String getStandardDate(long timeStr) {
        StringBuffer sb = new StringBuffer();
        long t = Long.parseLong(String.valueOf(timeStr));
        long time = System.currentTimeMillis() - t;
        // time is the elapsed milliseconds. mill uses integer division, but the later units divide
        // by a float and round up with ceil. For 90000 ms, mill is 90, minute is ceil(1.5) = 2,
        // and hour, day and month are each 1.
        long mill = (long) Math.ceil(time/1000);//秒前
        long minute = (long) Math.ceil(time/60/1000f);// 分钟前
        long hour = (long) Math.ceil(time/60/60/1000f);// 小时
        long day = (long) Math.ceil(time/24/60/60/1000f);// 天前
        long month = (long) Math.ceil(time/30/24/60/60/1000f);
        long year = (long) Math.ceil(time/12/30/24/60/60/1000f);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        long nowYear = calendar.get(Calendar.YEAR);
        long nowMonth = calendar.get(Calendar.MONTH)+1;
        long nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        long nowhour = calendar.get(Calendar.HOUR_OF_DAY);
        long nowminute = calendar.get(Calendar.MINUTE);
        // Each branch fires only when its unit rounded up is at least 2, testing the largest unit
        // first. In the 90-second case, month, day and hour are 1, so the minute branch gives
        // "2分钟", then "前" is added: "2分钟前". For 30 seconds, minute is 1, so "30秒前" results.
        if((month-1)>0){
            // From 12 months on, the message's own date and time is shown; the minute is not
            // zero-padded.
            if (month >= 12){
                sb.append(nowYear + "." + nowMonth + "." + nowDay + " " +nowhour + ":" + nowminute);
            }else{
                sb.append(month + "个月");
            }
        }else if((day-1)>0){
            // These exact-boundary checks switch to the next unit's wording, for example when a
            // rounded-up value hits 30 days, 24 hours or 60 minutes.
            if (day >= 30){
                sb.append("1个月");
            }else{
                sb.append(day + "天");
            }
        }else if((hour-1)>0){
            if (hour >= 24){
                sb.append("1天");
            }else{
                sb.append(hour + "个小时");
            }
        }else if((minute-1)>0){
            if (minute == 60){
                sb.append("1个小时");
            }else{
                sb.append(minute + "分钟");
            }
        }else if((mill-1)>0){
            if (mill == 60){
                sb.append("1分钟");
            }else{
                sb.append(mill + "秒");
            }
        }else{
            // Reached when every unit is 1 or less. This covers the first second, and also a
            // timestamp in the future, where the elapsed time is negative.
            sb.append("刚刚");
        }
        // The "前" suffix is left off both "刚刚" and the absolute date shown for more than 12
        // months.
        if(month <= 12 && !sb.toString().equals("刚刚")){
            sb.append("前");
        }
        return sb.toString();
    }

    /**
     * 回调监听
     */
    public interface GifListener {
        /**
         * Called at most once per load, on the main thread, when playback is judged complete by
         * the elapsed time described above.
         */
        void gifPlayComplete();
    }

    /**
     * 判断是否安装微信App
     *
     * @return true为已安装，否则为未安装
     */
    public static boolean isWxAppInstalledAndSupported(Context mContext) {
        // Scans every package visible to this app for one exact package name. The result depends
        // on which packages the platform lets this app see. A null list is treated as not
        // installed.
        List<PackageInfo> pInfo = mContext.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
                    //如果有微信包名，说明已经安装
                    return true;
                }
            }
        }
        return false;
    }

}
