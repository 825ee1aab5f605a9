/*
 * Lets the user look up a vehicle's cameras and latest snapshot pictures, and send a snapshot
 * command to one camera. Each button click builds a WebRequest, shows a progress dialog kept in
 * the static dialog field and hands the request to the Talriza HTTP client. Each request's
 * listener wraps the reply in a Message coded with a MessageType value, or NetError when the page
 * status is -1. The static handler parses the JSON, puts a CamerasAdpter or PicListAdapter into
 * list_pic and dismisses the dialog. Row clicks open the snapshot confirmation only while
 * isOnlistner says the list holds cameras.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.CamerasAdpter;
import com.belteren.ui.adpter.PicListAdapter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.myclass.CameraInfo;
import com.belteren.util.myclass.Picture;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抓拍图片模块
 *
 */
public class ImgSearchFragment extends BaseFragment implements View.OnClickListener {
	ImgSearchFragment me = this;
	/**
	 * The handler is static, so it reaches this screen only through static fields such as mc,
	 * list_pic, adpter and dialog. They are set in onCreate and initView before any request can be
	 * sent, and cleared by onDestroyView; the handler drops replies while they are clear.
	 */
	static Activity mc;
	/**
	 * True only while list_pic shows cameras. The camera reply sets it, and building a picture
	 * request clears it, so clicks on picture rows are ignored instead of being read as
	 * CameraInfo.
	 */
	static boolean isOnlistner = false;

