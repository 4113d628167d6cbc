/*
 * Builds the outgoing UDP request packets for login, session, keep-alive and timed data requests,
 * and parses the matching responses. Each builder reads the user id and session id from the
 * LoginInfoBean singleton. It lays the fields out as tag, length and value entries behind a
 * 14-byte header that carries a parameter code and a sequence number from UdpClient. Each parser
 * checks a 32-byte response header, takes the payload length from bytes 16 and 17, and reads the
 * payload from offset 32. The session id sent by the non-login builders is the one
 * handleLoginResponse stores in the bean after a successful login.
 */
package com.net.session;

import com.lornebex.client.MyApplication;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.service.LoginState;
import com.lornebex.client.service.MsgService;
import com.lornebex.client.util.LogUtil;

public class UdpProtocol2{
    /**
     * Static and not final, like every constant below, so any code can reassign it at run time.
     */
    public static String PROTOCOL_TAG = "77";
	
	/**
	 * Each PARAM, KIND, CODE and FLAG constant holds the number in its name, except PARAM_NONE,
	 * which is -1. PARAM_1 alone is a short, and it widens to int when passed to intToBytes.
	 */
	public static int PARAM_0 = 0;
	public static short PARAM_1 = 1;
	public static int PARAM_2 = 2;
	public static int PARAM_3 = 3;
	public static int PARAM_4 = 4;
	public static int PARAM_5 = 5;
	public static int PARAM_6 = 6;
	public static int PARAM_7 = 7;
	public static int PARAM_8 = 8;
	public static int PARAM_9 = 9;
	public static int PARAM_10 = 10;
	public static int PARAM_11 = 11;
	public static int PARAM_12 = 12;
	public static int PARAM_13 = 13;
	public static int PARAM_14 = 14;
	public static int PARAM_15 = 15;
	public static int PARAM_16 = 16;
	public static int PARAM_17 = 17;
	public static int PARAM_18 = 18;
	public static int PARAM_19 = 19;
	public static int PARAM_NONE = -1;
	
	public static int KIND_0 = 0;
	public static int KIND_1 = 1;
	public static int KIND_2 = 2;
	public static int KIND_3 = 3;
	public static int KIND_4 = 4;
	public static int KIND_5 = 5;
	public static int KIND_6 = 6;
	public static int KIND_7 = 7;
	public static int KIND_8 = 8;
	
	public static int CODE_0 = 0;
	public static int CODE_1 = 1;
	public static int CODE_2 = 2;
	public static int CODE_3 = 3;
	public static int CODE_4 = 4;
	public static int CODE_5 = 5;
	public static int CODE_6 = 6;
	public static int CODE_7 = 7;
	public static int CODE_8 = 8;
	public static int CODE_9 = 9;
	public static int CODE_10 = 10;
	public static int CODE_11 = 11;
	public static int CODE_12 = 12;
	public static int CODE_13 = 13;
	public static int CODE_14 = 14;
	public static int CODE_15 = 15;
	public static int CODE_16 = 16;
	public static int CODE_17 = 17;
	
	public static int FLAG_0 = 0;
	/**
	 * These copies are taken once, at class initialization; because the fields are not final, a
	 * later change to FLAG_0 or FLAG_1 does not reach them.
	 */
	public static int FLAG_COPY_0 = FLAG_0;
	public static int FLAG_SECOND_COPY_0 = FLAG_0;
	
	public static int FLAG_1 = 1;
	public static int FLAG_COPY_1 = FLAG_1;
	
	public static int FLAG_2 = 2;
	public static int FLAG_3 = 3;
	public static int FLAG_4 = 4;
	public static int FLAG_5 = 5;
	public static int FLAG_6 = 6;
	public static int FLAG_7 = 7;
	public static int FLAG_8 = 8;
	public static int FLAG_9 = 9;
	public static int FLAG_10 = 10;
	public static int FLAG_11 = 11;
	public static int FLAG_12 = 12;
	public static int FLAG_13 = 13;
	public static int FLAG_14 = 14;
	public static int FLAG_15 = 15;
	public static int FLAG_16 = 16;
	public static int FLAG_17 = 17;
	public static int FLAG_18 = 18;
	public static int FLAG_19 = 19;
	public static int FLAG_20 = 20;
	public static int FLAG_21 = 21;
	public static int FLAG_22 = 22;
	public static int FLAG_23 = 23;
	public static int FLAG_24 = 24;
	public static int FLAG_25 = 25;
	public static int FLAG_26 = 26;
	public static int FLAG_27 = 27;
	public static int FLAG_28 = 28;
	
