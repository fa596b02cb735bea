/*
 * Lazily created singleton over the application's session UserDao, offering load-all, delete-all
 * and insert for remembered accounts.
 */
package com.quamevik.txxxdjb.dao;

import android.content.Context;

import com.quamevik.txxxdjb.APPAplication;
import com.quamevik.txxxdjb.User;

import java.util.List;

/** 账号密码的数据库操作 */
public class DbUserManager {
    private static DbUserManager instance;
    private final UserDao userDao;

    private DbUserManager(Context context) {
        // The DAO is taken once, here; later getInstance calls ignore their context and keep this
        // session until instance is reset.
        userDao = APPAplication.getDaoSession(context).getUserDao();
    }

    public static synchronized DbUserManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbUserManager(context);
        }
        return instance;
    }

    public List<User> loadAllNote() {
        return userDao.loadAll();
    }

    public void deleteAllNote() {
        userDao.deleteAll();
    }

    public void saveNote(User user) {
        // Plain insert: a User with a null id gets a new row on every call.
        userDao.insert(user);
    }
}
