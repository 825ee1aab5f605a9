/*
 * Shows a fixed help screen whose text view scrolls by itself. `onClick` is part of the listener
 * interface but has an empty body.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belteren.activity.R;
import com.belteren.util.ui.TitleBar;

public class BangZhuFragment extends BaseFragment implements View.OnClickListener 
{
	private TextView et_cont;
	BangZhuFragment me = this;
	static Activity mc;
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `mc` is static, so it holds whichever Activity created the latest instance.
		mc = me.getActivity();
	}
	@Override 
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{ 
	    View view = inflater.inflate(R.layout.fragment_caozuo, container,false);
	    initView(view);
		return view;
	}
	private void initView(View v)
	{
		TitleBar tb_top = new TitleBar(v);
		tb_top.setTitle("操作说明");
		et_cont= (TextView) v.findViewById(R.id.et_cont);
		// Without a `ScrollingMovementMethod`, a plain `TextView` does not scroll text longer than
		// its height.
		et_cont.setMovementMethod(ScrollingMovementMethod.getInstance());	//使TextView 滚动
	}
	@Override
	public void onClick(View v) {
	}
	
}
