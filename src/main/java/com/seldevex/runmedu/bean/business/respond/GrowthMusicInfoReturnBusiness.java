/*
 * Describes one background-music entry for the client: title, address, time, singer, id and size
 * as plain strings, plus two flags for selection and playback state. Nothing is validated.
 */
package com.seldevex.runmedu.bean.business.respond;

/**
 * 背景音乐
 */

public class GrowthMusicInfoReturnBusiness {
    private String name;  // 音乐名称
    private String music; // 音乐地址
    private String time;
    private String singer;
    private String id; // 音乐ID
    private boolean selected; //是否属于被选中
    /**
     * Initialized to false explicitly, while selected gets false from the Java default, so a new
     * entry is neither selected nor playing.
     */
    private boolean isplaying = false;
    private String msize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Named get rather than is, which JavaBeans still accepts for booleans, giving properties
     * named selected and isplaying.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getIsplaying() {
        return isplaying;
    }

    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    public String getMsize() {
        return msize;
    }

    public void setMsize(String msize) {
        this.msize = msize;
    }
}
