/*
 * Single shared helper for the default Realm; each method opens its own instance and closes it by
 * try-with-resources.
 */
package com.meltezo.edu.data.db;

import io.realm.Realm;
import io.realm.RealmModel;

public class RealmHelper {
    private static final RealmHelper INSTANCE = new RealmHelper();

    public static RealmHelper getInstance() {
        return INSTANCE;
    }

    public void addOrUpdate(RealmModel object) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(object));
        }
    }

    public <E extends RealmModel> E queryByFieldFirst(Class<E> clazz, String fieldName, Object value) throws NoSuchFieldException {
        // Throws NoSuchFieldException before any query if the class does not declare the field;
        // the value is then compared as text, e.g. 5 becomes "5".
        clazz.getDeclaredField(fieldName);
        try (Realm realm = Realm.getDefaultInstance()) {
            E first = realm.where(clazz).equalTo(fieldName, String.valueOf(value)).findFirst();
            // copyFromRealm returns a detached copy that stays readable after the Realm closes.
            return first == null ? null : realm.copyFromRealm(first);
        }
    }
}
