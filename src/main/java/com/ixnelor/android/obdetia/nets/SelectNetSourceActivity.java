/*
 * Lets the user browse a remote catalogue of images, music, effects, templates or fonts and return
 * one leaf entry to the caller. Each folder's listing comes from a compressed list.jm index that
 * readIndex reads. loadItems turns one 32-entry page of that index into DirectoryNode objects and
 * fetches thumbnails into the cache directory through downloadFile. All loading runs on background
 * threads bracketed by handler messages: arg1=1 shows the loading dialog, and arg1=2 hides it and
 * refreshes the grid. DirectoryNode.cache keeps nodes by full path, so revisiting a folder reuses
 * its listing and thumbnails.
 */
package com.ixnelor.android.obdetia.nets;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.netsource.NetSourceAdapter;
import app.netsource.DirectoryNode;
import app.netsource.PageUpdater;
import app.netsource.ItemTag;

import com.ixnelor.android.obdetia.R;

import app.core.MainApplication;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.ZipUtils;

import app.util.DisplayUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *网络素材选择Activity
 */
public class SelectNetSourceActivity extends Activity
{
	/**
	 * Nodes of the current page; loadItems replaces this list on the UI thread and shares it with
	 * the adapter.
	 */
	public ArrayList items=new ArrayList();
	/**
	 * Folder being shown; the back, next and up buttons all act on it.
	 */
	public DirectoryNode currentNode;
	
	public String sourceName="image";
	public NetSourceAdapter adapter;
	public NetSourceType sourceType=NetSourceType.IMAGE;
	/**
	 * Root of the catalogue, chosen in onCreate by type plus an optional subdir; the up button and
	 * back key stop here.
	 */
	public String baseUrl="http://files.example/source/image";
	public TextView topView;
	public TextView nextView;
	public TextView backView;
	public LoadingDialog progressDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // The type code comes from the sourcetype extra, 0 when absent; a non-empty subdir extra
        // such as "cn" is appended to the root as "/cn".
        sourceType=NetSourceType.getType(getIntent().getIntExtra("sourcetype",0));
        String subDir=getIntent().getStringExtra("subdir");
		if(sourceType==NetSourceType.IMAGE||sourceType==NetSourceType.MUSIC||sourceType==NetSourceType.EFFECT)
		{
        	setContentView(R.layout.activity_select_net_source);
		}
		else if(sourceType==NetSourceType.TEMPLETE||sourceType==NetSourceType.TTF)
		{
        	setContentView(R.layout.activity_select_net_template);
		}
		if(this.sourceType==NetSourceType.IMAGE)
			this.baseUrl="http://files.example/source/image";
		else if(this.sourceType==NetSourceType.MUSIC)
			this.baseUrl="http://files.example/source/music";
		else if(this.sourceType==NetSourceType.TEMPLETE)
		{
			if(MainApplication.isChineseRegion())
				this.baseUrl="http://files.example/source/template";
			else
				this.baseUrl="http://files.example/source/template_en";
		}
		else if(this.sourceType==NetSourceType.EFFECT)
			this.baseUrl="https://files.example/source/dex/";
		else if(this.sourceType==NetSourceType.TTF)
			this.baseUrl="http://files.example/source/ttf";
		
