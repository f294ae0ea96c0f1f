/*
 * Holds ten string properties for an exit push dialog, with a getter and a setter for each and a
 * readable toString. Every field starts as an empty string, so a default-built object never
 * returns null until a setter or the full constructor stores one. The class and all its accessors
 * are final, so none of them can be overridden.
 */
package com.tallatix.ad.exit;

public final class ExitPushDialogInfo {

    private String description = "";
    private String end = "";
    private String icon = "";
    private String id = "";
    private String image = "";
    private String link = "";
    private String mid = "";
    private String start = "";
    private String title = "";
    private String todo = "";

    public ExitPushDialogInfo() { }

    /**
     * The no-argument constructor runs first, but every field is then overwritten by its argument,
     * so null arguments are stored as null.
     */
    public ExitPushDialogInfo(String id, String mid, String title, String description, String link, String icon,
                              String image, String todo, String start, String end) {
        this();
        this.id = id;
        this.mid = mid;
        this.title = title;
        this.description = description;
        this.link = link;
        this.icon = icon;
        this.image = image;
        this.todo = todo;
        this.start = start;
        this.end = end;
    }


    public final String getDescription() {
        return description;
    }

    public final String getEnd() {
        return end;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getId() {
        return id;
    }

    public final String getImage() {
        return image;
    }

    public final String getLink() {
        return link;
    }

    public final String getMid() {
        return mid;
    }

    public final String getStart() {
        return start;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTodo() {
        return todo;
    }

    /**
     * None of the setters check their input, so passing null here or below makes the matching
     * getter return null.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEnd(String end) {
        this.end = end;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setId(String id) {
        this.id = id;
    }


    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setMid(String mid) {
        this.mid = mid;
    }

    public final void setStart(String start) {
        this.start = start;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTodo(String todo) {
        this.todo = todo;
    }

    @Override
    public String toString() {
        // Each value is quoted as it is stored. A null field prints as the word null inside the
        // quotes.
        return "ExitPushDialogInfo" + "(id='" + id + "'," + "mid='" + mid + "', " + "title='" + title + "'," +
                " description='" + description + "', link='" + link + "'," +
                " icon='" + icon + "', image='" + image + "', " +
                "todo='" + todo + "', start='" + start + "', end='" + end + "')";
    }
}
