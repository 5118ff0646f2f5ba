package app.config;

/**
 * Represents a pair of access and hash tokens.
 */
public class TokenPair {

    public String first;
    public String second;

    /**
     * first holds the access token and second the hash; both fields stay reassignable.
     */
    public TokenPair(String access, String hash){
        this.first = access;
        this.second = hash;
    }

    /**
     * True while the pair holds both values (the login callbacks store the user id and the token).
     */
    public boolean isLoggedIn() {
        return first != null && !first.isEmpty() && second != null && !second.isEmpty();
    }
}
