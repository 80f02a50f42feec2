/*
 * Contract for views whose rectangle corners can be rounded by a given radius.
 */
package app.template;

public interface RoundCornerView {

	void setRectRoundCornerRadius(float radius);

}
