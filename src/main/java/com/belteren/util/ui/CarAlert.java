/*
 * Shows a dialog listing car names. The listener receives the index of the tapped row, which
 * matches the car's position in the list passed in.
 */
package com.belteren.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belteren.util.myclass.CarNumInfo;

import java.util.ArrayList;

public class CarAlert {
	private Context context;

	public CarAlert(Context c) {
		this.context = c;
	}

	public void getCar(ArrayList<CarNumInfo> cars, DialogInterface.OnClickListener DilogOnClickListener) {
		// An empty list gives a dialog with a title and no rows.
		int carNum = cars.size();
		String[] car = new String[carNum];
		for (int i = 0; i < carNum; i++) {
			car[i] = cars.get(i).getVname();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("所有车辆");
		builder.setItems(car, DilogOnClickListener);
		AlertDialog alert = builder.create();
		alert.show();

	}
}
