package com.elvevan.qqxq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvevan.qqxq.helper.HeadInfoBean;
import com.elvevan.qqxq.helper.SqlLiteHelperManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs on the IntentService worker thread, so database reads and directory setup here stay off the
 * main thread. Each file download also runs on that thread, one after another.
 */
public class DownSvgaService extends IntentService {

    public DownSvgaService() {
        super("DownSvgaService");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * @param mContext
     * 启动
     */
    public static void start(Context mContext){
        Intent intent = new Intent(mContext, DownSvgaService.class);
        mContext.startService(intent);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A restarted service can deliver a null intent. Nothing is read from the intent, so
        // returning here only skips the work.
        if (intent == null) {
            return;
        }



        ArrayList<HeadInfoBean> mySVGAs = new ArrayList<>();
        // selectHeadData() is called again on every pass and for the bound, so rows added or
        // removed meanwhile change the loop count.
        for (int j = 0; j < SqlLiteHelperManager.getInstance().selectHeadData().size(); j++) {
            HeadInfoBean headBean= SqlLiteHelperManager.getInstance().selectHeadData().get(j);
            mySVGAs.add(headBean);
            Log.e("存储SVGA==", SqlLiteHelperManager.getInstance().selectHeadData().size()+"");
        }

        saveSounds(mySVGAs);





    }

    private void saveSounds(ArrayList<HeadInfoBean> mySVGAs){


        // 设置存放媒体文件的目录
        for (int i = 0; i < mySVGAs.size(); i++) {
            String url = mySVGAs.get(i).getOnlineUrl();

            // The directory is rebuilt on every pass; mkdirs also creates a missing "wawo" parent.
            String wawoDir = FileUtils.getDiskCacheDir(this,
                    "/wawo/").getAbsolutePath() + "/svga/";
            File wawo = new File(wawoDir);
            if (!wawo.exists()) {
                wawo.mkdirs();
            }
            // The download runs on this worker thread and finishes before the row below is updated;
            // the row is only updated when the local file exists.
            new URLFileSaver(mySVGAs.get(i).getOnlineUrl(), wawoDir).run();

            // The file name is the text after the last "/", e.g. ".../a/b.svga" gives "b.svga".
            // Two URLs ending in the same name share one local file.
            String localUrl = wawoDir+ url.substring(url.lastIndexOf("/") + 1);//拼接本地文件的路径(供保存到本地使用)
            if (!new File(localUrl).exists()) {
                continue;
            }

            HeadInfoBean mysvBean= new HeadInfoBean();
            mysvBean.setOnlineUrl(mySVGAs.get(i).getOnlineUrl());
            mysvBean.setLocalUrl(localUrl);
            String headName = url.substring(url.lastIndexOf("/") + 1);
            mysvBean.setLocalName(headName);
            SqlLiteHelperManager.getInstance().updateHead(mysvBean);



        }
        for (int j = 0; j < SqlLiteHelperManager.getInstance().selectHeadData().size(); j++) {
            HeadInfoBean headBean= SqlLiteHelperManager.getInstance().selectHeadData().get(j);
            Log.e("存储SVGA==", headBean.getLocalUrl()); }

    }

}
