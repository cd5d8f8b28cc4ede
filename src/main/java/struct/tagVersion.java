/*
 * Packs four version parts into one number and prints it back as dotted text.
 */
package struct;

/**
 * 版本号: 产品 << 24 | 主版本 << 16 | 子版本 << 8 | 编译号
 */
public class tagVersion
{
	private long	lVersion;

	public void setVersion(int nProduct, int nMain, int nSub, int nBuild)
	{
		// Each part is cut to 8 bits, and the product shifts as a long so values over 127 stay
		// positive; (6,0,3,1) gives 0x06000301, shown as 6.0.3.1.
		lVersion = ((long)(nProduct & 0xff) << 24) | ((nMain & 0xff) << 16) | ((nSub & 0xff) << 8) | (nBuild & 0xff);
	}

	public long getVersion()
	{
		return lVersion;
	}

	public static String showVersion(long lVersion)
	{
		return ((lVersion >> 24) & 0xff) + "." + ((lVersion >> 16) & 0xff) + "." + ((lVersion >> 8) & 0xff) + "." + (lVersion & 0xff);
	}

	@Override
	public String toString()
	{
		return showVersion(lVersion);
	}
}
