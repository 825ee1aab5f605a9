/*
 * Decodes the raw resource named by android:src in the GIFView styleable into the inherited mMovie
 * field when the view is inflated from XML, then closes the stream and recycles the attribute
 * array.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Movie;
import android.util.AttributeSet;

import com.talriza.kit.R;
import com.talriza.kit.utils.media.CustomGifView;

import java.io.IOException;
import java.io.InputStream;

public class MGIFView extends CustomGifView {

	public MGIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setXML(context, attrs);
	}

	public MGIFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setXML(context, attrs);
	}

	private void setXML(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.GIFView);
		// A missing android:src gives 0, so nothing is decoded and mMovie stays as the superclass
		// left it.
		int srcID = ta.getResourceId(R.styleable.GIFView_android_src, 0);
		if (srcID > 0) {
			InputStream is = context.getResources().openRawResource(srcID);

			this.mMovie = Movie.decodeStream(is);
			try {
				// A failing close is only printed, and by then mMovie has already been assigned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Recycle runs whether or not a source was found, so the TypedArray is released on both
		// paths.
		ta.recycle();
	}

}
