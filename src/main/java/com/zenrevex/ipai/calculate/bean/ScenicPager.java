/*
 * Holds one carousel page's spots as the list passed in, without copying it.
 */
package com.zenrevex.ipai.calculate.bean;

import java.util.List;

/**
 * 景点轮播的一页（最多3个景点）
 */
public class ScenicPager {

    private List<Scenic> scenics;

    public List<Scenic> getScenics() {
        return scenics;
    }

    public void setScenics(List<Scenic> scenics) {
        this.scenics = scenics;
    }
}
