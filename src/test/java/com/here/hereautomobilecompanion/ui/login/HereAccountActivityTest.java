/*
 * Drives the sign-in activity under Robolectric after the SignedIn rule's start walk has run. Each
 * test fills the username and password fields, clicks the login button and settles the walk, then
 * checks which AlertLightDialog, InputDialogFragment or next activity appeared. Helpers find a
 * shown dialog by its message resource, dismiss every dialog fragment and poll for the next
 * started activity. The token tests wait for the auth controller's SDK future and then take the
 * hosted HAService. They log in through its storage to get a TokenData, then rewrite the stored
 * token to send RefreshTokenTask through its live, expired, bad-refresh and other-login-type
 * branches.
 */
package com.here.hereautomobilecompanion.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import accountserver.AccountServer;

import androidx.fragment.app.Fragment;

import app.account.Credentials;
import app.account.RefreshTokenTask;
import app.account.model.TokenData;
import app.account.result.PayloadResult;
import app.dialogs.AlertLightDialog;
import app.dialogs.InputDialogFragment;
import app.login.AuthFailureRunnable;
import app.result.ErrorCode2;
import app.result.ErrorCodes;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.LoginObjectTransport;
import com.here.hereautomobilecompanion.SignedIn;
import app.repository.init.RepositorySyncTest;
import com.here.hereautomobilecompanion.StartWalk;
import com.jaguar.routeplanner.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The sign-in screen behind the licence check, launched as the start walk does, and the account rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class HereAccountActivityTest {
    /**
     * The rule's start() returns the StartWalk that shows activities and holds the hosted services
     * list that service() reads.
     */
    @Rule
    public SignedIn user = new SignedIn();

    /**
     * Both fields are set again before every test; a test that calls show() again replaces login
     * with the new activity instance.
     */
    public StartWalk walk;
    public HereAccountActivity login;

    @Before
    public void launch() throws Exception {
        // The walk has to exist before show(), because showing goes through walk.show.
        walk = user.start();
        login = show();
    }

    /**
     * Builds an explicit intent for HereAccountActivity on the Robolectric application and lets
     * the walk show it; the cast holds because the intent names that class.
     */
    public HereAccountActivity show() throws Exception {
        return (HereAccountActivity) walk.show(new Intent(RuntimeEnvironment.getApplication(), HereAccountActivity.class));
    }

    /**
     * Finds both fields by view id, types the values, clicks the login button and settles, so the
     * caller's checks see what the click led to.
     */
    public void signIn(String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.username_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_in_button).performClick();
        StartWalk.settle();
    }

    /** The shown AlertLightDialog whose message (plain or HTML) is {@code messageId}, or null. */
    public AlertLightDialog dialog(int messageId) {
        // Only fragments still added count. Either argument key may match, so a dialog built with
        // an HTML message is found by the same id. A missing key reads as 0, so only a non-zero
        // resource id gives a meaningful match.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertLightDialog && fragment.isAdded()
                    && (fragment.getArguments().getInt("messageId") == messageId
                        || fragment.getArguments().getInt("htmlMessageId") == messageId)) {
                return (AlertLightDialog) fragment;
            }
        }
        // Returns null when no added dialog carries the id, which lets callers assert presence or
        // absence.
        return null;
    }

    /**
     * Dismisses every DialogFragment, not only alert dialogs, then settles so the removals have
     * taken effect before the next step looks for a dialog.
     */
    public void dismissAll() throws Exception {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) ((androidx.fragment.app.DialogFragment) fragment).dismiss();
        }
        StartWalk.settle();
    }

    /**
     * Polls at most 20 rounds, sleeping 200 ms and settling each time, so it waits about 4 s. peek
     * leaves the intent queued; the final get removes and returns it, or null if nothing started.
     */
    public Intent waitForNextScreen() throws Exception {
        for (int i = 0; i < 20 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            Thread.sleep(200);
            StartWalk.settle();
        }
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void emptyFieldsShowTheInvalidCredentialsDialog() throws Exception {
        // A blank email and a whitespace-only password must give the same invalid-credentials
        // dialog as a wrong password.
        signIn("", "  ");
        assertNotNull(dialog(R.string.wrong_credentials_hint_text));
    }

    @Test
    public void wrongPasswordShowsTheInvalidCredentialsDialog() throws Exception {
        signIn(AccountServer.USER_EMAIL, "wrong");
        assertNotNull(dialog(R.string.wrong_credentials_hint_text));
    }

    @Test
    public void newTermsAreAcceptedAndTheSignInGoesOn() throws Exception {
        // Posts a participation and a parked car for group g2 to the car-side endpoints before
        // signing in with the account that still has terms to accept.
        RepositorySyncTest.postAsCar("/participation", "{\"clientId\":\"p2\",\"groupId\":\"g2\",\"userId\":\"user-1002\",\"application\":\"APP_ID_PLACEHOLDER_1\"}");
        RepositorySyncTest.postAsCar("/myCar", "{\"clientId\":\"c2\",\"groupId\":\"g2\",\"name\":\"My car\",\"status\":\"parked\",\"location\":{\"position\":{\"latitude\":52.52,\"longitude\":13.405}}}");
        signIn(AccountServer.TERMS_EMAIL, AccountServer.PASSWORD);
        // The message depends on the tasAlreadyAgreed config flag: when it is set, the
        // updated-terms text is shown, otherwise the plain terms text.
        AlertLightDialog terms = dialog(login.appConfig.tasAlreadyAgreed.getValue()
                ? R.string.tos_updated_alert_description : R.string.tos_accepted);
        assertNotNull(terms);
        // The dialog carries accept_tos as its request code, and no activity has started yet, so
        // sign-in waits for the answer.
        assertEquals(R.id.accept_tos, terms.requestCode.get().intValue());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // Clicking the positive button must set acceptedTos; only after that does the next screen
        // start, found by polling.
        terms.getView().findViewById(R.id.positive_button_horizontal).performClick();
        assertTrue(login.acceptedTos);
        Intent next = waitForNextScreen();
        assertNotNull(next);
    }

    @Test
    public void passwordResetChecksTheAddressAndTellsTheMailIsSent() throws Exception {
        // The reset link opens the input dialog tagged MailInputDialog; text that is not an
        // address gets the invalid-user-id dialog.
        login.findViewById(R.id.reset_password).performClick();
        StartWalk.settle();
        InputDialogFragment input = (InputDialogFragment) login.getSupportFragmentManager().findFragmentByTag("MailInputDialog");
        assertNotNull(input);
        input.inputField.setText("not-an-address");
        input.getView().findViewById(R.id.positive_button).performClick();
        StartWalk.settle();
        assertNotNull(dialog(R.string.error_invalid_userid));

        // After the dialogs are cleared, the input is reopened directly through
        // showPasswordRecoveryDialog; the known user's address gets the sent-mail message.
        dismissAll();
        login.showPasswordRecoveryDialog();
        StartWalk.settle();
        input = (InputDialogFragment) login.getSupportFragmentManager().findFragmentByTag("MailInputDialog");
        input.inputField.setText(AccountServer.USER_EMAIL);
        input.getView().findViewById(R.id.positive_button).performClick();
        StartWalk.settle();
        assertNotNull(dialog(R.string.new_password_message_sent));
    }

    @Test
    public void aCheckedBoxRemembersTheEmailForTheNextScreen() throws Exception {
        // With the box checked, a successful sign-in writes the email to savedEmail in the private
        // savedEmailPref preferences. Showing the activity again fills the field from there and
        // keeps the box checked.
        login.rememberEmail.setChecked(true);
        signIn(AccountServer.USER_EMAIL, AccountServer.PASSWORD);
        assertEquals(AccountServer.USER_EMAIL, login.getSharedPreferences("savedEmailPref", Context.MODE_PRIVATE)
                .getString("savedEmail", ""));
        login = show();
        assertEquals(AccountServer.USER_EMAIL, login.usernameEdit.getText().toString());
        assertTrue(login.rememberEmail.isChecked());
    }

    @Test
    public void showPasswordToggleRevealsAndHidesThePassword() throws Exception {
        // The toggle switches between a PasswordTransformationMethod and none (null): hidden at
        // first, shown after one click, hidden again after two.
        login.passwordEdit.setText("Secret123");
        View toggle = login.findViewById(R.id.show_password_button);
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        toggle.performClick();
        assertNull(login.passwordEdit.getTransformationMethod());
        toggle.performClick();
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** The first matching code decides; anything unknown is a general error. */
    @Test
    public void errorCodesMapToTheirDialogs() throws Exception {
        // codes[i] pairs with messages[i]. In both mixed rows the auth code's dialog is expected,
        // not the offline one, whichever place the timeout holds: row 0 gives invalid user id and
        // row 3 gives wrong credentials. A lone timeout gives the offline text, and NO_CAR_FOUND
        // gives the general error text.
        ErrorCode2[][] codes = {
                {ErrorCode2.AUTH_ILLEGAL_USER_ID, ErrorCode2.CONNECTION_TIMEOUT},
                {ErrorCode2.CONNECTION_TIMEOUT},
                {ErrorCode2.NO_CAR_FOUND},
                {ErrorCode2.CONNECTION_TIMEOUT, ErrorCode2.AUTH_INVALID_CREDENTIALS}};
        int[] messages = {R.string.error_invalid_userid, R.string.offline_alert_description,
                R.string.error_alert_description, R.string.wrong_credentials_hint_text};
        for (int i = 0; i < codes.length; i++) {
            // Runs the failure handler directly on the test thread. Each round dismisses its
            // dialog so the next lookup cannot find an earlier one; "case i" names the row that
            // failed.
            new AuthFailureRunnable(login, new ErrorCodes(codes[i])).run();
            StartWalk.settle();
            assertNotNull("case " + i, dialog(messages[i]));
            dismissAll();
        }
    }

    public HAService service() throws Exception {
        // Waits up to 10 seconds for SDK initialisation, then takes the first hosted service; the
        // cast relies on HAService being first.
        login.authController.sdkInitialized.get(10, TimeUnit.SECONDS);
        return (HAService) walk.services.get(0);
    }

    public TokenData signedInToken(HAService service) {
        // Logs in with the password grant for the known user and the service's access key pair,
        // then reads back the tokenDataFile that the login stored.
        LoginObjectTransport transport = new LoginObjectTransport();
        transport.setCredentials("password", AccountServer.USER_EMAIL, AccountServer.PASSWORD,
                service.accessKeyId, service.accessKeySecret);
        service.storage.login(transport);
        return (TokenData) service.storage.loadFile("tokenDataFile");
    }

    public PayloadResult<Credentials> refresh(HAService service) {
        // Runs the refresh task synchronously through call() with null as its second argument;
        // callers read payload (Credentials, or null) and code.
        return new RefreshTokenTask(service, null, service.accessKeyId, service.accessKeySecret).call();
    }

    /** A live token is handed out as stored, an expired one is swapped, a bad refresh or an old FaceBook login fails. */
    @Test
    public void expiredTokensAreRefreshedOrRefused() throws Exception {
        HAService service = service();
        TokenData token = signedInToken(service);
        // Expiries are compared in epoch seconds, hence the division of the millisecond clock.
        long now = System.currentTimeMillis() / 1000L;
        assertTrue(token.accessExpiry > now);
        // While the access token is live, the refresh hands back the stored access token unchanged
        // as the payload's user.
        assertEquals(token.accessToken, refresh(service).payload.user);

        // The same token is re-saved with its access expiry 10 seconds in the past. The refresh
        // must give a new access token with the user id in secret and store a future expiry.
        service.storage.saveFile(new TokenData(token.accessToken, token.tokenType, token.expiresIn, now - 10,
                token.refreshToken, token.loginType, token.userId, token.refreshExpiry));
        PayloadResult<Credentials> refreshed = refresh(service);
        assertNotEquals(token.accessToken, refreshed.payload.user);
        assertEquals("user-1001", refreshed.payload.secret);
        assertTrue(((TokenData) service.storage.loadFile("tokenDataFile")).accessExpiry > now);

        // An expired access token whose refresh token is "unknown" gives a null payload.
        service.storage.saveFile(new TokenData("a", "bearer", "3600", now - 10, "unknown", HAService.LoginType.HereAccount, "user-1001", now + 100));
        assertNull(refresh(service).payload);

        // A token of the non-HereAccount login type whose refresh expiry passed a second ago fails
        // with code 901, and the token file is gone afterwards.
        service.storage.saveFile(new TokenData("a", "bearer", "3600", now - 10, "r", HAService.LoginType.FaceBook, "user-1001", now - 1));
        PayloadResult<Credentials> facebook = refresh(service);
        assertEquals(901, facebook.code);
        assertFalse(service.hasTokenFile());
    }

    /** The token file is encrypted on disk and reads back field for field. */
    @Test
    public void storedTokensRoundTripEncrypted() throws Exception {
        // Fixed epoch-second values are saved. The raw bytes are read as ISO-8859-1, so every byte
        // maps to one char, and must not contain the access token in clear. Loading it back must
        // give the same serialized form, login type and refresh expiry.
        HAService service = service();
        TokenData stored = new TokenData("access-123", "bearer", "3600", 1700003600L, "refresh-456",
                HAService.LoginType.FaceBook, "user-1001", 1702592000L);
        service.storage.saveFile(stored);
        String raw = new String(Files.readAllBytes(new File(service.getFilesDir(), "tokenDataFile").toPath()),
                StandardCharsets.ISO_8859_1);
        assertFalse(raw.contains("access-123"));
        TokenData read = (TokenData) service.storage.loadFile("tokenDataFile");
        assertEquals(stored.serialize(), read.serialize());
        assertEquals(HAService.LoginType.FaceBook, read.loginType);
        assertEquals(1702592000L, read.refreshExpiry);
    }
}
