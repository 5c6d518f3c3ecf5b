/*
 * Runs app rules on top of ServerTest's setup. It checks how App.requestJsonUrlGet turns a request
 * bean into a GET URL before and after logging in, and how CacheData writes and reads back objects
 * and lists.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.requestbean.LoginInRequest;
import com.dorrevex.bbt.requestbean.SchoolChoiceRequest;
import com.dorrevex.bbt.responsebean.LoginInResponse;
import com.dorrevex.bbt.utils.CacheData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AppRuleTest extends ServerTest {

    // GET URL: the bean's pairs, values encoded, sorted without requestUrl; once logged in, the sorted login pairs first.
    @Test
    public void requestUrlPairs() throws Exception {
        LoginInRequest login = new LoginInRequest();
        login.username = "zhangsan";
        login.password = "123456";
        login.clienttype = "3";
        // Pairs come out in key order, clienttype before password before username, joined by &
        // right after the endpoint path.
        assertEquals(ApiUrl.BaseUrl + ApiUrl.Url_LoginIn + "clienttype=3&password=123456&username=zhangsan",
                App.requestJsonUrlGet(login));
        SchoolChoiceRequest schools = new SchoolChoiceRequest();
        schools.xqid = "X01";
        // A single pair has no & at all.
        assertEquals(ApiUrl.BaseUrl + ApiUrl.Url_shoolxx + "xqid=X01", App.requestJsonUrlGet(schools));
        logIn("zhangsan", "123456");
        // Non-ASCII values such as the true name and unit name appear percent-encoded as UTF-8,
        // which URLEncoder.encode reproduces here.
        assertEquals(ApiUrl.BaseUrl + ApiUrl.Url_shoolxx + "truename=" + URLEncoder.encode("张三", "UTF-8")
                + "&unitid=S0101&unitname=" + URLEncoder.encode("城关第一小学", "UTF-8")
                + "&userid=1001&username=zhangsan&xqid=X01", App.requestJsonUrlGet(schools));
    }

    // CacheData: an object and a list read back as stored; an absent name reads null.
    @Test
    public void cacheStoresAndReads() {
        LoginInResponse saved = new LoginInResponse();
        saved.code = "1";
        saved.data = new LoginInResponse.Data();
        saved.data.truename = "张三";
        // saveObject reports a successful write with true.
        assertEquals(true, CacheData.saveObject(saved, "user"));
        LoginInResponse read = (LoginInResponse) CacheData.readObject("user");
        assertEquals("1", read.code);
        assertEquals("张三", read.data.truename);
        assertNull(CacheData.readObject("absent"));
        // The list is compared with equals, so both the order and the contents must survive the
        // round trip.
        assertEquals(true, CacheData.saveObjectList(new ArrayList<String>(Arrays.asList("a", "b")), "list"));
        assertEquals(Arrays.asList("a", "b"), CacheData.readObjectList("list"));
    }
}
