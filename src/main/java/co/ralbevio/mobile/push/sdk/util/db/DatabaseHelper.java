/*
 * Maps Java objects to rows of an SQL database described by templates. The constructor fetches a
 * cached Database.DatabaseTemplate for a database class and opens the platform helper with its
 * name and version. It registers itself as the lifecycle listener, so onCreate and onUpgrade build
 * every table and index from the templates. ClassAccess objects (insert, update, delete and query
 * on one table) and ResultAccess objects (rows of raw SQL into objects) are built by reflection
 * from each subclass's generic type argument and cached per helper. Both read rows through
 * readRow, and writes convert values back into ContentValues; the static template caches are
 * shared by all helpers and synchronized on the map.
 */
package co.ralbevio.mobile.push.sdk.util.db;

import android.content.ContentValues;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseQueryBuilder;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses pass their database class; the helper forwards SdkDatabaseOpenHelper calls to the
 * wrapped helper and also receives that helper's lifecycle callbacks.
 */
public abstract class DatabaseHelper implements SdkDatabaseOpenHelper, SdkDatabaseOpenHelper.LifeCycleListener {

    private static final String TAG = "DatabaseHelper";

    /**
     * Column type strings matched against ColumnTemplate.getType() and
     * TypeTemplate.getColumnType() in add, which uses them to decide whether a value is written as
     * long, float or double, or text.
     */
    public static final String COLUMN_TYPE_INTEGER = "INTEGER";
    public static final String COLUMN_TYPE_FLOAT = "FLOAT";
    public static final String COLUMN_TYPE_TEXT = "TEXT";

    protected SdkDatabaseOpenHelper databaseHelper;
    protected Database.DatabaseTemplate template;

    /**
     * Per-helper caches keyed by the access subclass, so each helper builds at most one access
     * object per subclass, and each access is bound to this helper.
     */
    Map<Class, ClassAccess> classAccesses = new HashMap<Class, ClassAccess>();
    Map<Class, ResultAccess> resultAccesses = new HashMap<Class, ResultAccess>();

    /**
     * Process-wide caches shared by every helper instance; each entry is built once per class and
     * reused, with access synchronized on the map itself.
     */
    static final Map<Class, Database.DatabaseTemplate> databaseTemplates = new HashMap<Class, Database.DatabaseTemplate>();
    static final Map<Class, TypeTemplate> typeTemplates = new HashMap<Class, TypeTemplate>();

    /**
     * The template must be resolved first because the database name and version come from it;
     * passing this as listener routes onCreate and onUpgrade back here, and those read the
     * template field set just after.
     */
    public DatabaseHelper(Context context, Class databaseClass) {
        Database.DatabaseTemplate template = getDatabaseTemplate(databaseClass);

        this.databaseHelper = DbAdapter.getDatabaseImpl(context).createOpenHelper(context, template.getName(), template.getVersion(), this);
        this.template = template;
    }

