/*
 * Static pixel-region helpers. findContours flood-fills from a seed pixel, uses splitRegions to
 * find the cells the filled region encloses, grows each enclosed area to gather the filled cells
 * around it, trims those to a one-cell outline with a second splitRegions call, and walks the
 * outline with collectNeighbors into an ordered point list. floodFill separately replaces matching
 * colors across a whole bitmap's pixel array. The point sets rely on Point comparing and hashing
 * by x and y.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.ixnelor.android.editor.paint.DrawShapeYouqitong;
import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The BasePaintTool overrides do nothing. All the work is in the static helpers.
 */
public final class FloodFillShape extends BasePaintTool
{

	@Override
	public final void drawEffect(Bitmap bitmap, Bitmap subBitmap, ViewPaint viewPaint, int color, float undo, float first, Canvas... canvas)
	{
	}

	@Override
	public final Bitmap createEffectBitmap(Bitmap bitmap, Canvas srcCanvas)
	{
		return null;
	}

	@Override
	public final boolean hitTest(Bitmap bitmap, float srcX, float srcY, float curX, float curY, Canvas... srcCanvas)
	{
		return false;
	}

	@Override
	public final String getName()
	{
		return "";
	}

	// 点在边界内且未访问过时入队
	public static void visitIfInside(HashSet<Point> source, Point target, ArrayList<Point> stack, Point min, Point max)
	{
		if (target.x >= min.x && target.y >= min.y && target.x <= max.x && target.y <= max.y)
		{
			if (!source.contains(target))
			{
				// Marking the point as seen in the same step it is queued keeps a cell from being
				// queued twice when two cells of one level share it.
				stack.add(target);
				source.add(target);
			}
		}
	}

	/**
	 * 将点按区域分区
	 *
	 * @param colorPoints
	 * @return 0是从外部可达的点，1是被包围的无色点
	 */
	public static ArrayList<HashSet<Point>> splitRegions(Point[] colorPoints)
	{
		HashSet<Point> hasColorPoints = new HashSet<>();
		HashSet<Point> noColorPoints = new HashSet<>();
		// colorSet starts as the input points and also gains every cell the fill visits, so it
		// serves as both wall and visited set.
		HashSet<Point> colorSet = new HashSet<>();
		for (Point p : colorPoints)
		{
			colorSet.add(p);
		}
		//1、计算每个可能的区域的边界，加1
		Point max = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
		Point min = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		for (Point point : colorPoints)
		{
			if (point.x > max.x)
			{
				max.x = point.x;
			}
			if (point.y > max.y)
			{
				max.y = point.y;
			}

			if (point.x < min.x)
			{
				min.x = point.x;
			}
			if (point.y < min.y)
			{
				min.y = point.y;
			}
		}

		// Padding the box by one cell on each side gives a ring free of input points, so a fill
		// from the new min corner can get all the way around the shape; points spanning x 0 to 2
		// and y 0 to 2 give a fill box from (-1,-1) to (3,3).
		min.x--;
		min.y--;

		max.x++;
		max.y++;

		//2、合并
		ArrayList<Point> nextStack = new ArrayList<>();
		ArrayList<Point> stack = nextStack;
		// An empty array leaves min above max, so the fill stops at the start corner: set 0 holds
		// only that corner and set 1 stays empty.
		stack.add(min);
		colorSet.add(min);
		// Breadth-first by level: each pass snapshots the queue, clears it, and refills it with
		// the unvisited in-box 4-neighbours of the snapshot.
		do
		{
			Point[] colors = stack.toArray(new Point[0]);
			stack.clear();
			for (Point pColor : colors)
			{
				//如果可以访问则加到队列
				hasColorPoints.add(pColor);
				visitIfInside(colorSet, new Point(pColor.x - 1, pColor.y), stack, min, max);
				visitIfInside(colorSet, new Point(pColor.x + 1, pColor.y), stack, min, max);
				visitIfInside(colorSet, new Point(pColor.x, pColor.y + 1), stack, min, max);
				visitIfInside(colorSet, new Point(pColor.x, pColor.y - 1), stack, min, max);
			}
		}
		while (!stack.isEmpty());

		//找到没有颜色的点
		for (int col = min.x; col < max.x; col++)
		{
			// Only cells that are neither walls nor visited are left; for a 3x3 ring of points
			// around (1,1) that is just (1,1).
			for (int row = min.y; row < max.y; row++)
			{
				Point v = new Point(col, row);
				if (!colorSet.contains(v))
				{
					noColorPoints.add(v);
				}
			}
		}
		ArrayList<HashSet<Point>> addSets = new ArrayList<>();
		addSets.add(hasColorPoints);
		addSets.add(noColorPoints);
		return addSets;
	}

