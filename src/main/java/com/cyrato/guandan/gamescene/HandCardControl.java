/*
 * Lays out a hand of cards in rows, draws them with selected ("shoot") cards raised, and turns
 * touch drags into selection changes. Set the base rectangle, show type and row length before
 * setCard or addCard, because rectify computes card positions only then. A touch down marks a
 * start card, a move masks the range up to the current card, and a release toggles shoot on the
 * masked cards. rectifyShootCard gathers the shot cards into nShootData and reports them to
 * GameFrameEngine according to which action button is visible. Dragging above the hand instead
 * copies the shot cards into GameClientView.m_MoveCard.
 */
package com.cyrato.guandan.gamescene;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.gamescene.assist.CardView;
import com.cyrato.guandan.gamescene.assist.GameLogic;
import com.cyrato.guandan.gamescene.assist.tagCard;

public class HandCardControl
{
	public static final String TAG = "HandCardControl";
	
	public int nMaxEachLine = 28;/*每行最大显示牌数*/
	public tagCard[] m_Card = new tagCard[GDefine.MAX_CARDCOUNT];	
	public int   		  nCardCount;	
	GameLogic      m_GameLogic = new GameLogic();
	
	Rect rcTouch    = new Rect();
	/**
	 * 0xff marks that no drag has started on a card.
	 */
	int  nStart = 0xff;
	
	int[] nShootData = new int[GDefine.MAX_CARDCOUNT];
	int  nShootCount;
	int  nShootPosX;
	int  nShootPosY;
	
	boolean  bPositively;
	
	int nBaseX;
	int nBaseY;
	int nWidth;
	int nHeight;
	int nAreaW;
	int nStartX;
	
	int nShowType;
	
	public HandCardControl()
	{
		for (int i = 0; i < m_Card.length; i++) 
		{
			m_Card[i] = new tagCard();
		}
	}
	
	public void setMaxEachLine(int max)
	{
		nMaxEachLine = max;;
	}
	
	public void setShowType(int type)
	{
		nShowType = type;
	}
	
	public void setBasePosition(int x, int y, int w, int h)
	{
		nBaseX = x;
		nBaseY = y;
		nWidth  = w;
		nHeight = h;
	}
	

	public void draw(Canvas canvas)
	{
		
		for(int i = 0; i < nCardCount; i++)
		{	
			// A shot card is drawn a quarter card height higher, and the mask flag is passed
			// through for the drag highlight.
			CardView.drawCard(canvas, m_Card[i].x, m_Card[i].y  - (m_Card[i].shoot?(CardView.CARD_H/4):0), m_Card[i].data, m_Card[i].mask);
		}
		
		if(nShootPosX != 0 && nShootPosY != 0)
		{
			for(int i = 0; i < nShootCount; i++)
			{
				CardView.drawCard(canvas, nShootPosX + CardView.CARD_W/3*i, nShootPosY, nShootData[i], false);	
			}
		}
	}
	
	
	public void setCard(int[] data ,int count)
	{
		if(data == null || count == 0)
		{
			nCardCount = 0; 
			return;
		}
		
		int i = 0;
		for(i = 0; i < count && i < data.length ; i++)
		{	
			// Fresh tagCard objects clear any shoot and mask flags left from the previous hand.
			m_Card[i] = new tagCard();
			m_Card[i].data = data[i];
		}
		nCardCount = count; 
		rectify();
		
		for( i = 0; i< nCardCount; i++)
			m_Card[i].show = true;
			
	}
	
	public void addCard(int data)
	{
		// A card beyond MAX_CARDCOUNT is silently ignored.
		if(nCardCount + 1 > GDefine.MAX_CARDCOUNT) return; 
		m_Card[nCardCount] = new tagCard();
		m_Card[nCardCount++].data = data;	
		rectify();
		m_Card[nCardCount-1].show = true;	
	}
	
