/*
 * Shows the welcome screen under a custom title bar and opens MainActivity when the view with id
 * person is tapped.
 */
package lgc.zhouClassicLines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class WelcomeActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The custom title must be requested before setContentView, and its layout is set
        // afterwards with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.welcome_activity);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_header);
        
        TextView tv1 = (TextView)findViewById(R.id.person);
        tv1.setOnClickListener(this);           
    }
	
	@Override
	public void onClick(View view) 
	{
		if(view.getId() == R.id.person)
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}
	
}
