/*
 * Holds one call-log entry in final fields set once by the constructor: the number, a direction
 * string, when the call happened and its duration as text.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import java.util.Date;

/**
 * One call read from the phone's call log.
 */
public class CallModel {

    private final String number;
    private final String dir;
    private final Date time;
    private final String duration;

    public CallModel(String number, String dir, Date time, String duration) {
        this.number = number;
        this.dir = dir;
        this.time = time;
        this.duration = duration;
    }
}