	private void rectify()
	{
		if(nCardCount < 1) return;
		int nSpaceX = 0;
		
		if(nCardCount > 1)
		{
			// The first row is fitted to nWidth, with the gap capped at half a card. Example with
			// CARD_W 100 and nWidth 600: 11 cards give 500/10 = 50; 6 cards give 500/5 = 100,
			// capped to 50.
			nSpaceX = (nWidth - CardView.CARD_W)/(nCardCount>nMaxEachLine?(nMaxEachLine-1) : (nCardCount-1));
			nSpaceX = Math.min(nSpaceX, CardView.CARD_W/2);
		}
		
		// Each extra row sits a quarter card height lower than the one above.
		int nSpaceY = CardView.CARD_H/4;
		switch(nShowType)
		{
		case 0: //正常显示
		{
			for (int i = 0; i < nCardCount; i++) 
			{
				m_Card[i].x = nBaseX + i%nMaxEachLine * nSpaceX;
				m_Card[i].y = nBaseY +  i/nMaxEachLine * nSpaceY;
			}
		}
		break;
		case 1:	//中间显示
		{
			// The centred width uses the full card count. With 5 cards, gap 50 and CARD_W 100:
			// area 300, so the start is nBaseX + (600-300)/2 = nBaseX + 150.
			nAreaW = (nCardCount - 1) * nSpaceX + CardView.CARD_W;
			nStartX = nBaseX +  (nWidth - nAreaW)/2;

			for(int i = 0; i < nCardCount; i++)
			{	
				m_Card[i].x = nStartX + i%nMaxEachLine * nSpaceX;
				m_Card[i].y = nBaseY +  i/nMaxEachLine * nSpaceY ;
			}		
		}
		break;
		case 2:	//右边显示
		{
			int count;
			int nLine;
			int i;
			
			// Rows are laid out from the last, partial row back to row 0, and each row's right
			// edge is aligned to nBaseX+nWidth. With 30 cards and 28 per row, row 1 holds 2 cards
			// and row 0 holds 28. With an exact multiple, the first pass has count 0 and places
			// nothing.
			nLine = nCardCount/nMaxEachLine;
			
			do
			{	
				count = nLine < nCardCount/nMaxEachLine ? nMaxEachLine : (nCardCount % nMaxEachLine);
				
				int startx = nBaseX + nWidth - ((count - 1) * nSpaceX + CardView.CARD_W);
				
				for (i = 0; i < count; i++)
				{
					m_Card[nMaxEachLine * nLine + i].x = startx + (i * nSpaceX);
					m_Card[nMaxEachLine * nLine + i].y = nBaseY  + nLine * nSpaceY;
				}
				
			}while(--nLine >= 0);
			
		}
		break;
		default:
			break;
		}
	}
	
	
	public void setPositively(boolean positively)
	{
		bPositively = positively;
	}
	
	public boolean getPositively()
	{
		return bPositively;
	}
	
	
	
	public void setAllCardShoot(boolean shoot)
	{
		for(int i = 0; i < nCardCount; i++) 
			m_Card[i].shoot = shoot;
		
		rectifyShootCard();
	}
	
	public void setShootCard(int[] data, int count)
	{
		for(int i = 0; i < nCardCount; i++)
		{
			m_Card[i].shoot = false;
			for(int j = 0; j < count; j++)
			{
				if (data[j] == m_Card[i].data)
				{
					m_Card[i].shoot = true;
					break;
				}
			}
		}
		
		rectifyShootCard();
	}

	public void rectifyShootCard()
	{
		nShootCount = 0;
		// Reallocating clears entries from the previous selection; getShootCardData and m_MoveCard
		// read this array.
		nShootData = new int[GDefine.MAX_CARDCOUNT];
		
		for (int i = 0; i < nCardCount; i++) 
		{
			if(m_Card[i].shoot)
			{
				nShootData[nShootCount++] = m_Card[i].data;
			}
		}
		
		// Only the first visible button among throw, incep and out receives the update.
		if(GameFrameEngine.instance.m_btThrowCard.getVisibility() == View.VISIBLE)
			GameFrameEngine.instance.onTestThrowCard(nShootData, nShootCount);
		else if(GameFrameEngine.instance.m_btIncepCard.getVisibility() == View.VISIBLE)
		{
			// Incep is enabled only for exactly one shot card whose data differs from
			// getMainValue() + 32.
			boolean enableIncep = nShootCount  == 1?nShootData[0] != (m_GameLogic.getMainValue() + 32) : false;
			GameFrameEngine.instance.m_btIncepCard.setEnabled(enableIncep);
		}
		else if (GameFrameEngine.instance.m_btOutCard.getVisibility() == View.VISIBLE)
		{
			GameFrameEngine.instance.onTestOutCard(nShootData, nShootCount);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false leaves the event unconsumed while the hand is empty or input is
		// disabled.
		if(nCardCount < 1 || bPositively == false) return false;
	
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			for(int i = 0; i < nCardCount; i++)
			{
				// A card's hit box starts a quarter height above it, to cover the raised offset,
				// and runs to the next card's left edge; only the last card gets the full width.
				// The first match wins.
				if(i==nCardCount-1) 
					rcTouch.set(m_Card[i].x, m_Card[i].y - CardView.CARD_H/4, m_Card[i].x + CardView.CARD_W,m_Card[i].y+CardView.CARD_H);
				else
					rcTouch.set(m_Card[i].x, m_Card[i].y - CardView.CARD_H/4, m_Card[i+1].x,m_Card[i].y + CardView.CARD_H);
				
				if (rcTouch.contains(x, y)) 
				{
					m_Card[i].mask = true;
					nStart = i;
					return true;
				}
			}
			return false;
		}
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
		{
			if(nStart != 0xff)
			{
				// Dragging above the hand ends the toggle gesture. Because nStart is reset here, a
				// later ACTION_UP does not flip the masked cards.
				if(y < (nBaseY - CardView.CARD_H/4))
				{				
					nStart = 0xff;
					
					GameClientView.m_MoveCard.count = 0;
					
					for(int i = 0; i < nCardCount; i++)
						m_Card[i].mask = false;
					
					rectifyShootCard();
					
					if(nShootCount > 0)
					{
						System.arraycopy(nShootData, 0, GameClientView.m_MoveCard.data, 0, nShootCount);
						GameClientView.m_MoveCard.count = nShootCount;
					}
					return true;
				}
				
				int cur = getTouchIndex(x,y);
				if(cur != 0xff)
				{
					// Either drag direction masks the same contiguous index range.
					int start = Math.min(cur, nStart);
					int end = Math.max(cur, nStart);
					
					for (int i = 0; i < nCardCount; i++)
					{
						m_Card[i].mask = (i >= start && i <= end);
					}
				}
				return true;
			}
		}
		break;
		default:
		{
			// A cancel or any other action clears the mask and drag state without changing the
			// selection.
			for (int i = 0; i < nCardCount; i++)
				m_Card[i].mask = false;
			
			nShootPosX = 0;
			nShootPosY = 0;
			nStart = 0xff;
			return false;
		}
		}
		
