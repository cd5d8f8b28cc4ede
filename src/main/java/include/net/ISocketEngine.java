package include.net;

public interface ISocketEngine {
	public void SetConnetTimeOut(int timeout);
	public void SetRevtTimeOut(long timeout);
    public boolean ConnectSocket(String strUrl, int nPort, boolean sendHeat);
    public boolean IntermitConnect();
    public boolean IsAlive();
    public boolean SendSocketData(int main , int sub, Object obj);
    /**
     * Same as SendSocketData, but takes the data as raw bytes.
     */
    public boolean SendSocketDataEx(int main , int sub, byte[] data);
}
