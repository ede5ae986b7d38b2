/*
 * Holds one chapter record in public fields; number is a String, so comparing two chapters by it
 * compares text unless a caller parses it first.
 */
package app.model;

import c.b.d.b0.a_2;
import c.b.d.b0.c_2;

public class Chapter {

    @c_2("id")
    @a_2
    public String id;

    @c_2("title")
    @a_2
    public String title;

    @c_2("slug")
    @a_2
    public String slug;

    @c_2("num")
    @a_2
    public String number;

    @c_2("status")
    @a_2
    public String status;

    @c_2("story")
    @a_2
    public String story;

    @c_2("details")
    @a_2
    public String details;

    @c_2("photo")
    @a_2
    public String photo;

    /**
     * The only field without a key string and the only one that is not a String.
     */
    public byte[] imageBytes;

    @c_2("update_date")
    @a_2
    public String updateDate;
}
