/*
 * Shows an expandable list of classic lines for one language zone and locks groups 1 and 3 until
 * the user has enough ad-platform coins or a stored activated flag. onCreate reads the zone from
 * the launching intent and loads group titles and each group's items from comma-separated string
 * resources looked up by name. It then binds MyListAdapter, whose indicators follow the tag array
 * that the expand and collapse listeners update. A child click reloads that group's name and
 * version arrays, packs a ClassicLine into an intent and asks the hosting MainActivity to show it.
 * The coin balance is the static totalCoins, refreshed on resume and by platform callbacks, each
 * of which may trigger activation.
 */
package lgc.zhouClassicLines.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.webservice.WebServiceListener;

import lgc.zhouClassicLines.model.ClassicLine;
import lgc.zhouClassicLines.model.LineZone;

/**
 * class name:ListActivity
 * description:首页经典列表显示模块，主要包括了显示经典列表(分为中文和广东话)，玩次广告等 
 *
 */
public class ListActivity extends Activity {
	/**********************************1.Ads数据*********************************/
	private static Float totalCoins = (float) 0;			//广告积分
	private int[] points ;								//与totalCoins相对应的int版本的coins
	
	/**********************************2.列表显示模块数据******************************/
	private ExpandableListView expandableList = null;		//经典列表栏目,含多有列表信息
	/**
	 * Any value other than LineZone.MANDARIN is treated as the Cantonese zone by setToLineZone.
	 */
	private int zone;										//进入经典列表的区域值(0==>中文; 1==>广东话)
	private String[] listTitles = null;					//保存点击area后显示的经典列表标题(中文名称)
	/**
	 * Must have the same length and order as listTitles: each entry is the prefix of the string
	 * resource names "<prefix>_cn", "<prefix>_en" and "<prefix>_version" for the group at the same
	 * index.
	 */
	private String[] listTitlesEN = null;					//保存点击area后显示的经典列表标题(英文名称，用于取得另外两个版本)
	private String[][] items = null;						//以组为单位来存放标题内容（与左面的标题组合起来可以看成为一个树的结构目录）
	String[] linesCN = null;								//保存点击标题后显示的经典
	String[] linesEN = null;
	String[] linesVersion = null;
	/**
	 * One entry per group, 1 when expanded and 0 when collapsed; getGroupView picks the indicator
	 * drawable from it.
	 */
	private int[] tag = null;								//标记listView每一个列表是收起还是展开
	
