/*
 * Holds one category record; every field, including id and createDate, is a public String.
 */
package app.model;

import c.b.d.b0.a_2;
import c.b.d.b0.c_2;

public class CategoryInfo {

    @c_2("id")
    @a_2
    public String id;

    @c_2("name")
    @a_2
    public String name;

    @c_2("slug")
    @a_2
    public String slug;

    @c_2("create_date")
    @a_2
    public String createDate;
}
