/*
 * Builds the host side shared by every test. setUp mounts storage, fakes media playback and asset
 * data sources, and registers two content providers backed by SQLite. launch takes MainActivity
 * through its lifecycle and drains the main looper. clip rebuilds the source the player sees for a
 * clip, so tests can compare it. The fields are static and reassigned by each setUp and launch, so
 * a test always sees the providers and controller from its latest calls.
 */
package com.BrareRio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The host's part of a run, as a device would give it: mounted storage, media the player knows,
 * and small media and contacts providers that keep their rows in SQLite.
 */
class Host {

    static HostProvider media;
    static HostProvider contacts;
    /**
     * The controller of the latest launch, which tests use to pause, resume and recreate that
     * activity.
     */
    static ActivityController<MainActivity> controller;

    /**
     * Mounts storage, lets the player know every clip (an asset's source is named by its offset
     * in the package) and puts the media and contacts providers in place.
     */
    static void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every source gets MediaInfo(1000, 0): a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Descriptors opened separately for one asset would not compare equal. Keying the source
        // by its start offset lets clip() build a matching value.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        media = new HostProvider("internal", "external");
        contacts = new HostProvider("contacts");
        // Maps each authority to its provider, so the app's ContentResolver calls reach these
        // in-memory tables.
        ShadowContentResolver.registerProviderInternal("media", media);
        ShadowContentResolver.registerProviderInternal("com.android.contacts", contacts);
    }

    /** Launches MainActivity as Android would and runs its intro to the end. */
    static MainActivity launch() {
        // setup() runs create, start, postCreate, resume and makes the activity visible. The idle
        // then runs work that the lifecycle posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** The player's source for the clip at this index. */
    static DataSource clip(Context context, int index) throws IOException {
        // Builds the same string the transform gives, from the same asset's start offset.
        return DataSource.toDataSource("asset@" + context.getAssets().openFd(UIApplication.ringtonePaths[index]).getStartOffset());
    }

    /** A provider whose tables are named by a uri's first path segment; a trailing id picks a row. */
    static class HostProvider extends ContentProvider {
        /**
         * A null path gives an in-memory database, so each setUp starts from empty tables.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        /**
         * Every cursor handed out is kept, so allClosed can check that the app closed them all.
         * The list is never cleared.
         */
        final List<Cursor> cursors = new ArrayList<>();

        /**
         * Every table gets the union of the media and contacts columns, all in lower case. Columns
         * without a declared type accept any value in SQLite.
         */
        HostProvider(String... tables) {
            for (String table : tables)
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data, title, mime_type,"
                        + " _size, artist, is_ringtone, is_notification, is_alarm, display_name,"
                        + " has_phone_number, custom_ringtone, raw_contact_id)");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(0);
        }

        private static boolean isRow(Uri uri) {
            return uri.getLastPathSegment().matches("\\d+");
        }

        private static String rowSelection(Uri uri, String selection) {
            // An explicit selection wins over the id. Contacts/1 with a null selection becomes
            // "_id=?" with the argument "1", through rowArgs.
            return selection != null || !isRow(uri) ? selection : "_id=?";
        }

        private static String[] rowArgs(Uri uri, String selection, String[] args) {
            return selection != null || !isRow(uri) ? args : new String[] { uri.getLastPathSegment() };
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // sortOrder is not passed on, so rows come in SQLite's own order.
            Cursor rows = db.query(table(uri), projection, rowSelection(uri, selection), rowArgs(uri, selection, args), null, null, null);
            // A cursor from another process finds its columns whatever their case.
            Cursor cursor = new CursorWrapper(rows) {
                @Override
                public int getColumnIndex(String column) {
                    // Table columns are all created in lower case, so lowering the requested name
                    // is enough for "TITLE" and "title" to find the same column.
                    return super.getColumnIndex(column.toLowerCase());
                }
            };
            cursors.add(cursor);
            return cursor;
        }

        /** Whether every cursor that this provider has handed out is closed. */
        boolean allClosed() {
            for (Cursor cursor : cursors)
                if (!cursor.isClosed())
                    return false;
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 if the insert fails, which gives a uri
            // ending in /-1.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Returns the number of rows changed, with a trailing id narrowing the update to that
            // row as in query.
            return db.update(table(uri), values, rowSelection(uri, selection), rowArgs(uri, selection, args));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
