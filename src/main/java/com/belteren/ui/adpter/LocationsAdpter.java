/*
 * Shows Location entries in list view rows from the listadpter_car_info layout, with the
 * description on the left and the GPS time on the right. getView reuses rows through the Panel
 * stored in each view's tag. It picks the rounded background from the row's position relative to
 * the list size. All counts and items come from the list reference given to the constructor.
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
import com.belteren.util.myclass.Location;

import java.util.LinkedList;
import java.util.List;

public class LocationsAdpter extends BaseAdapter {

    List<Location> list = new LinkedList<>();

    private Context context;

    public LocationsAdpter(Context context,List<Location> list) {
        super();
        this.context=context;
        // The adapter shares, rather than copies, the caller's list.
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
        // Each location row returns 0 as its id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Location location = list.get(position);
        Panel p;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listadpter_car_info, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            // Reusing the tagged Panel avoids repeating the three findViewById lookups for
            // recycled rows.
            p = (Panel) convertView.getTag();
        }

        if (position == 0) {
            // With five rows, position 0 is top, 1 to 3 are middle (below 5 - 1) and 4 is bottom.
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }

        // The left text is a fixed label followed by the description; a null description appears
        // as "null".
        p.tv_left.setText("位置："+location.getLocDesc());
        p.tv_right.setText(location.getGpsTime());

        return convertView;
    }

    class Panel extends BasePanel {
        LinearLayout llbg;
        TextView tv_left;
        TextView tv_right;

        public Panel(View convertView) {
            super(convertView);

            llbg = (LinearLayout) convertView.findViewById(R.id.lly_main_app);
            tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            tv_right = (TextView) convertView.findViewById(R.id.tv_right);
        }
    }

}
