/*
 * Holds the returned list of background-music entries; the list is null until set, and the setter
 * stores the caller's list without copying it.
 */
package com.seldevex.runmedu.bean.business.respond;

import java.util.List;

/**
 * 背景音乐资源
 */

public class GrowthTotalMusicInfoReturnBusiness {

    private List<GrowthMusicInfoReturnBusiness> musiccon; // 背景音乐

    public List<GrowthMusicInfoReturnBusiness> getMusiccon() {
        return musiccon;
    }

    public void setMusiccon(List<GrowthMusicInfoReturnBusiness> musiccon) {
        this.musiccon = musiccon;
    }
}
