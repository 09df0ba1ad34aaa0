/*
 * Holds one star sign, set once through the constructor and read back through getters; the fields
 * are final, so a changed sign needs a new instance.
 */
package com.nnnvhhyq.adlf;

/**
 * One star sign: its icon, name, the date range shown in the horoscope header ({@code time}) and the
 * short one shown in the picker cell ({@code timeJ}).
 */
public class StarItem {
    /**
     * Boxed Integer, so the constructor accepts a null icon id.
     */
    private final Integer iconId;
    private final String name;
    private final String time;
    private final String timeJ;

    public StarItem(Integer iconId, String name, String time, String timeJ) {
        this.iconId = iconId;
        this.name = name;
        this.time = time;
        this.timeJ = timeJ;
    }

    public Integer getIconId() {
        return iconId;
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
