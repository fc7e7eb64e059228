/*
 * Checks that ResponseBean.parse reads code, message and data from a well-formed reply, exposing
 * data as an object or an array, and that empty or non-JSON text becomes a failure with a message
 * and no data.
 */
package com.talvavia.qmwallet.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ResponseBean.parse: the server's {code, message, data}, and the empty or non-JSON text QmHttp
 * passes on when a request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseBeanTest {

    @Test
    public void goodReplyGivesCodeMessageAndData() {
        // An object under data is exposed both as a JSONObject and as raw text.
        ResponseBean object = ResponseBean.parse("{\"code\":0,\"message\":\"ok\",\"data\":{\"token\":\"t1\"}}");
        assertEquals(0, object.getCode());
        assertEquals("ok", object.getMessage());
        assertEquals("t1", object.getJsonObject().optString("token"));
        assertNull(object.getJsonArray());
        // getData gives the data value back as compact JSON text.
        assertEquals("{\"token\":\"t1\"}", object.getData());

        // A non-zero code still parses normally; array data fills the array accessor and leaves
        // the object accessor null.
        ResponseBean array = ResponseBean.parse("{\"code\":2001,\"message\":\"bad\",\"data\":[{\"dicValue\":\"a\"}]}");
        assertEquals(2001, array.getCode());
        assertEquals("a", array.getJsonArray().optJSONObject(0).optString("dicValue"));
        assertNull(array.getJsonObject());
    }

    @Test
    public void emptyOrNonJsonReplyIsAFailureWithoutData() {
        for (String reply : new String[]{"", "<html>502 Bad Gateway</html>"}) {
            ResponseBean bean = ResponseBean.parse(reply);
            // Not 0 (success) nor a login code, so callers take their plain failure branch.
            assertNotEquals(0, bean.getCode());
            assertNotEquals(1009, bean.getCode());
            // The message is never empty, so a failure toast has text to show.
            assertFalse(bean.getMessage().isEmpty());
            assertNull(bean.getJsonObject());
            assertNull(bean.getJsonArray());
            // Without data, getData yields an empty string rather than null.
            assertEquals("", bean.getData());
        }
    }
}
