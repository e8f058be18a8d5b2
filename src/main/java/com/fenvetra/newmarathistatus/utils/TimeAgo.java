/*
 * Turns a past epoch-millisecond time into an English "... ago" phrase by measuring whole minutes
 * to now and picking a fixed bucket; future or non-positive times give null.
 */
package com.fenvetra.newmarathistatus.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeAgo {
    public static Date currentDate() {

        return Calendar.getInstance().getTime();
    }

    public static String getTimeAgo(long time) {

        if (time > new Date().getTime() || time <= 0) {
            return null;
        }

        int dim = getTimeDistanceInMinutes(time);

        String timeAgo;

        if (dim == 0) {
            timeAgo = "less than a minute";
        } else if (dim == 1) {
            timeAgo = "1 minute";
        } else if (dim >= 2 && dim <= 44) {
            timeAgo = dim + " minutes";
        } else if (dim >= 45 && dim <= 89) {
            timeAgo = "about an hour";
        } else if (dim >= 90 && dim <= 1439) {
            // Math.round rounds to the nearest hour: 150 minutes gives "about 3 hours".
            timeAgo = "about " + Math.round(dim / 60f) + " hours";
        } else if (dim >= 1440 && dim <= 2519) {
            timeAgo = "1 day";
        } else if (dim >= 2520 && dim <= 43199) {
            // Days are 1440 minutes and months 43200 (30 days); ranges start at 2520 (1.75 days),
            // so 2520 rounds to "2 days".
            timeAgo = Math.round(dim / 1440f) + " days";
        } else if (dim >= 43200 && dim <= 86399) {
            timeAgo = "about a month";
        } else if (dim >= 86400 && dim <= 525599) {
            // Months count as 30 days of 43,200 minutes, so 100,000 minutes round to "2 months".
            timeAgo = Math.round(dim / 43200f) + " months";
        } else if (dim >= 525600 && dim <= 655199) {
            timeAgo = "about a year";
        } else if (dim >= 655200 && dim <= 914399) {
            timeAgo = "over a year";
        } else if (dim >= 914400 && dim <= 1051199) {
            timeAgo = "almost 2 years";
        } else {
            // Integer division floors here, so 1,200,000 minutes give "about 2 years". This branch
            // starts at 1,051,200 minutes, which is two 365-day years.
            timeAgo = "about " + Math.round(dim / 525600) + " years";
        }

        return timeAgo + " ago";
    }

    private static int getTimeDistanceInMinutes(long time) {
        long timeDistance = currentDate().getTime() - time;
        // Milliseconds are truncated to whole seconds and then to whole minutes before Math.round
        // sees them, so 119 seconds count as 1 minute.
        return Math.round((Math.abs(timeDistance) / 1000) / 60);
    }

}
