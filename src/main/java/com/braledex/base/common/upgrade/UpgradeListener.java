package com.braledex.base.common.upgrade;

/**
 * 升级对话框的结果
 */
public interface UpgradeListener {

    /** 用户放弃升级时调用：hasUpgrade为false，isForceUpgrade为是否强制升级 */
    void onUpgradeChecked(boolean hasUpgrade, boolean isForceUpgrade);

    /** 安装包下载结束 */
    void onDownloadFinished(boolean isSuccess, String downloadPath);
}
