/*
 * Draws the round skip and countdown badge of the splash ad: a half-transparent grey circle with
 * white text that depends on the layout mode. Mode 11 shows only the countdown number, mode 12
 * only "Skip", and mode 14 both, stacked. Any other mode draws just the circle. setCountText
 * changes the number and requests a redraw through postInvalidate, which works from any thread.
 */
package splash.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.view.View;

import splash.ads.util.DensityUtil;

final public class SkipCountdownView extends View { // 跳过和倒数
	private Paint skipPaint;
	private Paint countPaint;
	private String skipText = "Skip";
	private String countText = "3";
	private Rect skipBounds;
	private Rect countBounds;
	private int layoutMode;

	public SkipCountdownView(Context context, int layoutMode) {
		super(context);
		this.layoutMode = layoutMode;
		// 跳过
		this.skipPaint = new Paint();
		this.countPaint = new Paint();
		this.skipPaint.setAntiAlias(true);
		this.skipPaint.setStrokeWidth(3);
		// Mode 14 stacks two lines and uses fonts 2 dp smaller than the other modes.
		if (this.layoutMode == 14) {
			this.skipPaint.setTextSize(DensityUtil.dpToPx(getContext(), 13));
			this.countPaint.setTextSize(DensityUtil.dpToPx(getContext(), 16)); // 字体大小
		} else {
			this.skipPaint.setTextSize(DensityUtil.dpToPx(getContext(), 15));
			this.countPaint.setTextSize(DensityUtil.dpToPx(getContext(), 18)); // 字体大小
		}
		this.skipPaint.setTextAlign(Align.LEFT);
		this.skipBounds = new Rect();
		// countBounds is measured from the initial "3" and is not updated by setCountText, so the
		// countdown is always centred using that width.
		this.skipPaint
				.getTextBounds(skipText, 0, skipText.length(), skipBounds);
		// 倒数
		this.countPaint.setAntiAlias(true);
		this.countPaint.setStrokeWidth(3);
		this.countPaint.setTextAlign(Align.LEFT);
		this.countBounds = new Rect();
		this.countPaint
				.getTextBounds(countText, 0, countText.length(), countBounds);
	}

	public final void setCountText(String txt) {
		this.countText = txt;
		this.postInvalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The grey is set on skipPaint for the circle before the same paint turns white for the
		// text, so this order must hold on every frame. The circle has a 20 dp radius centred at
		// (20 dp, 20 dp), filling a 40 dp square at the top left.
		this.skipPaint.setARGB(128, 0x80, 0x80, 0x80);
		canvas.drawCircle(DensityUtil.dpToPx(getContext(), 20),
				DensityUtil.dpToPx(getContext(), 20),
				DensityUtil.dpToPx(getContext(), 20), this.skipPaint);
		this.skipPaint.setColor(Color.WHITE);
		this.countPaint.setColor(Color.WHITE);
		Paint.FontMetricsInt skipMetrics = this.skipPaint.getFontMetricsInt();
		// Baseline that centres the text vertically: (height - (bottom - top)) / 2 - top. For
		// example, height 80, top -20 and bottom 5 give 55 / 2 + 20 = 47.
		int skipBaseLine = (getMeasuredHeight() - skipMetrics.bottom + skipMetrics.top)
				/ 2 - skipMetrics.top;
		Paint.FontMetricsInt countMetrics = this.countPaint
				.getFontMetricsInt();
		int countBaseLine = (getMeasuredHeight() - countMetrics.bottom + countMetrics.top)
				/ 2 - countMetrics.top;
		// 根据布局模式，在屏幕上画Skip和倒计时
		switch (layoutMode) {
		case 11:
			canvas.drawText(countText,
					(getMeasuredWidth() / 2 - countBounds.width() / 2),
					countBaseLine, countPaint);
			break;
		case 12:
			canvas.drawText(skipText,
					(getMeasuredWidth() / 2 - skipBounds.width() / 2),
					skipBaseLine, skipPaint);
			break;
		case 14:
			// Moves "Skip" to 72% of its centred baseline and the count to 132% of its own, so
			// they sit on separate lines. For example, a baseline of 50 gives 36 and 66.
			float skipY = (float) (skipBaseLine * 0.72); // 根据不同数值调整
			canvas.drawText(skipText,
					(getMeasuredWidth() / 2 - skipBounds.width() / 2), skipY,
					skipPaint);
			float countY = (float) (countBaseLine * 1.32);
			canvas.drawText(countText,
					(getMeasuredWidth() / 2 - countBounds.width() / 2), countY,
					countPaint);
			break;
		default:
			break;
		}
	}
}
