/*
 * VideoProject holds one editable video composition: canvas settings, an ordered list of elements
 * indexed by id, a tree of timed actions under actionManager, and in-memory caches of decoded
 * media. A project is also an ElementItem, so another project can hold it as a "role" element;
 * getParentProject then resolves the project it refers to. releaseBitmaps, setPreviewMode,
 * hasCameraElement and collectProjectFiles all follow those references recursively. saveTo turns
 * the state into XML through writeElements, writeElementCommon and writeAction, and loadProject
 * rebuilds it through parseElementCommon and parseAction. Both sides use the same attribute names,
 * so a change to one side has to be made on the other as well. loadImage looks for media first in
 * the memory caches, then in mini-image files on disk, then in the source file, and stores what it
 * finds through cacheBitmap.
 */
package app.video.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.util.Size;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.LayoutTransparentBg;
import com.ixnelor.android.editor.paint.ShaderType;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.actiontree.ElementNode;
import app.actiontree.GroupAction;
import app.actiontree.ImageElement;
import app.actiontree.Mp3Element;
import app.actiontree.MultiValueElement;
import app.actiontree.PathAction;
import app.actiontree.SpacerElement;
import app.actiontree.StringElement;
import app.actiontree.StyleElement;
import app.actiontree.TextAction;
import app.actiontree.VideoAction;
import app.actiontree.VideoClipAction;
import app.actiontree.WebLinkElement;
import app.core.MainApplication;
import app.dialog.FileUtils;
import app.dialog.VideoThumbnails;
import app.element.edit.ColorElement;
import app.element.edit.ElementItem;
import app.element.edit.PictureElement;
import app.element.edit.TextElement;
import app.element.edit.ToggleElement;
import app.element.edit.WebElement;
import app.io.FileSink;
import app.io.SafInputStream;
import app.util.TimeFormat;

import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extending ElementItem lets a project appear as an element of another project. For such a nested
 * entry, loadProject stores the referenced project's name in the inherited color field.
 */
public class VideoProject extends ElementItem implements ThumbnailSource {
    /**
     * Bare file name inside folder. getProjectPath appends it to the folder path, and the buffer
     * and size paths are built from it by replacing the ".video" part.
     */
    public String fileName;
    /**
     * Must be set before getProjectPath, getBufferPath, getSizePath, getTimestamp, save or
     * duplicate is called, because each of them dereferences it. loadProject does not set it.
     */
    public VideoDirectory folder;
    public boolean fullShow = false;
    /**
     * Written out as the bgfile attribute. loadProject replaces it with that attribute's value,
     * which the DOM returns as an empty string when the attribute is absent.
     */
    public String backgroundFile = "#FFFFFF";
    /**
     * Keys follow one rule shared by getCachedBitmap, cacheBitmap and deleteMedia: a ".elemp4"
     * path with a non-empty key is stored under key + "_" + path, and every other path is stored
     * under the path alone.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Holds full-resolution ".elejpg" decodes used only while previewMode is on, keyed by path
     * alone. The bitmaps are recycled and the map cleared when preview mode is switched off.
     */
    public Map<String, Bitmap> videoFrameCache = new HashMap<>();
    /**
     * Raw file contents filled by readFileBytes. Entries are removed per path by deleteMedia and
     * cleared all at once by releaseBitmaps.
     */
    public Map<String, byte[]> byteCache = new HashMap<>();
    /**
     * Maps each element's id (its text field) to the element. addElement, insertElement and
     * removeElement keep it in step with elementList, so each id appears at most once in both.
     */
    public HashMap elementsById = new HashMap();
    /**
     * Index 0 is the front of the order used by insertElement and moveElementUp. updateIndices
     * writes each element's type so that the first element gets the highest number.
     */
    public ArrayList<ElementItem> elementList = new ArrayList<ElementItem>();
    public ArrayList extraList = new ArrayList();
    /**
     * Root of the action tree. Its direct children are the top-level actions that writeElements
     * saves, and getActions returns all of its descendants.
     */
    public GroupAction actionManager = new GroupAction(this);

    /**
     * Switches loadImage's ".elejpg" branch between downscaled, disk-cached bitmaps and
     * full-resolution bitmaps kept only in videoFrameCache.
     */
    public boolean previewMode = false;
    /**
     * Built lazily by getBitmap. While it is null, the next getBitmap call tries to decode the raw
     * buffer again.
     */
    public Bitmap previewBitmap;
    public Bitmap smallPreviewBitmap;
    /**
     * Keeps the raw decode that getBitmap passes to setPreviewBitmaps.
     */
    public Bitmap tempBitmap;

    /**
     * Together with videoHeight this gives the aspect ratio, 9:16 by default. getRatioWidth and
     * getRatioHeight replace zero values with fallbacks.
     */
    public int videoWidth = 9;
    public int videoHeight = 16;

    /**
     * Width in pixels of the canvas that element coordinates are expressed in. resize rescales
     * every coordinate when it changes.
     */
    public float editWidth = 1080;
    /**
     * Display density in effect when the text sizes were set. resize divides it by the current
     * density to correct text sizes.
     */
    public float scaledDensity = 3.0f;

    /**
     * A null source takes the base-class ratio. Otherwise the ratio comes from the referenced
     * project, or is 1.0 when that project cannot be found.
     */
    @Override
    public float getAspectRatio(Context context) {
        if (source == null) {
            return super.getAspectRatio(context);
        }
        VideoProject project = getParentProject();
        if (project == null) {
            return 1.0f;
        }
        // Float division of the ratio parts, for example 9 / 16 gives 0.5625.
        return project.getRatioWidth() / (float)project.getRatioHeight();
    }

