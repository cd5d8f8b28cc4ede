/*
 * Draws a card table on a SurfaceView and animates the start-of-hand shuffle and deal, using two
 * background threads that share this view's fields. A render thread started from surfaceCreated
 * redraws the whole table about every 33 ms once rectify has loaded bitmaps and computed layout,
 * while an update thread started by startUpdata advances the shuffle and the effect animations
 * about every millisecond. The game engine pushes state in through setters such as setUserOutCard,
 * setUserHandCardCount and setUserWinOrder. It starts a deal with shuffleCard, which the update
 * thread plays as a spread phase followed by a one-card-at-a-time deal into seat counts and the
 * hand control. Touches are routed by priority to trustee cancel, the menu, the hand control, or
 * double-tap and drag handling.
 */
package com.cyrato.guandan.gamescene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.assist.AnimationtInfoListener;
import com.cyrato.guandan.gamescene.assist.CardView;
import com.cyrato.guandan.gamescene.assist.CardViewMiddle;
import com.cyrato.guandan.gamescene.assist.FrameInfo;
import com.cyrato.guandan.gamescene.assist.MoveCard;
import com.cyrato.guandan.gamescene.assist.OffsetInfo;
import com.cyrato.guandan.gamescene.cmd.tagSendCardItem;

import define.Define;

import include.IClientUserItem;

import java.util.Arrays;
import java.util.Random;

import util.Util;

/**
 * 游戏view
 * 
 */
public class GameClientView extends SurfaceView implements SurfaceHolder.Callback, AnimationtInfoListener {
	
	/**
	 * Event ids given to the effect objects in the constructor; the bomb and warn series are
	 * offset by seat index, as IDI_BOMB_1 + i and IDI_WARN_1 + i.
	 */
	public static final int IDI_ROCKET = 1;							// 火箭事件
	public static final int IDI_PLANE = 2;								// 飞机事件	
	public static final int IDI_BOMB_1 = 3;							// 爆炸事件(0)	
	public static final int IDI_BOMB_2 = 4;							// 爆炸事件(1)
	public static final int IDI_BOMB_3 = 5;							// 爆炸事件(2)
	public static final int IDI_WARN_1 = 6;								// 报警事件(0)
	public static final int IDI_WARN_2 = 7;								// 报警事件(1)
	public static final int IDI_WARN_3 = 8;								// 报警事件(2)

	SurfaceHolder				m_SurfaceHolder;
	RenderThread				m_RenderThread;
	UpdataThread				m_UpdataThread;
    
    /**
     * Volatile so the loops in RenderThread and UpdataThread see a change made on another thread
     * and exit; surfaceDestroyed and stopUpdata clear these flags and then wait for the threads to
     * end.
     */
    volatile boolean        	m_bFlash;                      // 绘图线程开关
    volatile boolean			m_bUpdata;					   // 动画绘图更新线程开关

    Bitmap						m_bm_BackGround;
    Bitmap						m_bm_Ready;					 // 准备标志
    
    Bitmap						m_bm_Clock;					 // 时钟背景
    Bitmap						m_bm_ClockNum;
    Bitmap						m_bm_CountNum;
    
  //游戏开始动画类
    Random 						m_Random;													// 随机数
	/**
	 * onUpdata moves this from 1 to 2 on its own when the spread finishes, and onDrawGame draws
	 * m_tag_StartCard only while it is non-zero.
	 */
	Integer						m_nSuffleCard;												// 动画类型 0:什么都不做 1:移动表现 2:发牌表现
	int							nSrcX,nSrcY;												// 动画起点位置
	int							nBankerUser;												// 地主号
	/**
	 * Per-seat deal targets set in rectify: seat 0 top right, 1 top left, 2 bottom left and 3
	 * bottom right, with 20 px margins.
	 */
	int[]						nDstX = new int[GDefine.GAME_PLAYER],nDstY = new int[GDefine.GAME_PLAYER];						// 四家终点位置
	/**
	 * Read with index 2 - nl during the deal, so card 2 goes to slot 0 and card 0 to slot 2.
	 */
	int[]						nBackDstX = new int[4],nBackDstY = new int[4];				// 三张底牌位置
	HandCardControl 			m_HandCardControl;											// 手上的牌	
	/**
	 * Drawn beside each head; shuffleCard replaces the array, the deal raises entries up to
	 * NORMAL_COUNT, and setUserHandCardCount overwrites single entries.
	 */
	int[]						nCardCount = new int[GDefine.GAME_PLAYER];									// 四家手中的牌数
	/**
	 * In phase 2, records with an index below this are still gathering, and those at or above it
	 * have been released toward their target.
	 */
	int	 						m_nDealCount; 												// 待发的牌数
	long 						m_lDealTime; 												// 发牌计时器
	/**
	 * True from shuffleCard until card 0 lands, so the end-of-deal UI message is sent once per
	 * shuffle; stopshuffle also clears it.
	 */
	private boolean 			m_bSuffle;													// 洗牌动画进行中
	/**
	 * Start of phase 1, reset when phase 2 begins, after which it also times the 1000 ms gather of
	 * undealt cards.
	 */
	long						m_lSuffleTime;												// 洗牌计时器
	tagSendCardItem[]			m_tag_StartCard = new tagSendCardItem[GDefine.FULL_COUNT]; 				// 发牌表现数据
	
	
	// 特效类
	OffsetInfo 					m_RocketInfo;												// 火箭 
	OffsetInfo 					m_PlaneInfo;												// 飞机 
	FrameInfo[] 				m_BomeInfo = new FrameInfo[GDefine.GAME_PLAYER];								// 爆炸
	FrameInfo[] 				m_WarnInfo = new FrameInfo[GDefine.GAME_PLAYER]; 								// 报警
	
	
	// 牌显示
	int							nOutCardCount[]= new int[GDefine.GAME_PLAYER];								// 出牌数
	int [][]					nOutCard = new int [GDefine.GAME_PLAYER][GDefine.MAX_CARDCOUNT];									// 出牌数据
	
