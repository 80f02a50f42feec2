/*
 * Callback that receives the int index of whichever item was selected.
 */
package app.dialog;

public interface SelectionListener {

    void onSelected(int index);

}
