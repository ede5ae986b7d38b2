/*
 * Holds one content-type record as public String fields, keeping both an id and a separate
 * contentType value beside its name and slug.
 */
package app.model;

import c.b.d.b0.a_2;
import c.b.d.b0.c_2;

public class ContentType {

    @c_2("id")
    @a_2
    public String id;

    @c_2("content_type")
    @a_2
    public String contentType;

    @c_2("name")
    @a_2
    public String name;

    @c_2("slug")
    @a_2
    public String slug;

    @c_2("status")
    @a_2
    public String status;

    @c_2("create_date")
    @a_2
    public String createDate;
}
