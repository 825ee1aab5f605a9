/*
 * Shows a list of CameraInfo entries as rows in an Android list view. getCount and getItem read
 * the list given to the constructor. getView inflates a row, or reuses one, for each position,
 * picks a top, middle or bottom background, and fills in the camera name and picture resolution.
 * The Panel stored in each row's tag keeps the looked-up child views, so a reused row skips
 * findViewById.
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
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.R;
import com.belteren.util.myclass.CameraInfo;

import java.util.LinkedList;
import java.util.List;

public class CamerasAdpter extends BaseAdapter {

    List<CameraInfo> list = new LinkedList<>();

    private Context context;

    public CamerasAdpter(Context context,List<CameraInfo> list) {
        super();
        this.context=context;
        // The empty LinkedList from the field is replaced by the caller's list reference, so later
        // changes the caller makes to that list are what getCount and getView read.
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
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraInfo cameraInfo = list.get(position);

        Out.d("cameraInfo", "CameraInfo ID:"+cameraInfo.getCameraId());

        // 优化控件的加载
        Panel p;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listadpter_car_info, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            // The tag was set when this row was first inflated; the cast expects every recycled
            // view to be one built by this adapter.
            p = (Panel) convertView.getTag();
        }

        // 设置整个listview的圆角
        if (position == 0) {
            // Position 0 always takes the top background, even in a one-row list, so a single row
            // never gets the bottom one; with three rows, positions 0, 1 and 2 get top, middle and
            // bottom.
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }
        // String concatenation turns a null name into the text "null" after the label.
        p.tv_left.setText("位置："+cameraInfo.getName());
        p.tv_right.setText("相片宽度:"+cameraInfo.getResWidth()+"  高度："+cameraInfo.getResHeight());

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
