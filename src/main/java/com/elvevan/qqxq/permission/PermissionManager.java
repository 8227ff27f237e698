/*
 * Gates runtime permission requests behind the activity on top of the stack, showing a top-aligned
 * explanation dialog while the system prompt is up and remembering each outcome in a
 * shared-preferences store. Each request method first checks the live system state, then reads its
 * stored result string (prefix plus code) to decide whether to ask again, answer from the store,
 * or just report failure. requestPermission turns the library callbacks into the numeric codes 1
 * to 4, which the callers save and then map to a boolean for their own listener. A single static
 * tip dialog is shared by every request, so a newer tip replaces an older one.
 */
package com.elvevan.qqxq.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ActivityStackManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class PermissionManager {
    /**
     * Only one tip dialog exists at a time; showPermissionTips sets it and the result callbacks in
     * the request methods dismiss and clear it.
     */
    private static AlertDialog showTipDialog;

    public static void showPermissionTips(Context context, String info) {
        try {
            // Dismiss any earlier tip first so a second request does not leave an older dialog on
            // screen behind the new one.
            if (showTipDialog != null) {
                showTipDialog.dismiss();
                showTipDialog = null;
            }
            showTipDialog = new AlertDialog.Builder(context).create();
            showTipDialog.setCanceledOnTouchOutside(true);
            View inflate = LayoutInflater.from(context).inflate(R.layout.permission_tip_dialog, null);
            TextView mtip_content = inflate.findViewById(R.id.ptip_content);
            if (mtip_content != null) mtip_content.setText(info);
            // The custom view is attached to the window after show(), since the dialog builds its
            // own content on first show and would otherwise replace the inflated layout.
            showTipDialog.show();
            Window window = showTipDialog.getWindow();
            window.setContentView(inflate);
            // Colour 0 is fully transparent, so only the inflated layout's own background is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.TOP);
            window.setAttributes(params);
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, and the calling
            // request method still goes on to ask for the permission without a tip.
            e.printStackTrace();
        }
    }

    /**
     * Stores result strings such as location_2 in the PermissionChecker preferences file,
     * overwriting any earlier value for the same key.
     */
    public static void savePermission(String key, String value) {
        SPUtils.getInstance("PermissionChecker").put(key, value);
    }

    public static String getPermission(String key) {
        // Returns an empty string when the key was never saved, which the request methods treat as
        // never asked.
        return SPUtils.getInstance("PermissionChecker").getString(key, "");
    }

    public static void requestLocationPermission(PermissionListener listener) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        // Without a live top activity there is nothing to attach the request to, so the method
        // returns without calling the listener at all.
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        // The system state wins over the stored code: if both location permissions are held now,
        // success is reported without reading or writing the store.
        if (XXPermissions.hasPermission(topActivity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
            return;
        }
        String permission = getPermission("LocationPermission");
        // Asks again when never asked before, after a partial grant (code 3), or when a stored full
        // grant (code 1) is no longer held by the system. Codes 2 and 4 fall
        // through to the settings toast, so the system dialog is not shown again after a denial.
        if (TextUtils.isEmpty(permission) || (!TextUtils.isEmpty(permission) && (permission.equalsIgnoreCase("location_3") || permission.equalsIgnoreCase("location_1")))) {
            showPermissionTips(topActivity, "用于发布动态，展示自己的位置，方便好友查看等操作");
            requestPermission(new PermissionListener() {
                @Override
                public void onPermissionGrantedResult(int code) {
                    // Save the raw code; for example a partial grant gives code 3 and stores
                    // location_3, which lets the next call ask again.
                    savePermission("LocationPermission", "location_" + code);
                    if (showTipDialog != null) {
                        showTipDialog.dismiss();
                        showTipDialog = null;
                    }
                    if (listener != null) {
                        // Only a full grant counts as success; codes 2, 3 and 4 all report false.
                        listener.onPermissionGranted(code == 1);
                    }
                }
            }, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
        } else if (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase("location_1")) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
        } else {
            // Any stored value not matched above, including an unrecognised string, also lands
            // here and reports false after the toast.
            ToastUtils.show("在设置-应用-奇奇星遇-权限中开启位置权限，以正常使用奇奇星遇功能");
            if (listener != null) {
                listener.onPermissionGranted(false);
            }
        }
    }

    /**
     * Checks the given permissions against the top activity; with no live activity it answers
     * false instead of asking the system.
     */
    public static boolean hasPermission(String... permission) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return false;
        }
        return XXPermissions.hasPermission(topActivity, permission);
    }

    public static void requestPhotoPermission(PermissionListener listener) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        if (XXPermissions.hasPermission(topActivity, Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
            return;
        }
        String permission = getPermission("PhotoCaramelPermission");
        // Unlike the location flow, a stored photo_1 does not trigger a new request: empty or
        // photo_3 asks again, photo_1 answers true from the store even though the system check
        // above just failed, and photo_2 or photo_4 shows the settings toast.
        if (TextUtils.isEmpty(permission) || (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase("photo_3"))) {
            showPermissionTips(topActivity, "用于上传用户头像、上传用户相册、上传房间封面、上传视频和图片等操作");
            requestPermission(new PermissionListener() {
                @Override
                public void onPermissionGrantedResult(int code) {
                    // Example: denying with don't-ask-again gives code 4, stored as photo_4, so
                    // later calls skip the prompt and show the toast.
                    savePermission("PhotoCaramelPermission", "photo_" + code);
                    if (showTipDialog != null) {
                        showTipDialog.dismiss();
                        showTipDialog = null;
                    }
                    if (listener != null) {
                        listener.onPermissionGranted(code == 1);
                    }
                }
            }, Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);
        } else if (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase("photo_1")) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
        } else {
            ToastUtils.show("在设置-应用-奇奇星遇-权限中开启相册权限，以正常使用奇奇星遇功能");
            if (listener != null) {
                listener.onPermissionGranted(false);
            }
        }
    }

    public static void requestAudioPermission(PermissionListener listener) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        if (XXPermissions.hasPermission(topActivity, Permission.RECORD_AUDIO)) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
            return;
        }
        String permission = getPermission("AudioPermission");
        // Same decision table as the photo flow, keyed by AudioPermission with the audio_ prefix:
        // empty or audio_3 asks, audio_1 answers true, anything else toasts.
        if (TextUtils.isEmpty(permission) || (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase("audio_3"))) {
            showPermissionTips(topActivity, "用于语音连麦、实时语音直播、录制欢迎语音等操作");
            requestPermission(new PermissionListener() {
                @Override
                public void onPermissionGrantedResult(int code) {
                    savePermission("AudioPermission", "audio_" + code);
                    if (showTipDialog != null) {
                        showTipDialog.dismiss();
                        showTipDialog = null;
                    }
                    if (listener != null) {
                        listener.onPermissionGranted(code == 1);
                    }
                }
            }, Permission.RECORD_AUDIO);
        } else if (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase("audio_1")) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
        } else {
            ToastUtils.show("在设置-应用-奇奇星遇-权限中开启麦克风、存储权限，以正常使用奇奇星遇功能");
            if (listener != null) {
                listener.onPermissionGranted(false);
            }
        }
    }

    public static void requestPhonePermission(PermissionListener listener) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        if (XXPermissions.hasPermission(topActivity, Permission.READ_PHONE_STATE)) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
            return;
        }
        String permission = getPermission("PhonePermission");
        // Same decision table again for the phone-state permission, keyed by PhonePermission with
        // the phone_ prefix.
        if (TextUtils.isEmpty(permission) || (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase("phone_3"))) {
            showPermissionTips(topActivity, "用于一键登录等操作");
            requestPermission(new PermissionListener() {
                @Override
                public void onPermissionGrantedResult(int code) {
                    savePermission("PhonePermission", "phone_" + code);
                    if (showTipDialog != null) {
                        showTipDialog.dismiss();
                        showTipDialog = null;
                    }
                    if (listener != null) {
                        listener.onPermissionGranted(code == 1);
                    }
                }
            }, Permission.READ_PHONE_STATE);
        } else if (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase("phone_1")) {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
        } else {
            // A stored denial reports false silently; unlike the other flows no settings toast is
            // shown here.
            if (listener != null) {
                listener.onPermissionGranted(false);
            }
        }
    }

    /**
     * Central request step: reports code 1 at once when the permissions are already held,
     * otherwise asks the library and maps its callbacks onto the codes listed in the listener
     * interface.
     */
    public static void requestPermission(PermissionListener listener, String... permission) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        try {
            boolean hasPermission = XXPermissions.hasPermission(topActivity, permission);
            if (hasPermission) {
                if (listener != null) {
                    listener.onPermissionGrantedResult(1);
                }
                return;
            }
            XXPermissions.with(topActivity)
                    .permission(permission)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (listener != null) {
                                // all is false when only some of the requested set was granted,
                                // which becomes code 3 so the callers' stored value allows another
                                // prompt later.
                                listener.onPermissionGrantedResult(all ? 1 : 3);
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            if (listener != null) {
                                // never marks a denial the system will no longer prompt for,
                                // mapped to 4; an ordinary denial is 2.
                                listener.onPermissionGrantedResult(never ? 4 : 2);
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception from the library is reported as a plain false through
            // onPermissionGranted rather than as a numeric code.
            if (listener != null) {
                listener.onPermissionGranted(false);
            }
        }
    }

    /**
     * Every method has an empty default so callers override only what they need: the request
     * methods' callers receive the boolean, while requestPermission callers receive the numeric
     * code.
     */
    public interface PermissionListener {
        default void onPermission(String[] permission, boolean granted) {
        }

        default void onPermissionGranted(boolean given) {
        }

        default void onPermissionGrantedResult(int hasCode) {
            //1全部授予，2拒绝，3部分授予，4拒绝且不再询问
        }
    }
}
