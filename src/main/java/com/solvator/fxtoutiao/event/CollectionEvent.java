package com.solvator.fxtoutiao.event;

/**
 * A blog's favourite state changed on the blog page: the lists that show the blog copy it.
 */
public class CollectionEvent {

    private final int id;
    private final boolean isCollection;

    public CollectionEvent(int blogId, boolean isCollection) {
        this.id = blogId;
        this.isCollection = isCollection;
    }

    /** The blog's id (MicroBlog.getId()). */
    public int getId() {
        return id;
    }

    /** True when the blog is now a favourite. */
    public boolean isCollection() {
        return isCollection;
    }
}
