/*
 * A RelativeLayout that inflates a title TextView and left and right Buttons, and exposes them as
 * public fields. Each constructor skips setup in the layout editor. Otherwise InitView inflates
 * the children, reads text and background resource IDs from the attributes when there are any, and
 * then setAllView pushes the stored values onto the children. After construction, the public
 * setters change the children directly.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.kit.R;

/**
 * 导航条
 *
 */
public class TopNavigateView extends RelativeLayout {

	/**
	 * These stay null until InitView runs, and in edit mode the constructors return before it
	 * does.
	 */
	public TextView tv_top_title = null;
	public Button view_top_left = null;
	public Button view_top_right = null;

	/**
	 * Filled by setSingleXML and applied by setAllView; a background of 0 means the layout's own
	 * background is kept.
	 */
	private String title = "";
	private String textLeft = "";
	private String textRight = "";
	private int backgroundLeft = 0;
	private int backgroundRight = 0;

	/**
	 * 程序中默认创建该View的构造函数
	 */
	public TopNavigateView(Context context) {
		super(context);
		// Without attributes the children are inflated with empty texts, as with no text attributes.
		if (isInEditMode())
			return;
		InitView(context, null);
	}

	/**
	 * 布局中使用该View，系统自动调用该构造函数，并传递参数
	 */
	public TopNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())
			return;

		InitView(context, attrs);
	}

	public TopNavigateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode())
			return;
		InitView(context, attrs);
	}

	/**
	 * 初始化控件
	 */
	private void InitView(Context context, AttributeSet attrs) {
		// Inflating with this view as the root attaches the children directly to it, which is what
		// the findViewById calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.baseui_top_navigateview,
				this);

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		view_top_left = ((Button) findViewById(R.id.btn_top_left));
		view_top_right = ((Button) findViewById(R.id.btn_top_right));

		// With no attributes, the fields keep their defaults of empty texts and no background
		// override.
		if (attrs != null) {
			getXMLtoView(context, attrs);
		}

		setAllView();
	}

	/**
	 * 获取参数
	 */
	protected void getXMLtoView(final Context context, final AttributeSet attrs) {

		setSingleXML(context, attrs);
		setXMl(context, attrs);

	}

	/**
	 * 统一设置
	 */
	protected void setAllView() {
		setTitle(title);
		setLeftText(textLeft);
		setRightText(textRight);
		// 0 is the value for "no resource given", so in that case the background from the layout
		// XML is left in place.
		if (backgroundLeft != 0)
			view_top_left.setBackgroundResource(backgroundLeft);
		if (backgroundRight != 0)
			view_top_right.setBackgroundResource(backgroundRight);
	}

	/**
	 * 在xml里面获取一组值
	 */
	protected void setXMl(final Context context, final AttributeSet attrs) {
		final TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.TopNavigateView);
		final int N = typeArray.getIndexCount();
		for (int i = 0; i < N; i++) {
			typeArray.getIndex(i);
		}
		typeArray.recycle();// 记得要回收

	}

	/**
	 * 直接获取每一个参数
	 */
	protected void setSingleXML(final Context context, final AttributeSet attrs) {
		// title
		int titleId = attrs.getAttributeResourceValue(null, "title", 0);
		// The null namespace reads an unprefixed attribute, and only resource references count:
		// title="@string/x" yields that string, while a literal such as title="Home" returns 0 and
		// gives "".
		if (titleId > 0) {
			title = context.getResources().getText(titleId).toString();
		} else {
			title = "";
		}
		int textLeftid = attrs.getAttributeResourceValue(null, "textLeft", 0);
		if (textLeftid > 0) {
			textLeft = context.getResources().getText(textLeftid).toString();
		} else {
			textLeft = "";
		}
		int textRightId = attrs.getAttributeResourceValue(null, "textRight", 0);
		if (textRightId > 0) {
			textRight = context.getResources().getText(textRightId).toString();
		} else {
			textRight = "";
		}

		int backgroundLeftid = attrs.getAttributeResourceValue(null,
				"backgroundLeft", 0);
		// Any positive ID is stored as given and is applied later by setBackgroundResource in
		// setAllView.
		if (backgroundLeftid > 0) {
			backgroundLeft = backgroundLeftid;
		} else {
			backgroundLeft = 0;
		}

		int backgroundRightid = attrs.getAttributeResourceValue(null,
				"backgroundRight", 0);
		if (backgroundRightid > 0) {
			backgroundRight = backgroundRightid;
		} else {
			backgroundRight = 0;
		}

	}

	/**
	 * 设置导航条字体颜色
	 */
	public void setTextColor(int color) {
		// Needs InitView to have run, and applies the same color to the title and both buttons.
		tv_top_title.setTextColor(color);
		view_top_left.setTextColor(color);
		view_top_right.setTextColor(color);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		tv_top_title.setText(title);
	}

	/**
	 * Accepts any CharSequence, such as styled text, in addition to a plain String.
	 */
	public void setTitle(CharSequence title) {
		tv_top_title.setText(title);
	}

	/**
	 * 设置左按钮文字
	 */
	public void setLeftText(String text) {
		view_top_left.setText(text);
	}

	/**
	 * 设置右按钮文字
	 */
	public void setRightText(String text) {
		view_top_right.setText(text);
	}

}
