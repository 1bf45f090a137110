/*
 * Tests the detection module's network calls end to end against a MockWebServer. setUp points the
 * base URLs of DetctControl and API at the server, and replies are queued in request order. Both
 * the JiXinDataResponse and the Recorder callbacks append to one shared results list. Since
 * results only grows, await(n) waits until the nth entry exists and returns it, so calls must be
 * made and awaited one at a time, with counts rising through a test. Requests are then read back
 * with takeRequest to check paths, methods, headers and bodies.
 */
package com.ch999.detect.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ch999.detect.constant.SpType;
import com.ch999.detect.mode.bean.EvaluateData;
import com.ch999.detect.mode.bean.GoodsBjgz;
import com.ch999.detect.mode.bean.PhoneVersion;
import com.ch999.detect.mode.bean.RecoverBasketEntity;
import com.ch999.detect.mode.bean.RuleDetails;
import com.ch999.detect.request.ResultCallback;
import com.ch999.detect.utils.SharePrefUtil;
import com.ch999.jiujidetect.TestSupport;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.cache.MDCache;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DetctControlTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    /**
     * Successes are recorded as-is, failures as "fail <error>" and empty results as "empty", so
     * different outcomes can be told apart in one list.
     */
    private final DetctControl.JiXinDataResponse dr = new DetctControl.JiXinDataResponse() {
        @Override
        public void onSucc(Object response) {
            results.add(response);
        }

        @Override
        public void onFail(String error) {
            results.add("fail " + error);
        }

        @Override
        public void onEmpty() {
            results.add("empty");
        }
    };
    private MockWebServer server;

    /**
     * A success adds two entries, the response and then extraMsg, while an error adds one; this is
     * why awaits step by two in the success test and by one in the failure test.
     */
    abstract class Recorder<T> extends ResultCallback<T> {
        Recorder() {
            super(new JsonGenericsSerializator(), context);
        }

        @Override
        public void onSucc(T response, String extraMsg, String extraData, int id) {
            results.add(response);
            results.add(extraMsg);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            results.add("error " + e.getMessage());
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        String base = server.url("/").toString();
        // The static URL fields are reassigned for each test, because each MockWebServer gets a
        // new port.
        DetctControl.NEW_BASE = base;
        API.BASE_DETECT_URL = base;
        DetctControl.CHECK_URL = base + "check";
        DetctControl.GetNewRecoverBasket = base + "basket";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one 200 reply per body; MockWebServer serves them in order, one per request.
     */
    private void reply(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    private Object await(int count) throws InterruptedException {
        // idleUntil runs the main looper between checks, so posted callbacks get delivered before
        // the count is tested again.
        TestSupport.idleUntil(() -> results.size() >= count);
        return results.get(count - 1);
    }

    @Test
    public void productServiceCallsDeliverTypedData() throws Exception {
        // Four replies for the four calls below, matched by order: a code-style list, a
        // stats-style object, a code-style string and a code-style object.
        reply("{\"code\":0,\"data\":[{},{}],\"msg\":\"ok\"}", "{\"stats\":1,\"data\":{}}",
                "{\"code\":0,\"data\":\"123\"}", "{\"code\":0,\"data\":{}}");
        DetctControl.getPhoneVersion(context, new Recorder<List<PhoneVersion>>() {});
        // Entry 2 is the extraMsg "ok" from the first reply; entry 1 is the parsed list.
        assertEquals("ok", await(2));
        List<?> versions = (List<?>) results.get(0);
        assertEquals(2, versions.size());
        assertTrue(versions.get(0) instanceof PhoneVersion);
        RecordedRequest request = server.takeRequest();
        // On GETs the product-shop service name travels as a query parameter, but on the POST
        // below it is sent as a header.
        assertEquals("/forApp/version/select/v1?xservicename=product-shop", request.getPath());

        DetctControl.getRuleDetail(context, "g1", "p1", new Recorder<RuleDetails>() {});
        await(4);
        assertTrue(results.get(2) instanceof RuleDetails);
        assertEquals("/forApp/ruleDetail/v1?xservicename=product-shop&pid=p1&goodsId=g1", server.takeRequest().getPath());

        DetctControl.getPpid(context, "{\"imei\":\"1\"}", new Recorder<String>() {});
        await(6);
        assertEquals("123", results.get(4));
        request = server.takeRequest();
        assertEquals("POST /forApp/getPpid/v1", request.getMethod() + " " + request.getPath());
        assertEquals("product-shop", request.getHeader("xservicename"));
        assertEquals("{\"imei\":\"1\"}", request.getBody().readUtf8());

        DetctControl.submitEvaluate(context, "{}", new Recorder<EvaluateData>() {});
        await(8);
        assertTrue(results.get(6) instanceof EvaluateData);
        assertEquals("/eva/forApp/finalPrice", server.takeRequest().getPath());
    }

    @Test
    public void validateReponseRules() throws Exception {
        Recorder<String> callback = new Recorder<String>() {};
        // validateReponse returns "" on success and the message otherwise. In the stats format, 1
        // succeeds with its data, or with the default 成功 when data is absent; -1 and 0 fail with
        // msg.
        assertEquals("", callback.validateReponse("{\"stats\":1,\"data\":\"d\",\"msg\":\"m\"}", 0));
        assertEquals("d", callback.parseValidateData());
        assertEquals("m", callback.getExtraMsg());
        assertEquals("", callback.validateReponse("{\"stats\":1}", 0));
        assertEquals("成功", callback.parseValidateData());
        assertEquals("expired", callback.validateReponse("{\"stats\":-1,\"msg\":\"expired\"}", 0));
        assertEquals("none", callback.validateReponse("{\"stats\":0,\"msg\":\"none\"}", 0));

        // In the code format, 0 succeeds and the data is taken from data, then userMsg, then the
        // default. A non-zero code fails with userMsg, or with msg when userMsg is empty.
        assertEquals("", callback.validateReponse("{\"code\":0,\"data\":\"x\"}", 0));
        assertEquals("x", callback.parseValidateData());
        assertEquals("", callback.validateReponse("{\"code\":0,\"msg\":\"m\",\"userMsg\":\"u\"}", 0));
        assertEquals("u", callback.parseValidateData());
        assertEquals("", callback.validateReponse("{\"code\":0}", 0));
        assertEquals("成功", callback.parseValidateData());
        assertEquals("m", callback.validateReponse("{\"code\":5,\"msg\":\"m\",\"userMsg\":\"\"}", 0));
        assertEquals("u", callback.validateReponse("{\"code\":5,\"userMsg\":\"u\"}", 0));

        // JSON with neither field counts as success and keeps the raw text as extra data; an empty
        // string is not JSON and fails with a fixed message.
        assertEquals("", callback.validateReponse("{\"other\":1}", 0));
        assertEquals("{\"other\":1}", callback.getExtraData());
        assertEquals("Response is not json data!!", callback.validateReponse("", 0));
    }

    @Test
    public void failedRequestsReachOnErrorAndAreRecorded() throws Exception {
        // Three failure kinds in order: an HTTP 500, a stats 0 refusal and an unparsable body.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        reply("{\"stats\":0,\"msg\":\"no data\"}", "not json");
        // Each call is awaited before the next one, so each error lands at its own index.
        for (int i = 1; i <= 3; i++) {
            DetctControl.getPpid(context, "{}", new Recorder<String>() {});
            await(i);
        }
        // The 500 and the parse failure are replaced by fixed user-facing messages, while the
        // refusal passes its msg through.
        assertEquals(Arrays.asList("error 服务器开小差，请稍后再试", "error no data", "error 数据解析出错，请稍后再试"), results);
        // Each of the three failures is also appended to the AppExceptionLog cache; the first
        // entry names the method and ends with the raw body after ---.
        JSONArray log = new MDCache(context).getJSONArray("AppExceptionLog");
        assertEquals(3, log.length());
        assertTrue(log.getString(0).contains("getPpid") && log.getString(0).endsWith("---down"));
    }

    @Test
    public void getPhoneDataStoresTheResultAndSendsThePidNextTime() throws Exception {
        // First a success with pid 7, then an empty stats 0 reply, then a 404.
        reply("{\"stats\":1,\"data\":{\"pid\":\"7\",\"bjgz\":\"b\"}}", "{\"stats\":0}");
        server.enqueue(new MockResponse().setResponseCode(404));
        DetctControl.getPhoneData(context, "x", dr);
        assertEquals("7", ((GoodsBjgz) await(1)).getPid());
        SharePrefUtil prefs = SharePrefUtil.getInstance(context);
        // A successful lookup stores pid, bjgz and the raw data JSON in preferences, and sets the
        // position key in the "detect" preferences to -1.
        assertEquals("7", prefs.getString(SpType.KEY_PHONE_PID));
        assertEquals("b", prefs.getString(SpType.KEY_BJGZ));
        assertEquals("{\"pid\":\"7\",\"bjgz\":\"b\"}", prefs.getString(SpType.KEY_PHONE_DATA));
        assertEquals(-1, context.getSharedPreferences("detect", 0).getInt(SpType.KEY_POSATION, 0));
        server.takeRequest();

        DetctControl.getPhoneData(context, "x", dr);
        assertEquals("empty", await(2));
        // The second request carries the stored pid as a query parameter.
        assertEquals("7", server.takeRequest().getRequestUrl().queryParameter("pid"));
        DetctControl.getPhoneData(context, "x", dr);
        // The 404 reaches onFail with an IOException text.
        assertTrue(((String) await(3)).startsWith("fail java.io.IOException"));
    }

    @Test
    public void checkAndRecycleCalls() throws Exception {
        // Eight replies for eight calls, taken in order: check info, submit, two goods lists, two
        // saveAttr calls and two basket lookups.
        reply("{\"stats\":1,\"data\":{\"pid\":\"3\",\"bjgz\":\"g\"}}", "{\"stats\":1,\"data\":\"sent\"}",
                "{\"code\":0,\"data\":[]}", "{\"code\":1}",
                "{\"stats\":1,\"data\":\"saved\"}", "{\"stats\":0,\"msg\":\"refused\"}",
                "{\"code\":0,\"data\":[{},{}]}", "{\"code\":2,\"msg\":\"none\"}");
        DetctControl.getCheckInfo(context, "s1", dr);
        assertEquals("3", ((GoodsBjgz) await(1)).getPid());
        // shouhouid and act travel as query parameters on CHECK_URL.
        assertEquals("/check?shouhouid=s1&act=getWeixiuTestOptions", server.takeRequest().getPath());
        DetctControl.submitCheckInfo(context, "p", "c", "s1", "u", dr);
        assertEquals("sent", await(2));
        assertEquals("submitWeixiuTestOptions", server.takeRequest().getRequestUrl().queryParameter("act"));

        DetctControl.geTallGoods(context, dr);
        // On code 0, geTallGoods hands back the raw body and caches it in preferences; code 1
        // fails with a fixed message.
        assertEquals("{\"code\":0,\"data\":[]}", await(3));
        assertEquals("{\"code\":0,\"data\":[]}", SharePrefUtil.getInstance(context).getString(SpType.KEY_PHONE_GOOGS));
        DetctControl.geTallGoods(context, dr);
        assertEquals("fail 获取失败", await(4));

        DetctControl.saveAttr(context, "p", "i", true, "0", dr);
        assertEquals("saved", await(5));
        DetctControl.saveAttr(context, "p", "i", false, "0", dr);
        assertEquals("fail refused", await(6));
        // These two calls skip the two goods-list requests to reach the two saveAttr bodies.
        server.takeRequest();
        server.takeRequest();
        // pid 3 and bjgz g match the check-info reply from earlier in this test. The boolean
        // selects isAPP 2 when true and 1 when false.
        assertEquals("pid=3&bjgz=g&parms=p&imei=i&isAPP=2&iszy=0", server.takeRequest().getBody().readUtf8());
        assertTrue(server.takeRequest().getBody().readUtf8().contains("isAPP=1"));

        DetctControl.GetNewRecoverBasket(context, "phone", dr);
        // A code 0 basket list is parsed into RecoverBasketEntity items, and code 2 fails with its
        // msg.
        List<?> basket = (List<?>) await(7);
        assertEquals(2, basket.size());
        assertTrue(basket.get(0) instanceof RecoverBasketEntity);
        DetctControl.GetNewRecoverBasket(context, "phone", dr);
        assertEquals("fail none", await(8));
    }

    @Test
    public void refusedEmptyOrFailedChecksAndBasketsReachOnFail() throws Exception {
        // Replies in order: a refused check, a refused submit, a non-JSON submit reply, an empty
        // basket list and, below, a 404 basket.
        reply("{\"stats\":0,\"msg\":\"none\"}", "{\"stats\":0,\"msg\":\"no\"}", "x", "{\"code\":0,\"data\":[]}");
        server.enqueue(new MockResponse().setResponseCode(404));
        DetctControl.getCheckInfo(context, "s1", dr);
        assertEquals("fail none", await(1));
        for (int i = 2; i <= 3; i++) {
            DetctControl.submitCheckInfo(context, "p", "c", "s1", "u", dr);
            await(i);
        }
        for (int i = 4; i <= 5; i++) {
            DetctControl.GetNewRecoverBasket(context, "phone", dr);
            // An empty basket list and an HTTP 404 both end in the same fixed failure message.
            assertEquals("fail 获取失败", await(i));
        }
        assertEquals("fail no", results.get(1));
        // A non-JSON reply still reaches onFail, with some message.
        assertTrue(((String) results.get(2)).startsWith("fail "));
    }
}
