/*
 * Update download callbacks; AppMain treats a result of 1 as ready to install.
 */
package include;

public interface IUpdateListener{
	public void onUpdateComplete(int result,String describe);
	public void onUpdating(long currentlenght,long totallenght);
	public void onUpdateCancel();
	public void onUpdateStart();
}
