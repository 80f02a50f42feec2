/*
 * Lets a view be moved and resized by touch through eight handles (four corners and four edge
 * midpoints), and draws markers for those handles on a canvas. onTouch records the raw pointer
 * position on ACTION_DOWN. In mode 2 it also hit-tests the handles twice, once with the view's
 * rotation applied and once without. On each ACTION_MOVE it turns the raw delta into translation
 * changes on the view plus onResize and onHandleMove callbacks chosen by the handle. The public
 * fields carry this state between events, and lastRawX is null whenever no drag is active.
 * handleSize is static state that drawGrid recomputes and hitTestHandle reads.
 */
package app.dialog;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class CropHandleTouchListener implements View.OnTouchListener {
	/**
	 * Handle number 0-8 found at ACTION_DOWN with rotation applied; it selects the branch taken on
	 * every following ACTION_MOVE.
	 */
	public int touchRegion=0;
	/**
	 * Same hit-test without rotation; for edge handles it decides whether the delta feeds width or
	 * height.
	 */
	public int unrotatedRegion=0;
	/**
	 * Raw screen coordinates of the last processed event; null means no drag is in progress, so
	 * MOVE and UP do nothing.
	 */
	public Float lastRawX,lastRawY;

  /**
   * onTouch treats 1 as suppressing the pointer-change and drag-end callbacks, and 2 as enabling
   * handle hit-testing; in other modes every move translates the whole view.
   */
  public abstract int getMode();
	/**
	 * Half-side of the corner hit squares, with edge squares using half of it; drawGrid resets and
	 * may shrink it, so hit size follows the last drawn view.
	 */
	static public int handleSize=80;

	public abstract void onPointerChange(View v, int event);
	public abstract void onDragEnd(View v, int event, int diffRawX, int diffRawY);
	public abstract void onHandleMove(int event, int diffRawX, int diffRawY);
	public abstract void onResize(float width, float height);

	public static void drawGrid (Canvas c, View v, Paint p, boolean fullGrid) {
		handleSize = 80 ;
		int dw= v.getWidth();
		int dh= v.getHeight();
		int hw=dw/6, hh;
		// Shrinks the handle so six fit across the smaller side; for a 300x400 view, 300/6=50 is
		// under 80, so handleSize becomes 50.
		if  ((dw/6)< handleSize || (dh/6)<handleSize) handleSize = Math.min(dw,dh)/6;
		int hs = handleSize;
		p.setStrokeWidth(5) ;
		// Dashed red outline around the full view bounds.
		p.setPathEffect(new DashPathEffect(new float[]{10,10}, 0)) ;
		p.setColor(0xffff0000);//red
		c.drawRect(0,0,dw, dh, p);

		p.setStrokeWidth(10);
		p.setPathEffect(new DashPathEffect(new float[]{0,0}, 0)) ;
		// Horizontal marks use the handle length when three fit across; for dw=300 and hs=50,
		// 300>=150 gives hw=50, otherwise hw stays dw/6.
		if (dw>=3*hs) hw=hs;

		p.setColor(0xff000000);
		c.drawLine(0,5, hw, 5, p);
		// fullGrid adds a mark centred on the middle of the edge, the same length as the corner
		// marks.
		if (fullGrid) c.drawLine((dw/2)-(hw/2),5, (dw/2)+(hw/2), 5, p);
		c.drawLine(dw-hw,5, dw, 5, p);
		p.setColor(0xffffffff);	//white
		c.drawLine(0,15, hw, 15, p);
		if(fullGrid) c.drawLine((dw/2)-(hw/2),15, (dw/2)+(hw/2), 15, p);
		c.drawLine(dw-hw,15, dw, 15, p);

		p.setColor(0xff000000);
		c.drawLine(0,dh-5, hw, dh-5, p);
		if (fullGrid) c.drawLine((dw/2)-(hw/2),dh-5, (dw/2)+(hw/2), dh-5, p);
		c.drawLine(dw-hw,dh-5, dw, dh-5, p);
		p.setColor(0xffffffff);	//white
		c.drawLine(0,(dh-5)-10, hw, (dh-5)-10, p);
		if(fullGrid) c.drawLine((dw/2)-(hw/2),(dh-5)-10, (dw/2)+(hw/2), (dh-5)-10, p);
		c.drawLine(dw-hw,(dh-5)-10, dw, (dh-5)-10, p);


		hh=hw;
		// Vertical marks reuse hw but fall back to a sixth of the height when the height is under
		// three handles.
		if (dh<(3*hs)) hh=(dh/6);
		p.setColor(0xff000000);
		c.drawLine(5, 0, 5, hh, p);
		if (fullGrid) c.drawLine(5, dh/2-(hh/2), 5, (dh/2)+(hh/2), p);
		c.drawLine(5, dh-hh, 5, dh, p);
		p.setColor(0xffffffff);
		c.drawLine(15, 10, 15, hh, p);
		if(fullGrid) c.drawLine(15, dh/2-(hh/2), 15, (dh/2)+(hh/2), p);
		c.drawLine(15, dh-hh, 15, dh-10, p);

		p.setColor(0xff000000);
		c.drawLine(dw-5, 0, dw-5, hh, p);
		if (fullGrid) c.drawLine(dw-5, dh/2-(hh/2), dw-5, (dh/2)+(hh/2), p);
		c.drawLine(dw-5, dh-hh, dw-5, dh, p);
		p.setColor(0xffffffff);
		c.drawLine((dw-5)-10, 10, (dw-5)-10, hh, p);
		if(fullGrid) c.drawLine((dw-5)-10, dh/2-(hh/2), (dw-5)-10, (dh/2)+(hh/2), p);
		c.drawLine((dw-5)-10, dh-hh, (dw-5)-10, dh-10, p);
	}


	// Returns 1-8 for the corner or edge handle under (x, y), clockwise from the top-left corner, or 0 for none.
	public static int hitTestHandle(View v, int x, int y, boolean rotate) {

		// Corners are built clockwise from (0,0), each passed through rotatePoint, with the edge
		// midpoints collected in the same order.
		ArrayList<Point> points=new ArrayList<>();
		ArrayList<Point> middlePoints=new ArrayList<>();

		points.add(rotatePoint(v, 0,0, rotate));
		middlePoints.add(rotatePoint(v, (v.getWidth() ) /2,0, rotate));
		points.add(rotatePoint(v, v.getWidth(), 0, rotate));
		middlePoints.add(rotatePoint(v, v.getWidth(), (v.getHeight() ) /2, rotate));
		points.add(rotatePoint(v, v.getWidth(),v.getHeight(), rotate));
		middlePoints.add(rotatePoint(v, (v.getWidth() ) /2, (v.getHeight() ) , rotate));
		points.add(rotatePoint(v, 0,v.getHeight(), rotate));
		middlePoints.add(rotatePoint(v, 0, (v.getHeight() ) /2, rotate));

		// The smallest transformed x and y form the reference point used to pick the top-left
		// corner.
		float minX=Float.MAX_VALUE, minY=Float.MAX_VALUE;
		for (Point point:points) {
			if (point.x<minX) {
				minX=point.x;
			}
			if (point.y<minY) {
				minY=point.y;
			}
		}

		for (Point point:points) {
			if (point.x<minX) {
				minX=point.x;
			}
			if (point.y<minY) {
				minY=point.y;
			}
		}


		float maxDist=Float.MIN_VALUE, minDist=Float.MAX_VALUE;
		Point tl1=null, br1=null;
		Point tl2=null, br2=null;

		// The corner nearest (minX,minY) becomes tl1 and the farthest becomes br1; unrotated
		// corners (0,0),(w,0),(w,h),(0,h) give tl1=(0,0) and br1=(w,h).
		for (Point point:points) {
				float dist=(point.x-minX)*(point.x-minX)+(point.y-minY)*(point.y-minY);
				if (dist<minDist) {
					minDist=dist;
					tl1=point;
				}
				if (dist>maxDist) {
					maxDist=dist;
					br1=point;
				}
		}
		points.remove(tl1);
		points.remove(br1);

		br2=points.get(0);
		tl2=points.get(1);
		// Of the two corners left, the one with the smaller y becomes br2 (top-right) and the
		// other tl2 (bottom-left); for w=200,h=100 that keeps br2=(200,0) and tl2=(0,100).
		if (br2.y >= tl2.y) {
			br2=points.get(1);
			tl2=points.get(0);
		}

		int topMinY=tl1.y;
		int rightMaxX=br2.x;
		int bottomMaxY=br1.y;
		int leftMinX=tl1.x;

		// Bounding boxes of each side, used to assign each transformed midpoint to top, right,
		// bottom or left.
		Region top1 = new Region(boundsOf(tl1, br2));
		Region right1 = new Region(boundsOf(br2, br1));
		Region bottom1 = new Region(boundsOf(br1, tl2));
		Region left1 = new Region(boundsOf(tl1, tl2));

		Point top1pt=null;
		Point right1pt=null;
		Point bottom1pt=null;
		Point left1pt=null;

		for (Point point:middlePoints) {
			if (top1.contains(point.x,point.y)) top1pt=point;
			if (right1.contains(point.x,point.y)) right1pt=point;
			if (bottom1.contains(point.x,point.y)) bottom1pt=point;
			if (left1.contains(point.x,point.y)) left1pt=point;
		}

		// If no midpoint lies inside a side's box, a midpoint sharing that side's extreme
		// coordinate is used instead.
		if (top1pt==null) {
			for (Point point:middlePoints) {
				if (point.y == topMinY) top1pt=point;
			}
		}
		if (right1pt==null) {
			for (Point point:middlePoints) {
				if (point.x == rightMaxX) right1pt=point;
			}
		}
		if (bottom1pt==null) {
			for (Point point:middlePoints) {
				if (point.y == bottomMaxY) bottom1pt=point;
			}
		}
		if (left1pt==null) {
			for (Point point:middlePoints) {
				if (point.x == leftMinX) left1pt=point;
			}
		}


		// Last fallback keeps the midpoint's position in build order.
		if (top1pt==null) top1pt=middlePoints.get(0);
		if (right1pt==null) right1pt=middlePoints.get(1);
		if (bottom1pt==null) bottom1pt=middlePoints.get(2);
		if (left1pt==null) left1pt=middlePoints.get(3);

		// Handles clockwise from top-left, so index i here is reported as i+1.
		Point[] touchRegions=new Point[8];

		touchRegions[0] = tl1;
		touchRegions[1] = top1pt;
		touchRegions[2] = br2;
		touchRegions[3] = right1pt;
		touchRegions[4] = br1;
		touchRegions[5] = bottom1pt;
		touchRegions[6] = tl2;
		touchRegions[7] = left1pt;

		// Corners test a square of half-side handleSize (160px wide at 80), edges half that; the
		// first match wins, so lower-numbered handles take overlapping touches.
		if (regionAround(tl1, handleSize).contains(x, y))
			return 1;
		else if (regionAround(touchRegions[1], handleSize/2).getBounds().contains(x, y))
			return 2;
		else if (regionAround(touchRegions[2], handleSize).contains(x, y))
			return 3;
		else if (regionAround(touchRegions[3], handleSize/2).contains(x, y))
			return 4;
		else if (regionAround(touchRegions[4], handleSize).contains(x, y))
			return 5;
		else if (regionAround(touchRegions[5], handleSize/2).contains(x, y))
			return 6;
		else if (regionAround(touchRegions[6], handleSize).contains(x, y))
			return 7;
		else if (regionAround(touchRegions[7], handleSize/2).contains(x, y))
			return 8;
		return 0;
	}

  /**
   * Normalised rectangle spanning both points, whatever order they are passed in.
   */
  public static Rect boundsOf(Point p1, Point p2) {
		return new Rect(
			Math.min(p1.x, p2.x),
			Math.min(p1.y, p2.y),
			Math.max(p1.x, p2.x),
			Math.max(p1.y, p2.y)
		);
	}


	public static Region regionAround(Point p, float radius) {
		float x=p.x, y=p.y;
		Region region=new Region();
		// Square of side 2*radius centred on p, with edges truncated to int.
		region.set(new Rect((int) (x-radius), (int) (y-radius), (int) (x+radius), (int) (y+radius)));
		return region;
	}


	/**
	 * Maps a point in the view's local coordinates through its rotation, rotationX and rotationY
	 * about the view centre, truncating the result to int.
	 */
	public static Point rotatePoint(View v, int x, int y, boolean rotate) {
		if (!rotate) return new Point(x, y);
		float cR=v.getRotation();
		float cRx=v.getRotationX();
		float cRy=v.getRotationY();
		// When all three angles are multiples of 360 the point is returned unchanged without
		// building a Camera.
		if ((cR % 360 == 0) && (cRx % 360 == 0) && (cRy % 360 == 0)) return new Point(x, y);

		Camera cam = new Camera();
		cam.save();
		Matrix camMat = new Matrix();
		cam.rotate(cRx, cRy, -cR );
		cam.getMatrix(camMat);
		cam.restore();
		// Moving the centre to the origin before the camera matrix and back after makes the
		// rotation pivot on the view centre; pivotX and pivotY are not read.
		camMat.preTranslate(-v.getWidth()/2.0f, -v.getHeight()/2.0f);
		camMat.postTranslate(v.getWidth()/2.0f, v.getHeight()/2.0f);
		float[] mappedPoints = new float[]{x, y};
		camMat.mapPoints(mappedPoints);
		return new Point((int)mappedPoints[0], (int)mappedPoints[1]);
	}

	@Override
	public boolean  onTouch (View v, MotionEvent event) {
		// Touch position with the view's rotation applied, used for the rotated hit-test on
		// ACTION_DOWN.
		Point touchPoint = rotatePoint(v, (int)event.getX(), (int)event.getY(), true);
		// A second pointer ends the drag: the remaining delta is reported and lastRawX is cleared,
		// so moves are ignored until the next ACTION_DOWN.
		if (event.getPointerCount() > 1) {
			if (lastRawX != null) {
				onDragEnd(v, event.getAction(), (int)(event.getRawX() - lastRawX), (int)(event.getRawY() - lastRawY));
			}
			lastRawX = null;
			onPointerChange(v, event.getAction());
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates keep the delta unaffected by the view's own translation
				// changes during the drag.
				lastRawX = event.getRawX(); lastRawY = event.getRawY();
        if (getMode() != 1) {
					onPointerChange(v, event.getAction());
				}
				// Reset so that outside mode 2 every move translates the whole view.
				touchRegion = 0; unrotatedRegion = 0;
        if (getMode() == 2) {
          touchRegion = hitTestHandle(v, touchPoint.x, touchPoint.y, true);
          unrotatedRegion = hitTestHandle(v, (int)event.getX(), (int)event.getY(), false);
        }
				break;

			case MotionEvent.ACTION_MOVE:
				if (lastRawX != null) {
					// Delta since the last event, truncated toward zero; lastRawX=100.0 and raw x
					// 103.7 give 3.
					int diffRawX = (int)(event.getRawX() - lastRawX); int diffRawY = (int)(event.getRawY() - lastRawY);
					if (touchRegion == 0) {
						v.setTranslationX(v.getTranslationX() + diffRawX);
						v.setTranslationY(v.getTranslationY() + diffRawY);
						onHandleMove(event.getAction(), diffRawX, diffRawY);
					} else if(touchRegion == 1){
						v.setTranslationY(v.getTranslationY() + diffRawY);
						v.setTranslationX(v.getTranslationX() + diffRawX);
						onResize(-diffRawX, -diffRawY);
						onHandleMove(event.getAction(), diffRawX, diffRawY);
					} else if(touchRegion == 2 ){
						v.setTranslationY(v.getTranslationY() + diffRawY);
						if (unrotatedRegion == 2 || unrotatedRegion == 6) onResize(0, -diffRawY);
						else onResize(-diffRawY, 0);
						onHandleMove(event.getAction(), 0, diffRawY);
					} else if (touchRegion == 3) {
						v.setTranslationY(v.getTranslationY() + diffRawY);
						onResize(diffRawX, -diffRawY);
						onHandleMove(event.getAction(), 0, diffRawY);
					} else if (touchRegion == 4) {
						if (unrotatedRegion == 4 || unrotatedRegion == 8) onResize(diffRawX, 0);
						else onResize(0, diffRawX);
					} else if (touchRegion == 5) {
						// Bottom-right corner: top-left stays fixed and both sizes grow with the
						// delta.
						onResize(diffRawX, diffRawY);
					} else if (touchRegion == 6) {
						if (unrotatedRegion == 2 || unrotatedRegion == 6) onResize(0, diffRawY);
						else onResize(diffRawY, 0);
					} else if (touchRegion == 7) {
						v.setTranslationX(v.getTranslationX() + diffRawX);
						onResize(-diffRawX, diffRawY);
						onHandleMove(event.getAction(), diffRawX, 0);					} else if (touchRegion == 8) {
						v.setTranslationX(v.getTranslationX() + diffRawX);
						if (unrotatedRegion == 4 || unrotatedRegion == 8) onResize(-diffRawX, 0);
						else onResize(0, -diffRawX);
						onHandleMove(event.getAction(), diffRawX, 0);					}
					// Storing the current position makes each delta incremental rather than
					// measured from ACTION_DOWN.
					lastRawX = event.getRawX(); lastRawY = event.getRawY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// Reports the final delta unless in mode 1, then clears lastRawX to end the drag.
				if (lastRawX != null) {
					if (getMode() != 1) {
						onDragEnd(v, event.getAction(), (int) (event.getRawX() - lastRawX), (int) (event.getRawY() - lastRawY));
					}
					lastRawX = null;
				}
				break;
			default:
		}


		// Returning false leaves the event unconsumed by this listener on every path.
		return false;
	}
}
