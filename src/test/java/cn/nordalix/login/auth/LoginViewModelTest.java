/*
 * Checks LoginViewModel's input validators directly with sample strings, with no screen involved.
 */
package cn.nordalix.login.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules the login and registration screens check before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {
    private final LoginViewModel model = new LoginViewModel();

    @Test
    public void aMobileHasElevenDigitsAndACodeSix() {
        // Eleven digits pass; a leading plus sign or only ten digits fail.
        assertTrue(model.isMobileValid("13800000000"));
        assertFalse(model.isMobileValid("+13800000000"));
        assertFalse(model.isMobileValid("1380000000"));
        // Exactly six digits pass; seven digits, or a letter among six, fail.
        assertTrue(model.isVerifyCodeValid("123456"));
        assertFalse(model.isVerifyCodeValid("1234567"));
        assertFalse(model.isVerifyCodeValid("12345a"));
    }

    @Test
    public void anEmailNeedsANameADomainAndATopLevelPart() {
        // Dots in the name and a subdomain are accepted; a domain with no dot, or no at sign at
        // all, fails.
        assertTrue(model.isEmailValid("carol.w@mail.example.com"));
        assertFalse(model.isEmailValid("carol@example"));
        assertFalse(model.isEmailValid("carol.example.com"));
    }
}
