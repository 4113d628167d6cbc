/*
 * Runs on the thread that checkUpdate starts and fetches the server's version code. It posts
 * MSG_SHOW_DIALOG when that code is newer than the installed one. It reports no update when the
 * code, including -1 from a failed request, is not above the installed one.
 */
package com.lornebex.client.update;

//向服务器发送请求验证版本
class CheckRunnable implements Runnable {
	final UpdateChecker checker;

	CheckRunnable(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		int v = checker.requestVersion();
		// 如果有新版本则提示更新
		if (checker.currentVersion != -1 && v != -1 && v > checker.currentVersion) {
			checker.mainHandler.sendMessage(checker.mainHandler.obtainMessage(UpdateChecker.MSG_SHOW_DIALOG));
		} else if (v <= checker.currentVersion) {
			checker.notifyNoUpdate();
		}
	}
}