	private Button fanhui;
	private EditText et_carnum_select;
	private Button btn_selectimg;
	private Button btn_sendcmd;
	static ListView list_pic;
	/**
	 * Holds the camera adapter that row clicks read items from; the picture adapter is set on the
	 * list directly and is not kept here.
	 */
	static CamerasAdpter adpter;
	/**
	 * Progress dialog of the request in flight; each click that sends a request replaces it, and
	 * the handler dismisses it after a handled reply.
	 */
	static Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set again for a view made anew on going back, after onDestroyView cleared it.
		mc = me.getActivity();
		View view = inflater.inflate(R.layout.fragment_carinfo, container,
				false);
		initView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The statics are released with the view; a reply arriving after it is dropped.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		list_pic = null;
		adpter = null;
		mc = null;
		super.onDestroyView();
	}

	private void initView(View v) {

		et_carnum_select = (EditText) v.findViewById(R.id.et_carnum_select);
		SavedLogin savedLogin = new SavedLogin(mc);
		String username = savedLogin.getUserName();
		// A saved user name containing 鲁 is used as the plate itself; otherwise the plate of the
		// vehicle chosen earlier in MainApplication is shown, and the field stays empty if none
		// was chosen.
		if (username.indexOf("鲁") != -1) {
			et_carnum_select.setText(username);
		} else {
			if (MainApplication.getCarNumInfo() != null) {
				et_carnum_select.setText(MainApplication.getCarNumInfo()
						.getVname());
			}
		}
		fanhui = (Button) v.findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);

		btn_sendcmd = (Button) v.findViewById(R.id.btn_sendcmd);
		btn_sendcmd.setOnClickListener(this);

		btn_selectimg = (Button) v.findViewById(R.id.btn_selectimg);
		btn_selectimg.setOnClickListener(this);

		list_pic = (ListView) v.findViewById(R.id.list_pic);
		list_pic.setOnItemClickListener(new ListViewItemOnClickListener());

	}

	private static Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// After onDestroyView the reply is dropped; the dialog was already dismissed there, so
			// returning early leaves nothing open.
			if (mc == null) {
				return;
			}
			if (msg.what == MessageType.CarInfo.getpic) {
				WebPage webPage = (WebPage) msg.obj;
				String str = webPage.getHtml();
				Log.d("ImgSearchFragment getpic", str);
				try {
					// The body is a JSON array of Picture objects; a null or empty result shows
					// the no-picture notice and leaves the list as it was, and a parse failure
					// shows the error message instead.
					ArrayList<Picture> pics = GsonUtils.parseJsonList(str,
							new TypeToken<ArrayList<Picture>>() {
							}.getType());
					if (pics != null && !pics.isEmpty()) {
						PicListAdapter adapter = new PicListAdapter(mc, pics);
						list_pic.setAdapter(adapter);
					} else {
						Alert.ShowInfo(mc, "此车暂无图像!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("MapActivity GetLocation", e.getMessage());
					Alert.MakeSureInfo(mc, "服务器连接错误,错误代码" + e.getMessage());
				}
			} else if (msg.what == MessageType.Cameras.get) {// 获取摄像头数据
				WebPage webPage = (WebPage) msg.obj;
				String str = webPage.getHtml();
				Log.d("CameraFragment", "getinfo:" + str);
				try {
					ArrayList<CameraInfo> list = GsonUtils.parseJsonList(str,
							new TypeToken<ArrayList<CameraInfo>>() {
							}.getType());
					// Replaces whatever the list showed with the cameras and enables camera row
					// clicks; a parse error leaves isOnlistner as it was.
					adpter = new CamerasAdpter(mc, list);
					list_pic.setAdapter(adpter);
					isOnlistner = true;
				} catch (Exception e) {
					Alert.MakeSureInfo(mc, e.getMessage() + "");
				}
			} else if (msg.what == MessageType.CarInfo.sendpic) {
				WebPage webPage = (WebPage) msg.obj;
				String str = webPage.getHtml();
				try {
					// The reply is an object whose sendOKList array is printed as JSON text in the
					// confirmation; a missing key or a body that is not an object ends in the
					// catch.
					JSONObject o = new JSONObject(str);
					JSONArray jsons = o.getJSONArray("sendOKList");
					Alert.MakeSureInfo(mc, "已发送抓拍指令给车辆:" + jsons);
				} catch (Exception e) {
					Alert.MakeSureInfo(mc, "错误: " + e.getMessage());
				}

			} else if (msg.what == MessageType.Comm.NetError) {
				Alert.MakeSureInfo(mc, "网络连接失败!");
			}
			// Reached for every message code, NetError included, so the spinner closes for every
			// reply handled here.
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	/**
	 * 摄像头监听
	 */
	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Does nothing while the list holds pictures or before any camera reply has arrived.
			if (isOnlistner) {
				final CameraInfo cameraInfo = (CameraInfo) adpter.getItem(position);
				Out.d("ImgSearchFragment:",
						"摄像头编号: " + cameraInfo.getCameraId() + "\n" + "厂商: "
								+ cameraInfo.getVendor() + "\n" + "备注: "
								+ cameraInfo.getNote());
				DialogInterface.OnClickListener CancelOnClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				};
				DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dia, int which) {

						// The command is sent only with a non-empty plate, and the progress dialog
						// is shown before the request so the handler has one to dismiss.
						if (!et_carnum_select.getText().toString().isEmpty()) {
							dialog = MProgressDialog.CreateDialog(mc, "连接中...");
							dialog.show();
							Talriza.getInstance().http.request(sendPicInfo(et_carnum_select.getText().toString(),cameraInfo.getCameraId()+""));
						} else {
							Alert.MakeSureInfo(mc, "车牌填写信息不完整!");

						}
						dia.dismiss();
					}
				};
				Alert.SelectInfo(mc, "是否确认发送抓拍指令给  “" + cameraInfo.getName()
						+ "”摄像头?", "发送指令", SureOnClickListener,
						CancelOnClickListener);
			}
		}
	}

	/*
	 * 获取车辆最近的抓拍图片
	 */
	private WebRequest getPicInfo(String carNum) {
		// Cleared when the request is built, not when the reply comes, so camera rows stop opening
		// the dialog as soon as the picture search starts.
		isOnlistner = false;
		String url = APPCONFIG.MainUrl.getURL_rest()
				+ "/curloc-svc/findVehicleLastPicMsgs";
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setUrlType(WebRequest.UrlType.REST);
		wr.setCookies(MainApplication.getCookies());
		List<String> param_list = new ArrayList<String>();
		// The plate is passed through param_list, in the same way as in the other two requests.
		param_list.add(carNum);
		wr.setParam_list(param_list);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage webpage) {
				Message msg = new Message();
				// Status -1 marks a failed fetch and is reported as NetError; any other status
				// goes to the picture parser.
				if (webpage.getStatus() != -1) {
					msg.what = MessageType.CarInfo.getpic;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = webpage;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	/**
	 * 发送指定摄像头进行拍摄
	 * @param carNum 车牌号
	 * @param cameraID 摄像头编号
	 * @return WebRequest
	 */
	private WebRequest sendPicInfo(String carNum,String cameraID){
		// A POST asking the vehicle to take a picture with one camera: the plate goes in
		// param_list and the camera number in the ids form field.
		String url = APPCONFIG.MainUrl.getURL_rest() + "/curloc-svc/picTake";
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setUrlType(WebRequest.UrlType.REST);
		wr.setCookies(MainApplication.getCookies());
		List<String> param_list = new ArrayList<String>();
		param_list.add(carNum);
		wr.setParam_list(param_list);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ids", cameraID);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage webpage) {
				Message msg = new Message();
				int status = webpage.getStatus();
				Out.e("sendPicInfo status", status+"");
				if (status != -1) {
					msg.what = MessageType.CarInfo.sendpic;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = webpage;
				handler.sendMessage(msg);
			}
		});

		return wr;
	}

	/**
	 * 发送车牌信息到服务器，获取摄像头信息
	 * 
	 * @param carnum
	 *            车牌号
	 */
	private WebRequest HttpGetInfo(String carnum) {
		// Fetches the cameras of the given vehicle; the reply is routed to the handler as
		// Cameras.get.
		String url = APPCONFIG.MainUrl.getURL_rest()
				+ "/curloc-svc/findVehicleCameras";
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setUrlType(WebRequest.UrlType.REST);
		wr.setCookies(MainApplication.getCookies());
		List<String> param_list = new ArrayList<String>();
		param_list.add(carnum);
		wr.setParam_list(param_list);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage webpage) {
				Message msg = new Message();
				if (webpage.getStatus() != -1) {
					msg.what = MessageType.Cameras.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = webpage;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_sendcmd) {
			dialog = MProgressDialog.CreateDialog(mc, "连接中...");
			dialog.show();
			// Sends the field text as it stands to fetch the vehicle's cameras.
			Talriza.getInstance().http.request(HttpGetInfo(et_carnum_select.getText().toString()));
		} else if (v == btn_selectimg) {
			// The picture search needs a plate; an empty field shows a notice and sends nothing.
			if (!et_carnum_select.getText().toString().isEmpty()) {
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				Talriza.getInstance().http.request(getPicInfo(et_carnum_select.getText().toString()));
			} else {
				Alert.MakeSureInfo(mc, "填写信息不完整!");
			}
		} else if (v == fanhui) {
			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}
}
