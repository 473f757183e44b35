/*
 * Pins the e-mail, phone-digit and password rules in StringUtils with passing and failing samples,
 * including null, which each check rejects instead of throwing.
 */
package com.syveno.android.core.api.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login screen picks e-mail or phone login by these rules; recovery checks new passwords. */
public class StringUtilsTest {

    @Test
    public void emailAndPhoneAreToldApart() {
        // An e-mail needs a domain containing a dot and must have no spaces. Plus signs, dots and
        // upper case in the local part pass.
        assertTrue(StringUtils.isEmail("ann@example.com"));
        assertTrue(StringUtils.isEmail("Ann.Lee+fx@mail.example.co.uk"));
        assertFalse(StringUtils.isEmail("ann@example"));
        assertFalse(StringUtils.isEmail("ann example@x.com"));
        assertFalse(StringUtils.isEmail("13800000001"));
        assertFalse(StringUtils.isEmail(null));

        // Only bare digits count; an empty string, a leading plus or spaces all fail.
        assertTrue(StringUtils.isDigit("13800000001"));
        assertFalse(StringUtils.isDigit(""));
        assertFalse(StringUtils.isDigit("+8613800000001"));
        assertFalse(StringUtils.isDigit("138 0000 0001"));
        assertFalse(StringUtils.isDigit(null));
    }

    @Test
    public void passwordNeedsLettersAndDigits() {
        // Passwords run from 8 to 16 characters, as the 16- and 17-character samples show, and
        // need both a letter and a digit with no spaces.
        assertTrue(StringUtils.isPasswardValid("pass1234"));
        assertTrue(StringUtils.isPasswardValid("A1f7C8v4E5h8X5n1"));
        assertFalse(StringUtils.isPasswardValid("A1h9L7t3R9p5K3q5l"));
        assertFalse(StringUtils.isPasswardValid("abcdefgh"));
        assertFalse(StringUtils.isPasswardValid("12345678"));
        assertFalse(StringUtils.isPasswardValid("ab12"));
        assertFalse(StringUtils.isPasswardValid("pass 1234"));
        assertFalse(StringUtils.isPasswardValid(null));
    }
}
