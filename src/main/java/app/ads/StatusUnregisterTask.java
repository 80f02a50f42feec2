/*
 * Unregisters the owner's broadcast receiver from the owner's context, logging only the exception
 * class name on failure, and clears owner.receiver in the finally block so the reference is
 * dropped even when unregistering throws.
 */
package app.ads;

public final class StatusUnregisterTask implements Runnable {
    public final RewardStatusReceiver owner;

    public StatusUnregisterTask(RewardStatusReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            AppLogger.warn("RewardAdStatusHandler", "unregisterPPSReceiver");
            this.owner.context.unregisterReceiver(this.owner.receiver);
        } catch (Throwable exception) {
            StringBuilder sb = new StringBuilder();
            sb.append("unregister error,");
            sb.append(exception.getClass().getSimpleName());
            AppLogger.warn("RewardAdStatusHandler", sb.toString());
        } finally {
            this.owner.receiver = null;
        }
    }
}
