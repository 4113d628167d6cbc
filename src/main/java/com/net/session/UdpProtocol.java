/*
 * Reads and writes the UDP push protocol. handlePacket parses an incoming packet at fixed byte
 * offsets, drops it when it targets another user or its sender-and-timestamp key is already in
 * seenPackets, decodes the payload with LoginHelper.rc4Process and reads a command header. For the
 * message command it parses a JSON body and routes it by its "type" field to
 * NewsReadMarker.dispatchPushMessage, saving message_info items through FinalDb. buildPacket runs
 * the other way: it packs header fields, the command, the current time and the message, encodes
 * them, and prefixes the encoded length.
 */
package com.net.session;

import android.content.Intent;
import android.text.TextUtils;

import com.lornebex.client.MyApplication;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.keys.NoticeTypes;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;
import com.lornebex.client.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

public class UdpProtocol {
	/**
	 * Written into every packet by buildPacket, which reads this value but never changes it.
	 */
	public static int sequence = 0;
	public static String broadcastAction = "";
	public static String shakeWndTag = "shakwnd";
	public static String lineNotifyType = "LINOTIFY";
	public static String lineOnNotifyType = "LONOTIFY";
	public static String stateChangeType = "STCHANGE";
	public static String checkStateType = "CHECKST";
	public static String noneType = "";
	public static String sendFileType = "SENDFILE";
	public static String recvFileType = "RECVFILE";
	public static String fileCancelType = "FILECANC";
	public static String voiceAskType = "VOICEASK";
	public static String voiceAnswerType = "VOICEASW";
	public static String voiceCancelType = "VOICECAN";
	public static String sysNotiType = "SYSNOTI";
	public static String messageCmdType = "";
	public static String shakeWndType = "SHAKEWND";
	public static int kindNone = 0;
	public static int kindFirst = 1;
	public static int kindSecond = 2;
	public static int kindThird = 3;
	public static int kindFourth = 4;

	// 已处理过的数据包（发送者id + 时间戳）
	public static HashMap<String, Boolean> seenPackets = new HashMap<String, Boolean>();
	public static HashMap<String, Integer> indexByKey = new HashMap<String, Integer>();
	public static HashMap<String, Boolean> pendingKeys = new HashMap<String, Boolean>();
	

	
	/**
	 * Sends the broadcast only to this app's own package through setPackage, with sendid "0"; the
	 * method returns true every time.
	 */
	public static Boolean sendBroadcastAck(int ackValue) {
			Intent intent = new Intent(UdpProtocol.broadcastAction);
			intent.putExtra("sendid", "0");
			intent.setPackage(MyApplication.getInstance().getPackageName());
			MyApplication.getInstance().sendBroadcast(intent);
		return true;
	}
	
	/**
	 * Builds a header from value and the escaped name, then appends one fragment per list entry;
	 * each element of items is cast to HashMap, so other Map types throw ClassCastException.
	 */
	public static String buildMessageXml(int value, String name, List<Map<String, String>> items) {
		String hdr = "" + value + "" + escapeXml(name) + "";
		String body = "";
		if (items != null && items.size() > 0) {
			for (int idx = 0; idx < items.size(); idx++) {
				HashMap<String, String> entry = (HashMap<String, String>)items.get(idx);
				if (entry.get("") != null) {
					body += "" + (String)entry.get("") + "" + escapeXml((String)entry.get("")) + "";
				} else {
					body += "" + (String)entry.get("") + "" + escapeXml((String)entry.get("")) + "";
				}
			}
		}
		return hdr + body + "";
	}
	
	/**
	 * Applies replaceAllOf steps in a fixed order, one pass per pattern; a null input returns an
	 * empty string rather than null.
	 */
	public static String escapeXml(String str) {
		if (str != null) {
			String result;
			result = replaceAllOf(str, "&", "");
			result = replaceAllOf(result, "<", "");
			result = replaceAllOf(result, ">", "");
			result = replaceAllOf(result, "&apos;", "&apos;");
			result = replaceAllOf(result, "\"", "&quot;");
			return result;
		}
		return "";
	}
	
	/**
	 * Plain literal replacement, not a regex: after each match it continues in the remainder, so
	 * inserted text is never scanned again. Example: ("a&&b", "&", "&amp;") gives result "a&amp;"
	 * and str "&b", then "a&amp;&amp;" and str "b", and finally "a&amp;&amp;b".
	 */
	public static String replaceAllOf(String str, String findStr, String replaceStr)
	{
		if (str == null) {
			return null;
		} else {
			String result = "";
			int first = str.indexOf(findStr);
			if (first >= 0) {
				for ( ; first >= 0; first = str.indexOf(findStr))
				{
					result += str.substring(0, first) + replaceStr;
					str = str.substring(first + findStr.length());
				}
				result += str;
				return result;
			} else {
				return str;
			}
		}
	}
	
