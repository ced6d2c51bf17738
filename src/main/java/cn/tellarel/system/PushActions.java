package cn.tellarel.system;

/**
 * The broadcast that hands a push message on to the rest of the box.
 */
public final class PushActions {

	public static final String ACTION_PUSH_MESSAGE = "cn.tellarel.system.action.PUSH_MESSAGE";
	public static final String EXTRA_TAG = "tag";
	public static final String EXTRA_DESC = "desc";

}
