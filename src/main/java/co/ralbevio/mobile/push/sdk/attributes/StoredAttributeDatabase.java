/*
 * Keeps a local table of the attributes last stored for upload, one row per attribute key holding
 * its JSON, and uses it to trim outgoing attribute payloads. filterAttributesData and
 * filterAttributesKeysData parse a JSON payload and check each entry through the shared Helper
 * from getHelper. They return a reduced payload, null when nothing is left to send, or the input
 * unchanged when it cannot be parsed. Filtering only reads the table; rows change only through
 * Helper's store, delete and clear methods, so filter results depend on what callers stored
 * before.
 */
package co.ralbevio.mobile.push.sdk.attributes;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.util.Logger;
import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DatabaseHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored attribute database that remembers the last attribute upload.
 * So we can filter what to upload if requested by setAttributes
 * 
 */
@SuppressWarnings("WeakerAccess")
@Database(name="mce.attributes", tables={StoredAttributeDatabase.StoredAttribute.class})
public class StoredAttributeDatabase implements SdkTags {

    private final static String TAG = "StoredAttributeDatabase";

    public final static String KEY_COLUMN = "key";
    public final static String ATTRIBUTE_JSON_COLUMN = "attributeJSON";

    // Shared Helper, created lazily by getHelper; the static filter methods and clear all go
    // through it.
    private static Helper instance;

    public static void clear( Context context ) {
        getHelper( context ).delete( );
    }

    /**
     * Filters the data being requested to upload based on the stored data.
     *
     * @return new data if a subset of the provided attribute data, null if no attribute data should be send to the server.
     */
    public static String filterAttributesData( Context context, String data ) {

        try {

            Logger.d( TAG, "Filtering attributes: " + data, "Attr" );

            // Takes the "attributes" array and keeps an attribute only when Helper.isUpdated finds
            // no stored row or stored JSON that differs; a missing array or malformed JSON goes to
            // the catch below.
            JSONObject sendAttributes = new JSONObject(data);
            JSONArray attributesJSON = sendAttributes.getJSONArray( "attributes" );
            List<Attribute> attributes = AttributeJson.fromJSONArray( attributesJSON );
            List<Attribute> updatedAttributes = new LinkedList<>( );

            Helper helper = getHelper(context);
            for (Attribute attribute : attributes) {
                if( helper.isUpdated( attribute ) ) {
                    updatedAttributes.add(attribute);
                }
            }

            // Null tells the caller nothing is left to send; otherwise the trimmed array replaces
            // the original in the same object, so other top-level fields of the payload are kept.
            String resultData = null;
            if( !updatedAttributes.isEmpty( ) ) {
                JSONArray updatedAttributesJSON = AttributeJson.toJSONArray( updatedAttributes );
                sendAttributes.put( "attributes", updatedAttributesJSON );
                Logger.d( TAG, "After filter: " + sendAttributes.toString( ), "Attr" );
                resultData = sendAttributes.toString();
            }

            return resultData;
        }
        catch( JSONException jsonEx ) {
            Logger.e( TAG, "Failed to filter attributes: " + data, jsonEx, "Attr" );
            // On a parse failure the untouched input is returned, so the caller sends everything
            // rather than nothing.
            return data;
        }
    }

    // Keeps only the entries of the "keys" array that already have a stored row, e.g. keys
    // ["a","b"] with only "a" stored gives keys ["a"]; returns null when none are stored and the
    // input unchanged on JSON errors.
    public static String filterAttributesKeysData( Context context, String data ) {

        try {

            Logger.d( TAG, "Filtering attributes keys: " + data, "Attr" );

            JSONObject sendAttributes = new JSONObject(data);
            JSONArray keysJSON = sendAttributes.getJSONArray( "keys" );
            Helper helper = getHelper(context);

            JSONArray updatedKeysJson = new JSONArray( );
            for (int index = 0; index < keysJSON.length( ); ++index) {
                String key = keysJSON.getString( index );
                if (helper.hasKey( key )) {
                    updatedKeysJson.put( key );
                }
            }

            String resultData = null;
            if (updatedKeysJson.length( ) > 0) {
                sendAttributes.put( "keys", updatedKeysJson );
                Logger.d( TAG, "After keys filter: " + sendAttributes.toString( ), "Attr" );
                resultData = sendAttributes.toString();
            }

            return resultData;
        } catch (JSONException jsonEx) {
            Logger.e( TAG, "Failed to filter attributes: " + data, jsonEx, "Attr" );
            return data;
        }
    }

