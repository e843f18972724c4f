/*
 * Receives push SDK broadcasts and branches on the integer "action" extra. For payload messages
 * (10001) it sends a receipt back through PushManager and logs the payload text. For client ID
 * (10002), online state (10007) and tag-setting results (10009) it only logs. Any other action
 * falls through with no effect.
 */
package com.android.chargingstation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

/**
 * 继承 BroadcastReceiver, 接收个推 SDK 发来的广播
 */
public class PushDemoReceiver extends BroadcastReceiver {
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		// 获取payload数据
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// The receipt is sent with code 90001 before the payload is checked, so the message is
			// acknowledged even when it carries no payload bytes.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				// new String(byte[]) decodes with the platform default charset.
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);
			}
			break;

		case 10002:
			// 获取客户端的 CID
			String cid = bundle.getString("clientid");
			Log.d("GetuiSdkDemo", "cid : " + cid);
			break;
		case 10007:
			// 获取SDK服务的在线状态
			boolean online = bundle.getBoolean("onlineState");
			Log.d("GetuiSdkDemo", "online = " + online);
			break;
		case 10009:
			// 设置标签的结果
			String sn = bundle.getString("sn");
			String code = bundle.getString("code");
			// This default covers any code not listed below, so 20007 or any other unknown value
			// keeps this text.
			String msg = "设置标签失败, 未知异常";
			// The code extra must be a numeric string, because Integer.valueOf throws on anything
			// else before a message is chosen.
			switch (Integer.valueOf(code)) {
			case 0:
				msg = "设置标签成功";
				break;

			case 20001:
				msg = "设置标签失败, tag数量过大, 最大不能超过200个";
				break;

			case 20002:
				msg = "设置标签失败, 频率过快, 两次间隔应大于1s";
				break;

			case 20003:
				msg = "设置标签失败, 标签重复";
				break;

			case 20004:
				msg = "设置标签失败, 服务未初始化成功";
				break;

			case 20005:
				msg = "设置标签失败, 未知异常";
				break;

			case 20006:
				msg = "设置标签失败, tag 为空";
				break;

			case 20008:
				msg = "还未登陆成功";
				break;

			case 20009:
				msg = "该应用已经在黑名单中,请联系售后支持!";
				break;

			case 20010:
				msg = "已存 tag 超过限制";
				break;

			default:
				break;
			}

			Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
			// Logs the chosen text under the same "sn" label as the raw result line above.
			Log.d("GetuiSdkDemo", "settag result sn = " + msg);
			break;
		default:
			break;
		}
	}
}
