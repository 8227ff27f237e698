/*
 * Plain data holder for one voice record: a file path, a duration and an id string, matching the
 * three data columns of the sound table that SqlLiteHelperManager writes and reads.
 */
package com.elvevan.qqxq.helper;

public class Sound {
    private String soundPath;
    private int soundDuration;
    private String uuid;

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getSoundDuration() {
        return soundDuration;
    }

    public void setSoundDuration(int soundDuration) {
        this.soundDuration = soundDuration;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
