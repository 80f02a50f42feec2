package app.settings;

/**
 * An action held back by a purchase or reward gate (MainApplication.onPurchaseResult / runEvent);
 * onEvent runs it once the gate lets it through.
 */
public interface AdEvent {
    void onEvent();
}
