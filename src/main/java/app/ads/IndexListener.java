/*
 * Callback contract that reports an integer index both when it changes and when it is selected.
 */
package app.ads;

public interface IndexListener {
  void onIndexChanged(int index);

  void onIndexSelected(int index);
}