	/**
	 * Wall-clock time in whole seconds of the last heartbeat answered with status 0. It stays 0
	 * until the first such answer arrives.
	 */
	public static int lastHeartbeatTime;
	
	
	/**
	 * 心跳包
	 */
	public static byte[] buildKeepAlivePacket() {
		// Reads the stored user id and the session id saved by the last successful login response.
		LoginInfoBean bean = LoginInfoBean.getInstance(MyApplication.getInstance());

		byte[] flag = ByteUtils.intToBytes(FLAG_25);
		byte[] userId = ByteUtils.intToBytes(bean.getDSUserid());
		byte[] kind = ByteUtils.intToBytes(KIND_0);
		byte[] userIdLength = ByteUtils.intToBytes(8);
		byte[] sessionFlag = ByteUtils.intToBytes(FLAG_11);
		byte[] sessionId = ByteUtils.longToBytes(bean.getSessionId());
		byte[] sessionIdLength = ByteUtils.intToBytes(8);
		byte[] param = ByteUtils.intToBytes(PARAM_8);
		byte[] bagMessageTag = ByteUtils.intToBytes(CODE_0);
		// Takes the next sequence number from UdpClient for this packet's header.
		byte[] clientVersion = ByteUtils.intToBytes(UdpClient.nextSequence());
		byte[] sessionData = ByteUtils.shortToBytes((short) 2);
		
		// The 16 counts the four fields not named in the sum: flag, userIdLength, sessionFlag and
		// sessionIdLength.
		byte[] paramBuf = ByteUtils.concatWithLength(
					kind.length
				+ 16
				+ userId.length 
				+ sessionId.length,flag, userIdLength, kind, userId, sessionFlag, sessionIdLength, sessionId );
		
		// 14-byte header (param, code, sequence, type) followed by the parameter buffer
		byte[] buf = ByteUtils.concatWithLength(
						paramBuf.length + 14,
						param,
						bagMessageTag,
						clientVersion,
						sessionData,
						paramBuf);
		
		// With 4-byte ints and an 8-byte session id, the body is 4 + 16 + 4 + 8 = 32 bytes, and
		// the whole packet is 32 + 14 = 46 bytes.
		return buf;
	}
	
