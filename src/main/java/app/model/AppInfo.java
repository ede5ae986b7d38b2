/*
 * Plain holder for one app entry: every field is public and mutable, and all values, including
 * version, status and the online flag, are kept as strings rather than as numbers or booleans.
 */
package app.model;

import c.b.d.b0.a_2;
import c.b.d.b0.c_2;

public class AppInfo {

    @c_2("id")
    @a_2
    public String id;

    @c_2("type")
    @a_2
    public String type;

    @c_2("content_type")
    @a_2
    public String contentType;

    @c_2("name")
    @a_2
    public String name;

    @c_2("version")
    @a_2
    public String version;

    @c_2("status")
    @a_2
    public String status;

    @c_2("pkg")
    @a_2
    public String packageName;

    @c_2("categ")
    @a_2
    public String category;

    @c_2("info")
    @a_2
    public String info;

    @c_2("isonline")
    @a_2
    public String online;

    @c_2("account")
    @a_2
    public String account;

    @c_2("photo")
    @a_2
    public String photo;

    /**
     * This field and the other unannotated ones below carry no key string, unlike the keyed fields
     * around them.
     */
    public String ownerName;

    public byte[] iconBytes;

    public String cacheKey;

    public String localPath;

    public String filePath;

    @c_2("update_date")
    @a_2
    public String updateDate;

    public String downloadUrl;

}
