/*
 * Declares read access to one client user's tagUserInfo and the values around it: IDs, score,
 * grade, insure, experience, win, loss, draw and flee counts and rates, nick name, gender, face,
 * table, chair and status. Besides the getters it declares a status update from a tagUserStatus,
 * copying from another item, and Empty.
 */
package include;

import struct.tagUserInfo;
import struct.tagUserStatus;

public interface IClientUserItem {
	public  tagUserInfo GetUserInfo();
	public  long GetUserID();
	public  long GetGameID() ;
	public  long GetCustomID() ;
	public  long GetUserScore();
	public  long GetUserGrade();
	public  long GetUserInsure() ;
	public  long GetUserExperience() ;
	public  long GetUserWinCount();
	public  long GetUserLostCount();
	public  long GetUserPlayCount();
	public  long GetUserDrawCount() ;
	public  long GetUserFleeCount();
	public  long GetUserWinRate();
	public  long GetUserLostRate();
	public  long GetUserDrawRate();
	public  long GetUserFleeRate();
	public  String GetNickName();
	public  String getUserBeans();
	public  byte GetGender() ;
	public  int GetFaceID() ;
	public  int GetTableID() ;
	public  int GetChairID() ;
	public  int GetUserStatus() ;
	public  int GetMemberOrder();
	public  long getUserPoint();
	public void UpDataUserStatus(tagUserStatus UserStatus) ;
	public  void SetUserItem(IClientUserItem clientUserItem) ;
	public  void Empty();

}
