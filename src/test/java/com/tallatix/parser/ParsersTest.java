/*
 * Checks the three server-response parsers. A code of 200 yields the typed result. Any other code
 * becomes an AhaException carrying the server's code and message, and bad or absent text becomes
 * "parse error" with code 0.
 */
package com.tallatix.parser;

import com.tallatix.AppTest;
import com.tallatix.ad.ADConfig;
import com.tallatix.model.AdUnitBean;
import com.tallatix.model.AppInfoModel;
import com.tallatix.util.AhaException;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ParsersTest extends AppTest {

    @Test
    public void goodAnswersAreParsed() throws Exception {
        AppInfoModel apps = new AppInfoParser().parse(envelope(200, "[{\\\"pkgName\\\":\\\"a.b\\\",\\\"hasPreview\\\":1}]"));
        assertEquals("a.b", apps.result.get(0).pkgName);
        assertEquals(1, apps.result.get(0).hasPreview);

        ADConfig config = new AdConfigParser().parse(envelope(200, "{\\\"app_ad_sw\\\":\\\"on\\\",\\\"ad_time_out\\\":7}"));
        assertEquals(7, config.ad_time_out);

        List<AdUnitBean> units = new AdUnitListParser().parse(envelope(200, "[{\\\"ad_slot\\\":\\\"3\\\",\\\"pid\\\":\\\"unit-3\\\"}]"));
        assertEquals("unit-3", units.get(0).pid);
    }

    @Test
    public void aFailureCodeIsTheServersErrorAndMalformedJsonOrNothingIsAParseError() {
        String[] bad = {"{not json", null};
        for (String answer : bad) {
            assertError(new AppInfoParser(), answer, 0, "parse error");
            assertError(new AdConfigParser(), answer, 0, "parse error");
            assertError(new AdUnitListParser(), answer, 0, "parse error");
        }
        // A result that is an object where the list parser wants an array also fails as a parse
        // error.
        assertError(new AdUnitListParser(), envelope(200, "{\\\"app_ad_sw\\\":\\\"on\\\"}"), 0, "parse error");
        assertError(new AppInfoParser(), envelope(500, "[]"), 500, "M");
        assertError(new AdConfigParser(), envelope(500, "[]"), 500, "M");
        assertError(new AdUnitListParser(), envelope(500, "[]"), 500, "M");
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a parser that returns
     * normally fails the test.
     */
    private static void assertError(Object parser, String answer, int code, String message) {
        try {
            if (parser instanceof AppInfoParser) {
                ((AppInfoParser) parser).parse(answer);
            } else {
                ((ResponseParser<?>) parser).parse(answer);
            }
            fail("parsed: " + answer);
        } catch (AhaException e) {
            assertEquals(message, e.getMessage());
            assertEquals(code, e.getCode());
        }
    }

    /**
     * Wraps already escaped JSON as the string value of result; for example, envelope(500, "[]")
     * gives {"code":500,"message":"M","result":"[]"}. The parsers must therefore decode that inner
     * string a second time.
     */
    private static String envelope(int code, String result) {
        return "{\"code\":" + code + ",\"message\":\"M\",\"result\":\"" + result + "\"}";
    }
}
