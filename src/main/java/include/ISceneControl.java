/*
 * Callbacks a scene implements so AppMain can forward UI messages to it, initialise or cancel it,
 * and pass on the back and menu keys.
 */
package include;

/**
 * 负责控制Scene的对象创建/退出
 */
public interface ISceneControl {
	public boolean onUIMessage(int Code, int wPara, int lPara, Object pBuffer);//UI消息转发
	public boolean onInitlScene(Object pBuffer);
	public boolean onCancelScene();
	public void onKeyMenu();
    public void onKeyBack();
    public void onQuit();
}
