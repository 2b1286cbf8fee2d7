/*
 * Callback through which the step controllers report a keyword the user picked.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.controller;

public interface KeyWordListener {
    /**
     * 添加关键字
     */
    public void addWord(String word);
}
