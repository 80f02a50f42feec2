/*
 * Member-less marker interface, typed by an AdSlotView subclass.
 */
package app.ads;

public interface ConfigurableItem<V extends AdSlotView> {
}
