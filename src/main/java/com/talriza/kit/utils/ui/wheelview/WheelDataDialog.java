/*
 * A date picker dialog built on InputDialog that inflates dialog_wheeldate, hosts a WheelMain in
 * the date container and keeps a Calendar as the starting value. setData parses a string into that
 * Calendar. show, showYM and showDateTime set which wheels WheelMain shows and rebuild them from
 * the Calendar before showing the dialog. Sure passes WheelMain's time text and the constructor's
 * index to the OnFinishListener and then dismisses; cancel only dismisses.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talriza.kit.R;
import com.talriza.kit.utils.util.MDateUtils;

import java.util.Calendar;
import java.util.Date;

public class WheelDataDialog extends InputDialog {
	WheelMain wm ;
	Dialog dialog ;
	Context context ;
	LinearLayout liner;
	Button sure ;
	Button cancel;
	Calendar calendar;
	OnFinishListener ofl ;
	private boolean isShowTime=false;

	public WheelDataDialog(Context context, OnFinishListener ofl, int index) {
		super(context);
		setIndex(index);
		this.context = context;
		this.ofl=ofl;
		dialog = getDialog(context, R.layout.dialog_wheeldate);
		calendar = Calendar.getInstance();
		init();
	}
	private void init(){
		
		sure = (Button) dialog.findViewById(R.id.btn_sure);
		cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		liner=(LinearLayout)dialog.findViewById(R.id.date);
		int year_now=Calendar.getInstance().get(Calendar.YEAR);
		wm = new WheelMain(liner);
		// These setters are called on the class, so the range applies to WheelMain as a whole; it
		// spans year_now-100 through year_now, so no future year can be picked.
		WheelMain.setSTART_YEAR(year_now-100);
		WheelMain.setEND_YEAR(year_now);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	public void setBtn_SureBackground(int resid){
		
		sure.setBackgroundResource(resid);
	}
	public void setBtn_CancelBackground(int resid){
		cancel.setBackgroundResource(resid);
		
	}
	public void setBtnBackground(int resid){
		setBtn_SureBackground(resid);
		setBtn_CancelBackground(resid);
	}
	/**
	 * A string that parses to null dismisses the dialog, and any exception is swallowed, leaving
	 * the calendar unchanged.
	 */
	public void setData(String date) {

		try {
			
			Date d = MDateUtils.string2Date(date);
			if(d!=null){
				calendar.setTime(d);
				
			}else{
				
				dismiss();
			}

		} catch (Exception e) {

		}

	}

	public void callBack() {
		// The index given to the constructor is sent back together with the picked text, so the
		// listener can tell which request it answers.
		String d = wm.getTime();
		ofl.Finish(getIndex(), d);
		dismiss();
	}

	@Override
	public void show() {
		// show() resets the flag and shows the day again. It leaves WheelMain's hour/minute setting
		// as an earlier showYM or showDateTime left it.
		isShowTime=false;
		wm.setShowDay(true);
		wm.initDateTimePicker(calendar);
		dialog.show();
	}
	/**
	 * Hides both the day wheels and the hour/minute wheels before rebuilding from the calendar.
	 */
	public void showYM(){
		isShowTime=false;
		wm.setShowHM(isShowTime);
		wm.setShowDay(isShowTime);
		wm.initDateTimePicker(calendar);
		dialog.show();
	}
	/**
	 * Turns on both the day wheels and the hour/minute wheels.
	 */
	public void showDateTime(){
		isShowTime=true;
		wm.setShowHM(isShowTime);
		wm.setShowDay(isShowTime);
		wm.initDateTimePicker(calendar);
		dialog.show();
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
	public boolean isShowTime() {
		return isShowTime;
	}
	/**
	 * Only stores the flag; each show method overwrites it, so it does not decide which wheels
	 * appear.
	 */
	public void setShowTime(boolean isShowTime) {
		this.isShowTime = isShowTime;
	}
}
