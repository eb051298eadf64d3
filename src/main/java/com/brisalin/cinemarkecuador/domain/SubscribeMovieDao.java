/*
 * Maps SubscribeMovie objects to rows of the SUBSCRIBE_MOVIE SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema, the two
 * bindValues overloads copy an entity's seven fields into a prepared statement for writes, and
 * readEntity and readKey copy a cursor row back. All of them share one column order: id,
 * installation_id, token, app_identifier, tag_name, group_name, start_date. The Properties
 * ordinals fix that same order. After an insert the base class calls updateKeyAfterInsert so the
 * entity learns its new row id.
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
 * DAO for table "SUBSCRIBE_MOVIE".
*/
public class SubscribeMovieDao extends AbstractDao<SubscribeMovie, Long> {

    public static final String TABLENAME = "SUBSCRIBE_MOVIE";

    /**
     * Properties of entity SubscribeMovie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor offset in readEntity, and the bind index in bindValues is the
         * ordinal plus one: Token is ordinal 2, read at offset+2 and bound at 3. Only Id is the
         * primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Installation_id = new Property(1, String.class, "installation_id", false, "INSTALLATION_ID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property App_identifier = new Property(3, String.class, "app_identifier", false, "APP_IDENTIFIER");
        public final static Property Tag_name = new Property(4, String.class, "tag_name", false, "TAG_NAME");
        public final static Property Group_name = new Property(5, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Start_date = new Property(6, String.class, "start_date", false, "START_DATE");
    }


    public SubscribeMovieDao(DaoConfig config) {
        super(config);
    }
    
    public SubscribeMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id is nullable TEXT. _id as INTEGER PRIMARY KEY is SQLite's row id, so
        // a row inserted with NULL there is given the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBE_MOVIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INSTALLATION_ID\" TEXT," + // 1: installation_id
                "\"TOKEN\" TEXT," + // 2: token
                "\"APP_IDENTIFIER\" TEXT," + // 3: app_identifier
                "\"TAG_NAME\" TEXT," + // 4: tag_name
                "\"GROUP_NAME\" TEXT," + // 5: group_name
                "\"START_DATE\" TEXT);"); // 6: start_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBE_MOVIE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeMovie entity) {
        // Statements are reused across entities, so old bindings are cleared first. A null field
        // is then simply left unbound and goes in as SQL NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which lets SQLite assign the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String installation_id = entity.getInstallation_id();
        if (installation_id != null) {
            stmt.bindString(2, installation_id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String app_identifier = entity.getApp_identifier();
        if (app_identifier != null) {
            stmt.bindString(4, app_identifier);
        }
 
        String tag_name = entity.getTag_name();
        if (tag_name != null) {
            stmt.bindString(5, tag_name);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(6, group_name);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(7, start_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeMovie entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement.
        // Both must use identical indexes so either write path stores the same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String installation_id = entity.getInstallation_id();
        if (installation_id != null) {
            stmt.bindString(2, installation_id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String app_identifier = entity.getApp_identifier();
        if (app_identifier != null) {
            stmt.bindString(4, app_identifier);
        }
 
        String tag_name = entity.getTag_name();
        if (tag_name != null) {
            stmt.bindString(5, tag_name);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(6, group_name);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(7, start_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the block starting at offset. Offset is above zero when
        // this entity's columns follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubscribeMovie readEntity(Cursor cursor, int offset) {
        // Each column becomes null when it is SQL NULL, so absent values stay null instead of
        // turning into 0 or an empty string.
        SubscribeMovie entity = new SubscribeMovie( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // installation_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // app_identifier
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // group_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // start_date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubscribeMovie entity, int offset) {
        // Overwrites every field of an existing entity in place, nulls included, in the same
        // column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInstallation_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApp_identifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTag_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroup_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStart_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SubscribeMovie entity, long rowId) {
        // Stores the row id from the insert in the entity so later update or delete calls can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubscribeMovie entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SubscribeMovie entity) {
        // Expects a non-null entity; a null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table.
        return true;
    }
    
}
