/*
 * Holds one novel record in public String fields, pairing the type and category ids with their
 * display names; numChapters and reviews are text, not numbers.
 */
package app.model;

import c.b.d.b0.a_2;
import c.b.d.b0.c_2;

public class Novel {

	@c_2("id")
	@a_2
	public String id;

	@c_2("name")
	@a_2
	public String name;

	@c_2("slug")
	@a_2
	public String slug;

	@c_2("type")
	@a_2
	public String type;

	@c_2("type_name")
	@a_2
	public String typeName;

	@c_2("status")
	@a_2
	public String status;

	@c_2("categ")
	@a_2
	public String category;

	@c_2("cat_name")
	@a_2
	public String categoryName;

	@c_2("info")
	@a_2
	public String info;

	@c_2("reviews")
	@a_2
	public String reviews;

	@c_2("con_status")
	@a_2
	public String contentStatus;

	@c_2("num_chapters")
	@a_2
	public String numChapters;

	@c_2("photo")
	@a_2
	public String photo;

	public byte[] imageBytes;

	@c_2("update_date")
	@a_2
	public String updateDate;

	/**
	 * The only accessor in the class; every other field is read directly.
	 */
	public String getInfo() {
		return this.info;
	}
}
