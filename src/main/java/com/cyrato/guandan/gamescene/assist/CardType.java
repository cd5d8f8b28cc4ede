/*
 * Holds a hand's type code and comparison value, and decides whether it beats another hand. Codes
 * below CT_BOME_4 can only be compared with the same code, while codes from CT_BOME_4 up are
 * ranked first by the code itself and then by value.
 */
package com.cyrato.guandan.gamescene.assist;

public class CardType {
	public static final int CT_ERROR 		= 0;
	public static final int CT_1 			= 1;
	public static final int CT_2 			= 2;
	public static final int CT_3 			= 3;
	
	public static final int CT_1_LINE 		= 4;	
	public static final int CT_2_LINE 		= 5;
	public static final int CT_3_LINE 		= 6;
	public static final int CT_3_LINE_2 	= 7;
	
	public static final int CT_BOME_4 		= 8;
	public static final int CT_BOME_5 		= 9;
	public static final int CT_TONG_HUA_SHUN= 10;
	public static final int CT_BOME_6 		= 11;
	public static final int CT_BOME_7 		= 12;
	public static final int CT_BOME_8 		= 13;
	public static final int CT_BOME_9 		= 14;
	public static final int CT_BOME_10 		= 15;
	public static final int CT_MISSILE_CARD	= 16; 

	
	private int type=CT_ERROR;
	private int value=0;
	
	public CardType()
	{
		
	}
	
	public CardType(int nType, int nValue)
	{
		type = nType;
		value = nValue;
	}
	
	/**
	 * Returns false whenever the two hands cannot be compared. For example, CT_2 against CT_3 is
	 * false both ways, CT_BOME_4 beats CT_3 whatever the values, and CT_TONG_HUA_SHUN (10) beats
	 * CT_BOME_5 (9) but loses to CT_BOME_6 (11).
	 */
	public boolean greaterThan(CardType other)
	{
		if (other == null) throw new IllegalArgumentException("other is illegal.");
		
		int ntype = other.getType();
		int nvalue = other.getValue();

		boolean gt = false;
		
		if (type<CT_BOME_4 && ntype<CT_BOME_4) {
			if (type == ntype) {
				gt = value > nvalue;
			}
		}
		else {
			if (type > ntype) {
				gt = true;
			}
			else if (type == ntype){
				gt = value > nvalue;
			}
		}
	
		return gt;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
