/*
 * A bar meter drawn up from the bottom. setY and start post a redraw, so they can be called from
 * any thread. shrink calls invalidate directly, so it must run on the UI thread.
 */
package org.evvotor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Shows the level of the recorded audio as a bar, from 0 to 128; the recording thread sets it.
 */
public class WaveRecognizer extends View {
	private final Paint paint = new Paint();
	private volatile int level = 0;
	private volatile boolean running = false;

	public WaveRecognizer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public void setY(int level) {
		// Clamped to the range 0 to 128; 200 draws full height and -5 draws nothing.
		this.level = Math.max(0, Math.min(128, level));
		postInvalidate();
	}

	public void start() {
		running = true;
		postInvalidate();
	}

	/** Recording is over: the bar turns grey while the answer is awaited. */
	public void shrink() {
		running = false;
		level = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(running ? Color.GREEN : Color.GRAY);
		int height = getHeight();
		// The bar is at least 2 pixels tall so the idle bar stays visible; level 64 in a 100 px
		// view gives 50 px.
		int bar = Math.max(2, height * level / 128);
		canvas.drawRect(0, height - bar, getWidth(), height, paint);
	}
}
