/*
 * Flood fill on an int pixel array, with optional growth past the filled region's edge. The tool
 * overrides are empty stubs, and the work happens in the static methods. floodFillBitmap copies a
 * bitmap into an array, floodFill seeds it, and expandFill spreads outward in breadth-first rings
 * through fillPixel, which tests each neighbour with colorMatches. fillPixel sorts each neighbour
 * into filled or edge, and the collected list of points is returned.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import app.paint.dialog.BasePaintTool;

import java.util.ArrayList;

public final class DrawShapeYouqitong extends BasePaintTool {

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final void drawEffect(Bitmap l, Bitmap l2, ViewPaint vp, int index, float event_x, float event_y, Canvas... targets) {

    }

    @Override
    public final Bitmap createEffectBitmap(Bitmap input, Canvas src) {
        return null;
    }

    @Override
    public final boolean hitTest(Bitmap input, float x, float y, float vx, float vy, Canvas... targets) {
        return false;
    }

    /**
     * A point tagged with the expansion round it was found in.
     */
    public static class IndexPoint extends android.graphics.Point {
        public int index;
        public IndexPoint(int x, int y, int index) {
            super(x, y);
            this.index = index;
        }
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Point point = (Point)obj;
            if (x != point.x) return false;
            return y == point.y;
        }
    }

    // Integer.MAX_VALUE never matches; otherwise colours match within matchValue percent
    public static boolean colorMatches(int clr1, int clr2, int matchValue) {
        if (clr2 == clr1) return true;
        if (clr1 == Integer.MAX_VALUE || clr2 == Integer.MAX_VALUE) return false;
        // With tolerance 0 only exact equality matches, and that was already checked above.
        if (matchValue==0) {
            if (clr1==clr2) return true;
            return false;
          }
        // Each of the four bytes differs by up to 255 and is divided by 256; the Euclidean
        // distance is then compared to matchValue / 100. Example: a difference of 64 in one byte
        // only gives 0.25, which matches when matchValue is 25 or more.
        float r = ((clr1 >> 24) & 0xFF) - ((clr2 >> 24) & 0xFF);
        float g = ((clr1 >> 16) & 0xFF) - ((clr2 >> 16) & 0xFF);
        float b = ((clr1 >> 8) & 0xFF) - ((clr2 >> 8) & 0xFF);
        float a = ((clr1) & 0xFF) - ((clr2) & 0xFF);
        r = r / 256.0f; g = g / 256.0f; b = b / 256.0f; a = a / 256.0f;
        double distance = Math.sqrt(r * r + g * g + b * b + a * a);
        if (distance <= matchValue / 100.0f) {
            return true;
        }
        return false;
    }

    public static ArrayList<android.graphics.Point> expandFill(boolean eight, boolean inGif, boolean inCopyMode,
    ArrayList<android.graphics.Point> plist, ArrayList<android.graphics.Point> ptlist, int[] pix,
    int w, int h, int matchValue, int index, int old, int _new) {
        ArrayList<android.graphics.Point> _newlist = new ArrayList<>();
        // Each pass takes a snapshot of the frontier and clears it, and fillPixel appends newly
        // filled pixels for the next pass; the loop ends when a pass fills nothing. Eight-way adds
        // the diagonals.
        do {
            android.graphics.Point[] tmp = new android.graphics.Point[0];
            tmp = ptlist.toArray(tmp);
            ptlist.clear();
            for (android.graphics.Point point : tmp) {
                fillPixel(inGif, inCopyMode, pix, plist, ptlist, _newlist, point.x-1, point.y, old, _new, matchValue, index, w, h);
                fillPixel(inGif, inCopyMode, pix, plist, ptlist,_newlist, point.x, point.y-1, old, _new, matchValue, index,w, h);
                fillPixel(inGif, inCopyMode, pix, plist, ptlist, _newlist, point.x+1, point.y, old, _new, matchValue, index,w, h);
                fillPixel(inGif, inCopyMode, pix, plist, ptlist, _newlist, point.x, point.y+1, old, _new, matchValue, index,w, h);
                if (eight) {
                    fillPixel(inGif, inCopyMode, pix, plist, ptlist, _newlist, point.x-1, point.y-1, old, _new, matchValue, index,w, h);
                    fillPixel(inGif, inCopyMode, pix, plist, ptlist, _newlist, point.x-1, point.y+1, old, _new, matchValue, index, w, h);
                    fillPixel(inGif, inCopyMode, pix, plist, ptlist, _newlist, point.x+1, point.y-1, old, _new, matchValue, index, w, h);
                    fillPixel(inGif, inCopyMode, pix, plist, ptlist, _newlist, point.x+1, point.y+1, old, _new, matchValue, index, w, h);
                }
            }
        } while (!ptlist.isEmpty());
        // The edge points found in this run, which floodFill uses as the start of the next round.
        return _newlist;
    }

    // Matching pixels are filled and queued; other pixels are edge points.
    // plist collects the filled points in copy mode, otherwise the edge points.
    public static void fillPixel(boolean inGif, boolean inCopyMode,
    int[] pix, ArrayList<android.graphics.Point> plist, ArrayList<android.graphics.Point> ptlist,ArrayList<android.graphics.Point> _newlist,
    int x, int y, int old, int _new, int matchValue, int index, int w, int h) {
        // Out-of-bounds neighbours are ignored.
        if (x < 0 || x >= w || y < 0 || y >= h) return;
        int pixelColor = pix[y * w + x];
        // Filled pixels are skipped, and this is what keeps a pixel from being queued twice.
        if (pixelColor == _new) return;
        if (colorMatches(pixelColor, old, matchValue)) {
            android.graphics.Point position = new android.graphics.Point(x, y);
            if (inCopyMode) plist.add(position);
            ptlist.add(position);
            // Painted right away, so later neighbours see it as filled.
            pix[y * w + x] = _new;
        } else {
            android.graphics.Point position = inGif?new IndexPoint(x, y, index):new android.graphics.Point(x, y);
            // Index 0 leaves edges untouched. Index 1 lowers the alpha to nine tenths the first
            // time an edge is seen, so 200 becomes 180. Any other index paints the edge with the
            // fill colour.
            if (index != 0) {
                if (index == 1) {
                    if (!_newlist.contains(position)) {
                        int a = (pixelColor >> 24) & 0xff;
                        a = a * 9 / 10;
                        pixelColor = (pixelColor & 0x00ffffff) | (a << 24);
                        pix[y * w + x] = pixelColor;
                    }
                } else pix[y * w + x] = _new;
            }
            _newlist.add(position);
            if (!inCopyMode) plist.add(position);
        }
    }

    public static ArrayList<android.graphics.Point> floodFill(boolean inGif, boolean inCopyMode, ArrayList<android.graphics.Point> plist,
        int[] pix, int w, int h, int x, int y, int matchValue, int expandCount, int _newColor) {
        // A seed outside the array gives an empty list and changes nothing.
        if (x >= 0 && x < w && y >= 0 && y < h) {
            ArrayList<android.graphics.Point> protectlist = new ArrayList<>();
            ArrayList<android.graphics.Point> _newlist = new ArrayList<>();
            _newlist.add(new android.graphics.Point(x, y));
            int oldColor = pix[y * w + x];
            // The seed's old colour is the colour to match, and the seed is painted first.
            pix[y * w + x] = _newColor;
            if (plist!=null) {
                for (android.graphics.Point point : plist) {
                    if (point.x >= 0 && point.x < w && point.y >=0 && point.y < h) {
                        // Extra start points are set back to the old colour and queued beside the
                        // seed.
                        pix[point.y * w + point.x] = oldColor;
                        _newlist.add(point);
                    }
                }
            }
            // Zero runs a single 4-way fill that leaves edges alone. Otherwise there are
            // expandCount 8-way rounds with the index counting down, each starting from the last
            // round's edges. Example: 3 runs rounds 3, 2 and 1, so two rounds paint an edge ring
            // and the last one fades the alpha.
            if (expandCount == 0) {
                expandFill(false, inGif, inCopyMode, protectlist, _newlist, pix, w, h, matchValue, expandCount, oldColor , _newColor );
            } else {
                int index = expandCount;
                while (index>0) {
                    _newlist = expandFill(true, inGif, inCopyMode,protectlist, _newlist, pix, w, h, matchValue, index,  oldColor, _newColor );
                    index--;
                }
            }
            // In copy mode this holds the filled points, otherwise the edge points.
            return protectlist;
        }
        return new ArrayList<>();
    }

    public static ArrayList<android.graphics.Point> floodFillBitmap(Bitmap bitmap,
    ArrayList<android.graphics.Point> pointlist, int x, int y, int matchValue, int expandCount, int _newColor) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Always runs in copy mode, so the filled points are returned. setPixels requires a
        // mutable bitmap.
        if (x >= 0 && x < w && y >= 0 && y < h) {
            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            ArrayList<android.graphics.Point> protectlist = floodFill(false, true, pointlist, pix, w, h, x, y, matchValue, expandCount, _newColor);
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return protectlist;
        }
        return new ArrayList<>();
    }
}