	// 解析收到的UDP数据包，并分发其中的推送消息
	public static void handlePacket(byte[] packet) {
		MyApplication app = MyApplication.getInstance();
		int i = 0;
		// Outer layout: sender id at 12, type at 8, param at 33, payload length at 50 and payload
		// from 54. A trailer follows the payload, with the user id 12 bytes into it and an 8-byte
		// timestamp 24 bytes into it.
		int sendId = ByteUtils.readInt(ByteUtils.subBytes(packet, i + 12, 4), 0);
		int type = ByteUtils.readUnsignedByte(ByteUtils.subBytes(packet, i + 8, 4));
		int param = ByteUtils.readInt(ByteUtils.subBytes(packet, i + 33, 4), 0);
		int length = ByteUtils.readInt(ByteUtils.subBytes(packet, i + 50, 4), 0);
		byte[] recvData = ByteUtils.subBytes(packet, i + 54, length);
		// Moves i to the trailer start; with a payload length of 100 the trailer begins at 154, so
		// the user id is read at 166 and the timestamp at 178.
		i = i + 54 + length;
		int userId = ByteUtils.readInt(ByteUtils.subBytes(packet, i + 12, 4), 0);
		LoginInfoBean loginInfo = LoginInfoBean.getInstance(app);
		// Dropped when nobody is logged in (id 0) or when the trailer names a different user.
		if (loginInfo.getDSUserid() == 0 || userId != loginInfo.getDSUserid()) {

			LogUtil.logInfo("UDP", "" + (loginInfo.getDSUserid() != 0 ? "" : "") + (userId == loginInfo.getDSUserid() ? "" : ""));
			return;
		}
		long timeStamp = ByteUtils.readLong(ByteUtils.subBytes(packet, i + 24, 8), 0);
		// Sender id and timestamp are joined as decimal text with no separator; sendId 12 with
		// timestamp 345 gives the key "12345".
		String key = sendId + Long.toString(timeStamp);
		// A timestamp of 0 bypasses the duplicate check, so such packets are processed every time
		// they arrive.
		if (seenPackets.get(key) != null && seenPackets.get(key) && timeStamp != 0) {
			LogUtil.logInfo("UDP", "");
			return;
		}
		// Marked as seen before the payload is decoded, so a copy of a packet that later fails to
		// parse is still ignored.
		seenPackets.put(key, true);
		String recvStr = new String(recvData);
		LogUtil.logInfo("UDP", "sendid:" + sendId + "    " + recvStr);
		String decoded = LoginHelper.rc4Process(recvStr, false, "");
		String command;
		try {
			if (decoded == null || decoded.length() < 1) {
				LogUtil.logInfo("UDP", "");
				return;
			}
			// ISO-8859-1 maps each char 0-255 to exactly one byte, so the offsets below are byte
			// offsets into the decoded payload.
			byte[] decodeddata = decoded.getBytes("iso-8859-1");
			i = 0;
			// Inner layout: record type 4 bytes at 0, priority 1 at 4, reserved 4 at 5, vendor 1
			// at 9, command length 4 at 10, an 8-byte command name at 14 (trimmed), kind 4 at 22,
			// body length 2 at 26, body from 28.
			int recType = ByteUtils.readInt(ByteUtils.subBytes(decodeddata, i, 4), 0);
			int priority = ByteUtils.readUnsignedByte(ByteUtils.subBytes(decodeddata, i + 4, 1));
			int reserved = ByteUtils.readInt(ByteUtils.subBytes(decodeddata, i + 5, 4), 0);
			int vendor = ByteUtils.readUnsignedByte(ByteUtils.subBytes(decodeddata, i + 9, 1));
			int cmdLen = ByteUtils.readInt(ByteUtils.subBytes(decodeddata, i + 10, 4), 0);
			byte[] cmdNameBytes = ByteUtils.subBytes(decodeddata, i + 14, 8);
			command = new String(cmdNameBytes).trim();
			LogUtil.logInfo("UDP", "->\u6210\u529f \u6d88\u606f\u547d\u4ee4\u5b57   " + command + "" + cmdLen);
			byte[] kindBytes = ByteUtils.subBytes(decodeddata, i + 22, 4);
		
		
			// Every command other than noneType ends at the return after this block, whether or
			// not it matched messageCmdType; only noneType goes on to the trailing body read.
			if (!command.equals(noneType)) {
				if (command.equals(messageCmdType)) {
					byte[] lenBytes = ByteUtils.subBytes(decodeddata, i + 26, 2);
					int onLen = ByteUtils.readShortAt(lenBytes, 0);
					byte[] msgBytes = ByteUtils.subBytes(decodeddata, i + 28, onLen);
					String payload = new String(msgBytes);
					if (payload != null && !payload.equals("")) {
						// The body is unescaped and then parsed as JSON; malformed JSON throws and
						// is caught at the end of the method.
						String xmlValue = unescapeXml(payload);
						JSONObject json = new JSONObject(xmlValue);
						String pushType = json.optString("type", "");
						String alert = json.optString("alert", "");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", pushType);
						map.put("title", alert);
						boolean isNewIndent = pushType.equals("new_indent");
						if (isNewIndent) {
							// new_indent pushes are dropped when the login has no DSBtoken.
							if (TextUtils.isEmpty(loginInfo.getDSBtoken())) {
								LogUtil.logInfo("UDP", "\u4e0d\u662f\u5546\u5bb6\u4e0d\u80fd\u63a5\u53d7\u7b49\u6d88\u606f");
								return;
							}
							String indentId = "";
							if (json.has("")) {
								indentId = json.getString("");
							}
							String amount = "";
							if (json.has("")) {
								amount = json.getString("");
							}
							String compositeId = "";
							if (json.has("bui_bookings")) {
								compositeId = json.getString("bui_bookings");
							}
							// Without an id nothing is dispatched, even though amount and
							// bui_bookings may be present.
							if (indentId == null || indentId.equals("")) {
								return;
							}
							map.put("", indentId);
							map.put("msg", amount);
							map.put("bui_bookings", compositeId);
							NewsReadMarker.dispatchPushMessage(map);
							
						} else {
							String indentId;
							if (pushType.equals("update_indent")) {
								indentId = "";
								if (json.has("")) {
									indentId = json.getString("");
								}
								String status = "";
								if (json.has("status")) {
									status = json.getString("status");
								}
								// update_indent needs both an id and a status before anything is
								// dispatched.
								if (indentId == null || indentId.equals("") || status == null
										|| status.equals("")) {
									return;
								}
								map.put("", indentId);
								map.put("in_status", status);
								NewsReadMarker.dispatchPushMessage(map);
								
							} else if (pushType.equals("message_info")) {
								String msgTitle = "";
								if (json.has("ms_title")) {
									msgTitle = json.optString("ms_title", "");
								} else if (json.has("alert")) {
									msgTitle = json.optString("alert", "");
								}
								String msgCt = json.optString("ms_desc", "");
								map.put("msg", msgCt);
								map.put("", json.optString("", ""));
								String recordId = json.optString("", "");
								String primaryKey;
								// msgType defaults to 1; the key_id path reads message_type with
								// getInt, which throws if the field is missing. Without either
								// key, msgType is 0 and primaryKey is null, which makes the check
								// below return.
								int msgType = 1;
								if (json.has("")) {
									primaryKey = json.getString("");
								} else if (json.has("key_id")) {
									primaryKey = json.getString("key_id");
									msgType = json.getInt("message_type");
								} else {
									msgType = 0;
									primaryKey = null;
								}
								String arrivalTime = json.optString("ms_send_time", "");
								if (TextUtils.isEmpty(primaryKey) || TextUtils.isEmpty(recordId)) {
									return;
								}
								FinalDb db = FinalDb.create(app);
								// Skips records this user already has with the same dataId; single
								// quotes are doubled to keep recordId inside the SQL literal, so
								// a'b becomes 'a''b'.
								List<UserNewsBean> dupes = db.findAllByWhere(UserNewsBean.class,
										"userId=" + loginInfo.getDSUserid() + " and dataId='"
												+ recordId.replace("'", "''") + "'");
								int dupeCount = dupes == null ? 0 : dupes.size();
								if (dupeCount > 0) {
									return;
								}
								UserNewsBean newsBean = new UserNewsBean();
								newsBean.setDataId(recordId);
								newsBean.setTitle(msgTitle);
								newsBean.setContent(msgCt);
								newsBean.setKeyId(primaryKey);
								newsBean.setExpiryDate(arrivalTime);
								newsBean.setType(msgType);
								if (json.has("readir")) {
									String toPath = json.getString("readir");
									newsBean.setReadir(toPath);
								}
								newsBean.setUserId(loginInfo.getDSUserid());
								// Saved only for types that NoticeTypes.shouldSave accepts, but
								// dispatched in every case that reaches this point.
								if (NoticeTypes.shouldSave(msgType)) {
									db.save(newsBean);
								}
								NewsReadMarker.dispatchPushMessage(map, newsBean);
								
							} else if (pushType.equals("delivery_info")) {
								String deliveryKeyId = "";
								if (json.has("key_id")) {
									deliveryKeyId = json.getString("key_id");
								}
								if (deliveryKeyId == null || deliveryKeyId.equals("")) {
									return;
								}
								// The delivery key_id is forwarded under the "to_num" key.
								map.put("to_num", deliveryKeyId);
								NewsReadMarker.dispatchPushMessage(map);
								
							} else if (pushType.equals("")) {
								map.put("msg", json.optString("ms_desc", ""));
								map.put("key_id", json.optString("key_id", ""));
								NewsReadMarker.dispatchPushMessage(map);
							}
						}
					}
				}
				return;
			}
			// Reached only for noneType; it reads the same 2-byte length and body that the message
			// branch uses.
			byte[] recvBytes = ByteUtils.subBytes(decodeddata, i + 26, 2);
			int rlen = ByteUtils.readShortAt(recvBytes, 0);
			recvBytes = ByteUtils.subBytes(decodeddata, i + 28, rlen);
			String rstr = new String(recvBytes);
			ByteArrayInputStream stream = new ByteArrayInputStream(
					rstr.getBytes());
			
			

			
		} catch (Exception e) {
			// Short buffers, bad JSON and charset errors all end up here; the packet is dropped
			// after the stack trace is printed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Fields are concatenated in this order: n1, n2, size, time, sequence, the command bytes, the
	 * current Unix seconds, the message, the constant 1, PROTOCOL_TAG and the constant 1. The
	 * total is then encoded, using size as decimal text, and prefixed with the encoded length.
	 */
	public static byte[] buildPacket(String command, int n1, int n2, int size, int time, byte[] message) {
		byte[] part1 = ByteUtils.intToBytes(n1);
		byte[] part2 = ByteUtils.intToByte(n2);
		byte[] part3 = ByteUtils.intToBytes(size);
		byte[] part4 = ByteUtils.intToByte(time);
		byte[] part5 = ByteUtils.intToBytes(UdpProtocol.sequence);
		byte[] part6 = command.getBytes();
		byte[] part7 = ByteUtils.intToBytes((int)(System.currentTimeMillis() / 1000));
		byte[] part8 = ByteUtils.intToBytes(1);
		byte[] part9 = UdpProtocol2.PROTOCOL_TAG.getBytes();
		byte[] part10 = ByteUtils.intToBytes(1);
		byte[] finalBytes = ByteUtils.concatWithLength(38 + message.length, part1,
				part2, part3, part4, part5, part6, part7, message, part8,
				part9, part10);
		LogUtil.logInfo("UDP", "msgpackbyte:" + ByteUtils.toHexColon(finalBytes));
		String bytestr = null;
		try {
			// ISO-8859-1 is a charset every Java platform must support, so this catch does not
			// fire in practice.
			bytestr = new String(finalBytes, "iso-8859-1");
		} catch (UnsupportedEncodingException e) {

		}
		String encodedStr = LoginHelper.rc4Process(bytestr, true, Integer.toString(size));
		byte[] encodedData = encodedStr.getBytes();
		// size is reused here: from this point it holds the encoded byte count, not the caller's
		// value, which only reached rc4Process.
		size = encodedData.length;
		byte[] lenBytes = ByteUtils.intToBytes(size);
		// Result is the length bytes followed by the encoded data; 60 encoded bytes give lenBytes
		// encoding 60 plus those 60 bytes.
		byte[] resultData = ByteUtils.concatWithLength(lenBytes.length + encodedData.length, lenBytes, encodedData);
		return resultData;
	}
	
	/**
	 * Runs replaceAllOf steps in its own fixed order; a null input stays null through every step,
	 * because replaceAllOf returns null for null.
	 */
	public static String unescapeXml(String str) {
		String result = str;
		result = replaceAllOf(result, "", "<");
		result = replaceAllOf(result, "", ">");
		result = replaceAllOf(result, "&apos;", "&apos;");
		result = replaceAllOf(result, "&quot;", "\"");
		result = replaceAllOf(result, "", "&");
		return result;
	}
}
