package lgc.zhouClassicLines.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: Robolectric's getParent() answers only what setParent() stored, so a child that an
 * ActivityGroup starts sees null; Android gives the group, as the real mParent field holds.
 */
@Implements(Activity.class)
public class ShadowGroupChildActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		// A parent stored by setParent wins; otherwise the framework's mParent field is read by
		// name, so renaming that field in the framework breaks this.
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}
}
