package com.elvevan.qqxq.service;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies one URL's body into a local file when run.
 */
public class URLFileSaver implements Runnable {
    private String fileName;
    private String destUrl;
    private static final int BUFFER_SIZE = 4096;

    public URLFileSaver(String dest, String path) {
        destUrl = dest;
        // Target path is the given directory plus the text after the last "/", so the directory
        // must end with a separator.
        fileName = path + dest.substring(dest.lastIndexOf("/") + 1);
    }

    public void run() {

        // Any IOException is dropped, so a failed download leaves no trace.
        try {
            saveToFile(destUrl, fileName);
        } catch (IOException e) {
        }

    }

    private void saveToFile(String destUrl, String fileName) throws IOException {


        URL url = null;
        BufferedInputStream in = null;
        FileOutputStream out = null;

        byte[] buf = new byte[BUFFER_SIZE];
        int size = 0;

        // 建立链接
        url = new URL(destUrl);
        HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();

        //连接指定的资源
        httpUrl.connect();

        //获取网络输入流
        in = new BufferedInputStream(httpUrl.getInputStream());

        // 建立文件
        out = new FileOutputStream(fileName);

        // A read or write that fails would leave a partial file, so that file is deleted.
        try {
            while ((size = in.read(buf)) != -1) {
                out.write(buf, 0, size);
            }
        } catch (IOException e) {
            out.close();
            new File(fileName).delete();
            throw e;
        }

        // These closes are skipped when a read or write throws.
        out.close();
        in.close();

        httpUrl.disconnect();

    }
}
