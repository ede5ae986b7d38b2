/*
 * Holds developer contact details: an id, a dev value, email, privacy text and one String per
 * social or messaging channel. Each field is public and stays null until something assigns it.
 */
package app.model;

import c.b.d.b0.a_2;
import c.b.d.b0.c_2;

public class DeveloperInfo {
    @c_2("id")
    @a_2
    public String id;

    @c_2("dev")
    @a_2
    public String dev;

    @c_2("email")
    @a_2
    public String email;

    @c_2("privacy")
    @a_2
    public String privacy;

    @c_2("facebook")
    @a_2
    public String facebook;

    @c_2("insta")
    @a_2
    public String insta;

    @c_2("telegram")
    @a_2
    public String telegram;

    @c_2("website")
    @a_2
    public String website;

    @c_2("whatsapp")
    @a_2
    public String whatsapp;

    @c_2("twitter")
    @a_2
    public String twitter;

    @c_2("youtube")
    @a_2
    public String youtube;

    @c_2("update_date")
    @a_2
    public String updateDate;
}