	/**
	 * Expects a 32-byte header: a 2-byte tag, 8-byte flag, 2-byte kind, one reserve byte, one
	 * count byte, two length bytes, the 2-byte payload length at offset 16 and 14 more bytes. Null
	 * or shorter input is ignored.
	 */
	public static void handleAckResponse(byte[] data){
		if (data == null || data.length < 32) {
			return;
		}
		String protocolTag = new String(data, 0, 2);
		byte[] flag = ByteUtils.subBytes(data, 2, 8);
		byte[] kind = ByteUtils.subBytes(data, 10, 2);
		byte[] reserves = ByteUtils.subBytes(data, 12, 1);
		byte[] broadcastCount = ByteUtils.subBytes(data, 13, 1);
		byte[] dataBuffLength = ByteUtils.subBytes(data, 14, 2);
		byte[] dataBuffSign = ByteUtils.subBytes(data, 16, 2);
		byte[] broadcastSignStr = ByteUtils.subBytes(data, 18, 14);
		
		// A payload length under 14, or one larger than the bytes after the header, drops the
		// packet. For example, a 50-byte packet allows at most 18.
		int sign = ByteUtils.readShort(dataBuffSign);
		if (!hasPayload(data, sign, 14)) {
			return;
		}
		byte[] payload = ByteUtils.subBytes(data, 32, sign);
		
		byte[] reqPutFlag = ByteUtils.subBytes(payload, 0, 4);
		byte[] errorCode = ByteUtils.subBytes(payload, 4, 4);
		byte[] version = ByteUtils.subBytes(payload, 8, 4);
		byte[] sid = ByteUtils.subBytes(payload, 12, 2);
		
		// acknowledged entries are dropped, failed ones are sent again
		if(ByteUtils.readInt(errorCode, 0)==0||ByteUtils.readInt(errorCode, 0)==8){
			// The 4-byte version field is the key into UdpProtocol.indexByKey, stored as its
			// decimal string, so version 1234 looks up "1234".
			int key = ByteUtils.readInt(version, 0);
			UdpProtocol.indexByKey.remove(Integer.toString(key));
		}else{
			int key = ByteUtils.readInt(version, 0);
			Object value = UdpProtocol.indexByKey.get(Integer.toString(key));
			// With no entry for the key, nothing is resent. A stored value whose string is not a
			// decimal int makes parseInt throw NumberFormatException.
			if(value != null){
				int origin = Integer.parseInt(value.toString());
				UdpProtocol.sendBroadcastAck(origin);
			}
		
		}
	}
	
	
	/**
	 * Applies the same header and payload length checks as the acknowledgement handler before
	 * passing the data on.
	 */
	public static void handleDataResponse(byte[] data) {
		if (data == null || data.length < 32) {
			return;
		}
		
		String protocolTag = new String(data, 0, 2);
		byte[] flag = ByteUtils.subBytes(data, 2, 8);
		byte[] kind = ByteUtils.subBytes(data, 10, 2);
		byte[] reserves = ByteUtils.subBytes(data, 12, 1);
		byte[] broadcastCount = ByteUtils.subBytes(data, 13, 1);
		byte[] dataBuffLength = ByteUtils.subBytes(data, 14, 2);
		byte[] dataBuffSign = ByteUtils.subBytes(data, 16, 2);
		byte[] broadcastSignStr = ByteUtils.subBytes(data, 18, 14);
		
		int sign = ByteUtils.readShortAt(dataBuffSign, 0);
		if (!hasPayload(data, sign, 14)) {
			return;
		}
		
		byte[] payload = ByteUtils.subBytes(data, 32, sign);
		byte[] reqGetFlag = ByteUtils.subBytes(payload, 0, 4);
		byte[] errorCode = ByteUtils.subBytes(payload, 4, 4);
		byte[] version = ByteUtils.subBytes(payload, 8, 4);
		byte[] sidTag = ByteUtils.subBytes(payload, 12, 2);
		
		// everything after the 14-byte payload header is handed on
		byte[] dataBuf = ByteUtils.subBytes(payload,14,payload.length-14);
		// A payload of exactly 14 bytes passes the check and hands an empty array to
		// UdpProtocol.handlePacket.
		UdpProtocol.handlePacket(dataBuf);
	}
	
	
	/**
	 * Builds the same 46-byte layout as the keep-alive packet. Only the header parameter code
	 * differs, PARAM_2 instead of PARAM_8, and the session id length field is taken from the
	 * encoded array, which also gives 8.
	 */
	public static byte[] buildSessionPacket(MyApplication application) {
		LoginInfoBean bean = LoginInfoBean.getInstance(MyApplication.getInstance());

		byte[] flag = ByteUtils.intToBytes(FLAG_25);
		byte[] userId = ByteUtils.intToBytes(bean.getDSUserid());
		byte[] kind = ByteUtils.intToBytes(KIND_0);
		byte[] userIdLength = ByteUtils.intToBytes(8);
		byte[] sessionFlag = ByteUtils.intToBytes(FLAG_11);
		byte[] sessionId = ByteUtils.longToBytes(bean.getSessionId());
		byte[] sessionIdLength = ByteUtils.intToBytes(sessionId.length);
		byte[] param = ByteUtils.intToBytes(PARAM_2);
		byte[] bagMessageTag = ByteUtils.intToBytes(CODE_0);
		byte[] clientVersion = ByteUtils.intToBytes(UdpClient.nextSequence());
		byte[] sessionData = ByteUtils.shortToBytes((short) 2);
		
		byte[] paramBuf = ByteUtils.concatWithLength(
					kind.length
				+ 16
				+ userId.length 
				+ sessionId.length,flag, userIdLength, kind, userId, sessionFlag, sessionIdLength, sessionId );
		
		
		byte[] buf = ByteUtils.concatWithLength(
						paramBuf.length + 14,
						param,
						bagMessageTag,
						clientVersion,
						sessionData,
						paramBuf);
		
		return buf;
	}
	
	
	/**
	 * 定时请求数据
	 */
	public static byte[] buildTimedRequestPacket(byte[] packetData,String version) {
		// The body holds the user id and session id entries, the version as an 8-byte entry and
		// two one-byte notify entries. Then comes the caller's packetData, placed right after the
		// notifyType tag with no length field added here, and a trailing 8-byte timestamp entry.
		LoginInfoBean bean = LoginInfoBean.getInstance(MyApplication.getInstance());
		
		byte[] flag = ByteUtils.intToBytes(FLAG_25);
		byte[] userId = ByteUtils.intToBytes(bean.getDSUserid());
		byte[] userIdLength = ByteUtils.intToBytes(8);
		byte[] kind = ByteUtils.intToBytes(KIND_0);
		byte[] keyFlag = ByteUtils.intToBytes(FLAG_11);
		byte[] keyBytes = ByteUtils.longToBytes(bean.getSessionId());
		byte[] keyLength = ByteUtils.intToBytes(8);
		byte[] guidFlag = ByteUtils.intToBytes(FLAG_25);
		// Integer.parseInt throws NumberFormatException if version is not a decimal int, so the
		// caller must pass a numeric string. The value is widened to a long before encoding.
		byte[] guid = ByteUtils.longToBytes(Integer.parseInt(version));
		byte[] reserve = ByteUtils.intToBytes(8);
		byte[] signOfTimedEntry = ByteUtils.intToBytes(FLAG_3);
		// A single zero byte, announced by the length field of 1 that precedes it in the body.
		byte[] sizeOfCopyOfNotify = new byte[]{0x00};
		byte[] lengthOfCopyOfNotify = ByteUtils.intToBytes(1);
		byte[] signOfIdOfNotify = ByteUtils.intToBytes(FLAG_3);
		
		byte[] lengthOfIdOfNotify = ByteUtils.intToBytes(1);
		byte[] idOfNotify = new byte[]{0x01};
		byte[] notifyType = ByteUtils.intToBytes(FLAG_24);
		
		long ltime = System.currentTimeMillis();
		// Current milliseconds plus the next sequence number, so two requests built in the same
		// millisecond still differ whenever their sequence numbers differ.
		long specVersion = ltime+UdpClient.nextSequence();
		
		byte[] versionTimedUp = ByteUtils.longToBytes(specVersion);
		
		byte[] signOfBadge = ByteUtils.intToBytes(FLAG_11);
		byte[] lengthOfBadge = ByteUtils.intToBytes(8);
		
		// tag, length, value entries
		byte[] timedRequestData = ByteUtils.concatWithLength(
						  userId.length
						+ 56
						+ keyBytes.length
						+ guid.length
						+ sizeOfCopyOfNotify.length
						+ idOfNotify.length
						+ packetData.length
						+ versionTimedUp.length,
						flag,userIdLength,kind,userId,keyFlag,keyLength,keyBytes,guidFlag,reserve,guid,signOfTimedEntry,
						lengthOfCopyOfNotify,sizeOfCopyOfNotify,signOfIdOfNotify,lengthOfIdOfNotify,idOfNotify,notifyType,
						packetData,signOfBadge,lengthOfBadge,versionTimedUp);
		
		
		// The 56 above counts the fourteen 4-byte tag, length and kind fields not named in the
		// sum. For packetData of n bytes, the body is 56 + 4 + 8 + 8 + 1 + 1 + n + 8 = 86 + n
		// bytes, and the full packet is 100 + n. For example, n = 10 gives 110.
		byte[] keyOfParamOfTimedEntry = ByteUtils.intToBytes(PARAM_3);
		byte[] sidFlagTimedEntry = ByteUtils.intToBytes(CODE_0);
		byte[] clientVersionTimedEntry = ByteUtils.intToBytes(UdpClient.nextSequence());
		// Type 7 goes in the last header field, where the other builders send 2.
		byte[] typeOfTimedPut = ByteUtils.shortToBytes((short) 7);
		
		byte[] entry = ByteUtils.concatWithLength(
						timedRequestData.length + 14,
						keyOfParamOfTimedEntry,
						sidFlagTimedEntry,
						clientVersionTimedEntry,
						typeOfTimedPut,
						timedRequestData);
		
		return entry;
		
	}
	
