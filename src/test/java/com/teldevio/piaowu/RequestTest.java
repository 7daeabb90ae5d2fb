/*
 * Checks the reply handling beneath the screens. It covers how a posted request reaches
 * RFRequestCallBack's success or failure side, how JsonUtils builds entities and nested lists, and
 * how FirstCity gets its sort letter. Each post waits in Flow.settle until the reply has been
 * handled.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.entity.FirstCity;
import com.teldevio.piaowu.entity.HuoDongInfo;
import com.teldevio.piaowu.entity.User;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.Reply;

/** The reply handling every request rests on: RFRequestCallBack, JsonUtils and the entities' parse. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Posts to a backend name and returns what reached the callback: the JsonUtils or the failure text. */
	private Object post(String name) {
		// A one-item array lets the anonymous callback hand its result out, since a captured local
		// would have to be final.
		final Object[] got = new Object[1];
		new RFHttpClient().post(context, Constant.BASE_SERVICE_URL + "/" + name, RequestParamsUtils.getDefault(context),
				new RFRequestCallBack(context) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
						got[0] = response;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						// The prefix tells a failure text apart from a JsonUtils.
						got[0] = "failure: " + response;
					}
				});
		// The reply is handled on the main looper, so got[0] is set only once settle returns.
		Flow.settle();
		return got[0];
	}

	@Test
	public void callbackRoutesSuccessErrorCodeAndNonJson() {
		// Two names of the test's own: one replies with code 102 and a message, the other with an
		// HTML page instead of JSON.
		Flow.server().on("t-error", req -> Reply.fail("102", "密码错误"));
		Flow.server().on("t-html", req -> Reply.raw("<html>维护中</html>".getBytes(StandardCharsets.UTF_8), "text/html"));

		JsonUtils ok = (JsonUtils) post("user-info?targetid=1");
		assertEquals("101", ok.getCode());
		User user = ok.getEntity("user", new User());
		assertEquals("13800000001", user.getPhone());
		assertEquals(1, user.getUserId());
		assertEquals(0, user.getWallet());

		// An error code still reaches onSuccess, and its code and message are read from the
		// JsonUtils.
		JsonUtils error = (JsonUtils) post("t-error");
		assertEquals("102", error.getCode());
		assertEquals("密码错误", error.getMsg());

		// A body that is not JSON goes to onFailure with its raw text.
		assertEquals("failure: <html>维护中</html>", post("t-html"));
		// An unknown name still reaches onSuccess, with code 404.
		assertTrue(((JsonUtils) post("no-such-name")).getCode().equals("404"));
	}

	@Test
	public void entityListFillsEntitiesWithNestedLists() throws Exception {
		JsonUtils json = new JsonUtils("{\"code\":\"101\",\"list\":[{\"id\":7,\"title\":\"演唱会\",\"price\":\"180\","
				+ "\"seatlist\":[{\"id\":1,\"name\":\"内场\"},{\"id\":2,\"name\":\"看台\"}]},{\"id\":8,\"title\":\"话剧\"}]}");
		List<HuoDongInfo> list = json.getEntityList("list", new HuoDongInfo());
		assertEquals(2, list.size());
		// The entity's name is filled from the "title" key.
		assertEquals("演唱会", list.get(0).getName());
		assertEquals(2, list.get(0).getSeatList().size());
		// An entity with no seatlist gets an empty list, not null.
		assertEquals(0, list.get(1).getSeatList().size());
		// A missing key gives an empty list from getEntityList but null from getEntity.
		assertTrue(json.getEntityList("missing", new HuoDongInfo()).isEmpty());
		assertEquals(null, json.getEntity("missing", new HuoDongInfo()));
	}

	@Test
	public void cityIndexLetterComesFromTheProvinceInPinyin() throws Exception {
		List<String> letters = new ArrayList<>();
		for (String province : new String[] {"北京市", "广东省", "浙江省", ""}) {
			FirstCity city = new FirstCity();
			city.praseFromJson(new JsonUtils("{\"city\":\"x\",\"province\":\"" + province + "\"}"));
			letters.add(city.getSortLetter());
		}
		// Each letter is the first pinyin letter of the province: 北京市 gives B, 广东省 gives G and 浙江省
		// gives Z. An empty province gives #.
		assertEquals("[B, G, Z, #]", letters.toString());
	}
}
