package co.ralbevio.mobile.push.sdk.util.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares a database for DatabaseHelper: its file name, version and the classes whose
 * {@link Table} and {@link Column} annotations describe its tables. The nested templates are what
 * DatabaseHelper reads from those annotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {

    String name();

    int version() default 1;

    Class[] tables();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Table {
        String name();
    }

    /**
     * index: "none" (no index), "ASC", "DESC", or anything else for an index in default order.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Column {
        String name();

        boolean id() default false;

        String index() default "none";

        Class<? extends DatabaseHelper.TypeTemplate> typeTemplate() default DatabaseHelper.TypeTemplate.EmptyTypeTemplate.class;
    }

    class DatabaseTemplate {

        private final String name;
        private final int version;
        private final List<TableTemplate> tables = new ArrayList<TableTemplate>();
        private final Map<Class, TableTemplate> tablesByClass = new HashMap<Class, TableTemplate>();
        private final Map<Class, RowTemplate> rowTemplates = new HashMap<Class, RowTemplate>();

        public DatabaseTemplate(Class databaseClass) {
            Database database = (Database) databaseClass.getAnnotation(Database.class);
            if (database == null) {
                throw new IllegalArgumentException(databaseClass + " has no @Database");
            }
            name = database.name();
            version = database.version();
            for (Class tableClass : database.tables()) {
                TableTemplate table = new TableTemplate(tableClass);
                tables.add(table);
                tablesByClass.put(tableClass, table);
            }
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public List<TableTemplate> getTables() {
            return Collections.unmodifiableList(tables);
        }

        public TableTemplate getTableTemplate(Class tableClass) {
            return tablesByClass.get(tableClass);
        }

        /**
         * The columns of any class with @Column fields, for mapping raw query results.
         */
        public synchronized RowTemplate getResultRowTemplate(Class rowClass) {
            RowTemplate template = rowTemplates.get(rowClass);
            if (template == null) {
                template = new RowTemplate(rowClass);
                rowTemplates.put(rowClass, template);
            }
            return template;
        }
    }

    class RowTemplate {

        protected final Class clazz;
        protected final List<ColumnTemplate> columns = new ArrayList<ColumnTemplate>();

        public RowTemplate(Class clazz) {
            this.clazz = clazz;
            for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        columns.add(new ColumnTemplate(column, field));
                    }
                }
            }
        }

        public List<ColumnTemplate> getColumns() {
            return columns;
        }

        public Class getClazz() {
            return clazz;
        }
    }

    class TableTemplate extends RowTemplate {

        private final String name;
        private final String[] idColumns;
        private final Map<String, ColumnTemplate> columnsByName = new LinkedHashMap<String, ColumnTemplate>();

        public TableTemplate(Class clazz) {
            super(clazz);
            Table table = (Table) clazz.getAnnotation(Table.class);
            name = table != null ? table.name() : clazz.getSimpleName();
            List<String> ids = new ArrayList<String>();
            for (ColumnTemplate column : columns) {
                columnsByName.put(column.getName(), column);
                if (column.isId()) {
                    ids.add(column.getName());
                }
            }
            idColumns = ids.toArray(new String[0]);
            // A single id column is the table's primary key; several make a composite key that
            // the columns can't declare one by one.
            if (idColumns.length == 1) {
                columnsByName.get(idColumns[0]).primaryKey = true;
            }
        }

        public String getName() {
            return name;
        }

        public String[] getIdColumns() {
            return idColumns;
        }

        public ColumnTemplate getColumnTemplate(String columnName) {
            return columnsByName.get(columnName);
        }

        public String[] getColumnNames() {
            return columnsByName.keySet().toArray(new String[0]);
        }
    }

    class ColumnTemplate {

        public enum FieldType {
            BOOLEAN, BYTE, SHORT, INTEGER, LONG, FLOAT, DOUBLE, STRING, NUMBER
        }

        private final String name;
        private final boolean id;
        private final String index;
        private final Field field;
        private final FieldType fieldType;
        private final DatabaseHelper.TypeTemplate typeTemplate;
        boolean primaryKey;

        ColumnTemplate(Column column, Field field) {
            this.name = column.name();
            this.id = column.id();
            this.index = column.index();
            this.field = field;
            field.setAccessible(true);
            this.fieldType = toFieldType(field.getType());
            this.typeTemplate = column.typeTemplate() == DatabaseHelper.TypeTemplate.EmptyTypeTemplate.class
                    ? null : DatabaseHelper.getTypeTemplate(column.typeTemplate());
        }

        private static FieldType toFieldType(Class type) {
            if (type == boolean.class || type == Boolean.class) return FieldType.BOOLEAN;
            if (type == byte.class || type == Byte.class) return FieldType.BYTE;
            if (type == short.class || type == Short.class) return FieldType.SHORT;
            if (type == int.class || type == Integer.class) return FieldType.INTEGER;
            if (type == long.class || type == Long.class) return FieldType.LONG;
            if (type == float.class || type == Float.class) return FieldType.FLOAT;
            if (type == double.class || type == Double.class) return FieldType.DOUBLE;
            if (type == String.class) return FieldType.STRING;
            return FieldType.NUMBER;
        }

        public String getName() {
            return name;
        }

        boolean isId() {
            return id;
        }

        /**
         * The SQL column type: the type template's, else the one that holds the field type.
         */
        public String getType() {
            if (typeTemplate != null) {
                return typeTemplate.getColumnType();
            }
            switch (fieldType) {
                case FLOAT:
                case DOUBLE:
                case NUMBER:
                    return DatabaseHelper.COLUMN_TYPE_FLOAT;
                case STRING:
                    return DatabaseHelper.COLUMN_TYPE_TEXT;
                default:
                    return DatabaseHelper.COLUMN_TYPE_INTEGER;
            }
        }

        public boolean isPrimaryKey() {
            return primaryKey;
        }

        /**
         * Id columns and primitive fields can't hold NULL.
         */
        public boolean isNotNull() {
            return id || field.getType().isPrimitive();
        }

        public String getIndex() {
            return index;
        }

        public FieldType getFieldType() {
            return fieldType;
        }

        public DatabaseHelper.TypeTemplate getTypeTemplate() {
            return typeTemplate;
        }

        public Field getField() {
            return field;
        }
    }
}