    // Creates the Helper on the first call and returns the same one afterwards; the context passed
    // to later calls is not used.
    public static Helper getHelper(Context context) {
        if (instance == null)
            instance = new Helper( context );

        return instance;
    }

    // One row per attribute: the key is the id column, so a key has at most one row, and
    // attributeJson holds the serialized attribute JSON as last stored.
    @Database.Table(name = "stored_attributes")
    public static class StoredAttribute {
        
        @Database.Column(name = KEY_COLUMN, id=true)
        protected String key;
        
        @Database.Column(name = ATTRIBUTE_JSON_COLUMN )
        protected String attributeJson;

        public StoredAttribute() {
        }

        public StoredAttribute(String key, String attributeJson) {
            this.key = key;
            this.attributeJson = attributeJson;
        }

        public String getAttributeJSON() {
            return attributeJson;
        }

        public String getKey() {
            return key;
        }

        public void setAttributeJSON( String attributeJson ) {
            this.attributeJson = attributeJson;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "StoredAttributeDatabase{" +
                    "key='" + key + '\'' +
                    ", attributeJSON='" + attributeJson + '\'' +
                    '}';
        }
    }

    public static class StoredAttributesAccess extends DatabaseHelper.ClassAccess<StoredAttribute> {

        public StoredAttributesAccess(SdkDatabaseOpenHelper databaseHelper, Database.TableTemplate table) {
            super(databaseHelper, table);
        }
    }
    
    public static class Helper extends DatabaseHelper {

        /**
         * Update writes only the JSON column; the key column identifies the row and stays as it
         * is.
         */
        public final static String[] UPDATE_COLUNMS = { ATTRIBUTE_JSON_COLUMN };

        public Helper(Context c) {
            super( c, StoredAttributeDatabase.class );
        }
        
        @Override
        public void onConfigure( SdkDatabase db ) {
            
        }

        @Override
        public void onDowngrade( SdkDatabase db, int oldVer, int newVer ) {

        }

        public void clear( ) {
            Logger.d( TAG, "Clearing stored attributes data", "Attr" );
            getStoredAttributesAccess( ).deleteAll( );
        }

        public StoredAttributesAccess getStoredAttributesAccess( ) {
            return (StoredAttributesAccess) getClassAccess( StoredAttributesAccess.class );
        }

        public boolean hasKey( String key ) {
            // Looks the row up by its id column; a row counts as present whatever JSON it holds.
            StoredAttribute storedAttribute = getStoredAttributesAccess( ).getInstance( key );
            return storedAttribute != null;
        }

        /**
         * Checks that every key of json1 exists in json2 with an equal value and ignores keys
         * found only in json2. E.g. json1 {"v":1} and json2 {"v":1,"w":2} compare equal, while
         * json2 {"v":2} or {} does not. Two nulls are equal, one null is not, and unparsable text
         * throws JSONException.
         */
        private boolean compareJSON( String json1, String json2 ) throws JSONException {

            Logger.d( TAG, "Comparing JSON: " + json1 + " , " + json2, "Attr" );

            if( json1 != null ) {
                JSONObject jsonObject1 = new JSONObject(json1);
                if( json2 != null ) {
                    JSONObject jsonObject2 = new JSONObject(json2);
                    Iterator<String> it = jsonObject1.keys();
                    while( it.hasNext( ) ) {
                        String key = it.next( );
                        // opt gives null for a key that json2 lacks, so the equals test fails and
                        // that key counts as a mismatch.
                        if( !jsonObject1.get( key ).equals( jsonObject2.opt( key ) ) ) {
                            Logger.d( TAG, "Missmatch on key " + key + ". Returning false", "Attr" );
                            return false;
                        }
                    }
                    Logger.d( TAG, "All keys match. Return true", "Attr" );
                    return true;
                }
                else {
                    Logger.d( TAG, "JSON2 is null. Return false", "Attr" );
                    return false;
                }
            }
            else {
                if( json2 != null ) {
                    Logger.d( TAG, "JSON1 is null. Return false", "Attr" );
                    return false;
                }
                else {
                    Logger.d( TAG, "Both JSON! & JSON2 are null. Return true", "Attr" );
                    return true;
                }
            }
        }

