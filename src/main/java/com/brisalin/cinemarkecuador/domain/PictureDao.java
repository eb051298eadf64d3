/*
 * Maps Picture objects to rows of the PICTURE SQLite table through greenDAO's AbstractDao, which
 * calls these methods during inserts, updates, loads and key handling. Column order is fixed by
 * the Properties ordinals 0 to 4: the bind methods use those ordinals plus one as 1-based
 * statement slots, and the read methods use them as offsets into the cursor row. It also serves
 * two cached queries that list pictures by their CONFIGURATION_ID value.
 */
package com.brisalin.cinemarkecuador.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PICTURE".
 */
public class PictureDao extends AbstractDao<Picture, Long> {

    /**
     * Table name used in the CREATE and DROP statements and by greenDAO to refer to this table.
     */
    public static final String TABLENAME = "PICTURE";

    /**
     * Properties of entity Picture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key mapped to the "_id" column. Being a nullable Long lets a
         * new Picture have no id until insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Picture_url = new Property(1, String.class, "picture_url", false, "PICTURE_URL");
        /**
         * A primitive long, so it always has a value, and the column is NOT NULL. It is bound
         * unconditionally and read without a null check.
         */
        public final static Property ConfigurationId = new Property(2, long.class, "configurationId", false, "CONFIGURATION_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
    }

    /**
     * Each query is built on first use and then reused. Access to these fields is guarded by
     * synchronizing on this DAO.
     */
    private Query<Picture> configuration_PicturesQuery;
    private Query<Picture> notification_PicturesQuery;

    public PictureDao(DaoConfig config) {
        super(config);
    }

    public PictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table alone instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals and the cursor offsets used in
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"PICTURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PICTURE_URL\" TEXT," + // 1: picture_url
                "\"CONFIGURATION_ID\" INTEGER NOT NULL ," + // 2: configurationId
                "\"TITLE\" TEXT," + // 3: title
                "\"DESCRIPTION\" TEXT);"); // 4: description
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTURE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Picture entity) {
        // Clearing first means any slot skipped below because its value is null is bound as SQL
        // NULL, not as a value left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound (NULL), so SQLite assigns the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String picture_url = entity.getPicture_url();
        if (picture_url != null) {
            stmt.bindString(2, picture_url);
        }
        // Slot 3 is bound every time because configurationId cannot be null.
        stmt.bindLong(3, entity.getConfigurationId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Picture entity) {
        // Same binding as the DatabaseStatement version, for a raw Android SQLiteStatement. Both
        // need the same changes if the columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String picture_url = entity.getPicture_url();
        if (picture_url != null) {
            stmt.bindString(2, picture_url);
        }
        stmt.bindLong(3, entity.getConfigurationId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0. A NULL column gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Picture readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its Properties ordinal. Nullable columns are checked
        // first so NULL becomes Java null instead of 0 or an empty value.
        Picture entity = new Picture( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picture_url
                cursor.getLong(offset + 2), // configurationId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // description
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Picture entity, int offset) {
        // Fills an existing Picture in place using the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicture_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfigurationId(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Picture entity, long rowId) {
        // Stores the SQLite row id as the entity's primary key. This works because "_id" is an
        // INTEGER PRIMARY KEY, which holds the row id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Picture entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Picture entity) {
        // Unlike getKey, this dereferences entity without a null check, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /**
     * Internal query to resolve the "pictures" to-many relationship of Configuration.
     */
    public List<Picture> _queryConfiguration_Pictures(long configurationId) {
        // The lock ensures only one thread builds and stores the query. The checked field is read
        // and written inside it.
        synchronized (this) {
            if (configuration_PicturesQuery == null) {
                QueryBuilder<Picture> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0 as a placeholder that each call fills with
                // setParameter.
                queryBuilder.where(Properties.ConfigurationId.eq(null));
                configuration_PicturesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not clash with other threads using the shared query.
        Query<Picture> query = configuration_PicturesQuery.forCurrentThread();
        // For example, configurationId 7 fetches every row with CONFIGURATION_ID = 7. No match
        // gives an empty list.
        query.setParameter(0, configurationId);
        return query.list();
    }

    /**
     * Internal query to resolve the "pictures" to-many relationship of Notification.
     */
    public List<Picture> _queryNotification_Pictures(long configurationId) {
        // Same lazy, locked build as the configuration query, stored in its own field. The
        // condition is also on the ConfigurationId property.
        synchronized (this) {
            if (notification_PicturesQuery == null) {
                QueryBuilder<Picture> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ConfigurationId.eq(null));
                notification_PicturesQuery = queryBuilder.build();
            }
        }
        // A per-thread instance as above; its slot 0 takes the given value.
        Query<Picture> query = notification_PicturesQuery.forCurrentThread();
        query.setParameter(0, configurationId);
        return query.list();
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update loaded Picture objects in place and use update
        // operations on them.
        return true;
    }

}
