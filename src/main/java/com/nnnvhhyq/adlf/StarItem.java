package com.nnnvhhyq.adlf;

/**
 * One star sign: its icon, name, the date range shown in the horoscope header ({@code time}) and the
 * short one shown in the picker cell ({@code timeJ}). A Java getter named {@code isId()} is read both
 * as {@code item.isId()} and as {@code item.isId} from Kotlin.
 */
public class StarItem {
    private final Integer isId;
    private final String name;
    private final String time;
    private final String timeJ;

    public StarItem(Integer isId, String name, String time, String timeJ) {
        this.isId = isId;
        this.name = name;
        this.time = time;
        this.timeJ = timeJ;
    }

    public Integer isId() {
        return isId;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getTimeJ() {
        return timeJ;
    }
}
