package cmd.bank;

// 银行操作失败 (房间), 同大厅布局
public class CMD_GR_S_UserInsureFailure extends CMD_GP_UserInsureFailure {
}
