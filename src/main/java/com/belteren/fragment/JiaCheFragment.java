/*
 * Lets the user walk the department tree and pick one. Creating the view requests the tree. Its
 * reply stores the root as the user's department, pushes it on maindatas and lists its children. A
 * row click opens a QAlert, and the option chosen either keeps that department and moves to
 * GongsiFragment, descends into its children, or goes back one level by popping maindatas. Replies
 * reach the handler as Messages coded with MessageType values, or NetError when the page status is
 * -1.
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

/**
 * 选择部门
 *
 */
public class JiaCheFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	JiaCheFragment me = this;
	ListView list_depts = null;
	static Activity mc;
	TitleBar tb_top = null;
	TextView tv_maindept = null;
	DeptAdpter deptAdpter = null;
	/**
	 * Holds the root from the tree reply at first, and afterwards the department of the last
	 * clicked row.
	 */
	Department maindata = null;
	/**
	 * Stack of departments whose children have been listed; index 0 is the root and the top is the
	 * level on screen.
	 */
	ArrayList<Department> maindatas = new ArrayList<Department>();
	/**
	 * Maps a vehicle name to its id across every vehicle list shown; entries from earlier lists
	 * stay, and a name seen again takes the newer id.
	 */
	HashMap<String, String> CarMap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dept, container,
				false);
		initView(view);
		Talriza.getInstance().http.request(getNetTree());
		return view;
	}

	private void initView(View v) {
		tb_top = new TitleBar(v);
		tb_top.setTitle("选择车队");
		tv_maindept = (TextView) v.findViewById(R.id.tv_maindept);
		list_depts = (ListView) v.findViewById(R.id.list_depts);
		list_depts.setOnItemClickListener(this);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The page text is read before branching, so every message sent here carries a
			// WebPage.
			WebPage webpage = (WebPage) msg.obj;
			String str=webpage.getHtml();

			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			}else if(msg.what == MessageType.Car.getTree){
				try {
					// The tree sits under the orgTree key and is read by Gson into a Department
					// with nested children; each tree reply pushes another root on maindatas.
					JSONObject json=new JSONObject(str);
					String jsonnode=json.get("orgTree").toString();//获取数据节点
					maindata=(Department) GsonUtils.parseJson(jsonnode, new TypeToken<Department>(){}.getType());
					tv_maindept.setText(maindata.getName());
					System.out.println("44444444444"+maindata.getChildren());
					maindatas.add(maindata);
					MainApplication.setUserDept(maindata);
					deptAdpter = new DeptAdpter(
							JiaCheFragment.this.getActivity(), maindata.getChildren());
					System.out.println("222222222"+str);
					list_depts.setAdapter(deptAdpter);
				}catch (JSONException e){
					e.printStackTrace();
					Alert.MakeSureInfo(mc, e.getMessage());
				}

			} else if (msg.what == MessageType.Car.getCars) {//获取车辆数据
				Log.d("MainDeptFragment getcar:", str);
				try {
					JSONObject jsonall=new JSONObject(str);
					// invokeStatus is matched by substring with false tested first; a value
					// containing neither word shows nothing.
					String jsonis=jsonall.getString("invokeStatus");
					if(jsonis.contains("false")) {
						Alert.MakeSureInfo(mc, jsonall.getString("exception"));
					}else if(jsonis.contains("true")){
						String carjson=jsonall.get("vehicles").toString();
						// vehicles is an array of CarNumInfo; an empty one shows a notice instead
						// of the chooser.
						ArrayList<CarNumInfo>list=GsonUtils.parseJsonList(carjson,new TypeToken<ArrayList<CarNumInfo>>(){}.getType());
						System.out.println(list);
						if(!list.isEmpty()) {
							getCar(list);
						}else {
							Alert.MakeSureInfo(mc,"没有任何车辆！");
						}
					}
				}catch(JSONException e){

					Alert.MakeSureInfo(mc, e.getMessage());
				}

			}
		};
	};
	/**
	 * Shows the vehicle names as a tap list; the names are both the labels and the CarMap keys, so
	 * a choice maps back to an id by name.
	 */
	private void getCar(ArrayList<CarNumInfo> list) {

		int count = list.size();
		String[] items = new String[count];
		for(int i=0;i<count ;i++){
			items[i]=list.get(i).getVname();
			CarMap.put(list.get(i).getVname(),list.get(i).getId());
		}
		AlertDialog.Builder b = new android.app.AlertDialog.Builder(mc);
		b.setTitle("选择车辆");
		b.setItems(items, new DilogClickListener(items));
		AlertDialog alert = b.create();
		alert.show();


	}
	class DilogClickListener implements DialogInterface.OnClickListener {
		private String[] items;

		public DilogClickListener(String[] items){
			this.items=items;
		}

		@Override
		public void onClick(DialogInterface dialog, int item) {
			// A tapped item is stored as the chosen vehicle with only its name and id, and then
			// DeptFragment is placed.
			if(item>=0) {
				CarNumInfo cain =new CarNumInfo();
				cain.setVname(items[item]);
				cain.setId(CarMap.get(items[item]));
				MainApplication.setCarNumInfo(cain);
				MainActivity.me.placeView(new DeptFragment(), true);
			}else{
				MainApplication.setCarNumInfo(null);
			}
			Toast.makeText(mc.getApplicationContext(),
					"已选择" + items[item], Toast.LENGTH_SHORT).show();
		}
	}

	private WebRequest getNetTreeCar(String deptType, String deptNum) {
		// deptType and deptNum are appended as path segments; the reply is routed to the handler
		// as Car.getCars.
		String url = APPCONFIG.MainUrl.getURL_rest()
				+ "/user-svc/findDeptVNames/" + deptType + "/" + deptNum;

		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());

		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage webpage) {
				Message msg = new Message();
				if (webpage.getStatus() != -1) {
					msg.what = MessageType.Car.getCars;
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
	 * 获取树状部门
	 * @return 请求
     */
	private WebRequest getNetTree() {
		String url = APPCONFIG.MainUrl.getURL_rest()
				+ "/user-svc/findUserDeptTree";

		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());

		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage webpage) {
				Message msg = new Message();
				if (webpage.getStatus() != -1) {
					msg.what = MessageType.Car.getTree;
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The clicked child becomes maindata before an option is chosen; the dialog answer decides
		// what is done with it.
		maindata = (Department) deptAdpter.getItem(position);
		QAlert qAlert = new QAlert(mc, new OnDialogBtnListener() {
			@Override
			public void OnSureClick(DialogData dialogData) {
				// The answer is told apart by the text of the chosen option.
				String type = dialogData.getObj().toString();
				if (type.contains("选择车队")) {
					// A new Department holding only the name and deptNum is stored, so the
					// children list is not carried into MainApplication.
					Department dept = new Department();
					dept.setName(maindata.getName());
					dept.setDeptNum(maindata.getDeptNum());
					MainApplication.setUserDept(dept);
					MainActivity.me.placeView(new GongsiFragment(), true);
					System.out.println("***********"+maindata.getName());
				} else if (type.contains("查询下一级")) {
					if (maindata.getChildren().isEmpty()) {
						Alert.ShowInfo(mc, "已经是最后一级");
					} else {
						// Descending pushes the clicked department, so its children become the
						// level on screen.
						maindatas.add(maindata);
						deptAdpter = new DeptAdpter(
								JiaCheFragment.this.getActivity(), maindata.getChildren());
						list_depts.setAdapter(deptAdpter);
					}
				} else if (type.contains("返回上一级")) {
					// Example: with [root, A, B] num is 2, so B is popped and A's children are
					// listed; with only [root] num is 0, nothing is popped and the root's children
					// are listed again.
					int num = maindatas.size() - 1;
					if (num > 0) {
						maindatas.remove(num);
							deptAdpter = new DeptAdpter(
									JiaCheFragment.this.getActivity(),
									maindatas.get(num - 1).getChildren());
						list_depts.setAdapter(deptAdpter);
					} else {
							deptAdpter = new DeptAdpter(
									JiaCheFragment.this.getActivity(),
									maindatas.get(0).getChildren());
						list_depts.setAdapter(deptAdpter);
					}
				}

				// The dialog is closed whichever option was chosen, including one that matched no
				// branch.
				dialogData.getDialogInterface().dismiss();
			}

			@Override
			public void OnCancelClick(DialogData dialogData) {
				dialogData.getDialogInterface().dismiss();
			}
		});
		qAlert.ChooseDep();

	}

}
