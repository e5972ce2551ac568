/*
 * Checks the content and user services built by ServiceFactory against a local MockWebServer. Each
 * step queues a canned body, makes one blocking call, and then asserts the HTTP method and the
 * path with query that the server recorded. The channel test also checks what the JSON body parsed
 * into, down to the nested play URL.
 */
package org.pelbenor.interactive.http;

import static org.junit.Assert.assertEquals;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.pelbenor.interactive.entity.Channel;
import org.pelbenor.interactive.entity.HttpResponse;
import org.pelbenor.interactive.entity.ResultVO;
import org.pelbenor.interactive.entity.VersionInfo;
import org.pelbenor.interactive.http.factory.ServiceFactory;
import org.pelbenor.interactive.http.service.ChannelService;
import org.pelbenor.interactive.http.service.ProgramItemService;
import org.pelbenor.interactive.service.UserService;

public class ContentApiTest {
    private final MockWebServer api = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        // Setting interactive.api before any service is built points the factory at this server;
        // url("/") ends in a slash, so the services' paths follow the host directly.
        System.setProperty("interactive.api", api.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void channelServiceReadsTheChannelList() throws Exception {
        answer("{\"code\":0,\"data\":{\"list\":[{\"channelCode\":\"c7\",\"channelNumber\":7,"
                + "\"playUrls\":{\"unicastUrl\":\"http://tv/7\"}}]}}");
        // execute() blocks until the queued answer arrives, and body() is the parsed envelope.
        HttpResponse<ResultVO<Channel>> channels = ServiceFactory
                .createServiceByApiService(ChannelService.class)
                .getAllChannelList(20, "channelNum desc").execute().body();

        // The space in the sort order travels percent-encoded as %20.
        assertRequest("GET", "/api/system-service/channels?limit=20&orderSort=channelNum%20desc");
        Channel channel = channels.getData().getList().get(0);
        assertEquals("c7", channel.getChannelCode());
        assertEquals(Integer.valueOf(7), channel.getChannelNumber());
        // The nested playUrls object is parsed into PlayURL, read here through getUnicastUrl.
        assertEquals("http://tv/7", channel.getPlayUrls().getUnicastUrl());
    }

    @Test
    public void programItemServiceAsksForTheItemsOfAChannel() throws Exception {
        // One empty item object is enough, because only the list's size is checked.
        answer("{\"code\":0,\"data\":{\"list\":[{}]}}");
        assertEquals(1, ServiceFactory.createServiceByApiService(ProgramItemService.class)
                .getProgramItemsByChannelIdAndDate("c7").execute().body().getData().getList().size());
        assertRequest("GET", "/api/system-service/programitems/channelProgramItems?channelId=c7");
    }

    @Test
    public void userServiceLogsInReadsTheVersionAndRegisters() throws Exception {
        UserService users = ServiceFactory.createServiceByApiService(UserService.class);
        // The answer is queued before the call, since every call consumes the next queued body in
        // turn; "{}" gives a LoginResult that has nothing to check.
        answer("{}");
        users.getLoginResult("u1", "p1").execute();
        assertRequest("GET", "/LIVEMI/servies/user/userLoginService/login?username=u1&password=p1");

        // The version fields are read directly, so VersionInfo exposes them as public fields.
        answer("{\"remoteCode\":18,\"remoteVersion\":\"1.26.0\"}");
        VersionInfo version = users.getVersion(1).execute().body();
        assertRequest("GET", "/epg_new/services/rest/versionService/queryVersion?platform=1");
        assertEquals(Integer.valueOf(18), version.remoteCode);
        assertEquals("1.26.0", version.remoteVersion);

        answer("{\"code\":0}");
        // requestVerifyCode and signIn are POSTs whose values travel in the query string, as the
        // recorded paths show.
        assertEquals(0, users.requestVerifyCode("13800000000").execute().body().getCode());
        assertRequest("POST", "/api/system-service/user/smsSend?phone=13800000000");

        answer("{\"code\":0}");
        users.signIn("13800000000", "4321").execute();
        assertRequest("POST",
                "/api/system-service/user/tv/register?phoneNumber=13800000000&verifyCode=4321");
    }

    private void answer(String body) {
        api.enqueue(new MockResponse().setBody(body));
    }

    /**
     * takeRequest blocks until the next request arrives, in arrival order, so each assert must
     * follow exactly one call.
     */
    private void assertRequest(String method, String path) throws InterruptedException {
        RecordedRequest request = api.takeRequest();
        assertEquals(method, request.getMethod());
        assertEquals(path, request.getPath());
    }
}
