/*
 * Builds a shape drawable from a JSON style: corner radius, stroke colour, fill colour and stroke
 * width are each optional strings parsed by StyleParser, and the inner shape paints a fill pass
 * then a stroke pass with those values.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;

import org.json.JSONObject;

import app.style.StyleParser;

public final class RoundRectDrawable extends ShapeDrawable {

    public static final class StyledRoundRectShape extends RoundRectShape {
        public int strokeColor;
        public int strokeWidth;
        public int fillColor;

        public StyledRoundRectShape(int strokeColor, int strokeWidth, int fillColor, float[] radii) {
            super(radii, null, null);
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.fillColor = fillColor;
        }

        @Override
        public final void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.fillColor);
            super.draw(canvas, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(this.strokeWidth);
            paint.setColor(this.strokeColor);
            paint.setAntiAlias(true);
            super.draw(canvas, paint);
        }
    }

    public RoundRectDrawable(Context ctx, JSONObject json) {
        // Defaults: null radii gives square corners, colour 0 is fully transparent, and width 0
        // draws a one-pixel hairline, which stays invisible while the stroke colour is 0.
        float[] radiusFloats = null;
        int color = 0;
        int strokeColor = 0;
        int strokeWidth = 0;
        if (json != null) {
            String radiusStr = json.optString("cornerRadius");
            if (!TextUtils.isEmpty(radiusStr)) {
                int px = StyleParser.parseDimension(ctx, radiusStr);
                // A parsed radius of zero or less keeps square corners; 12 px fills all eight
                // entries, an x and y radius for each corner, with 12.
                if (px > 0) {
                    float radius = px;
                    radiusFloats = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                }
            }
            String sc = json.optString("strokeColor");
            if (!TextUtils.isEmpty(sc)) {
                strokeColor = StyleParser.parseColor(sc);
            }
            String fc = json.optString("fillColor");
            if (!TextUtils.isEmpty(fc)) {
                color = StyleParser.parseColor(fc);
            }
            String sw = json.optString("strokeWidth");
            if (!TextUtils.isEmpty(sw)) {
                strokeWidth = StyleParser.parseDimension(ctx, sw);
            }
        }
        setShape(new StyledRoundRectShape(strokeColor, strokeWidth, color, radiusFloats));
    }
}
