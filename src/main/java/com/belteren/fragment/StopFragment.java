/*
 * Queries vehicle stop statistics for a chosen time range and stop time, and lists one summary row
 * per vehicle. initView fills the fields with a one-month default range, onTouch opens date-time
 * wheel pickers for the start and end fields, and onClick checks the input before sending the
 * request built by DayList. The HTTP callback posts a Message to the static handler, which parses
 * the "rows" array into CarStop items, fills the list and closes the progress dialog. The handler
 * is static, so it reaches the dialog, list, adapter and activity through the static fields.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.wheelview.InputDialog;
import com.talriza.kit.utils.ui.wheelview.WheelDataDialog;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.StopCarAdapter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarInfo;
import com.belteren.util.myclass.CarStop;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.TitleBar;
import com.belteren.utls.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StopFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private EditText et_starttime, et_endtime, et_stop_time;
    private Button btn_cancel, btn_sure;
    StopFragment me = this;
    /**
     * Static so the static handler can reach it: the progress dialog shown in onClick, later
     * dismissed by the handler.
     */
    static Dialog dialog;
    static ListView list_shebei;
    static StopCarAdapter adpter;
    List<CarInfo> list;
    static Activity mc;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The handler, requests and alerts all use mc, so it holds the activity of the most
        // recently created instance.
        mc = me.getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stop, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        new TitleBar(v).setTitle("停车统计查询");
        btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_sure = (Button) v.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        et_starttime = (EditText) v.findViewById(R.id.et_start_time);
        et_endtime = (EditText) v.findViewById(R.id.et_end_time);
        et_stop_time = (EditText) v.findViewById(R.id.et_stop_time);
        // onTouch has no branch for this field and returns false, so it keeps normal text entry.
        et_stop_time.setOnTouchListener(this);
        // default range: one month back until now
        String now = MDateUtils.TimeForMatAll();
        et_starttime.setText(ToolUtils.BeforeMonth(now));
        et_starttime.setOnTouchListener(this);
        et_endtime.setText(now);
        et_endtime.setOnTouchListener(this);
        btn_cancel.setOnClickListener(this);
        list_shebei = (ListView) v.findViewById(R.id.list_info);
        // The listener reads rows from the static adpter, which is set only after a non-empty
        // result.
        list_shebei.setOnItemClickListener(new ListViewItemOnClickListener());
    }


    /**
     * Only checks that all three fields are non-empty; their contents are not validated.
     */
    private boolean istrue() {
        if (MTextUtils.isEmpty(et_stop_time.getText().toString())) {
            return false;
        } else if (MTextUtils.isEmpty(et_starttime.getText().toString())) {
            return false;
        } else if (MTextUtils.isEmpty(et_endtime.getText().toString())) {
            return false;
        }
        return true;
    }


    /**
     * Builds an asynchronous cookie-carrying POST whose parameters combine the three field values
     * with the user's department number and type. The success callback forwards the whole WebPage
     * as msg.obj, so the handler reads the response body from the message.
     */
    private WebRequest DayList(String st, String et, String stoptime) {
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl(APPCONFIG.getVehicleStopSummary.getURL());
        wr.setRequestType(WebRequest.RequestType.httpClientPost);
        wr.setCookies(MainApplication.getCookiesC());
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("stopTime", stoptime);
        param.put("beginTime", st);
        param.put("endTime", et);
        param.put("deptNum", MainApplication.getUserDept().getDeptNum());
        param.put("deptType", MainApplication.getUserDept().getDeptType());
        wr.setParam(param);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage data) {
                Message msg = new Message();
                // A status of -1 becomes a network error message; any other status is treated as a
                // query result.
                if (data.getStatus() != -1) {
                    msg.what = MessageType.Stop.get;
                } else {
                    msg.what = MessageType.Comm.NetError;
                }
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        return wr;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_sure) {
            if (istrue()) {
                // Stored in a static field so the handler can dismiss it once the response is
                // handled.
                dialog = MProgressDialog.CreateDialog(mc, "连接中...");
                dialog.show();
                WebRequest wr = DayList(et_starttime.getText().toString(), et_endtime.getText().toString(), et_stop_time.getText().toString());
                // Returns before the response arrives; the result reaches the handler through the
                // listener set in DayList.
                Talriza.getInstance().http.request(wr);
            } else {
                Alert.MakeSureInfo(mc, "填写信息不完整!");
            }

        } else if (v == btn_cancel) {
            MainActivity.me.placeView(new DeptFragment(), true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacting only to ACTION_DOWN opens one picker per touch rather than one per move or up
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == et_starttime) {
                WheelDataDialog wdd = new WheelDataDialog(mc, new InputDialog.OnFinishListener() {
                    @Override
                    public void Finish(int code, String result) {
                        // ":00" is appended to the picker result, so a value ending in minutes
                        // such as "08:30" is stored as "08:30:00".
                        et_starttime.setText(result + ":00");
                    }
                }, 0);
                // Starts the picker at the field's current value.
                wdd.setData(et_starttime.getText().toString());
                wdd.showDateTime();
            } else if (v == et_endtime) {
                WheelDataDialog wdd = new WheelDataDialog(mc, new InputDialog.OnFinishListener() {
                    @Override
                    public void Finish(int code, String result) {
                        et_endtime.setText(result + ":00");
                    }
                }, 0);
                wdd.setData(et_endtime.getText().toString());
                wdd.showDateTime();
            }
        }
        // Returning false leaves the touch to the EditText's own handling.
        return false;
    }

    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Both message kinds carry a WebPage, so the body is read before the type is checked.
            WebPage data = (WebPage) msg.obj;
            String str = data.getHtml();
            if (msg.what == MessageType.Comm.NetError) {
                Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
            } else if (msg.what == MessageType.Stop.get) {
                Log.d("CarInfoFragment", "getinfo:" + str);
                ArrayList<CarStop> list;
                if (!MTextUtils.isEmpty(str)) {
                    try {
                        JSONObject json = new JSONObject(str);
                        // getString throws JSONException when "rows" is missing, which is reported
                        // by the catch below.
                        String infojson = json.getString("rows");
                        list = GsonUtils.parseJsonList(infojson,
                                new TypeToken<ArrayList<CarStop>>() {
                                }.getType());
                        // An empty or unparsed result shows a notice and clears the earlier rows.
                        if (list == null || list.isEmpty()) {
                            list_shebei.setAdapter(null);
                            Alert.ShowInfo(mc, "暂无数据");
                        } else {
                            // A new adapter is created per query; the item listener reads rows
                            // from this static reference.
                            adpter = new StopCarAdapter(mc, list);
                            list_shebei.setAdapter(adpter);
                        }

                    } catch (JSONException e) {
                        // Appending "" turns a null exception message into the text "null" rather
                        // than passing null.
                        Alert.MakeSureInfo(mc, e.getMessage() + "");
                    }

                } else {
                    // An empty response body is reported as a failed server query.
                    Alert.ShowInfo(mc, "服务器查询失败!");
                }
            }
            // Runs for every message kind, so the progress dialog closes on success, error and
            // empty results alike; the null check covers a message arriving before any dialog
            // exists.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    class ListViewItemOnClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps directly into adpter, which matches the rows currently shown
            // because each query replaces both together.
            CarStop carinfo = (CarStop) adpter.getItem(position);
            // Joins the vehicle name, stop count, total stop time, its text description, and the
            // first and last stop times into one line-separated message.
            String str = "车牌号:" + carinfo.getVehicleName() + "\n停车总次数:" + carinfo.getTotalStopCount() + "\n停车总时长:" + carinfo.getTotalStopTime() + "\n停车总时长文字描述:" + carinfo.getTotalStopTimeDesc() + "\n第一次停车开始时间:" + carinfo.getBeginTime() + "\n最后一次停车结束时间:" + carinfo.getEndTime();
            Alert.MakeSureInfo(mc, str);

        }
    }

}