	/**
	 * 找点周围的点
	 */

	public static void collectNeighbors(HashSet<Point> colorSet, Point point, ArrayList<Point> rootPoints)
	{
		Point pLeft = new Point(point.x - 1, point.y);
		Point pRight = new Point(point.x + 1, point.y);
		Point pTop = new Point(point.x, point.y + 1);
		Point pBottom = new Point(point.x, point.y - 1);
		Point pLeftBottom = new Point(point.x - 1, point.y - 1);
		Point pRightBottom = new Point(point.x + 1, point.y - 1);
		Point pRightTop = new Point(point.x + 1, point.y + 1);
		Point pLeftTop = new Point(point.x - 1, point.y + 1);
		// Each neighbour is removed as it is claimed, so a point is handed out at most once and a
		// walk over the set always ends.
		if (colorSet.remove(pLeft))
		{
			rootPoints.add(pLeft);
		}
		if (colorSet.remove(pRight))
		{
			rootPoints.add(pRight);
		}
		if (colorSet.remove(pTop))
		{
			rootPoints.add(pTop);
		}
		if (colorSet.remove(pBottom))
		{
			rootPoints.add(pBottom);
		}

		// Diagonals come after the four orthogonal neighbours, so a caller taking the first found
		// neighbour prefers an orthogonal step.
		if (colorSet.remove(pLeftBottom))
		{
			rootPoints.add(pLeftBottom);
		}
		if (colorSet.remove(pRightBottom))
		{
			rootPoints.add(pRightBottom);
		}
		if (colorSet.remove(pRightTop))
		{
			rootPoints.add(pRightTop);
		}
		if (colorSet.remove(pLeftTop))
		{
			rootPoints.add(pLeftTop);
		}
	}

