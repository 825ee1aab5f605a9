/*
 * Looks up the cameras fitted to a vehicle plate. The search button shows a progress dialog and
 * queues a REST GET through Talriza's http with the plate as the only parameter. The listener
 * wraps the reply in a Message for `handler`, which parses the JSON into `CameraInfo` objects,
 * fills the list through the static `adpter` and dismisses the dialog. Tapping a row shows that
 * camera's details, and the back button swaps in `DeptFragment`. `mc`, `list_shebei`, `adpter` and
 * `dialog` are static, so the most recently created instance owns them.
 */
package com.belteren.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.CamerasAdpter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CameraInfo;
import com.belteren.util.myclass.CarInfo;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CamerasFragment extends BaseFragment  implements View.OnClickListener {

	protected CamerasFragment me = this;
	/**
	 * Set in `onCreate` and read by the handler and by the click listeners.
	 */
	protected static Activity mc;
	protected Button btn_fanhui,btn_search;
	
	protected TitleBar tb_top = null;

	protected List<CarInfo > list;
	protected TextView tv_tish = null;
	protected EditText et_c_catinfo;
	protected static ListView list_shebei;
	protected static CamerasAdpter adpter; 
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
		
			mc = me.getActivity();
	
		}
		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container,
				Bundle savedInstanceState) 
		{

		
			View view = inflater.inflate(R.layout.fragment_cameras_info, container,false);
			initView(view);
			return view;
		}
		
		protected void initView(View v)
		{
			tb_top = new TitleBar(v);
			tb_top.setTitle("摄像头信息");
			list_shebei = (ListView) v.findViewById(R.id.list_cinfo);
			btn_search = (Button) v.findViewById(R.id.btn_search);
			btn_fanhui = (Button) v.findViewById(R.id.btn_fanhui);
			btn_fanhui.setOnClickListener(this);
			et_c_catinfo = (EditText) v.findViewById(R.id.et_c_catinfo);
			tv_tish = (TextView) v.findViewById(R.id.tv_tish);
			// This default plate stays in the field only when neither the user name nor the stored
			// car info supplies one.
			et_c_catinfo.setText("鲁A00000");
			
			// `SavedLogin` is built from `mc`, so `onCreate` must already have run, and
			// `getUserName` must return non-null for the `indexOf` check below.
			SavedLogin savedLogin = new SavedLogin(mc);
			String username= savedLogin.getUserName();
			// a user name holding a plate number is used as the default search
			if(username.indexOf("鲁")!=-1)
				et_c_catinfo.setText(username);
			else if(MainApplication.getCarNumInfo() != null)
         	   et_c_catinfo.setText(MainApplication.getCarNumInfo().getVname());  	   
			btn_search.setOnClickListener(this);
			setListOnItemClick();
		}
		protected void setListOnItemClick()
		{
			//设置监听器
			list_shebei.setOnItemClickListener(new ListViewItemOnClickListener());
		}
		
		
		protected static Dialog dialog;
		/**
		 * Extension point for subclasses: the handler passes every message whose `what` is neither
		 * `NetError` nor `Cameras.get` here. The dialog is still dismissed afterwards.
		 */
		protected void handlerget(Message msg)
		{
			
		}
		
		@SuppressLint("HandlerLeak")
		protected Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what == MessageType.Comm.NetError)
				{
					Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
				}
				else if(msg.what == MessageType.Cameras.get)
				{
					WebPage page = (WebPage)msg.obj;
					String html = page.getHtml();
					Log.d("CameraFragment", "getinfo:"+html);
					try{
						ArrayList<CameraInfo> list = GsonUtils.parseJsonList(html,
								new TypeToken<ArrayList<CameraInfo>>() {}.getType());
						// A new adapter replaces the old one on every successful reply, including
						// an empty one, which clears earlier results.
						adpter = new CamerasAdpter(mc, list);
						list_shebei.setAdapter(adpter);
						tv_tish.setVisibility(View.VISIBLE);
						// An empty array still installs an empty adapter and then reveals the hint
						// text with the no-data message.
						if(list.isEmpty()){
							Alert.ShowInfo(mc, "服务器暂无数据");
							tv_tish.setText("服务器暂无数据");
						}
						
					}catch(Exception e)
					{
						// Parse failures show the exception message as an alert, and execution
						// continues to the dismissal below.
						Alert.MakeSureInfo(mc, ""+e.getMessage());
					}
				}
				else
					handlerget(msg);
					
				// Runs for every message, error or not, so the progress dialog closes after any
				// reply.
				if(dialog != null)
					dialog.dismiss();
			}
		};
		
		
		protected  WebRequest HttpGetInfo(String carnum)
		{
			 // The plate is passed through `setParam_list` with `UrlType.REST`, not appended to
			 // this URL here.
			 String url = APPCONFIG.MainUrl.getURL_rest() +"/curloc-svc/findVehicleCameras";
		      WebRequest wr = new WebRequest();
			   wr.setContext(mc);
			   wr.setUrl(url);
			   wr.setUrlType(WebRequest.UrlType.REST);
			   wr.setCookies(MainApplication.getCookies());
		        List<String> param_list = new ArrayList<String>();
		        param_list.add(carnum);
		        wr.setParam_list(param_list);
		        wr.setRequestType(WebRequest.RequestType.httpClientGet);
		        wr.setListener(new HttpListener(){

					@Override
					public void onWebPageSuccess(WebPage page) {
						
						Message msg =new Message();
						// A status of -1 is treated as a network failure. Any other status goes to
						// the parse branch, and the page is attached either way.
						if(page.getStatus()!=-1)
						{
							msg.what =MessageType.Cameras.get;
							
						}else
						{
							msg.what=MessageType.Comm.NetError;
						}
						msg.obj=page;
						handler.sendMessage(msg);
					}
		        	
		        });
	        return wr;
		}
		@Override
		public void onClick(View v) 
		{

			 if(v == btn_search )
			 {
				 // Kept in the static `dialog` field so the handler can dismiss it when the reply
				 // arrives.
				 dialog = MProgressDialog.CreateDialog(mc, "连接中...");
		         dialog.show();
		         // Hides the previous no-data hint until the new result decides whether to show it
		         // again.
		         tv_tish.setVisibility(View.GONE);
		         WebRequest req = HttpGetInfo(et_c_catinfo.getText().toString());
		         Talriza.getInstance().http.request(req);
		         
			 }else if(v == btn_fanhui)
		        	MainActivity.me.placeView(new DeptFragment(), true);
		}
		class ListViewItemOnClickListener implements AdapterView.OnItemClickListener
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Reads the row from the static adapter and shows its id, vendor and note in a
				// confirm alert.
				CameraInfo  cameraInfo= (CameraInfo)adpter.getItem(position);
				
				Alert.MakeSureInfo(mc, "摄像头编号: "+cameraInfo.getCameraId()+"\n厂商: "+cameraInfo.getVendor()+"\n备注: "+cameraInfo.getNote());
				
			}
			
		}

}
