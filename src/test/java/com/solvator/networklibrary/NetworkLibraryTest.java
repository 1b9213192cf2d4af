/*
 * Runs the network library against a local MockWebServer under Robolectric. Each test sets one
 * canned answer through a dispatcher, calls a RequestManager or ApiManager method, then checks
 * both the request the server recorded and what reached the subscriber. A Result subscriber stores
 * the value or error of a call. run subscribes it and polls, idling the main looper, until the
 * Result has one or 30 seconds pass. setUp points AppConfig's two base URLs at a fresh server
 * before the managers are reset, so each test hits only its own server.
 */
package com.solvator.networklibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.operator.RetryWithDelayFunc;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;
import com.solvator.networklibrary.request.callback.DownloadCallback;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class NetworkLibraryTest {

    public static class Item {
        String name;
        int count;
    }

    /**
     * Started fresh for each test and shut down in tearDown; its URL supplies both base URLs.
     */
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        AppConfig.init(app);
        // RequestManager calls land under /app/v1/ and ApiManager calls under the root, as the
        // paths asserted in the tests show.
        AppConfig.setBaseUrl(server.url("/").toString());
        AppConfig.setSecondaryBaseUrl(server.url("/app/v1/").toString());
        // The managers are reset only after the URLs point at this test's server, which gets a new
        // free port each time it starts.
        ApiManager.reset();
        RequestManager.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Every request gets the same status and body until another dispatcher replaces this one.
     */
    private void answer(final int status, final String body) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(status).setBody(body);
            }
        });
    }

    /**
     * Polls until done holds or 30 s pass, failing the test on time-out. Idling the Robolectric
     * main looper on each turn lets callbacks posted to the main thread run, and the 10 ms sleep
     * leaves time for background threads.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Collects what a BaseSubscriber is handed. */
    private class Result<T> extends BaseSubscriber<T> {
        T value;
        Throwable error;
        /**
         * Set by success or failure, whichever comes, and await waits on it; value stays null on
         * failure and error stays null on success.
         */
        boolean done;

        Result() {
            super(app);
        }

        @Override
        public void success(T t) {
            value = t;
            done = true;
        }

        @Override
        public void failure(Throwable e) {
            error = e;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            waitFor(() -> done);
            return this;
        }
    }

    /**
     * Subscribes a new Result and blocks until it is done, so calls made one after another reach
     * the server in that order.
     */
    private <T> Result<T> run(Observable<T> observable) throws InterruptedException {
        Result<T> result = new Result<>();
        observable.subscribe(result);
        return result.await();
    }

    @Test
    public void requestManagerGetsAndPostsOnTheCodeEnvelope() throws Exception {
        // Code 0 marks success, and data carries the payload, which is mapped onto Item by field
        // name.
        answer(200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"name\":\"EURUSD\",\"count\":3}}");
        Map<String, String> params = new HashMap<>();
        params.put("symbol", "EURUSD");

        Result<Item> got = run(RequestManager.getInstance().getObservableByClass("trade/item", params, Item.class));
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        // For a GET the parameters go into the query string, under the secondary base URL.
        assertEquals("/app/v1/trade/item?symbol=EURUSD", get.getPath());
        assertEquals("EURUSD", got.value.name);
        assertEquals(3, got.value.count);

        answer(200, "{\"code\":0,\"message\":\"ok\",\"data\":[{\"name\":\"a\",\"count\":1},{\"name\":\"b\",\"count\":2}]}");
        // A TypeToken gives the generic List<Item> type, which a Class object cannot express.
        Result<List<Item>> posted = run(RequestManager.getInstance().<List<Item>>postMapObservableByType("auth/signin", params,
                new TypeToken<List<Item>>() {}.getType()));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        // The POST sends the same map form-encoded in the body.
        assertEquals("symbol=EURUSD", post.getBody().readUtf8());
        assertEquals(2, posted.value.size());
        assertEquals("b", posted.value.get(1).name);

        // A non-zero code turns into an ApiException carrying the envelope's message, and no value
        // is delivered.
        answer(200, "{\"code\":2010001,\"message\":\"密码错误\",\"data\":null}");
        Result<Item> failed = run(RequestManager.getInstance().postMapObservableByClass("auth/signin", params, Item.class));
        assertNull(failed.value);
        assertTrue(failed.error instanceof ApiException);
        assertEquals("密码错误", failed.error.getMessage());
    }

    @Test
    public void apiManagerPostsJsonOnTheResponseCodeEnvelope() throws Exception {
        // This envelope uses ResponseCode and Data in place of code and data; ResponseCode 0 is
        // success.
        answer(200, "{\"ResponseCode\":0,\"ResponseMessage\":\"\",\"RequestType\":161,\"Data\":{\"name\":\"GOLD\",\"count\":7}}");
        Map<String, Object> body = new HashMap<>();
        body.put("RequestType", 161);
        body.put("UserID", "0");

        // The query string is part of the path argument and is kept as is under the root base URL.
        Result<Item> got = run(ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=161", body, Item.class));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api/Request/Action?RequestType=161", request.getPath());
        // The Map is sent as a JSON object, so the number stays a number and the string stays a
        // string.
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        assertEquals(161, sent.getInt("RequestType"));
        assertEquals("0", sent.getString("UserID"));
        assertEquals("GOLD", got.value.name);
        assertEquals(7, got.value.count);

        // A non-zero ResponseCode is copied to ApiException's code (151 here), along with
        // ResponseMessage as its message.
        answer(200, "{\"ResponseCode\":151,\"ResponseMessage\":\"验证码错误\",\"RequestType\":151,\"Data\":null}");
        Result<Item> failed = run(ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=151", body, Item.class));
        ApiException error = (ApiException) failed.error;
        assertEquals(151, error.getCode());
        assertEquals("验证码错误", error.getMessage());
    }

    @Test
    public void apiManagerQueryAndFormMethodsSendTheVerbOfTheirName() throws Exception {
        answer(200, "{\"ResponseCode\":0,\"Data\":{\"name\":\"GOLD\",\"count\":7}}");
        Map<String, String> options = new HashMap<>();
        options.put("symbol", "GOLD");
        ApiManager api = ApiManager.getInstance();
        // Each run waits for its answer before the next one starts, so the three recorded requests
        // come back as GET, DELETE, PUT.
        run(api.getQueryAs("api/item", options, Item.class, null));
        run(api.deleteQueryAs("api/item", options, Item.class));
        run(api.putFormAs("api/item", options, Item.class));
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("DELETE", server.takeRequest().getMethod());
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        // The PUT form sends the map form-encoded in the body, as the POST form does.
        assertEquals("symbol=GOLD", put.getBody().readUtf8());
    }

    @Test
    public void downloadFileWritesTheServedBytesWithProgress() throws Exception {
        // 300 KiB (307200 bytes) of seeded random data, so the saved file can be compared byte for
        // byte.
        final byte[] content = new byte[300 * 1024];
        new Random(7).nextBytes(content);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody(new Buffer().write(content));
            }
        });
        final File folder = new File(app.getFilesDir(), "download");
        // Holds the highest bytes-read value so far and the last content length reported; arrays
        // let the anonymous callback write them.
        final long[] progress = {0, 0};
        final String[] path = {null};
        RequestManager.getInstance().downloadFile(app, server.url("/files/app").toString(),
                folder.getPath(), "app", "", new DownloadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String p) {
                        path[0] = p;
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        path[0] = "failed: " + e;
                    }

                    @Override
                    public void update(long bytesRead, long contentLength) {
                        // Math.max keeps the highest count seen, whatever order the updates arrive
                        // in.
                        progress[0] = Math.max(progress[0], bytesRead);
                        progress[1] = contentLength;
                    }
                });
        // Waits for both the success path and a progress update covering every byte, since either
        // one can come first.
        waitFor(() -> path[0] != null && progress[0] == content.length);
        // No argument carries the .apk ending (the last one is empty); the only APK hint is the
        // Content-Type the dispatcher serves.
        assertEquals(new File(folder, "app.apk").getPath(), path[0]);
        // With the content length equal to the 307200 bytes read, 307200*100/307200 gives 100; an
        // unknown or different length would not.
        assertEquals(100, progress[0] * 100 / progress[1]);
        assertArrayEquals(content, Files.readAllBytes(new File(path[0]).toPath()));
    }

    @Test
    public void retryResendsThreeTimesThenFails() {
        final AtomicInteger calls = new AtomicInteger();
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // defer counts each subscription, and retryWhen repeats it: one first try plus three
        // retries makes 4, with no delay between them.
        Observable.defer(() -> {
            calls.incrementAndGet();
            return Observable.error(new RuntimeException("down"));
        }).retryWhen(new RetryWithDelayFunc(3, 0)).toBlocking().subscribe(subscriber);
        assertEquals(4, calls.get());
        // Once the retries run out, the subscriber receives the original exception and its
        // message.
        assertEquals("down", subscriber.getOnErrorEvents().get(0).getMessage());
    }

    @Test
    public void httpStatusAndMalformedJsonBecomeApiExceptions() throws Exception {
        Map<String, String> params = new HashMap<>();
        answer(500, "oops");
        // A 500 status becomes an ApiException whose code is the HTTP status.
        ApiException status = (ApiException) run(RequestManager.getInstance()
                .getObservableByClass("tool/firenews", params, Item.class)).error;
        assertEquals(500, status.getCode());
        // The server is new for each test, so the count covers only this call. Four requests means
        // the call was sent again three times after the first 500.
        assertEquals(4, server.getRequestCount());

        // A body cut off mid-JSON fails to parse and gives code -1.
        answer(200, "{\"code\":0,\"data\":");
        ApiException malformed = (ApiException) run(RequestManager.getInstance()
                .getObservableByClass("tool/firenews", params, Item.class)).error;
        assertEquals(-1, malformed.getCode());

        // ApiManager gives the same -1 when its Data field is truncated.
        answer(200, "{\"ResponseCode\":0,\"Data\":[1,2");
        ApiException malformedData = (ApiException) run(ApiManager.getInstance()
                .postBodyAs("api/Request/Action?RequestType=110", params, Item.class)).error;
        assertEquals(-1, malformedData.getCode());
    }
}
