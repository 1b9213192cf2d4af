/*
 * Wraps one Realm database file for chart data behind a lazily created singleton. init must run
 * first, because it installs the default configuration that getRealm opens on the calling thread.
 * The synchronous methods open, use and close a Realm within one call. queryAsync and
 * deleteWhereAsync do the same work on an RxJava io thread and deliver the result on the Android
 * main thread. Filters chain one equalTo per map entry.
 */
package com.solvator.fxtoutiao.database;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;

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
     * The migrate body is empty, so this migration changes no schema or data.
     */
    public static RealmMigration NO_OP_MIGRATION = new RealmMigration()
    {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion)
        {

        }
    };

    /**
     * Private, so only SingletonHolder creates the instance.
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
        this.context = context;
        // Names the file chart.realm at schema version 1. deleteRealmIfMigrationNeeded makes Realm
        // drop the file and start empty when the stored schema does not match.
        RealmConfiguration configuration = new RealmConfiguration.Builder(context).name(fileName)
                                          .schemaVersion(schemaVersion)
                                          .migration(NO_OP_MIGRATION).deleteRealmIfMigrationNeeded().build();
        // Setting this as the default is what lets getRealm call Realm.getDefaultInstance with no
        // arguments. Before init there is no configuration for it to open.
        Realm.setDefaultConfiguration(configuration);

    }

    /***
     * 获取数据库
     */
    public Realm getRealm()
    {
        // Each call opens a Realm instance tied to the current thread, so each caller must close
        // the instance it gets, as the methods below do.
        return Realm.getDefaultInstance();

    }

    /**
     * 保存多个数据到数据库中
     *
     * @param list 数据
     */
    public <T extends RealmObject> void saveAll(List<T> list)
    {
        // realm.copyToRealm(list) runs between realm.beginTransaction() and
        // realm.commitTransaction(), and close comes last; save, deleteWhere and deleteWhereAsync
        // keep the same order.
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.copyToRealm(list);
        realm.commitTransaction();
        realm.close();


    }

    /**
     * 保存数据
     *
     * @param t 数据
     */
    public <T extends RealmObject> void save(T t)
    {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.copyToRealm(t);
        realm.commitTransaction();
        realm.close();


    }

    /**
     * 查询
     *
     * @param filedMap 查询内容。如 map.put("name","zhangsan");map.put("age","18")，则查询的内容是name=zhangsan&&age=18
     * @param tClass   查询对象 如typeUser.class
     * @return 数据
     */
    public <T extends RealmObject> List<T> query(Map<String, String> filedMap, Class<T> tClass)
    {
        // Starts empty, so if any step throws, the caught exception leaves an empty list as the
        // result.
        List<T> list = new ArrayList<>();
        try
        {
            Realm realm = getRealm();

            RealmQuery<T> query = realm.where(tClass);
            for (Map.Entry<String, String> entry : filedMap.entrySet())
            {
                // Each entry narrows the query, so the conditions combine with AND. Example:
                // {"name":"a","age":"18"} matches only objects whose name is "a" and whose age is
                // "18". An empty map matches every object of tClass.
                query = query.equalTo(entry.getKey(), entry.getValue());
            }
            // The result is taken from realm.copyFromRealm before realm.close() runs.
            list = realm.copyFromRealm(query.findAll());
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
    public <T extends RealmObject> void queryAsync(final Map<String, String> filedMap, final Class<T> tClass, final Subscriber<List<T>> subscriber)
    {


        // Raw OnSubscribe: call receives the subscriber as Object and casts it for the typed
        // subscribe method below.
        Observable.create(new Observable.OnSubscribe()
          {
              @Override
              public void call(Object o)
              {
                  subscribe((Subscriber<? super List<T>>) o);
              }

              public void subscribe(Subscriber<? super List<T>> subscriber)
              {
                  try
                  {


                      List<T> list = new ArrayList<>();
                      // Opened on the io thread that runs this block and closed on that same
                      // thread, because a Realm instance belongs to the thread that opened it.
                      Realm realm = getRealm();

                      RealmQuery<T> query = realm.where(tClass);
                      for (Map.Entry<String, String> entry : filedMap.entrySet())
                      {
                          query = query.equalTo(entry.getKey(), entry.getValue());
                      }
                      list = realm.copyFromRealm(query.findAll());
                      // The Realm is closed only after onNext and onCompleted return. A thrown
                      // exception goes to onError instead.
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

        ).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 删除
     */
    public <T extends RealmObject> void deleteWhere(Map<String, String> filedMap, Class<T> tClass)
    {
        Realm realm = getRealm();
        realm.beginTransaction();
        RealmQuery<T> query = realm.where(tClass);
        for (Map.Entry<String, String> entry : filedMap.entrySet())
        {
            query = query.equalTo(entry.getKey(), entry.getValue());
        }
        // The clear sits between realm.beginTransaction() and realm.commitTransaction(); with an
        // empty map it applies to the query on tClass with no conditions.
        query.findAll().clear();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 异步删除
     */
    public <T extends RealmObject> void deleteWhereAsync(final Map<String, String> filedMap, final Class<T> tClass, Subscriber<String> subscriber)
    {


        Observable.create(new Observable.OnSubscribe()
          {
              @Override
              public void call(Object o)
              {
                  subscribe((Subscriber<? super String>) o);
              }

              public void subscribe(Subscriber<? super String> subscriber)
              {
                  try
                  {
                      Realm realm = getRealm();
                      realm.beginTransaction();
                      RealmQuery<T> query = realm.where(tClass);
                      for (Map.Entry<String, String> entry : filedMap.entrySet())
                      {
                          query = query.equalTo(entry.getKey(), entry.getValue());
                      }
                      // Same filter-and-delete as deleteWhere, but it runs on an io thread and
                      // passes any exception to onError.
                      query.findAll().clear();
                      realm.commitTransaction();
                      realm.close();
                      // The subscriber gets "success" and completion after realm.commitTransaction() and
                      // realm.close() run.
                      subscriber.onNext("success");
                      subscriber.onCompleted();
                  }
                  catch (Exception e)
                  {
                      subscriber.onError(e);
                  }
              }

          }

        ).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    /***
     * 关闭
     */

    public void close2()
    {
        // Opens the default Realm on the calling thread and then closes that same instance.
        Realm realm = getRealm();
        realm.close();
    }


    private static class SingletonHolder
    {
           /**
            * Created when SingletonHolder is first loaded, which happens on the first getInstance
            * call. The JVM runs that class initialization once.
            */
           public static final  ChartRealmManager INSTANCE = new ChartRealmManager();
    }
}
