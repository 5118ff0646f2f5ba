/*
 * Base for requests that name a login provider and an optional token; subclasses supply their
 * path.
 */
package app.account.model;

import com.here.hadroid.HAService;

public abstract class ProviderRequest extends Request2 {

    public HAService.LoginType provider;
    public String token = null;

    public abstract String getPath();
}
