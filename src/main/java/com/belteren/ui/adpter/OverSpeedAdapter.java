/*
 * Turns a list of OverSpeed records into adapter_list_day rows showing vehicle name, overspeed
 * count and duration description. getCount, getItem and getView read the list passed in at
 * construction. getView recycles rows through a Panel tag and gives the first, middle and last
 * rows different backgrounds. The row's text and background are rewritten on every bind, so
 * recycled rows show only the current record.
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
import com.belteren.util.myclass.OverSpeed;

import java.util.LinkedList;
import java.util.List;

/**
 * 超速记录adpter
 *
 */
public class OverSpeedAdapter extends BaseAdapter {

    /**
     * The field's initial LinkedList is replaced by the constructor argument, so it is never what
     * the adapter reads.
     */
    List<OverSpeed> list = new LinkedList<>();

    private Context context;

    public OverSpeedAdapter(Context context,List<OverSpeed> list) {
        super();
        this.context=context;
        // The caller keeps the same list object, so changes to it show up in later getView calls.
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
        // All positions share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OverSpeed carInfo = list.get(position);
        Panel p;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_day, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            // This cast works only on a row this adapter inflated and tagged with its own Panel.
            p = (Panel) convertView.getTag();
        }

        // Position 0 is tested first, so a single-row list shows the top background and never the
        // bottom one.
        if (position == 0) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }
        // The three getters fill the three text views in the same order on every call.
        p.tv_carnum.setText(carInfo.getVehicleName());
        p.tv_count.setText(carInfo.getOverSpeedCount());
        p.tv_content.setText(carInfo.getOverSpeedTimeLenDesc());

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
