/*
 * Shows a single-choice list dialog built from preset label arrays. Each preset method fills the
 * shared content field and then calls ChooseShow with a title. Tapping a row wraps the dialog and
 * the tapped label in a DialogData and passes it to the listener's OnSureClick. With no listener,
 * a tap only closes the dialog, as Android list dialogs close on item selection.
 */
package com.belteren.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talriza.kit.utils.util.DialogData;
import com.talriza.kit.utils.util.OnDialogBtnListener;

public class QAlert {
	private OnDialogBtnListener onDialogBtnListener = null;
	private Context context;
	/**
	 * Labels of the list to show, replaced by every preset method. ChooseShow reads it both when
	 * building the dialog and again when a row is tapped.
	 */
	String[] content;
	
	public QAlert(Context context) {
		this.context = context;
	}
	
	public QAlert(Context context, OnDialogBtnListener onDialogBtnListener) {
		this.context = context;
		this.setOnDialogBtnListener(onDialogBtnListener);
	}
	public void ChaosuType(){
		content = new String[]{"70小时/km","80小时/km","90小时/km","100小时/km"};
		ChooseShow("请选择类别");
	}
	
	public void ChooseType(){
		content = new String[]{"超过2小时未停车","超过3小时未停车"};
		ChooseShow("请选择类别");
	}
	
	public void CarLeixing(){
		content = new String[]{"跨省长途","市内客车","轿车","普通货车","危险品车","零担货车",
				"集装箱车","大件运输车","商品汽车运输车","冷藏保温车","罐车","厢式货车",
				"牵引车","半挂货车","全挂货车","渣土车","出租车","挖掘机","航标","示例甲",
				"铲车","奥运服务车","拖车","工人","示例乙","省内长途","机动车","示例丙",
				"示例丁"};
		ChooseShow("请选择类别");
	}
	
	/**
	 * Uses the same label array as CarMoDi; only the dialog title differs.
	 */
	public void CarWeizhi(){
		content = new String[]{"山东省","山东省济南市","山东省济南市历下区","山东省济南市市中区","山东省济南市槐荫区","山东省济南市天桥区",
					"山东省济南市历城区","山东省济南市长清区","山东省济南市平阴县","山东省济南市济阳县","山东省济南市商河县","山东省济南市章丘市",
					"山东省济南市高新区","山东省青岛市","山东省青岛市市南区","山东省青岛市市北区","山东省青岛市四方区","山东省青岛市开发区",
					"山东省青岛市黄岛区","山东省青岛市崂山区","山东省青岛市李沧区","山东省青岛市城阳区","山东省青岛市胶州市","山东省青岛市即墨市",
					"山东省青岛市平度市","山东省青岛市胶南市","山东省青岛市莱西市","山东省淄博市","山东省淄博市淄川区","山东省淄博市张店区",
					"山东省淄博市博山区","山东省淄博市临淄区","山东省淄博市周村区"};
		ChooseShow("请选择当前位置");
	}
	
	public void CarMoDi(){
		content = new String[]{"山东省","山东省济南市","山东省济南市历下区","山东省济南市市中区","山东省济南市槐荫区","山东省济南市天桥区",
					"山东省济南市历城区","山东省济南市长清区","山东省济南市平阴县","山东省济南市济阳县","山东省济南市商河县","山东省济南市章丘市",
					"山东省济南市高新区","山东省青岛市","山东省青岛市市南区","山东省青岛市市北区","山东省青岛市四方区","山东省青岛市开发区",
					"山东省青岛市黄岛区","山东省青岛市崂山区","山东省青岛市李沧区","山东省青岛市城阳区","山东省青岛市胶州市","山东省青岛市即墨市",
					"山东省青岛市平度市","山东省青岛市胶南市","山东省青岛市莱西市","山东省淄博市","山东省淄博市淄川区","山东省淄博市张店区",
					"山东省淄博市博山区","山东省淄博市临淄区","山东省淄博市周村区"};
		ChooseShow("请选择目的地");
	}
	
	public void weizhangType(){
		content = new String[]{"大型汽车号牌","挂车号牌","小型汽车号牌"};
		ChooseShow("请选择类别");
	}
	
	/**
	 * Offers five operations where ChooseDep offers four, so "查询下一级" sits at the same index in
	 * both but other labels do not. Listeners receive the label text, not the position.
	 */
	public void ChooseDept(){
		content = new String[]{"选择当前部门车辆","查询下一级","返回上一级","选择车队","取消查询"};
		ChooseShow("请选择操作");
	}
	
	public void ChooseDep(){
		content = new String[]{"选择车队","查询下一级","返回上一级","取消查询"};
		ChooseShow("请选择操作");
	}
	
	/**
	 * The dialog's which argument is the tapped row's position in content. For example, tapping
	 * the second row after ChooseType gives which = 1, so content[1], the second label, becomes
	 * the DialogData object.
	 */
	public void ChooseShow(String title){
		new AlertDialog.Builder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
				.setItems(content, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Without a listener no DialogData is built, and the tap only dismisses
						// the dialog.
						if (onDialogBtnListener != null) {
							DialogData dialogData = new DialogData(dialog);
							dialogData.setObj(content[which]);
							onDialogBtnListener.OnSureClick(dialogData);
						}
					}
				}).show();
	}

	public OnDialogBtnListener getOnDialogBtnListener() {
		return onDialogBtnListener;
	}

	public void setOnDialogBtnListener(OnDialogBtnListener onDialogBtnListener) {
		this.onDialogBtnListener = onDialogBtnListener;
	}
}
