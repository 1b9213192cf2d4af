/*
 * A plain holder with getters and setters for an int id and a content string. Implementing
 * Serializable lets it be put into an Intent.
 */
package com.solvator.fxtoutiaobase.push;

import java.io.Serializable;

/**
 * 自定义推送消息：样式编号和内容（广播中以 Serializable 传递）
 */
public class PushModel implements Serializable {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
