/*
 * Wraps the SensorsData analytics SDK behind one shared instance. init must run first: it stores
 * the context, registers with EventBus, configures the SDK, turns on auto-tracking, records the
 * install with its channel and sets the common properties. The public tracking methods do nothing
 * until init has stored a context. Main-thread EventBus handlers react to login, logout,
 * registration and nickname changes; they refresh the common properties or send a user event that
 * is tied to the user id through login() and then flushed. onDestroy ends the EventBus
 * registration.
 */
package com.solvator.fxtoutiaobase.statistics;

import android.content.Context;

import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.event.RegisterSuccessEvent;
import com.solvator.fxtoutiaobase.user.event.SetNickNameEvent;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.networklibrary.util.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager {
    private static volatile StatisticsManager manager;
    /**
     * Channel name, sent as $utm_source with the install event.
     */
    private String flavorMarket;
    /**
     * Kept so that the login and logout handlers can register the common properties again.
     */
    private String platformType;
    /**
     * Null until init runs; every public tracking method and event handler checks it first.
     */
    private Context mContext;

    /**
     * Property key that getTitleTrackJson uses for a screen title.
     */
    private static String TRACK_TITLE = "$title";
    private static String TRACK_ELEMENT_CONTENT = "$element_content";

    public static StatisticsManager getInstance() {
        if (manager == null) {
            synchronized (StatisticsManager.class) {
                if (manager == null) {
                    manager = new StatisticsManager();
                }
            }
        }
        return manager;
    }

    /**
     * Registers with EventBus before setting up the SDK. A second call throws from EventBus,
     * because this object would already be registered.
     */
    public void init(Context context, String flavorMarket, String platformType) {
        this.flavorMarket = flavorMarket;
        this.platformType = platformType;
        mContext = context;

        EventBus.getDefault().register(this);

        final String SA_SERVER_URL = "https://analytics.tradeapp.example/sa?project=tradeapp";
        final String SA_CONFIGURE_URL = "https://analytics.tradeapp.example/config/?project=tradeapp";
        SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        if (BaseCore.helper().isDebug()) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_ONLY;//这里进行SDK Debug模式配置
        }
        // This call configures the SDK with its server and config URLs; the later sharedInstance
        // calls in this class rely on the instance set up here.
        SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SA_CONFIGURE_URL, debugMode);

        if (BaseCore.helper().isDebug()) {
            SensorsDataAPI.sharedInstance(context).enableEditingVTrack();
        }

        // Turns on automatic tracking of app start, app end and click events.
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);

        //增加渠道属性
        try {
            /*
             * trackInstallation 对应的 AppInstall 事件，UTM 属性用来追踪渠道包
             **/
            JSONObject properties = new JSONObject();
            properties.put("$utm_source", flavorMarket);
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties);
            setCommondProperties(context, platformType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共属性，平台类型
     */
    private void setCommondProperties(Context cx, String platformType) {
        // islogin is read at call time, so the login and logout handlers call this again to keep
        // it current. If building the JSON fails, nothing is registered.
        try {
            JSONObject properties = new JSONObject();
            properties.put("platformType", platformType);
            properties.put("islogin", UserManager.getInstance().isLogin());
            SensorsDataAPI.sharedInstance(cx).registerSuperProperties(properties);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 追踪事件
     */
    public void trackEvent(String eventName, JSONObject properties) {
        // Events sent before init are dropped without notice.
        if (mContext != null) {
            SensorsDataAPI.sharedInstance(mContext).track(eventName, properties);
        }
    }

    public void trackViewScreen(String title) {
        if (mContext != null) {
            // Passes a null URL along with a properties object that holds only the title.
            SensorsDataAPI.sharedInstance(mContext).trackViewScreen(null, getTitleTrackJson(title));
        }
    }

    /**
     * Builds, for example, {"$title":"Home"} from "Home". Because the object is created before
     * put, a failing put returns an empty object rather than null.
     */
    public JSONObject getTitleTrackJson(String title) {
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            properties.put(TRACK_TITLE, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Refreshes islogin first, so the login event is sent with the updated common property.
        if (mContext != null) {
            setCommondProperties(mContext, platformType);
            trackLogin(mContext, UserManager.getInstance().getUserModel());
        }
    }

    /**
     * 注销
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginoutEvent event) {
        // Logout only refreshes the common properties; it sends no event of its own.
        if (mContext != null) {
            setCommondProperties(mContext, platformType);
        }
    }

    /**
     * 注册成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterSuccessEvent event) {
        // The platform and registration type come from the event; the user data comes from
        // UserManager.
        if (mContext != null) {
            trackRegister(mContext, UserManager.getInstance().getUserModel(), event.getPlatform(), event.getType());
        }
    }

    /**
     * 设置昵称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetNickNameEvent event) {
        if (mContext != null) {
            trackSetNickname(mContext, UserManager.getInstance().getUserModel(), event.getPlatform());
        }
    }

    /**
     * Returns at once for a null context or user. login() binds the string form of the user id
     * before "android_login" is sent, and flush() asks the SDK to send queued data immediately.
     * Any exception is printed and swallowed.
     */
    private void trackLogin(Context cx, UserModel user) {
        if (cx == null || user == null) return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("Mobile", user.getAccountMobile());
            properties.put("Email", user.getAccountEmail());
            properties.put("Nickname", user.getNickName());
            SensorsDataAPI instance = SensorsDataAPI.sharedInstance(cx);
            instance.login(user.getId() + "");
            instance.track("android_login", properties);
            instance.flush();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void trackSetNickname(Context cx, UserModel user, String platForm) {
        if (cx == null || user == null) return;
        try {
            JSONObject properties = new JSONObject();
            /**
             *  mobile 手机号
             */
            properties.put("mobile", user.getAccountMobile());
            /**
             * email  邮箱
             */
            properties.put("email", user.getAccountEmail());
            /**
             *  nickname 昵称
             */
            properties.put("nickname", user.getNickName());
            // The nickname is stored under both "nickname" and "Nickname".
            properties.put("Nickname", user.getNickName());
            /**
             * channeld 渠道
             */
            properties.put("channel", platForm);

            SensorsDataAPI instance = SensorsDataAPI.sharedInstance(cx);
            instance.login(user.getId() + "");
            instance.track("android_set_nickname", properties);
            // Writes the same properties to the user profile with profileSetOnce, which keeps any
            // value the profile already has.
            instance.profileSetOnce(properties);
            instance.flush();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Works like trackNickname, but it also sends the registration type, a local timestamp and the
     * numeric user id in the event and the profile.
     */
    private void trackRegister(Context cx, UserModel user, String platForm, String regType) {
        if (cx == null || user == null) return;
        try {
            JSONObject properties = new JSONObject();
            /**
             *  regtype 注册类型
             */
            properties.put("type", regType);
            /**
             *  mobile 手机号
             */
            properties.put("mobile", user.getAccountMobile());
            /**
             * email  邮箱
             */
            properties.put("email", user.getAccountEmail());
            /**
             * channel 渠道
             */
            properties.put("channel", platForm);
            /**
             * 注册时间
             */
            properties.put("regtime", getTimeNow());
            properties.put("userId", user.getId());

            SensorsDataAPI instance = SensorsDataAPI.sharedInstance(cx);
            instance.login(user.getId() + "");
            instance.track("android_reg_v2", properties);
            instance.profileSetOnce(properties);
            instance.flush();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Formats the current time in the device's default time zone as "yyyy-MM-dd HH:mm:ss"; any
     * failure is logged and "" is returned.
     */
    private String getTimeNow() {
        String time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf.format(new Date());
        } catch (Exception e) {
            Logger.error(e.toString());
            time = "";
        }
        return time;
    }

    /**
     * Ends the EventBus registration made in init, after which the login, logout, registration and
     * nickname handlers stop firing.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
