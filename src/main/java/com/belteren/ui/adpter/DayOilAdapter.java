/*
 * Fills list view rows with CarOialPay records. It uses the same adapter_list_day row layout and
 * the same Panel holder pattern as the other day-list adapters. Each bind shows the vehicle name,
 * distance and energy type, and sets a top, middle or bottom background by position. Counts and
 * items come straight from the list handed to the constructor, which the adapter does not copy.
 */
package com.belteren.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.kit.utils.ui.BasePanel;
import com.belteren.activity.R;
import com.belteren.util.myclass.CarOialPay;

import java.util.LinkedList;
import java.util.List;

public class DayOilAdapter extends BaseAdapter {

    List<CarOialPay> list = new LinkedList<>();

    private Context context;

    public DayOilAdapter(Context context,List<CarOialPay> list) {
        super();
        this.context=context;
        // The caller's list becomes the data source, and the default LinkedList is dropped.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row answers 0 as its id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarOialPay carInfo = list.get(position);
        Panel p;
        if (convertView == null) {
            // Passing a null parent inflates the row without attaching it; the list view adds the
            // returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_day, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }

        // Only the first and last positions get the rounded ends: in a four-row list, rows 1 and 2
        // satisfy 0 < position < 3 and get the middle background.
        if (position == 0) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }
        // Each field is set on every call, so a reused row shows only this record's values.
        p.tv_carnum.setText(carInfo.getVehicleName());
        p.tv_count.setText(carInfo.getDistance());
        p.tv_content.setText(carInfo.getEnergyType());

        return convertView;
    }

    class Panel extends BasePanel {
        public TextView tv_carnum;
        public TextView tv_count;
        public TextView tv_content;
        public LinearLayout main;

        public Panel(View convertView) {
            super(convertView);
            tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            main = (LinearLayout) convertView.findViewById(R.id.main);
        }
    }
}
