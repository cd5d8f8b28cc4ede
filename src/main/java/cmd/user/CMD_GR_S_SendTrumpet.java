package cmd.user;

import cmd.ICmd;

// 喇叭消息 (无人使用), 格式同 CMD_GR_C_SendTrumpet: wPropertyIndex 2, cbRequstArea 1, TrumpetColor 4, 内容 256
public class CMD_GR_S_SendTrumpet implements ICmd {

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 263;
	}

}
