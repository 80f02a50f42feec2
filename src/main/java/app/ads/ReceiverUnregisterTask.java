/*
 * Unregisters the handler's broadcast receiver from the handler's context and logs any failure by
 * exception class name. The finally block sets handler.receiver to null even when unregistering
 * throws.
 */
package app.ads;

public final class ReceiverUnregisterTask implements Runnable {
    public final InterstitialAdStatusHandler handler;

    public ReceiverUnregisterTask(final InterstitialAdStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            AdLog.info("InterstitialAdStatusHandler", "unregisterPpsReceiver");
            this.handler.context.unregisterReceiver(this.handler.receiver);
        }
        catch (Throwable t) {
            AdLog.info("InterstitialAdStatusHandler", "unregister error," + t.getClass().getSimpleName());
        }
        finally {
            this.handler.receiver = null;
        }
    }
}
