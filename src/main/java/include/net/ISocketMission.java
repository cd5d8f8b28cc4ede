/*
 * Constants tag socket event kinds and error sources; implementors receive packets by main and sub
 * command, and errors by type and code.
 */
package include.net;

public interface ISocketMission {
	public int SOCKET_SEND=1;
	public int SOCKET_REV=2;
	public int SOCKET_ERROR=3;
	
	public int ER_SOCKET_CONNECT=0;
	public int ER_SOCKET_INPUT=1;
	public int ER_SOCKET_OUTPUT=2;
	public int ER_SOCKET_REV=3;
	public int ER_SOCKET_SEND=4;
	public int ER_PACK=5;
	public int ER_SOCKET_REVTIMEOUT=6;
	public int ER_SOCKET_UNKNOW=7;
	
	public boolean onEventSocketRead(int main, int sub, Object obj);
	public boolean onEventSocketError(int errortype, int errorcode, Object obj);
}
