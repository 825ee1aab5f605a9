/*
 * A form for adding a vehicle to the violation service from a plate number and a plate type.
 * Touching the type field opens a QAlert picker that stores a type code in ttype and shows the
 * chosen label. Pressing the confirm button checks that both fields are filled, shows a progress
 * dialog and posts the insert request. The listener forwards the WebPage to a static handler,
 * which reads the JSON code field, alerts the result and closes the dialog. Cancel moves to
 * DeptFragment.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.DialogData;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.OnDialogBtnListener;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.CarInfosAdpter;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarInfo;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.QAlert;
import com.belteren.util.ui.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class weizhangJiaFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {
	weizhangJiaFragment me = this;
	/**
	 * Static and read only by ListViewItemOnClickListener. Nothing in this class assigns it.
	 */
	static CarInfosAdpter adpter;

	/**
	 * Set in onClick before the request goes out and dismissed by the static handler. A second
	 * confirm press replaces the reference to the first dialog.
	 */
	private static Dialog dialog;

	/**
	 * Static so that the static handler and the dialog callbacks can show alerts. Each new
	 * instance overwrites it in onCreate.
	 */
	static Activity mc;

	private EditText et_carnum;
	private EditText et_carleixing;
	private Button btn_sure;
	private Button btn_cancel;
	/**
	 * Holds the plate-type code sent as carType. It starts as "1" and is replaced only when a
	 * picker label matches one of the three tested names.
	 */
	String ttype="1";

	List<CarInfo> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
		// On API levels above 9 this turns off StrictMode's thread checks for this thread, so disk
		// or network access on it is not reported.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_weizhang_jia, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View v) {

		new TitleBar(v).setTitle("违章加车");// 顶部标题栏

		// 初始化按钮

		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

		btn_cancel.setOnClickListener(this);

		btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);

		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		// Touch listeners rather than click listeners are used, so onTouch can open the picker on
		// the first press.
		et_carnum.setOnTouchListener(this);

		btn_cancel.setOnClickListener(this);

		et_carleixing=(EditText) v.findViewById(R.id.et_carleixing);
		et_carleixing.setOnTouchListener(this);
	}

	/**
	 * Returns false when either the plate field or the type field is empty. The plate check comes
	 * first, but the result is the same either way.
	 */
	private boolean istrue() {
		boolean is = true;
		if (MTextUtils.isEmpty(et_carnum.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_carleixing.getText().toString())) {
			is = false;
		}
		return is;
	}

	private WebRequest getInfoAdpter(String carnum,String ttype) {
		SavedLogin savedLogin = new SavedLogin(mc);
		String username = savedLogin.getUserName();
		// 去掉车牌号首位的省份简称
		String carNum=carnum.substring(1);
		// Every value is passed through Uri.encode, so non-ASCII text and reserved characters
		// survive in the query string.
		String str = MainApplication.WeiZhangURL + "/rest/vioSurveil/insertRecord?carNum="+Uri.encode(carNum)+"&userName="
				+ Uri.encode(username)+"&carType="+Uri.encode(ttype);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(str);
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookies());

		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage wp) {
				Message msg = new Message();
				// A status of -1 is reported as a network error, and any other status goes on to
				// reading the JSON code.
				if (wp.getStatus() != -1) {
					msg.what = MessageType.CarInfo.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = wp;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WebPage wp = (WebPage) msg.obj;
			String str = wp.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.CarInfo.get) {
				Log.d("CarInfoFragment", "getInfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {
						// The reply must be a JSON object with a string-readable code. A missing
						// code or text that is not JSON throws JSONException and shows the failure
						// alert. A code of "0" means added, and any other value, for example "1",
						// means failed.
						JSONObject jsonObject=new JSONObject(str);
						String str1 = jsonObject.getString("code");
						System.out.println("123124"+str1);
						if (str1.equals("0")) {
							Alert.ShowInfo(mc,"添加成功");
						}else {
							Alert.ShowInfo(mc,"添加失败");
							
						}
						
					} catch (JSONException e) {
						Alert.ShowInfo(mc, "服务器查询失败!");
					}

				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}
			}
			// Runs after every message type, so the dialog from onClick closes on success, on
			// failure and on network error.
			if (dialog != null) {
				dialog.dismiss();
			}

		}

	};

	@Override
	public void onClick(View v) {
		// 确定添加
		if (v == btn_sure) {
			// On incomplete input no request is made and no dialog is shown, so the handler never
			// runs for that press.
			if (istrue()) {
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");// 提示用户，看似卡其实是在加载
				dialog.show();
				// The current ttype is read at press time, so it is "1" if the picker was never
				// used or matched none of its labels.
				WebRequest wr = getInfoAdpter(et_carnum.getText().toString(),ttype);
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
		int actionMasked = event.getAction();
		// 0 is MotionEvent.ACTION_DOWN, so the picker opens once per press rather than on each
		// move or release event.
		if (actionMasked== 0) {
			if (v==et_carleixing) {
				QAlert qAlert = new QAlert(mc, new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						String type = dialogData.getObj().toString();
						// The label is matched by substring, so the first test that matches sets
						// the code. A label containing none of the three names leaves ttype
						// unchanged but still fills the field.
						if (type.contains("大型汽车号牌")) {
							ttype="01";
						} else if (type.contains("挂车号牌")) {
							ttype="02";
						} else if (type.contains("小型汽车号牌")) {
							ttype="03";
						}
						et_carleixing.setText(type);
						dialogData.getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				qAlert.weizhangType();
			}
		}
		// Returning false lets the EditText handle the touch as usual, so it still gains focus
		// after the picker opens.
		return false;
	}

	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {

			// Reads from the static adpter and shows the record's Wfxw field.
			CarInfo listInfo = (CarInfo) adpter.getItem(position);// 获取相应的CarInfo对象
			Alert.MakeSureInfo(mc,	"违章内容:" + listInfo.getWfxw());
		}
	}

}
