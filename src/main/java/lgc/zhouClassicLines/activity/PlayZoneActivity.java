/*
 * Plays the audio clip of one ClassicLine passed in the intent, shows its picture and lyric text,
 * and lets the user switch between the mandarin and cantanese clips. Setup runs in a fixed order:
 * initLineInfo loads the line, findViews picks the language version, loads the lyrics and builds
 * the MediaPlayer, and createUpdateThread builds the handler that drives the progress display.
 * Progress comes from a one-second tick. Posting playerThread adds 1000 ms to playTime and sends a
 * message, and handling that message updates the views and posts the tick again. The play button,
 * the language group and the lifecycle methods keep isPlaying, the player and the tick in step.
 */
package lgc.zhouClassicLines.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import lgc.zhouClassicLines.model.ClassicLine;
import lgc.zhouClassicLines.model.LineZone;
import lgc.zhouClassicLines.util.ToolUtil;

public class PlayZoneActivity extends Activity
{ 
	private TextView fileNameView = null;
	private RadioGroup langGroup = null;
	private RadioButton mandarinBtn = null, cantaneseBtn = null;
	private ImageButton playBtn = null;
	private ProgressBar progressBar = null;
	private TextView playTimeView = null, totalTimeView = null;
	private ImageView lineImg = null;
	private TextView linesView = null;
	
	/**
	 * Of these flags only isPlaying is ever read; it gates the tick and decides what the play
	 * button and the lifecycle callbacks do.
	 */
	private boolean isPlaying = false, isPause = false, isStop = false; //确定现在状态是什么
	private MediaPlayer player = null;
	private int totalTime;
	private PlayerThread playerThread = null;
	private Handler handler = null;
	
	/**
	 * Elapsed milliseconds, counted by the tick in 1000 ms steps rather than read from the player;
	 * zeroed on completion and on a language switch.
	 */
	private int playTime = 0;

	private ClassicLine line = null;
	
