/*
 * Groups one response payload: lists of novels, chapters, apps, content types and categories plus
 * a single developer record; any unset list stays null rather than empty.
 */
package app.model;

import c.b.d.b0.a_2;
import c.b.d.b0.c_2;

import java.util.List;

public class HomeResponse {

	@c_2("data")
	@a_2
	public List<Novel> items;

	@c_2("chapters")
	@a_2
	public List<Chapter> chapters;

	@c_2("apps")
	@a_2
	public List<AppInfo> apps;

	@c_2("types")
	@a_2
	public List<ContentType> types;

	@c_2("categs")
	@a_2
	public List<CategoryInfo> categories;

	@c_2("info")
	@a_2
	public DeveloperInfo info;
}