	/**
	 * Returns null when the seed pixel equals Integer.MAX_VALUE, the value given as the fill's
	 * last argument, or colorMatches(0, color, 10) rejects it; otherwise one point list per
	 * separate enclosed area, possibly none.
	 */
	public static ArrayList<List<Point>> findContours(int[] viewPixels, int Xpos, int Ypos, int width, int height)
	{
		int tolerance = 10;
		ArrayList<List<Point>> mainList = null;
		ArrayList<List<Point>> routePoints = null;
		int color = viewPixels[Ypos * width + Xpos];
		if (color != Integer.MAX_VALUE)
		{
			routePoints = null;
			if (DrawShapeYouqitong.colorMatches(0, color, tolerance))
			{
				routePoints = new ArrayList<>();
				//路线
				ArrayList<Point> result = DrawShapeYouqitong.floodFill(false, false, null, viewPixels, width, height, Xpos, Ypos, tolerance, 0, Integer.MAX_VALUE);
				HashSet<Point> routeSet = new HashSet<>();
				routeSet.addAll(result);

				//分裂得到无色和有色的点
				//这里返回了两个TDSet
				ArrayList<HashSet<Point>> listTD = splitRegions(routeSet.toArray(new Point[0]));

				//获取到无色的点
				HashSet<Point> nonColorSet = listTD.get(1);

				ArrayList<List<Point>> lists = new ArrayList<List<Point>>();


				//遍历无色的点
				for (Point put : nonColorSet.toArray(new Point[0]))
				{
					// nonColorSet shrinks as areas are grown, so a point already taken by an
					// earlier area is skipped and each area is handled once.
					HashSet<Point> hashset = nonColorSet;
					//如果该点还未处理
					if (hashset.contains(put))
					{
						HashSet<Point> colorSet = new HashSet<>();

						ArrayList<Point> rootPoints = new ArrayList<>();
						rootPoints.add(put);
						// Grows the area 4-connected: unfilled neighbours are queued and filled
						// neighbours are gathered in colorSet as the cells bordering this area;
						// queued points no longer in the set are dropped on the next pass.
						do
						{
							//获取无色的点
							Point[] colorRootPoints = rootPoints.toArray(new Point[0]);
							rootPoints.clear();
							//遍历无色的点
							for (Point colorRootPoint : colorRootPoints)
							{
								//如果无色的点中有该点
								if (hashset.contains(colorRootPoint))
								{
									//删除
									hashset.remove(colorRootPoint);
									//获取上下左右的点
									Point rootPointAB = new Point(colorRootPoint.x - 1, colorRootPoint.y);
									Point rootPointBA = new Point(colorRootPoint.x + 1, colorRootPoint.y);
									Point rootPointAK = new Point(colorRootPoint.x, colorRootPoint.y + 1);
									Point rootPointKA = new Point(colorRootPoint.x, colorRootPoint.y - 1);
									//如果路线集不包含
									if (!routeSet.contains(rootPointAB))
									{
										//则添加进待处理的点中
										rootPoints.add(rootPointAB);
									}
									else
									{
										//否则添加进颜色合集
										colorSet.add(rootPointAB);
									}

									//同上
									if (!routeSet.contains(rootPointBA))
									{
										//则添加进待处理的点中
										rootPoints.add(rootPointBA);
									}
									else
									{
										//否则添加进颜色合集
										colorSet.add(rootPointBA);
									}

									//同上
									if (!routeSet.contains(rootPointAK))
									{
										//则添加进待处理的点中
										rootPoints.add(rootPointAK);
									}
									else
									{
										//否则添加进颜色合集
										colorSet.add(rootPointAK);
									}

									//同上
									if (!routeSet.contains(rootPointKA))
									{
										//则添加进待处理的点中
										rootPoints.add(rootPointKA);
									}
									else
									{
										//否则添加进颜色合集
										colorSet.add(rootPointKA);
									}
								}
							}
						}
						//如果待处理的点不为空、继续循环
						while (!rootPoints.isEmpty());

						//处理上面是分开原点和边界的

						Point[] colorPs = colorSet.toArray(new Point[0]);
						//在合并下有颜的点colorSet试一遍
						//这里返回了两个TDSet
						ArrayList<HashSet<Point>> addSets = splitRegions(colorPs);
						// In this second split, index 0 is the area outside the border and index 1
						// is the area it encloses, which includes the area being processed.
						HashSet<Point> addNoColor = addSets.get(0);
						HashSet<Point> addColor = addSets.get(1);
						HashSet<Point> colorSetTemp = new HashSet<>();
						//和有色的点合并成一个无重复集合
						for (Point cp : colorPs)
						{
							colorSetTemp.add(cp);
						}
						//去掉不与外部区域相邻的点
						for (Point cp : colorSetTemp.toArray(new Point[0]))
						{
							// Border cells with no 4-neighbour outside the border are moved to the
							// enclosed set, leaving only cells that touch the outside.
							Point rootPointAB = new Point(cp.x - 1, cp.y);
							Point rootPointBA = new Point(cp.x + 1, cp.y);
							Point rootPointAK = new Point(cp.x, cp.y + 1);
							Point rootPointKA = new Point(cp.x, cp.y - 1);
							if (!addNoColor.contains(rootPointAB) && !addNoColor.contains(rootPointBA) && !addNoColor.contains(rootPointAK) && !addNoColor.contains(rootPointKA))
							{
								colorSetTemp.remove(cp);
								addColor.add(cp);
							}
						}
						//去掉无色点，最后剩下的就是边界
						for (Point cp : colorSetTemp.toArray(new Point[0]))
						{
							// Of those, cells with no 4-neighbour on the enclosed side are dropped
							// too, so what remains touches both sides: a one-cell-thick outline.
							Point rootPointAB = new Point(cp.x - 1, cp.y);
							Point rootPointBA = new Point(cp.x + 1, cp.y);
							Point rootPointAK = new Point(cp.x, cp.y + 1);
							Point rootPointKA = new Point(cp.x, cp.y - 1);
							if (!addColor.contains(rootPointAB) && !addColor.contains(rootPointBA) && !addColor.contains(rootPointAK) && !addColor.contains(rootPointKA))
							{
								colorSetTemp.remove(cp);
							}
						}
						//获取边界上的点
						Point[] routPoints = colorSetTemp.toArray(new Point[0]);
						ArrayList<Point> combinePoints = new ArrayList<Point>();
						//集合中去重添加
						HashSet<Point> routeSetTemp2 = new HashSet<Point>();
						for (Point p : routPoints)
						{
							routeSetTemp2.add(p);
						}

						//如果存在着边界的点
						if (routPoints.length != 0)
						{
							// The walk starts from whichever point the array lists first; if it
							// lacks exactly two outline neighbours the contour is that single
							// point, and an empty outline yields an empty list.
							ArrayList<Point> scanRootPoints = new ArrayList<Point>();
							//从第一个点开始
							Point firRootPoint = routPoints[0];
							//添加一个边界点
							combinePoints.add(firRootPoint);
							//在集合中移除以及处理过的点
							routeSetTemp2.remove(firRootPoint);
							//获取这个点周围的边界点
							collectNeighbors(routeSetTemp2, firRootPoint, scanRootPoints);
							//只有两个相邻边界点时沿边界追踪
							if (scanRootPoints.size() == 2)
							{
								// The second neighbour is held back as the closing end;
								// collectNeighbors already removed it, so the walk cannot reach it
								// and it is appended last.
								Point lastPoint = scanRootPoints.get(1);
								Point lastPoint02;
								do
								{
									// Each step follows only the first neighbour found; the others
									// were removed from the set and are never visited. A start S
									// with neighbours A and B gives S, A, ..., B.
									lastPoint02 = scanRootPoints.get(0);
									scanRootPoints.clear();
									combinePoints.add(lastPoint02);
									collectNeighbors(routeSetTemp2, lastPoint02, scanRootPoints);
								}
								while (!scanRootPoints.isEmpty());
								combinePoints.add(lastPoint);
							}
						}
						//最后结果
						lists.add(combinePoints);
					}
				}

				// The returned list starts empty and receives one outline per enclosed area, in
				// the order the areas were reached.
				mainList = routePoints;

				for (List<Point> pseries : lists)
				{
					mainList.add(pseries);
				}
			}

		}
		return mainList;
	}

