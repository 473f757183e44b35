/*
 * Checks that IXConfig's company getters read stored company properties only when the set is
 * complete. It also checks that the host and port getters switch on the static ENVIRONNMENT field.
 * The environment is reset after each test because the static field would otherwise carry into
 * later tests.
 */
package com.syveno.android.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IXConfigTest {

    @After
    public void restoreEnvironment() {
        IXConfig.ENVIRONNMENT = "prd";
    }

    /**
     * Builds properties with a fixed name and token; only the id, login name and key vary between
     * tests.
     */
    private static IXCompanyProperties company(String id, String loginName, String key) {
        IXCompanyProperties p = new IXCompanyProperties();
        p.setCompanyId(id);
        p.setCompanyName("Loopback Markets");
        p.setCompanyToken("tok-7");
        p.setApiLoginName(loginName);
        p.setApiPublicKey(key);
        return p;
    }

    @Test
    public void companyGettersReadStoredPropertiesOnceComplete() {
        assertTrue(IXApplication.getIntance() != null);
        // Before any properties are stored, the defaults apply, starting with company 1008.
        assertEquals(1008, IXConfig.getCompanyId());
        assertEquals("Sample Brokerage", IXConfig.getCompanyName());

        SharedPreferencesUtils.getInstance().setCompanyProperties(company("2001", "api_lb",
                "-----BEGIN PUBLIC KEY-----ABCD-----END PUBLIC KEY-----"));
        assertEquals(2001, IXConfig.getCompanyId());
        // The public key getter strips the PEM begin and end markers, leaving the body ABCD.
        assertEquals("ABCD", IXConfig.getPublicKey());
        assertEquals("Loopback Markets", IXConfig.getCompanyName());
        assertEquals("tok-7", IXConfig.getCompanyToken());
        assertEquals("api_lb", IXConfig.getLoginName());
    }

    @Test
    public void incompletePropertiesFallBackToDefaults() {
        // An empty login name makes the set incomplete, so every getter falls back to its default,
        // even for the stored company id 2001.
        SharedPreferencesUtils.getInstance().setCompanyProperties(company("2001", "", "KEY"));
        assertFalse(IXConfig.isCompanyFull(SharedPreferencesUtils.getInstance().getCompanyProperties()));
        assertEquals(1008, IXConfig.getCompanyId());
        assertEquals("YOUR_API_LOGIN_NAME", IXConfig.getLoginName());
        assertEquals("YOUR_COMPANY_TOKEN", IXConfig.getCompanyToken());
    }

    @Test
    public void hostsFollowTheEnvironment() {
        IXConfig.ENVIRONNMENT = "LOCAL";
        // The local port base comes from system property ix.local.port, default 18000. With 18000,
        // the trade port is 18000, the quote port 18060 and the API port 18850.
        int base = Integer.getInteger("ix.local.port", 18000);
        assertEquals("127.0.0.1", IXConfig.getTrade_Server_IP());
        assertEquals("127.0.0.1", IXConfig.getHQ_Server_IP());
        assertEquals("127.0.0.1", IXConfig.getTradeStandbyLineURL());
        assertEquals("127.0.0.1", IXConfig.getQuoteStandbyLineURL());
        assertEquals("http://127.0.0.1:" + (base + 850), IXConfig.getAPI_DOMAIN_URL());
        assertEquals(base, IXConfig.getTrade_Port());
        assertEquals(base + 60, IXConfig.getHQ_Port());
        assertTrue(IXConfig.getQuoteStandbyLinePort() != IXConfig.getHQ_Port());

        IXConfig.ENVIRONNMENT = "UAT";
        // UAT uses fixed ports with the same 60 offset between the trade and quote ports.
        assertEquals(21000, IXConfig.getTrade_Port());
        assertEquals(21060, IXConfig.getHQ_Port());
        IXConfig.ENVIRONNMENT = "prd";
        assertEquals("trade.broker.example", IXConfig.getTrade_Server_IP());
        assertEquals(10060, IXConfig.getQuoteStandbyLinePort());
    }
}
