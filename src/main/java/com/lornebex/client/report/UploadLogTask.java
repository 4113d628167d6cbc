/*
 * Uploads every stored operation log record through the OperationLogger and removes each from the
 * database once the server accepts it.
 */
package com.lornebex.client.report;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.LogBean;
import com.lornebex.client.util.LogUtil;

import java.util.List;

class UploadLogTask implements Runnable {
	final OperationLogger operationLogger;

	UploadLogTask(OperationLogger operationLogger) {
		this.operationLogger = operationLogger;
	}

	@Override
	public void run() {
		List<LogBean> logBeans = operationLogger.db.findAll(LogBean.class);

		LogUtil.logInfo(operationLogger.tag, MyApplication.getAppContext().getString(R.string.prepare_log_number)
				+ logBeans.size());
		for (LogBean logBean : logBeans) {
			LogUtil.logInfo(operationLogger.tag, MyApplication.getAppContext().getString(R.string.operation)
					+ logBean.getOperation() + "  " + logBean.getResult());
			// Any exception for one record is printed and skipped, so the rest still upload;
			// records that are not accepted stay stored for a later run.
			try {
				boolean post = operationLogger.uploadLog(logBean);
				if (post) {
					operationLogger.db.deleteById(LogBean.class,
							logBean.getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
