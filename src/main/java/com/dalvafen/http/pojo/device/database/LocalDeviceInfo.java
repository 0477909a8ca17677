/*
 * Entity for one locally stored device, carrying identity strings, status and type numbers, login
 * fields, capability and account strings, and a to-many list of camera rows. It works as a
 * greenDAO active entity: __setDaoSession attaches a session and its LocalDeviceInfoDao, and after
 * that refresh, update and delete forward this object to that DAO. The camera list is loaded
 * lazily through the session's LocalCameraInfoDao using device_id, cached, and dropped again by
 * resetCameralist. Calling any of these before a session is attached throws DaoException.
 */
package com.dalvafen.http.pojo.device.database;

import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.LocalCameraInfoDao;
import com.dalvafen.http.database.gen.LocalDeviceInfoDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class LocalDeviceInfo {
    private Long _id;
    /**
     * This primitive id, not _id, is the lookup value when the camera list is loaded. Changing it
     * after the list was cached has no effect until resetCameralist is called.
     */
    private long device_id;
    private String eseeid;
    private String serial_id;
    private int status;
    private String verify;
    private int channel_count;
    private String nickname;
    private String imgurl;
    private int devicetype;
    private String tutkid;
    private String detail;
    private String device_user;
    private String device_password;
    private String monopoly;
    private int is_editpwd; //是否已修改默认密码 0：没有修改 1：已修改
    private int real_type;
    private String capabilities;
    private boolean isTemp;
    private String account;
    private String token;
    private String id_system;
    /**
     * Lazily filled cache where null means not loaded yet. An empty list returned by the query is
     * cached as is and does not trigger a reload.
     */
    private List<LocalCameraInfo> cameralist;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LocalDeviceInfoDao myDao;

    /**
     * Reloads this object's fields from the database through the attached DAO. It throws
     * DaoException when no session was ever attached or when __setDaoSession was last called with
     * null.
     */
    public void refresh()
    {
        if(myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes the current field values back through the attached DAO. The same detached check
     * guards it, so a freshly constructed object must be attached before update can work.
     */
    public void update()
    {
        if(myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.update(this);
    }

    /**
     * Removes this object's row through the attached DAO, and fails with DaoException when
     * detached. This method does not clear the cached camera list.
     */
    public void delete()
    {
        if(myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.delete(this);
    }

    /**
     * Synchronized on this object, which is the same lock getCameralist takes when storing its
     * result. The next getCameralist call therefore queries again, and a reset cannot interleave
     * with that store.
     */
    public synchronized void resetCameralist() {
        cameralist = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LocalCameraInfo> getCameralist() {
        // Fast path without locking: once the list is set, callers get it back with no query.
        if (cameralist == null) {
            final DaoSession daoSession = this.daoSession;
            // Only the session is needed here, not myDao. A detached object throws here instead of
            // returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocalCameraInfoDao targetDao = daoSession.getLocalCameraInfoDao();
            // The query runs outside the lock, so two threads that both see null may each query.
            // The synchronized check below keeps whichever result is stored first, and both
            // callers then return that same stored list.
            List<LocalCameraInfo> cameralistNew = targetDao
                    ._queryLocalDeviceInfo_Cameralist(device_id);
            synchronized (this) {
                if (cameralist == null) {
                    cameralist = cameralistNew;
                }
            }
        }
        return cameralist;
    }

    public int getIs_editpwd() {
        return is_editpwd;
    }

    public void setIs_editpwd(int is_editpwd) {
        this.is_editpwd = is_editpwd;
    }

    public String getMonopoly() {
        return monopoly;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getReal_type() {
        return real_type;
    }

    public void setReal_type(int real_type) {
        this.real_type = real_type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps the session for lazy relation loading and derives myDao from it, so both are set
        // or cleared together. Passing null detaches the object, making refresh, update, delete
        // and an uncached getCameralist throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLocalDeviceInfoDao() : null;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getIsTemp() {
        return this.isTemp;
    }

    public void setIsTemp(boolean isTemp) {
        this.isTemp = isTemp;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getId_system() {
        return this.id_system;
    }

    public void setId_system(String id_system) {
        this.id_system = id_system;
    }

    /**
     * Full constructor for when every column is known. It leaves daoSession, myDao and cameralist
     * unset, so the object stays detached until a session is attached.
     */
    public LocalDeviceInfo(Long _id, long device_id, String eseeid, String serial_id, int status,
                           String verify, int channel_count, String nickname, String imgurl, int devicetype,
                           String tutkid, String detail, String device_user, String device_password,
                           String monopoly, int is_editpwd, int real_type, String capabilities, boolean isTemp,
                           String account, String token, String id_system) {
        this._id = _id;
        this.device_id = device_id;
        this.eseeid = eseeid;
        this.serial_id = serial_id;
        this.status = status;
        this.verify = verify;
        this.channel_count = channel_count;
        this.nickname = nickname;
        this.imgurl = imgurl;
        this.devicetype = devicetype;
        this.tutkid = tutkid;
        this.detail = detail;
        this.device_user = device_user;
        this.device_password = device_password;
        this.monopoly = monopoly;
        this.is_editpwd = is_editpwd;
        this.real_type = real_type;
        this.capabilities = capabilities;
        this.isTemp = isTemp;
        this.account = account;
        this.token = token;
        this.id_system = id_system;
    }

    /**
     * Detached empty object: _id and the strings null, numbers 0 and isTemp false.
     */
    public LocalDeviceInfo() {
    }
}
