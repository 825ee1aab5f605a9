/*
 * Loads a department tree from a REST service into a list, lets the user pick one leaf department,
 * then shows a dialog of that department's vehicles and stores the chosen one. onCreateView builds
 * the toolbar and list and sends the tree request. Each request's listener wraps its reply in a
 * Message for the static handler, which either turns the tree into Nodes for a TreeAdapter or
 * turns the vehicle list into a choice dialog. The handler, requests and dialogs share static
 * state (hosting Activity, list view, name-to-id map), so onCreate must run before any request is
 * sent.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.tree.JSONtoNode;
import com.belteren.tree.Node;
import com.belteren.tree.ToolbarAdapter;
import com.belteren.tree.TreeAdapter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarNumInfo;
import com.belteren.util.myclass.UserDept;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MainDeptFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	MainDeptFragment me = this;
	MainDeptFragment oThis = this;
	/**
	 * Set in onCreate and used as the Context by the handler, the requests and every dialog; a
	 * newer instance of this fragment overwrites it.
	 */
	static Activity mc;
	private LinearLayout toolBar;
	/**
	 * Static so the static handler can reach it through setNodeView; it is reassigned on each
	 * initView.
	 */
	static ListView code_list;
	/**
	 * Filled by getCar and read by the dialog listener. It is never cleared, so names from earlier
	 * departments stay, and a repeated name keeps the id put last.
	 */
	static HashMap<String, String> CarMap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.treemain, container, false);
		initView(view);
		// The views must be bound first, since the reply handler writes the tree into code_list.
		Talriza.getInstance().http.request(getNetTree());
		return view;
	}

	private void initView(View v) {
		toolBar = (LinearLayout) v.findViewById(R.id.toolBar);
		code_list = (ListView) v.findViewById(R.id.code_list);
		code_list.setOnItemClickListener(this);
		// Four grid cells, two of them blank; the toolbar click switch acts on positions 0 and 3
		// only.
		String[] toolNames={"查询车辆","","","退出程序"};
		int[] positions={0,3};
		setToolBar(toolNames, positions);
	}

	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The WebPage is read before the type is checked, so every sender must set obj,
			// including on network errors.
			WebPage page = (WebPage) msg.obj;
			String html = page.getHtml();
			// The listeners choose NetError when the page status is -1.
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Car.getTree) {
				Log.d("MainDeptFragment", "getTree：" + html);
				// An empty body is only logged, and the list keeps whatever it showed before.
				if (MTextUtils.isEmpty(html)) {
					Out.e("MainDeptFragment", "服务器请求失败,数据返回为空");
				} else {
					try {
						JSONObject json = new JSONObject(html);
						System.out.println(json);
						// The single orgTree object is wrapped as the only element of an array,
						// because JSONtoNode.ToNode takes a JSONArray.
						JSONArray array=new JSONArray();
						JSONObject jsonnode=new JSONObject(json.get("orgTree").toString());
						array.put(jsonnode);
						// Synthetic root with value "all"; every converted top-level node is
						// attached to it as a child.
						Node node = new Node("所有部门", "all");
						JSONObject jsonbean = array.getJSONObject(0);
						// A missing deptType, deptNum, name or children key throws JSONException
						// here, so the tree is not shown and the message appears in a dialog.
						String deptType=jsonbean.get("deptType").toString();
						String deptNum=jsonbean.get("deptNum").toString();
						String name=jsonbean.get("name").toString();
						String children=jsonbean.get("children").toString();
						UserDept userDept=new UserDept();
						userDept.setDeptNum(deptNum);
						userDept.setDeptType(deptType);
						userDept.setChildren(children);
						userDept.setName(name);
						ArrayList<Node> nodes = JSONtoNode.ToNode(array);
						if (nodes != null && !nodes.isEmpty()) {
							for (Node nodez : nodes) {
								nodez.setParent(node);
								node.add(nodez);
							}
						}
						// 根节点不可选
						node.setCheckBox(false);
						node.setIcon(R.drawable.note_all);
						// 显示树
						setNodeView(node);
					} catch (JSONException e) {
						e.printStackTrace();
						Alert.MakeSureInfo(mc, e.getMessage());
					}
				}
			}else if(msg.what==MessageType.Car.getCars){
				Log.d("MainDeptFragment getcar:", html);
				try {
					JSONObject jsonall=new JSONObject(html);
					// The call throws if invokeStatus is absent, which goes to the catch below.
					String jsonis=jsonall.getString("invokeStatus");
					// The status is matched by substring, with "false" tested first; if neither
					// word appears, nothing is shown. A failed reply needs no "vehicles".
					if(jsonis.contains("false")){
						Alert.MakeSureInfo(mc, jsonall.getString("exception"));
					}else if(jsonis.contains("true")){
						String carjson = jsonall.get("vehicles").toString();
						// Gson parses the vehicles array into CarNumInfo objects via the
						// TypeToken's generic type.
						ArrayList<CarNumInfo> list = GsonUtils.parseJsonList(
								carjson, new TypeToken<ArrayList<CarNumInfo>>() {
								}.getType());
						 if(!list.isEmpty()){
							 getCar(list);
						 }else{
				        	Alert.MakeSureInfo(mc, "没有任何车辆！");
				        }
						}
				} catch (JSONException e) {
					Alert.MakeSureInfo(mc, e.getMessage());
				}
			}
		}
	};
	
	/**
	 * 获取部门树
	 */
	private WebRequest getNetTree() {
		// GET with the application's session cookies; the reply arrives only through the listener.
		String url = APPCONFIG.MainUrl.getURL_rest() + "/user-svc/findUserDeptTree";
		WebRequest wr=new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 means the request failed. Any other status is handled as a tree
				// reply, even if the body is empty.
				if(page.getStatus()!=-1){
					msg.what=MessageType.Car.getTree;
				}else{
					msg.what=MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);

			}
		});
		return wr;
	}
	private WebRequest getNetTreeCar(String deptType,String deptNum){
		// The node's type and value are appended unescaped as two path segments.
		String url = APPCONFIG.MainUrl.getURL_rest() +	"/user-svc/findDeptVNames/"+deptType+"/"+deptNum;
		WebRequest wr=new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if(page.getStatus()!=-1){
					msg.what=MessageType.Car.getCars;
				}else{
					msg.what=MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);

			}
		});
		return wr;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows exist only after setNodeView has set a TreeAdapter, so the cast holds for any
		// clickable row.
		TreeAdapter ta = (TreeAdapter) parent.getAdapter();
		// 点击节点关闭或者展开，显示子节点用
		ta.ExpandOrCollapse(position);
	}

	static void setNodeView(Node node) {
		TreeAdapter ta = new TreeAdapter(mc, node);// 显示树用的
		ta.setCheckBox(true);
		// 自定义图标
		ta.setExpandedCollapsedIcon(R.drawable.tree_ex, R.drawable.tree_ec);
		ta.setExpandLevel(0);
		code_list.setAdapter(ta);
	}

	private void setToolBar(String[] name_array, int[] pos_array) {
		toolBar.removeAllViews();
		GridView toolbarGrid = new GridView(mc);
		// Four columns for four names keep the whole toolbar on one row.
		toolbarGrid.setNumColumns(4);
		toolbarGrid.setGravity(Gravity.CENTER);
		ToolbarAdapter adapter = new ToolbarAdapter(mc, name_array, null,
				pos_array);
		toolbarGrid.setAdapter(adapter);
		toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0://获取车辆
					String msg = "";
					// Before the tree has arrived, or when it failed, the list has no adapter and
					// nothing is selected.
					TreeAdapter tree = (TreeAdapter) code_list.getAdapter();
					List<Node> selectNodes = tree == null ? new ArrayList<Node>() : tree.getSeletedNodes();
					// Only the first selected node counts. If it is not a leaf, msg stays empty
					// and the "nothing selected" alert below is shown.
					Node n = selectNodes.isEmpty() ? null : selectNodes.get(0);
						if (n != null && n.isLeaf()) {
							if (!msg.equals(""))
								msg += ",";
							// For example, text "A" and value "7" give msg "A(7)". Since msg is
							// then never empty, the check at the end only logs it.
							msg += n.getText() + "(" + n.getValue() + ")";
							// A leaf with empty text or value gets the alert and sends no request.
							if(TextUtils.isEmpty(n.getText())||TextUtils.isEmpty(n.getValue())){
								Alert.ShowInfo(mc, "没有选中任何项");
							}else{
								Log.d("MainDeptFragment", "节点获取  nodetype:"+ n.getNodetype()+" value:"+n.getValue());
								Talriza.getInstance().http.request(getNetTreeCar(n.getNodetype(),n.getValue()));
							}
						}
					if (msg.equals("")) {
						Alert.ShowInfo(mc, "没有选中任何项");
					} else {
						Log.d("MainDeptFragment", " 选中节点" + msg);
					}
					break;
				case 3://退出
					Alert.ExitShow(mc);
					break;
				}
			}
		});
		toolBar.addView(toolbarGrid);
	}
	static void getCar(ArrayList<CarNumInfo> list) {
		int j = list.size();
		// One slot longer than the list: index 0 means all vehicles, and vehicle i goes to i+1.
		// Two vehicles give three items.
		String[] items = new String[j + 1];
		items[0] = "所有车辆";
		for (int i = 0; i < j; i++) {
			items[i + 1] = list.get(i).getVname();
			CarMap.put(list.get(i).getVname(), list.get(i).getId());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mc);
		builder.setTitle("选择车辆");
		builder.setItems(items, new DilogOnClickListener(items));
		AlertDialog alert = builder.create();
		alert.show();

	}
	static class DilogOnClickListener implements
			DialogInterface.OnClickListener {
		private String[] items;

		public DilogOnClickListener(String[] items) {
			this.items = items;
		}

		public void onClick(DialogInterface dialog, int which) {

			// Index 0 clears the stored vehicle. Any other index rebuilds the vehicle from its
			// name and the id CarMap holds for that name.
			if (which > 0) {
				CarNumInfo cain = new CarNumInfo();
				cain.setVname(items[which]);
				cain.setId(CarMap.get(items[which]));
				MainApplication.setCarNumInfo(cain);
			} else {
				MainApplication.setCarNumInfo(null);
			}
			// The application context is used for the toast, so it does not depend on the dialog's
			// window.
			Toast.makeText(mc.getApplicationContext(), "已选择" + items[which],
					Toast.LENGTH_SHORT).show();
		}
	}

}
