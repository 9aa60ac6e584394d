package lgc.zhouClassicLines.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Brings a view in by growing it from its centre over the given duration in ms.
 */
public class WindowAnimation extends Animation {

	private int centerX;

	private int centerY;

	public WindowAnimation(long duration) {
		setDuration(duration);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is the view's own centre, which is known only once initialize supplies the
		// size.
		centerX = width / 2;
		centerY = height / 2;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The scale equals interpolatedTime, so at 0.5 a 200-pixel-wide view is drawn 100 wide
		// around its centre.
		t.getMatrix().setScale(interpolatedTime, interpolatedTime, centerX, centerY);
	}
}
