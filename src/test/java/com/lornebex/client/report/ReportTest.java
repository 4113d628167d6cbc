/*
 * Checks that both kinds of report leave the phone. A crash handled by CrashReporter is written to
 * a local report file; once sent, the file is removed and a crash_reports row appears on the
 * in-process backend. An operation log saved by OperationLogger sits in the FinalDb table until
 * uploadAllLogs has put it in op_logs. Both uploads finish off the test thread, so each test polls
 * for the local copy to disappear before it reads the backend row.
 */
package com.lornebex.client.report;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.dbbean.LogBean;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Crash reports and payment operation logs, kept on the phone until the backend has them. */
public class ReportTest extends AppTest {

	@Test
	public void crashReportReachesBackendAndLocalFileGoes() {
		// The phone and pus_id asserted below are those of the default stored login.
		storedLogin();
		Context app = RuntimeEnvironment.getApplication();
		CrashReporter.getInstance().handleException(new IllegalStateException("boom at checkout"));
		// Exactly one file, written locally before any upload is tried, so a report left over from
		// another test would break this count.
		assertEquals(1, CrashReporter.getInstance().getReportFiles().size());
		CrashReporter.getInstance().sendReportFiles();
		// The list empties only after the send has finished, so the backend row is read only once
		// it exists.
		waitUntil(() -> CrashReporter.getInstance().getReportFiles().isEmpty());
		JsonObject row = backend.store().table("crash_reports").get(0);
		assertTrue(row.get("exception_stack").getAsString().contains("boom at checkout"));
		assertEquals("13800000001", row.get("phone").getAsString());
		assertEquals(app.getPackageName(), row.get("app_packname").getAsString());
		assertEquals(1001, row.get("pus_id").getAsInt());
	}

	/** As the pay screens do it: the log is saved, then every saved log goes up. */
	@Test
	public void operationLogReachesBackendAndLocalRowGoes() {
		Context app = RuntimeEnvironment.getApplication();
		OperationLogger logger = new OperationLogger(app);
		LogBean log = new LogBean();
		log.setMobile("13800000001");
		log.setMac("02:00:00:00:00:00");
		log.setVersionCode(63);
		log.setOperation("alipay");
		log.setReqData("order_num=P20240501");
		log.setResult("6001");
		logger.saveLog(log);
		// uploadAllLogs sends every row saved so far, and the local row goes only afterwards,
		// which is what the wait below relies on.
		logger.uploadAllLogs();
		waitUntil(() -> FinalDb.create(app).findAll(LogBean.class).isEmpty());
		JsonObject row = backend.store().table("op_logs").get(0);
		// The log's operation field arrives under the backend column action.
		assertEquals("alipay", row.get("action").getAsString());
		assertEquals("order_num=P20240501", row.get("reqData").getAsString());
		assertEquals("6001", row.get("result").getAsString());
	}
}
