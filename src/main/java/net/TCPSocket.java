/*
 * Keeps one TCP connection to a game server. ConnectSocket drops any earlier socket, opens a new
 * one with a timeout and sends a 136-byte validation block. It then starts a receive thread and,
 * if asked, a heartbeat thread. Outgoing messages are framed and encrypted by Pack and written by
 * Send; SocketReceive splits incoming bytes into packets and UnPack decrypts each one and forwards
 * its main/sub command and body to the ISocketMission. Both threads loop only while m_bConnect is
 * true, which CloseSocket clears before closing the streams.
 */
package net;

import cmd.ICmd;
import cmd.logon.CMD_MB_OnLineCheck;

import com.qp.cipher.QPCipher;

import define.Define;
import define.NetDefine;

import include.net.ISocketEngine;
import include.net.ISocketMission;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import kernel.Kernel;

import util.Util;

public class TCPSocket implements ISocketEngine {
	public static final boolean DEBUG_OUT=true;
	public static final String TAG="SocketkEngineJavaLinkC";
	/**
	 * Number of leading bytes SocketReceive must hold before QPCipher.getPackSize can read a
	 * packet's total length.
	 */
	private static final int SIZE_PACK_INFO=4;//包基本信息大小
	private static final int SIZE_PACK_HEAD=8;//包头大小
	/**
	 * Size of the receive buffer and of the body buffer in SendSocketData; an incoming packet
	 * larger than this ends the receive loop.
	 */
	private static final int SIZE_TCP_BUFFER=1024*16;//缓冲区大小
	private static final int SIZE_VALIDATE=136;//连接校验大小
	
	private int m_ConnetTimeOut=3000;//连接超时时间
	private int m_SendHeatTimes=1000*10;//发送心跳间隔

	private Socket m_Socket;//链接
	private PrintStream m_Out;//发送
	private InputStream m_In;//接收
	private boolean m_bConnect;//连接状态

    private Thread m_Thread;//收包线程
    private Thread m_HeatThread;//心跳线程
    
    private ISocketMission SocketReceiveManage;//任务接收器
    
    public TCPSocket(ISocketMission socketreceivemanage)
    {
    	SocketReceiveManage=socketreceivemanage;
    }
    
	//地址,port端口号
	@Override
	public boolean ConnectSocket(String addr,int port,boolean sendHeat) {
		return OnConnectSocket(addr,port,sendHeat);
	}

