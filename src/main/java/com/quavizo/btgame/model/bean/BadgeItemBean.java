/*
 * Mutable holder of three strings for one badge-level row, filled through setters and read by the
 * badge dialog's list.
 */
package com.quavizo.btgame.model.bean;

/**
 * One level of a badge as the badge dialog lists it: the level, its picture's resource name and
 * what earns it.
 */
public class BadgeItemBean {

    private String badgeLevel;
    /**
     * A resource name, not an id; turning it into a drawable needs a lookup by name when it is
     * shown.
     */
    private String badgeLevelRes;
    private String badgeLevelCondition;

    public String getBadgeLevel() {
        return badgeLevel;
    }

    public void setBadgeLevel(String badgeLevel) {
        this.badgeLevel = badgeLevel;
    }

    public String getBadgeLevelRes() {
        return badgeLevelRes;
    }

    public void setBadgeLevelRes(String badgeLevelRes) {
        this.badgeLevelRes = badgeLevelRes;
    }

    public String getBadgeLevelCondition() {
        return badgeLevelCondition;
    }

    public void setBadgeLevelCondition(String badgeLevelCondition) {
        this.badgeLevelCondition = badgeLevelCondition;
    }
}
