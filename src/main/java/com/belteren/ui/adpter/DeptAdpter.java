/*
 * Lists Department entries by name in rows built from the listadpter_car_info layout. Each bind
 * logs the department number, name and children. It then creates or reuses a row through the Panel
 * tag holder, applies a top, middle or bottom background by position, and leaves the right-hand
 * text empty. The list is the constructor's argument, read directly by getCount, getItem and
 * getView.
 */
package com.belteren.ui.adpter;

import android.annotation.SuppressLint;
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
import com.belteren.util.myclass.Department;

import java.util.LinkedList;
import java.util.List;

public class DeptAdpter extends BaseAdapter {

    List<Department> list = new LinkedList<>();

    private Context context;

    public DeptAdpter(Context context, List<Department> list) {
        super();
        this.context=context;
        // Stores the caller's list reference, so both sides see the same entries.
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
        // Every department row reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Before the row is built, the department number goes to the Out logger and the name and
        // children go to standard output, on every bind including recycled rows.
        Department dept = list.get(position);

        Out.d("Department", "DeptNum ID:"+dept.getDeptNum());

        System.out.println("*****"+dept.getName());
        System.out.println("*****"+dept.getChildren());
        // 优化控件的加载
        Panel p;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listadpter_car_info, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }

        // 设置整个listview的圆角
        if (position == 0) {
            // A one-row list gets only the top background, because position 0 matches the first
            // branch before the last-row case is reached.
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_up_bg);
        } else if (position > 0 && position < list.size() - 1) {
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_mid_bg);
        } else {
            p.llbg.setBackgroundResource(com.talriza.kit.R.drawable.wallet_whiter_down_bg);
        }
        // Prefixing with "" makes a null name show as the text "null" instead of failing.
        p.tv_left.setText(""+dept.getName());
        // The right-hand view is always set to empty, so only the name shows in the row.
        p.tv_right.setText("");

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