	//连接网络
	private boolean OnConnectSocket(String addr, int port,boolean sendHeat) {
		if(DEBUG_OUT)Util.w(TAG,"Connect:"+addr+":"+port);
		//断开旧连接
		if(m_Socket!=null) IntermitConnect();
		//检查参数
		if(m_Socket==null)
		{
			try {
				m_Socket=new Socket();
				InetSocketAddress isa=new InetSocketAddress(addr,port);
				m_Socket.connect(isa,m_ConnetTimeOut);
			} catch (IOException e1) {
				e1.printStackTrace();
				return false;
			}
	           
			try {
				m_Out=new PrintStream(m_Socket.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			try {
				m_In=m_Socket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			//校验连接数据
			TCPValidate();
			          
			m_Thread=new Thread(){
				public void run() 
	       	   	{
					@SuppressWarnings("unused")
					long ReceiveTime=System.currentTimeMillis();
	       	   		try {
						SocketReceive();
					} catch (IOException e) {
						e.printStackTrace();
						//网络异常
						Util.e("gamemes", "IOException--");
						// A read IOException is reported as ER_SOCKET_REV and any other exception
						// as code 0; a normal return from SocketReceive (end of stream, oversized
						// packet, or m_bConnect cleared) reports nothing.
						onNetException(ISocketMission.ER_SOCKET_REV);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Util.e("gamemes", "Exception--");
						onNetException(0);
					}
	       	   	}
			};
			// Must be set before either thread starts, because both loops exit as soon as it reads
			// false.
			m_bConnect=true;
			m_Thread.start();
			
			if(sendHeat)
			{
				m_HeatThread=new Thread(){
					// With platform 5, a heartbeat also sends an online check once every
					// m_SendHeatTimes*10 ms (100 s by default); start is reset after each check.
					long start=System.currentTimeMillis();
					public void run()
					{
						while(m_bConnect)
						{	
							// The heartbeat is main 0, sub 1 with no body, so Pack sends only the
							// 8-byte head.
							long time=System.currentTimeMillis();
							//发送心跳
							SendSocketData(0,1,null);
							//在线检测
							long end=System.currentTimeMillis();
					        if(Kernel.getKernel().getLoginInfo().m_nPlatformID==Define.PLATFORM_VISITOR&&end-start>m_SendHeatTimes*10)
					        {
					        	//发送在线测试
					        	CMD_MB_OnLineCheck cmd=new CMD_MB_OnLineCheck();
					            cmd.dwUserID=Kernel.getKernel().GetMeUserItem().GetUserID();
					            SendSocketData(NetDefine.MDM_MB_LOGON,NetDefine.SUB_MB_ONLINE_CHECK,cmd);
					            start=end;
					        }
					        //延迟
				        	try {
				        		// CloseSocket interrupts this sleep, and the loop then re-checks
				        		// m_bConnect and ends.
				        		Thread.sleep(m_SendHeatTimes);
				        	} catch (InterruptedException e) {
				        		e.printStackTrace();
				        	}
						}
					}
				};
			    m_HeatThread.start();
			}
			else
			{
				m_HeatThread=null;
			}
		}
		return true;
	}
	
	//发送连接数据包
	private void TCPValidate() {
		//数据包
		byte[] senddata=new byte[SIZE_VALIDATE];
		// QPCipher fills the whole block, which is sent as is, without the packet head or
		// encryption that Pack adds.
		QPCipher.tcpValidate(senddata,0);

		//发送
		Send(senddata);
	}

/******************************************************************************************************************************/
	//发送数据
	@Override
	public boolean SendSocketData(int main,int sub,Object obj) {
		boolean bSend=false;
		//检查参数
		if(m_Socket!=null&&m_Out!=null)
		{
			//编码数据
			byte[] data=null;//建立
			int datasize=0;
	        // Only an ICmd is serialized, and WriteToByteArray returns the byte count it wrote;
	        // null or any other object yields a head-only packet with datasize 0.
	        if(obj!=null&&obj instanceof ICmd)
	        {
	        	data=new byte[SIZE_TCP_BUFFER];
	        	datasize=((ICmd)obj).WriteToByteArray(data,0);
	        }
	        //发包
	        byte[] senddata=Pack(main,sub,data,datasize);
	        
	        if(DEBUG_OUT)Util.d(TAG,"发送网络消息:["+main+"]-["+sub+"]-["+datasize+"]");
			bSend=Send(senddata);
		}
		
		return bSend;
	}
	@Override
	public boolean SendSocketDataEx(int main, int sub, byte[] data) {
		boolean bSend=false;
		//检查参数
		if(m_Socket!=null&&m_Out!=null)
		{
			int datasize=0;
	        // A null array also yields a head-only packet.
	        if(data!=null) datasize=data.length;
	        //发包
	        byte[] senddata=Pack(main,sub,data,datasize);
			bSend=Send(senddata);
		}
		return bSend;
	}
	
	
	
	
	//发送数据
	private boolean Send(byte[] data) {
		boolean bSend=false;
		try {
			m_Out.write(data);
			m_Out.flush();
			// PrintStream keeps its IOExceptions to itself; checkError reports them
			if(m_Out.checkError()) throw new IOException("send failed");
			bSend=true;
		} catch (IOException e) {
			e.printStackTrace();
			onNetException(ISocketMission.ER_SOCKET_SEND);
		}
		return bSend;
	}
	
	
	
	@Override
	public void SetConnetTimeOut(int time) {
		this.m_ConnetTimeOut=time;		
	}

	@Override
	public void SetRevtTimeOut(long time) {
        
	}

	@Override
	public boolean IntermitConnect() {
		//关闭
		try {
			CloseSocket();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//清空
			m_Thread=null;
			m_HeatThread=null;
			m_In=null;
			m_Out=null;
			m_Socket=null;	
		}
		return true;
	}
/******************************************************************************************************************************/
	//关闭链接
	private void CloseSocket() throws Exception {
		// Cleared first so both thread loops stop; the interrupts wake the heartbeat sleep, and
		// closing the socket ends the receiver's blocking read.
		m_bConnect=false;
		if(m_Thread!=null)m_Thread.interrupt();
		if(m_HeatThread!=null)m_HeatThread.interrupt();
		if(m_Socket!=null)
		{
			m_Socket.shutdownInput();
			m_Socket.shutdownOutput();
			if(m_In!=null)m_In.close();
			if(m_Out!=null)m_Out.close();	
			m_Socket.close();
			m_Socket=null;
		}
		
	}
/******************************************************************************************************************************/
	@Override
	public boolean IsAlive() {
		return m_Socket!=null&&m_bConnect;
	}
	
	//接收信息
	private boolean SocketReceive() throws Exception {
		int RevLenght=0;//数据包总长
		// DstLenght alternates between SIZE_PACK_INFO (waiting for a length) and a whole packet's
		// size (waiting for its data). Example: 30 bytes arrive and the first size reads 20, so
		// bytes 0–19 are unpacked. The 10 left over give a next size of 16, which is more than 10,
		// so those 10 bytes are moved to offset 0. bReadedInfo stays true, so the next read
		// appends at offset 10 without reading the size again.
		int DstLenght=SIZE_PACK_INFO;//需要接收的数据(INFO-包大小)
        int UnPackIndex=0;//包开头
        boolean bReadedInfo=false;  
        
		long ReceiveTime=0;
		
        //接收数据
		byte[] revdata=new byte[SIZE_TCP_BUFFER];
        while(m_bConnect)
        {
        	//接收
        	int revsize = m_In.read(revdata,RevLenght,SIZE_TCP_BUFFER-RevLenght);
            if(revsize==-1) break;
            RevLenght+=revsize;
            //拆包
            while(RevLenght-UnPackIndex>=DstLenght)
            {
            	if(!bReadedInfo)
            	{
            		bReadedInfo=true;
            		//获取包大小
            		DstLenght=QPCipher.getPackSize(revdata,UnPackIndex);
            		//检查数据是否完整
            		if(DstLenght>SIZE_TCP_BUFFER){
            			// Returns without raising an error, so the connection goes silent rather
            			// than reporting a fault.
            			return false;
            		}
            	}
            	else
            	{
            		//数据接收时间
        			ReceiveTime=System.currentTimeMillis();
        			
            		//取包
            		UnPack(revdata,UnPackIndex,DstLenght);
            		//计算余下的数据
            		UnPackIndex+=DstLenght;
            		bReadedInfo=false;
            		DstLenght=SIZE_PACK_INFO;
            	}
        	}

            // Compacts the unconsumed tail to the buffer start; UnPackIndex returns to 0 so the
            // pending packet's offsets stay valid.
            RevLenght=RevLenght-UnPackIndex;
            if(RevLenght>0)
            {
            	System.arraycopy(revdata,UnPackIndex,revdata,0,RevLenght);
            }
            //移动
        	UnPackIndex=0;
        }
		return false;
	}
	
	//处理消息
	private boolean UnPack(byte[] data,int start,int lenght) {
		//解密数据
		if((data[start]&QPCipher.getciphermode())>0) QPCipher.decryptBuffer(data,start,lenght);
		   
        int main=QPCipher.getMainCommand(data,start);
        int sub=QPCipher.getSubConmmand(data,start);
        byte[] cbdata=null;
        // The body is everything after the 8-byte head; for example, a 20-byte packet gives a
        // 12-byte body, and an exactly 8-byte packet gives a null body.
        if(lenght>SIZE_PACK_HEAD)
        {
        	cbdata=new byte[lenght-SIZE_PACK_HEAD];
        	System.arraycopy(data,start+SIZE_PACK_HEAD,cbdata,0,lenght-SIZE_PACK_HEAD);
        }
        
        if(DEBUG_OUT)Util.i(TAG,"接收网络消息:["+main+"]-["+sub+"]-["+(lenght-SIZE_PACK_HEAD)+"]");
		if(SocketReceiveManage!=null)
		{
			// A message the mission does not handle is only logged and is not retried.
			if(!SocketReceiveManage.onEventSocketRead(main,sub,cbdata))
			{
				if(DEBUG_OUT)Util.w(TAG,"消息未处理:["+main+"]-["+sub+"]");
			}
		}
		return true;
	}
	
	
	
	//封包
	private byte[] Pack(int maincmd, int subcmd, byte[] data,int datasize) {
		//创建
		int packsize=datasize+SIZE_PACK_HEAD;
		byte[] packdata=new byte[packsize];
		//填充
		QPCipher.setPackInfo(packdata, packsize, maincmd, subcmd);
		if(datasize>0) System.arraycopy(data, 0, packdata, SIZE_PACK_HEAD, datasize);
		
		//加密
		QPCipher.encryptBuffer(packdata,packsize);
		return packdata;
	}
	

	/**
	 * Called from the receive thread and from whichever thread calls Send; error details are
	 * always 0 and null.
	 */
	public void onNetException(int nExceptionCode){
		//发送异常错误
		if(SocketReceiveManage!=null)SocketReceiveManage.onEventSocketError(nExceptionCode,0,null);
	}
}
