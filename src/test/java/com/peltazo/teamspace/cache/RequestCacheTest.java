/*
 * Checks the request cache and the web-page cache against a real SQLite database under
 * Robolectric, and checks that opening a version 1 database moves it to the current schema. Each
 * test builds its own cache on a Context and reads back what it wrote.
 */
package com.peltazo.teamspace.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peltazo.teamspace.model.RequestRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

@RunWith(RobolectricTestRunner.class)
public class RequestCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fixes versionName and questUrl, so two keys differ only in userId and sbodyId, the two
     * fields the lookups below vary.
     */
    private RequestRecord key(String userId, String sbodyId) {
        RequestRecord record = new RequestRecord();
        record.userId = userId;
        record.versionName = "1.0";
        record.questUrl = "//www.app.example/nbsc/fansList.do";
        record.sbodyId = sbodyId;
        return record;
    }

    @Test
    public void storedAnswerIsFoundUnderItsKeysAndUpdated() {
        AllRequestCache cache = new AllRequestCache(context);
        RequestRecord record = key("7", "12");
        record.questTimes = 1;
        record.questJson = "{\"status\":100}";
        cache.insertRequest(record);

        assertEquals("{\"status\":100}", cache.queryRequestJson(key("7", "12")));
        // A row stored for user "7" is still returned when the lookup's userId is empty, while a
        // different sbodyId finds nothing.
        assertEquals("{\"status\":100}", cache.queryRequestJson(key("", "12")));
        assertNull(cache.queryRequestJson(key("7", "13")));

        // queryRequest returns the stored record, and updateRequest then overwrites that row's
        // questJson in place rather than adding a second row.
        RequestRecord found = cache.queryRequest(key("7", "12"));
        found.questJson = "{\"status\":100,\"list\":[]}";
        cache.updateRequest(found);
        assertEquals("{\"status\":100,\"list\":[]}", cache.queryRequestJson(key("7", "12")));
    }

    @Test
    public void webPageAnswersAreCachedByUrlAndParameters() {
        WebviewCache cache = new WebviewCache(context);
        cache.insertRecord("http://www.app.example/nbsc/search.do", "{\"key\":\"a\"}", "[1]");
        assertEquals("[1]", cache.queryResult("http://www.app.example/nbsc/search.do", "{\"key\":\"a\"}"));
        assertNull(cache.queryResult("http://www.app.example/nbsc/search.do", "{\"key\":\"b\"}"));
    }

    @Test
    public void anUpdateFromTheFirstDatabaseVersionRecreatesTheTables() {
        // Needs an Activity because the helper's onUpgrade casts its context to Activity, and the
        // application context would throw ClassCastException.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Creating the "peltazo" file at version 1 makes the helper's version 2 run onUpgrade,
        // which drops and recreates the tables before the insert below.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("peltazo"), null);
        old.setVersion(1);
        old.close();
        WebviewCache cache = new WebviewCache(activity);
        cache.insertRecord("http://www.app.example/nbsc/search.do", "{}", "[2]");
        assertEquals("[2]", cache.queryResult("http://www.app.example/nbsc/search.do", "{}"));
    }
}
