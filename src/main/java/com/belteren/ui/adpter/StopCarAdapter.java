/*
 * Binds a list of CarStop records to adapter_list_day rows: vehicle name, total stop count and
 * total stop time. getView creates or reuses a row, keeps its child views in a Panel tag, chooses
 * a rounded background by position and sets all three texts. getCount and getItem answer from the
 * list given to the constructor.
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
import com.belteren.util.myclass.CarStop;

import java.util.LinkedList;
import java.util.List;

/**
 * 停车记录adpter
 *
 */
public class StopCarAdapter extends BaseAdapter {

    /**
     * Overwritten by the constructor, so the initial empty LinkedList is dropped.
     */
    List<CarStop> list = new LinkedList<>();

    private Context context;

    public StopCarAdapter(Context context,List<CarStop> list) {
        super();
        this.context=context;
        // The adapter reads the caller's list object directly, with no copy.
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
        // Each stop record returns the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarStop carInfo = list.get(position);
        Panel p;
        if (convertView == null) {
            // Inflated once per new row; later binds reuse it through the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_day, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }

        // In a two-row list, row 0 gets the top background and row 1 the bottom, since 1 < 1 is
        // false.
        if (position == 0) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }
        // Every text view is rewritten here, so recycled rows never keep the previous record's
        // values.
        p.tv_carnum.setText(carInfo.getVehicleName());
        p.tv_count.setText(carInfo.getTotalStopCount());
        p.tv_content.setText(carInfo.getTotalStopTime());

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
