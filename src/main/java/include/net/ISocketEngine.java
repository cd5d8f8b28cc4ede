package include.net;

public interface ISocketEngine {
	public void SetConnetTimeOut(int timeout);
	public void SetRevtTimeOut(long timeout);
    public boolean ConnectSocket(String strUrl, int nPort, boolean bBlock);
    public boolean IntermitConnect();
    public boolean IsAlive();
    public boolean SendSocketData(int protocol , int options, Object header);
    /**
     * Same as SendSocketData, but takes the header as raw bytes.
     */
    public boolean SendSocketDataEx(int protocol , int options, byte[] header);
}
