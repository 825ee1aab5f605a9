/*
 * Shows TimeCarMil records in adapter_list_day rows with vehicle name, course and getVtName. Each
 * bind creates or reuses a row, keeps its child views in a Panel tag, sets a top, middle or bottom
 * background by position and fills the three texts. The constructor and getView also print to
 * standard output. Counts and items come from the list passed to the constructor.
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
import com.belteren.util.myclass.TimeCarMil;

import java.util.LinkedList;
import java.util.List;

public class TimeCarMilAdpter extends BaseAdapter {

    List<TimeCarMil> list = new LinkedList<>();

    private Context context;

    public TimeCarMilAdpter(Context context,List<TimeCarMil> list) {
        super();
        this.context=context;
        this.list = list;
        // The size is printed when the adapter is built, so a null list fails here rather than at
        // the first getCount.
        System.out.println("rrrr:"+list.size());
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
        // All rows answer 0 as their id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeCarMil carInfo = list.get(position);
        Panel p;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_day, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            // The Panel was attached to this view when it was first inflated, so the lookups are
            // not repeated.
            p = (Panel) convertView.getTag();
        }

        if (position == 0) {
            // Position 0 always wins the first test, so a one-row list shows only the top
            // background.
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.main.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }
        p.tv_carnum.setText(carInfo.getVehicleName());
        // Each bind also prints the vehicle name to standard output, including when a row is
        // recycled.
        System.out.println(carInfo.getVehicleName());
        p.tv_count.setText(carInfo.getCourse());
        // The last text view shows getVtName, and all three views are rewritten on each call.
        p.tv_content.setText(carInfo.getVtName());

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
