/*
 * Lets the user pick images or videos from MediaStore in a grid and returns them to the calling
 * activity. Once the all-media group is empty, onStart or a permission denial calls loadMedia.
 * loadMedia starts the adapter's thumbnail loader and queries MediaStore on a worker thread. Each
 * row goes through addMedia into its folder group and the all-media group, and that full list is
 * then bound to the grid on the UI thread. Taps toggle checkboxes, long presses open or preview an
 * item, and OK packs the selection into the result Intent.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.ad.MyAdActivity;

import app.dialog.LoadingDialog;

import app.file.FileOpener;

import i3.MediaAdapter;
import i3.MediaGroup;
import i3.MediaItem;
import i3.MediaPreviewDialog;
import i3.MediaViewHolder;
import i3.SelectDirDialog;

import app.util.DisplayUtils;

import app.state.FlagHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * mediaGroups is a raw TreeMap from folder name to MediaGroup, so folders are ordered by name; the
 * empty-string key, added in onCreate, holds every item and must exist before onStart,
 * onPermissionDenied or addMedia read it.
 */
public class MyActivitySelectMedia extends MyAdActivity
{
    //索引和文件组
    public TreeMap mediaGroups = new TreeMap();
    public GridView mediaGrid;
    public MediaAdapter adapter;
    //媒体类型
    public int mediaType = 0;
    //加载状态
    public FlagHolder loadState = new FlagHolder(false);

    /**
     * Still attempts a load when storage permission is refused, as long as the all-media group is
     * empty; the group must already be in the map from onCreate, or the get returns null.
     */
    @Override
    public final void onPermissionDenied()
    {
        //还没有加载过媒体时开始加载
        if (((MediaGroup)mediaGroups.get("")).items.isEmpty())
        {
            loadMedia();
        }
    }

    /**
     * Builds the UI, the adapter and the empty all-media group; no media is read here, since
     * loading starts from onStart or onPermissionDenied.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_select_media);
        //大屏时设置为横屏
        if(DisplayUtils.isTablet(this))
        {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
        requestStoragePermission(getResources().getString(R.string.xiangcequanxian));

        //按钮
        findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener()
        {
            //确认选择 把选中的文件返回给调用者
            @Override
            public final void onClick(View v)
            {
                // An empty selection returns RESULT_CANCELED with no data. In single mode the uri
                // is the data, and name, time, width and height are single values. In multiple
                // mode the uris are ClipData items and the same extra keys hold arrays, so the
                // caller must read them by the mult mode it asked for.
                Intent ret = new Intent();
                //获取对应文件对象
                MediaItem items[] = (MediaItem[])adapter.selected.toArray(new MediaItem[0]);
                //如果当前是空列表
                if (items.length == 0)
                {
                    setResult(Activity.RESULT_CANCELED, ret);
                }
                else
                {
                    //分为多选和单选两种情况
                    if (!adapter.multiple)
                    {
                        //需要加载时先同步加载
                        if (items[0].needsLoad())
                        {
                            // Runs on the UI thread inside the click handler, before width and
                            // height are copied into the result.
                            items[0].load(MyActivitySelectMedia.this);
                        }
                        //文件的Uri
                        ret.setData(items[0].uri);
                        //文件名
                        ret.putExtra("name", items[0].name);
                        //持续的时间
                        ret.putExtra("time", items[0].duration);
                        //长宽
                        ret.putExtra("width", items[0].width);
                        ret.putExtra("height", items[0].height);
                    }
                    else
                    {
                        //多选时所有Uri放在ClipData中
                        ClipData uri = new ClipData(new ClipDescription("", new String[0]), new ClipData.Item(items[0].uri));
                        String[] names = new String[items.length];
                        int[] times = new int[items.length];
                        int[] widths = new int[items.length];
                        int[] heights = new int[items.length];
                        //分别设置剪切板 名称 时间 宽高
                        for (int i = 1; i < items.length; i++)
                        {
                            uri.addItem(new ClipData.Item(items[i].uri));
                        }
                        // All arrays are filled in selection order, so index i of every extra
                        // array matches ClipData item i.
                        for (int i = 0; i < items.length; i++)
                        {
                            names[i] = items[i].name;
                            times[i] = items[i].duration;
                            //需要加载时先同步加载
                            if (items[i].needsLoad())
                            {
                                items[i].load(MyActivitySelectMedia.this);
                            }
                            widths[i] = items[i].width;
                            heights[i] = items[i].height;
                        }
                        ret.setClipData(uri);
                        ret.putExtra("name", names);
                        ret.putExtra("time", times);
                        ret.putExtra("width", widths);
                        ret.putExtra("height", heights);
                    }
                    // The result is set before finish, which is the order setResult needs for it
                    // to reach the caller.
                    setResult(Activity.RESULT_OK, ret);
                }
                finish();
            }
        });
        findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        mediaGrid = (GridView)findViewById(R.id.medialist);

        //默认3列
        int columns = 3;
        // Six columns on tablets, three otherwise; the count is also given to MediaAdapter, whose
        // columns field loadMedia passes on to the Loader.
        if(DisplayUtils.isTablet(this))
        {
            //大屏显示6列
            columns = 6;
            mediaGrid.setNumColumns(6);
        }
        //监听
        mediaGrid.setOnItemClickListener(new MediaClickListener());
        mediaGrid.setOnItemLongClickListener(new MediaLongClickListener());

        // The mult extra picks single or multiple selection, and the OK handler reads the same
        // flag to choose the result layout.
        adapter = new MediaAdapter(columns, this, getIntent().getBooleanExtra("mult", false));

        //获取用户要选择的媒体文件类型
        mediaType = getIntent().getIntExtra("mimetype", 0);
        //目录
        MediaGroup mediaGroup = new MediaGroup(getResources().getString(mediaType == 4 ? R.string.quanbushipin : R.string.quanbutupian));
        // The empty key holds the full list; addMedia and the final binding in loadMedia both read
        // it.
        mediaGroups.put("", mediaGroup);
        //修改界面标题
        ((TextView)findViewById(R.id.titletext)).setText(mediaGroup.title);

        //把媒体的Adapter设置给列表
        mediaGrid.setAdapter(adapter);

        //切换目录
        findViewById(R.id.selectdirview).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v){
                // The dialog receives the live map, including the all-media group under the empty
                // key.
                new SelectDirDialog(MyActivitySelectMedia.this, mediaGroups){}.show();
            }
        });
    }

    /**
     * Item kinds come from loadMedia: plain images (0) and videos (4) open externally through
     * FileOpener, while GIF (2) and WebP (3) fall to the in-app preview dialog.
     */
    public final class MediaLongClickListener implements AdapterView.OnItemLongClickListener
    {
        @Override
        public final boolean onItemLongClick(AdapterView< ? > parent, View v, int position, long id)
        {
            //获取视图的标签
            MediaViewHolder holder = (MediaViewHolder)v.getTag();
            //根据媒体类型来考虑是打开视频还是图片
            switch (holder.item.kind)
            {
                case 0:
                {
                    FileOpener.openImage(MyActivitySelectMedia.this, holder.item.uri);
                    break;
                }
                case 4:
                {
                    FileOpener.openVideo(MyActivitySelectMedia.this, holder.item.uri);
                    break;
                }
                default:
                {
                    //弹出预览对话框
                    new MediaPreviewDialog(MyActivitySelectMedia.this,  holder.item.uri).show();
                    break;
                }
            }
            // Returning true consumes the long press so it is not also handled as a click.
            return true;
        }
    }

