/*
 * Holds an id with like, favorite and view values, all as Strings.
 */
package app.model;

public class Pair {

    public String id;

    public String like;

    public String favorite;

    public String view;
}