	/**
	 * Reads the 4-byte status at payload offset 4 after the usual header and length checks.
	 */
	public static void handleHeartbeatResponse(byte[] data) {
		if (data == null || data.length < 32) {
			return;
		}
		String protocolTag = new String(data, 0, 2);
		byte[] flag = ByteUtils.subBytes(data, 2, 8);
		byte[] kind = ByteUtils.subBytes(data, 10, 2);
		byte[] reserves = ByteUtils.subBytes(data, 12, 1);
		byte[] broadcastCount = ByteUtils.subBytes(data, 13, 1);
		byte[] dataBuffLength = ByteUtils.subBytes(data, 14, 2);
		byte[] dataBuffSign = ByteUtils.subBytes(data, 16, 2);
		byte[] broadcastSignStr = ByteUtils.subBytes(data, 18, 14);
		
		int sign = ByteUtils.readShort(dataBuffSign);
		if (!hasPayload(data, sign, 14)) {
			return;
		}
		byte[] payload = ByteUtils.subBytes(data, 32, sign);
		
		byte[] code = ByteUtils.subBytes(payload, 0, 4);
		byte[] info = ByteUtils.subBytes(payload, 4, 4);

		// 0 records the heartbeat time (seconds), 5 means the session is gone and a new login is needed
		if (ByteUtils.readInt(info, 0) == 0){
			lastHeartbeatTime = (int) (System.currentTimeMillis()/1000);
		} else if (ByteUtils.readInt(info, 0) == 5 && UdpClient.isRunning()){
			LogUtil.logInfo("UDP", "心跳包返回：5，重新登录");
			UdpSession.reconnect();
		}
		
		byte[] version = ByteUtils.subBytes(payload, 8, 4);
		byte[] sid = ByteUtils.subBytes(payload, 12, 2);
	}
	
	
	/**
	 * Sends the stored key instead of a session id, under tag FLAG_2, with header parameter
	 * PARAM_1. String.getBytes uses the platform default charset, so the key's byte count depends
	 * on that charset.
	 */
	public static byte[] buildLoginPacket() {
		LoginInfoBean bean = LoginInfoBean.getInstance(MyApplication.getInstance());
		byte[] flag = ByteUtils.intToBytes(FLAG_25);
		byte[] userId = ByteUtils.intToBytes(bean.getDSUserid());
		byte[] kind = ByteUtils.intToBytes(KIND_0);
		byte[] userIdLength = ByteUtils.intToBytes(8);
		byte[] keyFlag = ByteUtils.intToBytes(FLAG_2);
		byte[] keyBytes = bean.getKey().getBytes();
		// Logs the user id and the key's character count, not the key itself.
		LogUtil.logInfo("UDP", "登录数据    "+bean.getDSUserid()+"  "+bean.getKey().length());
		// The length field counts the terminating zero byte, so a 16-byte key is sent with length
		// 17.
		byte[] keyLength=ByteUtils.intToBytes(keyBytes.length+1);
		// key bytes followed by a terminating zero byte
		byte[] keyEntity = ByteUtils.concatWithLength(keyBytes.length+1, keyBytes,new byte[1]);

		byte[] maxParamCode = ByteUtils.intToBytes(PARAM_1);
		byte[] versionFlag = ByteUtils.intToBytes(CODE_0);
		byte[] remotedBadgeNumber = ByteUtils.intToBytes(UdpClient.nextSequence());
		byte[] valueLength = ByteUtils.shortToBytes((short) 2);

		// The 16 counts the four fields not named in the sum: flag, userIdLength,
		// keyFlag and keyLength.
		byte[] data_buf = ByteUtils.concatWithLength(
						kind.length
						+ 16
						+ userId.length
						+ keyEntity.length, flag, userIdLength,
				kind, userId, keyFlag,
				keyLength, keyEntity);
		
		LogUtil.logInfo("UDP", "ParamBuf:"+data_buf.length);
		
		// For a k-byte key the body is 4 + 16 + 4 + (k + 1) = k + 25 bytes. A 16-byte key gives a
		// 41-byte body and a 55-byte packet.
		int totalLength = data_buf.length + 14;
		byte[] buf = ByteUtils.concatWithLength(totalLength, maxParamCode,
				versionFlag,remotedBadgeNumber,valueLength,data_buf);
		
		LogUtil.logInfo("UDP", "length  总长度  "+buf.length+"   用户 "+totalLength+"   "+(data_buf!=null?data_buf.length:-1));
		
		return buf;
	}

