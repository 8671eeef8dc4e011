package galsavio.tamjb.Persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A user who logs in: a listener or the administrator.
 */
@Entity
@Table(name = "user_info")
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Role {
        /**
         * Guests, who have not logged in.
         */
        NOBODY,
        /**
         * Listeners.
         */
        USER,
        /**
         * The administrator, the only role that reaches the admin routes.
         */
        CAT,
    }

    /**
     * Stands for a guest; never stored.
     */
    public static final UserInfo Guest = new UserInfo("", "", Role.NOBODY);

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "user_gen")
    @SequenceGenerator(name = "user_gen", sequenceName = "user_seq", allocationSize = 1, initialValue = 1)
    private long id;

    @Column(nullable = false, unique = true)
    private String name;

    @Column(nullable = false)
    private String password;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    private Role role;

    /**
     * The token given at the last login, or null before the first.
     */
    private String token;

    public UserInfo() {
        this("", "", Role.NOBODY);
    }

    public UserInfo(String name, String password, Role role) {
        this.id = 0;
        this.name = name;
        this.password = password;
        this.role = role;
        this.token = null;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
