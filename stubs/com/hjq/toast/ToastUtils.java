// Stand-in for ToastUtils (com.hjq.toast): shows a system Toast from any thread, one at a time,
// unless the interceptor drops it.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static ToastInterceptor sInterceptor = new ToastInterceptor();
    private static Handler sHandler;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void setToastInterceptor(ToastInterceptor interceptor) {
        sInterceptor = interceptor != null ? interceptor : new ToastInterceptor();
    }

    public static void show(int id) {
        checkInit();
        show(sApplication.getResources().getText(id));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        checkInit();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(text);
        } else {
            sHandler.post(() -> showOnMain(text));
        }
    }

    private static void showOnMain(CharSequence text) {
        // This is the platform's plain toast, while the real ToastUtils shows its own styled toast
        // view.
        Toast toast = Toast.makeText(sApplication, text, text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (sInterceptor.intercept(toast, text)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
        toast.show();
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(application) has not been called");
        }
    }
}
