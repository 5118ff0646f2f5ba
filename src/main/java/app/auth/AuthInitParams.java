package app.auth;

import app.result.Environment;

import com.google.common.base.Preconditions;

/**
 * Settings needed to construct AuthModule. The realm selects the account environment label.
 */
public class AuthInitParams {

  /**
   * The environment
   */
  public Environment environment;

  /**
   * The client ID
   */
  public String clientId;

  /**
   * The client secret
   */
  public String clientSecret;

  /**
   * The Account Service Realm
   */
  public String realm;

  /**
   * Creates a new instance. All params must be non-null.
   *
   * @param environment backend environment to use at runtime.
   * @param realm Account Service realm
   * @param clientId client ID.
   * @param clientSecret client secret.
   */
  public AuthInitParams(Environment environment, String realm, String clientId, String clientSecret) {

    // The fields stay public and writable, so non-null is only checked here, at construction.
    Preconditions.checkNotNull(environment, "environment must not be null");
    Preconditions.checkNotNull(realm, "realm must not be null");
    Preconditions.checkNotNull(clientId, "clientId must not be null");
    Preconditions.checkNotNull(clientSecret, "clientSecret must not be null");

    this.environment = environment;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.realm = realm;
  }
}
