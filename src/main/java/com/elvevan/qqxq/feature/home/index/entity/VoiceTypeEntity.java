/*
 * Read-only pair of a voice card type's id and display name; unset fields stay 0 or null.
 */
package com.elvevan.qqxq.feature.home.index.entity;

/**
 * 声音卡片的一种类型（makefriends/get_voice_type）
 */
public class VoiceTypeEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
