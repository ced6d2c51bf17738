package cn.tellarel.system.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;

/**
 * The push binding, kept in the app's SharedPreferences: the bound flag, the user id and the
 * tags set.
 */
public final class PushBindChecker {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	public static boolean isBound(Context context) {
		return prefs(context).getBoolean("bound", false);
	}

	public static void setBound(Context context, boolean bound) {
		prefs(context).edit().putBoolean("bound", bound).apply();
	}

	public static void saveUserId(Context context, String userId) {
		prefs(context).edit().putString("user_id", userId).apply();
	}

	public static void saveTags(Context context, List<String> tags) {
		prefs(context).edit().putStringSet("tags", new HashSet<String>(tags)).apply();
	}

}
