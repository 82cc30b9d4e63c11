package co.ralbevio.mobile.push.sdk;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;


import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.attributes.StoredAttributeDatabase;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.db.Provider;
import co.ralbevio.mobile.push.sdk.db.android.AndroidDatabaseImpl;
import co.ralbevio.mobile.push.sdk.db.custom.CustomSqliteDatabaseImpl;
import co.ralbevio.mobile.push.sdk.location.cognitive.CognitiveDatabase;
import co.ralbevio.mobile.push.sdk.location.cognitive.Place;
import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DatabaseHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StorageTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"instance", "sdkDatabaseImplInstance"}) {
            Field field = DbAdapter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void providerRoundTripOnRegistrationQueue() {
        Robolectric.setupContentProvider(Provider.class, context.getPackageName() + ".MCE_PROVIDER");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = new Provider.ContentUriData(context).getRegistrationTasksContentURI();
        ContentValues values = new ContentValues();
        values.put("type", "SDK_REGISTRATION_UPDATE");
        Uri row = resolver.insert(uri, values);
        assertEquals(uri.toString() + "/1", row.toString());

        Cursor cursor = resolver.query(uri, new String[]{"type"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("SDK_REGISTRATION_UPDATE", cursor.getString(0));
        cursor.close();

        assertEquals(1, resolver.delete(uri, "type = ?", new String[]{"SDK_REGISTRATION_UPDATE"}));
        assertTrue(DbAdapter.isDbAvailable(context));
    }

    @Test
    public void annotationLayerCreatesTableAndQueriesIt() {
        CognitiveDatabase db = new CognitiveDatabase(context);
        db.getPlaceAccess().add(new Place("home", 10f, 20f, 11f, 21f, 1000L));
        db.getPlaceAccess().add(new Place("work", 30f, 40f, 31f, 41f, 2000L));

        assertEquals("home", db.getPlaceAccess().getRelevantPlaces(10.5f, 20.5f).get(0).getPlaceId());
        assertTrue(db.getPlaceAccess().getRelevantPlaces(11f, 20.5f).isEmpty());
        assertEquals("work", db.getPlaceAccess().getLastUpdatedPlace().getPlaceId());
    }

    /** A table whose columns have no type template. */
    @Database(name = "test.readings", tables = {Reading.class})
    public static class ReadingDatabase extends DatabaseHelper {
        public ReadingDatabase(Context context) {
            super(context, ReadingDatabase.class);
        }
    }

    @Database.Table(name = "reading")
    public static class Reading {
        @Database.Column(name = "id", id = true)
        String id;
        @Database.Column(name = "amount")
        Number amount;
        @Database.Column(name = "precise")
        double precise;
    }

    private DatabaseHelper.ClassAccess<Reading> readings() {
        return new DatabaseHelper.ClassAccess<Reading>(new ReadingDatabase(context), new Database.TableTemplate(Reading.class));
    }

    @Test
    public void numberFieldWithoutTypeTemplateIsStoredAndReadBack() {
        Reading reading = new Reading();
        reading.id = "a";
        reading.amount = 7;
        readings().add(reading);

        assertEquals(7, readings().getInstance("a").amount.intValue());
    }

    @Test
    public void doubleFieldReadsBackAtFullPrecision() {
        Reading reading = new Reading();
        reading.id = "a";
        reading.precise = 0.1;
        readings().add(reading);

        assertEquals(0.1, readings().getInstance("a").precise, 0);
    }

    @Test
    public void resultQueriesCloseTheirCursors() throws Exception {
        ReadingDatabase db = new ReadingDatabase(context);
        SdkDatabase database = db.getReadableDatabase();
        List<Cursor> cursors = new ArrayList<Cursor>();
        SdkDatabase recording = (SdkDatabase) Proxy.newProxyInstance(SdkDatabase.class.getClassLoader(), new Class[]{SdkDatabase.class},
                (proxy, method, args) -> {
                    Object result = method.invoke(database, args);
                    if (result instanceof Cursor) {
                        cursors.add((Cursor) result);
                    }
                    return result;
                });
        Field field = DatabaseHelper.class.getDeclaredField("databaseHelper");
        field.setAccessible(true);
        field.set(db, Proxy.newProxyInstance(SdkDatabase.class.getClassLoader(), new Class[]{SdkDatabaseOpenHelper.class}, (proxy, method, args) -> recording));

        db.getNumericResult("SELECT COUNT(*) FROM reading", null);
        new DatabaseHelper.ClassAccess<Reading>(db, new Database.TableTemplate(Reading.class)).getNumericResult("MAX", "precise", null);
        new DatabaseHelper.ResultAccess<Reading>(db, new Database.RowTemplate(Reading.class)).getResult("SELECT * FROM reading", null);

        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void attributeFilterDropsUnchangedAndKeepsChanged() throws Exception {
        StoredAttributeDatabase.getHelper(context).storeAttribute(new StringAttribute("city", "Rome"));
        StoredAttributeDatabase.getHelper(context).storeAttribute(new StringAttribute("zip", "00100"));
        String data = "{\"attributes\":[{\"key\":\"city\",\"type\":\"string\",\"value\":\"Rome\"},"
                + "{\"key\":\"zip\",\"type\":\"string\",\"value\":\"00200\"}]}";

        String filtered = StoredAttributeDatabase.filterAttributesData(context, data);

        assertEquals("{\"attributes\":[{\"key\":\"zip\",\"type\":\"string\",\"value\":\"00200\"}]}", filtered);
    }

    @Test
    public void unavailableCustomBackendFallsBackToAndroidSqlite() {
        SdkPreferences.setDatabaseImpl(context, CustomSqliteDatabaseImpl.class.getName());
        assertTrue(DbAdapter.getDatabaseImpl(context) instanceof AndroidDatabaseImpl);
    }
}