    /**
     * Builds and runs CREATE TABLE IF NOT EXISTS, with table and column names in double quotes.
     * Example: table msg with id INTEGER primary key and text TEXT not null gives CREATE TABLE IF
     * NOT EXISTS "msg" ("id" INTEGER PRIMARY KEY, "text" TEXT NOT NULL);. It then adds indexes.
     * Thanks to IF NOT EXISTS it can run again on upgrade, but it never changes the columns of a
     * table that already exists.
     */
    void createTable(SdkDatabase db, Database.TableTemplate tableTemplate) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"");
        sql.append(tableTemplate.getName()).append("\" (");

        List<Database.ColumnTemplate> columnTemplates = tableTemplate.getColumns();

        for (int i = 0; i < columnTemplates.size(); i++) {
            Database.ColumnTemplate columnTemplate = columnTemplates.get(i);

            sql.append("\"").append(columnTemplate.getName()).append("\" ").append(columnTemplate.getType());

            if (columnTemplate.isPrimaryKey()) {
                sql.append(" PRIMARY KEY");
            }

            if (columnTemplate.isNotNull()) {
                sql.append(" NOT NULL");
            }

            // The separator goes only between columns, so there is no trailing comma; an empty
            // column list yields "()".
            if (i < columnTemplates.size() - 1) {
                sql.append(", ");
            }
        }

        sql.append(");");

        Logger.d(TAG, "SQL: create table " + tableTemplate.getName() + ": " + sql);

        db.execSQL(sql.toString());

        for (Database.ColumnTemplate columnTemplate : columnTemplates) {
            String index = columnTemplate.getIndex();

            // Every index value other than "none", null included, creates an index; only ASC or
            // DESC are appended as sort order. Example: column ts of msg with DESC gives CREATE
            // INDEX IF NOT EXISTS "msg-ts-idx" ON "msg" ("ts" DESC);.
            if (!"none".equals(index)) {
                StringBuilder indexSql = new StringBuilder("CREATE INDEX IF NOT EXISTS \"");
                indexSql.append(tableTemplate.getName()).append("-").append(columnTemplate.getName()).append("-idx\" ON \"").append(tableTemplate.getName()).append("\" (\"").append(columnTemplate.getName()).append("\"");

                if ("ASC".equals(index) || "DESC".equals(index)) {
                    indexSql.append(" ").append(index);
                }

                indexSql.append(");");

                Logger.d(TAG, "SQL: create index for " + tableTemplate.getName() + "." + columnTemplate.getName() + ": " + indexSql);

                db.execSQL(indexSql.toString());
            }
        }
    }

    /**
     * These overrides delegate to the wrapped open helper; the transaction methods and delete
     * below always act on its writable database.
     */
    @Override
    public SdkDatabase getWritableDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    @Override
    public SdkDatabase getReadableDatabase() {
        return databaseHelper.getReadableDatabase();
    }

    @Override
    public SdkDatabaseQueryBuilder createQueryBuilder() {
        return databaseHelper.createQueryBuilder();
    }

    public void setTransactionSuccessful() {
        databaseHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void delete() {
        databaseHelper.getWritableDatabase().delete();
    }

    @Override
    public void beginTransaction() {
        databaseHelper.getWritableDatabase().beginTransaction();
    }

    @Override
    public void endTransaction() {
        databaseHelper.getWritableDatabase().endTransaction();
    }

    @Override
    public void close() {
        databaseHelper.close();
    }

    // LifeCycleListener

    @Override
    public void onCreate(SdkDatabase db) {
        // Creates the tables in template order, each followed by its indexes.
        List<Database.TableTemplate> tableTemplates = template.getTables();

        for (Database.TableTemplate tableTemplate : tableTemplates) {
            createTable(db, tableTemplate);
        }
    }

    @Override
    public void onConfigure(SdkDatabase db) {

    }

    /**
     * Upgrades run table creation again and ignore both version numbers; because every statement
     * uses IF NOT EXISTS, new tables and indexes are added while existing tables keep their old
     * columns and data.
     */
    @Override
    public void onUpgrade(SdkDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Downgrades change nothing, so the tables keep their current schema.
     */
    @Override
    public void onDowngrade(SdkDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Lazy cache: the first call for a class builds its template, and every later call from any
     * helper returns that same instance.
     */
    static Database.DatabaseTemplate getDatabaseTemplate(Class databaseClass) {
        synchronized (databaseTemplates) {
            Database.DatabaseTemplate template = databaseTemplates.get(databaseClass);

            if (template == null) {
                template = new Database.DatabaseTemplate(databaseClass);
                databaseTemplates.put(databaseClass, template);
            }

            return template;
        }
    }

    /**
     * Builds converters through their no-argument constructor and caches them; if that fails it
     * logs, returns null and caches nothing, so the next call tries again.
     */
    static TypeTemplate getTypeTemplate(Class<? extends TypeTemplate> clazz) {
        synchronized (typeTemplates) {
            TypeTemplate template = typeTemplates.get(clazz);

            if (template == null) {
                try {
                    template = clazz.newInstance();
                    typeTemplates.put(clazz, template);
                } catch (InstantiationException e) {
                    Logger.e(TAG, "Failed to create type template " + clazz, e);
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "Failed to create type template " + clazz, e);
                }
            }

            return template;
        }
    }

    /**
     * Builds and caches one ResultAccess per subclass for this helper. The subclass needs a public
     * constructor taking exactly (SdkDatabaseOpenHelper, Database.RowTemplate), because getConstructor
     * matches parameter types exactly. On any reflection failure the error is logged, null is
     * returned and nothing is cached, so the next call tries again.
     */
    public ResultAccess getResultAccess(Class<? extends ResultAccess> clazz) {
        synchronized (resultAccesses) {
            ResultAccess access = resultAccesses.get(clazz);

            if (access == null) {
                try {
                    Constructor<? extends ResultAccess> constructor = clazz.getConstructor(SdkDatabaseOpenHelper.class, Database.RowTemplate.class);
                    // The row class is the first type argument of the direct generic superclass,
                    // so clazz must extend a parameterized ResultAccess directly, as in class X
                    // extends ResultAccess<Message>; with a raw superclass the cast to
                    // ParameterizedType throws ClassCastException, which is not caught here.
                    Class templateClass = (Class) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
                    Database.RowTemplate rowTemplate = template.getResultRowTemplate(templateClass);
                    Logger.d(TAG, "Template class is: " + templateClass + ", template is " + rowTemplate);
                    access = constructor.newInstance(this, rowTemplate);

                    resultAccesses.put(clazz, access);
                } catch (InstantiationException e) {
                    Logger.e(TAG, "Failed to create result access " + clazz.getName(), e);
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "Failed to create result access " + clazz.getName(), e);
                } catch (NoSuchMethodException e) {
                    Logger.e(TAG, "Failed to create result access " + clazz.getName(), e);
                } catch (InvocationTargetException e) {
                    Logger.e(TAG, "Failed to create result access " + clazz.getName(), e);
                }
            }

            return access;
        }
    }

    /**
     * Same caching and retry rules as getResultAccess, but the subclass needs a public constructor
     * taking (SdkDatabaseOpenHelper, Database.TableTemplate), and it receives the table template
     * of its entity class.
     */
    public ClassAccess getClassAccess(Class<? extends ClassAccess> clazz) {
        synchronized (classAccesses) {
            ClassAccess access = classAccesses.get(clazz);

            if (access == null) {
                try {
                    Constructor<? extends ClassAccess> constructor = clazz.getConstructor(SdkDatabaseOpenHelper.class, Database.TableTemplate.class);
                    // The entity class is the first type argument of the direct superclass, so
                    // MessageAccess extends ClassAccess<Message> receives the table template for
                    // Message.
                    Class templateClass = (Class) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
                    Logger.d(TAG, "Template class is: " + templateClass);
                    access = constructor.newInstance(this, template.getTableTemplate(templateClass));

                    classAccesses.put(clazz, access);
                } catch (InstantiationException e) {
                    Logger.e(TAG, "Failed to create class access " + clazz.getName(), e);
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "Failed to create class access " + clazz.getName(), e);
                } catch (NoSuchMethodException e) {
                    Logger.e(TAG, "Failed to create class access " + clazz.getName(), e);
                } catch (InvocationTargetException e) {
                    Logger.e(TAG, "Failed to create class access " + clazz.getName(), e);
                }
            }

            return access;
        }
    }

    /**
     * Builds one object of clazz from the cursor's current row, which needs a no-argument
     * constructor. Each template column is looked up by name, so the query must select all of them
     * or getColumnIndexOrThrow throws. The cell is converted by its stored type, passed through
     * the column's TypeTemplate and written to the field. Returns null if instantiation or field
     * access fails, and callers skip that row.
     */
    static Object readRow(SdkDatabaseCursor cursor, Database.RowTemplate template, Class clazz) {
        try {
            Object o = clazz.newInstance();
            List<Database.ColumnTemplate> columnTemplates = template.getColumns();

            for (Database.ColumnTemplate columnTemplate : columnTemplates) {
                int index = cursor.getColumnIndexOrThrow(columnTemplate.getName());
                int type = cursor.getType(index);
                Database.ColumnTemplate.FieldType fieldType = columnTemplate.getFieldType();
                // The value stays null for NULL cells and for any cell type not matched below, and
                // the field is then set to null.
                Object value = null;

                // DOUBLE fields are read as a double, so a stored double keeps its precision;
                // every other field reads a float.
                if (type == cursor.getFieldTypes().getFloatFieldType()) {
                    if (fieldType == Database.ColumnTemplate.FieldType.DOUBLE) {
                        value = cursor.getDouble(index);
                    } else {
                        value = cursor.getFloat(index);
                    }
                } else if (type == cursor.getFieldTypes().getIntegerFieldType()) {
                    // Integer cells are always read as long and cast to the declared width, and a
                    // cast keeps only the low bits: 300 in a BYTE field becomes 44. BOOLEAN is
                    // true only for exactly 1, so 2 reads as false. LONG, NUMBER and other field
                    // types keep the Long.
                    value = cursor.getLong(index);

                    if (fieldType == Database.ColumnTemplate.FieldType.BOOLEAN) {
                        long longValue = (Long) value;
                        value = longValue == 1;
                    } else if (fieldType == Database.ColumnTemplate.FieldType.BYTE) {
                        long longValue = (Long) value;
                        value = (byte) longValue;
                    } else if (fieldType == Database.ColumnTemplate.FieldType.SHORT) {
                        long longValue = (Long) value;
                        value = (short) longValue;
                    } else if (fieldType == Database.ColumnTemplate.FieldType.INTEGER) {
                        long longValue = (Long) value;
                        value = (int) longValue;
                    }
                } else if (type == cursor.getFieldTypes().getStringFieldType()) {
                    value = cursor.getString(index);
                }

                // Converters only see non-null values, so a NULL cell stays null whatever the
                // TypeTemplate.
                TypeTemplate typeTemplate = columnTemplate.getTypeTemplate();
                if (value != null && typeTemplate != null) {
                    value = typeTemplate.fromDbValue(value);
                }

                Logger.d(TAG, "Set field: " + columnTemplate.getName() + ", " + index + ", " + fieldType + ", " + type + ", " + value + (value != null ? ", " + value.getClass() : ""));

                columnTemplate.getField().set(o, value);
            }

            return o;
        } catch (InstantiationException e) {
            Logger.e(TAG, "Failed to generate object from db data", e);
            return null;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Failed to generate object from db data", e);
            return null;
        }
    }

    /**
     * Runs raw SQL and reads only column 0 of the first row, which suits aggregates such as SELECT
     * COUNT(*). It returns an Integer 0 for no rows or for a NULL or text cell, a Double for
     * floating values and a Long for integers, so callers should use Number methods rather than
     * casting.
     */
    public Number getNumericResult(String sql, String[] selectionArgs) {
        SdkDatabase db = databaseHelper.getReadableDatabase();
        SdkDatabaseCursor cursor = db.rawQuery(sql, selectionArgs);

        try {
            if (cursor.getCount() == 0) {
                return 0;
            }

            cursor.moveToNext();

            int index = 0;
            int type = cursor.getType(index);

            if (type == cursor.getFieldTypes().getFloatFieldType()) {
                return cursor.getDouble(index);
            } else if (type == cursor.getFieldTypes().getIntegerFieldType()) {
                return cursor.getLong(index);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Converts between a field's Java value T and its stored value V. add uses getColumnType to
     * choose how the converted value is written, and a type other than the three COLUMN_TYPE
     * constants writes nothing for that column.
     */
    public interface TypeTemplate<T, V> {

        /**
         * Maps every value to null and declares no column type; a column using it would be stored
         * as NULL by add and read back as null by readRow.
         */
        class EmptyTypeTemplate implements DatabaseHelper.TypeTemplate<Object, Object> {

            @Override
            public Object fromDbValue(Object o) {
                return null;
            }

            @Override
            public Object toDbValue(Object o) {
                return null;
            }

            @Override
            public String getColumnType() {
                return null;
            }
        }

        T fromDbValue(V v);

        V toDbValue(T t);

        String getColumnType();
    }

    /**
     * Maps rows of any raw SQL to objects of the row template's class; the query must select every
     * template column by name.
     */
    public static class ResultAccess<T> {
        private SdkDatabaseOpenHelper databaseHelper;
        private Database.RowTemplate template;

        public ResultAccess(SdkDatabaseOpenHelper databaseHelper, Database.RowTemplate template) {
            this.databaseHelper = databaseHelper;
            this.template = template;
        }

        /**
         * Loads every matching row and returns the first, or null when there is none; adding LIMIT
         * 1 to the SQL avoids loading the extra rows.
         */
        public T getResult(String sql, String[] selectionArgs) {
            List<T> results = getResults(sql, selectionArgs);

            return results.isEmpty() ? null : results.get(0);
        }

        public List<T> getResults(String sql, String[] selectionArgs) {
            Logger.d(TAG, "Running raw query: " + sql);

            SdkDatabase db = databaseHelper.getReadableDatabase();
            SdkDatabaseCursor cursor = db.rawQuery(sql, selectionArgs);
            List<T> list = new LinkedList<T>();

            try {
                // Rows whose object could not be built are skipped, so the list can be shorter
                // than the cursor; the finally block closes the cursor even if readRow throws.
                while (cursor.moveToNext()) {
                    T t = (T) readRow(cursor, template, template.getClazz());

                    if (t != null) {
                        list.add(t);
                    }
                }
            } finally {
                cursor.close();
            }

            return list;
        }
    }

    /**
     * Inserts, updates, deletes and queries one table described by tableTemplate; single rows are
     * found through the template's id columns.
     */
    public static class ClassAccess<T> {

        protected SdkDatabaseOpenHelper databaseHelper;
        protected Database.TableTemplate tableTemplate;

        public ClassAccess(SdkDatabaseOpenHelper databaseHelper, Database.TableTemplate tableTemplate) {
            super();
            this.databaseHelper = databaseHelper;
            this.tableTemplate = tableTemplate;
        }

        /**
         * ANDs together one "id column = value" condition for every id column, reading each value
         * from t and converting it through the column's TypeTemplate so it matches the stored
         * form; a field that can't be read is logged and left out of the selection.
         */
        private TableSelectionBuilder getIdSelection(T t) {
            String[] idColumns = tableTemplate.getIdColumns();
            TableSelectionBuilder builder = new TableSelectionBuilder();

            for (String idColumn : idColumns) {
                Database.ColumnTemplate columnTemplate = tableTemplate.getColumnTemplate(idColumn);

                try {
                    builder.and(idColumn, "=", getTypeValue(columnTemplate, columnTemplate.getField().get(t)));
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "Failed to process column " + idColumn, e);
                }
            }

            return builder;
        }

        /**
         * Applies toDbValue when the column has a converter and otherwise returns the field value
         * unchanged; getIdSelection and update use it, while add converts values on its own.
         */
        private Object getTypeValue(Database.ColumnTemplate columnTemplate, Object val) {
            Object value = val;
            TypeTemplate typeTemplate = columnTemplate.getTypeTemplate();

            if (typeTemplate != null) {
                value = typeTemplate.toDbValue(value);
                Logger.d(TAG, "Value is transformed to " + value);
            }

            return value;
        }

        /**
         * Builds ContentValues from the declared field type of each column and inserts one row.
         * Booleans are written as 1 or 0, and null fields as NULL. A column with a converter
         * stores the converted value as the converter's getColumnType says. The insert's return
         * value is only logged and never returned.
         */
        public void add(T t) {
            Logger.d(TAG, "Adding to db: " + t);
            List<Database.ColumnTemplate> columnTemplates = tableTemplate.getColumns();
            ContentValues cv = new ContentValues();

            for (Database.ColumnTemplate columnTemplate : columnTemplates) {
                Database.ColumnTemplate.FieldType fieldType = columnTemplate.getFieldType();

                try {
                    Object object = columnTemplate.getField().get(t);

                    if (object != null) {
                        if (columnTemplate.getTypeTemplate() == null) {
                            if (fieldType == Database.ColumnTemplate.FieldType.BOOLEAN) {
                                boolean boolValue = (Boolean) object;
                                cv.put(columnTemplate.getName(), boolValue ? 1 : 0);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.BYTE) {
                                byte byteValue = (Byte) object;
                                cv.put(columnTemplate.getName(), byteValue);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.SHORT) {
                                short shortValue = (Short) object;
                                cv.put(columnTemplate.getName(), shortValue);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.INTEGER) {
                                int intValue = (Integer) object;
                                cv.put(columnTemplate.getName(), intValue);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.LONG) {
                                long longValue = (Long) object;
                                cv.put(columnTemplate.getName(), longValue);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.FLOAT) {
                                float floatValue = (Float) object;
                                cv.put(columnTemplate.getName(), floatValue);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.DOUBLE) {
                                double doubleValue = (Double) object;
                                cv.put(columnTemplate.getName(), doubleValue);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.STRING) {
                                cv.put(columnTemplate.getName(), (String) object);
                            } else if (fieldType == Database.ColumnTemplate.FieldType.NUMBER) {
                                // A NUMBER field is stored by the column's SQL type: a Double 2.7
                                // in an INTEGER column becomes 2 through longValue(). Any type
                                // other than INTEGER or FLOAT puts nothing, so the column is left
                                // out of the insert.
                                String type = columnTemplate.getType();

                                if (COLUMN_TYPE_INTEGER.equals(type)) {
                                    long longValue = ((Number) object).longValue();
                                    cv.put(columnTemplate.getName(), longValue);
                                } else if (COLUMN_TYPE_FLOAT.equals(type)) {
                                    float floatValue = ((Number) object).floatValue();
                                    cv.put(columnTemplate.getName(), floatValue);
                                }
                            }
                        } else {
                            // A converter may turn a non-null field into null, and that is stored
                            // as NULL.
                            object = columnTemplate.getTypeTemplate().toDbValue(object);

                            if (object != null) {
                                String type = columnTemplate.getTypeTemplate().getColumnType();

                                if (COLUMN_TYPE_INTEGER.equals(type)) {
                                    long longValue = ((Number) object).longValue();
                                    cv.put(columnTemplate.getName(), longValue);
                                } else if (COLUMN_TYPE_FLOAT.equals(type)) {
                                    // Float results stay float; any other Number, such as a
                                    // Double, is stored as double so its precision is kept.
                                    if (object.getClass().equals(Float.class) || object.getClass().equals(float.class)) {
                                        float floatValue = ((Number) object).floatValue();
                                        cv.put(columnTemplate.getName(), floatValue);
                                    } else {
                                        double doubleValue = ((Number) object).doubleValue();
                                        cv.put(columnTemplate.getName(), doubleValue);
                                    }
                                } else if (COLUMN_TYPE_TEXT.equals(type)) {
                                    cv.put(columnTemplate.getName(), String.valueOf(object));
                                }
                            } else {
                                cv.putNull(columnTemplate.getName());
                            }
                        }
                    } else {
                        cv.putNull(columnTemplate.getName());
                    }
                } catch (IllegalAccessException e) {
                }
            }

            SdkDatabase db = databaseHelper.getWritableDatabase();
            long count = db.insert(tableTemplate.getName(), null, cv);

            Logger.d(TAG, "Insert for " + tableTemplate.getName() + ": " + cv + " -> " + count);
        }

        public int delete(TableSelectionBuilder builder) {
            return delete(builder.getSelection(), builder.getSelectionArgs());
        }

        /**
         * Deletes the rows whose id columns match those of t.
         */
        public int delete(T t) {
            return delete(getIdSelection(t));
        }

        /**
         * A null whereClause deletes every row; returns the row count reported by the database.
         */
        public int delete(String whereClause, String[] whereArgs) {
            SdkDatabase db = databaseHelper.getWritableDatabase();
            int count = db.delete(tableTemplate.getName(), whereClause, whereArgs);

            Logger.d(TAG, "Deleting class table " + tableTemplate.getName() + " " + whereClause + " (" + count + ")");

            return count;
        }

        public void deleteAll() {
            delete(null, null);
        }

        /**
         * Works only for tables with exactly one id column; tables with a composite key or none
         * return 0 and delete nothing. The id is used as given, without TypeTemplate conversion,
         * so callers must pass its stored form.
         */
        public int deleteById(Object id) {
            String[] ids = tableTemplate.getIdColumns();

            if (ids.length == 1) {
                String idName = ids[0];
                TableSelectionBuilder builder = new TableSelectionBuilder();
                builder.and(idName, "=", id);

                return delete(builder);
            } else {
                return 0;
            }
        }

        /**
         * Runs one delete per id and adds up the counts, so ids that match nothing add 0.
         */
        public int deleteByIds(List<Object> ids) {
            int totalCount = 0;

            for (Object id : ids) {
                totalCount += deleteById(id);
            }

            return totalCount;
        }

        /**
         * Every getAll overload ends in the four-argument form, and a null selection returns every
         * row.
         */
        public List<T> getAll(TableSelectionBuilder builder, String orderBy) {
            return getAll(builder.getSelection(), builder.getSelectionArgs(), orderBy);
        }

        public List<T> getAll(TableSelectionBuilder builder, String groupBy, String orderBy) {
            return getAll(builder.getSelection(), builder.getSelectionArgs(), groupBy, orderBy);
        }

        public List<T> getAll(String orderBy) {
            return getAll((String) null, null, orderBy);
        }

        public List<T> getAll(String selection, String[] selectionArgs, String orderBy) {
            return getAll(selection, selectionArgs, null, orderBy);
        }

        public List<T> getAll(String selection, String[] selectionArgs, String groupBy, String orderBy) {
            List<T> list = new LinkedList<T>();
            SdkDatabase db = databaseHelper.getReadableDatabase();

            Logger.d(TAG, "getAll: table: " + tableTemplate.getName() + ", columns: " + Arrays.asList(tableTemplate.getColumnNames()) + ", selection: " + selection + " args: " + (selectionArgs != null ? Arrays.asList(selectionArgs) : "null)"));

            // Selects exactly the template's columns so that readRow finds each one by name;
            // HAVING is always null.
            SdkDatabaseCursor cursor = db.query(tableTemplate.getName(), tableTemplate.getColumnNames(), selection, selectionArgs, groupBy, null, orderBy);

            Logger.d(TAG, "getAll returned " + cursor.getCount() + " results");

            while (cursor.moveToNext()) {
                T t = (T) readRow(cursor, tableTemplate, tableTemplate.getClazz());

                if (t != null) {
                    list.add(t);
                }
            }

            cursor.close();

            return list;
        }

        /**
         * Looks up by the first id column only, so it needs at least one id column; for composite
         * keys the other id columns get null from the map.
         */
        public T getInstance(Object id) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(tableTemplate.getIdColumns()[0], id);

            return getInstance(map);
        }

        public T getInstance(Map<String, Object> idMap) {
            String[] idColumns = tableTemplate.getIdColumns();
            TableSelectionBuilder builder = new TableSelectionBuilder();

            for (String idColumn : idColumns) {
                // A missing key passes null as the value to the selection builder.
                builder.and(idColumn, "=", idMap.get(idColumn));
            }

            List<T> list = getAll(builder, null);

            // Returns the first matching row or null; no LIMIT is applied, so all matches are
            // loaded.
            return list.isEmpty() ? null : list.get(0);
        }

        /**
         * Runs one query per id and skips ids with no row, so results follow the order of ids but
         * can be fewer.
         */
        public List<T> getInstances(List<Object> ids) {
            List<T> results = new LinkedList<T>();

            for (Object id : ids) {
                T result = getInstance(id);

                if (result != null) {
                    results.add(result);
                }
            }

            return results;
        }

        /**
         * A null builder runs the aggregate over the whole table.
         */
        public Number getNumericResult(String function, String column, TableSelectionBuilder builder) {
            String selection = null;
            String[] selectionArgs = null;

            if (builder != null) {
                selection = builder.getSelection();
                selectionArgs = builder.getSelectionArgs();
            }

            return getNumericResult(function, column, selection, selectionArgs);
        }

        /**
         * Selects function(column) as the only column, so function "MAX" with column "ts" selects
         * MAX(ts); both strings are put into the SQL as written. Results are typed as in the outer
         * getNumericResult: MAX on an empty table gives one NULL row and so an Integer 0, a
         * floating result gives a Double and an integer one a Long.
         */
        public Number getNumericResult(String function, String column, String selection, String[] selectionArgs) {
            SdkDatabase db = databaseHelper.getReadableDatabase();
            SdkDatabaseCursor cursor = db.query(tableTemplate.getName(), new String[]{function + "(" + column + ")"}, selection, selectionArgs, null, null, null);

            try {
                if (cursor.getCount() == 0) {
                    return 0;
                }

                cursor.moveToNext();

                int index = 0;
                int type = cursor.getType(index);

                if (type == cursor.getFieldTypes().getFloatFieldType()) {
                    return cursor.getDouble(index);
                } else if (type == cursor.getFieldTypes().getIntegerFieldType()) {
                    return cursor.getLong(index);
                } else {
                    return 0;
                }
            } finally {
                cursor.close();
            }
        }

        /**
         * Writes every template column to the row matched by t's id columns.
         */
        public int update(T t) {
            return update(t, null);
        }

        public int update(T t, String[] columns) {
            return update(t, columns, null, null);
        }

        public int update(T t, String[] columns, TableSelectionBuilder builder) {
            return update(t, columns, builder.getSelection(), builder.getSelectionArgs());
        }

        /**
         * When columns is not null, only template columns whose names it contains are written.
         * Each value goes through the column's TypeTemplate and is then stored by its runtime
         * type, not the declared field type.
         */
        public int update(T t, String[] columns, String whereClause, String[] whereArgs) {
            List<String> list = null;

            if (columns != null) {
                list = Arrays.asList(columns);
            }

            List<Database.ColumnTemplate> columnTemplates = tableTemplate.getColumns();
            ContentValues cv = new ContentValues();

            for (Database.ColumnTemplate columnTemplate : columnTemplates) {
                boolean process = true;

                if (list != null) {
                    process = list.contains(columnTemplate.getName());
                }

                if (process) {
                    Logger.d(TAG, "Update processing: " + columnTemplate.getName());

                    try {
                        Object object = columnTemplate.getField().get(t);

                        object = getTypeValue(columnTemplate, object);

                        if (object != null) {
                            // Dispatches with instanceof on the converted value, writing booleans
                            // as 1 or 0 as add does; a value of any other type puts nothing, so
                            // that column keeps its stored value.
                            if (object instanceof Boolean) {
                                boolean boolValue = (Boolean) object;
                                cv.put(columnTemplate.getName(), boolValue ? 1 : 0);
                            } else if (object instanceof Byte) {
                                byte byteValue = (Byte) object;
                                cv.put(columnTemplate.getName(), byteValue);
                            } else if (object instanceof Short) {
                                short shortValue = (Short) object;
                                cv.put(columnTemplate.getName(), shortValue);
                            } else if (object instanceof Integer) {
                                int intValue = (Integer) object;
                                cv.put(columnTemplate.getName(), intValue);
                            } else if (object instanceof Long) {
                                long longValue = (Long) object;
                                cv.put(columnTemplate.getName(), longValue);
                            } else if (object instanceof Float) {
                                float floatValue = (Float) object;
                                cv.put(columnTemplate.getName(), floatValue);
                            } else if (object instanceof Double) {
                                double doubleValue = (Double) object;
                                cv.put(columnTemplate.getName(), doubleValue);
                            } else if (object instanceof String) {
                                cv.put(columnTemplate.getName(), (String) object);
                            }
                        } else {
                            cv.putNull(columnTemplate.getName());
                        }
                    } catch (IllegalAccessException e) {
                        Logger.e(TAG, "Failed to process column " + columnTemplate.getName(), e);
                    }
                }
            }

            // With no where clause the update targets t's own row by its id columns, and any
            // whereArgs passed in are replaced.
            if (whereClause == null) {
                TableSelectionBuilder builder = getIdSelection(t);

                whereClause = builder.getSelection();
                whereArgs = builder.getSelectionArgs();
            }

            SdkDatabase db = databaseHelper.getWritableDatabase();
            int count = db.update(tableTemplate.getName(), cv, whereClause, whereArgs);

            Logger.d(TAG, "Update sql for " + tableTemplate.getName() + ": " + cv + ", " + whereClause + ", " + whereArgs);

            return count;
        }

    }

}
