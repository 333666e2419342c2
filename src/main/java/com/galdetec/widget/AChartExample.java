/*
 * Builds a pie chart view from a list of PieChartV entries. Each draw sums their values, then
 * fills one slice per entry in list order, sized by its share of the total and painted in its
 * color.
 */
package com.galdetec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.galdetec.entity.PieChartV;

import java.util.List;

/**
 * 饼图：每个 PieChartV 按数值占比画一块扇形，颜色为其颜色
 */
public class AChartExample {

	private List<PieChartV> list;

	private AChartExample(List<PieChartV> list) {
		this.list = list;
	}

	public static AChartExample getAChartExample(List<PieChartV> list) {
		return new AChartExample(list);
	}

	public View executeView(Context context) {
		return new PieView(context, list);
	}

	/** 在 Canvas 上画出的饼图 */
	public static class PieView extends View {

		private final List<PieChartV> list;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF oval = new RectF();

		public PieView(Context context, List<PieChartV> list) {
			super(context);
			this.list = list;
			paint.setStyle(Paint.Style.FILL);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float total = 0;
			for (PieChartV p : list) {
				total += p.getValue();
			}
			// An empty list or a non-positive total draws nothing and avoids dividing by zero.
			if (total <= 0) {
				return;
			}
			// The pie fits a square centred in the view so it stays round.
			float size = Math.min(getWidth(), getHeight());
			float left = (getWidth() - size) / 2f;
			float top = (getHeight() - size) / 2f;
			oval.set(left, top, left + size, top + size);
			// Angle 0 is three o'clock and sweeps run clockwise, so -90 starts at twelve.
			float start = -90;
			for (PieChartV p : list) {
				// Values 1 and 3 give sweeps of 90 and 270 degrees.
				float sweep = p.getValue() * 360f / total;
				paint.setColor(p.getColor());
				canvas.drawArc(oval, start, sweep, true, paint);
				start += sweep;
			}
		}
	}
}
