/*
 * Binds a list of CarInfo records to list view rows built from the adapter_list_day layout,
 * showing three fields per record. getCount and getItem read the caller's list directly. getView
 * creates or reuses a row, keeps its child views in a Panel tag, chooses a rounded background by
 * position and writes getHphm, getWfsj and getWfdz into the three text views.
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
import com.belteren.util.myclass.CarInfo;

import java.util.LinkedList;
import java.util.List;

public class CarInfosAdpter extends BaseAdapter {

    List<CarInfo> list = new LinkedList<>();

    private Context context;

    public CarInfosAdpter(Context context,List<CarInfo> list) {
        super();
        this.context=context;
        // Only the reference is kept, so this adapter and its caller share one list.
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
        // Ids are not distinct: each row returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarInfo carInfo = list.get(position);
        Panel p;
        // A new row is built only when the list view has none to recycle; building it creates and
        // tags the Panel once, and later binds reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_day, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }

        // Two rows give top then bottom, because for position 1 the test 1 < 2 - 1 fails and the
        // else branch runs.
        if (position == 0) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }
        // All three text views are rewritten on every bind, so a recycled row never keeps text
        // from the record it showed before.
        p.tv_carnum.setText(carInfo.getHphm());
        p.tv_count.setText(carInfo.getWfsj());
        p.tv_content.setText(carInfo.getWfdz());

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
