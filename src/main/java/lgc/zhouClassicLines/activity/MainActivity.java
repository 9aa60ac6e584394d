/*
 * Hosts one child activity at a time inside a ViewFlipper and switches between them from three
 * menu views. The person menu opens IndexActivity, and the two language menus open ListActivity
 * with a zone extra. ListActivity also calls showActivity to open a play screen, and each switch
 * destroys the previous child. The back key is handled here before any child: a first press only
 * warns, and the app finishes when AppExitState reports a second press.
 */
package lgc.zhouClassicLines.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import lgc.zhouClassicLines.animation.WindowAnimation;
import lgc.zhouClassicLines.model.LineZone;
import lgc.zhouClassicLines.util.AppExitState;

/**
 * class name:MainActivity.java
 * description:首页切换
 * introduction:实现各个子activity之间的导航,用户可根据在menu里选择相应的功能选项；
 * 			   并根据选择切换相应的内容.
 * 				选项包括：
 * 				1.图标界面，在该界面用户可以根据提示来选择不同的看卦方式
 * 				2.普通话界面，提供一些常见的中文经典可供用户选择，注意彩蛋的设置
 * 				3.广府话界面，提供一些常见的广东话经典可供用户选择，注意彩蛋的设置
 */
public class MainActivity extends ActivityGroup{

	/*********************************1.组件信息*******************************************/	
	private ViewFlipper viewFlipper;						//显示内容切换组件
	/*********************************2.resource中数据************************************/
	String [] galleryZoneName = null;						//显示图片广告的图片名称
	String [] galleryZoneEN = null;

	/*************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initAppInfo();				//1.获得资源文件中的信息，如中文名称，资源ID等
		// viewFlipper must be assigned here before createAppInterface calls showActivity.
		findViews();				//2.得到组件ID和组件信息
		createAppInterface();       //3.创建本程序的主显示界面
	}
	/**
	 * 方法名称:    initAppInfo
	 * 功能:  1.获得资源文件中的信息，如中文名称和资源ID等
	*/
	public void initAppInfo(){
		galleryZoneName = getString(R.string.galleryZoneName).split(",");
	}
	/**
	 * 方法名称:findViews
	 * 功能:实现在每一个界面中都可以切换的内容;
	 * 简述：该部分组件的初始化主要是确定组件的位置，配置组件的属性和布局参数	
	 * 
	 */
	public void findViews(){
		viewFlipper = (ViewFlipper)findViewById(R.id.play_zone);
		setMenuItemClickListener();
	}
	/**
	 * 方法名称:createAppInterface
	 * 功能:  1.在指定区域显示创建的界面
	  *	    2.设置切换时的动画
	 * 参数:
	 * 返回值:
	 */
	public void createAppInterface(){
		Intent intent = new Intent(MainActivity.this,IndexActivity.class);
		// Id "1" also selects the WindowAnimation entry effect in showActivity.
		showActivity(intent,"1");
	}
	/**
	 * 方法名称:setMenuItemClickListener
	 * 功能:  菜单的响应事件,这些事件主要是界面跳转
	 * 参数:
	 * 返回值:
	 */
	public void setMenuItemClickListener(){
		TextView person_menu = (TextView)findViewById(R.id.person_menu);
		person_menu.setOnClickListener(new MenuClickListener());
		
        TextView cn_menu = (TextView)findViewById(R.id.cn_menu);
        cn_menu.setOnClickListener(new MenuClickListener());

        TextView gd_menu = (TextView)findViewById(R.id.gd_menu);
        gd_menu.setOnClickListener(new MenuClickListener());
	}
	
	/**
	 * 方法名称:showActivity
	 * 功能:   1.在指定区域显示子组件的界面
	 * 		   2.设置切换的动画
	 * 参数: intent表示启动的组件,id为启动组件的label
	 */
	public void showActivity(Intent intent,String activityId) {
		// Destroying all previous children first means only one child activity ever lives in the
		// group.
		getLocalActivityManager().removeAllActivities();					//析构掉该activity旗下所有子activity
		View view = getLocalActivityManager().startActivity(activityId,intent).getDecorView();
		//为切换加动画
		if(!"1".equals(activityId) && !"2".equals(activityId)){
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		}else
			view.setAnimation(new WindowAnimation(500));//选中主页的时候动画不一样
		
		viewFlipper.removeAllViews();
		viewFlipper.addView(view);
		// The flipper holds only the new view, so showNext displays it and plays the in and out
		// animations set above.
		viewFlipper.showNext();
		
		//重置退出状态
		AppExitState.isExit = false;
		// Resetting after each switch means a back press on a new screen starts a fresh two-press
		// sequence.
		AppExitState.firstClickTime=0;
	}
	
	/**
	 * 方法名称:dispatchKeyEvent
	 * 功能:  连按两次返回键退出程序;返回键在这里先于子activity处理,否则子activity会关闭整个界面
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() != KeyEvent.KEYCODE_BACK)
			return super.dispatchKeyEvent(event);
		// Only ACTION_DOWN is acted on, but returning true for both down and up keeps the back key
		// from reaching the child activity.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(AppExitState.checkExitState(System.currentTimeMillis()))
				finish();
			else
				Toast.makeText(this, R.string.exit_warn, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
	
	class MenuClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// The person menu opens the index screen; any other menu view opens the list, and only
			// cn_menu selects Mandarin.
			if(view.getId() == R.id.person_menu){
				Intent intent = new Intent(MainActivity.this,IndexActivity.class);			
				showActivity(intent,"1");
			}else{
				Intent intent = new Intent(MainActivity.this,ListActivity.class);
				if(view.getId() == R.id.cn_menu){
					intent.putExtra("zone", LineZone.MANDARIN);
					String zonesEn = getString(R.string.mandarinZoneNameEn);						//取得各个区中经典的英文名称
					galleryZoneEN = zonesEn.split(",");
				}
				else{
					intent.putExtra("zone", LineZone.CANTANESE);
					String zonesEn = getString(R.string.cantaneseZoneNameEn); 
					galleryZoneEN = zonesEn.split(",");
				}
				// Both language menus use the same id "3", so switching between them replaces the
				// running list activity.
				showActivity(intent,"3");
			}
		}
	}
	
}
