/*
 * Shows Picture records as rows holding a time, a camera name and an image decoded from Base64
 * text. getView reuses rows through the Panel tag. On every bind it decodes the picture string to
 * bytes, turns the bytes into a Bitmap and then a Drawable, and sets it on the row's ImageView. A
 * failed bitmap decode clears the image instead. The list of pictures is the one handed to the
 * constructor.
 */
package com.belteren.ui.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.R;
import com.belteren.util.myclass.Picture;

import java.util.LinkedList;
import java.util.List;

/**
 * 相册
 *
 */

public class PicListAdapter extends BaseAdapter {
    List<Picture> list = new LinkedList<>();

    private Context context;
    TextView tv_name,tv_xm,tv_shebei,tv_shb,tv_gx,tv_guanxi;

    public PicListAdapter(Context context, List<Picture> list) {
        super();
        this.context = context;
        // Only the reference is stored, so the caller's list and this adapter stay the same
        // object.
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
        // Every picture row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Picture pic = list.get(position);
        // 优化控件的加载
        Panel p;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listadpter_pic_info, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }

        // The text views are rewritten before the image work, so they are set even when no bitmap
        // can be made.
        p.tv_time.setText(pic.getPictureTime());
        p.tv_weizhi.setText(pic.getCameraName());
        // Base64.DEFAULT decodes standard Base64, and text that is not valid Base64 throws
        // IllegalArgumentException out of getView.
        byte[] data = Base64.decode(pic.getPicture(), Base64.DEFAULT);
        Out.i("HuiyuanListAdapter", ""+data);
        // The picture is decoded again on every bind, so scrolling back to a row repeats the whole
        // decode.
        Bitmap bim = MImageUtils.byte2Bitmap(data);
        // When byte2Bitmap returns null, the row shows no picture and a log line is written.
        if(bim != null){
            Drawable dra = MImageUtils.bitmap2Drawable(context,bim);
            // The bitmap is encoded back into bytes only so its length can be logged.
            Out.i("bmp size:" + MImageUtils.bitmap2Bytes(bim).length);

            p.img_pic.setImageDrawable(dra);

        }else{
            // Clearing the drawable stops a recycled row from still showing the picture of the row
            // it last held.
            p.img_pic.setImageDrawable(null);
            Out.i("HuiyuanListAdapter", "bmp is null." );
        }

        return convertView;
    }

    public class Panel extends BasePanel {
        RelativeLayout llbg;
        TextView tv_weizhi;
        TextView tv_time;
        ImageView img_pic;

        public Panel(View v) {
            super(v);
            tv_weizhi = (TextView) v.findViewById(R.id.tv_weizhi);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            img_pic = (ImageView) v.findViewById(R.id.img_pic);
        }
    }
}
