package cmd.bank;

// 银行开通结果 (房间), 同大厅布局
public class CMD_GR_S_UserInsureEnableResult extends CMD_GP_UserInsureEnableResult {
}