    /**
     * Tries up to three ways to get a frame and returns null if every attempt fails. On API 29 and
     * later it asks for a 1080x1920 thumbnail through the content resolver. On older versions it
     * reads the "_data" column and calls ThumbnailUtils. If either of those yields nothing, it
     * grabs the frame closest to time 0 with MediaMetadataRetriever. The result is then scaled to
     * a pixel area of at most 1280*720 = 921600.
     */
    public static Bitmap loadVideoThumbnail(ContextWrapper wrapper, Uri uri) {
        try {
            Bitmap bitmap = null;

            try {
                if (Build.VERSION.SDK_INT >= 29 ) {
                    bitmap = androidx.core.view.accessibility.ThumbnailHelper.loadThumbnail(wrapper.getContentResolver(), uri, new Size(1080, 1920));
                } else {
                    // The cursor is closed whether or not the first row exists. A missing "_data"
                    // column only prints a trace and leaves videoPath null.
                    Cursor cursor = wrapper.getContentResolver().query(uri, null, null, null, null);
                    String videoPath = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            try {
                                int v = cursor.getColumnIndex("_data");
                                videoPath = cursor.getString(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        cursor.close();
                    }
                    if (videoPath != null) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
                    }
                }
            } catch (Exception e) {
                // Errors from the first two strategies are swallowed on purpose so that the
                // retriever fallback below still runs.
                bitmap = null;
            }
            if (bitmap == null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(wrapper, uri);

                    bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                } finally {
                    // Releasing in finally frees the retriever even when setDataSource or
                    // getFrameAtTime throws. That exception then reaches the outer catch, and the
                    // method returns null.
                    retriever.release();
                }
            }
            bitmap = VideoThumbnails.scaleBitmapToArea(1280 * 720, bitmap, true);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the cache key the same way as cacheBitmap. For example, key "e1" with "a.elemp4"
     * gives "e1_a.elemp4", while key "e1" with "b.elejpg" gives just "b.elejpg". On a memory miss
     * it decodes the mini-image file from VideoLibrary and caches it only if decoding succeeds. It
     * returns null when neither source has the image.
     */
    public Bitmap getCachedBitmap(String key, String source) {
        String cacheKey;
        if (key == null || key.length() == 0) {
            cacheKey = source;
        } else {
            cacheKey = source.endsWith(".elemp4") ? key + "_" + source : source;
        }
        Bitmap bitmap = bitmapCache.get(cacheKey);
        if (bitmap == null) {
            File file = VideoLibrary.getMiniImageFile(key, source);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    bitmapCache.put(cacheKey, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * bitmap must be non-null, since its width and height are read directly. The caller keeps
     * ownership of it: only the intermediate grid bitmap created here is recycled.
     */
    public void setPreviewBitmaps(Bitmap bitmap) {
        // 缩略图：像素面积限制为 129600 (360x360)
        smallPreviewBitmap = VideoThumbnails.scaleBitmapToArea(360 * 360, bitmap, false);

        // 主预览图：创建与原图同尺寸的画布
        Bitmap gridBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gridBmp);

        // 绘制透明背景网格
        LayoutTransparentBg.drawGrid(canvas, LayoutTransparentBg.createGridPaint());

        // 将传入的 bitmap 绘制到网格之上
        canvas.drawBitmap(bitmap, 0, 0, null);

        // 缩放保存，像素面积限制为 129600 (360x360)
        previewBitmap = VideoThumbnails.scaleBitmapToArea(360 * 360, gridBmp, true);
        gridBmp.recycle(); // 清理临时生成的中间图
    }

    /**
     * A null path returns null. A cache hit returns the same array instance as earlier calls. A
     * failed read prints the exception and returns null without caching anything, so the next call
     * tries again.
     */
    public byte[] readFileBytes(String filePath) {
        if (filePath == null) {
            return null;
        }
        byte[] data = this.byteCache.get(filePath);
        if (data == null) {
            try {
                // The stored path is mapped through VideoLibrary.resolveSourcePath before it is
                // opened, so cache keys stay the unresolved paths the project stores.
                SAFFile safFile = new SAFFile(VideoLibrary.resolveSourcePath(filePath, true));
                SafInputStream inputStream = new SafInputStream(safFile);
                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    FileUtils.copyStream(inputStream, buffer);
                    data = buffer.toByteArray();
                } finally {
                    // Closing in finally releases the stream even when copyStream throws. In that
                    // case data stays null and nothing is cached.
                    inputStream.close();
                }
                this.byteCache.put(filePath, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The size file must hold exactly two lines, width then height. Any other line count falls
     * back to the edit size, for example 1080 wide at 9:16 gives {1080, 1920}. A non-numeric line
     * throws NumberFormatException, which getBitmap swallows.
     */
    public int[] readSourceSize() {
        String[] lines = FileUtils.readLinesFromFile(new SAFFile(getSizePath()), null);
        if (lines != null && lines.length == 2) {
            return new int[]{Integer.valueOf(lines[0]), Integer.valueOf(lines[1])};
        }
        return new int[]{(int) editWidth, (int) ((editWidth * getRatioHeight()) / getRatioWidth())};
    }

    /**
     * For each element, adds pivotX to width (the values saved as the width and x attributes) and
     * the Y pair likewise, keeping the largest sums. The results are then raised to the given
     * minimums. Example: elements (pivotX 500, width 100) and (300, 700) give 1000, which a
     * minWidth of 1080 raises to 1080. An empty list returns the minimums.
     */
    public int[] fitSize(int minWidth, int minHeight) {
        int maxRight = 0;
        int maxBottom = 0;
        for (ElementItem element : (ArrayList<ElementItem>) elementList) {
            int right = element.pivotX + element.width;
            int bottom = element.pivotY + element.height;
            if (right > maxRight) {
                maxRight = right;
            }
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
        }
        if (maxRight < minWidth) {
            maxRight = minWidth;
        }
        if (maxBottom < minHeight) {
            maxBottom = minHeight;
        }
        return new int[]{maxRight, maxBottom};
    }

    /**
     * A non-zero videoHeight is returned as is. Otherwise the height is derived from videoWidth at
     * 9:16 with integer division, so width 18 gives 32 and width 10 gives 17. If both are zero it
     * returns 16.
     */
    public int getRatioHeight() {
        int height = videoHeight;
        if (height != 0) {
            return height;
        }
        int width = videoWidth;
        if (width == 0) {
            return 16;
        }
        return (width * 16) / 9;
    }

    /**
     * Mirror of getRatioHeight. A non-zero videoWidth is returned as is, height 32 gives 18, and
     * both zero gives 9.
     */
    public int getRatioWidth() {
        int width = videoWidth;
        if (width != 0) {
            return width;
        }
        int height = videoHeight;
        if (height == 0) {
            return 9;
        }
        return (height * 9) / 16;
    }

    /**
     * Float arithmetic on editWidth, for example 1080 * 16 / 9 = 1920.0. resize compares it,
     * truncated to int, against element heights.
     */
    public float getEditHeight() {
        return (editWidth * getRatioHeight()) / getRatioWidth();
    }

    /**
     * Decodes the raw buffer and builds both previews only while previewBitmap is null. Any
     * failure is swallowed, so the method can return null and will retry on the next call. The
     * small flag picks which of the two previews to return.
     */
    public Bitmap getBitmap(boolean small) {
        if (this.previewBitmap == null) {
            try {
                int[] size = readSourceSize();
                String bufferPath = getBufferPath();
                tempBitmap = FileUtils.decodeRawBitmap(size[0], size[1], bufferPath);
                setPreviewBitmaps(tempBitmap);
            } catch (Exception e) {
            }
        }
        if (small) {
            return smallPreviewBitmap;
        }
        return previewBitmap;
    }

    /**
     * Looks the project up in VideoLibrary by the name held in color. It returns null when no
     * project is registered under that name, and every caller checks for that.
     */
    public VideoProject getParentProject() {
        return VideoLibrary.getVideo(color);
    }

    /**
     * Returns true on the first ToggleElement, which is the type saved with the "camera" tag. It
     * also returns true if any nested project element's referenced project contains one, checked
     * recursively to any depth.
     */
    public boolean hasCameraElement() {
        ElementItem[] elements = getElements();
        for (ElementItem element : elements) {
            if (element instanceof ToggleElement) {
                return true;
            }
            if (element instanceof VideoProject && ((VideoProject) element).getParentProject() != null && (((VideoProject) element).getParentProject()).hasCameraElement()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recycles every bitmap in both caches, then recurses into each referenced project before
     * clearing the maps. copyFrom shares these maps by reference, so projects built by copy see
     * the same maps cleared and their bitmaps recycled.
     */
    public void releaseBitmaps() {
        for (Bitmap bitmap : videoFrameCache.values()) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        for (Bitmap bitmap : bitmapCache.values()) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        for (ElementItem element : (ArrayList<ElementItem>) elementList) {
            if (element instanceof VideoProject && ((VideoProject) element).getParentProject() != null) {
                ((VideoProject) element).getParentProject().releaseBitmaps();
            }
        }
        // The maps are cleared only after recycling, so later lookups miss instead of returning
        // recycled bitmaps.
        byteCache.clear();
        videoFrameCache.clear();
        bitmapCache.clear();
    }

    /**
     * Does nothing for a null or empty path. Otherwise it drops the bitmapCache entry under the
     * same key rule as getCachedBitmap, drops the videoFrameCache and byteCache entries under the
     * plain path, and deletes the mini-image file on disk.
     */
    public void deleteMedia(String oldKey, String filePath) {
        if (filePath != null && !filePath.isEmpty()) {
            String cacheKey;
            if (oldKey != null && oldKey.length() != 0 && filePath.endsWith(".elemp4")) {
                cacheKey = oldKey + "_" + filePath;
            } else {
                cacheKey = filePath;
            }
            // Recycling as the bitmap leaves the map frees its pixels at once. Any other holder of
            // this bitmap must not draw it afterwards.
            Bitmap bitmap = bitmapCache.remove(cacheKey);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = videoFrameCache.remove(filePath);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            this.byteCache.remove(filePath);
            VideoLibrary.getMiniImageFile(oldKey, filePath).delete();
        }
    }

    /**
     * A null id finds nothing. An empty id means the root itself, which lets callers address the
     * whole tree. Any other id is passed to actionManager.findChild.
     */
    public ElementNode findActionById(String elementId) {
        if (elementId == null) {
            return null;
        }
        if (elementId.isEmpty()) {
            return this.actionManager;
        }
        return this.actionManager.findChild(elementId);
    }

    /**
     * Filters all descendant actions by simple class name, so typeNames are names like
     * "TextAction" without a package. Matching actions are grouped by resourceKey, and within each
     * group a TreeMap sorts them by the getPath string. The method returns the smallest path in
     * the group for elementId. Example: two TextActions for "e1" with paths "0/1" and "0/0" return
     * the "0/0" one. Two actions with the same path keep only the later one, and an id with no
     * match returns null.
     */
    public ElementNode findFirstActionOfTypes(String elementId, String... typeNames) {
        HashSet typeFilter = new HashSet();
        for (String typeName : typeNames) {
            typeFilter.add(typeName);
        }
        HashMap byParent = new HashMap();
        for (ElementNode action : getActions()) {
            if (typeFilter.contains(action.getClass().getSimpleName())) {
                Map<String, ElementNode> byGeneration = (Map) byParent.get(action.resourceKey);
                if (byGeneration == null) {
                    byGeneration = new TreeMap();
                    byParent.put(action.resourceKey, byGeneration);
                }
                byGeneration.put(action.getPath(), action);
            }
        }
        Map<String, ElementNode> ordered = (Map) byParent.get(elementId);
        if (ordered != null) {
            return (ElementNode) ordered.values().toArray(new ElementNode[0])[0];
        }
        return null;
    }

    /**
     * Removes the element from both collections and renumbers the rest. For elements other than
     * nested projects it then lets VideoLibrary delete the media file if no other use remains. An
     * unknown id changes nothing.
     */
    public void removeElement(String elementId) {
        ElementItem removed = (ElementItem) elementsById.remove(elementId);
        if (removed != null) {
            elementList.remove(removed);
            updateIndices();
            if (!(removed instanceof VideoProject)) {
                VideoLibrary.deleteMediaIfUnused(removed.source, removed.text, removed.color, false);
            }
        }
    }

    /**
     * Copies canvas settings and fileName by value. The three cache maps and previewBitmap are
     * shared by reference rather than duplicated. Each element is deep-copied with copy() and
     * indexed by id. elementList is then rebuilt in the template's order by looking each id up in
     * the new map, so both collections hold the same copies. The action tree is duplicated, not
     * shared.
     */
    public void copyFrom(VideoProject template) {
        previewBitmap = template.previewBitmap;

        editWidth = template.editWidth;
        scaledDensity = template.scaledDensity;
        previewMode = template.previewMode;
        backgroundFile = template.backgroundFile;
        videoHeight = template.videoHeight;
        videoWidth = template.videoWidth;
        this.bitmapCache = template.bitmapCache;
        this.videoFrameCache = template.videoFrameCache;
        this.byteCache = template.byteCache;
        fileName = template.fileName;

        elementsById.clear();
        elementList.clear();

        for (ElementItem element : (Collection<ElementItem>) template.elementsById.values()) {
            elementsById.put(element.text, element.copy());
        }
        for (ElementItem template2 : (ArrayList<ElementItem>) template.elementList) {
            elementList.add((ElementItem) elementsById.get(template2.text));
        }

        actionManager = (GroupAction) template.actionManager.duplicate();
    }

    /**
     * Errors are printed, not thrown, so a failed save leaves the previous file content to
     * whatever the partial write produced. The method is synchronized with saveTo, so concurrent
     * saves on one instance run one at a time.
     */
    public synchronized void save() {
        SAFFile safFile = new SAFFile(getProjectPath());
        try {
            saveTo(safFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one XML element whose tag depends on the action's type, then the attributes every
     * action shares, then the child actions recursively. The instanceof checks run in order, so a
     * subtype must be tested before any supertype it shares a branch with. Many attribute names
     * differ from the field they hold, for example hasShadow is stored as "bold". parseAction
     * reads each name back into the same field, so both methods must change together.
     */
    public static void writeAction(Document document, Element parent, ElementNode action) {
        Element actionElement = null;

        if (action instanceof TextAction) {
            TextAction textAction = (TextAction) action;
            actionElement = document.createElement("textaction");
            parent.appendChild(actionElement);
            actionElement.setAttribute("text", textAction.text);
            actionElement.setAttribute("size", String.valueOf(textAction.textSize));
            actionElement.setAttribute("gravity", String.valueOf(textAction.align));
            actionElement.setAttribute("color", TimeFormat.colorToString(textAction.backColor));
            actionElement.setAttribute("bold", textAction.hasShadow ? "1" : "0");
            actionElement.setAttribute("italic", textAction.hasGlow ? "1" : "0");
            actionElement.setAttribute("under", textAction.hasOutline ? "1" : "0");
            actionElement.setAttribute("delete", textAction.hasBorder ? "1" : "0");
            actionElement.setAttribute("ttf", textAction.fontName);
            actionElement.setAttribute("blur", textAction.strike ? "1" : "0");
            actionElement.setAttribute("blurtype", String.valueOf(textAction.lineCount));
            actionElement.setAttribute("blurr", String.valueOf(textAction.maxLines));
            actionElement.setAttribute("shader", textAction.bold ? "1" : "0");
            actionElement.setAttribute("shadow", textAction.italic ? "1" : "0");
            actionElement.setAttribute("sdocolor", TimeFormat.colorToString(textAction.color));
            actionElement.setAttribute("sdox", String.valueOf(textAction.padding));
            actionElement.setAttribute("sdoy", String.valueOf(textAction.margin));
            actionElement.setAttribute("sdor", String.valueOf(textAction.lineSpacing));
            String str1 = "";
            // Joins the colors with a leading ";" before each. For example, two colors give
            // ";c1;c2", and substring(1) below trims that to "c1;c2".
            for (int i : textAction.colors) {
                str1 = str1 + ";" + TimeFormat.colorToString(i);
            }
            // An empty color list still writes one fixed default color, so substring(1) always has
            // a separator to drop and the attribute is never empty.
            if (str1.isEmpty()) {
                str1 = "" + ";" + TimeFormat.colorToString(-16777216);
            }
            actionElement.setAttribute("sdecolors", str1.substring(1));
            actionElement.setAttribute("sdetype", String.valueOf(textAction.shader.type()));
            actionElement.setAttribute("expand", textAction.underline ? "1" : "0");
        } else if (action instanceof WebLinkElement) {
            actionElement = document.createElement("webaction");
            parent.appendChild(actionElement);
            actionElement.setAttribute("url", ((WebLinkElement) action).url);
        } else if (action instanceof VideoClipAction) {
            VideoClipAction videoClipAction = (VideoClipAction) action;
            actionElement = document.createElement("videoctlaction");
            parent.appendChild(actionElement);
            // keepAudio is saved as "ispause". parseAction reads it back with a default of true.
            actionElement.setAttribute("ispause", videoClipAction.keepAudio ? "1" : "0");
            // speed is stored under "volume" and volume under "speed". parseAction swaps them back
            // the same way, so the round trip holds only while both sides keep this pairing. A
            // null value writes no attribute, and parseAction then leaves the field unset.
            Float f = videoClipAction.speed;
            if (f != null) {
                actionElement.setAttribute("volume", String.valueOf(f));
            }
            Float f2 = videoClipAction.volume;
            if (f2 != null) {
                actionElement.setAttribute("speed", String.valueOf(f2));
            }
        } else if (action instanceof MultiValueElement) {
            actionElement = document.createElement("imageaction");
            parent.appendChild(actionElement);
            MultiValueElement multiValueElement = (MultiValueElement) action;
            String str2 = "";
            // Values are joined with ";". An empty list writes an empty string, which parseAction
            // turns back into an empty list.
            for (String str3 : multiValueElement.values) {
                str2 = str2 + ";" + str3;
            }
            Element element = actionElement;
            if (!str2.isEmpty()) {
                str2 = str2.substring(1);
            }
            element.setAttribute("files", str2);
        } else if (action instanceof ImageElement) {
            ImageElement imageElement = (ImageElement) action;
            actionElement = document.createElement("gifaction");
            // This branch sets attributes before appendChild, unlike the others. The DOM result is
            // the same either way.
            actionElement.setAttribute("file", imageElement.source);
            actionElement.setAttribute("speed", String.valueOf(imageElement.ratio));
            parent.appendChild(actionElement);
        } else if (action instanceof StringElement) {
            StringElement groupAction = (StringElement) action;
            actionElement = document.createElement("roleaction");
            parent.appendChild(actionElement);
            actionElement.setAttribute("ractionid", groupAction.label2);
        } else if (action.getClass().equals(app.actiontree.AudioAction.class)) {
            app.actiontree.AudioAction textElement = (app.actiontree.AudioAction) action;
            actionElement = document.createElement("audioaction");
            parent.appendChild(actionElement);
            actionElement.setAttribute("file", textElement.path);
            actionElement.setAttribute("speed", String.valueOf(textElement.widthRatio));
            actionElement.setAttribute("volume", String.valueOf(textElement.heightRatio));
        } else if (action instanceof VideoAction) {
            VideoAction videoAction = (VideoAction) action;
            actionElement = document.createElement("videoaction");
            parent.appendChild(actionElement);
            actionElement.setAttribute("file", videoAction.path);
            actionElement.setAttribute("speed", String.valueOf(videoAction.widthRatio));
            actionElement.setAttribute("volume", String.valueOf(videoAction.heightRatio));
        } else if (action instanceof PathAction) {
            PathAction pathAction = (PathAction) action;
            actionElement = document.createElement("setaction");
            parent.appendChild(actionElement);
            // Each nullable field is written only when set, so parseAction can tell an absent
            // value from zero and restore null.
            if (pathAction.fillColor != null) {
                actionElement.setAttribute("x", String.valueOf(pathAction.fillColor));
            }
            if (pathAction.strokeColor != null) {
                actionElement.setAttribute("y", String.valueOf(pathAction.strokeColor));
            }
            if (pathAction.shadowColor != null) {
                actionElement.setAttribute("width", String.valueOf(pathAction.shadowColor));
            }
            if (pathAction.glowColor != null) {
                actionElement.setAttribute("height", String.valueOf(pathAction.glowColor));
            }
            if (pathAction.mode != null) {
                actionElement.setAttribute("pathtype", String.valueOf(pathAction.mode));
            }
            // Booleans are stored as "1" or "0", the form TimeFormat.parseBoolOr reads back.
            actionElement.setAttribute("clipout", pathAction.flipX ? "1" : "0");
            actionElement.setAttribute("alloutline", pathAction.flipY ? "1" : "0");
            actionElement.setAttribute("pathwidth", String.valueOf(pathAction.offsetX));
            actionElement.setAttribute("pathheight", String.valueOf(pathAction.offsetY));
            if (pathAction.pointsText != null) {
                actionElement.setAttribute("pathpoints", pathAction.pointsText);
            }
            if (pathAction.duration != null) {
                actionElement.setAttribute("pivotx", String.valueOf(pathAction.duration));
            }
            if (pathAction.delay != null) {
                actionElement.setAttribute("pivoty", String.valueOf(pathAction.delay));
            }
            if (pathAction.strokeWidth != null) {
                actionElement.setAttribute("cameradistance", String.valueOf(pathAction.strokeWidth));
            }
            if (pathAction.shadowRadius != null) {
                actionElement.setAttribute("zrotation", String.valueOf(pathAction.shadowRadius));
            }
            if (pathAction.glowRadius != null) {
                actionElement.setAttribute("xrotation", String.valueOf(pathAction.glowRadius));
            }
            if (pathAction.opacity != null) {
                actionElement.setAttribute("yrotation", String.valueOf(pathAction.opacity));
            }
            if (pathAction.speed != null) {
                actionElement.setAttribute("alpha", String.valueOf(pathAction.speed));
            }
            // enabled2 goes under "visible" and visible under "locked". parseAction reads them
            // back with both defaults set to true.
            actionElement.setAttribute("visible", pathAction.enabled2 ? "1" : "0");
            actionElement.setAttribute("locked", pathAction.visible ? "1" : "0");
        } else if (action instanceof StyleElement) {
            StyleElement styleElement = (StyleElement) action;
            actionElement = document.createElement("animation");
            parent.appendChild(actionElement);
            actionElement.setAttribute("alphastate", styleElement.autoSize ? "1" : "0");
            actionElement.setAttribute("recover", styleElement.reverse ? "1" : "0");
            actionElement.setAttribute("movestyle", String.valueOf(styleElement.gravity));
            actionElement.setAttribute("movexby", styleElement.enabled3 ? "1" : "0");
            actionElement.setAttribute("moveyby", styleElement.visibleBorder ? "1" : "0");
            actionElement.setAttribute("rotationby", styleElement.shadow ? "1" : "0");
            actionElement.setAttribute("rotationxby", styleElement.italic ? "1" : "0");
            actionElement.setAttribute("rotationyby", styleElement.underline ? "1" : "0");
            actionElement.setAttribute("scalexby", styleElement.strikethrough ? "1" : "0");
            actionElement.setAttribute("scaleyby", styleElement.wrap ? "1" : "0");
            actionElement.setAttribute("movex", String.valueOf(styleElement.paddingLeft));
            actionElement.setAttribute("movey", String.valueOf(styleElement.paddingTop));
            actionElement.setAttribute("rotation", String.valueOf(styleElement.marginLeft));
            actionElement.setAttribute("rotationx", String.valueOf(styleElement.marginTop));
            actionElement.setAttribute("rotationy", String.valueOf(styleElement.rotation));
            actionElement.setAttribute("scalex", String.valueOf(styleElement.scaleX));
            actionElement.setAttribute("scaley", String.valueOf(styleElement.scaleY));
            actionElement.setAttribute("alpha", String.valueOf(styleElement.alpha2));
        } else if (action instanceof SpacerElement) {
            SpacerElement spacerElement = (SpacerElement) action;
            actionElement = document.createElement("clipanimation");
            parent.appendChild(actionElement);
            actionElement.setAttribute("recover", spacerElement.flipped ? "1" : "0");
            actionElement.setAttribute("movex", String.valueOf(spacerElement.paddingLeft));
            actionElement.setAttribute("movey", String.valueOf(spacerElement.paddingTop));
            actionElement.setAttribute("rotation", String.valueOf(spacerElement.paddingRight));
            actionElement.setAttribute("scalex", String.valueOf(spacerElement.scaleX));
            actionElement.setAttribute("scaley", String.valueOf(spacerElement.scaleY));
        } else if (action instanceof Mp3Element) {
            Mp3Element mp3Element = (Mp3Element) action;
            actionElement = document.createElement("micaction");
            actionElement.setAttribute("volume", String.valueOf(mp3Element.heightRatio));
            actionElement.setAttribute("speed", String.valueOf(mp3Element.speed));
            actionElement.setAttribute("semitone", String.valueOf(mp3Element.startOffset));
            actionElement.setAttribute("tempo", String.valueOf(mp3Element.fadeTime));
            parent.appendChild(actionElement);
        }

        // The shared attributes come after the type-specific ones, so a shared name such as
        // "speed" or "volume" would overwrite a type attribute. Currently none of the shared names
        // collide with them.
        actionElement.setAttribute("id", action.uuid);
        if (action.label != null) {
            actionElement.setAttribute("feffect", action.label);
        }
        actionElement.setAttribute("feffectspeed", String.valueOf(action.alpha));
        actionElement.setAttribute("time", String.valueOf(action.length));
        // Only actions with a name record the element they target. For the others parseAction
        // reads eleid back as an empty string.
        if (!action.hasNoName()) {
            actionElement.setAttribute("eleid", action.resourceKey);
        }
        actionElement.setAttribute("endhide", action.hidden ? "1" : "0");
        actionElement.setAttribute("delay", String.valueOf(action.offset));
        actionElement.setAttribute("state", String.valueOf(action.kind));
        // The value from getUnit is written as "count". parseAction passes it back through
        // setScale.
        actionElement.setAttribute("count", String.valueOf(action.getUnit()));
        actionElement.setAttribute("expansion", action.enabled ? "1" : "0");

        // Children go inside a single nested "actions" element. parseAction looks for that element
        // to rebuild the subtree, and the recursion covers any depth.
        if (action.getChildren().length != 0) {
            Element children = document.createElement("actions");
            actionElement.appendChild(children);
            for (ElementNode child : action.getChildren()) {
                writeAction(document, children, child);
            }
        }
    }

    /**
     * Serializes the DOM as indented, standalone UTF-8 XML into the SAF-backed sink. The sink is
     * closed in finally, and any throwable is rethrown unchecked through rethrow.
     */
    public static void writeXml(Document document, SAFFile outputFile) {
        try {
            FileSink outputStream = new FileSink(outputFile);
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty("indent", "yes");
                transformer.setOutputProperty("standalone", "yes");
                transformer.setOutputProperty("method", "xml");
                transformer.setOutputProperty("encoding", "UTF-8");
                transformer.transform(new DOMSource(document), new StreamResult(outputStream));
            } finally {
                outputStream.close();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The root carries "version" and "extension" attributes, and loadProject rejects files whose
     * extension differs. The ratio is written through getRatioWidth and getRatioHeight, so zero
     * dimensions are saved as their fallbacks. editWidth is truncated to an int. Elements and then
     * actions are added under the root before the document is written.
     */
    public synchronized void saveTo(SAFFile outputFile) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("video");
            root.setAttribute("version", "1.0.0");
            root.setAttribute("extension", ".obdetia");
            document.appendChild(root);
            root.setAttribute("bgfile", backgroundFile);
            root.setAttribute("mp4width", String.valueOf(getRatioWidth()));
            root.setAttribute("mp4height", String.valueOf(getRatioHeight()));
            root.setAttribute("editwidth", String.valueOf((int) editWidth));
            root.setAttribute("scaleddensity", String.valueOf(scaledDensity));
            writeElements(document, root, this);
            writeXml(document, outputFile);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Reads the attributes shared by all element types, mirroring writeElementCommon. "width" and
     * "height" go into pivotX and pivotY with a default of 500. "x" and "y" go into width and
     * height. The pivot attributes default to 50 and cameradistance to 1.0, and xrotation and
     * yrotation cross into translateY and translateX. The shape attributes default to type 0 on a
     * 1080 by 1080 base. A missing "visible" counts as true.
     */
    public static void parseElementCommon(Element node, ElementItem element) {
        element.text = node.getAttribute("id");
        element.selectable = TimeFormat.parseBoolOr(node.getAttribute("visible"), true);
        element.locked = TimeFormat.parseBoolOr(node.getAttribute("locked"), false);
        element.alpha = TimeFormat.parseFloat(node.getAttribute("alpha"));
        int intValue = TimeFormat.parseIntOr(500, node.getAttribute("width"));
        int intValue2 = TimeFormat.parseIntOr(500, node.getAttribute("height"));
        element.pivotX = intValue;
        element.pivotY = intValue2;
        int intValue3 = TimeFormat.parseInt(node.getAttribute("x"));
        int intValue4 = TimeFormat.parseInt(node.getAttribute("y"));
        element.width = intValue3;
        element.height = intValue4;
        element.offsetX = TimeFormat.parseIntOr(50, node.getAttribute("pivotx"));
        element.offsetY = TimeFormat.parseIntOr(50, node.getAttribute("pivoty"));
        element.scale = TimeFormat.parseFloatOr(node.getAttribute("cameradistance"), 1.0f);
        element.rotation = TimeFormat.parseFloat(node.getAttribute("zrotation"));
        element.translateY = TimeFormat.parseFloat(node.getAttribute("xrotation"));
        element.translateX = TimeFormat.parseFloat(node.getAttribute("yrotation"));
        element.clipInside = TimeFormat.parseBoolOr(node.getAttribute("clipout"), false);
        element.closedPath = TimeFormat.parseBoolOr(node.getAttribute("alloutline"), false);
        element.setShape(TimeFormat.parseIntOr(0, node.getAttribute("pathtype")), TimeFormat.parseIntOr(1080, node.getAttribute("pathwidth")), TimeFormat.parseIntOr(1080, node.getAttribute("pathheight")), node.getAttribute("pathpoints"));
    }

    /**
     * Parses the whole file into a DOM, checks the root, and then reads the canvas attributes.
     * Only "elements" and "actions" children of the root are read. Element tags that are not
     * recognized, and action tags parseAction does not know, are skipped. Elements go through
     * addElement, so a repeated id is merged into the first element with that id. Every failure,
     * including a rejected format, is rethrown unchecked. fileName is set from the file, but
     * folder is left for the caller.
     */
    public static VideoProject loadProject(File file) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            Document document;
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(fileInputStream));
            } finally {
                fileInputStream.close();
            }
            Element root = document.getDocumentElement();
            String extension = root.getAttribute("extension");
            // getAttribute returns an empty string for a missing attribute, so a file without the
            // extension attribute fails this check as well.
            if (!root.getTagName().equals("video") || (extension != null && !extension.equals(".obdetia"))) {
                throw new Exception(MainApplication.instance.getResources().getString(R.string.wufashibiegeshi));
            }
            VideoProject videoProject = new VideoProject(null);
            videoProject.backgroundFile = root.getAttribute("bgfile");
            videoProject.videoWidth = TimeFormat.parseIntOr(9, root.getAttribute("mp4width"));
            videoProject.videoHeight = TimeFormat.parseIntOr(16, root.getAttribute("mp4height"));
            int intValue = TimeFormat.parseIntOr(1080, root.getAttribute("editwidth"));
            // A missing or unreadable density falls back to the current display density. resize
            // then computes a ratio of 1, so text sizes stay unchanged.
            float scaledDensity = TimeFormat.parseFloatOr(root.getAttribute("scaleddensity"), MainApplication.instance.getResources().getDisplayMetrics().scaledDensity);
            videoProject.editWidth = intValue;
            videoProject.scaledDensity = scaledDensity;
            NodeList childNodes = root.getChildNodes();
            for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                Node item = childNodes.item(i2);
                // Node type 1 is ELEMENT_NODE. Whitespace text between tags is skipped.
                if (item.getNodeType() == 1) {
                    Element element2 = (Element) item;
                    if (element2.getTagName().equals("elements")) {
                        NodeList childNodes2 = element2.getChildNodes();
                        for (int i3 = 0; i3 < childNodes2.getLength(); i3++) {
                            Node item2 = childNodes2.item(i3);
                            if (item2.getNodeType() == 1) {
                                Element item3 = (Element) item2;
                                if (item3.getTagName().equals("role")) {
                                    // The nested project gets the top project as its parent. Its
                                    // "file" attribute names the referenced project that
                                    // getParentProject looks up.
                                    VideoProject videoProject2 = new VideoProject(videoProject);
                                    parseElementCommon(item3, videoProject2);
                                    videoProject2.visible = TimeFormat.parseBoolOr(item3.getAttribute("ratiotype"), false);
                                    videoProject2.color = item3.getAttribute("file");
                                    videoProject2.fullShow = TimeFormat.parseBoolOr(item3.getAttribute("fullshow"), false);
                                    videoProject.addElement(videoProject2);
                                } else if (item3.getTagName().equals("text")) {
                                    TextElement textElement = new TextElement(videoProject);
                                    parseElementCommon(item3, textElement);
                                    textElement.text2 = item3.getAttribute("text");
                                    textElement.textSize = TimeFormat.parseFloat(item3.getAttribute("size"));
                                    textElement.fontIndex = TimeFormat.parseIntOr(0, item3.getAttribute("gravity"));
                                    textElement.textColor = TimeFormat.parseColor(item3.getAttribute("color"));
                                    textElement.shadowEnabled = TimeFormat.parseBool(item3.getAttribute("bold"));
                                    textElement.gradientEnabled = TimeFormat.parseBool(item3.getAttribute("italic"));
                                    textElement.outlineEnabled = TimeFormat.parseBool(item3.getAttribute("under"));
                                    textElement.alignRight = TimeFormat.parseBool(item3.getAttribute("delete"));
                                    textElement.fontName = item3.getAttribute("ttf");
                                    textElement.underline = TimeFormat.parseBool(item3.getAttribute("blur"));
                                    textElement.letterSpacing = TimeFormat.parseInt(item3.getAttribute("blurtype"));
                                    textElement.lineSpacing = TimeFormat.parseIntOr(1, item3.getAttribute("blurr"));
                                    textElement.bold = TimeFormat.parseBool(item3.getAttribute("shader"));
                                    textElement.italic = TimeFormat.parseBool(item3.getAttribute("shadow"));
                                    textElement.strokeColor = TimeFormat.parseColor(item3.getAttribute("sdocolor"));
                                    textElement.strokeWidth = TimeFormat.parseInt(item3.getAttribute("sdox"));
                                    textElement.shadowWidth = TimeFormat.parseInt(item3.getAttribute("sdoy"));
                                    textElement.shadowRadius = TimeFormat.parseInt(item3.getAttribute("sdor"));
                                    textElement.gradientColors = TimeFormat.parseColors(item3.getAttribute("sdecolors"));
                                    textElement.shaderType = ShaderType.getType(TimeFormat.parseInt(item3.getAttribute("sdetype")));
                                    videoProject.addElement(textElement);
                                } else if (item3.getTagName().equals("image")) {
                                    PictureElement pictureElement = new PictureElement(videoProject);
                                    parseElementCommon(item3, pictureElement);
                                    pictureElement.visible = TimeFormat.parseBoolOr(item3.getAttribute("ratiotype"), false);
                                    // The fallback is the pivotX that parseElementCommon has just
                                    // set, so parseElementCommon must run before these reads.
                                    pictureElement.displayWidth = TimeFormat.parseIntOr(pictureElement.pivotX, item3.getAttribute("normalwidth"));
                                    pictureElement.displayHeight = TimeFormat.parseIntOr(pictureElement.pivotY, item3.getAttribute("normalheight"));
                                    pictureElement.color = item3.getAttribute("file");
                                    pictureElement.reversed = TimeFormat.parseBoolOr(item3.getAttribute("playgif"), true);
                                    videoProject.addElement(pictureElement);
                                } else if (item3.getTagName().equals("video")) {
                                    ColorElement colorElement = new ColorElement(videoProject);
                                    parseElementCommon(item3, colorElement);
                                    colorElement.offsetX2 = TimeFormat.parseIntOr(0, item3.getAttribute("customtime"));
                                    colorElement.offsetY2 = TimeFormat.parseIntOr(0, item3.getAttribute("videotime"));
                                    colorElement.visible = TimeFormat.parseBoolOr(item3.getAttribute("ratiotype"), false);
                                    colorElement.displayWidth = TimeFormat.parseIntOr(colorElement.pivotX, item3.getAttribute("normalwidth"));
                                    colorElement.displayHeight = TimeFormat.parseIntOr(colorElement.pivotY, item3.getAttribute("normalheight"));
                                    colorElement.color = item3.getAttribute("file");
                                    videoProject.addElement(colorElement);
                                } else if (item3.getTagName().equals("web")) {
                                    // The url and autoload reads come before parseElementCommon.
                                    // The order does not matter because the common parse does not
                                    // touch these fields.
                                    WebElement webElement = new WebElement(videoProject);
                                    webElement.url = item3.getAttribute("url");
                                    webElement.openInApp = TimeFormat.parseBoolOr(item3.getAttribute("autoload"), true);
                                    parseElementCommon(item3, webElement);
                                    videoProject.addElement(webElement);
                                } else if (item3.getTagName().equals("camera")) {
                                    ToggleElement toggleElement = new ToggleElement(videoProject);
                                    toggleElement.enabled = TimeFormat.parseBoolOr(item3.getAttribute("front"), true);
                                    parseElementCommon(item3, toggleElement);
                                    toggleElement.visible = TimeFormat.parseBoolOr(item3.getAttribute("ratiotype"), false);
                                    toggleElement.displayWidth = TimeFormat.parseIntOr(toggleElement.pivotX, item3.getAttribute("normalwidth"));
                                    toggleElement.displayHeight = TimeFormat.parseIntOr(toggleElement.pivotY, item3.getAttribute("normalheight"));
                                    videoProject.addElement(toggleElement);
                                }
                            }
                        }
                    } else if (element2.getTagName().equals("actions")) {
                        NodeList childNodes3 = element2.getChildNodes();
                        for (int i4 = 0; i4 < childNodes3.getLength(); i4++) {
                            Node item4 = childNodes3.item(i4);
                            if (item4.getNodeType() == 1) {
                                // Only top-level actions are added to the root here. parseAction
                                // attaches each action's own children.
                                ElementNode parseAction = parseAction(videoProject, (Element) item4);
                                if (parseAction != null) {
                                    videoProject.actionManager.addChild(parseAction);
                                }
                            }
                        }
                    }
                }
            }
            // Only the bare name is kept. Path methods also need folder, which the caller assigns.
            videoProject.fileName = file.getName();
            return videoProject;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds the action object for a known tag, fills in its own fields, then applies the shared
     * attributes and parses child actions recursively. An unknown tag returns null, and both
     * callers skip it. Defaults apply wherever an attribute is missing, for example speed and
     * volume ratios default to 1.0.
     */
    public static ElementNode parseAction(VideoProject project, Element element) {
        ElementNode action = null;
        if (element.getTagName().equals("textaction")) {
            TextAction action2 = new TextAction(project);
            action = action2;
            action2.text = element.getAttribute("text");
            action2.textSize = TimeFormat.parseFloat(element.getAttribute("size"));
            action2.align = TimeFormat.parseIntOr(0, element.getAttribute("gravity"));
            action2.backColor = TimeFormat.parseColor(element.getAttribute("color"));
            action2.hasShadow = TimeFormat.parseBool(element.getAttribute("bold"));
            action2.hasGlow = TimeFormat.parseBool(element.getAttribute("italic"));
            action2.hasOutline = TimeFormat.parseBool(element.getAttribute("under"));
            action2.hasBorder = TimeFormat.parseBool(element.getAttribute("delete"));
            action2.fontName = element.getAttribute("ttf");
            action2.strike = TimeFormat.parseBool(element.getAttribute("blur"));
            action2.lineCount = TimeFormat.parseInt(element.getAttribute("blurtype"));
            action2.maxLines = TimeFormat.parseIntOr(1, element.getAttribute("blurr"));
            action2.bold = TimeFormat.parseBool(element.getAttribute("shader"));
            action2.italic = TimeFormat.parseBool(element.getAttribute("shadow"));
            action2.color = TimeFormat.parseColor(element.getAttribute("sdocolor"));
            action2.padding = TimeFormat.parseInt(element.getAttribute("sdox"));
            action2.margin = TimeFormat.parseInt(element.getAttribute("sdoy"));
            action2.lineSpacing = TimeFormat.parseInt(element.getAttribute("sdor"));
            action2.colors = TimeFormat.parseColors(element.getAttribute("sdecolors"));
            action2.shader = ShaderType.getType(TimeFormat.parseInt(element.getAttribute("sdetype")));
            action2.underline = TimeFormat.parseBoolOr(element.getAttribute("expand"), false);
        } else if (element.getTagName().equals("webaction")) {
            WebLinkElement webLinkElement = new WebLinkElement(project);
            action = webLinkElement;
            webLinkElement.url = element.getAttribute("url");
        } else if (element.getTagName().equals("videoctlaction")) {
            VideoClipAction videoClipAction = new VideoClipAction(project);
            action = videoClipAction;
            videoClipAction.keepAudio = TimeFormat.parseBoolOr(element.getAttribute("ispause"), true);
            String attribute = element.getAttribute("volume");
            // An empty attribute leaves the Float field unset, matching writeAction, which omits
            // it when null. A non-numeric value becomes 1.0.
            if (attribute != null && !attribute.isEmpty()) {
                videoClipAction.speed = Float.valueOf(TimeFormat.parseFloatOr(attribute, 1.0f));
            }
            String attribute2 = element.getAttribute("speed");
            if (attribute2 != null && !attribute2.isEmpty()) {
                videoClipAction.volume = Float.valueOf(TimeFormat.parseFloatOr(attribute2, 1.0f));
            }
        } else if (element.getTagName().equals("imageaction")) {
            MultiValueElement multiValueElement = new MultiValueElement(project);
            action = multiValueElement;
            String attribute3 = element.getAttribute("files");
            // Blank strings produce no entries, and empty pieces such as those from ";;" are
            // skipped.
            if (attribute3 != null && !attribute3.trim().isEmpty()) {
                for (String str : attribute3.split(";")) {
                    if (!str.isEmpty()) {
                        multiValueElement.values.add(str);
                    }
                }
            }
        } else if (element.getTagName().equals("gifaction")) {
            ImageElement imageElement = new ImageElement(project);
            action = imageElement;
            imageElement.source = element.getAttribute("file");
            imageElement.ratio = TimeFormat.parseFloatOr(element.getAttribute("speed"), 1.0f);
        } else if (element.getTagName().equals("roleaction")) {
            StringElement stringElement = new StringElement(project);
            action = stringElement;
            stringElement.label2 = element.getAttribute("ractionid");
        } else if (element.getTagName().equals("audioaction")) {
            app.actiontree.AudioAction textElement = new app.actiontree.AudioAction(project);
            action = textElement;
            textElement.path = element.getAttribute("file");
            textElement.widthRatio = TimeFormat.parseFloatOr(element.getAttribute("speed"), 1.0f);
            textElement.heightRatio = TimeFormat.parseFloatOr(element.getAttribute("volume"), 1.0f);
        } else if (element.getTagName().equals("videoaction")) {
            VideoAction videoAction = new VideoAction(project);
            action = videoAction;
            videoAction.path = element.getAttribute("file");
            videoAction.widthRatio = TimeFormat.parseFloatOr(element.getAttribute("speed"), 1.0f);
            videoAction.heightRatio = TimeFormat.parseFloatOr(element.getAttribute("volume"), 1.0f);
        } else if (element.getTagName().equals("setaction")) {
            PathAction pathAction = new PathAction(project);
            action = pathAction;
            String attribute4 = element.getAttribute("x");
            if (attribute4 != null && !attribute4.isEmpty()) {
                pathAction.fillColor = Integer.valueOf(TimeFormat.parseIntOr(0, attribute4));
            }
            String attribute5 = element.getAttribute("y");
            if (attribute5 != null && !attribute5.isEmpty()) {
                pathAction.strokeColor = Integer.valueOf(TimeFormat.parseIntOr(0, attribute5));
            }
            String attribute6 = element.getAttribute("width");
            if (attribute6 != null && !attribute6.isEmpty()) {
                pathAction.shadowColor = Integer.valueOf(TimeFormat.parseIntOr(0, attribute6));
            }
            String attribute7 = element.getAttribute("height");
            if (attribute7 != null && !attribute7.isEmpty()) {
                pathAction.glowColor = Integer.valueOf(TimeFormat.parseIntOr(0, attribute7));
            }
            String attribute8 = element.getAttribute("pathtype");
            // pathtype stays null when absent. That null is passed to setPoints together with the
            // path size, which defaults to 1080 by 1080, and the parsed points.
            Integer valueOf = (attribute8 == null || attribute8.isEmpty()) ? null : Integer.valueOf(TimeFormat.parseIntOr(0, attribute8));
            pathAction.flipX = TimeFormat.parseBoolOr(element.getAttribute("clipout"), false);
            pathAction.flipY = TimeFormat.parseBoolOr(element.getAttribute("alloutline"), false);
            pathAction.setPoints(valueOf, TimeFormat.parseIntOr(1080, element.getAttribute("pathwidth")), TimeFormat.parseIntOr(1080, element.getAttribute("pathheight")), ElementItem.parsePoints(element.getAttribute("pathpoints")));
            String attribute9 = element.getAttribute("pivotx");
            if (attribute9 != null && !attribute9.isEmpty()) {
                pathAction.duration = Integer.valueOf(TimeFormat.parseIntOr(50, attribute9));
            }
            String attribute10 = element.getAttribute("pivoty");
            if (attribute10 != null && !attribute10.isEmpty()) {
                pathAction.delay = Integer.valueOf(TimeFormat.parseIntOr(50, attribute10));
            }
            String attribute11 = element.getAttribute("cameradistance");
            if (attribute11 != null && !attribute11.isEmpty()) {
                pathAction.strokeWidth = Float.valueOf(TimeFormat.parseFloatOr(attribute11, 1.0f));
            }
            String attribute12 = element.getAttribute("zrotation");
            if (attribute12 != null && !attribute12.isEmpty()) {
                pathAction.shadowRadius = Float.valueOf(TimeFormat.parseFloatOr(attribute12, 0.0f));
            }
            String attribute13 = element.getAttribute("xrotation");
            if (attribute13 != null && !attribute13.isEmpty()) {
                pathAction.glowRadius = Float.valueOf(TimeFormat.parseFloatOr(attribute13, 0.0f));
            }
            String attribute14 = element.getAttribute("yrotation");
            if (attribute14 != null && !attribute14.isEmpty()) {
                pathAction.opacity = Float.valueOf(TimeFormat.parseFloatOr(attribute14, 0.0f));
            }
            String attribute15 = element.getAttribute("alpha");
            if (attribute15 != null && !attribute15.isEmpty()) {
                pathAction.speed = Float.valueOf(TimeFormat.parseFloatOr(attribute15, 1.0f));
            }
            pathAction.enabled2 = TimeFormat.parseBoolOr(element.getAttribute("visible"), true);
            pathAction.visible = TimeFormat.parseBoolOr(element.getAttribute("locked"), true);
        } else if (element.getTagName().equals("animation")) {
            StyleElement styleElement = new StyleElement(project);
            action = styleElement;
            styleElement.autoSize = TimeFormat.parseBoolOr(element.getAttribute("alphastate"), false);
            styleElement.reverse = TimeFormat.parseBoolOr(element.getAttribute("recover"), false);
            styleElement.gravity = TimeFormat.parseIntOr(0, element.getAttribute("movestyle"));
            styleElement.enabled3 = TimeFormat.parseBoolOr(element.getAttribute("movexby"), true);
            styleElement.visibleBorder = TimeFormat.parseBoolOr(element.getAttribute("moveyby"), true);
            styleElement.shadow = TimeFormat.parseBoolOr(element.getAttribute("rotationby"), true);
            styleElement.italic = TimeFormat.parseBoolOr(element.getAttribute("rotationxby"), true);
            styleElement.underline = TimeFormat.parseBoolOr(element.getAttribute("rotationyby"), true);
            styleElement.strikethrough = TimeFormat.parseBoolOr(element.getAttribute("scalexby"), true);
            styleElement.wrap = TimeFormat.parseBoolOr(element.getAttribute("scaleyby"), true);
            styleElement.paddingLeft = TimeFormat.parseIntOr(0, element.getAttribute("movex"));
            styleElement.paddingTop = TimeFormat.parseIntOr(0, element.getAttribute("movey"));
            styleElement.marginLeft = TimeFormat.parseIntOr(0, element.getAttribute("rotation"));
            styleElement.marginTop = TimeFormat.parseIntOr(0, element.getAttribute("rotationx"));
            styleElement.rotation = TimeFormat.parseIntOr(0, element.getAttribute("rotationy"));
            styleElement.scaleX = TimeFormat.parseFloatOr(element.getAttribute("scalex"), 1.0f);
            styleElement.scaleY = TimeFormat.parseFloatOr(element.getAttribute("scaley"), 1.0f);
            styleElement.alpha2 = TimeFormat.parseFloatOr(element.getAttribute("alpha"), 1.0f);
        } else if (element.getTagName().equals("clipanimation")) {
            SpacerElement spacerElement = new SpacerElement(project);
            action = spacerElement;
            spacerElement.flipped = TimeFormat.parseBoolOr(element.getAttribute("recover"), false);
            spacerElement.paddingLeft = TimeFormat.parseIntOr(0, element.getAttribute("movex"));
            spacerElement.paddingTop = TimeFormat.parseIntOr(0, element.getAttribute("movey"));
            spacerElement.paddingRight = TimeFormat.parseIntOr(0, element.getAttribute("rotation"));
            spacerElement.scaleX = TimeFormat.parseFloatOr(element.getAttribute("scalex"), 1.0f);
            spacerElement.scaleY = TimeFormat.parseFloatOr(element.getAttribute("scaley"), 1.0f);
        } else if (element.getTagName().equals("micaction")) {
            Mp3Element mp3Element = new Mp3Element(project);
            action = mp3Element;
            mp3Element.heightRatio = TimeFormat.parseFloatOr(element.getAttribute("volume"), 1.0f);
            mp3Element.speed = TimeFormat.parseFloatOr(element.getAttribute("speed"), 1.0f);
            mp3Element.startOffset = TimeFormat.parseFloatOr(element.getAttribute("semitone"), 0.0f);
            mp3Element.fadeTime = TimeFormat.parseFloatOr(element.getAttribute("tempo"), 0.0f);
        }
        if (action != null) {
            action.uuid = element.getAttribute("id");
            action.resourceKey = element.getAttribute("eleid");
            // A label written as null is omitted by writeAction and comes back here as an empty
            // string, not null.
            action.label = element.getAttribute("feffect");
            action.alpha = TimeFormat.parseFloatOr(element.getAttribute("feffectspeed"), 1.0f);
            action.length = TimeFormat.parseInt(element.getAttribute("time"));
            action.hidden = TimeFormat.parseBoolOr(element.getAttribute("endhide"), false);
            action.offset = TimeFormat.parseInt(element.getAttribute("delay"));
            action.kind = TimeFormat.parseIntOr(0, element.getAttribute("state"));
            action.setScale(TimeFormat.parseInt(element.getAttribute("count")));
            action.enabled = TimeFormat.parseBoolOr(element.getAttribute("expansion"), true);
            // getElementsByTagName searches all descendants in document order. This action's own
            // direct "actions" child comes before any deeper one, so item(0) is the container that
            // writeAction created for this action.
            NodeList elementsByTagName = element.getElementsByTagName("actions");
            if (elementsByTagName != null && elementsByTagName.getLength() != 0) {
                NodeList childNodes = elementsByTagName.item(0).getChildNodes();
                for (int i2 = 0; i2 < childNodes.getLength(); i2++) {
                    Node item = childNodes.item(i2);
                    if (item.getNodeType() == 1) {
                        ElementNode parseAction = parseAction(project, (Element) item);
                        if (parseAction != null) {
                            action.addChild(parseAction);
                        }
                    }
                }
            }
        }
        return action;
    }

    /**
     * Writes elements in list order under "elements", so loadProject's addElement rebuilds the
     * same order, then writes the top-level actions under "actions". Each element type gets its
     * own tag with extra attributes, plus the shared set from writeElementCommon. Element types
     * not listed here are not written.
     */
    public static void writeElements(Document document, Element parent, VideoProject project) {
        Element elementsElement = document.createElement("elements");
        parent.appendChild(elementsElement);
        ElementItem[] elements = project.getElements();
        for (ElementItem element : elements) {
            if (element instanceof VideoProject) {
                VideoProject videoProject = (VideoProject) element;
                Element element2 = document.createElement("role");
                elementsElement.appendChild(element2);
                writeElementCommon(element2, videoProject);
                // Nested projects store isVisible() under "ratiotype", while the other element
                // types store the visible field directly.
                element2.setAttribute("ratiotype", videoProject.isVisible() ? "1" : "0");
                element2.setAttribute("file", videoProject.color);
                element2.setAttribute("fullshow", videoProject.fullShow ? "1" : "0");
            } else if (element instanceof TextElement) {
                TextElement textElement = (TextElement) element;
                Element element3 = document.createElement("text");
                elementsElement.appendChild(element3);
                writeElementCommon(element3, textElement);
                element3.setAttribute("text", textElement.text2);
                element3.setAttribute("size", String.valueOf(textElement.textSize));
                element3.setAttribute("gravity", String.valueOf(textElement.fontIndex));
                element3.setAttribute("color", TimeFormat.colorToString(textElement.textColor));
                element3.setAttribute("bold", textElement.shadowEnabled ? "1" : "0");
                element3.setAttribute("italic", textElement.gradientEnabled ? "1" : "0");
                element3.setAttribute("under", textElement.outlineEnabled ? "1" : "0");
                element3.setAttribute("delete", textElement.alignRight ? "1" : "0");
                element3.setAttribute("ttf", textElement.fontName);
                element3.setAttribute("blur", textElement.underline ? "1" : "0");
                element3.setAttribute("blurtype", String.valueOf(textElement.letterSpacing));
                element3.setAttribute("blurr", String.valueOf(textElement.lineSpacing));
                element3.setAttribute("shader", textElement.bold ? "1" : "0");
                element3.setAttribute("shadow", textElement.italic ? "1" : "0");
                element3.setAttribute("sdocolor", TimeFormat.colorToString(textElement.strokeColor));
                element3.setAttribute("sdox", String.valueOf(textElement.strokeWidth));
                element3.setAttribute("sdoy", String.valueOf(textElement.shadowWidth));
                element3.setAttribute("sdor", String.valueOf(textElement.shadowRadius));
                String str = "";
                for (int color : textElement.gradientColors) {
                    str = str + ";" + TimeFormat.colorToString(color);
                }
                if (str.isEmpty()) {
                    // As in writeAction, an empty gradient list writes one fixed default color, so
                    // the attribute always has at least one entry.
                    str = str + ";" + TimeFormat.colorToString(-16777216);
                }
                element3.setAttribute("sdecolors", str.substring(1));
                element3.setAttribute("sdetype", String.valueOf(textElement.shaderType.type()));
            } else if (element instanceof PictureElement) {
                PictureElement pictureElement = (PictureElement) element;
                Element element4 = document.createElement("image");
                elementsElement.appendChild(element4);
                writeElementCommon(element4, pictureElement);
                element4.setAttribute("ratiotype", pictureElement.visible ? "1" : "0");
                element4.setAttribute("normalwidth", String.valueOf(pictureElement.displayWidth));
                element4.setAttribute("normalheight", String.valueOf(pictureElement.displayHeight));
                element4.setAttribute("file", pictureElement.color);
                element4.setAttribute("playgif", pictureElement.reversed ? "1" : "0");
            } else if (element instanceof ColorElement) {
                ColorElement colorElement = (ColorElement) element;
                Element element5 = document.createElement("video");
                elementsElement.appendChild(element5);
                // The file attribute is omitted when color is null. loadProject then reads it back
                // as an empty string.
                String str3 = colorElement.color;
                if (str3 != null) {
                    element5.setAttribute("file", str3);
                }
                writeElementCommon(element5, colorElement);
                element5.setAttribute("customtime", String.valueOf(colorElement.offsetX2));
                element5.setAttribute("videotime", String.valueOf(colorElement.offsetY2));
                element5.setAttribute("ratiotype", colorElement.visible ? "1" : "0");
                element5.setAttribute("normalwidth", String.valueOf(colorElement.displayWidth));
                element5.setAttribute("normalheight", String.valueOf(colorElement.displayHeight));
            } else if (element instanceof WebElement) {
                WebElement webElement = (WebElement) element;
                Element element6 = document.createElement("web");
                elementsElement.appendChild(element6);
                String str4 = webElement.url;
                if (str4 != null) {
                    element6.setAttribute("url", str4);
                }
                element6.setAttribute("autoload", webElement.openInApp ? "1" : "0");
                writeElementCommon(element6, webElement);
            } else if (element instanceof ToggleElement) {
                ToggleElement toggleElement = (ToggleElement) element;
                Element element7 = document.createElement("camera");
                elementsElement.appendChild(element7);
                element7.setAttribute("front", toggleElement.enabled ? "1" : "0");
                element7.setAttribute("ratiotype", toggleElement.visible ? "1" : "0");
                element7.setAttribute("normalwidth", String.valueOf(toggleElement.displayWidth));
                element7.setAttribute("normalheight", String.valueOf(toggleElement.displayHeight));
                writeElementCommon(element7, toggleElement);
            }
        }
        Element element8 = document.createElement("actions");
        parent.appendChild(element8);
        // Only the root's direct children are passed in, because writeAction recurses into nested
        // actions itself.
        for (ElementNode action : project.actionManager.getChildren()) {
            writeAction(document, element8, action);
        }
    }

    /**
     * Mirror of parseElementCommon: width goes to "x", pivotX to "width", translateY to
     * "xrotation", and so on. The shape is saved from shapeType, originX, originY and pointsText,
     * and the loader passes those values back through setShape.
     */
    public static void writeElementCommon(Element element, ElementItem elementItem) {
        element.setAttribute("id", elementItem.text);
        element.setAttribute("visible", elementItem.selectable ? "1" : "0");
        element.setAttribute("locked", elementItem.locked ? "1" : "0");
        element.setAttribute("alpha", String.valueOf(elementItem.alpha));
        element.setAttribute("x", String.valueOf(elementItem.width));
        element.setAttribute("y", String.valueOf(elementItem.height));
        element.setAttribute("width", String.valueOf(elementItem.pivotX));
        element.setAttribute("height", String.valueOf(elementItem.pivotY));
        element.setAttribute("pivotx", String.valueOf(elementItem.offsetX));
        element.setAttribute("pivoty", String.valueOf(elementItem.offsetY));
        element.setAttribute("zrotation", String.valueOf(elementItem.rotation));
        element.setAttribute("cameradistance", String.valueOf(elementItem.scale));
        element.setAttribute("xrotation", String.valueOf(elementItem.translateY));
        element.setAttribute("yrotation", String.valueOf(elementItem.translateX));
        element.setAttribute("pathtype", String.valueOf(elementItem.shapeType));
        element.setAttribute("clipout", elementItem.clipInside ? "1" : "0");
        element.setAttribute("alloutline", elementItem.closedPath ? "1" : "0");
        element.setAttribute("pathwidth", String.valueOf(elementItem.originX));
        element.setAttribute("pathheight", String.valueOf(elementItem.originY));
        element.setAttribute("pathpoints", elementItem.pointsText);
    }

    @Override
    public Bitmap getThumbnail() {
        // Returns the full-size grid preview, loading it on first use. It can be null if the
        // buffer cannot be decoded.
        return getBitmap(false);
    }

    @Override
    public long getTimestamp() {
        // Uses the project file's modification time, so every save changes the value.
        return new SAFFile(getProjectPath()).lastModified();
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    // 缓存位图，并以 PNG 写入迷你图目录
    public void cacheBitmap(String key, String filePath, Bitmap bitmap) {
        // A null bitmap is ignored, so callers can pass a failed decode directly.
        if (bitmap == null) {
            return;
        }
        // Uses the same key rule as getCachedBitmap and deleteMedia, so all three find the same
        // entry.
        String cacheKey = key != null && key.length() != 0 && filePath.endsWith(".elemp4") ? key + "_" + filePath : filePath;
        bitmapCache.put(cacheKey, bitmap);
        // The memory cache is updated before the disk write. A failed write therefore leaves the
        // bitmap cached in memory but missing from disk.
        try {
            String miniImageDir = VideoLibrary.getMiniImageDir();
            new File(miniImageDir).mkdirs();
            String[] pathParts = VideoLibrary.splitKeyValue(filePath);
            String defaultPath = miniImageDir + pathParts[1];
            // The file name comes from the second part of VideoLibrary.splitKeyValue(filePath). A
            // ".elemp4" path with a non-empty key gets the key and "_" as a prefix, so clips from
            // different keys do not overwrite each other.
            String targetPath = filePath.endsWith(".elemp4") && key != null && key.length() != 0 ? miniImageDir + key + "_" + pathParts[1] : defaultPath;
            FileOutputStream outputStream = new FileOutputStream(new File(targetPath));
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving preview mode recycles and drops every full-resolution frame, because only preview
     * mode reads them. Entering it keeps the cache. The new mode is passed down to every
     * referenced nested project.
     */
    public void setPreviewMode(boolean z) {
        previewMode = z;
        if (!z) {
            for (Bitmap bitmap : videoFrameCache.values()) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            videoFrameCache.clear();
        }
        for (ElementItem element : (ArrayList<ElementItem>) elementList) {
            if (element instanceof VideoProject && ((VideoProject) element).getParentProject() != null) {
                ((VideoProject) element).getParentProject().setPreviewMode(z);
            }
        }
    }

    @Override
    public int getIndex() {
        // Returns the height reported by the action tree root.
        return actionManager.getHeight();
    }

    /**
     * Switches previewMode off for the duration of one loadImage call, so the downscaled,
     * disk-cached path is taken, then restores the previous value. Other calls made on this
     * instance in the meantime see the flag off.
     */
    public Bitmap loadBitmapUncached(String key, String filePath) {
        boolean z = previewMode;
        previewMode = false;
        Bitmap loadImage = loadImage(key, filePath);
        previewMode = z;
        return loadImage;
    }

    /**
     * Picks a path by suffix. A ".elemp4" file gets a video thumbnail, a ".elejpg" file gets an
     * image, and any other suffix or null returns null. Outside preview mode both kinds are scaled
     * to at most 921600 pixels and cached in memory and on disk. In preview mode a ".elejpg" file
     * is decoded at full size and kept only in videoFrameCache under the path alone.
     */
    public Bitmap loadImage(String key, String filePath) {
        if (filePath == null) {
            return null;
        }
        if (filePath.endsWith(".elemp4")) {
            if (filePath.isEmpty()) {
                return null;
            }
            // A hit in memory or in the mini-image file avoids extracting a frame from the video
            // again.
            Bitmap cachedBitmap = getCachedBitmap(key, filePath);
            if (cachedBitmap == null) {
                try {
                    SAFFile safFile = new SAFFile(VideoLibrary.resolveSourcePath(filePath, true));
                    // The application instance provides the content resolver. The SAF URI of the
                    // resolved path is what loadVideoThumbnail reads.
                    cachedBitmap = loadVideoThumbnail(MainApplication.instance, safFile.getUri());
                    if (cachedBitmap != null) {
                        cacheBitmap(key, filePath, cachedBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cachedBitmap;
        } else if (!filePath.endsWith(".elejpg")) {
            return null;
        } else {
            if (filePath.isEmpty()) {
                return null;
            }
            Bitmap cachedBitmap2;
            if (!previewMode) {
                cachedBitmap2 = getCachedBitmap(key, filePath);
                if (cachedBitmap2 == null) {
                    SafInputStream inputStream = null;
                    try {
                        SAFFile safFile2 = new SAFFile(VideoLibrary.resolveSourcePath(filePath, true));
                        inputStream = new SafInputStream(safFile2);
                        cachedBitmap2 = BitmapFactory.decodeStream(inputStream);
                        // Scaling comes before caching, so both the memory cache and the PNG hold
                        // the reduced bitmap.
                        cachedBitmap2 = VideoThumbnails.scaleBitmapToArea(1280 * 720, cachedBitmap2, true);
                        cacheBitmap(key, filePath, cachedBitmap2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                return cachedBitmap2;
            }
            // Full-resolution frames are never written to disk. They stay here until preview mode
            // ends or releaseBitmaps runs.
            cachedBitmap2 = videoFrameCache.get(filePath);
            if (cachedBitmap2 == null) {
                SafInputStream inputStream = null;
                try {
                    SAFFile safFile3 = new SAFFile(VideoLibrary.resolveSourcePath(filePath, true));
                    inputStream = new SafInputStream(safFile3);
                    cachedBitmap2 = BitmapFactory.decodeStream(inputStream);
                    if (cachedBitmap2 != null) {
                        videoFrameCache.put(filePath, cachedBitmap2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return cachedBitmap2;
        }
    }

    /**
     * Keeps elements whose selectable flag is set (saved as "visible") and whose alpha is not
     * exactly zero, in list order.
     */
    public ElementItem[] getVisibleElements() {
        ArrayList arrayList = new ArrayList();
        for (ElementItem element : (ArrayList<ElementItem>) elementList) {
            if (element.selectable && element.alpha != 0.0f) {
                arrayList.add(element);
            }
        }
        return (ElementItem[]) arrayList.toArray(new ElementItem[0]);
    }

    public String getProjectPath() {
        return folder.getFullPath() + "/" + fileName;
    }

    /**
     * For example, "clip.video" gives "clip.imgbuffer" in the same folder. replaceAll treats its
     * first argument as a regular expression.
     */
    public String getBufferPath() {
        return folder.getFullPath() + "/" + fileName.replaceAll(".video", ".imgbuffer");
    }

    public String getSizePath() {
        // Holds the raw buffer's width and height, one per line, as readSourceSize expects.
        return folder.getFullPath() + "/" + fileName.replaceAll(".video", ".imgsize");
    }

    public ElementItem[] getElements() {
        // Returns a copy of the list as an array, so callers can iterate while elements are added
        // or removed.
        return (ElementItem[]) elementList.toArray(new ElementItem[0]);
    }

    public VideoProject(VideoProject project) {
        // The argument is passed to the base class. loadProject uses null for a top-level project
        // and the enclosing project for a nested entry.
        super(project);
    }

    /**
     * Records the new width and the activity's density without rescaling anything, unlike resize,
     * which converts existing coordinates first.
     */
    public void setEditWidth(int editWidth, ActivityVideo activity) {
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        this.editWidth = editWidth;
        this.scaledDensity = scaledDensity;
    }

    @Override
    public ElementItem copy() {
        // The anonymous subclass makes save and saveTo do nothing, so edits to a copy cannot
        // overwrite the project file on disk.
        VideoProject p = new VideoProject(source) {
            @Override
            public synchronized void saveTo(SAFFile file) {
            }

            @Override
            public synchronized void save() {
            }
        };
        p.type = this.type;
        p.text = this.text;
        // The ElementItem overload copies fullShow and the base fields. The VideoProject overload
        // then copies canvas settings, elements and actions.
        p.copyFrom((ElementItem) this);
        p.copyFrom(this);
        return p;
    }

    @Override
    public void copyFrom(ElementItem template) {
        // The cast requires template to be a VideoProject. Any other ElementItem throws
        // ClassCastException before the base fields are copied.
        fullShow = ((VideoProject) template).fullShow;
        super.copyFrom(template);
    }

    /**
     * Numbers elements from the list size down to 1, so for three elements the front gets 3 and
     * the last gets 1. It must run after every change to the order.
     */
    public void updateIndices() {
        int itemCount = elementList.size();
        Iterator<ElementItem> iterator = elementList.iterator();
        while (iterator.hasNext()) {
            iterator.next().type = itemCount;
            itemCount--;
        }
    }

    /**
     * A known id copies the new state into the existing element and returns true, leaving its
     * position unchanged. A new id is indexed and placed at the front, where it receives the
     * highest index, and the method returns false.
     */
    public boolean insertElement(ElementItem element) {
        ElementItem existing = (ElementItem) elementsById.get(element.text);
        if (existing != null) {
            existing.copyFrom(element);
            return true;
        }
        elementsById.put(element.text, element);
        elementList.add(0, element);
        updateIndices();
        return false;
    }

    /**
     * Same merge rule as insertElement, but a new element goes to the end and nothing tells the
     * caller whether a merge happened.
     */
    public void addElement(ElementItem element) {
        ElementItem existing = (ElementItem) elementsById.get(element.text);
        if (existing != null) {
            existing.copyFrom(element);
            return;
        }
        elementsById.put(element.text, element);
        elementList.add(element);
        updateIndices();
    }

    /**
     * Moves the element step places toward the end of the list. If it is already last, nothing
     * happens. With five elements, index 1 and step 2, the element is removed and reinserted at
     * index 3. A target past the end, such as index 3 with step 5, appends it.
     */
    public void moveElementDown(int step, ElementItem element) {
        int index = elementList.indexOf(element);
        if (index != elementList.size() - 1) {
            int size = index + step;
            elementList.remove(element);
            if (size > elementList.size() - 1) {
                elementList.add(element);
            } else {
                elementList.add(size, element);
            }
            updateIndices();
        }
    }

    /**
     * 按新的编辑宽度与当前屏幕密度缩放元素、文字字号及动作中的坐标与尺寸，然后保存。
     */
    public void resize(int width, Context context) {

        // densityRatio is old density over new density. For example, moving from 3.0 to 2.0 gives
        // 1.5, which multiplies text sizes. A zero density on either side leaves it at 1.
        float newDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float densityRatio = 1.0f;
        if (scaledDensity != 0.0f && newDensity != 0.0f) {
            densityRatio = scaledDensity / newDensity;
        }

        // Rescales only when the width or the density changed. Scaling factors come from the old
        // editWidth, so editWidth and scaledDensity are updated only after every coordinate is
        // converted.
        if (width != editWidth || scaledDensity != newDensity) {
            // For example, going from 1080 to 720 gives a ratio of about 0.667.
            double newRatio = (double) width / (double) editWidth;
            // Integer arithmetic on the stored dimensions, so 720 wide at 9:16 gives 1280.
            int h = width * videoHeight / videoWidth;

            for (ElementItem element : getElements()) {
                int newWidth = (int) ((double) element.width * newRatio);
                int newheight = (int) ((double) element.height * newRatio);
                element.width = newWidth;
                element.height = newheight;
                // An element whose pivotX equals the old edit width is set to the new width
                // exactly, rather than scaled, so rounding does not shrink a full-width element.
                // getEditHeight below still uses the old editWidth, so the same check applies to
                // the height.
                if ((int) editWidth != element.pivotX) {
                    element.pivotX = (int) ((double) element.pivotX * newRatio);
                } else {
                    element.pivotX = width;
                }
                if ((int) getEditHeight() != element.pivotY) {
                    element.pivotY = (int) ((double) element.pivotY * newRatio);
                } else {
                    element.pivotY = h;
                }
                if (element instanceof TextElement) {
                    TextElement textElement = (TextElement) element;
                    // Text size is scaled by both the width ratio and the density ratio, then
                    // passed through TextElement.clampSize. The stroke and shadow sizes use only
                    // the width ratio.
                    textElement.textSize = TextElement.clampSize((float) ((double) textElement.textSize * newRatio * densityRatio));
                    textElement.strokeWidth = (int) ((double) textElement.strokeWidth * newRatio);
                    textElement.shadowWidth = (int) ((double) textElement.shadowWidth * newRatio);
                    textElement.shadowRadius = (int) ((double) textElement.shadowRadius * newRatio);
                }
            }
            // Walks every descendant action, not only top-level ones, so nested actions are scaled
            // as well.
            ElementNode[] descendants = actionManager.getDescendants();
            for (ElementNode actionTree : descendants) {
                if (actionTree instanceof StyleElement) {
                    StyleElement styleElement = (StyleElement) actionTree;
                    styleElement.paddingLeft = (int) ((double) styleElement.paddingLeft * newRatio);
                    styleElement.paddingTop = (int) ((double) styleElement.paddingTop * newRatio);
                } else if (actionTree instanceof SpacerElement) {
                    SpacerElement spacerElement = (SpacerElement) actionTree;
                    spacerElement.paddingLeft = (int) ((double) spacerElement.paddingLeft * newRatio);
                    spacerElement.paddingTop = (int) ((double) spacerElement.paddingTop * newRatio);
                } else if (actionTree instanceof PathAction) {
                    PathAction pathAction = (PathAction) actionTree;
                    if (pathAction.fillColor != null) {
                        pathAction.fillColor = (int) ((double) pathAction.fillColor * newRatio);
                    }
                    if (pathAction.strokeColor != null) {
                        pathAction.strokeColor = (int) ((double) pathAction.strokeColor * newRatio);
                    }
                    if (pathAction.shadowColor != null) {
                        // The same snapping rule as for elements. A value equal to the old full
                        // width or height becomes the new one exactly, and any other value is
                        // scaled.
                        if (pathAction.shadowColor == (int) editWidth) {
                            pathAction.shadowColor = width;
                        } else {
                            pathAction.shadowColor = (int) ((double) pathAction.shadowColor * newRatio);
                        }
                    }
                    if (pathAction.glowColor != null) {
                        if (pathAction.glowColor == (int) getEditHeight()) {
                            pathAction.glowColor = h;
                        } else {
                            pathAction.glowColor = (int) ((double) pathAction.glowColor * newRatio);
                        }
                    }
                } else if (actionTree instanceof TextAction) {
                    TextAction textAction = (TextAction) actionTree;
                    textAction.textSize = TextElement.clampSize((float) ((double) textAction.textSize * newRatio * densityRatio));
                }
            }
            // Applied only after the loops, which compared values against the old values. The
            // result is then saved at once.
            editWidth = width;
            scaledDensity = newDensity;
            save();
        }
    }

    public ElementItem findElement(String key) {
        // Returns the element with this id, or null if there is none.
        return (ElementItem) elementsById.get(key);
    }

    /**
     * Returns false when there are fewer than two elements or when the element is already last.
     * moveElementDown would do nothing in those cases.
     */
    public boolean canMoveDown(ElementItem element) {
        if (elementList.size() < 2) {
            return false;
        }
        return elementList.indexOf(element) < elementList.size() - 1;
    }

    /**
     * Moves the element step places toward the front, clamping at index 0. For example, index 4
     * with step 10 ends at 0. If the element is already first, nothing happens.
     */
    public void moveElementUp(int step, ElementItem item) {
        int index = elementList.indexOf(item);
        if (index != 0) {
            int newPosition = index - step;
            if (newPosition < 0) {
                newPosition = 0;
            }
            elementList.remove(item);
            elementList.add(newPosition, item);
            updateIndices();
        }
    }

    public ElementNode[] getActions() {
        // Returns a flattened array of every action in the tree. getActions feeds
        // findFirstActionOfTypes and collectProjectFiles.
        return actionManager.getDescendants();
    }

    @SneakyThrows
    public void duplicate(int index, String folderName) {
        VideoDirectory videoDirectory = VideoLibrary.getOrCreateFolder(folderName);
        String projectName = MainApplication.appendTimestamp("-" + String.format("%03d", new Object[]{Integer.valueOf(index)}) + ".video");
        StringBuilder sb = new StringBuilder();
        sb.append(videoDirectory.getFullPath());
        sb.append("/");
        sb.append(projectName);
        String projectPath = sb.toString();
        FileUtils.copyFile(new SAFFile(getProjectPath()), new SAFFile(projectPath));
        VideoProject project = loadProject(new File(projectPath));
        VideoLibrary.addVideo(videoDirectory.getFileName(), project);
        FileUtils.copyFile(new SAFFile(getBufferPath()), new SAFFile(project.getBufferPath()));
        FileUtils.copyFile(new SAFFile(getSizePath()), new SAFFile(project.getSizePath()));
    }

    // 返回三个集合：工程文件、素材源文件、迷你图文件
    public static ArrayList collectProjectFiles(VideoProject videoProject) {
        ArrayList result = new ArrayList();
        HashSet<String> projectFiles = new HashSet<>();
        HashSet<String> sourceFiles = new HashSet<>();
        HashSet<String> miniImageFiles = new HashSet<>();
        result.add(projectFiles);
        result.add(sourceFiles);
        result.add(miniImageFiles);
        projectFiles.add(videoProject.getProjectPath());
        projectFiles.add(videoProject.getBufferPath());
        projectFiles.add(videoProject.getSizePath());
        for (ElementItem element : videoProject.getElements()) {
            String resolveSourceFile = VideoLibrary.resolveSourcePath(element.color, true);
            if (resolveSourceFile != null && new File(resolveSourceFile).exists()) {
                sourceFiles.add(resolveSourceFile);
                File miniImageFile = VideoLibrary.getMiniImageFile(element.text, element.color);
                if (miniImageFile.exists()) {
                    miniImageFiles.add(miniImageFile.getAbsolutePath());
                }
            }
            // For a nested project element, the files of the referenced project are collected
            // recursively and merged set by set into this result.
            if (element instanceof VideoProject && ((VideoProject) element).getParentProject() != null) {
                ArrayList childFiles = collectProjectFiles(((VideoProject) element).getParentProject());
                if (!childFiles.isEmpty()) {
                    for (String path : (Set<String>) childFiles.get(0)) {
                        projectFiles.add(path);
                    }
                    for (String path : (Set<String>) childFiles.get(1)) {
                        sourceFiles.add(path);
                    }
                    for (String path : (Set<String>) childFiles.get(2)) {
                        miniImageFiles.add(path);
                    }
                }
            }
        }
        // Media referenced by actions is collected through getResourcePaths. Their mini-images are
        // keyed by the action's uuid instead of an element id.
        for (ElementNode action : videoProject.getActions()) {
            String[] resourcePaths = action.getResourcePaths();
            if (resourcePaths != null) {
                for (String imgPath : resourcePaths) {
                    File file = new File(VideoLibrary.resolveSourcePath(imgPath, true));
                    if (file.exists()) {
                        sourceFiles.add(file.getAbsolutePath());
                        File miniImageFile2 = VideoLibrary.getMiniImageFile(action.uuid, imgPath);
                        if (miniImageFile2.exists()) {
                            miniImageFiles.add(miniImageFile2.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return result;
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original throwable is thrown as is,
        // checked or not. Because of the RuntimeException return type, callers can write "throw
        // rethrow(th)" and the compiler sees the path end there. The method never returns
        // normally.
        throw (T) thrown;
    }
}
