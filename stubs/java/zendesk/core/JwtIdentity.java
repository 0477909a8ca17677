package zendesk.core;

/**
 * Stand-in for the Zendesk core SDK's JWT identity (the SDK is not served by a registry): the
 * user's token, which the stand-in providers send to the help desk as a bearer token, so the
 * help desk knows whose tickets and votes a call touches.
 */
public class JwtIdentity implements Identity {

    private final String jwtUserIdentifier;

    public JwtIdentity(String jwtUserIdentifier) {
        this.jwtUserIdentifier = jwtUserIdentifier;
    }

    public String getJwtUserIdentifier() {
        return jwtUserIdentifier;
    }
}
