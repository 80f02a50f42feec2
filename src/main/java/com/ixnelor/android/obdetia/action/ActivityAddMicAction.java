/*
 * Edits a recording action backed by an Mp3Element: volume, duration and three seek bars, yusu,
 * yudiao and jiepai, whose integer progress maps to float values. setupViews fills the fields from
 * the existing element or from defaults, converts stored values back into progress and requests
 * audio permission. fillResultIntent applies the same forward mappings and puts volume, yusu,
 * yudiao, jiepai and time into the result intent.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.ad.MyAdActivity;

import app.actiontree.Mp3Element;

public class ActivityAddMicAction extends ActivityAddAction
{
	public EditText volumeEdit;//音量
	public EditText timeEdit;//时长
	public SeekBar yusuBar; //语速
	public SeekBar yudiaoBar; //语调
	public SeekBar jiepaiBar; //节拍
	public TextView yusuText; //语速
	public TextView yudiaoText; //语调
	public TextView jiepaiText; //节拍

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_addmicaction;
	}

	@Override
	public void setupViews()
	{
		super.setupViews();

		//音量
		volumeEdit=(EditText)findViewById(R.id.volumeview);
		volumeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A dot is allowed so fractional volumes can be typed; the default is 1 or the element's
		// heightRatio.
		volumeEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
		float defaultVolume=actionItem==null?1f:((Mp3Element)actionItem).heightRatio;//默认音量
		volumeEdit.setText(String.valueOf(defaultVolume));
		//时长
		timeEdit=(EditText)findViewById(R.id.timeview);
		timeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		timeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		// New actions default to a length of 60000.
		int defaultLength=actionItem==null?60000:((Mp3Element)actionItem).length;//默认时长
		timeEdit.setText(String.valueOf(defaultLength));
		//语速、语调、节拍
		yusuBar=(SeekBar)findViewById(R.id.yusubar);
		yudiaoBar=(SeekBar)findViewById(R.id.yudiaobar);
		jiepaiBar=(SeekBar)findViewById(R.id.jiepaibar);
		yusuText=(TextView)findViewById(R.id.yusuvalue);
		yudiaoText=(TextView)findViewById(R.id.yudiaovalue);
		jiepaiText=(TextView)findViewById(R.id.jiepaivalue);
		yusuBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar p1,int p2,boolean p3)
				{
					// Progress above 15 maps to (p-10)/5, otherwise to p/15 with 0 treated as 1:
					// 15 shows 1.00, 20 shows 2.00 and 0 shows 0.07.
					yusuText.setText(String.format("%.2f", (float)(yusuBar.getProgress()>15?yusuBar.getProgress()-10:(yusuBar.getProgress()==0?1:yusuBar.getProgress()))/(yusuBar.getProgress()>15?5:15)));
				}
				@Override
				public void onStartTrackingTouch(SeekBar p1){}
				@Override
				public void onStopTrackingTouch(SeekBar p1){}
			});
		yudiaoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar p1,int p2,boolean p3)
				{
					// Progress 12 is the centre: 0 shows -12.00 and 12 shows 0.00.
					yudiaoText.setText(String.format("%.2f", (float)(-12+yudiaoBar.getProgress())));
				}
				@Override
				public void onStartTrackingTouch(SeekBar p1){}
				@Override
				public void onStopTrackingTouch(SeekBar p1){}
			});
		jiepaiBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar p1,int p2,boolean p3)
				{
					// Progress is divided by 5 with 0 treated as 1: 5 shows 1.00 and 0 shows 0.20.
					jiepaiText.setText(String.format("%.2f", (float)(jiepaiBar.getProgress()==0?1:jiepaiBar.getProgress())/5));
				}
				@Override
				public void onStartTrackingTouch(SeekBar p1){}
				@Override
				public void onStopTrackingTouch(SeekBar p1){}
			});
		int defaultYusu=15;
		if(actionItem!=null)
			defaultYusu=(int)(((Mp3Element)actionItem).speed<=1?15*((Mp3Element)actionItem).speed:10+5*((Mp3Element)actionItem).speed);
		yusuBar.setProgress(defaultYusu);
		int defaultYudiao=actionItem==null?12:(int)(((Mp3Element)actionItem).startOffset+12);
		yudiaoBar.setProgress(defaultYudiao);
		// fadeTime times 5 reverses the jiepai display, so a new action's 5 stands for 1.
		int defaultJiepai=actionItem==null?5:(int)(((Mp3Element)actionItem).fadeTime*5);
		jiepaiBar.setProgress(defaultJiepai);
		MyAdActivity.requestAudioPermission(this);


	}

	@Override
	public boolean fillResultIntent(Intent i)
	{
		//音量
		String volumeStr=volumeEdit.getText().toString();
		float volume=1;
		try
		{
			// Unparseable text such as 1.2.3 keeps the default of 1; values above 1 are capped at
			// 1.
			volume=Float.valueOf(volumeStr);
			if(volume>1) volume=1;
		}
		catch(Exception e)
		{
		}
		i.putExtra("volume",volume);

		//语速、音调、节拍

		float yusu=(float)(yusuBar.getProgress()>15?yusuBar.getProgress()-10:(yusuBar.getProgress()==0?1:yusuBar.getProgress()))/(yusuBar.getProgress()>15?5:15);
		float yudiao=yudiaoBar.getProgress()-12;
		float jiepai=(float)(jiepaiBar.getProgress()==0?1:jiepaiBar.getProgress())/5;
		i.putExtra("yusu",yusu);
		i.putExtra("yudiao",yudiao);
		i.putExtra("jiepai",jiepai);
		//时长
		if(androidx.appcompat.app.AppHelpers.isBlank(timeEdit)==false)
		{
			int time;
			try
			{
				time=Integer.valueOf(timeEdit.getText().toString());
			}
			catch(NumberFormatException e)
			{
				// Only digits can be typed, so this is a value too large for an int; it is refused.
				return false;
			}
			// Durations under 1000 are raised to 1000; a blank field sends no time.
			if(time<1000) time=1000;
			i.putExtra("time",time);
		}
		return true;

	}

	@Override
	public void onTextConverted(String text)
	{}

	@Override
	public Intent createSelectIntent() {
		return null;
	}

}