    public final class MediaClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public final void onItemClick(AdapterView< ? > parent, View v, int position, long id)
        {
            //切换该项的选中状态
            ((MediaViewHolder)v.getTag()).checkBox.toggle();
        }
    }

    /**
     * Files one item under its folder, creating that folder's group on first use, and under the
     * all-media group. It is called from the loading thread and needs adapter.loader to exist,
     * which loadMedia ensures before starting that thread.
     */
    public static void addMedia(MyActivitySelectMedia dialog, String dir, MediaItem mediaItem)
    {
        //获取目录
        MediaGroup mediaGroup = (MediaGroup)dialog.mediaGroups.get(dir);
        //如果没有
        if (mediaGroup == null)
        {
            //新建一个
            mediaGroup = new MediaGroup(dir);
            //添加到索引
            dialog.mediaGroups.put(dir, mediaGroup);
        }
        //目录的选择项
        mediaGroup.items.add(mediaItem);
        //全部的选择项
        MediaGroup allGroup = (MediaGroup)dialog.mediaGroups.get("");
        allGroup.items.add(mediaItem);
        //如果当前目录只有一项
        if (mediaGroup.items.size() == 1)
        {
            // The first item of each folder is queued whenever it needs loading, whatever the
            // total; later items are queued only while the all-media list holds fewer than 30.
            // Example: the 40th item overall is queued if it opens a new folder, but not if its
            // folder already has items.
            if(mediaItem.needsLoad())
            {
                dialog.adapter.loader.enqueue(mediaItem);
            }
        }
        else
        {
            //总数少于30时才预加载
            if (allGroup.items.size() < 30)
            {
                if (mediaItem.needsLoad())
                {
                    dialog.adapter.loader.enqueue(mediaItem);
                }
            }
        }
    }

    //后台加载媒体文件
    public final void loadMedia()
    {
        //已经在加载就不执行了
        if (loadState.value)
        {
            // loadState.value is cleared only in the posted runnable after the scan ends, so a
            // call during a load returns here without a second dialog or thread.
            return;
        }
        loadState.value = true;
        //加载对话框
        final LoadingDialog ld = new LoadingDialog(MyActivitySelectMedia.this);
        // The dialog stays up until the posted runnable cancels it, which also happens after a
        // failed query.
        ld.show();
        //如果加载线程没开始
        if (adapter.loader == null)
        {
            //启动一个
            adapter.loader = new MediaAdapter.Loader(adapter.context, adapter.columns);
            // The loader has to exist before the query thread starts, because addMedia enqueues
            // onto it from that thread.
            adapter.loader.start();
        }
        // MediaStore is queried off the UI thread; results reach the grid only through the post at
        // the end of run.
        new Thread()
        {
            //获取本地媒体的方法：读库法，Bucket的查找和路径获取
            @Override
            public final void run()
            {
                Cursor cursor = null;
                try
                {
                    //查询的Uri列名和排序键
                    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Rows are sorted by modification time, newest first, so every group's list is
                    // also newest first.
                    String keyName = MediaStore.Images.Media.DATE_MODIFIED;
                    //Android10之后新增字段
                    String pathName = Build.VERSION.SDK_INT < 29 ? null : MediaStore.Images.Media.RELATIVE_PATH;
                    //视频的时长
                    String timeName = null;
                    //图片的方向
                    String spinName = MediaStore.Images.Media.ORIENTATION;
                    //如果是视频
                    if (mediaType == 4)
                    {
                        //更换表格Uri
                        queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        //时长
                        timeName = MediaStore.Video.Media.DURATION;
                        //方向
                        spinName = Build.VERSION.SDK_INT < 29 ? null : MediaStore.Video.Media.ORIENTATION;
                    }
                    //开始查询
                    ContentResolver cr = getContentResolver();
                    // The Images.Media constants here are the shared MediaStore column names, so
                    // one projection serves the video table. RELATIVE_PATH is added only from API
                    // 29 and DURATION only for video; ORIENTATION is always added for images, but
                    // for video only from API 29.
                    ArrayList<String> nameList = new ArrayList<String>();
                    nameList.add(MediaStore.Images.Media._ID);
                    nameList.add(MediaStore.Images.Media.DATA);
                    nameList.add(MediaStore.Images.Media.SIZE);
                    nameList.add(MediaStore.Images.Media.WIDTH);
                    nameList.add(MediaStore.Images.Media.HEIGHT);
                    nameList.add(MediaStore.Images.Media.MIME_TYPE);
                    nameList.add(MediaStore.Images.Media.DATE_MODIFIED);
                    nameList.add(MediaStore.Images.Media.DISPLAY_NAME);
                    if (pathName != null)
                    {
                        nameList.add(pathName);
                    }
                    if (timeName != null)
                    {
                        nameList.add(timeName);
                    }
                    if (spinName != null)
                    {
                        nameList.add(spinName);
                    }
                    // No selection is given, so every row of the table is read.
                    cursor = cr.query(queryUri, (String[])nameList.toArray(new String[0]), null, null, keyName + " " + "desc");
                    //如果有效
                    if (cursor != null)
                    {
                        //遍历结果
                        if (cursor.moveToFirst())
                        {
                            while (!cursor.isAfterLast())
                            {
                                //获取字段
                                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                                int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                                // Rows with zero size, width or height are skipped and never reach
                                // addMedia.
                                if (size > 0 && width > 0 && height > 0)
                                {
                                    int before = 0;
                                    int after = 0;
                                    Integer spin = null;
                                    int time = 0;
                                    //如果有方向
                                    if (spinName != null)
                                    {
                                        //取出方向列
                                        spin = cursor.getInt(cursor.getColumnIndexOrThrow(spinName));
                                        //如果是垂直 说明放反了 则长宽颠倒
                                        if (Math.abs(spin % 180) == 90)
                                        {
                                            // At 90 or 270 degrees, negative angles included
                                            // through Math.abs, width and height are swapped: a
                                            // 4000 by 3000 row with orientation 90 gives before
                                            // 3000 and after 4000.
                                            after = width;
                                            before = height;
                                        }
                                        else
                                        {
                                            before = width;
                                            after = height;
                                        }
                                    }
                                    else
                                    {
                                        // Without an orientation column spin stays null and the
                                        // stored dimensions are used unchanged.
                                        before = width;
                                        after = height;
                                    }
                                    //如果有时间
                                    if (timeName != null)
                                    {
                                        // time stays 0 for images, because timeName is set only
                                        // for video.
                                        time = cursor.getInt(cursor.getColumnIndexOrThrow(timeName));
                                    }
                                    //修改时间和类型
                                    long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                                    String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));

                                    //用父目录名作为分组的key
                                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                    // dir, the group key, is taken from DATA as the second-to-last
                                    // segment, so /storage/emulated/0/DCIM/Camera/a.jpg gives
                                    // Camera. Without DATA it is the last segment of
                                    // RELATIVE_PATH: DCIM/Camera/ splits into DCIM and Camera,
                                    // since split drops trailing empty strings. It stays empty
                                    // when neither gives a folder.
                                    String dir = "";
                                    if(path!=null&&!path.isEmpty()) {
                                        String[] pathStone = path.split(File.separator);
                                        if (pathStone.length > 1)
                                            dir = pathStone[pathStone.length - 2];
                                    }else if(pathName!=null){
                                        path = cursor.getString(cursor.getColumnIndexOrThrow(pathName));
                                        String[] pathStone =  path.split(File.separator);
                                        if(pathStone.length>0)
                                            dir = pathStone[pathStone.length - 1];
                                    }
                                    //图片Uri是数据库加id
                                    Uri uri = ContentUris.withAppendedId(queryUri, id);
                                    //非视频时按图片类型处理
                                    if (mediaType != 4)
                                    {
                                        //0普通图片 2 gif 3 webp
                                        int mediaKind = 0;
                                        // Kind comes from the MIME suffix: image/gif gives 2,
                                        // image/webp gives 3, anything else 0.
                                        if (mime.toLowerCase().endsWith("gif"))
                                        {
                                            mediaKind = 2;
                                        }
                                        else if (mime.toLowerCase().endsWith("webp"))
                                        {
                                            mediaKind = 3;
                                        }
                                        //图片过滤器的处理 1只要gif或webp 2只要gif 3只要webp
                                        if (mediaType == 1)
                                        {
                                            // mimetype 1 keeps GIF and WebP, 2 only GIF and 3 only
                                            // WebP; rows of other kinds are dropped here.
                                            if (mediaKind == 2 || mediaKind == 3)
                                            {
                                                addMedia(MyActivitySelectMedia.this, dir, new MediaItem(mediaKind, name, uri, id, size, before, after, time, spin, date));
                                            }
                                        }
                                        else if (mediaType == 2)
                                        {
                                            if (mediaKind == 2)
                                            {
                                                addMedia(MyActivitySelectMedia.this, dir, new MediaItem(mediaKind, name, uri, id, size, before, after, time, spin, date));
                                            }
                                        }
                                        else if (mediaType == 3)
                                        {
                                            if (mediaKind == 3)
                                            {
                                                addMedia(MyActivitySelectMedia.this, dir, new MediaItem(mediaKind, name, uri, id, size, before, after, time, spin, date));
                                            }
                                        }
                                        else
                                        {
                                            addMedia(MyActivitySelectMedia.this, dir, new MediaItem(mediaKind, name, uri, id, size, before, after, time, spin, date));
                                        }
                                    }
                                    else
                                    {
                                        //4 视频
                                        MediaItem mediaItem = new MediaItem(4, name, uri, id, size, before, after, time, spin, date);
                                        addMedia(MyActivitySelectMedia.this, dir, mediaItem);
                                    }
                                }
                                // Advances after skipped rows too, so the loop ends after the last
                                // row.
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                }
                catch (Exception e)
                {
                    // Any failure ends the scan; items already added stay in the groups, and the
                    // post below still runs, so the dialog closes and loadState is cleared.
                    e.printStackTrace();
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
                //后台加载线程结束 通知主线程 赋值给adapter  刷新列表 取消对话框
                mediaGrid.postDelayed(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        // Runs on the UI thread 200 ms after the scan. The adapter gets the
                        // all-media group's own list object, and any earlier selection and filter
                        // are dropped before the grid refreshes.
                        adapter.items = ((MediaGroup)mediaGroups.get("")).items;
                        adapter.selected.clear();
                        adapter.filter = null;
                        adapter.notifyDataSetChanged();
                        ld.cancel();
                        loadState.value = false;
                    }
                }, 200);
            }
        }.start();
    }


    @Override
    public final void finish()
    {
        // After finishing, the loader's lock flag is raised and notifyAll wakes any thread waiting
        // on that lock; notifyAll must be called while holding that lock's monitor, hence the
        // synchronized block.
        super.finish();
        if (adapter.loader != null)
        {
            synchronized (adapter.loader.lock)
            {
                adapter.loader.lock.value = true;
                adapter.loader.lock.notifyAll();
            }
        }
    }

    @Override
    public final void onStart()
    {
        // Loads only when WRITE_EXTERNAL_STORAGE is granted and nothing has been loaded yet, so
        // coming back to the activity does not query again.
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
        {
            //还没有加载过媒体时开始加载
            if (((MediaGroup)mediaGroups.get("")).items.isEmpty())
            {
                loadMedia();
            }
        }
        super.onStart();
    }
}
