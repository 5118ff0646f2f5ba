/*
 * Request payload carrying a user name and secret; the no-argument constructor leaves both null.
 */
package app.account;

import app.account.model.Request2;

import com.here.hadroid.HAService;

public class Credentials extends Request2 {

    public String user;
    public String secret;

    public Credentials(String user, String secret, HAService.LoginType loginType) {
        this.user = user;
        this.secret = secret;
    }

    public Credentials() {
    }
}
