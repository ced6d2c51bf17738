/*
 * Handles callbacks from the Baidu Frontia push library. Bind and unbind results update the stored
 * bound flag through PushBindChecker. A successful bind also stores the user id and notifies
 * BaiduPushRebinder. Pass-through messages are parsed as JSON into a PushMessage and re-sent as a
 * broadcast with tag and description extras. Tag callbacks are logged, and set-tags results are
 * saved. In debug mode, set-tags results and incoming messages are also shown as toasts.
 */
package cn.tellarel.system.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.log.Logger;
import cn.tellarel.system.PushActions;
import cn.tellarel.system.bean.PushMessage;
import cn.tellarel.system.push.BaiduPushRebinder;
import cn.tellarel.system.push.PushBindChecker;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {

    public final String tag = PushMessageReceiver.class.getSimpleName();


    /**
     * 绑定的回调函数。
     * @param context  上下文
     * @param errorCode 错误码。0表示绑定成功；非0表示失败。
     * @param appid  应用id
     * @param userId 应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId="
                + channelId + " requestId=" + requestId;
        Logger.info(tag, responseString);

        // 绑定成功，设置已绑定flag
        if (errorCode == 0) {
        	// Only errorCode 0 counts as success; on failure nothing is stored and only the log
        	// line above is written.
        	PushBindChecker.setBound(context, true);
            
        	// 保存百度User id
        	PushBindChecker.saveUserId(context, userId);
        	Logger.info(tag, "Baidu Push bind success. userId: " + userId);

            BaiduPushRebinder.getInstance(context).onBindSuccess();
        }

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context            上下文
     * @param message            推送的消息
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = context.getPackageName() + " onMessage: " + message;
        Logger.debug(tag + "_Push", messageString);
        
        // The raw message string is passed on unchanged; the custom content string is not used
        // here.
        processCustomMessage(context, message);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title              推送的通知的标题
     * @param description        推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.info(tag, notifyString);

        // 读取自定义内容中的mykey
         if (customContentString != null && !customContentString.isEmpty()) {
            JSONObject customJson;
            try {
                 customJson = new JSONObject(customContentString);
                 String myvalue = null;
                 // isNull is true both when mykey is absent and when it holds JSON null, so
                 // getString is called only for a real value.
                 if (!customJson.isNull("mykey")) {
                     myvalue = customJson.getString("mykey");
                 }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
         }
    }

    /**
     *  设置tag的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码
     * @param successTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags
                + " failTags=" + failTags + " requestId=" + requestId;
        Logger.info(tag, responseString);
        
        // 调试模式下提示分组设置成功
        if (Cloudbox.G_DEBUG_MODE) {
            // The toast is shown in debug mode even when errorCode reports a failure.
            Toast.makeText(context, "设置星河分组成功", Toast.LENGTH_SHORT).show();
        }
        
        // successTags are saved whatever errorCode is, so a partly failed request still stores the
        // tags that succeeded; failTags are only logged.
        PushBindChecker.saveTags(context, successTags);

    }

    /**
     * 删除tag的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param successTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags
                + " failTags=" + failTags + " requestId=" + requestId;
        Logger.info(tag, responseString);
    }

    /**
     * 列举tag的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param tags 当前应用设置的所有tag。
     * @param requestId 请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Logger.info(tag, responseString);
    }

    /**
     * 解绑定的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示解绑定成功；非0表示失败。
     * @param requestId 请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Logger.info(tag, responseString);

        // 解绑定成功，设置未绑定flag
        if (errorCode == 0) {
        	// A failed unbind leaves the stored bound flag as it was.
        	PushBindChecker.setBound(context, false);
        }
    }
    
    /**
     * 解析透传消息，并以广播发出
     * @param msg
     */
    private void processCustomMessage(Context context, String msg) {
        Logger.info(tag, "processCustomMessage: " + msg);
        
        // Debug mode shows the raw message text as a toast before any parsing.
        if (Cloudbox.G_DEBUG_MODE) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        try {
        	
			// A message that is not a JSON object throws JSONException here; the catch below
			// prints and swallows it, and no broadcast is sent.
			JSONObject msgJson = new JSONObject(msg);
			
			PushMessage pushMessage = PushMessage.fromJson(msgJson);
			// A broadcast goes out only when fromJson returns an object, isValid passes and the
			// description is non-empty; otherwise the message is dropped after logging.
			if (pushMessage != null && pushMessage.isValid() && !TextUtils.isEmpty(pushMessage.getDesc())) {
				Logger.info(tag, "Got PushMessage tag: " + pushMessage.getTag() + " desc: " + pushMessage.getDesc());
				
				Intent intent = new Intent();
				// The intent names no component, so any receiver registered for
				// PushActions.ACTION_PUSH_MESSAGE can get it.
				intent.setAction(PushActions.ACTION_PUSH_MESSAGE);
				intent.putExtra(PushActions.EXTRA_TAG, pushMessage.getTag());
				intent.putExtra(PushActions.EXTRA_DESC, pushMessage.getDesc());

				context.sendBroadcast(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
}
