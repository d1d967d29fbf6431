/*
 * Holds one talk_private record: eleven nullable boxed fields, each with a getter and setter that
 * store and return the value unchanged. DaoSession registers this class with talk_privateDao,
 * which reads and writes these objects.
 */
package com.seldevex.runmedu.dao;

public class talk_private {

    /**
     * Boxed types let each field hold null, so a missing value stays distinct from 0.
     */
    private Long id;
    private Long addtime;
    private String from_uid;
    private String from_thumb;
    private String to_uid;
    private String to_thumb;
    private String content;
    private String thumb;
    private String audio;
    private Integer audio_time;
    private Integer isread;

    /**
     * Leaves every field null.
     */
    public talk_private() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public talk_private(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order. from_uid and to_uid, like the other String
     * pairs, are easy to swap because the compiler cannot tell them apart.
     */
    public talk_private(Long id, Long addtime, String from_uid, String from_thumb, String to_uid, String to_thumb, String content, String thumb, String audio, Integer audio_time, Integer isread) {
        this.id = id;
        this.addtime = addtime;
        this.from_uid = from_uid;
        this.from_thumb = from_thumb;
        this.to_uid = to_uid;
        this.to_thumb = to_thumb;
        this.content = content;
        this.thumb = thumb;
        this.audio = audio;
        this.audio_time = audio_time;
        this.isread = isread;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_thumb() {
        return from_thumb;
    }

    public void setFrom_thumb(String from_thumb) {
        this.from_thumb = from_thumb;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_thumb() {
        return to_thumb;
    }

    public void setTo_thumb(String to_thumb) {
        this.to_thumb = to_thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Integer getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(Integer audio_time) {
        this.audio_time = audio_time;
    }

    /**
     * isread is stored as an Integer rather than a boolean, so callers compare the stored number
     * and must handle null.
     */
    public Integer getIsread() {
        return isread;
    }

    public void setIsread(Integer isread) {
        this.isread = isread;
    }

}
