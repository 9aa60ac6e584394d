package lgc.zhouClassicLines.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Home page shown inside MainActivity: a short introduction to the app.
 */
public class IndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole page comes from this layout; nothing else is set up here.
		setContentView(R.layout.index_activity);
	}
}