	/**********************************3.弹框模块数据*********************************************/ 
	private int totalPoints = 0;
	/**
	 * Name of the SharedPreferences file that holds the persisted "activated" flag.
	 */
	private String activeName = "zhouLines";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews and initActivityInfo need this layout, and initActivityInfo needs
		// expandableList, so the order of these calls matters.
		setContentView(R.layout.list_activity);
		findViews();							//1.初始化组件信息
		initActivityInfo();						//2.初始化activity全局数据，从resource文件中加载信息
		setBackgroundAlpha();					//3.设置activity背景透明度
		initial91AdsData();						//4.广告空间初始化,适用于91广告
	}
	
	/**
	 * 方法名称:setBackgroundAlpha
	 * 功能:设置背景透明度
	 * 参数:
	 * 返回值:
	 */
	public void setBackgroundAlpha(){
		View view = LayoutInflater.from(this).inflate(R.layout.list_activity,null);
		// Alpha is on the 0–255 scale, so 95 leaves the background at roughly 37% opacity.
		view.getBackground().setAlpha(95);
	}
	/**
	 * 方法名称:findViews
	 * 功能:初始化组件相关信息
	 * 参数:
	 * 返回值:
	 */
	public void findViews(){
		expandableList = (ExpandableListView)findViewById(R.id.expandable_list);
	}
	
	/**
	 * 方法名称:initActivityInfo
	 * 功能:初始化展开列表数据,从string资源文件中读取
	 * 参数:
	 * 返回值:
	 */
	public void initActivityInfo(){
		setToLineZone();										//1.设置显示经典列表的种类
		// Both arrays are sized before initListItems fills items, because the adapter set just
		// after reads them for every group position.
		tag = new int[listTitles.length];						//2.初始化列表标签
		items = new String[listTitlesEN.length][];
		initListItems();
		expandableList.setAdapter(new MyListAdapter());			//3.适配数据
		setListViewListeners(); 								// 4.设置listView事件								
	}
	
	/**
	 * 方法名称:setToLineZone
	 * 功能:确定经典列表的种类
	 * 参数:
	 * 返回值:
	 */
	public void setToLineZone(){
		zone = getIntent().getIntExtra("zone", LineZone.MANDARIN);
		if(zone==LineZone.MANDARIN){						//中文
			// A comma-separated resource such as "a,b,c" becomes three group titles, one per group
			// in display order.
			listTitles = getString(R.string.group_title_cn).split(",");
			listTitlesEN = getString(R.string.mandarinZoneNameEn).split(",");
		}else{
			listTitles = getString(R.string.group_title_gd).split(",");
			listTitlesEN = getString(R.string.cantaneseZoneNameEn).split(",");
		}
	}
	/**
	 * 方法名称:initListItems
	 * 功能:得到每组列表内容
	 * 参数:
	 * 返回值:
	 */
	public void initListItems(){
		for(int i=0;i<listTitlesEN.length;i++){
			// For a prefix "abc" this reads the resource "abc_cn"; a value "x,y" gives the group
			// two children, "x" and "y".
			items[i] = getStringValue(listTitlesEN[i]+"_cn").split(",");
		}
	}
	/**
	 * 方法名称:setListViewListeners
	 * 功能:设置显示经典的目录列表时的一些事件，主要包括以下几方面：
	 * 		1.组展开事件和tag信息设置
	 * 		2.组展开时，处理彩蛋收费问题,首先弹出框显示收费信息，然后再用户点击后跳转到下一界面
	 * 		3.用户点击对应的标题后，跳转到该经典的所有版本界面，添加需要的版本列表信息
	 * 参数:
	 * 返回值:
	 */
	public void setListViewListeners(){
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group leaves at most one group open; each collapse also
				// fires the collapse listener, resetting that group's tag.
				for (int i = 0; i < listTitles.length; i++) {  
					if(i != groupPosition){  
						/*控制列表中的项目只能同时展开一个*/
							expandableList.collapseGroup(i);
					}
				}
				if(groupPosition == 1||groupPosition == 3){		//彩蛋计费
					// A user already activated passes even with too few coins; activateApp then
					// only writes and spends if the coins really reach the cost.
					if((totalCoins>= getCommonCost())||isAppActivated()){		//显示免费
						activateApp();
						tag[groupPosition]=1;
					}else{
						// Undoes the expansion just made; the collapse listener keeps tag at 0, so
						// the indicator stays closed.
						expandableList.collapseGroup(groupPosition);
						showTipsDialog();
					}
				}else
					tag[groupPosition]=1;
		    }
		});
		
		expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				tag[groupPosition]=0;
			}
		});
		
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// The group's arrays are reloaded on every click so linesCN, linesEN and
				// linesVersion always match the clicked group.
				initGroupLinesInfo(groupPosition);
				Intent intent =  getLineInfo(childPosition);
				// The English file name becomes the child id in MainActivity; because it is
				// neither "1" nor "2", the switch uses the slide animations.
				switchActivity(intent,linesEN[childPosition]);
				return true;
				
			}
			/**
			 * 方法名称:initGroupLinesInfo
			 * 功能:初始化需要进入经典的信息
			 * 参数:groupPosition表示进入的分区组
			 * 返回值:
			 */
			public void initGroupLinesInfo(int groupPosition){
				
				String nameCN = getStringValue(listTitlesEN[groupPosition]+"_cn");
				String nameEN = getStringValue(listTitlesEN[groupPosition]+"_en");
				String nameVersion= getStringValue(listTitlesEN[groupPosition]+"_version");
				
				linesCN = nameCN.split(",");
				linesEN = nameEN.split(",");
				linesVersion = nameVersion.split(",");
			}
			
			/**
			 * 方法名称:getLineInfo
			 * 功能:取得当前点击的经典的信息;
			 * 参数:position表示点击的是哪一个种版本类型
			 * 返回值:经典的信息
			 */
			public Intent getLineInfo(int position){
				Intent intent = new Intent(ListActivity.this,PlayZoneActivity.class);
				ClassicLine line = new ClassicLine();
				line.setDisplayName(linesCN[position]);
				line.setFileName(linesEN[position]);
				line.setDefaultPlayVersion(line.getFileName());
				line.setEnterZone(zone);
				// Version code "-1" means Mandarin only, "0" means both Mandarin and Cantonese,
				// and any other value means Cantonese only.
				if("-1".equals(linesVersion[position])){
					line.setMandarin(true);				//中文普通话
					line.setCantanese(false);
				}else if("0".equals(linesVersion[position])){
					line.setMandarin(true);
					line.setCantanese(true);
				}else{
					line.setMandarin(false);
					line.setCantanese(true);
				}
				intent.putExtra("classicLine", line);
				return intent;
			}
			/**
			 * 方法名称:switchActivity
			 * 功能:进入经典播放界面
			 * 参数:intent表示启动的界面, actId为该界面的标识
			 * 返回值:
			 */
			public void switchActivity(Intent intent,String actId){
				// Requires this activity to run inside MainActivity's LocalActivityManager;
				// started any other way the cast fails.
				MainActivity mainAct = (MainActivity)getParent();
				mainAct.showActivity(intent,actId);
			}
		});
	}
	/**
	 * 方法名称:getStringValue
	 * 功能:根据名称获得string资源中的某一元素
	 * 参数:元素字符串如"classicLines"
	 * 返回值:
	 */
	public String getStringValue(String nameEn){
		// getIdentifier returns 0 when no string resource has that name, and getString then throws
		// Resources.NotFoundException.
		int id = this.getResources().getIdentifier(nameEn, "string", this.getPackageName());
		return getString(id);
	}
	/**
	 * 广告部分数据
	 */
	@Override
	protected void onDestroy() {
		// 平台清理工作
		DianJinPlatform.destroy();
		// The platform is destroyed first; MainActivity.showActivity removes child activities, so
		// this also runs on every menu switch.
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Fetching the balance here lets coins earned on the offer wall unlock the gated groups
		// once the user comes back.
		getPoints();
		super.onResume();
	}
	
	/**
	 * 方法名称:initial91AdsData
	 * 功能:点金平台初始化
	 * 参数:
	 * 返回值:
	 */
	public void initial91AdsData(){
		//点金平台初始化，填入自己的开发者ID和秘钥
		DianJinPlatform.initialize(this, 0, "YOUR_APP_KEY");
		setAdsListeners();
	}
	
	/**
	 * 方法名称:showTipsDialog
	 * 功能:点击广告领取彩蛋时弹出的对话框
	 * 参数:
	 * 返回值:
	 */
	public void showTipsDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);	
		alert.setTitle(getString(R.string.mcoin_tips));
		// The current coin balance is appended to the warning text so the user sees how far short
		// they are.
		alert.setMessage(getString(R.string.mcoin_warning)+totalCoins);
		alert.setNegativeButton(getString(R.string.mcoin_credit),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The offer wall opens before the dialog is cancelled; coins earned there arrive
				// through the listeners set in setAdsListeners.
				DianJinPlatform.showOfferWall(ListActivity.this,DianJinPlatform.Oriention.SENSOR);		//积分墙，横竖屏自动切换  
				dialog.cancel();
			}
		});
		alert.show();
	}
	
	/**
	 * 方法名称:activateApp
	 * 功能:激活应用，消耗应用内货币
	 * 参数:
	 * 返回值:
	 */
	public void activateApp(){
		if(totalCoins>= getCommonCost()){			//用户在广告中获得积分
			// Mode 0 is Context.MODE_PRIVATE; commit writes the flag synchronously so
			// isAppActivated sees it at once.
			SharedPreferences preference = getSharedPreferences(activeName,0);
			SharedPreferences.Editor editor = preference.edit();
			editor.putBoolean("activated",true);
			editor.commit();
			// The whole balance is consumed, not just the cost; totalCoins itself is only replaced
			// by the next getBalance response.
			spendPoints(totalCoins);
		} 		
	}
	
	public boolean isAppActivated(){
		SharedPreferences preference = getSharedPreferences(activeName,0);
		return preference.getBoolean("activated",false);
	}
	/**
	 * 方法名称：setAdsListeners
	 * 功能：用户使用积分墙后获得Mb,并根据获得Mb的数量进行相应的操作
	 * 参数：
	 * @返回值：无
	 */
	 public void setAdsListeners(){
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener() {
			// responseCode为激活的返回信息，7为请求成功，8为无积分，其他值为错误
			@Override
			public void onAppActivatedResponse(final int responseCode,Float mb) {
				switch (responseCode) {
				case 7:				//有积分进账（有用户请求）
					Toast.makeText(ListActivity.this, "奖励M币:" + mb, Toast.LENGTH_SHORT).show();
					// The reward is added to the static balance before activateApp checks it
					// against the cost.
					totalCoins+=mb;
					activateApp();
					break;

				case 8:				//无积分	
					Toast.makeText(ListActivity.this, "奖励M币:" + 0, Toast.LENGTH_SHORT).show();
					break;

				default://接口调用出错
					Toast.makeText(ListActivity.this, "奖励M币:" + "ERROR", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}
	/**
	 * 获得积分
	 */
	public void getPoints(){
		DianJinPlatform.getBalance(this, new WebServiceListener<Float>() {

			@Override
			public void onResponse(final int responseCode, final Float money) {
				switch (responseCode) {
				case 0:
					// Code 0 is the only response handled; the fetched balance replaces the local
					// total rather than being added to it.
					totalCoins = money;
					activateApp();
					break;

				default:
					break;
				}
			}
		});		
	}
	/**
	 * 消耗积分
	 */
	public void spendPoints(Float points){
		DianJinPlatform.consume(this, points, new WebServiceListener<Integer>() {
			@Override
			public void onResponse(int responseCode, Integer result) {
			}
		});
	}
	/**
	 * 返回执行基本操作的积分
	 * @return float points
	 */
	public Float getCommonCost(){
		String commonCost = (String)getString(R.string.mcoin_commoncost);
		// The resource must hold a decimal number such as "30"; any other text makes the Float
		// constructor throw NumberFormatException on each gated expand.
		Float cost = new Float(commonCost);
		return cost;
	}
	/**************************************private List View Adapter**************************************/
	class MyListAdapter extends BaseExpandableListAdapter{
				
		/**
		 * Holds the views of one group row so a recycled row skips findViewById.
		 */
		private class ListGroupView{
					private ImageView groupIndicator;	//列表指示器
					private TextView groupTitle;		//列表标题	
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return items[groupPosition][childPosition];
		}


		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}


		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused for children.
			convertView = LayoutInflater.from(ListActivity.this).inflate(R.layout.list_child_item, null); 
            TextView tv = (TextView)convertView.findViewById(R.id.fileName); 
            tv.setText(items[groupPosition][childPosition]);        
			return convertView;
		}


		@Override
		public int getChildrenCount(int groupPosition) {
			return items[groupPosition].length;
		}


		@Override
		public Object getGroup(int groupPosition) {
			return items[groupPosition];
		}


		@Override
		public int getGroupCount() {
			return items.length;
		}


		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}


		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {  
            // A null convertView means a fresh row, which gets a new holder stored as its tag; a
            // recycled row reads its holder back from the tag.
            ListGroupView groupView;; 
            if(convertView == null)  
            {          	     	  
            	convertView = LayoutInflater.from(ListActivity.this).inflate(R.layout.list_group_item, null);
            	groupView = new ListGroupView();
            	groupView.groupTitle = (TextView)convertView.findViewById(R.id.fileName); 
                groupView.groupIndicator = (ImageView)convertView.findViewById(R.id.indicator); 
                convertView.setTag(groupView);  
            }  
            else  
            {  
            	groupView = (ListGroupView)convertView.getTag();  
            } 
            if(tag[groupPosition] == 0)
            	groupView.groupIndicator.setImageResource(R.drawable.list_indicator);
            else
            	groupView.groupIndicator.setImageResource(R.drawable.list_indicator_down);
            groupView.groupTitle.setText(listTitles[groupPosition]);  
           
            return convertView;  
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves, which stay stable because the arrays never change
			// after initActivityInfo.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}	
	}
}
