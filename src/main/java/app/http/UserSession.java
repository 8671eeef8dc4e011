/*
 * Holds a user's id, name, role and token in immutable public fields for JSON replies; one
 * constructor takes the values directly, the other copies them from a UserInfo.
 */
package app.http;

import galsavio.tamjb.Persistence.UserInfo;

/**
 * Bundle containing the user's identity and a token to authenticate future requests.
 */
public final class UserSession {
    public final long id;
    public final String name;
    public final UserInfo.Role role;
    public final String token;

    public UserSession(long id, String name, UserInfo.Role role, String token) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.token = token;
    }

    public UserSession(UserInfo user, String token) {
        this.id = user.getId();
        this.name = user.getName();
        this.role = user.getRole();
        this.token = token;
    }
}
