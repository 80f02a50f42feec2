/*
 * Supplies a long time reading through now, marked with the ClockReading annotation.
 */
package app.time;

import app.annotation.ClockReading;

public interface WallClock {

    @ClockReading
    long now();

}
