/*
 * greenDAO entity for a remembered login: an auto-incremented Long id plus username and password
 * strings, mapped by UserDao to the USER table.
 */
package com.quamevik.txxxdjb;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class User {
    /**
     * A boxed Long, so null means "not inserted yet". UserDao.hasKey relies on this, and UserDao
     * writes the new row id back here after insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String username;
    private String password;

    /**
     * Full constructor used by UserDao.readEntity; the empty one is used to build new records
     * before insert.
     */
    public User(Long id, String username, String password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
