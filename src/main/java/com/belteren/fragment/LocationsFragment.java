/*
 * Queries a vehicle's location history over a time range and shows it either as a list or as a
 * line on a map. The user fills a car number and start and end times (the times through wheel
 * pickers opened on touch), then presses one of two buttons. Both buttons send the same GET
 * request; getCarInfo routes the reply to handler, which fills list_locations, and getCarInfos
 * routes it to handlers, which opens MapActivity. All of these share the static fields mc, dialog,
 * list_locations and the result lists, so onCreate must run before any query.
 */
package com.belteren.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.belteren.activity.MapActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.LocationsAdpter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.myclass.Location;
import com.belteren.util.net.HttpParameter;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.TitleBar;
import com.belteren.utls.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocationsFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {

    private EditText et_starttime;
    private EditText et_endtime;
    private EditText et_carnum;
    /**
     * Static so that onClick's identity checks and the static handlers see the views from the most
     * recent initView call.
     */
    private static Button btn_cancel;
    private static Button btn_sure;
    /**
     * Static so the static handler can set its adapter; it is replaced on each initView, so
     * results go to the latest inflated list.
     */
    static ListView list_locations;
    /**
     * One progress dialog shared by both queries; whichever query ran last owns it, and either
     * handler dismisses it.
     */
    static Dialog dialog;
    private static Button btn_map;
    /**
     * Holds the last non-empty parsed result from either handler; it stays null until one arrives
     * and is replaced, not merged, by later queries.
     */
    public static ArrayList<Location> mlocations = null;
    /**
     * Context for requests, alerts, adapters and the MapActivity intent; static so the static
     * handlers can reach it.
     */
    static Activity mc;
    /**
     * Always assigned the same list reference as mlocations, in the same places.
     */
    public static ArrayList<Location> mlocationsaa = null;
    LocationsFragment me = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() returns the host here because attachment precedes onCreate.
        mc = me.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locations, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        TitleBar tb = new TitleBar(v);
        tb.setTitle("历史轨迹");
        // Pre-fills the form: the end time is the current time, and the start time is derived from
        // it by ToolUtils.BeforeDay. A query can then run without opening a picker.
        String now = MDateUtils.TimeForMatAll();
        et_starttime = (EditText) v.findViewById(R.id.et_start_time);
        et_starttime.setOnTouchListener(this);
        et_starttime.setText(ToolUtils.BeforeDay(now));

        et_endtime = (EditText) v.findViewById(R.id.et_end_time);
        et_endtime.setOnTouchListener(this);
        et_endtime.setText(now);

        et_carnum = (EditText) v.findViewById(R.id.et_carnum);
        SavedLogin savedLogin = new SavedLogin(mc);
        String username = savedLogin.getUserName();
        // A saved user name containing "鲁" is used as the car number itself. Otherwise the name
        // from MainApplication's car info is used when present. If neither applies, the field
        // stays empty and istrue rejects the query.
        if (username.indexOf("鲁") != -1)
            et_carnum.setText(username);
        else if (MainApplication.getCarNumInfo() != null)
            et_carnum.setText(MainApplication.getCarNumInfo().getVname());

        // onTouch only acts on the two time fields, so for this field it returns false and normal
        // typing is kept.
        et_carnum.setOnTouchListener(this);

        btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        btn_sure = (Button) v.findViewById(R.id.btn_sure);
        // Overrides the layout's label at runtime; this button produces the text list, as opposed
        // to btn_map.
        btn_sure.setText("文字显示");
        btn_sure.setOnClickListener(this);


        btn_map = (Button) v.findViewById(R.id.btn_map);
        btn_map.setOnClickListener(this);

        list_locations = (ListView) v.findViewById(R.id.list_locations);

    }

    /**
     * 处理历史位置查询结果，以列表显示（22 成功，-1 失败）
     */
    private static Handler handler = new Handler() {
        // Branches on the what code set by getCarInfo's listener. The status field is tested with
        // contains, and "false" first, so a value containing both words counts as failure. If it
        // contains neither, nothing is shown, but the dialog is still dismissed.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MessageType.Location.GetLocations) {
                WebPage webpage = (WebPage) msg.obj;
                String html = webpage.getHtml();
                Log.d("LocationsFragment GetLocation", html);

                JSONObject jo;
                try {
                    jo = new JSONObject(html);
                    String jsonis = jo
                            .getString(HttpParameter.status);
                    Log.d("LocationsFragment invokeStatus", jsonis);
                    if (jsonis.contains("false")) {
                        Alert.MakeSureInfo(mc, jo
                                .getString(HttpParameter.exception));
                    } else if (jsonis.contains("true")) {
                        String json = jo
                                .getString(HttpParameter.datas);
                        Log.d("LocationsFragment datas", json);

                        // Parsed with Gson into Location objects; a malformed datas string throws
                        // and lands in the catch below.
                        ArrayList<Location> locations = GsonUtils.parseJsonList(
                                json, new TypeToken<ArrayList<Location>>() {
                                }.getType());

                        System.out.println(locations);

                        // A null or empty result shows an info alert and leaves the previous
                        // adapter and static lists untouched.
                        if (locations != null && !locations.isEmpty()) {
                            list_locations.setAdapter(new LocationsAdpter(mc,
                                    locations));
                            mlocations = locations;
                            mlocationsaa = locations;
                        } else
                            Alert.ShowInfo(mc, "查询结果：无位置记录!");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("MapActivity GetLocation", e.getMessage());
                    // Covers both JSON errors (missing status, exception or datas keys) and parse
                    // failures, showing the exception message as the code.
                    Alert.MakeSureInfo(mc, "服务器连接错误,错误代码" + e.getMessage());
                }

            } else if (msg.what == MessageType.Comm.NetError) {
                Alert.MakeSureInfo(mc, "网络连接失败!");
            }
            // Runs after every message, including unrecognised what codes, so the progress dialog
            // never outlives a reply.
            if (dialog != null) dialog.dismiss();
        }

        ;
    };

    private WebRequest getCarInfo(String starttime, String endtime,
                                  String carnum) {
        // The URL is the configured REST base plus a fixed path. The three values go in as an
        // ordered list rather than named fields, so their order car number, start, end is what the
        // service receives.
        String baseurl = APPCONFIG.MainUrl.getURL_rest()
                + "/hisloc-svc/findHisLoc";
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl(baseurl);
        wr.setRequestType(WebRequest.RequestType.httpClientGet);
        wr.setUrlType(WebRequest.UrlType.REST);
        wr.setCookies(MainApplication.getCookies());
        List<String> param_list = new ArrayList<String>();
        param_list.add(carnum);
        param_list.add(starttime);
        param_list.add(endtime);
        wr.setParam_list(param_list);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // A page status of -1 becomes a NetError message and any other status a
                // GetLocations message. The page is attached either way, so the handler alone
                // decides what to show.
                if (page.getStatus() != -1) {
                    msg.what = MessageType.Location.GetLocations;
                } else {
                    msg.what = MessageType.Comm.NetError;
                }
                msg.obj = page;
                handler.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Returns false as soon as any of car number, start time or end time is empty by
     * MTextUtils.isEmpty. For example, a filled car number with a cleared end time gives false. No
     * format or order check is made on the times.
     */
    private boolean istrue() {
        boolean is = true;
        if (MTextUtils.isEmpty(et_carnum.getText().toString()))
            is = false;
        else if (MTextUtils.isEmpty(et_starttime.getText().toString()))
            is = false;
        else if (MTextUtils.isEmpty(et_endtime.getText().toString()))
            is = false;
        return is;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the static fields.
        if (v == btn_sure) {

            if (istrue()) {
                // The dialog is shown before the request and is dismissed by handler when the
                // reply arrives.
                dialog = MProgressDialog.CreateDialog(mc, "连接中...");
                dialog.show();

                Log.d("LocationFragment sure", "onClick ==sure");
                WebRequest wr = getCarInfo(et_starttime.getText().toString(),
                        et_endtime.getText().toString(), et_carnum.getText()
                                .toString());
                Talriza.getInstance().http.request(wr);
            } else
                Alert.MakeSureInfo(mc, "填写信息不完整!");
        } else if (v == btn_map) {
            if (istrue()) {

                dialog = MProgressDialog.CreateDialog(mc, "正在加载");
                dialog.show();
                WebRequest wr = getCarInfos(et_starttime.getText().toString(),
                        et_endtime.getText().toString(), et_carnum.getText()
                                .toString());
                Talriza.getInstance().http.request(wr);
            } else
                Alert.MakeSureInfo(mc, "填写信息不完整!");
        } else if (v == btn_cancel) {
            // Cancel does not query; it swaps in a DeptFragment through MainActivity's static
            // instance.
            MainActivity.me.placeView(new DeptFragment(), true);
        }

    }


    /**
     * 处理历史位置查询结果，在地图上显示轨迹（22 成功，-1 失败）
     */
    private static Handler handlers = new Handler() {
        // Parses the reply exactly like handler. On success, though, it passes the raw datas JSON
        // string, not the parsed list, to MapActivity, along with a "line" type and a title. The
        // parsed list is used only for the emptiness check and the static fields.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MessageType.Location.GetLocations) {
                WebPage webpage = (WebPage) msg.obj;
                String html = webpage.getHtml();
                Log.d("LocationsFragment GetLocation", html);
                JSONObject jo;
                try {
                    jo = new JSONObject(html);
                    String jsonis = jo
                            .getString(HttpParameter.status);
                    Log.d("LocationsFragment invokeStatus", jsonis);
                    if (jsonis.contains("false")) {
                        Alert.MakeSureInfo(mc, jo
                                .getString(HttpParameter.exception));
                    } else if (jsonis.contains("true")) {
                        String json = jo
                                .getString(HttpParameter.datas);
                        Log.d("LocationsFragment datas", json);

                        ArrayList<Location> locations = GsonUtils.parseJsonList(
                                json, new TypeToken<ArrayList<Location>>() {
                                }.getType());

                        // Here too, an empty result shows the info alert instead of opening the
                        // map.
                        if (locations != null && !locations.isEmpty()) {
                            mlocations = locations;
                            mlocationsaa = locations;
                            System.out.println("..............." + mlocationsaa);
                            Intent intent = new Intent();
                            intent.setClass(mc, MapActivity.class);
                            intent.putExtra("json", json);
                            intent.putExtra("type", "line");
                            intent.putExtra("biaoti", "历史轨迹");
                            mc.startActivity(intent);
                        } else
                            Alert.ShowInfo(mc, "查询结果：无位置记录!");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("MapActivity GetLocation", e.getMessage());
                    Alert.MakeSureInfo(mc, "服务器连接错误,错误代码" + e.getMessage());
                }

            } else if (msg.what == MessageType.Comm.NetError) {
                Alert.MakeSureInfo(mc, "网络连接失败!");
            }
            // Dismissed on every path, as in handler.
            if (dialog != null) dialog.dismiss();
        }

        ;
    };

    /**
     * Identical to getCarInfo in URL, method, cookies and parameter order; the only difference is
     * that its listener posts to handlers, so the reply opens the map.
     */
    private WebRequest getCarInfos(String starttime, String endtime,
                                   String carnum) {
        String baseurl = APPCONFIG.MainUrl.getURL_rest()
                + "/hisloc-svc/findHisLoc";
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl(baseurl);
        wr.setRequestType(WebRequest.RequestType.httpClientGet);
        wr.setUrlType(WebRequest.UrlType.REST);
        wr.setCookies(MainApplication.getCookies());
        List<String> param_list = new ArrayList<String>();
        param_list.add(carnum);
        param_list.add(starttime);
        param_list.add(endtime);
        wr.setParam_list(param_list);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() != -1) {
                    msg.what = MessageType.Location.GetLocations;
                } else {
                    msg.what = MessageType.Comm.NetError;
                }
                msg.obj = page;
                handlers.sendMessage(msg);
            }
        });
        return wr;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens a picker, so one touch gesture creates one dialog. A new
        // WheelDataDialog is built on each touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == et_starttime) {
                WheelDataDialog wdd = new WheelDataDialog(mc,
                        new InputDialog.OnFinishListener() {
                            @Override
                            public void Finish(int where, String dateTime) {
                                // Appends ":00" as a seconds part to the picked value before
                                // writing it back.
                                et_starttime.setText(dateTime + ":00");
                            }
                        }, 0);
                // Seeds the picker with the field's current text so it opens at the existing
                // value.
                wdd.setData(et_starttime.getText().toString());
                wdd.showDateTime();
            } else if (v == et_endtime) {
                WheelDataDialog wdd = new WheelDataDialog(mc,
                        new InputDialog.OnFinishListener() {
                            @Override
                            public void Finish(int where, String dateTime) {
                                et_endtime.setText(dateTime + ":00");
                            }
                        }, 0);
                wdd.setData(et_endtime.getText().toString());
                wdd.showDateTime();
            }
        }
        // Returning false leaves the event to the EditText's own handling.
        return false;
    }

}