	long testTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_zone);   
        initLineInfo();
        findViews();
        
        // Runs last, so handler stays null until here; it is first used only from listeners and
        // player callbacks.
        createUpdateThread();
    }
		
	/**找出View，装载值
	 */
	public void findViews()
	{
		View layer = findViewById(R.id.float_layer);
		// An alpha of 50 out of 255 leaves the floating layer's background mostly see-through.
		layer.getBackground().setAlpha(50);
		
		fileNameView = (TextView)findViewById(R.id.fileName);
		langGroup = (RadioGroup)findViewById(R.id.language);
		mandarinBtn = (RadioButton)findViewById(R.id.mandarin);
		cantaneseBtn = (RadioButton)findViewById(R.id.cantanese);
		playBtn = (ImageButton)findViewById(R.id.play_btn);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		playTimeView = (TextView)findViewById(R.id.play_time);
		totalTimeView = (TextView)findViewById(R.id.total_time);
		
		linesView = (TextView)findViewById(R.id.lines);
		lineImg = (ImageView)findViewById(R.id.lines_img);
		
		fileNameView.setText(line.getDisplayName());

		setLineImg();

		// Must run before getContentFile and initMediaPlayer, which read the lyric name and play
		// version it sets, and before setListeners, so its setChecked calls do not fire the
		// language listener and restart playback.
		setLangVersion();
		
		linesView.setText(Html.fromHtml(getContentFile(line.getLyricFileName())));
		initMediaPlayer(line.getDefaultPlayVersion());
		
        setListeners();
	}
	
	/**根据line对象的文件名设置对应的台词配图
	 */
	public void setLineImg()
	{
		// getIdentifier returns 0 when no drawable has this name.
		int resId = getResources().getIdentifier(line.getFileName(), "drawable", getPackageName());
		lineImg.setImageResource(resId);
		lineImg.setAdjustViewBounds(true);
	}
	
	/**设置对应lines的语言版本
	 * (点击list中的条目可能进入play_zone，也可能从菜单栏中进入)
	 */
	public void setLangVersion()
	{
    	// For example, a line named x with both versions that was entered from the MANDARIN zone
    	// checks mandarin and plays x_mandarin; from any other zone it plays x_cantanese, and the
    	// lyrics come from x_mandarin either way.
    	if(line.isMandarin() && line.isCantanese())//两个版本都存在
    	{
    		if(line.getEnterZone() == LineZone.MANDARIN)//判断进入zone是从哪里来，若是从普通话区里进入，则播放的默认语音是也指定了版本
    		{
    			mandarinBtn.setChecked(true);
    			line.setDefaultPlayVersion(line.getFileName()+"_mandarin");
    		}
    		else
    		{
    			cantaneseBtn.setChecked(true);
    			line.setDefaultPlayVersion(line.getFileName()+"_cantanese");
    		}
    		line.setLyricFileName(line.getFileName() +"_mandarin"); //歌词文件始终默认的是普通话版，所以无论是从菜单栏进入还是从list中进入，默认都是读取普通话的
    	}
    	else
    	{
    		// If neither flag is set, no button is checked and the play version and lyric name
    		// keep whatever values the line arrived with.
    		if(line.isMandarin())//若是只有普通话版本
    		{
    			mandarinBtn.setChecked(true);
    			// The missing version's button is made unclickable, so the user cannot pick a clip
    			// that does not exist.
    			cantaneseBtn.setClickable(false);
    			line.setDefaultPlayVersion(line.getFileName()+"_mandarin");
    			line.setLyricFileName(line.getFileName() +"_mandarin");
    		}
    		else if(line.isCantanese())//若是只有粤语版本
    		{
    			mandarinBtn.setClickable(false);
    			cantaneseBtn.setChecked(true);
    			line.setDefaultPlayVersion(line.getFileName()+"_cantanese");
    			line.setLyricFileName(line.getFileName() +"_cantanese");
    		}
    	}		
	}
			
	/**从intent中取出数据，赋值给成员对象
	 */
	public void initLineInfo()
	{
		line = (ClassicLine)getIntent().getSerializableExtra("classicLine");
	} 
	
	
	public void initMediaPlayer(String fileName)
	{
		// The clip is looked up by name among the res/raw resources.
		player = MediaPlayer.create(PlayZoneActivity.this, getResourceIdByName(fileName));
		player.setLooping(false);
		player.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false makes MediaPlayer call the completion listener, so an error also
				// ends in resetPlayer.
				return false;
			}
		});
		
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				resetPlayer();
			}
		});
		updateTotalTime();
	}
	
	/**
	 * Returns the screen to the stopped state at 0:00 and ends the tick; after completion the next
	 * start() plays the clip again from its beginning.
	 */
	public void resetPlayer()
	{
		playTime = 0;
		isPlaying = false;
		// Throughout, the button shows the pause drawable while stopped and the play drawable
		// while playing.
		playBtn.setImageResource(R.drawable.pause);
		updatePlayTime(0);
		updateProgressBar(0);
		handler.removeCallbacks(playerThread);
	}

	public void updateTotalTime()
	{
		totalTime = player.getDuration();
		totalTimeView.setText(ToolUtil.formatTime(totalTime));
	}
	
	public void switchSong(String fileName)
	{
		// The old player is released before a new one is built for the other clip.
		player.stop();
		player.release();
		initMediaPlayer(fileName);
		isPlaying = true;
		isPause = false;
		playBtn.setImageResource(R.drawable.play);
		player.start();
		
		// Removing pending ticks before posting keeps exactly one tick loop running.
		handler.removeCallbacks(playerThread);
		handler.post(playerThread);
	}

	/**设置相应事件的监听器
	 */
	public void setListeners()
	{        
		//切换语言版本
        langGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Zeroed because the new clip starts from its beginning.
				playTime = 0;
				if(id == mandarinBtn.getId())
				{
					switchSong(line.getFileName() + "_mandarin");
				}
				else
				{
					switchSong(line.getFileName() + "_cantanese");
				}
			}
        });

		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				ImageButton iBtn = (ImageButton)view;
				if(isPlaying == true)
				{
					iBtn.setImageResource(R.drawable.pause);
					isPlaying = false;
					player.pause();
					handler.removeCallbacks(playerThread);
				}
				else
				{
					iBtn.setImageResource(R.drawable.play);
					isPlaying = true;
					player.start();
					// The first tick runs at once and adds 1000 ms; each message then schedules
					// the next tick a second later.
					handler.post(playerThread);
				}
			}
		});
		
		//转换至列表界面
		Button cn_shortCut = (Button)findViewById(R.id.cn_list);
		Button gd_shortCut = (Button)findViewById(R.id.gd_list);
		cn_shortCut.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(PlayZoneActivity.this, ListActivity.class); 
                intent.putExtra("zone", LineZone.MANDARIN); //指定这是从mandarin zone过来的
                // The ids "3" and "4" tell the parent's showActivity which activity to show.
                switchActivity(intent, "3");
			}        	
        });
		
		gd_shortCut.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(PlayZoneActivity.this, ListActivity.class); 
                intent.putExtra("zone", LineZone.CANTANESE); //指定这是从cantanese zone过来的
                switchActivity(intent, "4");
			}        	
        });	
	}
	
	/**跳转至目标Activity
	 * @param intent 跳转信息
	 * @param actId 跳转的目标Activity的ID
	 */
	public void switchActivity(Intent intent, String actId)
	{
    	// Works only when this activity is hosted inside a MainActivity, because getParent is cast
    	// to it.
    	MainActivity mainAct = (MainActivity)getParent();
    	mainAct.showActivity(intent, actId);
	}
	
	/**获得播放进度条的进度值（占总时长的百分比）
	 * @return 进度条进度百分比值
	 */
	public int getProgressBarPortion()
	{
		// For example, 30000 ms played of a 120000 ms clip gives 0.25, so the bar is set to 25;
		// the int cast drops any fraction.
		double proportion = (double)playTime / player.getDuration();
		int px = (int)(proportion * 100);	
		return px;
	}
	
	/**这个线程用于实时更新已经播放的时长和进度条
	 */
	private class PlayerThread extends Thread
	{
		public void run()
		{
			if(isPlaying)
			{
				playTime += 1000;
				int progressing = getProgressBarPortion();
				Message msg = Message.obtain();
				msg.arg1 = playTime;
				msg.arg2 = progressing;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**创建更新已播放时间和进度条之用的线程
	 */
	public void createUpdateThread()
	{
		playerThread = new PlayerThread();
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				updatePlayTime(msg.arg1);
				updateProgressBar(msg.arg2);
				
				// This repost closes the loop of run, message and postDelayed, which ends once
				// isPlaying is false, because run then sends nothing.
				handler.postDelayed(playerThread, 1000);
			}
		};
	}
	
	/**更新已播放时间
	 * @param curTime 当前的已播放时长
	 */
	public void updatePlayTime(int curTime)
	{
		String time = ToolUtil.formatTime(curTime);	
		playTimeView.setText(time);
	}
	
	/**更新进度条
	 * @param portion 进度百分比
	 */
	public void updateProgressBar(int portion)
	{
		progressBar.setProgress(portion);
	}
	
	/**获取文件在R.java中资源Id
	 * @param fileName 文件的名称
	 * @return 资源的ID
	 */
	public int getResourceIdByName(String fileName)
	{
		int resId = getResources().getIdentifier(fileName, "raw", getPackageName());
		return resId;
	}
	
	/**获得相应文件中的内容
	 * @param fileName 文件名称
	 * @return 文件内容
	 */
	public String getContentFile(String fileName)
	{
		StringBuffer sb = new StringBuffer();
		try 
		{
			// An empty name gives empty text without opening any asset.
			if(fileName.equals(""))
			{
				return "";
			}
			// The lyrics are read from the assets folder named by the linesDir string, as fileName
			// plus ".txt", decoded as GBK.
			InputStreamReader in = new InputStreamReader(getResources().getAssets().open(getString(R.string.linesDir) + fileName + ".txt"),"gbk");
			BufferedReader bf = new BufferedReader(in);
			String line = "";
			while((line = bf.readLine()) != null)
			{
				// readLine strips line endings, so lines are joined with no break and any layout
				// must come from HTML markup.
				sb.append(line);
			}
			bf.close();
		} 
		catch (IOException e)
		{
			// On a read failure the text read so far is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Playback resumes on return even if the user had paused before leaving, since onPause
		// leaves isPlaying false in both cases.
		if(isPlaying == false)
		{
			player.start();
			handler.post(playerThread);
			isPlaying = true;
			playBtn.setImageResource(R.drawable.play);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		if(isPlaying == true)
		{
			player.pause();//暂停播放
			handler.removeCallbacks(playerThread);
			isPlaying = false;
			playBtn.setImageResource(R.drawable.pause);
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The player is released here, so it cannot be used after this activity is destroyed.
		player.stop();
		player.release();
		isPlaying = false;
		handler.removeCallbacks(playerThread);
	}
}
