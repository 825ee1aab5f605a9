/*
 * Lets the user walk an organisation tree and pick a department, a team or a vehicle. onCreateView
 * requests the user's tree; the handler parses "orgTree" into the root department, stores it as
 * the user department, pushes it onto maindatas and lists its children. Tapping a child opens a
 * QAlert whose choice loads that department's vehicles, goes down into its children, goes back one
 * level, or selects it as a team and opens GongsiFragment. Vehicle lists come back through the
 * same handler and are shown in a dialog; picking a name stores it, with its id from CarMap, as
 * the current vehicle and reloads this fragment.
 */
package com.belteren.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.DialogData;
import com.talriza.kit.utils.util.OnDialogBtnListener;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.DeptAdpter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarNumInfo;
import com.belteren.util.myclass.Department;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.QAlert;
import com.belteren.util.ui.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeptFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	ListView list_depts = null;
	static Activity mc = null;
	DeptFragment me = this;
	TitleBar tb_top = null;
	TextView tv_maindept = null;
	DeptAdpter deptAdpter = null;
	/**
	 * Holds the tree root after loading, then whichever child was tapped last.
	 */
	Department maindata = null;
	/**
	 * Stack of departments whose children have been listed; the root is at index 0 and is never
	 * removed.
	 */
	ArrayList<Department> maindatas = new ArrayList<Department>();
	/**
	 * Vehicle name to id; if two vehicles share a name, the later id overwrites the earlier.
	 */
	HashMap<String, String> CarMap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dept, container, false);
		initView(view);
		// Each new view fetches the tree again, so a reloaded DeptFragment starts from the root.
		Talriza.getInstance().http.request(getNetTree());
		return view;
	}

	private void initView(View v) {
		tb_top = new TitleBar(v);
		tb_top.setTitle("选择车辆");
		tv_maindept = (TextView) v.findViewById(R.id.tv_maindept);
		list_depts = (ListView) v.findViewById(R.id.list_depts);
		list_depts.setOnItemClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			WebPage page = (WebPage) msg.obj;
			String str = page.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Car.getTree) {
				JSONObject jsontemp;
				try {
					jsontemp = new JSONObject(str);
					// Converting "orgTree" with toString lets Gson parse the whole nested subtree
					// into one Department.
					String jsonnode = jsontemp.get("orgTree").toString();
					maindata = (Department) GsonUtils.parseJson(jsonnode, new TypeToken<Department>() {
					}.getType());
					tv_maindept.setText(maindata.getName());
					System.out.println("111111" + maindata);
					maindatas.add(maindata);
					// 添加第一个根节点部门（单位节点）
					MainApplication.setUserDept(maindata);
					deptAdpter = new DeptAdpter(getActivity(), maindata.getChildren());
					System.out.println("222222222" + str);
					list_depts.setAdapter(deptAdpter);
				} catch (JSONException e) {
					e.printStackTrace();
					Alert.MakeSureInfo(mc, e.getMessage());
				}
			} else if (msg.what == MessageType.Car.getCars) {
				Log.d("MainDeptFragment getcar:", str);
				try {
					JSONObject jsonall = new JSONObject(str);
					String jsonis = jsonall.getString("invokeStatus");
					// Checked with contains, so "false" wins if both appear; if neither appears,
					// nothing is shown.
					if (jsonis.contains("false")) {
						Alert.MakeSureInfo(mc, jsonall.getString("exception"));
					} else if (jsonis.contains("true")) {
						String carjson = jsonall.get("vehicles").toString();
						ArrayList<CarNumInfo> list = GsonUtils.parseJsonList(carjson, new TypeToken<ArrayList<CarNumInfo>>() {
						}.getType());
						System.out.println(list);
						if (!list.isEmpty()) {
							getCar(list);
						} else {
							Alert.MakeSureInfo(mc, "没有任何车辆！");
						}
					}

				} catch (JSONException e) {
					Alert.MakeSureInfo(mc, e.getMessage());
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void getCar(ArrayList<CarNumInfo> list) {
		// items and list share order, so a dialog index maps to a name, and CarMap turns that name
		// into its id.
		int length = list.size();
		String[] items = new String[length];
		for (int i = 0; i < length; i++) {
			items[i] = list.get(i).getVname();
			CarMap.put(list.get(i).getVname(), list.get(i).getId());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mc);
		builder.setTitle("选择车辆");
		builder.setItems(items, new DilogClickListener(items));
		AlertDialog alert = builder.create();
		alert.show();
	}

	class DilogClickListener implements DialogInterface.OnClickListener {
		private String[] items;

		public DilogClickListener(String[] items) {
			this.items = items;
		}

		@Override
		public void onClick(DialogInterface dialog, int item) {
			if (item >= 0) {
				CarNumInfo cain = new CarNumInfo();
				cain.setVname(items[item]);
				// The id is found by name through CarMap, so with duplicate names the last loaded
				// id is used.
				cain.setId(CarMap.get(items[item]));
				MainApplication.setCarNumInfo(cain);
				// Opens a fresh DeptFragment, which fetches the tree again and starts at the root.
				MainActivity.me.placeView(new DeptFragment(), true);
			} else {
				MainApplication.setCarNumInfo(null);
			}
			Toast.makeText(mc.getApplicationContext(), "已选择" + items[item], Toast.LENGTH_SHORT).show();
		}

	}

	// 获取车辆
	private WebRequest getNetTreeCar(String deptType, String deptNum) {
		// deptType and deptNum are appended as raw path segments.
		String url = APPCONFIG.MainUrl.getURL_rest() + "/user-svc/findDeptVNames/" + deptType + "/" + deptNum;
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {// 是否为正常返回
					msg.what = MessageType.Car.getCars;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	private WebRequest getNetTree() {
		String url = APPCONFIG.MainUrl.getURL_rest() + "/user-svc/findUserDeptTree";
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {// 是否为正常返回
					msg.what = MessageType.Car.getTree;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// maindata is replaced before the choice is known, so every option below acts on the
		// tapped child.
		maindata = (Department) deptAdpter.getItem(position);// 得到实体类数据
		QAlert qAlert = new QAlert(mc, new OnDialogBtnListener() {
			@Override
			public void OnSureClick(DialogData dialogData) {// 当前标签是确认
				String type = dialogData.getObj().toString();
				// The chosen option is found by matching a substring of the dialog's result text.
				if (type.contains("选择当前部门车辆")) {
					// 选择当前部门的所有车辆
					MainApplication.setUserDept(maindata);
					Talriza.getInstance().http.request(getNetTreeCar(maindata.getDeptType(), maindata.getDeptNum()));
				} else if (type.contains("查询下一级")) {
					if (maindata.getChildren().isEmpty()) {
						Alert.ShowInfo(mc, "已经是最后一级");
					} else {
						// Pushed only when it has children, so the stack holds just levels whose
						// lists were shown.
						maindatas.add(maindata);
						deptAdpter = new DeptAdpter(getActivity(), maindata.getChildren());
						list_depts.setAdapter(deptAdpter);
					}
				} else if (type.contains("返回上一级")) {
					// Example: with stack [root, A, B], position is 2, B is popped and A's
					// children are shown; with only [root], position is 0 and the root's children
					// are shown again.
					int position = maindatas.size() - 1;
					if (position > 0) {// 点击时部门层级>1
						maindatas.remove(position);
						deptAdpter = new DeptAdpter(getActivity(), maindatas.get(position - 1).getChildren());
						list_depts.setAdapter(deptAdpter);
					} else {
						deptAdpter = new DeptAdpter(getActivity(), maindatas.get(0).getChildren());
						list_depts.setAdapter(deptAdpter);
					}
				} else if (type.contains("选择车队")) {
					// Only the name and number are copied; the department type and children stay
					// unset in the stored department.
					Department department = new Department();
					department.setName(maindata.getName());
					department.setDeptNum(maindata.getDeptNum());
					MainApplication.setUserDept(department);
					// 选中当前队，跳转到队页面
					MainActivity.me.placeView(new GongsiFragment(),true);
					Toast.makeText(mc.getApplicationContext(), "已选择" + maindata.getName(), Toast.LENGTH_SHORT).show();
				}
				// Dismissed after every option, including ones that only showed an alert.
				dialogData.getDialogInterface().dismiss();
			}

			@Override
			public void OnCancelClick(DialogData dialogData) {
				dialogData.getDialogInterface().dismiss();
			}
		});
		qAlert.ChooseDept();// 显示部门查询的选择栏
	}

}
