package com.solvator.fxtoutiao.my.model;

/**
 * One album (image bucket) of the photo selector: its name, how many photos it holds, the path of
 * the photo shown as its cover, and whether it is the album now shown.
 */
public class AlbumModel {
    private String name;
    private int count;
    private String recent;
    private boolean check;

    public AlbumModel(String name, int count, String recent) {
        this(name, count, recent, false);
    }

    public AlbumModel(String name, int count, String recent, boolean check) {
        this.name = name;
        this.count = count;
        this.recent = recent;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /** One more photo found in this album. */
    public void increaseCount() {
        count++;
    }

    /** Path of the cover photo. */
    public String getRecent() {
        return recent;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