		if(subDir!=null&&subDir.length()!=0)
		{
			this.baseUrl+="/"+subDir;
		}
		if(DisplayUtils.isTablet(this))this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//载入信息对话框处理器
		handler=new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					// arg1=1 creates the dialog only if none is showing, so overlapping loads
					// share one dialog; arg1=2 closes it and redraws the grid with the list
					// loadItems last set.
					if(msg.arg1==1)//显示
					{
						if(progressDialog==null)
						{
							progressDialog=new LoadingDialog(SelectNetSourceActivity.this);
							progressDialog.setCancelable(false);
							progressDialog.show();
						}
					}
					else if(msg.arg1==2)
					{
						if(progressDialog!=null)
						{
							progressDialog.cancel();
							progressDialog=null;
						}
						adapter.notifyDataSetChanged();
					}
				}
			};
		
		// The okbutton returns the selected node's path, short path and file name, but only when
		// that node's entries list is empty; with no selection (selectedIndex below 0) or a folder
		// with entries selected, the tap does nothing.
		View cancelView=(TextView)findViewById(R.id.okbutton);
		if(cancelView!=null) cancelView.setOnClickListener(new View.OnClickListener(){
 					@Override
 					public void onClick(View v)
 					{
 						Intent intent=new Intent();
						DirectoryNode node=adapter.selectedIndex>=0?(DirectoryNode)adapter.items.get(adapter.selectedIndex):null;
						if(node!=null&&node.entries.size()==0)
						{
							intent.putExtra("netpathname",node.path);
							intent.putExtra("shortpathname",node.shortPath);
							intent.putExtra("filename",node.fileName);
							setResult(RESULT_OK,intent);
							finish();
						}
 					}
			});
		cancelView=findViewById(R.id.cancelbutton);
		if(cancelView!=null) cancelView.setOnClickListener(new View.OnClickListener(){
 					@Override
 					public void onClick(View v)
 					{
 						finish();
 					}
			});
		
		backView=(TextView)findViewById(R.id.backview);
		androidx.appcompat.app.AppHelpers.addPressFade(backView);
		backView.setOnClickListener(new View.OnClickListener(){
 					@Override
 					public void onClick(View v)
 					{
						DirectoryNode node=currentNode;
						if(node==null)return;
						// Paging changes the page field of the cached node itself, so the page is
						// remembered across visits; loadItems reads it.
						node.page--;
						loadDirectoryAsync(node);
 					}
			});
		nextView=(TextView)findViewById(R.id.nextview);
		androidx.appcompat.app.AppHelpers.addPressFade(nextView);
		nextView.setOnClickListener(new View.OnClickListener(){
					@Override
 					public void onClick(View v)
 					{
						DirectoryNode node=currentNode;
						if(node==null)return;
						node.page++;
						loadDirectoryAsync(node);
 					}
			});
		topView=(TextView)findViewById(R.id.topview);
		androidx.appcompat.app.AppHelpers.addPressFade(topView);
		topView.setOnClickListener(new View.OnClickListener(){
 					@Override
 					public void onClick(View v)
 					{
						// Goes up unless the screen is already at the root URL; the folder being
						// left is reset to page 0 so that reopening it starts at the first page.
						if(currentNode!=null&&currentNode.parent!=null&&!currentNode.path.equals(baseUrl))
						{
							currentNode.page=0;
							loadDirectoryAsync(currentNode.parent);
						}
 					}
			});
		
		gridView=(GridView)findViewById(R.id.gridview);
		// Tablets use 8 columns, or 6 for templates; phones use 4, or 3 for templates. The same
		// count is passed to the adapter.
		int cellCount=4;
		if(DisplayUtils.isTablet(this))
		{
			if(sourceType==NetSourceType.IMAGE||sourceType==NetSourceType.MUSIC||sourceType==NetSourceType.EFFECT||sourceType==NetSourceType.TTF)
			{
				cellCount=8;
            }
			else if(sourceType==NetSourceType.TEMPLETE)
			{
				cellCount=6;
			}
		}
		else
		{
			if(sourceType==NetSourceType.IMAGE||sourceType==NetSourceType.MUSIC||sourceType==NetSourceType.EFFECT||sourceType==NetSourceType.TTF)
			{
				cellCount=4;
            }
			else if(sourceType==NetSourceType.TEMPLETE)
			{
				cellCount=3;
			}
		}
		gridView.setNumColumns(cellCount);
		// Only image, music and effect grids react to item taps; template and font grids get no
		// item click listener here.
		if(this.sourceType!=NetSourceType.TEMPLETE&&this.sourceType!=NetSourceType.TTF)
        	gridView.setOnItemClickListener(new ItemClickListener());

		adapter=new NetSourceAdapter(this,this.sourceType,cellCount){};
		gridView.setAdapter(adapter);
		// First load: the root node is taken from DirectoryNode.cache when present; otherwise its
		// index is downloaded and cached under baseUrl. A failure is printed, and the arg1=2
		// message still closes the dialog.
		new Thread()
		{
			@Override
			public void run()
			{
				Message msg=new Message();
				msg.arg1=1;
				handler.sendMessage(msg);

				try
				{
					DirectoryNode node=(DirectoryNode)DirectoryNode.cache.get(baseUrl);
					if(node==null)
					{
						node=new DirectoryNode();
						node.path=baseUrl;
						node.shortPath=sourceName;
						node.entries=readIndex(node.path);
						DirectoryNode.cache.put(node.path,node);
					}
					loadItems(SelectNetSourceActivity.this,node);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				msg=new Message();
				msg.arg1=2;
				handler.sendMessage(msg);
			}
		}.start();
	}
	public GridView gridView;
	public Handler handler;

	//读取目录下的索引列表
	public static ArrayList readIndex(String url) throws IOException
	{
		ArrayList entries=new ArrayList();
		// The index is always list.jm inside the folder URL; download or unzip errors leave
		// through the throws clause.
		byte[] bs=FileUtils.downloadBytes(url+"/list.jm");
		
		if(bs.length>20)
		{
			//去掉倒数第20个字节
			int len=bs.length-20;
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			// Drops the single byte at index length-20 and keeps the 19 after it: a 100-byte
			// download keeps bytes 0-79 and 81-99, 99 in all. Downloads of 20 bytes or fewer pass
			// through unchanged.
			baos.write(bs,0,len); baos.write(bs,len+1,19);	
			bs=baos.toByteArray();
		}

		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		ByteArrayInputStream bais=new ByteArrayInputStream(bs);
		
		// The remaining bytes are unzipped in memory and split into lines, one index entry per
		// line.
		ZipUtils.unzipStream(bais,baos);
		
		ByteArrayInputStream bais2=new ByteArrayInputStream(baos.toByteArray());
		
		String[] slist=FileUtils.readLinesFromStream(bais2,new String[0]);
		for(int i=0;i<slist.length;i++)
		{
			entries.add(slist[i]);
		}
		return entries;
	}

	//下载文件到缓存目录，已缓存则读取本地文件
	public static File downloadFile(DirectoryNode node,String fileName)
	{
		// Short path image-cats and thumbnail min_a.png give the cache file image-cats_min_a.png.
		String localFileName=node.shortPath+"_"+fileName;
		File cacheDir=MainApplication.instance.getCacheDir();
		String fn=cacheDir+"/"+localFileName;

		File file=new File(fn);
		try
		{
			String basePath=cacheDir.getCanonicalPath()+File.separator;
			// Refuses, with an IOException, any name whose canonical path leaves the cache
			// directory, such as one containing "../".
			if(!file.getCanonicalPath().startsWith(basePath))
			{
				throw new IOException("Invalid file name: "+fileName);
			}
			// Files already present are not fetched again; only missing ones are downloaded from
			// the node's URL and written to disk.
			if(file.exists())
			{
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				FileUtils.copyStream(new FileInputStream(file),baos);
			}
			else
			{
				byte[] data=FileUtils.downloadBytes(node.path+"/"+fileName);

				ByteArrayInputStream bais=new ByteArrayInputStream(data);
				
				FileUtils.copyStream(bais,new FileOutputStream(file));
			}
		}
		catch(Throwable ex)
		{
			// Any failure, checked or not, is rethrown as is, so callers must catch broadly, as
			// loadItems does.
			throw sneakyThrow(ex);
		}
		return file;
	}

	//不声明地重新抛出异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked exception escape without a throws clause; the
		// RuntimeException return type is never produced and only lets callers write throw
		// sneakyThrow(ex).
		throw (T)thrown;
	}
	
	//载入当前页的条目
	public static void loadItems(final SelectNetSourceActivity context,DirectoryNode dnode)
	{
		context.currentNode=dnode;
		// The page is filled here, off the UI thread, and handed to the adapter on the UI thread.
		final ArrayList items=new ArrayList();
		//每页32个
		int startIndex=dnode.page*32;
		int endIndex=(dnode.page+1)*32;
		if(endIndex>dnode.entries.size())
		{
			endIndex=dnode.entries.size();
		}
		// PageUpdater is posted to the UI thread with the clamped end index before any thumbnail
		// is downloaded.
		context.topView.post(new PageUpdater(context,dnode,endIndex));
		List<String> entries=dnode.entries.subList(startIndex,endIndex);
		
		//尝试下载
		for(String entry:entries)
		{
			try
			{
				String fileName="";
				String suffix="";
				// An entry is a name plus an optional suffix split at the last space: "my
				// photo.png x" gives the file name "my photo.png" and the suffix "x"; with no
				// space, the whole entry is the name.
				int pos=entry.lastIndexOf(" ");
				if(pos!=-1)
				{
					fileName=entry.substring(0,pos).trim();
					suffix=entry.substring(pos+1);
				}
				else
				{
					fileName=entry;
				}
				String path=(dnode.path+'/'+fileName);
				DirectoryNode node=(DirectoryNode)DirectoryNode.cache.get(path);
				if(node==null)
				{	
					node=new DirectoryNode();
					node.parent=dnode;
					
					String lowerName=fileName.toLowerCase();
					if(lowerName.endsWith(".png")||lowerName.endsWith(".jpg")||lowerName.endsWith(".jpeg")||lowerName.endsWith(".gif")||lowerName.endsWith(".bmp")
					 ||lowerName.endsWith(".zip"))
					{
						try
						{
							// Thumbnails carry a min_ prefix; for zip entries the extension
							// becomes .gif for effects, .webp for templates and .png for fonts,
							// while other types keep .zip.
							String thumbName="min_"+fileName;
							if(lowerName.endsWith(".zip"))
							{
								if(context.sourceType==NetSourceType.EFFECT)
									thumbName=thumbName.replace(".zip",".gif");
								else if(context.sourceType==NetSourceType.TEMPLETE)
									thumbName=thumbName.replace(".zip",".webp");
								else if(context.sourceType==NetSourceType.TTF)
									thumbName=thumbName.replace(".zip",".png");
							}
							File f=downloadFile(dnode,thumbName);
							node.thumbPath=f.getAbsolutePath();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					// A name with no dot counts as a folder, and its own index is read now, so a
					// later tap knows whether it has entries.
					if(fileName.indexOf(".")==-1)//文件夹
					{
						try
						{
							//查看子目录
							node.entries=readIndex(path);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					node.fileName=fileName;
					node.suffix=suffix;
					node.path=path;
					node.shortPath=dnode.shortPath+"-"+fileName;
					DirectoryNode.cache.put(node.path,node);
				}
				// A failure on one entry is printed and the rest of the page still loads; a failed
				// thumbnail or index only leaves that field unset.
				items.add(node);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// The list is swapped and the selection cleared on the UI thread; this runnable is posted
		// before the caller's arg1=2 message, so the grid redraws with the new list.
		context.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					context.items=items;
					context.adapter.selectedIndex=-1;
					context.adapter.selectedTag=null;
					context.adapter.items=context.items;
				}
			});
	}
	
	public final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView view,View v,int position,long id)
		{
			//获取当前是第几个按钮
			//记录该按钮
			ItemTag tag=(ItemTag)v.getTag();
            //高亮显示点击的那张图片
			adapter.selectedIndex=position;
			// The previous tag is unhighlighted before the new one is lit, so at most one cell
			// shows as selected.
			if(adapter.selectedTag!=null)
				adapter.highlight(adapter.selectedTag,false);
			adapter.selectedTag=tag;
            adapter.highlight(tag,true);
           	if(tag.node.fileName.indexOf(".")==-1)//文件夹
			{
				//重新打开该目录
				tag.node.page=0;
				// Folders with an empty index are only highlighted, not opened.
				if(tag.node.entries.size()!=0)
				{
					loadDirectoryAsync(tag.node);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back goes up a folder like the up button; at the root, or on a node without a
			// parent, the default handling applies.
			if(currentNode!=null&&currentNode.parent!=null&&!currentNode.path.equals(baseUrl))
			{
				currentNode.page=0;
				loadDirectoryAsync(currentNode.parent);
				return true;
			}
		}
		return super.onKeyDown(keyCode,event);	
	}

	public void loadDirectoryAsync(final DirectoryNode node)
	{
		// Uses the same bracket as the first load: dialog on, load the node's current page, dialog
		// off.
		new Thread()
		{
			@Override
			public void run()
			{
				Message msg=new Message();
				msg.arg1=1;
				handler.sendMessage(msg);

				loadItems(SelectNetSourceActivity.this,node);
				
				msg=new Message();
				msg.arg1=2;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
