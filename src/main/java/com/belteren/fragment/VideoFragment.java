/*
 * Lets the user tap a camera in the list and start a video stream for it. The tap stores the
 * chosen camera and starts a background POST that asks the server to start video for the entered
 * vehicle number and camera id. The reply comes back as a message on the inherited handler, and
 * handlerget then opens MVideoViewActivity with the camera and vehicle details or shows an error
 * picked by the code digit in the reply. MaincameraInfo is the only state that carries the tap
 * through to the reply.
 */
package com.belteren.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.Out;
import com.belteren.main.MainApplication;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.myclass.CameraInfo;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.video.MVideoViewActivity;
import com.belteren.video.VideoSocket;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VideoFragment extends CamerasFragment {
	
	/**
	 * Holds the camera from the most recent tap. It is set before the request starts and read back
	 * in handlerget, so a second tap before the first reply makes that reply open the newer
	 * camera.
	 */
	CameraInfo MaincameraInfo=null;
	
	VideoSocket socket;
	
 public VideoFragment(){
	super();
	socket= new VideoSocket();
 }
	
	protected void initView(View v){
		super.initView(v);
		tb_top.setTitle("视频监控");
	}
	/**
	 * The parent calls this to attach its row listener, and here a tap always starts a video
	 * request.
	 */
	protected void setListOnItemClick(){
		list_shebei.setOnItemClickListener(new ListItemOnClickListener());
	}
	
	class ListItemOnClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			CameraInfo cameraInfo=(CameraInfo) adpter.getItem(position);//获取相应的CameraInfo对象
			// The vehicle number is read from the text field at tap time and sent as vNames even
			// when it is empty.
			final String carnumString=et_c_catinfo.getText().toString();
			final String cidString=cameraInfo.getCameraId()+"";
			MaincameraInfo=cameraInfo;
			goGetVideo(carnumString, cidString);
		}
	}
	
	private void goGetVideo(final String carnumString,final String cidString){
		// The progress dialog is shown on this thread before the work moves to a new thread,
		// because got blocks until the server answers or fails.
		dialog=MProgressDialog.CreateDialog(mc, "连接中...");//提示用户，看似卡其实是在加载
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The resolution is always 352*288 and travels in the JSON body, not in the URL.
				got(carnumString, cidString, "352*288");
			}
		}).start();
	}
	
	@Override
	protected void handlerget(Message msg) {
		if (msg.what==MessageType.Cameras.getVideo) {
			String str=msg.obj.toString();
			Out.d("html::::", str);
			// The codes are tested in order on the raw reply text, so any reply containing "1"
			// counts as success even if it also contains 2, 3 or 4. A reply of "3" reaches the
			// request-failed message, and a reply with none of the digits shows the unknown-error
			// text with the reply appended.
			if (str.contains("1")) {
				//只有视频指令下发成功才进入视频播放界面
				final String showString="视频请求成功 ,正在为您跳转界面，请耐心等待";
				Alert.ShowInfo(mc, ""+showString);
			
				// The camera id and terminal number come from the stored tap, not from the
				// message.
				final String cidString= MaincameraInfo.getCameraId()+"";
				String termNum=MaincameraInfo.getEquipmentNum();
				Intent intent=new Intent(mc,MVideoViewActivity.class);
				intent.putExtra(VideoSocket.TERMNUM, termNum);
				intent.putExtra(VideoSocket.CAMID, cidString);
				intent.putExtra(VideoSocket.CAM_INFO,MaincameraInfo);
				// The vehicle number is read from the field again here, so an edit made while
				// waiting changes what the player receives.
				intent.putExtra(VideoSocket.CAR_NUMBER, et_c_catinfo.getText().toString());
				mc.startActivity(intent);
			} else {
				final String showString;
				if (str.contains("2")) {
					showString="正在上传数据，不需重复下发 !";
				} else if(str.contains("3")){
					showString="视频请求失败 !";
				}else if(str.contains("4")){
					showString="流量超限 !";
				}else{
					showString="服务器出现未知错误,可能是车辆并不支持视频,错误代码:"+str;
				}
				Alert.MakeSureInfo(mc, ""+showString);
			}
		}else if(msg.what==MessageType.Cameras.getVideoError){
			Alert.ShowInfo(mc, "服务器数据异常:"+msg.obj.toString());
		}
	}
	
	/**
	 * Writes the terminal number and camera id to the fragment's socket on a fresh thread, so the
	 * caller does not wait on the socket.
	 */
	private void ConnectVideoSocket(final String termNum,final String camId){
		new Thread(new Runnable() {
			public void run() {
		    	socket.writeData(termNum, camId);
			}
		}).start();
	}
	
	/**
	 * Runs on the worker thread started by goGetVideo. It reports through the handler in every
	 * case, with getVideo and the reply body on success or getVideoError on any exception.
	 */
	private void got(String vNames, String cameraIds,String dpi) {//WEB服务调用
		Message msg = new Message();
		String url=APPCONFIG.MainUrl.getURL_rest()+"/curloc-svc/startVideo";
		try {
			WebRequest webRequest = new WebRequest();
			webRequest.setUrl(url);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("vNames", vNames);
			param.put("cameraIds", cameraIds);
			webRequest.setParam(param);
			// vNames and cameraIds go through HttpUtils.UrlParameter to form the final post URL,
			// while the resolution goes in the body.
			String rUrlString = HttpUtils.UrlParameter(webRequest);
			HttpClient client = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(rUrlString);
			httppost.addHeader("Content-Type", "application/json");
			
			// The session cookie from MainApplication is attached so the server sees the logged-in
			// user.
			String Cookies=MainApplication.getCookies();
			
			httppost.addHeader("Cookie", Cookies);
			StringEntity entity = new StringEntity(
					"{\"resolution\":\""+dpi+"\"}", "UTF-8");
			httppost.setEntity(entity);
			HttpResponse response = client.execute(httppost);
			// The body is decoded with the charset set in the Talriza config, not the one the
			// response declares.
			String html = EntityUtils.toString(response.getEntity(),
					Talriza.getInstance().config
							.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			client.getConnectionManager().shutdown();
			msg.what = MessageType.Cameras.getVideo;
			msg.obj = html;
			handler.sendMessage(msg);
			
			Out.d("HttpClient HttpPost","param: vNames:"+vNames+",cameraIds:"+cameraIds);
			Out.d("HttpClient HttpPost","URL:"+html);
			Out.d("HttpClient HttpPost","result:"+html);
		} catch (Exception e) {
			// Any failure, from building the URL to reading the body, ends here. The text joins
			// the localized and plain exception messages, for example "timeout:timeout".
			Message msgE = new Message();
			msgE.what = MessageType.Cameras.getVideoError;
			msgE.obj = e.getLocalizedMessage()+":"+e.getMessage();
			handler.sendMessage(msgE);
			e.printStackTrace();
		}
	}
	
}