	//游戏控制
	boolean 					m_bResOK;													// 资源是否完成加载
	/**
	 * Must be set through setGameFrameEngnie before touches or the deal phase run, since
	 * onTouchEvent and onUpdata use it without a null check.
	 */
	GameFrameEngine				m_GameFrameEngine;

	/**
	 * Static, so every instance of this view shares one dragged-card state; onTouchEvent moves it
	 * and onDrawGame draws it above the played cards.
	 */
	public static MoveCard		m_MoveCard = new MoveCard();
    
	/**
	 * Time of the first tap of a possible double tap, or 0 when none is pending.
	 */
	long lClickTime = 0;											 // 双击时间
	/**
	 * Time of the last tap in trustee mode, compared against the next tap.
	 */
	long lTrusteeTime =0;													//托管双击
	long lShowMenu = 0;
    /**
     * Creates the per-card deal records and effect objects once; positions and frame counts depend
     * on the screen size and are filled in later by rectify.
     */
    public GameClientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_SurfaceHolder = getHolder();
        m_SurfaceHolder.addCallback(this);
    	
        
        m_Random = new Random(System.currentTimeMillis());
        for(int i = 0;i<m_tag_StartCard.length;i++)
        	m_tag_StartCard[i] = new tagSendCardItem();
        m_nSuffleCard = 0;
        m_HandCardControl = new HandCardControl();
        m_HandCardControl.setShowType(1);
        
        m_RocketInfo = new OffsetInfo(IDI_ROCKET,R.drawable.game_rocket);
        m_RocketInfo.setListener(this);
        m_RocketInfo.setShowType(1);
        

