/*
 * Describes one tracked download: status goes from 0 to 2 on success or 1 on failure; success may
 * pass the file to StringUtils.processFile, failure shows a toast.
 */
package net.velvilia.util.app;

import java.io.File;

import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;

public class DownloadTask {

	public long id = -1;
	public int status = 0;
	public boolean deleteOnFinish = false;
	public String title = null;
	public String localPath = null;

	public void onFinished(boolean succ) {
		status = succ ? 2 : 1;
		if (succ) {
			File file = new File(localPath);

			LogUtil.debug("下载成功:", localPath);
			if (deleteOnFinish) {
				StringUtils.processFile(file);
			}
		} else {
			StringUtils.showToast("下载文件失败!");
		}
	}

}
