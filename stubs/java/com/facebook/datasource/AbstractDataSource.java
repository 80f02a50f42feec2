// Stand-in for Fresco's AbstractDataSource (com.facebook.datasource.AbstractDataSource) under the shrunk member
// names the copies in image/datasource call: holds the latest result of a request until it succeeds, fails or
// is closed; results it no longer holds go to c (closeResult).
package com.facebook.datasource;

import java.util.Map;

public abstract class AbstractDataSource<T> {

    private enum State { IN_PROGRESS, SUCCESS, FAILURE }

    /** The extras of the request (mExtras). */
    public Map<String, Object> a;
    /** Whether close() has been called (mIsClosed). */
    public boolean c;

    private State state = State.IN_PROGRESS;
    private T result;
    private float progress;

    /** Frees a result this data source no longer holds (closeResult). */
    protected abstract void c(T result);

    /** Whether the request has succeeded or failed (isFinished). */
    public synchronized boolean f() {
        return state != State.IN_PROGRESS;
    }

    public synchronized T getResult() {
        return result;
    }

    /** Closes once: the result held is freed; a second call returns false. */
    public boolean close() {
        T held;
        synchronized (this) {
            if (c) {
                return false;
            }
            c = true;
            held = result;
            result = null;
        }
        if (held != null) {
            c(held);
        }
        return true;
    }

    /** setResult: takes value unless closed or finished (then value is freed and false returned). */
    public boolean j(T value, boolean isLast, Map<String, Object> extras) {
        T toFree = null;
        boolean accepted;
        synchronized (this) {
            if (c || state != State.IN_PROGRESS) {
                toFree = value;
                accepted = false;
            } else {
                if (isLast) {
                    state = State.SUCCESS;
                    progress = 1f;
                }
                if (result != value) {
                    toFree = result;
                    result = value;
                }
                if (extras != null) {
                    a = extras;
                }
                accepted = true;
            }
        }
        if (toFree != null) {
            c(toFree);
        }
        return accepted;
    }

    /** setFailure: marks the request failed unless closed or finished. */
    public synchronized boolean h(Throwable throwable, Map<String, Object> extras) {
        if (c || state != State.IN_PROGRESS) {
            return false;
        }
        state = State.FAILURE;
        if (extras != null) {
            a = extras;
        }
        return true;
    }

    /** setProgress: progress only grows, and not after close or finish. */
    public synchronized boolean i(float value) {
        if (c || state != State.IN_PROGRESS || value < progress) {
            return false;
        }
        progress = value;
        return true;
    }
}
