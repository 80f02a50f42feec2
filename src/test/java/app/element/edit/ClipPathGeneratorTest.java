package app.element.edit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The element clips: a custom clip is the user's outline rescaled from the canvas it was drawn on,
 * and the clip animation (left/top shift, right/bottom scale about the centre) moves every shape.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipPathGeneratorTest {

    private static RectF bounds(Path path) {
        RectF r = new RectF();
        path.computeBounds(r, true);
        return r;
    }

    private static void assertBounds(float l, float t, float r, float b, RectF actual) {
        assertEquals(l, actual.left, 0.5f);
        assertEquals(t, actual.top, 0.5f);
        assertEquals(r, actual.right, 0.5f);
        assertEquals(b, actual.bottom, 0.5f);
    }

    @Test
    public void customClipIsRescaledFromItsCanvasAndFollowsTheAnimation() {
        List<List<Point>> outlines = new ArrayList<>();
        outlines.add(Arrays.asList(new Point(0, 0), new Point(1080, 0), new Point(1080, 540), new Point(0, 540)));
        ClipPathBuilder clip = new ClipPathBuilder(outlines, 1080, 1080, true);
        // drawn on 1080x1080, shown on 540x540: half size
        assertBounds(0, 0, 540, 270, bounds(clip.buildPath(540, 540)));

        clip.left = 10;
        clip.top = 20;
        assertBounds(10, 20, 550, 290, bounds(clip.generatePath(null, null, 540, 540)));
    }

    @Test
    public void rectangleAndEllipseScaleAboutTheViewCentre() {
        QuadPathGenerator rect = new QuadPathGenerator(0);
        assertBounds(0, 0, 200, 100, bounds(rect.generatePath(null, null, 200, 100)));
        rect.right = 2;
        rect.bottom = 2;
        assertBounds(-100, -50, 300, 150, bounds(rect.generatePath(new Path(), null, 200, 100)));

        RectPathGenerator ellipse = new RectPathGenerator();
        ellipse.right = 0.5f;
        ellipse.bottom = 0.5f;
        assertBounds(50, 25, 150, 75, bounds(ellipse.generatePath(null, null, 200, 100)));
    }

    @Test
    public void diamondTurnsAboutTheCentre() {
        QuadPathGenerator diamond = new QuadPathGenerator(1);
        assertBounds(0, 0, 200, 200, bounds(diamond.generatePath(null, null, 200, 200)));
        // a quarter turn maps the diamond onto itself
        diamond.angle = 90;
        assertBounds(0, 0, 200, 200, bounds(diamond.generatePath(null, null, 200, 200)));
        // an eighth turn makes it the axis-aligned square through the edge midpoints
        diamond.angle = 45;
        float half = (float) (100 / Math.sqrt(2));
        assertBounds(100 - half, 100 - half, 100 + half, 100 + half, bounds(diamond.generatePath(null, null, 200, 200)));
    }
}
