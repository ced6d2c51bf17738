package cn.tellarel.system.bean;

import org.json.JSONObject;

/**
 * A push message's body: {"tag": ..., "desc": ...}.
 */
public final class PushMessage {

	private String tag;
	private String desc;

	public static PushMessage fromJson(JSONObject json) {
		PushMessage message = new PushMessage();
		message.tag = json.optString("tag", null);
		message.desc = json.optString("desc", null);
		return message;
	}

	/**
	 * Holds when both tag and desc were present.
	 */
	public boolean isValid() {
		return tag != null && desc != null;
	}

	public String getTag() {
		return tag;
	}

	public String getDesc() {
		return desc;
	}

}
