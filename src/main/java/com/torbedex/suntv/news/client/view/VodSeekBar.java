package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.torbedex.suntv.news.client.activity.R;

public class VodSeekBar extends SeekBar {

	private Context context;

	// 图片的宽度与高度
	private int imgwidth, imgHeight;
	// 白点
	private Drawable img;
	// 传递过来的进度条的当前进度
	private int progress;
	// 进度条的头和尾的padding值
	private int PADDING;
	// 进度条的实际长度
	private int width;
	// 宽度比例
	private float vSpeed;

	private Rect thumbRect;

	public VodSeekBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public VodSeekBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {

		// 白点的图片
		img = context.getResources().getDrawable(R.drawable.thumb);
		// 获取位图的宽和高
		imgwidth = img.getIntrinsicWidth();
		imgHeight = img.getIntrinsicHeight();

		// 获取padding和width的尺寸
		PADDING = (int) context.getResources().getDimension(R.dimen.seek_bar_padd);
		// Usable track length is the dimension width minus one padding; the thumb x equals
		// progress * width / max.
		width = (int) context.getResources().getDimension(R.dimen.seek_bar_width) - PADDING;

		thumbRect = new Rect();
	}

	// 传递进度
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);

		this.progress = progress;

		// 调用使之无效的View的方法，该View又会在有用的时候被重绘。
		invalidate();
	}

	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);

		// With max 0 this divides by zero and gives Infinity, not an exception. For example, width
		// 1000 and max 200 give 5 px per unit.
		vSpeed = (width * 1.0f) / max;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取当前位置的x轴坐标
		int height = (int) (progress * vSpeed);
		// The right edge of the thumb is at x and its height is fixed at 75 px. The bounds
		// are set here and the drawable is then drawn on the canvas.
		thumbRect.set(height - imgwidth, 0, height, 75);
		img.setBounds(thumbRect);
		img.draw(canvas);
	}

}
