/*
 * Draws outlined text by pairing this view with a hidden second TextView built from the same
 * attributes. That copy is painted with a 2px stroke in a fixed colour and kept in step with this
 * view's text, measure specs and layout bounds. It is drawn first, so the normal fill text lands
 * on top of it.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlineTextView extends AppCompatTextView {

	private TextView outlineView = null;
	
	public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		outlineView = new TextView(context, attrs, defStyle);
		applyOutlineStyle();
	}

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		outlineView = new TextView(context, attrs);
		applyOutlineStyle();
	}

	public OutlineTextView(Context context) {
		super(context);

		outlineView = new TextView(context);
		applyOutlineStyle();
	}

	public void applyOutlineStyle() {
		TextPaint outlinePaint = outlineView.getPaint();
		outlinePaint.setStrokeWidth(2);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlineView.setTextColor(Color.parseColor("#fec02a"));
		// Gravity is copied once, at construction; later gravity changes are not mirrored.
		outlineView.setGravity(this.getGravity());
	}

	/**
	 * Text set here is replaced at the next measure whenever it differs from this view's own text.
	 */
	public void setOutlineText(String text) {
		if (outlineView != null) {
			outlineView.setText(text);
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		outlineView.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		CharSequence s = outlineView.getText();
		if (s == null || !s.equals(this.getText())) {
			outlineView.setText(this.getText());
			postInvalidate();
		}
		// The copy is measured with the same specs so both views wrap the text the same way.
		outlineView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		outlineView.layout(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline is drawn first and the fill second; in the reverse order, the stroke would
		// cover the fill.
		outlineView.draw(canvas);
		super.onDraw(canvas);
	}

}
