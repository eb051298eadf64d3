/*
 * Builds and holds one greenDAO DAO for each of the four entity tables: Configuration,
 * Notification, Picture and SubscribeMovie. The constructor copies each DAO's DaoConfig from the
 * supplied map, sets up its identity scope of the given type, creates the DAO with a reference
 * back to this session and registers it under its entity class so the generic session methods can
 * find it. clear empties all four identity scopes, so later loads go back to the database instead
 * of returning cached instances. The getters hand out the same DAO instances for the life of the
 * session.
 */
package com.brisalin.cinemarkecuador.domain;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, kept so that clear can reach each identity scope.
     */
    private final DaoConfig configurationDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig pictureDaoConfig;
    private final DaoConfig subscribeMovieDaoConfig;

    private final ConfigurationDao configurationDao;
    private final NotificationDao notificationDao;
    private final PictureDao pictureDao;
    private final SubscribeMovieDao subscribeMovieDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope; the map must contain every one of the
        // four DAO classes, or get returns null and the clone call throws NullPointerException.
        configurationDaoConfig = daoConfigMap.get(ConfigurationDao.class).clone();
        configurationDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        pictureDaoConfig = daoConfigMap.get(PictureDao.class).clone();
        pictureDaoConfig.initIdentityScope(type);

        subscribeMovieDaoConfig = daoConfigMap.get(SubscribeMovieDao.class).clone();
        subscribeMovieDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config's identity scope exists, and receives this
        // session so its entities can be attached to it.
        configurationDao = new ConfigurationDao(configurationDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        pictureDao = new PictureDao(pictureDaoConfig, this);
        subscribeMovieDao = new SubscribeMovieDao(subscribeMovieDaoConfig, this);

        // Registration ties each entity class to its DAO, which the inherited session methods use
        // to route insert, load and delete calls.
        registerDao(Configuration.class, configurationDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Picture.class, pictureDao);
        registerDao(SubscribeMovie.class, subscribeMovieDao);
    }
    
    /**
     * Drops cached entities only; no rows in the database are changed.
     */
    public void clear() {
        configurationDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        pictureDaoConfig.clearIdentityScope();
        subscribeMovieDaoConfig.clearIdentityScope();
    }

    public ConfigurationDao getConfigurationDao() {
        return configurationDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public PictureDao getPictureDao() {
        return pictureDao;
    }

    public SubscribeMovieDao getSubscribeMovieDao() {
        return subscribeMovieDao;
    }

}