	/**
	 * Parses the reply to buildLoginPacket and, on status 0, stores the new session id, marks the
	 * client logged in and starts heartbeats.
	 */
	public static void handleLoginResponse(byte[] data){
		if (data == null || data.length < 32) {
			return;
		}
		LoginInfoBean bean = LoginInfoBean.getInstance(MyApplication.getInstance());
		String protocolTag = new String(data, 0, 2);
		byte[] flag = ByteUtils.subBytes(data, 2, 8);
		byte[] kind = ByteUtils.subBytes(data, 10, 2);
		byte[] reserves = ByteUtils.subBytes(data, 12, 1);
		byte[] broadcastCount = ByteUtils.subBytes(data, 13, 1);
		byte[] dataBuffLength = ByteUtils.subBytes(data, 14, 2);
		byte[] dataBuffSign = ByteUtils.subBytes(data, 16, 2);
		byte[] broadcastSignStr = ByteUtils.subBytes(data, 18, 14);
		
		int length = ByteUtils.readShort(dataBuffSign);
		// The minimum here is 22, not 14, so that the reads at offsets 14 and 18 stay within the
		// payload.
		if (!hasPayload(data, length, 22)) {
			return;
		}
		byte[] payload = ByteUtils.subBytes(data, 32, length);
		byte[] code = ByteUtils.subBytes(payload, 0, 4);
		byte[] info = ByteUtils.subBytes(payload, 4, 4);
		byte[] version = ByteUtils.subBytes(payload, 8, 4);
		byte[] sid = ByteUtils.subBytes(payload, 12, 2);
		ByteUtils.readInt(ByteUtils.subBytes(payload, 14, 4), 0);
		// the session id length sits at offset 18, the session id itself from offset 22
		int sessionLength = ByteUtils.readInt(ByteUtils.subBytes(payload, 18, 4), 0);
		// On success, the session id must be at least 8 bytes, enough for the 8-byte long decoded
		// below, and must fit in the rest of the payload. Otherwise the packet is dropped and the
		// login state is left unchanged. For example, a 30-byte payload allows only length 8.
		if (ByteUtils.readInt(info, 0) == 0 && (sessionLength < 8 || sessionLength > payload.length - 22)) {
			return;
		}
		if (ByteUtils.readInt(info, 0) == 0){
			byte[] sessionBuf = ByteUtils.subBytes(payload, 22, sessionLength);
			long sessionId = ByteUtils.readLong(sessionBuf,0);
			LogUtil.logInfo("UDP", "登录成功");
			// Stored in the bean, so later session, keep-alive and timed packets carry this id.
			bean.setSessionId(sessionId);
			LogUtil.logInfo("UDP", "保存sessionid");
			MsgService.loginState = LoginState.LOGINED;
			LogUtil.logInfo("UDP", "登录的地址 ："+ UdpClient.serverAddress);
			// Records which server address the login succeeded against.
			UdpClient.loginHost = new String(UdpClient.serverAddress);
			
			// Heartbeats start only after the session id and login state are set.
			HeartbeatScheduler.startPulse();
		} else {
			LogUtil.logInfo("UDP", "登录失败");
			// Any nonzero status marks the client logged out and asks UdpClient to log in again.
			MsgService.loginState = LoginState.UNLOGIN;
			UdpClient.reLogin();
		}
	}

	/**
	 * True when the declared payload length is at least minLength and the bytes after the 32-byte
	 * header hold all of it. For example, 40 bytes of data with length 8 passes for minLength 8
	 * but fails for minLength 14.
	 */
	private static boolean hasPayload(byte[] data, int length, int minLength) {
		return length >= minLength && data.length - 32 >= length;
	}
}
