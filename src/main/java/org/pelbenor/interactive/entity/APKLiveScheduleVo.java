package org.pelbenor.interactive.entity;

/**
 * One entry of a channel's schedule, as ProgramListAdapter shows it.
 */
public class APKLiveScheduleVo {
    private String scheduleName;

    private String startTime;

    private String startDate;

    public String getScheduleName() {
        return scheduleName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartDate() {
        return startDate;
    }
}
