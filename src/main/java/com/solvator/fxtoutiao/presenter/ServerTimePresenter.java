/*
 * Computes a score that starts at 6000 and grows by 5 for every full hour elapsed on the device
 * clock since a fixed start moment, and returns it as text.
 */
package com.solvator.fxtoutiao.presenter;

import com.solvator.fxtoutiao.api.UserApi2;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServerTimePresenter extends BasePresenter<UserApi2,ServerTimePresenter.View2>
{

    @Override
    public void onCreate() {



    }

    /**
     * 从 2017-12-07 00:00:00 起每小时加5，基数6000
     */
    public String  getElapsedHoursScore(){
        Calendar inputDate  = Calendar.getInstance();//获得当前时间
        try
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse("2017-12-07 00:00:00");
            // The literal is parsed in the device's default time zone. If parsing fails, inputDate
            // keeps the current time, so the elapsed hours are 0 and the result is "6000".
            inputDate.setTime(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        long nowTime = System.currentTimeMillis();
        long previousTime = inputDate.getTimeInMillis();
        // Integer division truncates to whole hours. Example: 49.5 hours elapsed gives 49, so the
        // score is 49*5+6000 = 6245.
        long elapsedTime = (nowTime-previousTime)/1000/60/60;

        int elapsedHoursScore =  (int)elapsedTime*5+6000;

        return  elapsedHoursScore+"";


    }

    public interface  View2 extends BaseView
    {



    }
}
