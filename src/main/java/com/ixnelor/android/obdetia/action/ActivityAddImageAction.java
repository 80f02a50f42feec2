/*
 * Edits an image-sequence action: a list of image paths or color strings, a duration, and either a
 * chosen element or the background. setupViews fills the adapter from the existing
 * MultiValueElement and wires listeners for adding images, the element radio, and a long-press
 * selection mode with export, delete and reorder tools. Paths added and removed during editing are
 * tracked in two lists. fillResultIntent validates the input, writes the extras and sets
 * confirmed; finish then passes whichever list that outcome makes obsolete to deleteMediaIfUnused.
 * Background image imports report back to the UI through handler2.
 */
package com.ixnelor.android.obdetia.action;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddImage;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;
import com.ixnelor.android.obdetia.element.MediaClickListener;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import app.actiontree.ElementViewHolder;
import app.actiontree.ImageListAdapter;
import app.actiontree.MultiValueElement;
import app.dialog.LoadingDialog;
import app.dialog.TouchFadeListener;
import app.video.ui.ImagePickCallback;
import app.video.ui.VideoLibrary;

import app.util.DisplayUtils;

import app.util.TimeFormat;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ActivityAddImageAction extends ActivityAddAction
{
	public EditText timeEdit;
	public RadioButton elementRadio;
	public RadioButton bgRadio;
	public ListView imageList;
	public ImageListAdapter adapter;
	public LoadingDialog loadingDialog;
	public ImageView exportButton;//导出按钮
	/**
	 * True while the radios are checked by code, so the element radio listener does not open the
	 * selector; it starts true to cover the restore at the end of setupViews.
	 */
	public boolean ignoreCheck=true;
	/**
	 * Main-thread handler: a message with arg1 100 closes the loading dialog and refreshes the
	 * list after an import.
	 */
	public Handler handler2;

	//选择控件
	public LinearLayout topLayout;
	public LinearLayout bottomLayout;
	public TextView selectInfoView;
	public TextView selectButton;
	/**
	 * Set only by a successful fillResultIntent; decides which tracked list finish cleans up.
	 */
	public boolean confirmed=false;
	/**
	 * Paths newly saved into the library during this edit, deleted again if the edit is abandoned.
	 */
	public ArrayList<String> addedImages=new ArrayList<String>();
	/**
	 * Paths taken out of the list; their media is deleted only once the edit is confirmed.
	 */
	public ArrayList<String> removedImages=new ArrayList<String>();

	@Override
	public void finish()
	{
		super.finish();
		// On cancel the newly added files are cleaned up, on confirm the removed ones; each path
		// is passed to deleteMediaIfUnused with this action's file and id.
		if(!confirmed)
		{
			//没有完成编辑，删除添加的图片
			for(String imagePath:addedImages)
				VideoLibrary.deleteMediaIfUnused(actionFile,actionId,imagePath,true);
		}
		else
		{
			//完成编辑，删除被删除的图片
			for(String imagePath:removedImages)
				VideoLibrary.deleteMediaIfUnused(actionFile,actionId,imagePath,true);
		}
	}

	//返回退出编辑模式
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Back while the selection toolbar is showing only leaves selection mode and keeps the
		// activity open.
		if(keyCode==KeyEvent.KEYCODE_BACK&&topLayout.getVisibility()==View.VISIBLE)
		{
			hideOperationBar();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_addimageaction;
	}

	@Override
	public void setupViews()
	{
		super.setupViews();
		handler2=new Handler(){
			public void handleMessage(Message msg){
				if(msg.arg1==100){
					if(loadingDialog!=null) loadingDialog.cancel();
					adapter.notifyDataSetChanged();
				}
			}
		};
		// A new action starts at 1000; an existing one reuses its length and its values, copied
		// into a separate list.
		int defaultTime=actionItem==null?1000:((MultiValueElement)actionItem).length;//默认时长
		ArrayList<String> defaultImages=new ArrayList<String>();
		if(actionItem!=null) defaultImages.addAll(((MultiValueElement)actionItem).values);//默认图片

		//导出按钮
		exportButton=(ImageView)findViewById(R.id.exportbutton);
		exportButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				//导出选中的图片
				ActivityAddImage.ImageStreamSource provider=new ActivityAddImage.ImageStreamSource(){
					@Override
					public InputStream[] openStreams(){
						// Streams are opened when the popup asks for them, for the rows selected
						// at that moment; if any file fails to open, the result is null rather
						// than a partial array.
						String[] items=adapter.getSelectedItems();
						ArrayList<InputStream> streams=new ArrayList<InputStream>();
						try{
							for(String item:items)
								streams.add(new FileInputStream(VideoLibrary.resolveSourcePath(item,true)));
							return streams.toArray(new InputStream[0]);
						}catch(Exception e){
							return null;
						}
					}
				};
				// Each click shows the export popup for the rows selected at that time.
				new MediaClickListener(ActivityAddImageAction.this,exportButton,provider).onClick(v);
			}
		});

		//选择控件
		selectInfoView=(TextView)findViewById(R.id.selectinfoview);
		topLayout=(LinearLayout)findViewById(R.id.laytop);
		bottomLayout=(LinearLayout)findViewById(R.id.laybottom);
		// The bottom toolbar is drawn at 60% opacity.
		bottomLayout.setAlpha(0.6f);
		TextView cancelButton=(TextView)findViewById(R.id.canceltoolbutton);
		selectInfoView=(TextView)findViewById(R.id.selectinfoview);
		selectButton=(TextView)findViewById(R.id.selectbutton);
		cancelButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					hideOperationBar();
				}
			});
		selectButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// The button's own label holds the toggle state: while it reads select-all, a
					// tap selects everything and the label flips, and the reverse on the next tap.
					if(selectButton.getText().toString().equals(getResources().getString(R.string.quanxuan)))
					{
						selectButton.setText(getResources().getString(R.string.quanbuxuan));
						adapter.setAllSelected(true);
					}
					else
					{
						selectButton.setText(getResources().getString(R.string.quanxuan));
						adapter.setAllSelected(false);
					}
					// The count label and rows are refreshed after either branch.
					updateSelectedCount(adapter.getSelectedItems().length);
					adapter.notifyDataSetChanged();
				}
			});
		//删除按钮
		View delButton=findViewById(R.id.delitemview);
		delButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// Selected paths go to removedImages so finish can delete their media after
					// confirmation; closing the operation bar afterwards also clears the
					// selection.
					String[] items=adapter.getSelectedItems();
					for(String item:items)
					{
						removedImages.add(item);
						adapter.items.remove(item);
						int pos=adapter.items.indexOf(item);
						adapter.selectedItems.remove(Integer.valueOf(pos));
					}
					adapter.notifyDataSetChanged();
					hideOperationBar();
				}
			});
		//上移按钮
		View upButton=findViewById(R.id.upitemview);
		upButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					String[] items=adapter.getSelectedItems();
					if(items.length==0)
						return;
					// If the first selected item is already at the top, nothing moves, so the
					// selected rows keep their spacing.
					if(adapter.items.indexOf(items[0])<=0)
						return;
					for(String item:items)
						adapter.moveItemUp(1,item);
					adapter.notifyDataSetChanged();
				}
			});
		//置顶按钮
		View topButton=findViewById(R.id.uptopitemview);
		topButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					String[] items=adapter.getSelectedItems();
					if(items.length==0)
						return;
					if(adapter.items.indexOf(items[0])<=0)
						return;
					// The first selected item's index is its distance to the top, and every
					// selected item is moved up by it; selections at 3 and 5 end at 0 and 2.
					int delta=adapter.items.indexOf(items[0]);
					for(String item:items)
					{
						adapter.moveItemUp(delta,item);
					}
					adapter.notifyDataSetChanged();
				}
			});
		//下移按钮
		View downButton=findViewById(R.id.downitemview);
		downButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					String[] items=adapter.getSelectedItems();
					if(items.length==0)
						return;
					// The guard checks only the last selected item, and items are moved starting
					// from the last selected one and working backwards.
					if(!adapter.canMoveDown(items[items.length-1]))
						return;
					for(int i=0;i<items.length;i++)
					{
						adapter.moveItemDown(1,items[items.length-i-1]);
					}
					adapter.notifyDataSetChanged();
				}
			});
		//置底按钮
		View bottomButton=findViewById(R.id.downbottomitemview);
		bottomButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					String[] items=adapter.getSelectedItems();
					if(items.length==0)
						return;
					if(!adapter.canMoveDown(items[items.length-1]))
						return;
					// Distance from the last selected item to the end; with 10 items and the last
					// selected at 6 this is 3, and every selected item moves down by 3.
					int delta=adapter.items.size()-1-adapter.items.indexOf(items[items.length-1]);
					for(int i=0;i<items.length;i++)
					{
						adapter.moveItemDown(delta,items[items.length-i-1]);
					}
					adapter.notifyDataSetChanged();
				}
			});

		//时间文本
		timeEdit=(EditText)findViewById(R.id.timeeditview);
		// Digits only, so the duration cannot be negative or fractional.
		timeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		timeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		timeEdit.setText(String.valueOf(defaultTime));
		//背景按钮
		bgRadio=(RadioButton)findViewById(R.id.bgbutton);
		//组按钮
		elementRadio=(RadioButton)findViewById(R.id.elementbutton);
		elementRadio.setOnCheckedChangeListener(new OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton v,boolean checked)
				{
					if(checked)
					{
						// A user's tap opens the selector. ignoreCheck is true while the radio is
						// checked by the restore below or by selectElement.
						if(!ignoreCheck)
							selectElement(false);
					}
				}
			});
		//添加图片按钮
		View addImageView=findViewById(R.id.addimageview);
		addImageView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					//选择图片
					showPopup(findViewById(R.id.addimageview), new ImagePickCallback() {
						@Override
						public void onImagePicked(Bitmap bitmap, String imagePath, int from, Uri imageUri) {
							try {
								// The existence check runs before saving, so only paths whose
								// source file did not already exist are recorded in addedImages.
								boolean exist = new SAFFile(VideoLibrary.getSourceUriPath(imageUri)).exists();
								String path = VideoLibrary.saveSourceImage(imageUri, null, ".elejpg");
								actionFile.loadBitmapUncached(actionId, path); // caches its thumbnail, the inverse of deleteMedia
								if (exist == false) addedImages.add(path);
								// The new path is appended and the refresh is requested through
								// handler2; a failed save adds nothing and shows no error.
								adapter.items.add(path);

								Message m = new Message();
								m.arg1 = 100;
								handler2.sendMessage(m);
							} catch (Exception e) {
							}
						}

						@Override
						public void onCode(int code) {
							// A picked color is stored as its string form in the same list as the
							// image paths.
							String dxbf = TimeFormat.colorToString(code);
							adapter.items.add(dxbf);
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onPickedIntent(Intent intent) {
							if(intent==null) return;
							final ArrayList<Uri> uris=new ArrayList<>();

							// Multi-select results arrive as ClipData; otherwise the single data
							// URI is used.
							if(intent.getClipData()!=null) {
								ClipData clipData= intent.getClipData();
								int count = clipData.getItemCount();
								if (count > 0) {
									for (int i = 0; i < count; i++) {
										Uri uri = clipData.getItemAt(i).getUri();
										uris.add(uri);
									}
								}
							}
							else
							{
								Uri uri=intent.getData();
								if(uri!=null) uris.add(uri);
							}

							// Saving runs on a worker thread behind a loading dialog. A URI that
							// fails is skipped, and the single handler2 message sent after the
							// loop closes the dialog.
							if(uris.isEmpty()==false)
							{
								loadingDialog=new LoadingDialog(ActivityAddImageAction.this);
								loadingDialog.show();
								new Thread(){
									@Override
									public void run() {
										for (Uri uri : uris) {
											try {
												boolean exist = new SAFFile(VideoLibrary.getSourceUriPath(uri)).exists();
												String path = VideoLibrary.saveSourceImage(uri, null, ".elejpg");
												actionFile.loadBitmapUncached(actionId, path); // caches its thumbnail, the inverse of deleteMedia
												// The lists the list view reads are changed on the UI thread, before handler2's message.
												runOnUiThread(() -> {
													if (exist == false) addedImages.add(path);
													adapter.items.add(path);
												});

											} catch (Exception e) {
											}
										}
										Message m = new Message();
										m.arg1 = 100;
										handler2.sendMessage(m);
									}
								}.start();
							}


						}
					}, "#ff000000", null, true, 0);
				}
			});
		//add动画
		addImageView.setOnTouchListener(new TouchFadeListener(addImageView));
		//images
		imageList=(ListView)findViewById(R.id.imagelist);
		// On full-screen devices the list height is fixed at 500 pixels, not scaled by density.
		boolean isFullScreenDevice = DisplayUtils.isFullScreenDevice(this);
		if (isFullScreenDevice) {
			// 固定列表高度为500px
			ViewGroup.LayoutParams layoutParams = imageList.getLayoutParams();
			int height=500; //px
			layoutParams.height = height;
			imageList.setLayoutParams(layoutParams);
		}
		imageList.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> p1,View p2,int p3,long p4)
				{
					ElementViewHolder holder=(ElementViewHolder)p2.getTag();
					//选择模式
					if(adapter.selectionMode)
					{
						// Taps matter only in selection mode, where they flip the row's checkbox
						// and record the new state for that position.
						holder.checkBox.setChecked(!holder.checkBox.isChecked());
						adapter.setItemSelected(p3,holder.checkBox.isChecked());
					}
				}
			});
		imageList.setOnItemLongClickListener(new OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> p1,View p2,int p3,long p4)
				{
					//进入选择模式
					if(topLayout.getVisibility()==View.INVISIBLE)
					{
						//导出按钮
						exportButton.setVisibility(View.VISIBLE);
						//缩小列表
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageList.getLayoutParams();
						final int total=DisplayUtils.dpToPx(ActivityAddImageAction.this,50);//总共缩小50dp
						lp.bottomMargin = total*1;
						imageList.setLayoutParams(lp);
						topLayout.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.VISIBLE);
						adapter.selectionMode=true;
						//全不选
						adapter.setAllSelected(false);
						if(p3!=-1)
							adapter.setItemSelected(p3,true);
						updateSelectedCount(adapter.getSelectedItems().length);
						adapter.notifyDataSetChanged();
					}
					return true;
				}
			});
		//创建适配器
		adapter=new ImageListAdapter(this,actionFile);
		// The adapter is built after the listeners. Its list holds both image paths and color
		// strings, and fillResultIntent sends this list as the result.
		adapter.items.addAll(defaultImages);
		imageList.setAdapter(adapter);
		if(actionItem!=null)
		{
			// A nameless item is a background action; the radios are restored while ignoreCheck is
			// still true.
			bgRadio.setChecked(actionItem.hasNoName());
			elementRadio.setChecked(!actionItem.hasNoName());
		}
		ignoreCheck=false;
	}

	@Override
	public boolean fillResultIntent(Intent i)
	{
		//无组件
		if(elementId==null&&elementRadio.isChecked())
		{
			selectElement(true);
			return false;
		}
		//空图片
		if(adapter.items.size()==0)
		{
			new NoSelectionDialog(this,getResources().getString(R.string.weixuanzeimage)).show();
			return false;
		}
		//时长不为空
		if(androidx.appcompat.app.AppHelpers.isBlank(timeEdit)==false)
			i.putExtra("time",Integer.valueOf(timeEdit.getText().toString().trim()));
		// The adapter's own list is put into the intent as the images.
		i.putStringArrayListExtra("images",adapter.items);
		if(bgRadio.isChecked())
			i.putExtra("elementid","");
		// Marking confirmed here makes finish delete the removed images instead of the added ones.
		confirmed=true;
		return true;
	}

	@Override
	public void onElementChanged()
	{
	}

	@Override
	public void onTextConverted(String text)
	{}

	@Override
	public void selectElement(boolean replace)
	{
		// The radio is checked with ignoreCheck raised, so its listener does not call
		// selectElement a second time.
		ignoreCheck=true;
		elementRadio.setChecked(true);
		ignoreCheck=false;
		super.selectElement(replace);
	}

	//隐藏操作栏
	public void hideOperationBar()
	{
		//导出按钮
		exportButton.setVisibility(View.INVISIBLE);
		//还原列表
		adapter.selectionMode=false;
		adapter.setAllSelected(false);
		adapter.notifyDataSetChanged();
		topLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)imageList.getLayoutParams();
		lp.bottomMargin=DisplayUtils.dpToPx(this,0);
		imageList.setLayoutParams(lp);
	}

	//更新已选择数量
	public void updateSelectedCount(int count)
	{
		// The label is the count placed between the two string resources.
		selectInfoView.setText(getResources().getString(R.string.yixuanze)+count+getResources().getString(R.string.xiang));
	}

	@Override
	public Intent createSelectIntent() {
		Intent i=new Intent(this,ActivitySelectElement.class);
		i.putExtra("type",22);
		return i;
	}


}
