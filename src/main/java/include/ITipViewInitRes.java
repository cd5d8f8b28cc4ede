/*
 * Supplies the icon, title and message that a tip view is built from.
 */
package include;

public interface ITipViewInitRes {
	public int getIcon();
	public String getTitle();
	public String getMessage();
}