        public boolean isUpdated( Attribute attribute ) {
            StoredAttribute storedAttribute = getStoredAttributesAccess( ).getInstance( attribute.getKey( ) );
            // An attribute that was never stored counts as updated, so it is sent.
            if( storedAttribute == null )
                return true;
            try {
                return !compareJSON( AttributeJson.toJSON( attribute ).toString( ), storedAttribute.getAttributeJSON( ) );
            } catch ( JSONException jsonEx ) {
                // Stored JSON that cannot be parsed also counts as updated, so a broken row never
                // holds back a send.
                return true;
            }
        }

        public void storeAttribute( Attribute attribute ) {
            StoredAttributesAccess storeAttributesAccess = getStoredAttributesAccess( );
            StoredAttribute storedAttribute = new StoredAttribute( );
            storedAttribute.setKey( attribute.getKey( ) );
            try {
                storedAttribute.setAttributeJSON(AttributeJson.toJSON( attribute ).toString( ));
            }
            catch( JSONException e ) {
                // Without serialized JSON no row is written, and any existing row keeps its older
                // value.
                return; // do not store.
            }
            // Inserts when the key is new and otherwise rewrites the JSON column of the existing
            // row.
            if( !hasKey( attribute.getKey( ) ) )
                storeAttributesAccess.add( storedAttribute );
            else
                storeAttributesAccess.update( storedAttribute, UPDATE_COLUNMS );
        }
        
        public void storeAttributes( JSONArray attributesJSON ) throws JSONException {
            StoredAttributesAccess storeAttributesAccess = getStoredAttributesAccess( );
            for( int index = 0; index < attributesJSON.length( ); ++index ) {
                JSONObject attributeJSON = attributesJSON.getJSONObject( index );
                // Each element must be an object that carries the key field named by
                // AttributeJson.Key.key; a non-object element or a missing key throws, and earlier
                // elements stay written.
                String key = attributeJSON.getString( AttributeJson.Key.key.name(  ) );
                // The element's raw JSON text is stored as given, and isUpdated later compares it
                // with AttributeJson.toJSON of a new attribute.
                StoredAttribute  storedAttribute = new StoredAttribute( key, attributeJSON.toString( ) );
                if( !hasKey( key ) )
                    storeAttributesAccess.add( storedAttribute );
                else
                    storeAttributesAccess.update( storedAttribute, UPDATE_COLUNMS );
            }
        }

        public List<StoredAttribute> getAllStoredAttributes( ) {
            return getStoredAttributesAccess( ).getAll( "" );
        }

        public void deleteAttribute( String key ) {
            StoredAttributesAccess storeAttributesAccess = getStoredAttributesAccess( );
            // Passes a row that carries only the key; its JSON column is left null.
            storeAttributesAccess.delete( new StoredAttribute( key, null ) );
        }

        public void deleteAttribute( JSONArray keysJSON ) throws JSONException {
            // Deletes one key at a time; if an element cannot be read as a string, the exception
            // stops the loop and keys deleted before it stay deleted.
            for (int index = 0; index < keysJSON.length( ); ++index) {
                String key = keysJSON.getString( index );
                deleteAttribute( key );
            }
        }
    }
}
