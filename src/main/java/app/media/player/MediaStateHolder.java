/*
 * Holds the current playback state and guards every read and write with the lock array, so threads
 * see one consistent value. Once the state is END, switchState ignores all further changes, which
 * makes END terminal.
 */
package app.media.player;

import com.huawei.openalliance.ad.media.e_2;

import app.ads.AppLogger;

public final class MediaStateHolder {
    public final byte[] lock = new byte[0]; // 状态锁
    public e_2 state = e_2.IDLE; // 播放状态

    public MediaStateHolder() {
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED; every other state, IDLE included,
     * gives false.
     */
    public final boolean isActiveState() {
        boolean prepared = true;
        synchronized (this.lock) {
            switch (this.state) {
                case PREPARED:
                case PLAYING:
                case PAUSED:
                case PLAYBACK_COMPLETED:
                    break;
                default:
                    prepared = false;
            }

            return prepared;
        }
    }

    public final boolean isInState(e_2 state) {
        synchronized (this.lock) {
            return this.state == state;
        }
    }

    /**
     * A null argument is ignored without taking the lock. For example, switching from END to IDLE
     * leaves END in place.
     */
    public final void switchState(e_2 state) {
        if (state != null) {
            synchronized (this.lock) {
                if (this.state != e_2.END) {
                    AppLogger.verbose("MediaState",
                            "switchToState: %s", state);
                    this.state = state;
                }
            }
        }
    }

    /**
     * The lock is taken inside isInState and released before the caller continues, so a check
     * followed by switchState is not atomic.
     */
    public final boolean isNotInState(e_2 state) {
        return !this.isInState(state);
    }

    @Override
    public final String toString() {
        synchronized (this.lock) {
            return this.state.toString();
        }
    }
}
