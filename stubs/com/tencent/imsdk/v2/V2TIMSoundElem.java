// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMSoundElem): a voice clip of a message. The
// clip stays in the sender's local file; "downloading" copies that file to the given path.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class V2TIMSoundElem extends V2TIMElem {

    private final String uuid = UUID.randomUUID().toString();
    private final String path;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getUUID() {
        return uuid;
    }

    public String getPath() {
        return path;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        File source = this.path == null ? null : new File(this.path);
        if (source == null || !source.isFile()) {
            callback.onError(6004, "sound file not found");
            return;
        }
        try {
            File target = new File(path);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            callback.onError(6004, e.getMessage());
            return;
        }
        // Progress is reported once, as complete, after the copy, whereas the SDK reports it
        // repeatedly as the download proceeds.
        callback.onProgress(new V2ProgressInfo(source.length(), source.length()));
        callback.onSuccess();
    }
}
