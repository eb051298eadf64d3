package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "NOTIFICATION": a received push notification. Its pictures are Picture
 * rows whose configurationId is this notification's id. Videos are never stored.
 */
public class Notification implements Parcelable {

    private Long id;
    private int identifier;
    private String title;
    private String name;
    private String message;
    private String type;
    private String tag_name;
    private String date;
    private List<Picture> pictures;
    private transient List<Video> videos;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NotificationDao myDao;

    public Notification() {
    }

    public Notification(Long id, int identifier, String title, String name, String message, String type,
            String tag_name, String date) {
        this.id = id;
        this.identifier = identifier;
        this.title = title;
        this.name = name;
        this.message = message;
        this.type = type;
        this.tag_name = tag_name;
        this.date = date;
    }

    protected Notification(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        identifier = in.readInt();
        title = in.readString();
        name = in.readString();
        message = in.readString();
        type = in.readString();
        tag_name = in.readString();
        date = in.readString();
        pictures = in.createTypedArrayList(Picture.CREATOR);
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNotificationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). A notification that was
     * never stored (GcmListenerService posts most types without inserting them) has no session:
     * its in-memory list, possibly null, is returned instead of querying.
     */
    public List<Picture> getPictures() {
        if (pictures == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null || id == null) {
                return pictures;
            }
            PictureDao targetDao = daoSession.getPictureDao();
            List<Picture> picturesNew = targetDao._queryNotification_Pictures(id);
            synchronized (this) {
                if(pictures == null) {
                    pictures = picturesNew;
                }
            }
        }
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPictures() {
        pictures = null;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(identifier);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(message);
        dest.writeString(type);
        dest.writeString(tag_name);
        dest.writeString(date);
        dest.writeTypedList(pictures);
        dest.writeTypedList(videos);
    }
}
