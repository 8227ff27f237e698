// Stand-in for JPush (cn.jpush.android.service.JCommonService): the service an app subclasses and
// declares so the push SDK has a process to run in. Here it only exists and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
