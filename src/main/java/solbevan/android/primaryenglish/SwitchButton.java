/*
 * Draws a two-state slider from three bitmaps: an off track, an on track and a round thumb. The
 * view handles its own touches: a press inside the track starts a drag, moving updates thumbX, and
 * releasing sets checked from the half of the track the finger ends in. The listener is notified
 * only when the state changes. onDraw picks the track image from thumbX, and places the thumb
 * under the finger while dragging or at the on or off rest position otherwise. setChecked changes
 * the state without notifying the listener.
 */
package solbevan.android.primaryenglish;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

///<summary>
/// 开关按钮，可以滑动或无级按到两边，改变图标
///</summary>
public class SwitchButton extends View implements View.OnTouchListener {
	
	/// <summary>
	/// 按钮触发时 处理回调事件的监听器
	/// </summary>
	private CheckedChangeListener listener;

	// 控件使能
	private boolean enabled = true;
	// 要求开启
	private boolean snapToOn = false;

	/// <summary>
	/// 开关状态：true表示开关闭合转向On方向
	/// </summary>
	private boolean checked = false;

	/**
	 * These fields hold the touch state. thumbX is in view pixels and also decides which track
	 * bitmap onDraw shows.
	 */
	private boolean dragging = false;
	private float downX = 0;
	private float thumbX = 0;

	/// <summary>
	/// 已经设置侦听器
	/// </summary>
	private boolean hasListener = false;

	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Rect offBounds;
	private Rect onBounds;

	public SwitchButton(Context context) {
		super(context);

		initBitmaps();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initBitmaps();
	}

	/// <summary>
	/// 装入位图
	/// </summary>
	private void initBitmaps() {
		Resources res = getResources();

		onBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_on);
		offBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_off);
		thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_circle);

		// The off rest position is the thumb at the left edge. The on rest position puts the
		// thumb's right edge at the track's right edge, using the off bitmap's width.
		offBounds = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap
				.getHeight());

		onBounds = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());

		// 本类实现了OnTouchListener接口，由本类接收和处理触摸事件
		setOnTouchListener(this);
	}

	public void setOnChangeListener(CheckedChangeListener l) {
		hasListener = true;
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float currLeft;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		// 需要时把滑块移到开启位置
		if (snapToOn) {
			// The track's own width passes the half-width test below at any density, so the on
			// image is selected.
			thumbX = onBitmap.getWidth();
			snapToOn = false;
		}

		if (thumbX < onBitmap.getWidth() / 2) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		if (dragging) {
			// 拖动时滑块跟随触摸位置
			if (thumbX >= onBitmap.getWidth()) {
				// Past the track's end the thumb centre is pinned to the end, and the clamp below
				// then pulls the whole thumb back inside.
				currLeft = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				currLeft = thumbX - thumbBitmap.getWidth() / 2;
			}

		} else if (checked) {
			currLeft = onBounds.left;
		} else {
			currLeft = offBounds.left;
		}

		// The thumb's left edge is clamped to 0 through track width minus thumb width. With a
		// 120-pixel track and a 40-pixel thumb, a finger at x=110 gives 90, which is clamped to
		// 80.
		if (currLeft < 0) {
			currLeft = 0;
		} else if (currLeft > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			currLeft = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		canvas.drawBitmap(thumbBitmap, currLeft, 0, paint);
	}

	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		boolean returnValue = false;
		if( enabled ) {
			switch( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				// A touch that starts outside the track bitmap is not consumed, so the view does
				// not track that gesture.
				if( event.getX() > onBitmap.getWidth() ) {
					return false;
				} else if( event.getY() > onBitmap.getHeight() ) {
					return false;
				} else {
					dragging = true;
					downX = event.getX();
					thumbX = downX;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				thumbX = event.getX();
				break;

			case MotionEvent.ACTION_UP:
				dragging = false;
				boolean oldState = checked;
				// 按过开关之后，根据坐标确定客户的选择
				if( event.getX() >= onBitmap.getWidth() / 2 ) {
					checked = true;
				} else {
					checked = false;
				}
				// 发生状态改变时触发事件
				if( hasListener && oldState != checked ) {
					listener.onViewChecked( v, checked );
				}
				break;
			}

			invalidate();
			returnValue = true;
		}
		return returnValue;
	}

	/// <summary>
	/// 设置 开关的打开或关闭状态
	/// </summary>
	/// <param name="state">是否滑向开启侧</param>
	public void setChecked(boolean state) {
		if (state) {
			snapToOn = true;
			checked = true;
			// No redraw is requested here, so the new position appears on the next draw.
			thumbX = onBitmap.getWidth();
		} else {
			snapToOn = false;
			checked = false;
			thumbX = 0;
		}
	}

	@Override
	public void setEnabled(boolean enabledFlag) {
		// View.setEnabled is not called here, so the flag only gates onTouch and the view's own
		// enabled state stays as it was.
		if (enabledFlag) {
			enabled = true;
		} else {
			enabled = false;
		}
	}
}
