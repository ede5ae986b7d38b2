package app.model;

/**
 * Four loose string slots with no JSON mapping.
 */
public class Pair {

    public String first;

    public String second;

    public String third;

    public String fourth;
}
