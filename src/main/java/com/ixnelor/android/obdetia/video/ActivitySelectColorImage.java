/*
 * Lets an activity pick an image or a colour and hand the result to an ImagePickCallback. The pick
 * methods store the callback in resultListener and start a picker activity. onActivityResult
 * routes each request code back: media results go through processPickedImage, which applies the
 * EXIF rotation before calling onImagePicked, and colour results go to onCode. Network images are
 * fetched or copied on a background thread that reports to the main thread through handler
 * messages: arg1 1 shows a loading dialog, and arg1 2 closes it and forwards any attached
 * PickedImage. handler is built in onCreate, so the network path needs onCreate to have run.
 */
package com.ixnelor.android.obdetia.video;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;
import com.ixnelor.android.obdetia.tools.color.ActivityColorSelect;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.tools.media.MyActivitySelectMedia;
import com.ixnelor.android.obdetia.tools.tts.OnTTSListener;

import app.core.MainApplication;
import app.io.SafInputStream;
import app.video.ui.ColorImageMenuPopup;
import app.video.ui.ImagePickCallback;
import app.video.ui.ImageSelectMenuPopup;
import app.video.ui.VideoLibrary;
import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;

import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class ActivitySelectColorImage extends OnTTSListener
{
	public static final int NONE = 0;

	/**
	 * Callback for the latest request, overwritten by showPopup, pickMediaForColor and
	 * selectNetImage. Every result path calls it without a null check, so one of those must run
	 * before a result arrives; pickMediaOfType does not set it.
	 */
	public ImagePickCallback resultListener;
	/**
	 * When true, an OK media result is handed whole to onPickedIntent instead of being decoded to
	 * one bitmap. The result branch reads it for pickMediaForColor too, which keeps whatever value
	 * showPopup last left.
	 */
	public boolean multiple = false;
	/**
	 * Created in onCreate on the main thread, so the download thread's messages run there and may
	 * touch the dialog and callback.
	 */
	public Handler handler;

	/**
	 * Carries one downloaded image from the background thread to the handler in a Message's obj.
	 */
	public final class PickedImage
	{
		public Bitmap bitmap;
		public String fileName;
		public Uri uri;
	}

	/**
	 * showPopup's image / network image / colour menu. Its buttons read the picker settings here:
	 * the media type, the callback and sub folder for network images, and the current colour.
	 */
	public static final class ColorImageMenu extends ColorImageMenuPopup
	{
		public final ActivitySelectColorImage outer;
		public final int mediaType;
		public final ImagePickCallback netType;
		public final String netUrl;
		public final String colorValue;

		/**
		 * showPopup passes its absolutefile argument as netUrl and its excludename argument as
		 * colorValue.
		 */
		public ColorImageMenu(ActivitySelectColorImage outer, int mediaType, ImagePickCallback netType, String netUrl, String colorValue)
		{
			super(outer);
			this.outer = outer;
			this.mediaType = mediaType;
			this.netType = netType;
			this.netUrl = netUrl;
			this.colorValue = colorValue;
		}
	}

	/**
	 * showPopup's image / network image menu, for pickers without a colour.
	 */
	public static final class ImageMenu extends ImageSelectMenuPopup
	{
		public final ActivitySelectColorImage outer;
		public final int mediaType;
		public final ImagePickCallback netType;
		public final String netUrl;

		public ImageMenu(ActivitySelectColorImage outer, int mediaType, ImagePickCallback netType, String netUrl)
		{
			super(outer);
			this.outer = outer;
			this.mediaType = mediaType;
			this.netType = netType;
			this.netUrl = netUrl;
		}
	}

	/**
	 * Resolves a content Uri to a filesystem path from the MediaStore DATA column of the first
	 * row. processPickedImage uses it below API 29, where ExifInterface is built from a path.
	 */
	public final String getPathFromUri(Uri uri)
	{
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
		String path;
		try
		{
			cursor.moveToFirst();
			path=cursor.getString(cursor.getColumnIndex(projection[0]));
		}
		finally
		{
			// Closing in finally releases the cursor even when reading the column throws.
			cursor.close();
		}
		return path;
	}

	/**
	 * A non-null excludename selects the menu with a colour entry, and excludename becomes its
	 * current colour; otherwise the image-only menu is used. The popup is anchored at the view's
	 * left edge just below its bottom, e.g. a view at screen (40, 300) with height 60 puts the
	 * popup's top-left at (40, 360).
	 */
	public final void showPopup(View view, ImagePickCallback callback, String excludename, String absolutefile, boolean multiple, int mimetype)
	{
		resultListener = callback;
		this.multiple = multiple;
		if (excludename != null)
		{
			PopupWindow window = new ColorImageMenu(this, mimetype, callback, absolutefile, excludename);
			if (!window.isShowing())
			{
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int top = location[1];
				int bottom = top + view.getHeight();
				window.showAtLocation(view, Gravity.TOP|Gravity.START, location[0], bottom);
			}
			else
			{
				window.dismiss();
			}
		}
		else
		{
			PopupWindow window = new ImageMenu(this, mimetype, callback, absolutefile);
			if (!window.isShowing())
			{
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int top = location[1];
				int bottom = top + view.getHeight();
				window.showAtLocation(view, Gravity.TOP|Gravity.START, location[0], bottom);
			}
			else
			{
				window.dismiss();
			}
		}
	}

	/**
	 * Uses the same request code as pickMediaOfType, so its result takes the same branch in
	 * onActivityResult. Unlike pickMediaOfType, it sends no "mult" extra.
	 */
	public final void pickMediaForColor(ImagePickCallback callback)
	{
		resultListener = callback;
		Intent intent = new Intent(this, MyActivitySelectMedia.class);
		intent.putExtra("mimetype", 4);
		ActivityLauncher.startActivityForResultThrottled(this, intent, 998877321);
	}

	/**
	 * Preselects the current colour in the picker, e.g. "#FF0000" becomes 0xFFFF0000. Null, a
	 * value ending in ".elejpg" or an unparsable string falls back to 0. The result comes back
	 * under request code 998877323 and reaches onCode.
	 */
	public final void pickColor(String currentColor)
	{
		int color = 0;

		try
		{
			if ((currentColor != null) && (!currentColor.endsWith(".elejpg")))
			{
				color = Color.parseColor(currentColor);
			}
		}
		catch (Exception ignored) {}

		Intent intent = new Intent(this, ActivityColorSelect.class);
		intent.putExtra("SelectedColor", color);
		startActivityForResult(intent, 998877323);
	}

	/**
	 * Sends the multiple flag as "mult" so the picker knows whether to allow several items; the
	 * caller must already have set resultListener.
	 */
	public final void pickMediaOfType(int mediatype)
	{
		Intent intent = new Intent(this, MyActivitySelectMedia.class);
		intent.putExtra("mimetype", mediatype);
		intent.putExtra("mult", multiple);
		ActivityLauncher.startActivityForResultThrottled(this, intent, 998877321);
	}

	/**
	 * source is forwarded as "subdir" only when non-null; the chosen item comes back under request
	 * code 998877322.
	 */
	public final void selectNetImage(ImagePickCallback callback, String source)
	{
		resultListener = callback;
		Intent intent = new Intent(this, SelectNetSourceActivity.class);
		intent.putExtra("sourcetype", 0);
		if (source != null)
		{
			intent.putExtra("subdir", source);
		}
		ActivityLauncher.startActivityForResultThrottled(this, intent, 998877322);
	}

	/**
	 * Reads the EXIF orientation of uri, from a file path below API 29 or from a content stream
	 * otherwise. It rotates the bitmap by 90, 180 or 270 degrees; other orientation values, or any
	 * failure reading EXIF, leave it unrotated. It always ends by calling onImagePicked, even when
	 * bitmap or uri is null.
	 */
	public final void processPickedImage(Bitmap bitmap, String filename, int mimetype, Uri uri)
	{
		if (uri != null)
		{
			int rotateDegrees = 0;

			InputStream is = null;
			try
			{
				ExifInterface exif;

				if (Build.VERSION.SDK_INT < 29)
				{
					String path = getPathFromUri(uri);
					exif = new ExifInterface(path);
				}
				else
				{
					is = getContentResolver().openInputStream(uri);
					exif = new ExifInterface(is);
				}

				int attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				// Closing right after reading the tag and setting is to null keeps the cleanup
				// below from closing the stream again.
				if (is != null)
				{
					is.close();
					is = null;
				}
				switch (attr)
				{
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotateDegrees = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotateDegrees = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotateDegrees = 270;
						break;
				}
			}
			catch (Exception ignored) {}

			// Reached with an open stream only when the EXIF parse threw before the close inside
			// the try.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception ignored) {}
			}

			if ((rotateDegrees != 0) && (bitmap != null))
			{
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.setRotate(rotateDegrees);
				// For 90 or 270 degrees the width and height swap, e.g. 400x300 becomes 300x400.
				Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
				// createBitmap may return the source itself, so the original is recycled only when
				// a distinct bitmap came back.
				if (!bitmap1.equals(bitmap))
				{
					bitmap.recycle();
					bitmap = bitmap1;
				}
			}
		}
		resultListener.onImagePicked(bitmap, filename, mimetype, uri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 998877321:
				if (resultCode == Activity.RESULT_OK)
				{
					// In multiple mode the picker's intent goes to the callback as is, for it to
					// read the chosen items.
					if (multiple)
					{
						resultListener.onPickedIntent(data);
					}
					else
					{
						// The item name comes from the "name" extra, and the "time" int extra
						// (default 0) is passed as the mimetype argument. If decoding the Uri
						// fails, the Uri is still reported, with a null bitmap.
						Uri imageUri = data.getData();
						if (imageUri != null)
						{
							try
							{
								Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
								processPickedImage(bitmap, data.getStringExtra("name"), data.getIntExtra("time", 0), imageUri);
							}
							catch (Exception e)
							{
								processPickedImage(null, data.getStringExtra("name"), data.getIntExtra("time", 0), imageUri);
							}
						}
						else
						{
							// Without a Uri, a Bitmap is taken from the "data" extra; with no
							// extras at all, everything but the name is reported as null.
							Bundle bundle = data.getExtras();
							if (bundle != null)
							{
								Bitmap bitmap = bundle.getParcelable("data");
								processPickedImage(bitmap, data.getStringExtra("name"), data.getIntExtra("time", 0), imageUri);
							}
							else
							{
								processPickedImage(null, data.getStringExtra("name"), data.getIntExtra("time", 0), null);
							}
						}
					}
				}
				else
				{
					// On cancel in multiple mode the callback gets onPickedIntent(null), and then,
					// in every mode, onImagePicked with all nulls.
					if (multiple)
					{
						resultListener.onPickedIntent(null);
					}
					processPickedImage(null, null, 0, null);
				}
				break;
			case 998877322:
				if (resultCode == Activity.RESULT_OK)
				{
					final String netpathname = data.getStringExtra("netpathname");
					final String shortpathname = data.getStringExtra("shortpathname");
					// A null netpathname ends the request without calling the callback.
					if (netpathname != null)
					{
						(new Thread()
						{
							@Override
							public void run()
							{
								// Download and file I/O run on this thread; arg1 1 asks the
								// handler to show the loading dialog first.
								Message m = new Message();
								m.arg1 = 1;
								handler.sendMessage(m);

								SafInputStream cur_file_stream = null;
								try
								{
									// The copy goes to the app temp directory under shortpathname,
									// with missing parent folders created.
									SAFFile file = new SAFFile(MainApplication.getTempDir() + "/" + shortpathname);
									file.getParentFile().mkdirs();

									Uri saveUri = Uri.fromFile(file);

									SAFFile sourcefile = new SAFFile(VideoLibrary.getSourceUriPath(saveUri));
									Bitmap bitmap = null;
									// If the source file that VideoLibrary maps saveUri to is
									// missing, the bytes are downloaded, decoded and written to
									// the temp file. Otherwise the existing source is decoded and
									// copied there.
									if (!sourcefile.exists())
									{
										byte[] buffer = FileUtils.downloadBytes(netpathname);
										bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
										FileOutputStream out = new FileOutputStream(file);
										try
										{
											out.write(buffer);
										}
										finally
										{
											out.close();
										}
									}
									else
									{
										cur_file_stream = new SafInputStream(sourcefile);
										bitmap = BitmapFactory.decodeStream(cur_file_stream);
										FileUtils.copyFile(sourcefile, file);
									}

									// fileName is the temp file's name and uri is its file Uri,
									// not the network path.
									PickedImage pi = new PickedImage();
									pi.bitmap = bitmap;
									pi.fileName = file.getName();
									pi.uri = saveUri;

									m = new Message();
									m.arg1 = 2;
									m.obj = pi;
									handler.sendMessage(m);
								}
								catch (Exception e)
								{
									e.printStackTrace();

									// arg1 2 without obj closes the dialog but skips
									// processPickedImage, so the callback hears nothing on
									// failure.
									m = new Message();
									m.arg1 = 2;
									handler.sendMessage(m);
								}
								finally
								{
									if (cur_file_stream != null)
									{
										try { cur_file_stream.close(); } catch (Exception ignored) {}
									}
								}
							}
						}).start();
					}
				}
				break;
			case 998877323:
				if (resultCode == Activity.RESULT_OK)
				{
					// If the extra is missing, the colour defaults to opaque white, 0xffffffff.
					int color = data.getIntExtra("SelectedColor", 0xffffffff);
					resultListener.onCode(color);
				}
				break;
		}
	}

	/**
	 * A Handler built with no looper argument binds to the calling thread's looper, here the main
	 * thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.arg1 == 1)
				{
					// The null check keeps repeated arg1 1 messages from stacking dialogs.
					if (progressDialog == null)
					{
						progressDialog = new LoadingDialog(ActivitySelectColorImage.this);
						progressDialog.setCancelable(false);
						progressDialog.show();
					}
				}
				else if (msg.arg1 == 2)
				{
					if (progressDialog != null)
					{
						progressDialog.cancel();
						progressDialog = null;
					}
					if (msg.obj != null)
					{
						PickedImage pi = (PickedImage) msg.obj;
						// Network images always report mimetype 0.
						processPickedImage(pi.bitmap, pi.fileName, 0, pi.uri);
					}
				}
			}
		};
	}
}
