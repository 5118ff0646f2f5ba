/*
 * Before each test, a local AccountServer is started and its URL is put in the account.url system
 * property. An AuthModule is built for the staging environment with that server's client id and
 * secret. The HAService built by Robolectric is then handed to the module through
 * HAServiceConnection. signIn turns the callback-based login into a blocking call with a time
 * limit, and failedWith reads the error codes of a failed result. The tests cover one accepted
 * login and two refused ones.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import accountserver.AccountServer;

import app.config.TokenPair;
import app.result.ApiException;
import app.result.Environment;
import app.result.ErrorCode2;
import app.result.Result;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** Sign-in through the auth module and the account service it binds, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthModuleSignInTest {
    public AuthModule module;
    public HAService service;

    @Before
    public void connect() throws Exception {
        AccountServer.start();
        System.setProperty("account.url", AccountServer.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        module = new AuthModule(app, new AuthInitParams(Environment.STAGING, "companion",
                AccountServer.CLIENT_ID, AccountServer.CLIENT_SECRET));
        module.initFuture = SettableFuture.create();
        service = Robolectric.setupService(HAService.class);
        // Calls the connection callback directly with the service's binder, as a bound service
        // would, passing null for the component name.
        new HAServiceConnection(module).onServiceConnected(null, service.onBind(new Intent()));
    }

    @After
    public void stop() {
        AccountServer.stop();
        // Clearing the property keeps a later test from reading the URL of a server that is no
        // longer running.
        System.clearProperty("account.url");
    }

    public Result<TokenPair> signIn(String email, String password) throws Exception {
        SettableFuture<Result<TokenPair>> result = SettableFuture.create();
        // result::set completes the future from whatever thread the module calls back on, and get
        // throws a TimeoutException after 20 seconds rather than hanging the test.
        module.login(email, password, result::set);
        return result.get(20, TimeUnit.SECONDS);
    }

    public static boolean failedWith(Result<TokenPair> result, ErrorCode2 code) {
        // The cast expects every error result to carry an ApiException; any other exception type
        // fails the test with a ClassCastException.
        return result.status == Result.Status.ERROR
                && ((ApiException) result.exception).errorCodes.containsCode(code);
    }

    @Test
    public void goodCredentialsGiveATokenPair() throws Exception {
        Result<TokenPair> result = signIn(AccountServer.USER_EMAIL, AccountServer.PASSWORD);
        assertEquals(Result.Status.SUCCESS, result.status);
        assertTrue(result.data.isLoggedIn());
    }

    @Test
    public void wrongPasswordAndUnacceptedTermsAreTold() throws Exception {
        assertTrue(failedWith(signIn(AccountServer.USER_EMAIL, "wrong"), ErrorCode2.AUTH_INVALID_CREDENTIALS));
        assertTrue(failedWith(signIn(AccountServer.TERMS_EMAIL, AccountServer.PASSWORD),
                ErrorCode2.AUTH_TERMS_ACCEPTANCE_REQUIRED));
    }
}
