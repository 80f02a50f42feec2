/*
 * Supplies a long time reading through nowNanos, marked with the ClockReading annotation.
 */
package app.time;

import app.annotation.ClockReading;

public interface NanoClock {

    @ClockReading
    long nowNanos();

}
