package com.solvator.fxtoutiao.database;

import android.content.Context;

import io.realm.d;
import io.realm.g;
import io.realm.l;
import io.realm.n;
import io.realm.o;
import io.realm.q;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.c_2;
import rx.g.c;
import rx.i_2;

/**
 * 图表的数据库
 * 单例模式
 */

public class ChartRealmManager
{

    /**
     * 数据库版本
     */
    private final int               schemaVersion = 1;
    /**
     * 数据库的名字
     */
    private       String            fileName      = "chart.realm";
    /**
     * 上下文
     */
    private       Context           context;
    /**
     * The callback ignores realm, oldVersion and newVersion and does nothing.
     */
    public static n NO_OP_MIGRATION = new n()
    {
        @Override
        public void a(d realm, long oldVersion, long newVersion)
        {

        }
    };

    /**
     * Private so that SingletonHolder.INSTANCE stays the only instance.
     */
    private ChartRealmManager()
    {

    }

    /**
     * 获取静态实例
     */
    public static ChartRealmManager getInstance()
    {

        return SingletonHolder.INSTANCE;
    }

    /***
     * 初始化，必须先初始化才能使用
     *
     * @param context 上下文
     */
    public void init(Context context)
    {
        // The singleton holds this context for as long as INSTANCE lives.
        this.context = context;
        // Built from fileName, schemaVersion and NO_OP_MIGRATION; init must run before any other
        // method here, since none of them builds this itself.
        l configuration = new l.a(context).a(fileName)
                                          .a(schemaVersion)
                                          .a(NO_OP_MIGRATION).a().c();
        g.d(configuration);

    }

    /***
     * 获取数据库
     */
    public g getRealm()
    {
        // Every caller in this class closes what this returns once it is done with it.
        return g.s();

    }

    /**
     * 保存多个数据到数据库中
     *
     * @param list 数据
     */
    public <T extends o> void saveAll(List<T> list)
    {
        // realm.a(list) runs between realm.g() and realm.h(), and close comes last; save,
        // deleteWhere and deleteWhereAsync keep the same order.
        g realm = getRealm();
        realm.g();
        realm.a(list);
        realm.h();
        realm.close();


    }

    /**
     * 保存数据
     *
     * @param t 数据
     */
    public <T extends o> void save(T t)
    {
        g realm = getRealm();
        realm.g();
        realm.a(t);
        realm.h();
        realm.close();


    }

    /**
     * 查询
     *
     * @param filedMap 查询内容。如 map.put("name","zhangsan");map.put("age","18")，则查询的内容是name=zhangsan&&age=18
     * @param tClass   查询对象 如typeUser.class
     * @return 数据
     */
    public <T extends o> List<T> query(Map<String, String> filedMap, Class<T> tClass)
    {
        // Starts empty, so any exception below leaves the caller with an empty list rather than
        // null.
        List<T> list = new ArrayList<>();
        try
        {
            g realm = getRealm();

            q<T> query = realm.c(tClass);
            // Each entry adds one key/value condition; an empty map adds none and the query is
            // built from tClass alone.
            for (Map.Entry<String, String> entry : filedMap.entrySet())
            {
                query = query.a(entry.getKey(), entry.getValue());
            }
            // The result is taken from realm.c before realm.close() runs.
            list = realm.c(query.g());
            realm.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return list;
    }

    /**
     * 异步查询
     */
    public <T extends o> void queryAsync(final Map<String, String> filedMap, final Class<T> tClass, final i_2<List<T>> subscriber)
    {


        // The query runs inside the subscribe body; the chain below sets where it runs and
        // delivers results through mainThread().
        c_2.a(new c_2.a()
          {
              @Override
              public void call(Object o)
              {
                  // The cast assumes the caller hands in a subscriber for List<T>.
                  subscribe((i_2<? super List<T>>) o);
              }

              public void subscribe(i_2<? super List<T>> subscriber)
              {
                  try
                  {


                      List<T> list = new ArrayList<>();
                      g realm = getRealm();

                      q<T> query = realm.c(tClass);
                      for (Map.Entry<String, String> entry : filedMap.entrySet())
                      {
                          query = query.a(entry.getKey(), entry.getValue());
                      }
                      list = realm.c(query.g());
                      // onNext and onCompleted both fire before realm.close(); any exception above
                      // reaches onError instead.
                      subscriber.onNext(list);
                      subscriber.onCompleted();
                      realm.close();
                  }
                  catch (Exception e)
                  {
                      subscriber.onError(e);
                  }

              }

          }

        ).d(c.e())
                .a(rx.a.b.a.mainThread())
                .b(subscriber);

    }

    /**
     * 删除
     */
    public <T extends o> void deleteWhere(Map<String, String> filedMap, Class<T> tClass)
    {
        g realm = getRealm();
        realm.g();
        q<T> query = realm.c(tClass);
        for (Map.Entry<String, String> entry : filedMap.entrySet())
        {
            query = query.a(entry.getKey(), entry.getValue());
        }
        // The clear sits between realm.g() and realm.h(); with an empty map it applies to the
        // query on tClass with no conditions.
        query.g().clear();
        realm.h();
        realm.close();
    }

    /**
     * 异步删除
     */
    public <T extends o> void deleteWhereAsync(final Map<String, String> filedMap, final Class<T> tClass, i_2<String> subscriber)
    {


        c_2.a(new c_2.a()
          {
              @Override
              public void call(Object o)
              {
                  subscribe((i_2<? super String>) o);
              }

              public void subscribe(i_2<? super String> subscriber)
              {
                  try
                  {
                      g realm = getRealm();
                      realm.g();
                      q<T> query = realm.c(tClass);
                      for (Map.Entry<String, String> entry : filedMap.entrySet())
                      {
                          query = query.a(entry.getKey(), entry.getValue());
                      }
                      query.g().clear();
                      // The subscriber gets "success" and completion before realm.h() and
                      // realm.close() run.
                      subscriber.onNext("success");
                      subscriber.onCompleted();
                      realm.h();
                      realm.close();
                  }
                  catch (Exception e)
                  {
                      subscriber.onError(e);
                  }
              }

          }

        ).d(c.e())
                .a(rx.a.b.a.mainThread())
                .b(subscriber);

    }


    /***
     * 关闭
     */

    public void close2()
    {
        // Only closes the handle returned by this getRealm call.
        g realm = getRealm();
        realm.close();
    }


    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE once even across threads.
     */
    private static class SingletonHolder
    {
           public static final  ChartRealmManager INSTANCE = new ChartRealmManager();
    }
}
