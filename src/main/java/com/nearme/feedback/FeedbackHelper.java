/*
 * Static entry points into the feedback module. They open the feedback screen, enable reply
 * notifications, start a network diagnosis service for a given server address, and read the number
 * of new replies. Each method delegates to one helper, activity or service and keeps no state
 * between calls.
 */
package com.nearme.feedback;

import android.content.Context;
import android.content.Intent;

import com.nearme.feedback.activity.FeedbackActivity;
import com.nearme.feedback.service.NetLogService;
import com.nearme.feedback.util.NewReplyUtil;
import com.nearme.feedback.util.NotificationHelper;

public class FeedbackHelper {
    
    /**
     * 传入context，打开反馈页面
     * @param context
     */
    public static void openFeedback(Context context) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        // The feedback notification is hidden before the screen opens.
        notificationHelper.hideNotification();
        // The intent sets no new-task flag, so callers should pass an Activity context.
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 开启反馈通知
     * @param context
     */
    public static void enableNotify(Context context) {
        NotificationHelper helper = new NotificationHelper(context);
        helper.enableNotify();
    }
    
    /**
     * 启动网络诊断，并传入server的地址
     * @param address
     */
    public static void netDiag(Context context, String address) {
        Intent service = new Intent(context, NetLogService.class);
        // The server address travels in the "address" extra, the key NetLogService must read.
        service.putExtra("address", address);
        context.startService(service);
    }
    
    /**
     * 获取新回复数量
     * 
     * @return 新回复数量
     */
    public static int getNewReplyCount(Context context) {
        return NewReplyUtil.getCount(context);
    }
}