        m_PlaneInfo = new OffsetInfo(IDI_PLANE,R.drawable.game_plane);
        m_PlaneInfo.setListener(this);
        for(int i=0;i<GDefine.GAME_PLAYER;i++)
        {
        	m_BomeInfo[i] = new FrameInfo(IDI_BOMB_1+i,R.drawable.game_bomb);
        	m_WarnInfo[i] = new FrameInfo(IDI_WARN_1+i,R.drawable.game_alarm);
            m_BomeInfo[i].setListener(this);
            m_WarnInfo[i].setListener(this);
            m_WarnInfo[i].setLoop(true);
            m_BomeInfo[i].setShowType(1);
            if(i == 2)
            	m_WarnInfo[i].setShowType(2);
        	
        }
        
    }
    
    
    /**
     * Returns true in every case, so the view keeps receiving the rest of a gesture after
     * ACTION_DOWN; the view handles double tap and drag itself only when the hand control returns
     * false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {   	
    	if(m_GameFrameEngine.m_bTrustee){			//托管
    		switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			// Two downs under 500 ms apart cancel trustee mode, while a slower tap only
    			// restarts the timer. Example: taps at 1000 and 1300 ms differ by 300, which is
    			// below 500, so onTrustee(false) runs.
    			if(System.currentTimeMillis() - lTrusteeTime < 500){
    				m_GameFrameEngine.onTrustee(false);
    			}
    			else {
    				lTrusteeTime = System.currentTimeMillis();
    			}
    		}
    	}
    	else if(m_GameFrameEngine.showMenu){
    		int action = event.getAction();
    		switch(action){
    		case MotionEvent.ACTION_DOWN:
    			// While the menu is shown, each down goes to onMenu and the touch goes no further.
    			m_GameFrameEngine.onMenu();
    			break;
    		}
    	}
    	else if(!m_HandCardControl.onTouchEvent(event)){
    		int action = event.getAction();
    		switch(action){
    		case MotionEvent.ACTION_DOWN:
    			// The first tap stores its time. The second tap drops all raised cards only if it
    			// came within 500 ms, and in either case resets lClickTime to 0, so a third tap
    			// starts a new pair.
    			if(lClickTime == 0){
    				lClickTime = System.currentTimeMillis();
    			}
    			else {
    				if(System.currentTimeMillis()-lClickTime <500){
    					m_HandCardControl.setAllCardShoot(false);
    				}
    				lClickTime = 0;
				}
    			break;
    		case MotionEvent.ACTION_MOVE:
    			// The dragged card follows the finger only while it is shown and holds at least
    			// one card.
    			if(m_MoveCard.bShow && m_MoveCard.count>0){
    				m_MoveCard.x = (int) event.getX();
    				m_MoveCard.y = (int) event.getY();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(m_MoveCard.bShow){
    				if(m_GameFrameEngine.m_btOutCard.isEnabled() && m_MoveCard.count>0){
    					int nY = (int) event.getY();
    					int nBaseY = m_HandCardControl.nBaseY;
    					int nHigh =  CardView.CARD_H/4;
    				}
    				// Releasing resets the dragged card whether or not the play button is enabled.
    				m_MoveCard.init();
    			}
    			break;
    		}
    	}
    	
    	return true;
    }
    
    /**
     * Decodes each bitmap only while it is still null, so a repeat call only recomputes layout
     * from the current screen size. m_bResOK is set last so the render thread, which checks it,
     * never draws before the bitmaps and positions exist.
     */
    public void rectify(){
    	if(m_bm_BackGround == null)
    		m_bm_BackGround = BitmapFactory.decodeResource(getResources(), R.drawable.game_desk);
    	if(m_bm_Ready == null)
    		m_bm_Ready = BitmapFactory.decodeResource(getResources(), R.drawable.game_ready);
    	if(m_bm_Clock == null)
    		m_bm_Clock = BitmapFactory.decodeResource(getResources(), R.drawable.bg_clock);
    	if(m_bm_ClockNum == null){
    		m_bm_ClockNum = BitmapFactory.decodeResource(getResources(), R.drawable.num_clocktime);
    		// Digit strips are cut into ten cells of width / 10 when drawn, so a width not
    		// divisible by 10 is passed through Util.onZoomImage first.
    		if(m_bm_ClockNum.getWidth() % 10 != 0)
    			m_bm_ClockNum = Util.onZoomImage(m_bm_ClockNum, 10, 1);
    	}
    	if(m_bm_CountNum == null){
    		m_bm_CountNum = BitmapFactory.decodeResource(getResources(), R.drawable.game_count_num);
    		if(m_bm_CountNum.getWidth() % 10 != 0)
    			m_bm_CountNum = Util.onZoomImage(m_bm_CountNum, 10, 1);
    	}
    	int width = ClientApp.getWidth();
    	int height = ClientApp.getHeight();
    	// The deal source is centred horizontally, with the card centre a quarter of the way down.
    	// Example: a 1280 x 720 screen and an 80 x 110 card give (600, 125).
    	nSrcX = width / 2 - CardView.CARD_W / 2;
    	nSrcY = height / 4 - CardView.CARD_H / 2;
        nDstX[0]= width -20 - CardView.CARD_W;
        nDstY[0]= 20;
        nDstX[1]= 20;
        nDstY[1]= 20;
        nDstX[2]= 20;
        // Bottom seats are raised by a further 30 dp above the 20 px margin.
        nDstY[2]= height - 20 - CardView.CARD_H - Util.dip2px(30);
        nDstX[3]= width -20 - CardView.CARD_W;
        nDstY[3]= height - 20 - CardView.CARD_H - Util.dip2px(30);
    	
        // Rocket and plane positions and frame counts are derived from the screen size, so they
        // are set again on each rectify call.
        m_RocketInfo.setPosionInfo(width / 2, height, 0, -height, 1000);
        m_RocketInfo.setFrameInfo(6);
        m_PlaneInfo.setPosionInfo(width, height / 3, -width, 0, 1000);
        m_PlaneInfo.setFrameInfo(5);  
        
        // Every seat's bomb plays at the screen centre.
        m_BomeInfo[0].setPosionInfo(width / 2, height / 2);
        m_BomeInfo[0].setFrameInfo(5, 250);
        m_BomeInfo[1].setPosionInfo(width / 2, height / 2);
        m_BomeInfo[1].setFrameInfo(5, 250);
        m_BomeInfo[2].setPosionInfo(width / 2, height / 2);
        m_BomeInfo[2].setFrameInfo(5, 250);
        m_BomeInfo[3].setPosionInfo(width / 2, height / 2);
        m_BomeInfo[3].setFrameInfo(5, 250);

        m_bResOK = true;
    }
     
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {     	
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) { 
    	// The flag is set before the thread starts so that its loop does not exit at once.
    	m_bFlash = true;
        m_RenderThread = new RenderThread() ;
        m_RenderThread.start();
    }
    
    public void startUpdata(){
    	m_UpdataThread = new UpdataThread();
    	// Set before start so the new thread's loop runs; stopUpdata clears it.
    	m_bUpdata = true;
    	m_UpdataThread.start();
    }
    
    public void setHandCardData(int []handcard,int cardcount){
    	// Lays out the hand along a full-width strip one card high at the bottom before handing
    	// over the cards.
    	m_HandCardControl.setBasePosition(0, ClientApp.getHeight() - CardView.CARD_H, ClientApp.getWidth(), CardView.CARD_H);
    	m_HandCardControl.setCard(handcard, cardcount);
    }

    /**
     * Blocks the caller, polling every 10 ms, until the update thread has left its loop, so no
     * onUpdata step runs after this returns. It returns at once if startUpdata never ran, because
     * the thread field is then null.
     */
    public void stopUpdata(){
    	m_bUpdata = false;
    	while(m_UpdataThread != null && m_UpdataThread.isAlive()){
    		 try {
                 Thread.sleep(10);
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
    	}
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        	// Stops rendering and waits for the render thread to finish before returning, so no
        	// frame is drawn to a destroyed surface.
        	m_bFlash = false;
        	while(m_RenderThread.isAlive()){           
	            try {
	                Thread.sleep(10);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
        	}  
        	m_RenderThread = null;
    }

    /**
     * Advances one step from wall-clock time rather than a frame count, so a late call jumps
     * ahead. It is synchronized on this view, like shuffleCard, so a new shuffle cannot replace
     * m_tag_StartCard records partway through a step.
     */
    private synchronized void onUpdata(){
		long lCurTime = System.currentTimeMillis();
		if(m_nSuffleCard > 0)
		{
			// 洗牌动画
			if(m_nSuffleCard == 1)
			{
				// Elapsed time is clamped to 1000 ms, so each card moves linearly from src to src
				// + offset and stops exactly there. Example: srcx 600 and offsetx -490 at 500 ms
				// give curx 600 - 245 = 355.
				long ltime = Math.min(lCurTime - m_lSuffleTime, 1000);
				for(int i=0;i<m_tag_StartCard.length;i++){
        			m_tag_StartCard[i].curx = (int) (m_tag_StartCard[i].srcx + m_tag_StartCard[i].offsetx * ltime / 1000);
        			m_tag_StartCard[i].cury = (int) (m_tag_StartCard[i].srcy + m_tag_StartCard[i].offsety * ltime / 1000);
				}
	    		// When the spread is done, each card's current spot becomes its new start, every
	    		// card aims back at the deal source, and the deal counter is set to FULL_COUNT.
	    		if(ltime == 1000)
	    		{
	    			m_nSuffleCard = 2;
	    			// 发牌动画
	    			for(int i=0;i<m_tag_StartCard.length;i++)
	    			{
	        			m_tag_StartCard[i].srcx = m_tag_StartCard[i].curx;
	        			m_tag_StartCard[i].srcy = m_tag_StartCard[i].cury;
	        			m_tag_StartCard[i].dstx = nSrcX;
	        			m_tag_StartCard[i].dsty = nSrcY;
	        			m_tag_StartCard[i].offsetx = m_tag_StartCard[i].dstx - m_tag_StartCard[i].srcx;
	        			m_tag_StartCard[i].offsety = m_tag_StartCard[i].dsty - m_tag_StartCard[i].srcy;	        			
	    			}
	    			m_lSuffleTime = System.currentTimeMillis();
	    			m_nDealCount = GDefine.FULL_COUNT;
	    		}
	    	}
			else if(m_nSuffleCard == 2){
    		// 开始移动牌
    		if(m_nDealCount>0 && (lCurTime - m_lDealTime)>20){
    			m_lDealTime = lCurTime;
    			int nl = m_nDealCount-1;
    			// Indices above 2 go to their chair's seat target, and the three lowest go to the
    			// back-card slots.
    			if(nl>2){
    				m_tag_StartCard[nl].srcx = m_tag_StartCard[nl].curx;
    				m_tag_StartCard[nl].srcy = m_tag_StartCard[nl].cury;
    				m_tag_StartCard[nl].dstx = nDstX[m_tag_StartCard[nl].chair];
    				m_tag_StartCard[nl].dsty = nDstY[m_tag_StartCard[nl].chair];
    			}
    			else{
    				m_tag_StartCard[nl].srcx = m_tag_StartCard[nl].curx;
    				m_tag_StartCard[nl].srcy = m_tag_StartCard[nl].cury;
    				m_tag_StartCard[nl].dstx = nBackDstX[2-nl];		
    				m_tag_StartCard[nl].dsty = nBackDstY[2-nl];
    			}
    			m_tag_StartCard[nl].offsetx = m_tag_StartCard[nl].dstx - m_tag_StartCard[nl].srcx;
    			m_tag_StartCard[nl].offsety = m_tag_StartCard[nl].dsty - m_tag_StartCard[nl].srcy;
    			// Each released card keeps its own start time, so its 500 ms flight is timed
    			// separately from the others.
    			m_tag_StartCard[nl].lStartTime = System.currentTimeMillis();
    			m_nDealCount--;
    			//播放发牌音效
    			m_GameFrameEngine.PlayGameSound(GDefine.SOUND_GAME_SEND);
    		}
    		for(int i=m_tag_StartCard.length-1;i>=0;i--)
        	if(m_tag_StartCard[i].show){
        		// Released cards fly over 500 ms from where they were picked up, while unreleased
        		// ones keep gathering on the shared 1000 ms clock below.
        		if(i>=m_nDealCount){
        			long ltime = Math.min(lCurTime - m_tag_StartCard[i].lStartTime, 500);
        			m_tag_StartCard[i].curx = (int) (m_tag_StartCard[i].srcx + m_tag_StartCard[i].offsetx * ltime / 500);
            		m_tag_StartCard[i].cury = (int) (m_tag_StartCard[i].srcy + m_tag_StartCard[i].offsety * ltime / 500);
            		// On landing, a seat card disappears and adds one to its chair's count, capped
            		// at NORMAL_COUNT. Chair 1's cards also go into the hand control, so the hand
            		// fills as cards arrive. Back cards stay shown at their slot.
            		if(ltime == 500 && i>2){
            			m_tag_StartCard[i].show = false;
            			if(nCardCount[m_tag_StartCard[i].chair] < GDefine.NORMAL_COUNT){
                			nCardCount[m_tag_StartCard[i].chair]++;
                			Log.d("Count", "chair:"+m_tag_StartCard[i].chair + "  count: "+ nCardCount[m_tag_StartCard[i].chair]);
                			if(m_tag_StartCard[i].chair == 1){
                				m_HandCardControl.addCard(m_tag_StartCard[i].carddata);
                			}
            			}           			
            		}
            		else if(ltime == 500 && i == 0 && m_bSuffle){
            			m_bSuffle = false;
            			ClientApp.sendUIMessage(GDefine.MSG_GAME_ACITON, 0, 0, null);
            		}
        		}
        		else{
        			long ltime = Math.min(lCurTime - m_lSuffleTime, 1000);
        			m_tag_StartCard[i].curx = (int) (m_tag_StartCard[i].srcx + m_tag_StartCard[i].offsetx * ltime / 1000);
            		m_tag_StartCard[i].cury = (int) (m_tag_StartCard[i].srcy + m_tag_StartCard[i].offsety * ltime / 1000);
        		}
        	}
			}   	
    	}
		// Effects advance on every step, whether or not a shuffle is running.
		m_RocketInfo.updata();
		m_PlaneInfo.updata();
		for(int i=0;i<GDefine.GAME_PLAYER;i++)
		{
			m_BomeInfo[i].updata();
			m_WarnInfo[i].updata();
		}

    }
    /**
     * lockCanvas returns null while the surface is not ready, and that frame is then skipped.
     */
    private void onRender(){
        synchronized (m_SurfaceHolder) {
	        Canvas can = m_SurfaceHolder.lockCanvas();
	        if(can != null)
	        {
	        	onDrawGame(can, ClientApp.getWidth(), ClientApp.getHeight());
	            if(can != null && m_SurfaceHolder != null){
	            	
	            	m_SurfaceHolder.unlockCanvasAndPost(can);
	        	}
	        }//if(can!=null)
        }
    } 
    
    Rect rcDrawSrc = new Rect();
    Rect rcDrawDst = new Rect();
    /**
     * Paints the table back to front each frame: background, deal cards, status bar, clocks, ready
     * marks, hand, finishing order, card counts, played cards, dragged card, and effects on top.
     * Everything after the deal cards is drawn only when m_GameFrameEngine is set.
     */
    private void onDrawGame(Canvas can, int nViewWidth, int nViewHeight){
    	can.drawColor(Color.BLACK);
        rcDrawSrc.set(0, 0, m_bm_BackGround.getWidth(), m_bm_BackGround.getHeight());
        rcDrawDst.set(0, 0, nViewWidth, nViewHeight);
        can.drawBitmap(m_bm_BackGround, rcDrawSrc, rcDrawDst, null);
        
        if(m_nSuffleCard != 0){
        	for(int i=0;i<m_tag_StartCard.length;i++){
        		if(m_tag_StartCard[i].show){
        			CardView.drawCard(can, m_tag_StartCard[i].curx, m_tag_StartCard[i].cury, m_tag_StartCard[i].showdata, false);
        		}
        	}
        }
        
        // 绘制状态条    
  		if(m_GameFrameEngine != null){
  			// The value-order sheet has 13 columns and 2 rows. Column value - 1 picks the rank,
  			// and the lower row is used when that value equals the main value. Example: value 5
  			// reads from x = 4 * width / 13.
  			if (m_GameFrameEngine.m_cbValueOrder[0]!=0 && m_GameFrameEngine.m_cbValueOrder[1]!=0)
			{
  				Bitmap bmInfo = BitmapFactory.decodeResource(getResources(), R.drawable.status_info);
  				Bitmap bmValueOrder = BitmapFactory.decodeResource(getResources(), R.drawable.value_order);
				int nValueWidth = bmValueOrder.getWidth()/13;
				int nValueHeight = bmValueOrder.getHeight()/2;
				can.drawBitmap(bmInfo, 0, 0, null);
				Util.DrawImage(can, bmValueOrder, 60, 15, (m_GameFrameEngine.m_cbValueOrder[0]-1)*nValueWidth, (m_GameFrameEngine.m_cbMainValue==m_GameFrameEngine.m_cbValueOrder[0])?nValueHeight:0, nValueWidth, nValueHeight);
				Util.DrawImage(can, bmValueOrder, 100, 15, (m_GameFrameEngine.m_cbValueOrder[1]-1)*nValueWidth, (m_GameFrameEngine.m_cbMainValue==m_GameFrameEngine.m_cbValueOrder[1])?nValueHeight:0, nValueWidth, nValueHeight);
			}
  			
  			if(m_GameFrameEngine != null){
  				for(int i=0;i<GDefine.GAME_PLAYER;i++){
  					IClientUserItem item = m_GameFrameEngine.getClientUserItem(i);
  					if(item != null && item.GetUserID()!= 0){
  						int time = m_GameFrameEngine.getUserClock(i);
  						// Only 1 to 99 fits the two-digit face. Example: 27 gives ten 2 and unit
  						// 7, read from x = 2 * numw and 7 * numw and drawn left and right of the
  						// clock centre with 1 px gaps.
  						if(time < 100 && time > 0){
  							int clockx = 0,clocky = 0;
  							switch(i){
  							case 0:
  								// Clocks sit 15 dp outside the head, to the left for seats 0 and 3
  								// and to the right for 1 and 2; seat 2's clock is also centred
  								// vertically.
  								clockx = m_GameFrameEngine.m_img_UserHead[0].getLeft() - Util.dip2px(15) - m_bm_Clock.getWidth();
  								clocky = m_GameFrameEngine.m_img_UserHead[0].getTop();
  								break;
  							case 1:
  								clockx = m_GameFrameEngine.m_img_UserHead[1].getRight() + Util.dip2px(15);
  								clocky = m_GameFrameEngine.m_img_UserHead[1].getTop();
  								break;
  							case 2:
  								clockx = m_GameFrameEngine.m_img_UserHead[2].getRight() + Util.dip2px(15);
  								clocky = m_GameFrameEngine.m_img_UserHead[2].getTop() + (m_GameFrameEngine.m_img_UserHead[2].getHeight() - m_bm_Clock.getHeight()) / 2 ;
  								break;
  							case 3:
  								clockx = m_GameFrameEngine.m_img_UserHead[3].getLeft() - Util.dip2px(15) - m_bm_Clock.getWidth();
  								clocky = m_GameFrameEngine.m_img_UserHead[3].getTop();
  								break;
  							}
	  						can.drawBitmap(m_bm_Clock,clockx,clocky,null);
	  						int ten = time/10;
	  						int unit = time % 10;
	  						int numw = m_bm_ClockNum.getWidth()/10;
	  						int numh = m_bm_ClockNum.getHeight();
	  						Util.DrawImage(can, m_bm_ClockNum, clockx+m_bm_Clock.getWidth()/2-numw-1, clocky+m_bm_Clock.getHeight()/2-numh/2, ten*numw, 0, numw, numh);
	  						Util.DrawImage(can, m_bm_ClockNum, clockx+m_bm_Clock.getWidth()/2+1, clocky+m_bm_Clock.getHeight()/2-numh/2, unit*numw, 0, numw, numh);
  						}
  						//绘制准备标志
  						if(m_GameFrameEngine.getGameStatus() == GDefine.GAME_SCENE_FREE && item.GetUserStatus() == Define.US_READY){
  							switch(i){
  							case 0:
  								can.drawBitmap(m_bm_Ready,m_GameFrameEngine.m_img_UserHead[0].getLeft() - m_bm_Ready.getWidth() -5,m_GameFrameEngine.m_img_UserHead[0].getTop()+(m_GameFrameEngine.m_img_UserHead[0].getHeight()-m_bm_Ready.getHeight())/2,null);
  								break;
  							case 1:
  								can.drawBitmap(m_bm_Ready,m_GameFrameEngine.m_img_UserHead[1].getRight() + 5,m_GameFrameEngine.m_img_UserHead[1].getTop()+(m_GameFrameEngine.m_img_UserHead[1].getHeight()-m_bm_Ready.getHeight())/2,null);
  								break;
  							case 2:
  								can.drawBitmap(m_bm_Ready,m_GameFrameEngine.m_img_UserHead[2].getRight() + 5,m_GameFrameEngine.m_img_UserHead[2].getTop()+(m_GameFrameEngine.m_img_UserHead[2].getHeight()-m_bm_Ready.getHeight())/2,null);
  								break;
  							case 3:
  								can.drawBitmap(m_bm_Ready,m_GameFrameEngine.m_img_UserHead[3].getLeft() - m_bm_Ready.getWidth() -5,m_GameFrameEngine.m_img_UserHead[3].getTop()+(m_GameFrameEngine.m_img_UserHead[3].getHeight()-m_bm_Ready.getHeight())/2,null);
  								break;
  							}
  						}
  	      			}
  				}
  			}
  	         
   	         
   	      m_HandCardControl.draw(can);
   	         
   	      // The win-order sheet holds four equal cells; place n draws cell n - 1, and place 0
   	      // draws nothing.
   	      Bitmap bmWinOrder = BitmapFactory.decodeResource(getResources(), R.drawable.win_order);

   	      for(int i=0;i<GDefine.GAME_PLAYER;i++){
   	         if(m_wWinOrder[i]>0){
	   	        int dstx = 0,dsty = 0;
	   	        dsty = m_GameFrameEngine.m_img_UserHead[i].getTop() + Util.dip2px(10);
	   	        if(i ==1 || i== 2){
	   	        	dstx = m_GameFrameEngine.m_img_UserHead[i].getRight() + Util.dip2px(5);
	   	        }
	   	        else{
	   	        	dstx = m_GameFrameEngine.m_img_UserHead[i].getLeft() - Util.dip2px(50);
	   	        }
	   	        Util.DrawImage(can, bmWinOrder, dstx, dsty, (m_wWinOrder[i]-1)*bmWinOrder.getWidth()/4, 0, bmWinOrder.getWidth()/4, bmWinOrder.getHeight());
   	         }
   	      }
	               
   	         
   	      // 绘制剩余牌
   	      int numw = m_bm_CountNum.getWidth()/10;
   	      if(nCardCount[1] > 0){
   			int x = m_GameFrameEngine.m_img_UserHead[1].getRight();
   			int y = m_GameFrameEngine.m_img_UserHead[1].getTop() - Util.dip2px(16);
   			/*得出该张牌的X轴起点位置，得出该牌的y轴起点位置*/
   			if(nCardCount[1]/10 >0){
   				Util.DrawImage(can, m_bm_CountNum, x, y, nCardCount[1] / 10*numw, 0, numw, m_bm_CountNum.getHeight());
   				x+=numw;
   			}	
   			Util.DrawImage(can, m_bm_CountNum, x, y, nCardCount[1] % 10*numw, 0, numw, m_bm_CountNum.getHeight());
   			x+=numw;
   			// At 6 or fewer, the seat's warning is moved next to the digits on every frame; this
   			// only positions it, and startWarn is what starts it.
   			if(nCardCount[1] <= 6){
   				m_WarnInfo[1].setPosionInfo(x + Util.dip2px(5), y);
   				m_WarnInfo[1].setFrameInfo(4, 250);
   			}
   	      }
   	         
   	      if(nCardCount[2] > 0){
   			int x = m_GameFrameEngine.m_img_UserHead[2].getRight();
   			int y = m_GameFrameEngine.m_img_UserHead[2].getTop() - Util.dip2px(16);
   			/*得出该张牌的X轴起点位置，得出该牌的y轴起点位置*/
   			if(nCardCount[2] / 10 > 0){
   				Util.DrawImage(can, m_bm_CountNum, x, y, nCardCount[2] / 10 * numw, 0, numw, m_bm_CountNum.getHeight());
   				x+=numw;
   			}
   			Util.DrawImage(can, m_bm_CountNum, x, y, nCardCount[2] % 10 * numw, 0, numw, m_bm_CountNum.getHeight());
   			x+=numw;
   			if(nCardCount[2] <= 6){
   				m_WarnInfo[2].setPosionInfo(x + Util.dip2px(28), y);
   				m_WarnInfo[2].setFrameInfo(4, 250);
   			}
   	      }
            
            
   	      if(nCardCount[3] > 0){
   	      int x = m_GameFrameEngine.m_img_UserHead[3].getLeft();
   	      int y = m_GameFrameEngine.m_img_UserHead[3].getTop() - Util.dip2px(16);
   	      /*得出该张牌的X轴起点位置，得出该牌的y轴起点位置*/
   	      if(nCardCount[3]/10>0)
   	      {
   	    	  Util.DrawImage(can, m_bm_CountNum, x-2*numw, y, nCardCount[3]/10*numw, 0, numw, m_bm_CountNum.getHeight());
   	      }
   	      Util.DrawImage(can, m_bm_CountNum, x-numw, y, nCardCount[3]%10*numw, 0, numw, m_bm_CountNum.getHeight());
   	      if(nCardCount[3] <= 6){
   	    	  m_WarnInfo[3].setPosionInfo(x - Util.dip2px(38), y);
   	    	  m_WarnInfo[3].setFrameInfo(4, 250);
   	      }
   	      }
   	         
   	      if(nCardCount[0] > 0){
   	    	  int x = m_GameFrameEngine.m_img_UserHead[0].getLeft();
   	    	  int y = m_GameFrameEngine.m_img_UserHead[0].getTop() - Util.dip2px(16);
	   	      /*得出该张牌的X轴起点位置，得出该牌的y轴起点位置*/
	   	      if(nCardCount[0]/10>0)
	   	      {
	   	    	  Util.DrawImage(can, m_bm_CountNum, x-2*numw, y, nCardCount[0]/10*numw, 0, numw, m_bm_CountNum.getHeight());
	   	      }
	   	      Util.DrawImage(can, m_bm_CountNum, x-numw, y, nCardCount[0]%10*numw, 0, numw, m_bm_CountNum.getHeight());
	   	      if(nCardCount[0] <= 6){
	   	    	  m_WarnInfo[0].setPosionInfo(x - Util.dip2px(38), y);
	   	    	  m_WarnInfo[0].setFrameInfo(4, 250);
	   	      }
   	      }
   	         
   	      // 绘制出牌
   	      if(nOutCardCount[1] > 0){
   	    	 //左家的牌
   	        CardViewMiddle.drawLeftCard(can, m_GameFrameEngine.m_img_UserHead[1].getRight() + Util.dip2px(60), m_GameFrameEngine.m_img_UserHead[1].getBottom() - CardViewMiddle.CARD_H, nOutCard[1], nOutCardCount[1]);
   	    }
   	    // The local seat's played cards are centred 30 dp above the hand area.
   	    if(nOutCardCount[2] > 0)
   	    {
   	    	//取手中牌区中间
   	        CardViewMiddle.drawCenterCard(can, nViewWidth/2, m_HandCardControl.nBaseY - CardViewMiddle.CARD_H - Util.dip2px(30), nOutCard[2], nOutCardCount[2]);
   	    }
   	    if(nOutCardCount[3] > 0)
   	    {
   	    	// Seats 3 and 0 both use the right-hand layout, 60 dp left of their heads.
   	    	CardViewMiddle.drawRightCard(can, m_GameFrameEngine.m_img_UserHead[3].getLeft() - Util.dip2px(60), m_GameFrameEngine.m_img_UserHead[3].getBottom() - CardViewMiddle.CARD_H, nOutCard[3], nOutCardCount[3]);
   	    }
   	    if(nOutCardCount[0] > 0)
   	    {
   	    	CardViewMiddle.drawRightCard(can, m_GameFrameEngine.m_img_UserHead[0].getLeft() - Util.dip2px(60), m_GameFrameEngine.m_img_UserHead[0].getBottom() - CardViewMiddle.CARD_H, nOutCard[0], nOutCardCount[0]);
   	    }
   	         
   	    // 绘制推选出来的牌
   	    m_MoveCard.draw(can);
   	         
   	    // 绘制动画特效
   	    for(int i=0;i<GDefine.GAME_PLAYER;i++)
   	    {
   	    	m_BomeInfo[i].draw(can);
   	    	m_WarnInfo[i].draw(can);
   	    }
   	    m_RocketInfo.draw(can);
   	    m_PlaneInfo.draw(can);
   	         
        }
     	
    }
    
    public void setGameFrameEngnie(GameFrameEngine gameFrameEngine){
    	this.m_GameFrameEngine = gameFrameEngine;
    }
    
    public void stopBomb(){
    	for(int i=0; i < m_BomeInfo.length; i++){
    		m_BomeInfo[i].stop();
    	}
    }
    
    public void stopWarn(){
    	for(int i=0; i < m_WarnInfo.length; i++){
    		m_WarnInfo[i].stop();
    	}
    }
    
    public void stopPlane(){
    	m_PlaneInfo.stop();
    }
    
    public void stopRocket(){
    	m_RocketInfo.stop();
    }
    
    public void stopshuffle(){
    	m_nSuffleCard = 0;
    	m_bSuffle = false;
    }
    
    /**
     * Stops every effect and sets the shuffle phase to 0, which also hides the deal cards because
     * onDrawGame skips them then.
     */
    public void stopAnimation(){
    	stopBomb();
    	stopWarn();
    	stopPlane();
    	stopRocket();
    	stopshuffle();
    }
    
    public void startBomb(int viewid){
    	// Ids at or above the array length are ignored.
    	if(viewid < m_BomeInfo.length)
    		m_BomeInfo[viewid].start();
    }
    
    public void startWarn(int viewid){
    	if(viewid < m_WarnInfo.length)
    		m_WarnInfo[viewid].start();
    }
    
    public void startRocket(){
    	m_RocketInfo.start();
    }
    
    public void startPlane(){
    	m_PlaneInfo.start();
    }
    
    /**
     * Resets the counts and the hand, then builds a fresh record for each card that starts at the
     * deal source and spreads to x = space * i. The phase is held at 0 while the records are
     * replaced and set to 1 only at the end. carddata needs at least FULL_COUNT entries.
     */
    public void shuffleCard(int start, int[] carddata){
    	synchronized (this) {
	    	nCardCount = new int[GDefine.GAME_PLAYER];
	    	m_nSuffleCard = 0;
	    	m_HandCardControl.setCard(null, 0);
	    	// Example: a width of 1280 and a card width of 80 give min(1200 / 107, 40) = min(11,
	    	// 40) = 11 px per card.
	    	int space = Math.min((ClientApp.getWidth() - CardView.CARD_W) / 107, CardView.CARD_W/2);
	    	for(int i=m_tag_StartCard.length-1;i>=0;i--)
	    	{
	    		// 设定移动表现数据
	    		m_tag_StartCard[i] = new tagSendCardItem();
	    		m_tag_StartCard[i].show = true;
	    		m_tag_StartCard[i].carddata = carddata[i];
	    		// The highest index is released first, so chairs go round starting from start.
	    		// Example with 4 players and start 2: index FULL_COUNT - 1 goes to chair 2, the
	    		// next to chair 3, then chair 0.
	    		m_tag_StartCard[i].chair = (start + GDefine.FULL_COUNT - 1 - i) % GDefine.GAME_PLAYER;
	    		// Every record starts with show value 0xff; setShuffleBackCard later replaces it
	    		// for indices 0 to 2 only.
	    		m_tag_StartCard[i].showdata = 0xff;
	    		m_tag_StartCard[i].srcx = nSrcX;
	    		m_tag_StartCard[i].srcy = nSrcY;
	    		m_tag_StartCard[i].curx = nSrcX;
	    		m_tag_StartCard[i].cury = nSrcY;
	    		m_tag_StartCard[i].dstx = space * i;
	    		m_tag_StartCard[i].dsty = nSrcY;
	    		m_tag_StartCard[i].offsetx = space*i - nSrcX;
	    		m_tag_StartCard[i].offsety = 0;
	    	}
	    	
	    	m_HandCardControl.setBasePosition(0, ClientApp.getHeight() - CardView.CARD_H, ClientApp.getWidth(), CardView.CARD_H);
	    	m_lSuffleTime = System.currentTimeMillis();
	    	m_nSuffleCard = 1;
	    	m_bSuffle = true;
	    	
	    	m_GameFrameEngine.PlayGameSound(GDefine.SOUND_GAME_SHULLE);
    	}
    }
    
	@Override
	public void onAnimationEnd(int id) {
		
	}

	/**
	 * Applies only while a shuffle phase is active. nBackCard needs at least three entries, which
	 * become the shown values of records 0 to 2, the ones dealt to the back slots.
	 */
	public void setShuffleBackCard(int[] nBackCard){
		if(nBackCard != null && m_nSuffleCard != 0){
			for(int i=0; i<3; ++i){
				m_tag_StartCard[i].showdata = nBackCard[i];
			}
		}
	}
	
	public void setUserOutCard(int viewid, int[] data, int count){
		// A viewid past the seat range clears every seat's played cards instead of writing one.
		// count cards are copied, so count must fit both MAX_CARDCOUNT and data.
		if(viewid < nOutCardCount.length){
			nOutCardCount[viewid] = count;
			if(count > 0)
				System.arraycopy(data, 0, nOutCard[viewid], 0, count);
		}
		else{
			nOutCardCount = new int [GDefine.GAME_PLAYER];
			nOutCard = new int [GDefine.GAME_PLAYER][GDefine.MAX_CARDCOUNT];
		}
		
	}
	
	public void setUserHandCardCount(int viewid, int count){
		// A viewid past the seat range resets every count to 0.
		if(viewid < nCardCount.length){
			nCardCount[viewid] = count;
		}
		else {
			nCardCount = new int[GDefine.GAME_PLAYER];
		}
	}
	
	/**
	 * Finishing place per seat, with 0 meaning none; onDrawGame reads 1 to 4 as cells of the
	 * win-order sheet.
	 */
	final int[] m_wWinOrder = new int[GDefine.GAME_PLAYER];
	public void setUserWinOrder(int viewid, int wWinOrder){
		// A viewid past the seat range clears every seat.
		if(viewid < GDefine.GAME_PLAYER)
			m_wWinOrder[viewid] = wWinOrder;
		else
			Arrays.fill(m_wWinOrder, 0);
	}
	
	/**
	 * Caps drawing at about 30 frames a second: a frame that took 12 ms sleeps 21 ms, and one over
	 * 33 ms starts the next at once. Until rectify sets m_bResOK the loop keeps running but draws
	 * nothing.
	 */
	class RenderThread extends Thread {
		@Override
		public void run() {
		    while(GameClientView.this.m_bFlash)
		    {
		    	long starttime = System.currentTimeMillis();
		    	if(GameClientView.this.m_bResOK)
		    		onRender();
		    	long usedtime = System.currentTimeMillis() - starttime;
		    	if(usedtime < 33){
		    		// 以33毫秒每帧的频率作为绘制间隔
		    		try {
	                 Thread.sleep(33 - usedtime);
		    		} catch (InterruptedException e) {
		    			e.printStackTrace();
		    		}
		    	}
		    } 
		}	
	}

	/**
	 * Calls onUpdata with a 1 ms pause; animation speed comes from timestamps, so the pause only
	 * sets how often steps are sampled.
	 */
	class UpdataThread extends Thread {
		@Override
		public void run() {
		    while(GameClientView.this.m_bUpdata)
		    {
		    	onUpdata();
		    	try {
		    		Thread.sleep(1);
		    	} catch (InterruptedException e) {
		    		e.printStackTrace();
		    	}
		    } 
		}	
	}

}
