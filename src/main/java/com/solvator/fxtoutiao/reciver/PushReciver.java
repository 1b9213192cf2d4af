/*
 * Broadcast receiver that handles two actions. "push_content_action" turns a PushModel extra into
 * a system notification. "push_reciver_message_click" is the action the notification sends back to
 * this same receiver when tapped, and it opens MainActivity with a "jump_to_position" extra. The
 * push content is tried as JSON: a DataType key selects the financial-calendar wording with
 * position 1, and a NewsId key selects the fire-news wording with position 0. The cached
 * NotificationManager and the running notificationId are per-instance state kept between calls.
 */
package com.solvator.fxtoutiao.reciver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solvator.fxtoutiao.MainActivity;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.news.model.FinancialCalendarDataModel;
import com.solvator.fxtoutiao.news.model.FinancialEventModel;
import com.solvator.fxtoutiao.news.model.FirewireNewsModel;
import com.solvator.fxtoutiaobase.push.PushModel;
import com.solvator.networklibrary.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReciver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    /**
     * Starts at 1001 and goes up by one after each posted notification. Calendar pushes that carry
     * a ColumnCode overwrite it first, so two pushes with the same column code share an id and the
     * second replaces the first.
     */
    private int notificationId = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("push_content_action")){
            // Fetched once on first use and then reused by this receiver instance.
            if (notificationManager == null){
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // If the extra is missing or null, nothing is posted.
            PushModel pushModel = (PushModel) intent.getSerializableExtra("push_content_model_name");
            if (pushModel != null){

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                //开启 自动取消
                builder.setAutoCancel(true);
                //设置通知的小图标
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // On API 24 (N) and above the n_logo icon is used; older versions fall back to
                    // ic_launcher.
                    builder.setSmallIcon(R.mipmap.n_logo);
                }else {
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                }
                //设置 bit属性  Notification.DEFAULT_SOUND 有声音
                //                      DEFAULT_VIBRATE 震动
                //                      Notification.DEFAULT_LIGHTS  关于屏幕的呼吸灯
                //                      Notification.DEFAULT_ALL  上面所有的
                builder.setDefaults(Notification.DEFAULT_SOUND);
                //设置 当通知来的时候预览  Theke小图标后面的文字
                builder.setTicker(pushModel.getContent());
                //设置主体内容
                builder.setContentText(pushModel.getContent());
                //设置显示的标题内容
                builder.setContentTitle(pushModel.getContent());

                // The tap intent points back at this receiver with the click action, so a tap goes
                // through the second branch of onReceive instead of opening an activity directly.
                Intent buildIntent = new Intent();
                buildIntent.setClass(context, PushReciver.class);
                buildIntent.setAction("push_reciver_message_click");
                try {
                    // If the content is not valid JSON, the JSONException is caught below and the
                    // notification is still posted with the raw content as its title and text and
                    // with no jump_to_position extra.
                    JSONObject jsonObject = new JSONObject(pushModel.getContent());
                    // DataType is checked before NewsId, so content that has both keys is treated
                    // as a calendar push.
                    if (jsonObject.has("DataType")){
                        buildIntent.putExtra("jump_to_position", 1);
                        builder.setTicker(context.getResources().getString(R.string.financial_calendar));
                        builder.setContentTitle(context.getResources().getString(R.string.financial_calendar));
                        if (jsonObject.has("ColumnCode")){
                            FinancialCalendarDataModel financialCalendarDataModel = JsonParser.getInstance().fromJson(pushModel.getContent(),FinancialCalendarDataModel.class);
                            builder.setContentText(financialCalendarDataModel.getContent());
                            // ColumnCode must be a decimal integer string. Integer.valueOf throws
                            // NumberFormatException otherwise, and the catch below only handles
                            // JSONException. Example: a ColumnCode of "42" posts under id 42, and
                            // the field then becomes 43.
                            notificationId = Integer.valueOf(financialCalendarDataModel.getColumnCode());
                        }else{
                            FinancialEventModel financialEventModel = JsonParser.getInstance().fromJson(pushModel.getContent(),FinancialEventModel.class);
                            builder.setContentText(financialEventModel.getFinancialEvent());
                        }
                    }else if(jsonObject.has("NewsId")){
                        buildIntent.putExtra("jump_to_position", 0);
                        builder.setTicker(context.getResources().getString(R.string.fire_news));
                        builder.setContentTitle(context.getResources().getString(R.string.fire_news));
                        FirewireNewsModel firewireNewsModel = JsonParser.getInstance().fromJson(pushModel.getContent(),FirewireNewsModel.class);
                        builder.setContentText(firewireNewsModel.getTitle());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The request code is the notification's id, so FLAG_CANCEL_CURRENT replaces only
                // the PendingIntent of a notification that this one replaces, with this push's extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,notificationId, buildIntent,PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pendingIntent);
                Notification notification = builder.build();
                //是否点击通知自动删除
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Post-increment posts under the current id and then advances it. For example, two
                // plain pushes in a row get ids 1001 and 1002 and both stay visible.
                notificationManager.notify(notificationId ++, notification);
            }
        }else if (intent.getAction().equals("push_reciver_message_click")){
            Intent mainActivityIntent = new Intent();
            // Defaults to 0 when the tap intent carries no position extra.
            int postion = intent.getIntExtra("jump_to_position", 0);
            mainActivityIntent.putExtra("jump_to_position", postion);
            mainActivityIntent.setClass(context, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
            // non-activity context. SINGLE_TOP reuses an existing MainActivity at the top of the
            // stack instead of stacking a new one.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(mainActivityIntent);
        }
    }
}
