/*
 * Keeps the signed-in user name and auth token in default SharedPreferences and caches both in
 * memory. The getters load a value from preferences the first time it is read. clearAuthToken,
 * saveCredentials and invalidateTokenGlobal change the cache and preferences together. One
 * read-write lock guards both fields, so readers share access and writers run alone.
 */
package org.oblarel.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.function.Supplier;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SessionStore {
    /**
     * The shared instance takes its Context from ApplicationSupplier, so preferences are always
     * opened through the application object.
     */
    public static final SessionStore INSTANCE = new SessionStore(new ApplicationSupplier());
    public final Supplier contextSupplier;
    public String userName;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public String authToken;

    public SessionStore(ApplicationSupplier contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    /**
     * A ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so the read lock is
     * released before the write lock is taken. The null check is then repeated because another
     * thread may have loaded the token in that gap. The read lock is taken again before the write
     * lock is dropped, so the return still runs under a read lock. If preferences hold no token,
     * the field stays null and every later call repeats the load.
     */
    public final String getAuthToken() {
        ReentrantReadWriteLock lock = this.lock;
        lock.readLock().lock();
        if (this.authToken == null) {
            lock.readLock().unlock();
            lock.writeLock().lock();
            try {
                if (this.authToken == null) {
                    this.authToken = getPreferences().getString("auth_token", (String) null);
                }
                // Downgrade to the read lock before releasing the write lock
                lock.readLock().lock();
            } finally {
                lock.writeLock().unlock();
            }
        }
        try {
            return this.authToken;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Uses the same load-under-write-lock pattern as getAuthToken, reading the "user_name" key
     * instead.
     */
    public final String getUserName() {
        ReentrantReadWriteLock lock = this.lock;
        lock.readLock().lock();
        if (this.userName == null) {
            lock.readLock().unlock();
            lock.writeLock().lock();
            try {
                if (this.userName == null) {
                    this.userName = getPreferences().getString("user_name", (String) null);
                }
                // Downgrade to the read lock before releasing the write lock
                lock.readLock().lock();
            } finally {
                lock.writeLock().unlock();
            }
        }
        try {
            return this.userName;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Only the token is removed, so the user name stays both cached and stored.
     */
    public final void clearAuthToken() {
        ReentrantReadWriteLock lock = this.lock;
        lock.writeLock().lock();
        try {
            getPreferences().edit().remove("auth_token").apply();
            this.authToken = null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The cache and the preferences are updated under the write lock, so no reader sees one value
     * changed without the other. apply() writes to storage asynchronously.
     */
    public final void saveCredentials(String userName2, String authToken2) {
        ReentrantReadWriteLock lock = this.lock;
        lock.writeLock().lock();
        try {
            this.userName = userName2;
            this.authToken = authToken2;
            getPreferences().edit().putString("user_name", userName2).putString("auth_token", authToken2).apply();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Developer tool: replaces the stored token with one the server refuses, so that the expired
     * session paths can be tried. The user name is kept.
     */
    public final void invalidateTokenGlobal() {
        ReentrantReadWriteLock lock = this.lock;
        lock.writeLock().lock();
        try {
            this.authToken = "invalid_token";
            getPreferences().edit().putString("auth_token", this.authToken).apply();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Looks up the preferences on every call through the supplier, so no SharedPreferences
     * reference is held.
     */
    public final SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences((Context) this.contextSupplier.get());
    }
}
