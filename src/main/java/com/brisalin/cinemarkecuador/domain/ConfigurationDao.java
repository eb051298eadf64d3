/*
 * Maps Configuration entities to rows of the CONFIGURATION table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's five fields into statement parameters
 * 1 to 5, and readKey and readEntity read them back from a cursor starting at a given column
 * offset. The column order in Properties, in the CREATE statement, in the bind indexes and in the
 * cursor offsets must agree, since each maps by position alone. The session-aware constructor
 * keeps the DaoSession so that attachEntity can hand it to every entity this DAO attaches.
 */
package com.brisalin.cinemarkecuador.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONFIGURATION".
*/
public class ConfigurationDao extends AbstractDao<Configuration, Long> {

    /**
     * Also quoted literally inside the SQL of createTable and dropTable, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "CONFIGURATION";

    /**
     * Properties of entity Configuration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals the cursor offset used in readEntity and is one less than
         * the bind index in bindValues; Id is the primary key and lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Data_type = new Property(3, String.class, "data_type", false, "DATA_TYPE");
        /**
         * A primitive boolean, stored as INTEGER NOT NULL holding 1 or 0, so unlike the other
         * columns it is bound on every write and is never NULL.
         */
        public final static Property Image_type = new Property(4, boolean.class, "image_type", false, "IMAGE_TYPE");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;


    public ConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession so that entities attached by this DAO get a reference back to their
     * session.
     */
    public ConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT," + // 2: value
                "\"DATA_TYPE\" TEXT," + // 3: data_type
                "\"IMAGE_TYPE\" INTEGER NOT NULL );"); // 4: image_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Configuration entity) {
        // Statements are reused, so clearing first makes every skipped null field bind as SQL NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String data_type = entity.getData_type();
        if (data_type != null) {
            stmt.bindString(4, data_type);
        }
        // Maps true to 1 and false to 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getImage_type() ? 1L: 0L);
    }

    /**
     * Same binding for the platform SQLiteStatement type; both overloads must keep identical
     * indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Configuration entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String data_type = entity.getData_type();
        if (data_type != null) {
            stmt.bindString(4, data_type);
        }
        stmt.bindLong(5, entity.getImage_type() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Configuration entity) {
        super.attachEntity(entity);
        // Runs after the superclass has attached the entity, giving it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, returning null when that column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Configuration readEntity(Cursor cursor, int offset) {
        // The offset allows reading from a cursor whose Configuration columns do not start at 0;
        // with offset 3, id comes from column 3 and image_type from column 7.
        Configuration entity = new Configuration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data_type
            cursor.getShort(offset + 4) != 0 // image_type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Configuration entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column positions
        // and null rules as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage_type(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Configuration entity, long rowId) {
        // Copies the row id produced by the insert into the entity, so its getId and hasKey
        // reflect the stored row afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Configuration entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Configuration entity) {
        // True only when the entity carries a non-null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on Configuration rows.
        return true;
    }
    
}