		// touch released: toggle the masked cards
		if(nStart != 0xff || (nShootCount != 0 && (nShootPosX != 0 || nShootPosY != 0)))
		{
			boolean ifMask = false;
			
			for (int i = 0; i < nCardCount; i++)
			
				if(m_Card[i].mask) 
				{
					if(nStart != 0xff)
					{
						// Cards flip only when the drag began on a card. ifMask records whether
						// any card ended up raised.
						m_Card[i].shoot = !m_Card[i].shoot;
						if(m_Card[i].shoot) ifMask = true;
					}
					m_Card[i].mask = false;
				}

			nShootPosX = 0;
			nShootPosY = 0;
			
			rectifyShootCard();
			
			// If showShun replaced the selection with a run, the shot data is collected again.
			if(ifMask && showShun())
				rectifyShootCard();
			
			nStart = 0xff;
			
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * When exactly two cards are shot and their logic values differ by at least 4, nShootData[0]
	 * is taken as the top and nShootData[1] as the bottom. If ifHasShun finds a run between them,
	 * the selection is cleared and cards are raised in hand order as they match a descending
	 * target value.
	 */
	private boolean showShun(){
		
		if(nShootCount == 2){
			
			int startPoke = nShootData[1];
			int endPoke  = nShootData[0];
			int iInterval = m_GameLogic.GetCardLogicValue(endPoke) - m_GameLogic.GetCardLogicValue(startPoke);
			
			if(iInterval >= 4 && ifHasShun(m_GameLogic.GetCardLogicValue(startPoke), m_GameLogic.GetCardLogicValue(endPoke))){
				
				int currentUp = m_GameLogic.GetCardLogicValue(endPoke);
				setAllCardShoot(false);
				
				for(int i=0;i<nCardCount;i++){
					if(m_GameLogic.GetCardLogicValue(m_Card[i].data) == m_GameLogic.GetCardLogicValue(currentUp)){
					
						--currentUp;
						m_Card[i].shoot = true;
						if(currentUp < m_GameLogic.GetCardLogicValue(startPoke)){
							return true;
						}
					}
				}
				
				return true;
			}
		}
		
		return false;
		
	}
	
	
	/**
	 * Scans the hand once in order, looking for end-1, then end-2, and so on. It succeeds only if
	 * those values appear in that order down to the start. For example, end 10 and start 6 needs
	 * 9, 8, 7 and 6 in sequence.
	 */
	private boolean ifHasShun(int startPokeValue,int endPokeValue){
		
		int currentValue = endPokeValue;
		
		for(int i=0;i<nCardCount;i++){
			
			if(m_GameLogic.GetCardLogicValue(m_Card[i].data) == currentValue-1){
				--currentValue;
				if(m_GameLogic.GetCardLogicValue(m_Card[i].data) < startPokeValue){
					return false;
				}
				if(m_GameLogic.GetCardLogicValue(m_Card[i].data) == startPokeValue){
					return true;
				}
			}
		}
		
		return false;
		
	}
	
	
	/**
	 * Uses the same hit boxes as ACTION_DOWN. A point to the left of the first card clamps to
	 * index 0, one right of the last card's left edge clamps to the last index, and anything else
	 * returns 0xff.
	 */
	private int getTouchIndex(int x, int y) {			
		for(int i = 0; i < nCardCount; i++)
		{
			if(i==nCardCount-1) 
				rcTouch.set(m_Card[i].x, m_Card[i].y - CardView.CARD_H/4, m_Card[i].x + CardView.CARD_W,m_Card[i].y+CardView.CARD_H);
			else
				rcTouch.set(m_Card[i].x, m_Card[i].y - CardView.CARD_H/4, m_Card[i+1].x,m_Card[i].y + CardView.CARD_H);
			
			if (rcTouch.contains(x, y)) 
			{
				return i;				
			}
		}
		
		if(x < m_Card[0].x && nCardCount > 0) return 0;
		else if(nCardCount > 0 &&x > m_Card[nCardCount-1].x) return nCardCount-1;
		return 0xff;
	}
	
	public int getCount()
	{
		return nCardCount;
	}
	
	/**
	 * The caller's array must hold at least nShootCount entries.
	 */
	public int getShootCardData(int[] data)
	{
		for (int i = 0; i < nShootCount; i++) 
			data[i] = nShootData[i];
		
		return nShootCount;
	}
}