	/**
	 * 区域填充并输出Bitmap
	 *
	 * @param rad            容差
	 * @param initColorArray 填充初始颜色值数组
	 * @param tar            目标颜色
	 */
	public static void floodFill(Bitmap bitmap, int rad, int radv, int[] initColorArray, int tar)
	{
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		int[] viewPixels = new int[bmpWidth * bmpHeight];
		bitmap.getPixels(viewPixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
		//如果初始颜色值数组未指定，则默认取图像的4个角的颜色值
		if (initColorArray == null)
		{
			// The fallback targets are the four corner pixels, so by default colors close to the
			// corners' colors are replaced.
			initColorArray = new int[]{bitmap.getPixel(0, 0), bitmap.getPixel(0, bitmap.getHeight() - 1), bitmap.getPixel(bitmap.getWidth() - 1, 0), bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1)};
		}
		//水洪算法
		int x, y;
		for (y = 0; y < bmpHeight; ++y)
		{
			for (x = 0; x < bmpWidth; ++x)
			{
				//索引
				int idx = y * bmpWidth + x;
				int color = viewPixels[idx];
				//透明部分不处理
				//获取透明度
				int alpha = (color >> 24) & 0xff;
				// Fully transparent pixels are never replaced or used as fill seeds.
				if (alpha != 0)
				{
					// The first target within rad of the pixel wins; a pixel already equal to tar
					// is skipped.
					for (int target : initColorArray)
					{
						//若设置了容差,则容差范围内到色都需替换色
						if (color != tar && DrawShapeYouqitong.colorMatches(target, color, rad))
						{
							//radv为0时只替换当前像素
							if (radv == 0)
							{
								//目标位置填充为目标颜色
								viewPixels[idx] = tar;
								// With radv 0 the replacement is per pixel and ignores
								// connectivity: with white corners, every opaque near-white pixel
								// anywhere becomes tar.
								break;
							}
							// Otherwise the fill from this pixel is handed the same pixel array,
							// and the scan then continues over that array.
							DrawShapeYouqitong.floodFill(false, true, null, viewPixels, bmpWidth, bmpHeight, x, y, rad, radv, tar);
							break;
						}
					}
				}
			}
		}
		// Writing the pixels back needs a mutable bitmap; setPixels throws IllegalStateException
		// otherwise.
		bitmap.setPixels(viewPixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
	}
}
