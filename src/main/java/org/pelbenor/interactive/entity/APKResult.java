/*
 * Result wrapper holding a list of schedule entries, an optional index and a map from string keys
 * to integers. ProgramListAdapter reads contentList directly to size and fill its rows.
 */
package org.pelbenor.interactive.entity;

import java.util.List;
import java.util.Map;

public class APKResult {
    private List<APKLiveScheduleVo> contentList;

    /**
     * Boxed and nullable; unboxing a null value throws.
     */
    private Integer index;

    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the accessors.
     */
    Map<String,Integer> weekIndex;

    public List<APKLiveScheduleVo> getContentList() {
        return contentList;
    }

    public void setContentList(List<APKLiveScheduleVo> contentList) {
        this.contentList = contentList;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Map<String, Integer> getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(Map<String, Integer> weekIndex) {
        this.weekIndex = weekIndex;
    }
}
